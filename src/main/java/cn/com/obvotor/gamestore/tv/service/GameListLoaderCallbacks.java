/*
 * Drives paged game loading for the main fragment under loader id 2. TopGamesLoader is built with
 * the Bundle that MainLoaderManager.loadGamesPage gives to restartLoader, so the page arguments
 * reach the loader through onCreateLoader. Results come back through onGamesLoaded, and a reset is
 * reported as onGamesFailed.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.type.GameInfo;

class GameListLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<GameInfo>> {
    final MainLoaderManager owner;

    GameListLoaderCallbacks(MainLoaderManager owner) {
        this.owner = owner;
    }

    @Override
    public Loader<DataResponseList<GameInfo>> onCreateLoader(final int id, final Bundle args) {
        // args carries the "offset" and "limit" ints set in loadGamesPage.
        return new TopGamesLoader(owner.fragment.getActivity(), args);
    }

    public void onGamesLoaded(Loader<DataResponseList<GameInfo>> loader,
                              DataResponseList<GameInfo> data) {
        if (data != null) {
            // The whole response wrapper is passed, not just its data list, unlike the other list
            // callbacks.
            owner.fragment.onGamesLoaded(data);
        } else {
            owner.fragment.onLoadFailure();
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<GameInfo>> loader,
                               DataResponseList<GameInfo> data) {
        onGamesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<GameInfo>> loader) {
        owner.fragment.onGamesFailed();
    }
}
