/*
 * Loads the game categories from the API through CachedResultLoader. A missing context or any
 * exception during the call yields null, which callers have to treat as a failed load.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

class CategoryLoader extends CachedResultLoader<DataResponseList<Category>> {
    public CategoryLoader(Context context) {
        super(context);
    }


    public DataResponseList<Category> loadCategories() {
        DataResponseList<Category> response = null;
        if (getContext() != null) {
            try {
                // The API response is returned as is, including any error meta it carries.
                response = ApiClient.getApi().getGameCategories();
            } catch (Exception e) {
            }
        }
        return response;

    }

    @Override
    public DataResponseList<Category> loadInBackground() {
        return loadCategories();
    }
}
