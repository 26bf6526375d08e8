/*
 * Feeds installed-game results from an InstalledGamesLoader to the fragment held by
 * MainLoaderManager. onLoadFinished delegates to onGameListLoaded, which passes a non-null list on
 * as local games and turns null into the general failure. A reset goes to onLocalGamesFailed.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.tv.type.GameInfo;

import java.util.List;

class GameInfoListLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<GameInfo>> {
    final MainLoaderManager owner;

    GameInfoListLoaderCallbacks(MainLoaderManager owner) {
        this.owner = owner;
    }

    @Override
    public Loader<List<GameInfo>> onCreateLoader(final int id, final Bundle args) {
        return new InstalledGamesLoader(owner.fragment.getActivity());
    }

    /**
     * Null data reports a general load failure.
     */
    public void onGameListLoaded(Loader<List<GameInfo>> loader, List<GameInfo> data) {
        if (data != null) {
            // Unlike the remote-data callbacks, the list arrives without a response wrapper and is
            // passed on as it is.
            owner.fragment.onLocalGamesLoaded(data);
        } else {
            owner.fragment.onLoadFailure();
        }
    }

    @Override
    public void onLoadFinished(Loader<List<GameInfo>> loader, List<GameInfo> data) {
        onGameListLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<GameInfo>> loader) {
        owner.fragment.onLocalGamesFailed();
    }
}
