/*
 * Feeds the search fragment its hot-search list, which is fetched with RecommendGamesLoader. A
 * null response calls onHotSearchFailed; otherwise the list inside is passed on, and that list may
 * be null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

class HotSearchCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Game>> {
    final SearchResultPresenter presenter;

    HotSearchCallbacks(SearchResultPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public Loader<DataResponseList<Game>> onCreateLoader(int id, Bundle args) {
        // The loader takes the fragment's activity as its context; the args bundle is not used.
        return new RecommendGamesLoader(presenter.fragment.getActivity());
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<Game>> loader,
                                       DataResponseList<Game> data) {
        if (data != null) {
            presenter.fragment.onHotSearchLoaded(data.getData());
        } else {
            presenter.fragment.onHotSearchFailed();
        }
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<Game>> loader) {
        // A reset clears the fragment's search, so the fragment must be able to handle this
        // whenever the loader is reset.
        presenter.fragment.clearSearch();

    }

}
