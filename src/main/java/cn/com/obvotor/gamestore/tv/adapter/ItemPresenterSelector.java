/*
 * Chooses a card presenter for each home-row item by its type: Option gets the settings card,
 * Special and Category get the cover card, and everything else gets the game card. One instance of
 * each presenter serves every item this selector handles.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.tv.type.Option;

/**
 * Presenters of the home rows: games, specials and categories, and settings options.
 */
public class ItemPresenterSelector extends PresenterSelector {
    private final Presenter gamePresenter = new GamePresenter();
    private final Presenter coverPresenter = new CoverPresenter();
    private final Presenter optionPresenter = new OptionPresenter();

    @Override
    public Presenter getPresenter(Object item) {
        if (item instanceof Option) {
            return optionPresenter;
        }
        if (item instanceof Special || item instanceof Category) {
            return coverPresenter;
        }
        // The fallback covers both Game and GameInfo, which GamePresenter tells apart.
        return gamePresenter;
    }
}
