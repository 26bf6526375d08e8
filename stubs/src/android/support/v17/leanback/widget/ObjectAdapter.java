package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for leanback's ObjectAdapter: items shown through presenters, with observers told of
 * every change.
 */
public abstract class ObjectAdapter {
    private final Presenter presenter;
    private final PresenterSelector selector;
    private final List<Runnable> observers = new ArrayList<Runnable>();

    protected ObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
        this.selector = null;
    }

    protected ObjectAdapter(PresenterSelector selector) {
        this.presenter = null;
        this.selector = selector;
    }

    /** Number of items. */
    public abstract int size();

    /** Item at a position. */
    public abstract Object get(int position);

    public Presenter getPresenter(Object item) {
        return selector != null ? selector.getPresenter(item) : presenter;
    }

    void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    /**
     * Observers learn only that the whole set changed. Leanback's adapter also reports changed,
     * inserted and removed item ranges.
     */
    protected void notifyChanged() {
        for (Runnable observer : new ArrayList<Runnable>(observers)) {
            observer.run();
        }
    }
}
