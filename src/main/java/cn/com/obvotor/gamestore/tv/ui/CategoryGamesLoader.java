/*
 * Fetches one page of a category's games off the main thread through the API client, reading the
 * category, offset and limit from its bundle. Failures come back as null rather than as
 * exceptions, so callers treat null as a failed load.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

/**
 * Loads the games of a category in background.
 */
class CategoryGamesLoader extends CachedResultLoader<DataResponseList<Game>> {
	private Bundle arguments;
	
    public CategoryGamesLoader(Context ctx, Bundle bundle) {
        super(ctx);
        this.arguments = bundle;
    }
    
    /**
     * get all the category games
     * @return DataResponseList
     */
    public DataResponseList<Game> loadGames(){
    	DataResponseList<Game> games = null;
    	if(this.getContext() != null){
	    	try {
	    		Category category = (Category) this.arguments.getSerializable("object");
	    		// Missing paging keys fall back to offset 0 and limit 20, so a bundle holding only
	    		// the category asks for the first twenty games.
	    		int offset = this.arguments.getInt("offset", 0);
	    		int limit = this.arguments.getInt("limit", 20);
	        	games = ApiClient.getApi().getGamesByCategory(category.getId(), offset, limit);
	        } catch (Exception e) {
	            // ignore, return null
	        }
    	}
    	
        return games;
    }

    @Override
    public DataResponseList<Game> loadInBackground() {
        return this.loadGames();
    }
}
