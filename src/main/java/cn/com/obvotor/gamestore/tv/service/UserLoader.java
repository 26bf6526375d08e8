/*
 * Background loader that fetches the current user from the API, returning the response or null
 * when the context is gone or the call throws.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.User;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.component.CachedResultLoader;

class UserLoader extends CachedResultLoader<DataResponse<User>> {

    public UserLoader(final Context context) {
        super(context);
    }

    public DataResponse<User> loadUser() {
        DataResponse<User> result = null;
        if (getContext() != null) {
            try {
                // Exceptions are swallowed; UserLoaderCallbacks treats the resulting null as a
                // failed load.
                result = ApiClient.getApi().getUser();
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    @Override
    public DataResponse<User> loadInBackground() {
        return loadUser();
    }

}
