package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for leanback's ItemBridgeAdapter: makes the views of an adapter's items through their
 * presenters, for the grids showing them.
 */
public class ItemBridgeAdapter {
    private static final float[] ZOOM_SCALES = {1f, 1.1f, 1.14f, 1.18f, 1.06f};

    private ObjectAdapter adapter;
    private final List<Runnable> views = new ArrayList<Runnable>();
    private final Runnable changeForwarder = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    private int zoom;
    private float itemElevation;
    private Row row;
    private OnItemClickedListener clickedListener;
    private OnItemSelectedListener selectedListener;

    public ItemBridgeAdapter() {
    }

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        setAdapter(adapter);
    }

    /** Sets the adapter whose items are shown. */
    public void setAdapter(ObjectAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(changeForwarder);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(changeForwarder);
        }
        notifyDataSetChanged();
    }

    /** Clears the adapter. */
    public void clear() {
        setAdapter(null);
    }

    /** Tells the views that the data changed. */
    public void notifyDataSetChanged() {
        for (Runnable view : new ArrayList<Runnable>(views)) {
            view.run();
        }
    }

    void setFocusZoom(int zoom) {
        this.zoom = zoom;
    }

    void setItemElevation(float elevation) {
        this.itemElevation = elevation;
    }

    /** Clicks and selections of the items are reported with their row. */
    void setItemListeners(Row row, OnItemClickedListener clicked, OnItemSelectedListener selected) {
        this.row = row;
        this.clickedListener = clicked;
        this.selectedListener = selected;
    }

    void addView(Runnable view) {
        views.add(view);
    }

    void removeView(Runnable view) {
        views.remove(view);
    }

    int getItemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    /**
     * Makes and binds the view for one position in a single step. Leanback's adapter instead
     * creates view holders by view type and binds them to positions separately, so it can reuse
     * views.
     */
    View createView(ViewGroup parent, int position) {
        final Object item = adapter.get(position);
        Presenter presenter = adapter.getPresenter(item);
        View view = presenter.onCreateView(parent);
        presenter.onBindView(view, item);
        if (clickedListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedListener.onItemClicked(item, row);
                }
            });
        }
        // The focused view is scaled at once. Leanback's browse-item focus highlight animates the
        // scale instead.
        if (zoom > 0) {
            final float scale = ZOOM_SCALES[zoom];
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.setSelected(hasFocus);
                    v.setScaleX(hasFocus ? scale : 1f);
                    v.setScaleY(hasFocus ? scale : 1f);
                }
            });
        }
        view.setElevation(itemElevation);
        return view;
    }

    void onItemSelected(int position) {
        if (selectedListener != null && position < getItemCount()) {
            selectedListener.onItemSelected(adapter.get(position), row);
        }
    }
}
