/*
 * Connects the QR-code loader to the account activity. onCreateLoader builds a QrCodeLoader on the
 * activity, and onLoadFinished passes the response to onQrLoaded, which decides between showing
 * the code and reporting a failure.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.QRCode;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;

class QrCodeCallbacks implements LoaderManager.LoaderCallbacks<DataResponse<QRCode>> {
    final AccountManagePresenter presenter;

    QrCodeCallbacks(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    public void onQrLoaded(Loader<DataResponse<QRCode>> loader,
                           DataResponse<QRCode> data) {
        // A null response triggers onLoadFailed instead of showing a code. A non-null
        // response passes its data on, which may itself be null.
        if (data != null) {
            presenter.activity.onQrCodeLoaded(data.getData());
        } else {
            presenter.activity.onLoadFailed();
        }


    }

    @Override
    public Loader<DataResponse<QRCode>> onCreateLoader(int id, Bundle args) {
        // The args bundle is not used; loadQrCode passes null under loader id 0.
        return new QrCodeLoader(presenter.activity);
    }

    @Override
    public void onLoadFinished(Loader<DataResponse<QRCode>> loader, DataResponse<QRCode> data) {
        onQrLoaded(loader, data);
    }

    /**
     * This class keeps no loaded data, so a reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<DataResponse<QRCode>> loader) {

    }
}
