/*
 * Fills a GameCardView, made by GamePresenter, with the name and small cover url of a Special or a
 * Category instead of a game.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.view.View;

import cn.com.obvotor.gamestore.api.ImageUrl;
import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.tv.widget.GameCardView;

/**
 * A game's card with the name and cover of a Special or a Category.
 */
class CoverPresenter extends GamePresenter {
    @Override
    public void onBindView(View view, Object item) {
        GameCardView card = (GameCardView) view;
        // Any item that is not a Special is cast to Category, so other types would throw
        // ClassCastException; no click listener is attached here.
        if (item instanceof Special) {
            card.setName(((Special) item).getName());
            card.setCover(ImageUrl.toSmallUrl(((Special) item).getCoverUrl()));
        } else {
            card.setName(((Category) item).getName());
            card.setCover(ImageUrl.toSmallUrl(((Category) item).getCoverUrl()));
        }
    }
}
