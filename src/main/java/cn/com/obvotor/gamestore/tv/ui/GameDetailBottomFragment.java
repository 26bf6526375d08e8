/*
 * Shows a game's videos and screenshots in one horizontally scrolling, focus-highlighted row and
 * opens a full-screen viewer for the chosen item. onCreateView builds the grid. setupRows needs
 * that grid and fills a single adapter with the videos first and the screenshots after.
 * openImageBrowser relies on that order to turn a row position into a screenshot index. Clicks
 * reach the fragment through a GameDetailClickListener, which setupRows gives the presenter
 * together with the detail.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.api.type.GameDetail.Video;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.ScreenshotPresenter;
import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;

public class GameDetailBottomFragment extends Fragment {

    private HorizontalGridView gridView;

    /**
     * Holds the videos, then the screenshots. It is rebuilt on every setupRows call, so positions
     * looked up in openImageBrowser refer to the detail bound most recently.
     */
    private ArrayObjectAdapter rowsAdapter;

    void playVideo(Video video) {
        AnalyticsUtils.logEvent(getActivity(), "view_game_video");
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        // Only the video's source URL is passed to the player, under the "url" extra.
        intent.putExtra("url", video.getSrcUrl());
        startActivity(intent);
    }

    final void openImageBrowser(Object item, GameDetail detail) {
        AnalyticsUtils.logEvent(getActivity(), "view_game_screenshot");
        int index = rowsAdapter.indexOf(item);
        // videos come before the screenshots in the row
        if (!AppUtils.isEmpty(detail.getVideos())) {
            // Example: with two videos and three screenshots, the second screenshot sits at row
            // position 3, and 3 - 2 = 1 is its index in getScreenshots().
            index -= detail.getVideos().size();
        }
        Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
        intent.putStringArrayListExtra("images", detail.getScreenshots());
        intent.putExtra("index", index);
        startActivity(intent);
    }

    void setupRows(GameDetail detail) {
        ScreenshotPresenter presenter = new ScreenshotPresenter();
        presenter.setListener(new GameDetailClickListener(this, detail));
        rowsAdapter = new ArrayObjectAdapter(presenter);
        // Both lists are inserted at position 0, so the videos, added second, end up in front of
        // the screenshots.
        if (!AppUtils.isEmpty(detail.getScreenshots())) {
            rowsAdapter.addAll(0, detail.getScreenshots());
        }
        if (!AppUtils.isEmpty(detail.getVideos())) {
            rowsAdapter.addAll(0, detail.getVideos());
        }

        ItemBridgeAdapter adapter = new ItemBridgeAdapter();
        adapter.setAdapter(rowsAdapter);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, 2);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        gridView = new HorizontalGridView(getActivity());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setFocusable(true);
        int startPadding = getResources().getDimensionPixelOffset(R.dimen.main_margin_left);
        int endPadding = getResources().getDimensionPixelOffset(R.dimen.main_margin_right);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.margin_medium);
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.margin_mini);
        gridView.setRowHeight(LayoutParams.WRAP_CONTENT);
        gridView.setPadding(startPadding, topPadding, endPadding, bottomPadding);
        // Clipping is turned off so an item drawn beyond its slot, such as while highlighted, is
        // not cut off at the grid or padding edge.
        gridView.setClipChildren(false);
        gridView.setClipToPadding(false);
        return gridView;
    }
}
