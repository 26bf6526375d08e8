/*
 * Background loader that exchanges the "content" string from its constructor Bundle for a token
 * through the API. On a Retrofit error whose body was parsed as a DataResponse, that body is
 * returned so the caller can read the server's error response; any other failure or a missing
 * context yields null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.component.CachedResultLoader;

import retrofit.RetrofitError;

class TokenByCodeLoader extends CachedResultLoader<DataResponse<Token>> {
    /**
     * Must hold a "content" string; a null Bundle throws inside the try and the loader returns
     * null.
     */
    private Bundle args;

    public TokenByCodeLoader(final Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public DataResponse<Token> loadTokenByCode() {
        DataResponse<Token> result = null;
        if (getContext() != null) {
            try {
                final String content = args.getString("content");
                result = ApiClient.getApi().getTokenByCode(content);
            } catch (Exception e) {
                if(e instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError)e;
                    Object body = retrofitError.getBody();
                    if(body instanceof DataResponse) {
                        return (DataResponse<Token>) body;
                    }
                }
            }

        }
        return result;
    }

    @Override
    public DataResponse<Token> loadInBackground() {
        return loadTokenByCode();
    }

}
