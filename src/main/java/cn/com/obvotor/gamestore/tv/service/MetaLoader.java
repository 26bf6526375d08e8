/*
 * Background loader that calls the API's testTimeout endpoint with a random value and returns the
 * response's Meta, or null if the context is gone or the call throws.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.api.type.base.Meta;
import cn.com.obvotor.support.component.CachedResultLoader;

import java.util.Random;

class MetaLoader extends CachedResultLoader<Meta> {

    public MetaLoader(final Context context) {
        super(context);
    }

    public Meta loadMeta() {
        Meta result = null;
        if (getContext() != null) {
            try {
                // nextInt(40) gives a value from 0 to 39 inclusive.
                int sleep = new Random().nextInt(40);
                DataResponse<Meta> data = ApiClient.getApi().testTimeout(sleep);
                result = data.getMeta();
            } catch (Exception e) {
                // ignore
            }
        }
        // Null is the only failure signal; callers cannot see the exception.
        return result;
    }

    @Override
    public Meta loadInBackground() {
        return loadMeta();
    }

}
