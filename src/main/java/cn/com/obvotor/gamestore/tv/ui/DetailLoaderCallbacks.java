/*
 * Connects the game detail activity to DetailLoader: it builds the loader from the given bundle
 * and passes a non-null detail to the activity. A null result, from a failed request or a missing
 * context, is reported as a load failure.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.GameDetail;

/**
 * The game detail loader callback class
 *
 */
class DetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<GameDetail> {
	final GameDetailActivity activity;
	
	DetailLoaderCallbacks(GameDetailActivity activity){
		this.activity = activity;
	}
	
	public void onDetailLoaded(Loader<GameDetail> loader, GameDetail detail) {
    	// set detail
    	if(detail != null){
    		this.activity.onDetailLoaded(detail);
    	} else {
    		this.activity.onLoadFailed();
    	}
    }

	@Override
	public Loader<GameDetail> onCreateLoader(int id, Bundle bundle) {
		return new DetailLoader(this.activity, bundle);
	}

	@Override
	public void onLoadFinished(Loader<GameDetail> loader,
			GameDetail detail) {
		// DetailLoader returns a GameDetail or null.
		this.onDetailLoaded(loader, detail);
	}

	/**
	 * Reset needs no work here, since this class holds no loaded data.
	 */
	@Override
	public void onLoaderReset(Loader<GameDetail> loader) {
		
	}
}
