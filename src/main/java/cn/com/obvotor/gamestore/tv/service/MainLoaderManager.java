/*
 * Starts the main fragment's data loads through the fragment's LoaderManager, one loader id per
 * kind of data: 0 home games, 1 installed games, 2 paged games, 3 specials, 4 categories. Each
 * callbacks object is created once in the constructor and reads the fragment back through this
 * manager. Every load uses restartLoader, so calling a load method again drops any loader already
 * running under that id and fetches fresh data.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.ui.MainFragment;

import java.util.List;

public class MainLoaderManager {
    /**
     * Package-private so the callbacks can reach the fragment.
     */
    MainFragment fragment;

    private LoaderManager.LoaderCallbacks<DataResponseList<GameInfo>> pagedGamesCallbacks;
    private LoaderManager.LoaderCallbacks<DataResponseList<GameInfo>> homeGamesCallbacks;
    private LoaderManager.LoaderCallbacks<List<GameInfo>> gameListCallbacks;
    private LoaderManager.LoaderCallbacks<DataResponseList<Special>> specialsCallbacks;
    private LoaderManager.LoaderCallbacks<DataResponseList<Category>> categoriesCallbacks;

    public MainLoaderManager(MainFragment fragment) {
        this.fragment = fragment;
        pagedGamesCallbacks = new GameListLoaderCallbacks(this);
        homeGamesCallbacks = new HomeGamesLoaderCallbacks(this);
        gameListCallbacks = new GameInfoListLoaderCallbacks(this);
        specialsCallbacks = new SpecialLoaderCallbacks(this);
        categoriesCallbacks = new CategoryLoaderCallbacks(this);
    }

    public void loadHomeGames() {
        fragment.getLoaderManager().restartLoader(0, null,
                homeGamesCallbacks);
    }

    public void loadGamesPage(int pageNo, int pageSize) {
        final Bundle args = new Bundle();
        // The page number itself is stored under "offset", and pageSize under "limit"; for page 3
        // with size 20, offset is 3, not 60.
        args.putInt("offset", pageNo);
        args.putInt("limit", pageSize);
        fragment.getLoaderManager().restartLoader(2, args, pagedGamesCallbacks);
    }

    public void loadGameList() {
        fragment.getLoaderManager().restartLoader(1, null, gameListCallbacks);
    }

    public void loadSpecials() {
        fragment.getLoaderManager().restartLoader(3, null, specialsCallbacks);
    }

    public void loadCategories() {
        fragment.getLoaderManager().restartLoader(4, null,
                categoriesCallbacks);
    }
}
