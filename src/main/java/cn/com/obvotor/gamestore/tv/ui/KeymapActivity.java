/*
 * Shows a game's keymap: an image loaded with a progress view, plus an option list that pairs each
 * key description with its key. The GameDetail comes from the "object" intent extra. initViews
 * inflates the layout into the option screen. initData then sets the title, starts the image load
 * and passes the keys to showKeys.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.api.type.GameDetail.Key;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.support.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class KeymapActivity extends OptionItemActivity {

    private FrameLayout container;

    private ImageView contentView;

    private void initViews() {
        View view = inflateContent(R.layout.activity_keymap);

        container = (FrameLayout) view.findViewById(R.id.container);
        contentView = (ImageView) view.findViewById(R.id.ivContent);
    }

    /**
     * Builds two parallel arrays, with the description at i and the key at i, so two keys become
     * items {desc0, desc1} and values {key0, key1}. A null or empty list shows one placeholder
     * item with no values and leaves the zoom and alignment settings unchanged.
     */
    private void showKeys(List<Key> keys) {
        if (!AppUtils.isEmpty(keys)) {
            setLargeOptionZoom(true);

            setOptionAlignment(VerticalGridView.WINDOW_ALIGN_BOTH_EDGE);

            String[] items = new String[keys.size()];
            String[] values = new String[keys.size()];
            int i = 0;
            for (Key key : keys) {
                items[i] = key.getDesc();
                values[i++] = key.getKey();
            }
            setOptionItemsWithValues(items, values);
        } else {
            setOptionItems(new String[] { getString(R.string.no_keymap_desc) });
        }
    }

    /**
     * Needs initViews to have run first, so contentView and container exist. If the extra
     * is not a GameDetail, or it has no keymap, nothing is set.
     */
    private void initData() {
            Serializable serializable = getIntent().getSerializableExtra("object");
            if (serializable instanceof GameDetail) {
                GameDetail detail = (GameDetail) serializable;
                // The keymap_title string is a format string that takes the game name as its
                // argument.
                setTitle(String.format(getString(R.string.keymap_title), detail.getName()));

                if (detail.getKeymap() != null) {
                    ImageLoaderHelper.getInstance().displayWithProgress(
                            detail.getKeymap().getMap(), contentView, container);

                    showKeys(detail.getKeymap().getKeys());
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("KeymapActivity");

        initViews();
        initData();
    }
}
