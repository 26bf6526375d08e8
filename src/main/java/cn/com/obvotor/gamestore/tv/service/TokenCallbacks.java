/*
 * Connects the token loader to the account activity. onCreateLoader builds a TokenLoader on the
 * activity, and onLoadFinished hands its response to onTokenLoaded, which either passes the token
 * on or reports a failure.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;

class TokenCallbacks implements LoaderManager.LoaderCallbacks<DataResponse<Token>> {
    final AccountManagePresenter presenter;

    TokenCallbacks(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    public void onTokenLoaded(Loader<DataResponse<Token>> loader,
                              DataResponse<Token> data) {

        // A null response triggers onTokenLoadFailed. Otherwise the token is passed on, which
        // may itself be null.
        if (data != null) {
            presenter.activity.onTokenReceived(data.getData());
        } else {
            presenter.activity.onTokenLoadFailed();
        }
    }

    @Override
    public Loader<DataResponse<Token>> onCreateLoader(int id, Bundle args) {
        // The args bundle is not used; loadToken passes null under loader id 1.
        return new TokenLoader(presenter.activity);
    }

    @Override
    public void onLoadFinished(Loader<DataResponse<Token>> loader, DataResponse<Token> data) {
        onTokenLoaded(loader, data);
    }

    /**
     * This class keeps no loaded data, so a reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<DataResponse<Token>> loader) {

    }
}
