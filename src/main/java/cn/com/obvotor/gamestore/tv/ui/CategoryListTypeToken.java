/*
 * Gson TypeToken subclass that captures List<Category> at runtime, so Gson can parse a JSON array
 * into categories.
 */
package cn.com.obvotor.gamestore.tv.ui;

import cn.com.obvotor.gamestore.api.type.Category;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<Category>> {
    final MainFragment fragment;

    CategoryListTypeToken(MainFragment fragment) {
        this.fragment = fragment;
    }
}
