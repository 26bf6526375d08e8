package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnItemSelectedListener, under the name the app uses.
 */
public interface an {
    void a(Object item, as row);
}
