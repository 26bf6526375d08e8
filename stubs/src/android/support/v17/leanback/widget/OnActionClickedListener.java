package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's OnActionClickedListener.
 */
public interface OnActionClickedListener {
    void onActionClicked(Action action);
}
