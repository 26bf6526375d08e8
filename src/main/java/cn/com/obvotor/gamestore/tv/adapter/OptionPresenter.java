/*
 * Builds focusable OptionCardViews and fills each one with an Option's icon resource and title.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.tv.type.Option;
import cn.com.obvotor.gamestore.tv.widget.OptionCardView;

/**
 * A settings card with the option's icon and title.
 */
class OptionPresenter extends Presenter {
    @Override
    public View onCreateView(ViewGroup parent) {
        OptionCardView card = new OptionCardView(parent.getContext());
        card.setFocusable(true);
        return card;
    }

    @Override
    public void onBindView(View view, Object item) {
        OptionCardView card = (OptionCardView) view;
        Option option = (Option) item;
        // Only icon and title are shown; the id stays on the item for whoever handles the click.
        card.setIcon(option.icon);
        card.setName(option.title);
    }
}
