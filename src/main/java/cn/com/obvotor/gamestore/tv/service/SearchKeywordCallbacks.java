/*
 * Delivers keyword search results to the search fragment. The loader is built from the args bundle
 * that SearchResultPresenter.search creates; a null response calls onSearchFailed, otherwise the
 * game list is passed on and may itself be null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

class SearchKeywordCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Game>> {
    final SearchResultPresenter presenter;

    SearchKeywordCallbacks(SearchResultPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public Loader<DataResponseList<Game>> onCreateLoader(int id, Bundle args) {
        // The args bundle carries the "KEYWORD" entry the loader reads.
        return new KeywordSearchLoader(presenter.fragment.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<Game>> loader,
                                       DataResponseList<Game> games) {
        if (games != null) {
            presenter.fragment.onSearchResult(games.getData());
        } else {
            presenter.fragment.onSearchFailed();
        }
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<Game>> loader) {
        // A reset tells the fragment the search is done, so the fragment must accept this at any
        // time.
        presenter.fragment.onSearchDone();

    }

}
