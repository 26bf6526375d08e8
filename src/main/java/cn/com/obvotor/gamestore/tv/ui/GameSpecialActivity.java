/*
 * Lists the games of one special, taken from the "object" intent extra, in the base gallery
 * layout, with the special's name and description and its cover as the background. Games cached
 * under "specials/<id>" are shown at once, and a loader then fetches fresh ones. showGames
 * displays and caches a non-empty result.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager.LoaderCallbacks;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ImageUrl;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.support.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameSpecialActivity extends BaseGalleryActivity {

    private Special special;

    private LoaderCallbacks<DataResponseList<Game>> loaderCallbacks = new SpecialGamesLoaderCallbacks(this);

    private void initViews() {
        Serializable serializable = getIntent().getSerializableExtra("object");
        // Any other extra leaves the page empty: no title, no data key and no load.
        if (serializable instanceof Special) {
            special = (Special) serializable;
            setTitleText(special.getName());
            setDescription(special.getDesc());
            loadBackground(ImageUrl.toTinyUrl(special.getCoverUrl()));
            dataKey = "specials/" + special.getId();
            loadGames();
        }
    }

    private void loadGames() {
        ArrayList<Game> cachedGames = loadCachedGames(dataKey);
        // With nothing cached, a loading state is shown. Otherwise the cached games fill the page
        // while the loader refreshes them.
        if (AppUtils.isEmpty(cachedGames)) {
            setLoadState(LoadState.LOADING);
        } else {
            updateGames(cachedGames, false);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("object", special);
        // restartLoader with id 0 drops any earlier loader under that id, so each call starts a
        // new fetch for this special.
        getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
    }

    @Override
    protected void openGameDetail(Game game) {
        super.openGameDetail(game);
        GameDetailActivity.reportViewPath(this, "special");
    }

    protected void showGames(List<Game> games) {
        // An empty result keeps whatever is already shown and cached, but still ends the loading
        // state as a success.
        if (!AppUtils.isEmpty(games)) {
            updateGames(games, false);
            cacheGames(dataKey, games);
        }

        setLoadState(LoadState.LOAD_SUCCESS);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setPageName("GameSpecialActivity");
        initViews();
    }
}
