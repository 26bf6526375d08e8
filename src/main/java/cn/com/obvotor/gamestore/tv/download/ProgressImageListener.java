/*
 * Progress-bar listener used by ImageLoaderHelper.displayWithProgress; on either terminal callback
 * it hides the bar and tells the helper to drop the URI's cached bar and listener.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows the bar when loading starts and hides it on success or failure. ImageLoaderHelper caches
 * one instance per URI while its load runs.
 */
class ProgressImageListener extends BaseImageListener {

    ProgressBar progressBar;

    Context context;


    public ProgressImageListener(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        progressBar.setVisibility(View.GONE);
        // After release, the next displayWithProgress for this URI creates a fresh bar and
        // listener; getInstance must be non-null, so ImageLoaderHelper.init must have run.
        ImageLoaderHelper.getInstance().releaseProgress(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // super reports the failure to ErrorReporter before the bar is hidden.
        super.onLoadingFailed(imageUri, view, failReason);
        progressBar.setVisibility(View.GONE);
        ImageLoaderHelper.getInstance().releaseProgress(imageUri);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        progressBar.setVisibility(View.VISIBLE);

    }
}
