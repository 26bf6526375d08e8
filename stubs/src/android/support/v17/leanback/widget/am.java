package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnItemClickedListener, under the name the app uses.
 */
public interface am {
    void a(Object item, as row);
}
