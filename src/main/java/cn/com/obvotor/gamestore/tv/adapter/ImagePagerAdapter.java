/*
 * Pages through screenshot urls, giving each page an ImageView that the shared image loader fills.
 * A view is reused from the base class's recycled views when one exists for the position, and is
 * then stored by position in its views map.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.support.component.ListPagerAdapter;

import java.util.List;

/**
 * One image view per screenshot url. clickListener, when not null, hears clicks on the pages.
 */
public class ImagePagerAdapter extends ListPagerAdapter<String> {
    private final View.OnClickListener clickListener;

    public ImagePagerAdapter(Context context, List<String> images, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        setItems(images);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) getRecycledView(position);
        if (view == null) {
            view = new ImageView(context);
        }
        // Set on every bind, so a reused view takes this adapter's listener, and a null listener
        // removes any earlier one.
        view.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance().display(getItem(position), view);
        // Recorded by position in the base class's map.
        views.put(position, view);
        container.addView(view);
        return view;
    }
}
