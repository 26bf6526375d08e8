/*
 * Starts the search fragment's two loads on the fragment's LoaderManager: id 0 for the hot-search
 * list and id 1 for keyword searches, each with its own callbacks object that writes back to the
 * fragment.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.ui.SearchResultFragment;

public class SearchResultPresenter {
    /**
     * Package-private so both callbacks classes can call back into the fragment.
     */
    SearchResultFragment fragment;

    private LoaderManager.LoaderCallbacks<DataResponseList<Game>> hotSearchCallbacks = new HotSearchCallbacks(this);
    private LoaderManager.LoaderCallbacks<DataResponseList<Game>> keywordCallbacks = new SearchKeywordCallbacks(this);

    public SearchResultPresenter(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public void loadHotSearch() {
        fragment.getLoaderManager().restartLoader(0, null, hotSearchCallbacks);
    }
    public void search(String keyword) {
        Bundle args = new Bundle();
        // The key has to match the "KEYWORD" entry KeywordSearchLoader reads.
        args.putString("KEYWORD", keyword);
        // restartLoader discards a running search, so only the latest keyword's result reaches the
        // fragment.
        fragment.getLoaderManager().restartLoader(1, args, keywordCallbacks);
    }
}
