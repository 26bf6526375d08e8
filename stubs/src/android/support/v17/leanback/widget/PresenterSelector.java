package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's PresenterSelector: picks the presenter of each item.
 */
public abstract class PresenterSelector {
    public abstract Presenter getPresenter(Object item);
}
