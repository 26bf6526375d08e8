/*
 * Loads the recommended games from the API through CachedResultLoader. A missing context or any
 * exception during the call yields null, which callers treat as a failed load.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

class RecommendGamesLoader extends CachedResultLoader<DataResponseList<Game>> {
    public RecommendGamesLoader(Context context) {
        super(context);
    }

    public DataResponseList<Game> loadRecommendedGames() {

        DataResponseList<Game> response = null;
        if (getContext() != null) {
            try {
                // HotSearchCallbacks also uses this loader, so the hot-search list is this same
                // recommendation list.
                response = ApiClient.getApi().getRecommendGames();
            } catch (Exception e) {
            }
        }
        return response;


    }

    @Override
    public DataResponseList<Game> loadInBackground() {
        return loadRecommendedGames();
    }
}
