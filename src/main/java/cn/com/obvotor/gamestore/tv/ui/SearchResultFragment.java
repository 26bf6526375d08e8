/*
 * Shows either the hot-search list or the results of a keyword search in one horizontal grid.
 * SearchResultPresenter is created in onCreate and starts a hot-search request at once. Replies
 * arrive through the public on... methods, which act only while searchState still marks the
 * matching request, so clearSearch, searchFor and showCachedHotSearch can abandon an outstanding
 * one. The last hot-search list is cached in games, and showCachedHotSearch redisplays it without
 * a new request. The grid adapter is built the first time a list is shown.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.GamePresenter;
import cn.com.obvotor.gamestore.tv.service.SearchResultPresenter;
import cn.com.obvotor.support.util.AppUtils;

import java.util.List;

public class SearchResultFragment extends Fragment {

    private SearchResultPresenter searchPresenter;
    private ItemBridgeAdapter rowsAdapter;
    private ArrayObjectAdapter gridAdapter;
    /**
     * Last hot-search list, set on every hot-search reply; clearSearch empties this same list in
     * place.
     */
    private List<Game> games;

    /**
     * HOT_SEARCHING and SEARCHING mark an outstanding request. A reply only resets this to PENDING
     * when it matches the current state, so a late reply for an abandoned request is ignored.
     */
    private SearchState searchState;
    /**
     * True while the grid holds the hot-search list rather than search results; clearSearch and
     * onSearchDone use it to decide whether to clear the grid.
     */
    boolean hotSearchShown;

    private TextView titleView;
    private ProgressBar loadingView;
    private TextView emptyView;
    private HorizontalGridView resultGrid;

    /**
     * Reports whether the game was reached from the hot list or from a search, then opens its
     * detail screen.
     */
    final void openGame(Game game, boolean hotSearch) {
        GameDetailActivity.reportViewPath(
                getActivity(), hotSearch ? "hot_search" : "search");
        GameDetailActivity.start(getActivity(), game);
    }

    /**
     * The parameter means no results: true shows the empty text in place of the grid, and the
     * loading bar is hidden either way.
     */
    private void setResultVisible(boolean empty) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        resultGrid.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the adapter on first use, then replaces the grid's contents; when AppUtils.isEmpty
     * reports the list empty, the grid is left empty.
     */
    private void showGames(List<Game> games) {
        if (gridAdapter == null) {
            setupAdapter();
        }
        gridAdapter.clear();
        if (!AppUtils.isEmpty(games)) {
            gridAdapter.addAll(0, games);
        }
        rowsAdapter.notifyDataSetChanged();
    }

    private void showHotSearch(List<Game> games) {
        hotSearchShown = true;
        titleView.setText(R.string.hot_search);
        setResultVisible(false);
        showGames(games);
    }

    /**
     * Example: 0 games shows the empty text and a title formatted with 0; 12 games shows the grid
     * and a title with 12.
     */
    private void showSearchResult(List<Game> games) {
        int count = games.size();
        setResultVisible(count == 0);
        titleView.setText(String.format(getString(R.string.search_result), count));
        showGames(games);
    }

    private void showLoading() {

    }

    private void hideLoading() {

    }

    private void setupAdapter() {
        GamePresenter presenter = new GamePresenter();
        presenter.setListener(new SearchResultItemListener(this));
        // Game cards are wrapped in an ItemBridgeAdapter, the adapter the HorizontalGridView
        // takes; clicks go to SearchResultItemListener with this fragment.
        gridAdapter = new ArrayObjectAdapter(presenter);

        rowsAdapter = new ItemBridgeAdapter(gridAdapter);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(rowsAdapter, 2);
        resultGrid.setAdapter(rowsAdapter);
    }

    private void createPresenter() {
        searchPresenter = new SearchResultPresenter(this);
        // This runs from onCreate, so the hot-search request is sent before onCreateView binds the
        // views.
        requestHotSearch();
    }

    private void requestHotSearch() {
        searchState = SearchState.HOT_SEARCHING;
        showLoading();
        searchPresenter.loadHotSearch();
    }

    public void clearSearch() {
        // Only an outstanding hot-search request is abandoned; a keyword search in flight still
        // delivers its result.
        if (searchState == SearchState.HOT_SEARCHING) {
            searchState = SearchState.PENDING;
        }
        if (games != null) {
            // Empties the cached list in place, so a later showCachedHotSearch shows an empty grid
            // unless a new hot-search reply arrives first.
            games.clear();
        }
        // The grid has no adapter yet when no list was ever shown.
        if (hotSearchShown && gridAdapter != null) {
            gridAdapter.clear();
        }
    }

    void searchFor(String keyword) {
        // Replaces any outstanding hot-search request, whose reply will then only refresh the
        // cache.
        searchState = SearchState.SEARCHING;
        showLoading();
        searchPresenter.search(keyword);
    }

    public void onHotSearchLoaded(List<Game> games) {
        // Cached before the state check, so even a late reply refreshes the list that
        // showCachedHotSearch uses.
        this.games = games;

        if (searchState == SearchState.HOT_SEARCHING) {
            searchState = SearchState.PENDING;
            hotSearchShown = true;
            showHotSearch(this.games);
            hideLoading();
        }
    }

    public void onHotSearchFailed() {
        if (searchState == SearchState.HOT_SEARCHING) {
            searchState = SearchState.PENDING;
            hideLoading();
        }
    }

    public void onSearchResult(List<Game> games) {
        if (searchState == SearchState.SEARCHING) {
            searchState = SearchState.PENDING;
            hotSearchShown = false;
            showSearchResult(games);
            hideLoading();
        }
    }

    public void onSearchFailed() {
        if (searchState == SearchState.SEARCHING) {
            searchState = SearchState.PENDING;
            hideLoading();
        }
    }

    public void onSearchDone() {
        if (searchState == SearchState.SEARCHING) {
            searchState = SearchState.PENDING;
        }
        // Clears the grid only when it holds search results, leaving a shown hot list in place.
        if (!hotSearchShown) {
            gridAdapter.clear();
        }
    }

    void showCachedHotSearch() {
        // Abandons an outstanding keyword search before switching back to the cached hot list.
        if (searchState == SearchState.SEARCHING) {
            searchState = SearchState.PENDING;
            hideLoading();
        }
        showHotSearch(games);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hot search counts as shown until a search result replaces it. createPresenter switches
        // straight to HOT_SEARCHING.
        hotSearchShown = true;
        searchState = SearchState.PENDING;

        createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup)
                LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result, container, false);

        titleView = (TextView) view.findViewById(R.id.tvTitle);
        loadingView = (ProgressBar) view.findViewById(R.id.pbLoading);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        resultGrid = (HorizontalGridView) view.findViewById(R.id.layoutResult);

        return view;
    }
}
