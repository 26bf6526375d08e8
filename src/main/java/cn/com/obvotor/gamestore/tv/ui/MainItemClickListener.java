/*
 * Routes clicks on the main browse rows by item type. A GameInfo opens the game detail screen. A
 * Special or Category opens its own list screen with the item as the "object" extra. An Option
 * opens account management, Bluetooth settings or About. Items of any other type are ignored, and
 * some paths log an analytics event before the screen opens.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Row;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.type.Option;
import cn.com.obvotor.support.util.AnalyticsUtils;

import java.io.Serializable;

class MainItemClickListener implements OnItemClickedListener {

    final MainFragment fragment;

    MainItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(Object item, Row row) {
        if (item instanceof GameInfo) {
            // row.getId() values 0, 1 and 2 report the recommend, local and ranking paths. Only
            // recommend and ranking also log the item position. Any other value opens the detail
            // screen without reporting a path.
            if (row.getId() == 0L) {
                GameDetailActivity.reportViewPath(fragment.getActivity(), "recommend");
                AnalyticsUtils.logEventWithParam(fragment.getActivity(), "view_game_detail",
                        "recommend_index", String.valueOf(((GameInfo) item).getPosition()));
            } else if (row.getId() == 1L) {
                GameDetailActivity.reportViewPath(fragment.getActivity(), "local");
            } else if (row.getId() == 2L) {
                GameDetailActivity.reportViewPath(fragment.getActivity(), "ranking");
                AnalyticsUtils.logEventWithParam(fragment.getActivity(), "view_game_detail",
                        "ranking", String.valueOf(((GameInfo) item).getPosition()));
            }
            // The detail screen opens for every GameInfo, whichever row it came from; only the
            // reported path differs.
            GameDetailActivity.start(fragment.getActivity(), ((GameInfo) item).getGame());
        } else if (item instanceof Special) {
            Intent intent = new Intent(fragment.getActivity(), GameSpecialActivity.class);
            // The Special goes into the Intent whole, as a Serializable, under the key object.
            intent.putExtra("object", (Serializable) item);
            fragment.startActivity(intent);
        } else if (item instanceof Category) {
            Intent intent = new Intent(fragment.getActivity(), GameCategoryActivity.class);
            intent.putExtra("object", (Serializable) item);
            fragment.startActivity(intent);
        } else if (item instanceof Option) {
            // Option ids other than 0, 1 and 2 fall through with no action.
            switch (((Option) item).id) {
                case 0:
                    AnalyticsUtils.logEvent(fragment.getActivity(), "bind_account");
                    fragment.startActivity(new Intent(fragment.getActivity(), AccountManageActivity.class));
                    break;
                case 1:
                    // Bluetooth settings are opened by the fragment itself rather than by an
                    // Intent built here.
                    fragment.openBluetoothSettings();
                    break;
                case 2:
                    fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
                    break;
            }
        }
    }
}
