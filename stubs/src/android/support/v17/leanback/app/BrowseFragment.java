package android.support.v17.leanback.app;

import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.OnItemSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for leanback's BrowseFragment: a title bar with badge and search button above a column
 * of rows. It shows no side headers; each row shows its own header.
 */
public class BrowseFragment extends Fragment {
    public static final int HEADERS_DISABLED = 3;

    private Drawable badge;
    private OnItemClickedListener clickedListener;
    private OnItemSelectedListener selectedListener;
    private View.OnClickListener searchListener;
    private ObjectAdapter rowsAdapter;
    private boolean titleHidden;

    private View titleView;
    private ImageView badgeView;
    private View searchView;
    private VerticalGridView rowsView;

    /** Badge of the title bar. */
    public void setBadgeDrawable(Drawable badge) {
        this.badge = badge;
        if (badgeView != null) {
            badgeView.setImageDrawable(badge);
        }
    }

    /** Side headers' state; the stand-in has none, which is HEADERS_DISABLED. */
    public void setHeadersState(int headersState) {
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.clickedListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Listener of the search button. */
    public void setOnSearchClickedListener(View.OnClickListener listener) {
        this.searchListener = listener;
        if (searchView != null) {
            searchView.setOnClickListener(listener);
        }
    }

    /** Adapter of the rows. */
    public void setAdapter(ObjectAdapter adapter) {
        this.rowsAdapter = adapter;
        bindRows();
    }

    /** Hides the title bar (true) or shows it (false), as the browse screen does below its first row. */
    public void setTitleHidden(boolean hide) {
        titleHidden = hide;
        if (titleView != null) {
            titleView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /** Selects a row. */
    public void setSelectedPosition(int position) {
        if (rowsView != null) {
            rowsView.setSelectedPosition(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity()) {
            /** The rows take the focus first; UP from the first row reaches the title bar. */
            @Override
            protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                return rowsView.requestFocus(direction, previouslyFocusedRect)
                        || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF1B2631);
        LinearLayout title = new LinearLayout(getActivity());
        badgeView = new ImageView(getActivity());
        title.addView(badgeView);
        ImageButton search = new ImageButton(getActivity());
        search.setImageResource(android.R.drawable.ic_menu_search);
        title.addView(search);
        root.addView(title);
        rowsView = new VerticalGridView(getActivity());
        root.addView(rowsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        titleView = title;
        searchView = search;
        setBadgeDrawable(badge);
        setOnSearchClickedListener(searchListener);
        setTitleHidden(titleHidden);
        bindRows();
        return root;
    }

    private void bindRows() {
        if (rowsView == null || rowsAdapter == null) {
            return;
        }
        Presenter presenter = rowsAdapter.getPresenter(null);
        if (presenter instanceof ListRowPresenter) {
            ((ListRowPresenter) presenter).setListeners(clickedListener, selectedListener);
        }
        rowsView.setAdapter(new ItemBridgeAdapter(rowsAdapter));
    }
}
