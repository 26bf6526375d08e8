package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for leanback's ArrayObjectAdapter. Every change reaches the views showing the items.
 */
public class ArrayObjectAdapter extends ObjectAdapter {
    private final ArrayList<Object> items = new ArrayList<Object>();

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    public ArrayObjectAdapter(PresenterSelector selector) {
        super(selector);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    /** Index of an item, -1 when absent. */
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    /** Adds an item at the end. */
    public void add(Object item) {
        items.add(item);
        notifyChanged();
    }

    /** Inserts an item. */
    public void add(int index, Object item) {
        items.add(index, item);
        notifyChanged();
    }

    /** Inserts all items of a collection. */
    public void addAll(int index, Collection collection) {
        items.addAll(index, collection);
        notifyChanged();
    }

    /** Removes an item. */
    public boolean remove(Object item) {
        boolean removed = items.remove(item);
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    /** Removes all items. */
    public void clear() {
        items.clear();
        notifyChanged();
    }

    /** Tells the views that count items from start changed. */
    public void notifyArrayItemRangeChanged(int start, int count) {
        notifyChanged();
    }
}
