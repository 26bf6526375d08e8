/*
 * Drives the account screen's login flow by restarting four loaders on the activity's
 * LoaderManager, each with its own id and callbacks object that reports back to the activity. The
 * token itself lives in AppPrefs as a Gson JSON string: saveToken writes it, hasToken checks it
 * and clearToken removes it. Because restartLoader is used, each call drops any running load with
 * the same id and starts a fresh one.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.type.QRCode;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.User;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.gamestore.tv.ui.AccountManageActivity;

import com.google.gson.Gson;

public class AccountManagePresenter {

    /**
     * Package-private so the callbacks classes in this package can call back into the activity
     * directly.
     */
    AccountManageActivity activity;

    private LoaderManager.LoaderCallbacks<DataResponse<QRCode>> qrCodeCallbacks = new QrCodeCallbacks(this);
    private LoaderManager.LoaderCallbacks<DataResponse<Token>> tokenCallbacks = new TokenCallbacks(this);
    private LoaderManager.LoaderCallbacks<DataResponse<Token>> authCallbacks = new AuthTokenCallbacks(this);
    private LoaderManager.LoaderCallbacks<DataResponse<User>> userCallbacks = new UserLoaderCallbacks(this);

    public AccountManagePresenter(AccountManageActivity activity) {
        this.activity = activity;
    }

    public void loadQrCode() {
        // Ids 0 to 3 must stay distinct, because all four loaders share the activity's
        // LoaderManager.
        activity.getLoaderManager().restartLoader(0, null, qrCodeCallbacks);
    }

    public void saveToken(Token data) {
        // A null token is ignored and leaves any stored token in place; clearToken is the way to
        // remove it.
        if (data != null) {
            Gson gson = new Gson();
            AppPrefs.getInstance().setToken(gson.toJson(data));
        }
    }

    public void submitQrContent(String qrStr) {
        Bundle args = new Bundle();
        // AuthTokenCallbacks.onCreateLoader hands this bundle to TokenByCodeLoader.
        args.putString("content", qrStr);
        activity.getLoaderManager().restartLoader(2, args, authCallbacks);
    }


    public void loadUser() {
        activity.getLoaderManager().restartLoader(3, null, userCallbacks);
    }
    public boolean hasToken() {
        String token = AppPrefs.getInstance().getToken();
        // Null and empty strings both count as having no token.
        return !TextUtils.isEmpty(token);
    }

    public void loadToken() {
        activity.getLoaderManager().restartLoader(1, null, tokenCallbacks);
    }

    public void clearToken() {
        AppPrefs.getInstance().setToken(null);
    }


}
