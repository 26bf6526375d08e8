/*
 * Fades an image in over 500 ms the first time its URI is shown in the process; later loads of the
 * same URI appear without animation.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends BaseImageListener {

    /**
     * Static and never cleared, so every instance shares it and it grows with each distinct URI
     * shown.
     */
    final static List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            // Assumes the target view is an ImageView; any other view throws ClassCastException.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !shownUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                shownUrls.add(imageUri);
            }
        }
    }
}
