/*
 * Option-sized card on the shared frame, holding one icon in its container that setIcon replaces.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import cn.com.obvotor.gamestore.tv.R;

public class OptionCardView extends BaseCardView {
    private ImageView contentIconView;

    public OptionCardView(Context context) {
        super(context);
        Resources resources = getResources();
        setupLayout(resources.getDimensionPixelSize(R.dimen.option_card_width), resources.getDimensionPixelSize(R.dimen.option_card_height));

        setBackgroundResource(R.drawable.bg_option_card_normal);

        View v = inflateContent(R.layout.item_option_card_view);
        if (v != null) {
            contentIconView = (ImageView) v.findViewById(R.id.ivIcon);

            // Reserves a bottom strip as tall as the unselected title inside the container. It
            // keeps that size when selection makes the title taller.
            setContainerPadding(0,0, 0, resources.getDimensionPixelSize(R.dimen.game_card_title_height));
        }
    }

    public void setIcon(int id){
        if(contentIconView != null)
            contentIconView.setImageResource(id);
    }

}
