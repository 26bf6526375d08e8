/*
 * Receives the result of exchanging scanned QR content for a token and routes it to the account
 * activity. onCreateLoader builds a TokenByCodeLoader from the args bundle that submitQrContent
 * supplies, and onLoadFinished hands the response to onAuthLoaded.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.util.Logger;

class AuthTokenCallbacks implements LoaderManager.LoaderCallbacks<DataResponse<Token>> {
    final AccountManagePresenter presenter;

    AuthTokenCallbacks(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    public void onAuthLoaded(Loader<DataResponse<Token>> loader,
                             DataResponse<Token> data) {

        // A token is passed to onLoginPoll. Without one, code 2004 is logged as a timeout and
        // gets a new QR code, while 2005 and any other code are only logged.
        if (data != null) {
            // Data is checked before meta, so a response carrying a token is passed on even if its
            // meta holds an error code.
            if (data.getData() != null) {
                Logger.logDebug("zwf","getToken authorized");
                presenter.activity.onLoginPoll(data.getData());
            } else {
                // A response with neither data nor meta leaves the activity untouched.
                if (data.getMeta() != null) {
                    switch (data.getMeta().getCode()) {
                        case 2004:
                            Logger.logDebug("zwf","getToken timeout");
                            presenter.activity.onQrCodeExpired();
                            break;
                        case 2005:
                            Logger.logDebug("zwf","getToken unauthorized");
                            break;
                    }
                }
            }
        } else {
            Logger.logDebug("zwf","getToken fail");
        }
    }


    @Override
    public Loader<DataResponse<Token>> onCreateLoader(int id, Bundle args) {
        // The args bundle from submitQrContent, holding the "content" string, goes straight to the
        // loader.
        return new TokenByCodeLoader(presenter.activity, args);
    }

    @Override
    public void onLoadFinished(Loader<DataResponse<Token>> loader, DataResponse<Token> data) {
        onAuthLoaded(loader, data);
    }

    /**
     * This class keeps no loaded data, so a reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<DataResponse<Token>> loader) {

    }
}
