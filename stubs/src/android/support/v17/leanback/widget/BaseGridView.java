package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for leanback's BaseGridView on a plain LinearLayout: shows the bridge's item views in a
 * line the D-pad moves through, scrolling to keep the selected one in view.
 */
public abstract class BaseGridView extends LinearLayout {
    public static final int WINDOW_ALIGN_NO_EDGE = 0;
    public static final int WINDOW_ALIGN_BOTH_EDGE = 3;

    private ItemBridgeAdapter adapter;
    private OnChildSelectedListener childSelectedListener;
    private int selectedPosition;
    private int windowAlignment = WINDOW_ALIGN_BOTH_EDGE;
    /**
     * Cross-axis size of item views that bring no layout params of their own.
     */
    int itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };

    BaseGridView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        // Holds the focus while it has no items, and hands it to the selected one once they come.
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAdapter(ItemBridgeAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeView(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.addView(dataObserver);
        }
        rebuild();
    }

    public ItemBridgeAdapter getAdapter() {
        return adapter;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.childSelectedListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        View child = getChildAt(position);
        if (child != null && hasFocus()) {
            child.requestFocus();
        }
    }

    public void setWindowAlignment(int windowAlignment) {
        this.windowAlignment = windowAlignment;
    }

    private void rebuild() {
        boolean focused = hasFocus();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.createView(this, i);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(getOrientation() == HORIZONTAL
                        ? new LayoutParams(LayoutParams.WRAP_CONTENT, itemSize)
                        : new LayoutParams(itemSize, LayoutParams.WRAP_CONTENT));
            }
            addView(view);
        }
        selectedPosition = Math.max(0, Math.min(selectedPosition, count - 1));
        if (focused && count > 0) {
            getChildAt(selectedPosition).requestFocus();
        }
    }

    /**
     * Item views keep their own size along the line, however much of it is left on screen; the
     * grid scrolls to them.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (getOrientation() == HORIZONTAL) {
            widthSpec = unspecified;
        } else {
            heightSpec = unspecified;
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        selectedPosition = indexOfChild(child);
        scrollToChild(child);
        if (childSelectedListener != null) {
            childSelectedListener.onChildSelected(this, child, selectedPosition, selectedPosition);
        }
        adapter.onItemSelected(selectedPosition);
    }

    /**
     * Centres the child. Unless the alignment is NO_EDGE, the scroll stops at the content's ends.
     */
    private void scrollToChild(View child) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int size = horizontal ? getWidth() : getHeight();
        int start = horizontal ? child.getLeft() : child.getTop();
        int childSize = horizontal ? child.getWidth() : child.getHeight();
        int target = start + childSize / 2 - size / 2;
        if (windowAlignment != WINDOW_ALIGN_NO_EDGE) {
            View last = getChildAt(getChildCount() - 1);
            int end = (horizontal ? last.getRight() + getPaddingRight() : last.getBottom() + getPaddingBottom()) - size;
            target = Math.max(0, Math.min(target, end));
        }
        if (horizontal) {
            scrollTo(target, 0);
        } else {
            scrollTo(0, target);
        }
    }
}
