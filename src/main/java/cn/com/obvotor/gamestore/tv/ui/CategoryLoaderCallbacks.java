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
class CategoryLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final GameCategoryActivity activity;
	
	CategoryLoaderCallbacks(GameCategoryActivity activity){
		this.activity = activity;
	}
	
    public void onCategoryLoaded(Loader<DataResponseList<Game>> loader,
        DataResponseList<Game> response) {
    	// finish load
    	if(response != null){
    		// A null response means CategoryLoader had no context or its request failed. It is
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
		return new CategoryLoader(this.activity, bundle);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(Loader loader,
			Object response) {
		// The raw LoaderCallbacks type forces this cast. CategoryLoader returns either a
		// DataResponseList or null.
		this.onCategoryLoaded(loader, (DataResponseList<Game>) response);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// clear games
		this.activity.clearGames();
	}
}
