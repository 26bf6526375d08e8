/*
 * Gson TypeToken subclass that captures List<GameInfo> at runtime, so Gson can parse a JSON array
 * into game entries.
 */
package cn.com.obvotor.gamestore.tv.ui;

import cn.com.obvotor.gamestore.tv.type.GameInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GameInfoListTypeToken extends TypeToken<List<GameInfo>> {
    final MainFragment fragment;

    GameInfoListTypeToken(MainFragment fragment) {
        this.fragment = fragment;
    }
}
