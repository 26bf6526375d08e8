/*
 * Shows the image URLs from the "images" extra in a swipeable pager with a line indicator, opening
 * at the "index" extra, which defaults to 0. GameDetailBottomFragment.openImageBrowser supplies
 * both extras.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.ImagePagerAdapter;
import cn.com.obvotor.support.GamepadActivity;

import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class ImageBrowserActivity extends GamepadActivity {

    private ViewPager pager;

    private LinePageIndicator indicator;

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.vpImage);
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // rebuilt when paging.
        pager.setOffscreenPageLimit(3);
        indicator = (LinePageIndicator) findViewById(R.id.indicator);
    }

    private void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        int index = getIntent().getIntExtra("index", 0);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images, null);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        // Set after the indicator is bound so that both start on the requested image.
        pager.setCurrentItem(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ImageBrowserActivity");
        setContentView(R.layout.activity_image_browser);
        initViews();
        initData();
    }
}
