/*
 * Fixed-size card for one screenshot. The constructor sets its size and background and inflates
 * the image and play-icon layout into itself. showScreenshot loads the picture through
 * ImageLoaderHelper's card display and shows or hides the play icon. It extends FrameLayout
 * directly, so it has no title bar or shine.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;

/**
 * 截图layout
 */
public class ScreenshotCardView extends FrameLayout {
    private ImageView mainImage;
    private ImageView playIcon;

    public ScreenshotCardView(Context context) {
        this(context, null);
    }

    public ScreenshotCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenshotCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        int width = context.getResources().getDimensionPixelOffset(R.dimen.screenshot_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.screenshot_height);
        // These params are replaced when a parent adds the view with its own params, as happens
        // when it is inflated from XML.
        setLayoutParams(new LayoutParams(width, height));
        setBackgroundResource(R.drawable.bg_screenshot);

        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot_card_view, this);
        mainImage = (ImageView) view.findViewById(R.id.ivMain);
        playIcon = (ImageView) view.findViewById(R.id.ivPlay);
    }


    /**
     * 展示截图
     *
     * @param play 是否显示播放按钮
     */
    public void showScreenshot(String url, boolean play) {
        ImageLoaderHelper.getInstance().displayCard(url, mainImage);
        playIcon.setVisibility(play ? VISIBLE : GONE);
    }
}
