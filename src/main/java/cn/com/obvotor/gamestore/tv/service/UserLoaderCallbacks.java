/*
 * Connects a UserLoader to an AccountManagePresenter, building the loader from the presenter's
 * activity and reporting results to that activity: the response's data on success, onLoadFailed
 * when the loader returned null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.User;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;

class UserLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponse<User>> {
    final AccountManagePresenter presenter;

    UserLoaderCallbacks(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<DataResponse<User>> onCreateLoader(final int id, final Bundle args) {
        // The presenter's activity serves both as the Context for the loader and as the receiver
        // of results.
        return new UserLoader(presenter.activity);
    }

    public void onUserLoaded(Loader<DataResponse<User>> loader, DataResponse<User> data) {
        if (data != null) {
            presenter.activity.onUserLoaded(data.getData());
        } else {
            presenter.activity.onLoadFailed();
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponse<User>> loader, DataResponse<User> data) {
        onUserLoaded(loader, data);
    }

    /**
     * A reset leaves the activity untouched.
     */
    @Override
    public void onLoaderReset(Loader<DataResponse<User>> loader) {

    }
}
