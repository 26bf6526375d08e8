/*
 * Runs a keyword search on the API and returns the raw response. The keyword comes from the
 * "KEYWORD" entry of the args bundle that SearchResultPresenter.search builds; a missing context
 * or any failure yields null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

class KeywordSearchLoader extends CachedResultLoader<DataResponseList<Game>> {
    private Bundle args;

    public KeywordSearchLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public DataResponseList<Game> searchGames() {
        DataResponseList<Game> result = null;
        if (getContext() != null) {
            try {

                // A null args bundle throws inside the try and so gives null, the same as an API
                // failure.
                String keyword = args.getString("KEYWORD");
                // Offset 0 and limit 20 are fixed, so only the first 20 matches are fetched.
                result = ApiClient.getApi().searchGames(keyword, 0, 20);
            } catch (Exception e) {
            }
        }
        return result;


    }

    @Override
    public DataResponseList<Game> loadInBackground() {
        return searchGames();
    }
}
