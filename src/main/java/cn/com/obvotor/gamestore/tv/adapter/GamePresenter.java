/*
 * Creates focusable GameCardViews and fills them from either a plain Game or a GameInfo wrapper.
 * onBindView unwraps the GameInfo to its game for name and cover, then uses the wrapper alone for
 * the rank and the status icon, so a plain Game shows neither. A click listener is attached only
 * when one was set before binding.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.api.ImageUrl;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.widget.GameCardView;

/**
 * A game card for a Game (galleries, search) or a GameInfo (home rows), which adds the rank and a
 * status icon.
 */
public class GamePresenter extends Presenter {
    private OnItemClickedListener listener;

    public void setListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        GameCardView card = new GameCardView(parent.getContext());
        card.setFocusable(true);
        return card;
    }

    @Override
    public void onBindView(View view, Object item) {
        GameCardView card = (GameCardView) view;
        // Any item that is not a GameInfo is cast to Game.
        GameInfo info = item instanceof GameInfo ? (GameInfo) item : null;
        Game game = info != null ? info.getGame() : (Game) item;
        card.setName(game.getName());
        card.setCover(ImageUrl.toSmallUrl(game.getCoverUrl()));
        // The rank is hidden explicitly otherwise, since a recycled card may still show the rank
        // of the item it held before.
        if (info != null && info.isShowPosition()) {
            card.setPosition(info.getPosition());
        } else {
            card.hidePosition();
        }
        // 0 clears the icon, as for plain Game items.
        card.setStatusIcon(info != null ? statusIcon(info.getStatus()) : 0);
        if (listener != null) {
            // The bound item is passed as it is, so the listener gets a GameInfo still wrapped.
            card.setOnClickListener(new ItemClickListener(listener, item));
        }
    }

    /**
     * 0, no icon, for NORMAL and for games not installed or downloading.
     */
    private static int statusIcon(GameInfo.GameStatus status) {
        // Switching on a null enum throws NullPointerException, so null is turned into no icon
        // here first.
        if (status == null) {
            return 0;
        }
        switch (status) {
            case UPDATE:
                return R.drawable.ic_status_update;
            case DOWNLOADING:
                return R.drawable.ic_status_downloading;
            case DOWNLOAD_FINISH:
                return R.drawable.ic_status_finish;
            case DOWNLOAD_PAUSE:
                return R.drawable.ic_status_pause;
            case DOWNLOAD_FAIL:
                return R.drawable.ic_status_fail;
            default:
                return 0;
        }
    }
}
