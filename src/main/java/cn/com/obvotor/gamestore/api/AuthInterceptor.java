/*
 * Adds headers to every request sent through the BizApi proxy: a bearer Authorization header only
 * when the token is non-empty, and a fixed Platform header always.
 */
package cn.com.obvotor.gamestore.api;

import android.text.TextUtils;

import retrofit.RequestInterceptor;

final class AuthInterceptor implements RequestInterceptor {
    final String token;

    AuthInterceptor(String token) {
        this.token = token;
    }

    @Override public void intercept(RequestFacade request) {
        if (!TextUtils.isEmpty(this.token)) {
            request.addHeader("Authorization", "Bearer " + this.token);
        }
        request.addHeader("Platform", String.valueOf(3));
    }
}
