package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnItemSelectedListener.
 */
public interface OnItemSelectedListener {
    void a(Object item, Row row);
}
