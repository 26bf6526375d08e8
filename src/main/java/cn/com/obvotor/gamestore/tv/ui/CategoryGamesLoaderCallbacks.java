package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

/**
 * The category game loader callback class
 *
 */
class CategoryGamesLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Game>> {
	final GameCategoryActivity activity;
	
	CategoryGamesLoaderCallbacks(GameCategoryActivity activity){
		this.activity = activity;
	}
	
    public void onCategoryLoaded(Loader<DataResponseList<Game>> loader,
        DataResponseList<Game> response) {
    	// finish load
    	if(response != null){
    		// A null response means CategoryGamesLoader had no context or its request failed. It is
    		// shown as a load error.
    		this.activity.onGamesLoaded(response.getData());
    		// set value
    		if(response.getPagination() != null){
    			// The total changes only when pagination is present. Otherwise the previous total
    			// stays.
    			this.activity.setGamesCount(response.getPagination().getRowsFound());
    		}
    	} else {
    		this.activity.onLoadFailed();
    	}
    }

	@Override
	public Loader<DataResponseList<Game>> onCreateLoader(int id, Bundle bundle) {
		return new CategoryGamesLoader(this.activity, bundle);
	}

	@Override
	public void onLoadFinished(Loader<DataResponseList<Game>> loader,
			DataResponseList<Game> response) {
		// CategoryGamesLoader returns either a DataResponseList or null.
		this.onCategoryLoaded(loader, response);
	}

	@Override
	public void onLoaderReset(Loader<DataResponseList<Game>> loader) {
		// clear games
		this.activity.clearGames();
	}
}
