package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnActionClickedListener, under the name the app uses.
 */
public interface ak {
    void a(a_2 action);
}
