/*
 * Fetches the recommended games and wraps each as a GameInfo numbered from 1 in server order, then
 * copies the meta and pagination into a new response. A missing context or any failure, including
 * a null response or data list, yields null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.support.component.CachedResultLoader;

import java.util.ArrayList;
import java.util.List;

class RecommendInfoLoader extends CachedResultLoader<DataResponseList<GameInfo>> {
    public RecommendInfoLoader(Context context) {
        super(context);
    }

    public DataResponseList<GameInfo> loadRecommendInfos() {

        DataResponseList<GameInfo> result = null;
        if (getContext() != null) {
            try {
                DataResponseList<Game> response = ApiClient.getApi().getRecommendGames();
                // A response without a data list throws here and is caught below, so the load
                // returns null rather than an empty list.
                List<Game> gameList = response.getData();
                List<GameInfo> games = new ArrayList<GameInfo>(gameList.size());
                for (int i = 0; i < gameList.size(); i++){
                    final GameInfo gameInfo = new GameInfo(gameList.get(i));
                    // Positions are 1-based, e.g. the third game gets 3; showPosition is not set
                    // here.
                    gameInfo.setPosition(i+1);
                    games.add(gameInfo);
                }
                // The new response is built only after every game is wrapped, so a failure partway
                // returns null and never a partial list.
                result = new DataResponseList<GameInfo>();
                result.setData(games);
                result.setMeta(response.getMeta());
                result.setPagination(response.getPagination());
            } catch (Exception e) {
            }
        }
        return result;


    }

    @Override
    public DataResponseList<GameInfo> loadInBackground() {
        return loadRecommendInfos();
    }
}
