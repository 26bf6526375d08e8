package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnItemSelectedListener.
 */
public interface OnItemSelectedListener {
    void onItemSelected(Object item, Row row);
}
