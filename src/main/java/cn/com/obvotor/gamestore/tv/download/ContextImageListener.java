package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded background blurred. The blur needs a context, which this listener holds.
 */
class ContextImageListener extends BaseImageListener {

    final Context context;

    ContextImageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            // blurBitmap recycles its input, and the loaded bitmap stays in the memory cache, so
            // it gets a copy.
            Bitmap copy = loadedImage.copy(Bitmap.Config.ARGB_8888, false);
            ((ImageView) view).setImageBitmap(ImageLoaderHelper.blurBitmap(context, copy));
        }
    }
}
