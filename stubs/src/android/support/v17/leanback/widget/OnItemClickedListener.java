package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnItemClickedListener.
 */
public interface OnItemClickedListener {
    void onItemClicked(Object item, Row row);
}
