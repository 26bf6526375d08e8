package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for leanback's ListRowPresenter: a list row shows its header name above a horizontal
 * grid of its items.
 */
public class ListRowPresenter extends Presenter {
    private final int zoom;
    private boolean shadowEnabled = true;
    private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnItemClickedListener clickedListener;
    private OnItemSelectedListener selectedListener;

    public ListRowPresenter(int zoom) {
        this.zoom = zoom;
    }

    /** Whether the items cast a shadow. */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    /** Height of the rows' items. */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setListeners(OnItemClickedListener clicked, OnItemSelectedListener selected) {
        this.clickedListener = clicked;
        this.selectedListener = selected;
    }

    /**
     * Hands back a plain view. Leanback's presenters create and bind through view holders instead.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(parent.getContext());
        // The header's colour and size are fixed here. Leanback's row presenters take the header's
        // look from a header presenter.
        header.setTextColor(0xFFFFFFFF);
        header.setTextSize(20);
        view.addView(header);
        HorizontalGridView grid = new HorizontalGridView(parent.getContext());
        grid.setClipChildren(false);
        grid.setClipToPadding(false);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        view.addView(grid);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindView(View view, Object item) {
        ListRow row = (ListRow) item;
        ViewGroup rowView = (ViewGroup) view;
        ((TextView) rowView.getChildAt(0)).setText(row.getHeaderItem().getName());
        ItemBridgeAdapter bridge = new ItemBridgeAdapter(row.getAdapter());
        bridge.setItemListeners(row, clickedListener, selectedListener);
        bridge.setFocusZoom(zoom);
        bridge.setItemElevation(shadowEnabled ? 4 * view.getResources().getDisplayMetrics().density : 0);
        HorizontalGridView grid = (HorizontalGridView) rowView.getChildAt(1);
        grid.setRowHeight(rowHeight);
        grid.setAdapter(bridge);
    }
}
