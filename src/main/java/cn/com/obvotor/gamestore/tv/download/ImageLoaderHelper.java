/*
 * Process-wide wrapper around Universal Image Loader: init builds the singleton, which configures
 * the library with a disk cache, and the display methods pick per-kind options and listeners.
 * Options and listeners are built lazily on first use and then shared by all calls.
 * displayWithProgress keeps a ProgressBar and ProgressImageListener per URI in two maps until the
 * listener calls releaseProgress when the load ends. blurBitmap is a standalone RenderScript
 * helper.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.util.FileUtils;
import cn.com.obvotor.support.util.Logger;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageLoaderHelper {

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static ImageLoaderHelper instance;
    private ImageLoader imageLoader;
    /**
     * Static and set by init before the constructor, then read lazily when the round-card options
     * are first built.
     */
    private static int cornerRadius;
    private FrameLayout.LayoutParams centerLayoutParams;

    private Map<String, ProgressBar> progressBars;
    private Map<String, SimpleImageLoadingListener> progressListeners;

    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions logoOptions;
    private DisplayImageOptions cardOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions roundCardOptions;

    private ImageLoadingListener defaultListener;
    private ImageLoadingListener fadeListener;
    private ImageLoadingListener contextListener;

    /**
     * Only init calls this, passing the application context.
     */
    private ImageLoaderHelper(Context context, boolean debug) {
        centerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imageLoader = ImageLoader.getInstance();
        // 50 * 1024 * 1024 = 52,428,800 bytes on the primary cache dir.
        int diskSize = 50 * 1024 * 1024; // 50M
        File dir = FileUtils.getCacheDirectory(context);
        if (dir == null) { // fall back to the internal cache dir with a smaller limit
            dir = FileUtils.getInternalCacheDir(context);
            diskSize = 10 * 1024 * 1024; // 10M
        }
        // The LRU cache keeps the size and file-count limits. The unlimited one is only the
        // fallback when the LRU cache's journal cannot be opened.
        DiskCache diskCache;
        try {
            // Limits are 52,428,800 or 10,485,760 bytes and 100 files, file names are MD5 hashes
            // of the URI, and the second argument, a reserve cache dir, is null.
            diskCache = new LruDiscCache(dir, null, new Md5FileNameGenerator(), diskSize, 100);
        } catch (IOException e) {
            diskCache = new UnlimitedDiscCache(dir);
        }
        // Thread priority is Thread.NORM_PRIORITY - 2 = 3, only one decoded size per URI is kept
        // in memory, and LIFO makes the most recently queued request load first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(diskCache)
                .diskCacheSize(diskSize)
                .diskCacheFileCount(100);

        // ImageLoader is a library singleton, so this configuration applies to the whole process.
        imageLoader.init(config.build());
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size blurred with radius 1 and recycles the
     * input, so the caller must use only the returned bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript  rs  = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, matching the ARGB_8888 output.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        // The intrinsic accepts radii greater than 0 and up to 25; 1.0 gives a light blur.
        script.setRadius(1.0f);

        script.setInput(allIn);
        script.forEach(allOut);

        // The blur is written into the output allocation, so it must be copied back to the bitmap
        // before the RenderScript context is destroyed.
        allOut.copyTo(outBitmap);
        bitmap.recycle();
        rs.destroy();
        return outBitmap;
    }


    /**
     * Keeps one ProgressBar per URL, created with the first context seen for it, until the URL's
     * load ends (releaseProgress).
     */
    private ProgressBar getProgressBar(Context context, String url) {
        if (progressBars == null) {
            progressBars = new HashMap<>();
        }
        ProgressBar progressBar = progressBars.get(url);
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            progressBars.put(url, progressBar);
        }
        else {
            Logger.logDebug("img_debug", "from getCacheProgressBar");
        }
        return progressBar;
    }

    /**
     * Drops the URL's bar and listener once its load has ended, so they no longer hold its screen.
     */
    void releaseProgress(String url) {
        progressBars.remove(url);
        progressListeners.remove(url);
    }

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    /**
     * A defResId of 0 or less leaves the loading, empty-URI and failure images unset; a positive
     * one is used for all three.
     */
    private DisplayImageOptions buildOptions(int defResId, boolean isRound) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);

        if (defResId > 0) {
            builder.showImageOnLoading(defResId)
                    .showImageForEmptyUri(defResId)
                    .showImageOnFail(defResId);
        }

        if (isRound) {
            // Uses the corner_radius dimension in pixels read by init.
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }

        return builder.build();
    }

    /**
     * The listener is made once, with the application context of the first context passed here, so
     * it holds no screen. Later calls reuse it.
     */
    private ImageLoadingListener getContextListener(Context context) {
        if (contextListener == null) {
            contextListener = new ContextImageListener(context.getApplicationContext());
        }
        return contextListener;
    }

    /**
     * Reuses the listener already stored for the URL even when a different bar is passed; a new
     * one takes its context from the bar.
     */
    private SimpleImageLoadingListener getProgressListener(String url, ProgressBar progressBar) {
        if (progressListeners == null) {
            progressListeners = new HashMap<>();
        }
        SimpleImageLoadingListener listener = progressListeners.get(url);
        if (listener == null) {
            listener = new ProgressImageListener(progressBar.getContext(), progressBar);
            progressListeners.put(url, listener);
        }
        else {
            Logger.logDebug("img_debug", "from getCacheListener");
        }
        return listener;
    }

    public static void init(Context context, boolean isDebug) {
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.corner_radius);
        instance = new ImageLoaderHelper(context.getApplicationContext(), isDebug);
    }

    /**
     * Each options getter builds its options on first use and caches them in a field, so every
     * display of that kind shares one instance.
     */
    private DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = buildOptions(0, false);
        }
        return defaultOptions;
    }

    private DisplayImageOptions getLogoOptions() {
        if (logoOptions == null) {
            logoOptions = buildOptions(R.drawable.def_logo, false);
        }
        return logoOptions;
    }

    private DisplayImageOptions getCardOptions() {
        if (cardOptions == null) {
            cardOptions = buildOptions(R.drawable.def_card, false);
        }
        return cardOptions;
    }

    private DisplayImageOptions getRoundCardOptions() {
        if (roundCardOptions == null) {
            roundCardOptions = buildOptions(R.drawable.def_round_card, true);
        }
        return roundCardOptions;
    }

    private DisplayImageOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = buildOptions(R.drawable.def_avatar, false);
        }
        return avatarOptions;
    }

    /**
     * Shared listener that only reports failures.
     */
    private ImageLoadingListener getDefaultListener() {
        if (defaultListener == null) {
            defaultListener = new BaseImageListener();
        }
        return defaultListener;
    }

    /**
     * One FadeInImageListener shared by cards, round cards and avatars; its URI set is static, so
     * the fade-once rule is process-wide anyway.
     */
    private ImageLoadingListener getFadeListener() {
        if (fadeListener == null) {
            fadeListener = new FadeInImageListener();
        }
        return fadeListener;
    }

    public void displayResource(int rid, ImageView image) {
        String uri = "drawable://" + rid;
        imageLoader.displayImage(uri, image, getDefaultOptions(), getDefaultListener());
    }

    public void display(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getDefaultOptions(), getDefaultListener());
    }

    /**
     * Sequence: get the URI's bar, detach it from the container it was last added to (kept in its
     * tag), remove other ProgressBars from the new container, center the bar there, then load with
     * the URI's listener, which shows and hides it.
     */
    public void displayWithProgress(String uri, ImageView image, FrameLayout progressContainer) {
        ProgressBar bar = getProgressBar(progressContainer.getContext(), uri);
        Object obj = bar.getTag();
        FrameLayout container = null;
        if (obj != null) {
            container = (FrameLayout) obj;
            container.removeView(bar);
        }
        for (int i = 0; i < progressContainer.getChildCount(); i++) {
            View v = progressContainer.getChildAt(i);
            if (v instanceof ProgressBar) {
                progressContainer.removeViewAt(i);
            }
        }
        bar.setTag(progressContainer);
        progressContainer.addView(bar, centerLayoutParams);
        SimpleImageLoadingListener listener = getProgressListener(uri, bar);
        // With default options there is no placeholder, so clearing first keeps the view from
        // showing an earlier image while the new one loads.
        image.setImageBitmap(null);
        imageLoader.displayImage(uri, image, getDefaultOptions(), listener);
    }

    public void displayLogo(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getLogoOptions(), getDefaultListener());
    }

    /**
     * The listener's context comes from the first ImageView passed here and is reused for all
     * later views.
     */
    public void displayWithContextListener(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getDefaultOptions(), getContextListener(image.getContext()));
    }

    public void displayCard(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getCardOptions(), getFadeListener());
    }

    public void displayRoundCard(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getRoundCardOptions(), getFadeListener());
    }

    public void displayAvatar(String uri, ImageView image) {
        imageLoader.displayImage(uri, image, getAvatarOptions(), getFadeListener());
    }
}
