/*
 * Background loader that fetches a QR code response from the API and returns it, or null when the
 * context is gone or the request throws.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.QRCode;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.component.CachedResultLoader;

class QrCodeLoader extends CachedResultLoader<DataResponse<QRCode>> {

    public QrCodeLoader(final Context context) {
        super(context);
    }

    public DataResponse<QRCode> loadQrCode() {
        DataResponse<QRCode> result = null;
        if (getContext() != null) {
            try {
                // Any exception is swallowed, so callers see only null and cannot tell a network
                // error from a missing context.
                result = ApiClient.getApi().getQRCode();
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    @Override
    public DataResponse<QRCode> loadInBackground() {
        return loadQrCode();
    }

}
