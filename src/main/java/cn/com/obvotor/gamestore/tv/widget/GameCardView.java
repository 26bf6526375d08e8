/*
 * Game card on the shared BaseCardView frame. The constructor sizes and backs the card, then
 * inflates a cover image and a position badge into the container. Covers load through
 * ImageLoaderHelper's rounded-card display, and the status icon reuses the base class's icon view.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;

public class GameCardView extends BaseCardView {
    private ImageView coverView;
    private TextView positionView;

    public GameCardView(Context context) {
        super(context);
        Resources resources = getResources();
        setupLayout(resources.getDimensionPixelSize(R.dimen.game_card_width), resources.getDimensionPixelSize(R.dimen.game_card_height));

        setBackgroundResource(R.drawable.bg_game_card);

        View v = inflateContent(R.layout.item_game_card_view);
        if (v != null) {
            coverView = (ImageView) v.findViewById(R.id.ivCover);
            positionView = (TextView) v.findViewById(R.id.tvPosition);
            // The badge starts hidden so unranked cards show none; setPosition shows it and
            // hidePosition hides it again.
            positionView.setVisibility(View.GONE);
        }
    }

    public void hidePosition() {
        if (positionView != null)
            positionView.setVisibility(GONE);
    }

    public void setCover(String url) {
        if (coverView != null) {
            ImageLoaderHelper.getInstance().displayRoundCard(url, coverView);
        }
    }

    public void setPosition(int position) {
        if (positionView != null) {
            positionView.setVisibility(VISIBLE);
            // Shows the number as given, with no offset: position 3 displays "3".
            positionView.setText(String.valueOf(position));
        }
    }

    public void setPositionBg(int resId) {
        if (positionView != null) {
            positionView.setBackgroundResource(resId);
        }
    }

    public void setStatusIcon(int id) {
        if (iconView != null) {
            iconView.setImageResource(id);
        }
    }
}
