package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for leanback's VerticalGridView: one column of item views.
 */
public class VerticalGridView extends BaseGridView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    /**
     * 0 lets the column fill the grid's width.
     */
    public void setColumnWidth(int width) {
        itemSize = width == 0 ? LayoutParams.MATCH_PARENT : width;
    }
}
