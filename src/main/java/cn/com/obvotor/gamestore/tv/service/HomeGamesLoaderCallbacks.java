/*
 * Loads recommended games for the main fragment through a RecommendInfoLoader built with the
 * fragment's activity. A non-null response hands its data list to onRecommendLoaded, null triggers
 * the fragment's general onLoadFailure, and a loader reset calls onRecommendFailed.
 * MainLoaderManager.loadHomeGames restarts it under loader id 0.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.type.GameInfo;

class HomeGamesLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<GameInfo>> {
    final MainLoaderManager owner;

    HomeGamesLoaderCallbacks(MainLoaderManager owner) {
        this.owner = owner;
    }

    @Override
    public Loader<DataResponseList<GameInfo>> onCreateLoader(final int id, final Bundle args) {
        // args is not read; loadHomeGames passes null.
        return new RecommendInfoLoader(owner.fragment.getActivity());
    }

    public void onHomeGamesLoaded(Loader<DataResponseList<GameInfo>> loader,
                                  DataResponseList<GameInfo> data) {
        if (data != null) {
            owner.fragment.onRecommendLoaded(data.getData());
        } else {
            // All five MainLoaderManager callbacks share this failure path, so this call alone
            // does not tell the fragment which load failed.
            owner.fragment.onLoadFailure();
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<GameInfo>> loader,
                               DataResponseList<GameInfo> data) {
        onHomeGamesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<GameInfo>> loader) {
        owner.fragment.onRecommendFailed();
    }
}
