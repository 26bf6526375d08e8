package cn.com.obvotor.gamestore.tv.ui;

import cn.com.obvotor.gamestore.api.type.Special;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<Special> available to Gson at runtime.
 */
class SpecialListTypeToken extends TypeToken<List<Special>> {
    final MainFragment fragment;

    SpecialListTypeToken(MainFragment fragment) {
        this.fragment = fragment;
    }
}
