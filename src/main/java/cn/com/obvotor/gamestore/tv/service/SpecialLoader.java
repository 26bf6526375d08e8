/*
 * Loads the game specials from the API through CachedResultLoader. A missing context or any
 * exception during the call yields null, which callers treat as a failed load.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.support.component.CachedResultLoader;

class SpecialLoader extends CachedResultLoader<DataResponseList<Special>> {
    public SpecialLoader(Context context) {
        super(context);
    }


    public DataResponseList<Special> loadSpecials() {
        DataResponseList<Special> response = null;
        if (getContext() != null) {
            try {
                // The API response is returned as is, including any error meta it carries.
                response = ApiClient.getApi().getGameSpecials();
            } catch (Exception e) {
            }
        }
        return response;

    }

    @Override
    public DataResponseList<Special> loadInBackground() {
        return loadSpecials();
    }
}
