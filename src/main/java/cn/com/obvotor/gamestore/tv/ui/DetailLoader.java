/*
 * Fetches a game's detail from the API in the background, using the Game stored under the "object"
 * key of its bundle. Any exception from the request becomes a null result.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.support.component.CachedResultLoader;

/**
 * Loads the detail of a game in background.
 */
class DetailLoader extends CachedResultLoader<GameDetail> {
	private Bundle arguments;
	
    public DetailLoader(Context ctx, Bundle bundle) {
        super(ctx);
        this.arguments = bundle;
    }
    
    /**
     * get game detail
     * @return game detail
     */
    public GameDetail loadGameDetail(){
    	GameDetail detail = null;
    	// A null "object" entry only fails at getId inside the try, so it also ends as a null
    	// result.
    	Game game = (Game) this.arguments.getSerializable("object");
    	if(this.getContext() != null){
	    	try {
	        	detail = ApiClient.getApi().getGameDetail(game.getId()).getData();
	        } catch (Exception e) {
	            // ignore, return null
	        }
    	}
    	
        return detail;
    }

    @Override
    public GameDetail loadInBackground() {
        return this.loadGameDetail();
    }
}
