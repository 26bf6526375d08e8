/*
 * Connects the special-games loader to GameSpecialActivity. It creates the loader from the given
 * args, shows the list and its count, reports a null response as a failure, and clears the gallery
 * on reset.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

import java.util.List;

class SpecialGamesLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Game>> {

	final GameSpecialActivity activity;
	
	SpecialGamesLoaderCallbacks(GameSpecialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Loader<DataResponseList<Game>> onCreateLoader(int arg0, Bundle args) {
		return new SpecialGamesLoader(activity, args);
	}

	@Override
	public void onLoadFinished(Loader<DataResponseList<Game>> arg0, DataResponseList<Game> games) {
		// A response with null data is still passed to showGames, but the count text is left
		// unchanged.
		if (games != null) {
			List<Game> list = games.getData();
			activity.showGames(list);
			if (list != null) {
				activity.setGamesCount(list.size());
			}
		} else {
			activity.onLoadFailed();
		}
	}

	@Override
	public void onLoaderReset(Loader<DataResponseList<Game>> arg0) {
		activity.clearGames();
	}
}
