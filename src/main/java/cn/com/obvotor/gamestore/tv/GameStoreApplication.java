/*
 * Runs app-wide setup in onCreate, before any screen starts, and acts as the Retrofit error
 * handler that reports each failed call. The order in onCreate matters: AppPrefs.init must run
 * before getInstance, which returns null until then, and the API client can only be built once the
 * stored token has been read from AppPrefs. The downloader is set up last.
 */
package cn.com.obvotor.gamestore.tv;

import android.app.Application;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.ImageUrl;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.gamestore.tv.download.ErrorReporter;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.support.component.CrashHandler;
import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;

import com.google.gson.Gson;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Sets up, once before any screen, what the screens and services expect to find.
 */
public class GameStoreApplication extends Application implements ErrorHandler {
    private static final String ANALYTICS_APP_KEY = "gamestore-tv";

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.install(this);
        AppPrefs.init(this);
        ErrorReporter.init(this);
        ImageUrl.setScreenWidth(AppUtils.getScreenWidth(this));
        ImageLoaderHelper.init(this, false);
        AnalyticsUtils.init(ANALYTICS_APP_KEY, true);
        String token = AppPrefs.getInstance().getToken();
        // The stored token is Token JSON; an empty string means no one is signed in, and then a
        // null access token is passed instead of parsing.
        String accessToken = TextUtils.isEmpty(token) ? null : new Gson().fromJson(token, Token.class).getAccessToken();
        ApiClient.initWithOptions(accessToken, this, false);
        DownloadUtils.initDownloader(this);
    }

    /**
     * Every failed API call is reported, then thrown on to the caller as it was.
     */
    @Override
    public Throwable handleError(RetrofitError cause) {
        ErrorReporter.report(cause);
        // Returning the same RetrofitError makes it the exception the caller sees.
        return cause;
    }
}
