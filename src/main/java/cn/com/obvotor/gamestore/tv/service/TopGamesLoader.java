/*
 * Fetches one page of the top-games ranking and wraps each game as a GameInfo with its overall
 * rank and showPosition set. The page comes from the "offset" and "limit" ints of the args bundle.
 * A missing context or any exception, including a null args bundle or data list, yields null
 * rather than a partial list.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.support.component.CachedResultLoader;

import java.util.ArrayList;
import java.util.List;

class TopGamesLoader extends CachedResultLoader<DataResponseList<GameInfo>> {
    private Bundle args;

    public TopGamesLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public DataResponseList<GameInfo> loadTopGames() {
        DataResponseList<GameInfo> result = null;
        if (getContext() != null) {
            try {
                // Bundle.getInt returns 0 for a missing key, so absent entries ask for offset 0
                // and limit 0.
                int offset = args.getInt("offset");
                int limit = args.getInt("limit");
                DataResponseList<Game> response = ApiClient.getApi().getTopGames(offset, limit);
                List<Game> gameList = response.getData();
                List<GameInfo> games = new ArrayList<GameInfo>(gameList.size());
                for (int i = 0; i < gameList.size(); i++){
                    final GameInfo gameInfo = new GameInfo(gameList.get(i));
                    // The rank carries across pages: with offset 20, the first game of the page
                    // gets position 21.
                    gameInfo.setPosition(i + offset+1);
                    gameInfo.setShowPosition(true);
                    games.add(gameInfo);
                }
                result = new DataResponseList<GameInfo>();
                result.setData(games);
                // Meta and pagination come from the raw response, so callers can still page on
                // from this result.
                result.setMeta(response.getMeta());
                result.setPagination(response.getPagination());
            } catch (Exception e) {
            }
        }
        return result;


    }

    @Override
    public DataResponseList<GameInfo> loadInBackground() {
        return loadTopGames();
    }
}
