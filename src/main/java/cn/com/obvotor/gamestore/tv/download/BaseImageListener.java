/*
 * Image-loading listener whose only added behavior is sending each load failure's FailReason to
 * ErrorReporter; the other callbacks keep the library's empty defaults.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BaseImageListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ErrorReporter.report(failReason);
    }
}
