/*
 * Background loader that fetches the games of the Special stored under "object" in its argument
 * bundle, using the shared API client. A missing context or any exception yields null, which the
 * callbacks report as a failed load.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

class SpecialGamesLoader extends CachedResultLoader<DataResponseList<Game>> {
    private Bundle arguments;
    
    public SpecialGamesLoader(Context context, Bundle bundle) {
        super(context);
        this.arguments = bundle;
    }

    public DataResponseList<Game> loadGames() {
        DataResponseList<Game> games = null;
        Context context = getContext();
        if (context != null) {
        	try {
        		// A null bundle, an absent entry, or a value that is not a Special all throw
        		// inside the try, so each ends as a null result.
        		Special s = (Special) arguments.getSerializable("object");
        		games = ApiClient.getApi().getGamesBySpecial(s.getId());
        	} catch (Exception e) {
        	}
        }
        return games;
    }

	@Override
    public DataResponseList<Game> loadInBackground() {
    	return loadGames();
    }
}
