/*
 * PagerAdapter over a list of items whose subclasses build the page views, reusing views that
 * destroyItem has taken out of the pager. Views are matched to pages by equality, so a subclass's
 * instantiateItem has to return the page view itself. No paging state is saved or restored.
 */
package cn.com.obvotor.support.component;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter backed by a list of items, with simple recycling of destroyed views.
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Views keyed by page position; destroyItem removes a position's entry when its view goes to
     * the pool.
     */
    protected SparseArray<View> views;
    protected List<View> recycledViews;

    public ListPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        views = new SparseArray<View>();
        recycledViews = new ArrayList<View>();
    }

	protected List<T> items;

	public void setItems(List<T> items) {
		// A different list clears the previous one in place before taking over, so a caller must
		// not keep using the old list. Passing the same list again sends no change notice.
		if (this.items != items) {
			if (this.items != null) {
				this.items.clear();
			}
			this.items = items;
			notifyDataSetChanged();
		}

	}

    @Override
    public int getCount() {
		return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View recycledView = (View) object;
            recycledViews.add(recycledView);
            views.remove(position);
        }
        container.removeView((View) object);
    }

	@SuppressWarnings("unchecked")
    public T getItem(int position) {
		if (items == null || position < 0 || position >= items.size())
			return null;
		return (T) items.get(position);
	}


    /**
     * Prefers the view still held for this position, then takes the oldest pooled view out of the
     * pool. It returns null when both are empty, so the caller must inflate a new view.
     */
    protected View getRecycledView(int position) {
        View rv = null;
        if (views != null) {
			rv = (View) views.get(position);
        }

        if (rv == null && (recycledViews != null) && (recycledViews.size() > 0)) {
            rv = (View) recycledViews.get(0);
            recycledViews.remove(0);
        }

        return rv;
    }

}
