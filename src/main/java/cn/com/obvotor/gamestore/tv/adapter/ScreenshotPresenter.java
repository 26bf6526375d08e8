/*
 * Builds focusable ScreenshotCardViews for a game's media row, where an item is either a
 * screenshot url string or a GameDetail.Video. A video shows its own screenshot with the play flag
 * set to true. When a listener has been set, a click reports the bound item itself, so the
 * receiver can tell a video from a picture.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.tv.widget.ScreenshotCardView;

/**
 * A screenshot (a String url), or a video's screenshot with the play icon.
 */
public class ScreenshotPresenter extends Presenter {
    private OnItemClickedListener listener;

    public void setListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        ScreenshotCardView card = new ScreenshotCardView(parent.getContext());
        card.setFocusable(true);
        return card;
    }

    @Override
    public void onBindView(View view, Object item) {
        ScreenshotCardView card = (ScreenshotCardView) view;
        // Any item that is not a Video is cast to String.
        if (item instanceof GameDetail.Video) {
            card.showScreenshot(((GameDetail.Video) item).getScreenshotUrl(), true);
        } else {
            card.showScreenshot((String) item, false);
        }
        if (listener != null) {
            card.setOnClickListener(new ItemClickListener(listener, item));
        }
    }
}
