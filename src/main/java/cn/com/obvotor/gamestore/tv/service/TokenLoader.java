/*
 * Background loader that turns the token JSON saved in AppPrefs into a token response. A stored
 * token with expiresIn of zero is wrapped locally in a new DataResponse; any other value sends a
 * refresh request built from its refresh token. No saved token, a missing context or any exception
 * gives null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.RefreshToken;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.support.component.CachedResultLoader;

import com.google.gson.Gson;

class TokenLoader extends CachedResultLoader<DataResponse<Token>> {

    public TokenLoader(final Context context) {
        super(context);
    }

    public DataResponse<Token> loadToken() {
        DataResponse<Token> result = null;
        if (getContext() != null) {
            try {
                final String json = AppPrefs.getInstance().getToken();
                if (!TextUtils.isEmpty(json)) {
                    final Token token = new Gson().fromJson(json, Token.class);
                    // For example expiresIn 0 skips the network entirely, while expiresIn 7200
                    // sends a RefreshToken request and returns the server's reply.
                    if (token.getExpiresIn() == 0) {
                        result = new DataResponse<>();
                        result.setData(token);
                    } else {
                        final RefreshToken request = new RefreshToken();
                        request.setRefreshToken(token.getRefreshToken());
                        result = ApiClient.getApi().refreshToken(request);
                    }
                }
            } catch (Exception e) {
                // ignore
            }

        }
        return result;
    }

    @Override
    public DataResponse<Token> loadInBackground() {
        return loadToken();
    }

}
