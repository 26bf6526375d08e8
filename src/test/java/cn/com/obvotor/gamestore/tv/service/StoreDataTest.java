/*
 * Tests for the service layer's stored data: the token loader, the installed-games loader with its
 * most-recently-used order, and the per-key string cache. Each test works against the app and
 * server inherited from AppTestCase and the AppPrefs singleton, so preferences set in one step are
 * read by the next loader built on the same app. Installed-game results are turned into "package
 * status" strings, so a whole ordering can be checked in one assertion.
 */
package cn.com.obvotor.gamestore.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.gamestore.tv.AppTestCase;
import cn.com.obvotor.gamestore.tv.download.CacheHelper;
import cn.com.obvotor.gamestore.tv.type.GameInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StoreDataTest extends AppTestCase {

    @Test
    public void aStoredTokenThatDoesNotExpireComesBackWithoutACall() {
        // Points the API at an address where no server is expected to answer, so the token can
        // only come from preferences; the finally block puts back the test server's URL for the
        // tests that follow.
        System.setProperty("gamestore.api.url", "http://127.0.0.1:9/v2");
        try {
            // Reinitialises ApiClient after the property change, so any request the loader made
            // would go to the unreachable address.
            ApiClient.initWithOptions(null, null, false);
            // An expires_in of 0 is the case under test: the loader must hand this token back as
            // stored, with access and refresh tokens unchanged.
            AppPrefs.getInstance().setToken("{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":0}");
            DataResponse<Token> loaded = new TokenLoader(app).loadToken();
            assertEquals("a1", loaded.getData().getAccessToken());
            assertEquals("r1", loaded.getData().getRefreshToken());

            // Setting null leaves an empty string in preferences, and with nothing stored the
            // loader returns null rather than a response.
            AppPrefs.getInstance().setToken(null);
            assertEquals("", AppPrefs.getInstance().getToken());
            assertNull(new TokenLoader(app).loadToken());
        } finally {
            System.setProperty("gamestore.api.url", server.apiUrl());
        }
    }

    /**
     * Lists installed games in the loader's order as "package status", e.g. "com.example.sudoku
     * NORMAL".
     */
    private List<String> localGames() {
        List<String> result = new ArrayList<String>();
        for (GameInfo info : new InstalledGamesLoader(app).loadInstalledGames()) {
            result.add(info.getGame().getPackageName() + " " + info.getStatus());
        }
        return result;
    }

    @Test
    public void gamesUsedLastComeFirstInTheLocalGames() throws Exception {
        // Going by the expected strings, sudoku installed at version 10 shows NORMAL and
        // happymatch at version 20 shows UPDATE.
        installPackage("com.example.sudoku", 10);
        installPackage("com.example.happymatch", 20);
        AppPrefs.getInstance().addGameOrder("com.example.sudoku");
        // The short sleep makes each recorded use later than the one before, so the two entries
        // cannot tie when sorted by last use.
        Thread.sleep(5);
        AppPrefs.getInstance().addGameOrder("com.example.happymatch");
        assertEquals("[com.example.happymatch UPDATE, com.example.sudoku NORMAL]", localGames().toString());
        Thread.sleep(5);
        // Recording sudoku again moves it to the front without adding a second entry, so the order
        // list still holds two.
        AppPrefs.getInstance().addGameOrder("com.example.sudoku");
        assertEquals(2, AppPrefs.getInstance().getGameOrders().size());
        assertEquals("[com.example.sudoku NORMAL, com.example.happymatch UPDATE]", localGames().toString());
        AppPrefs.getInstance().removeGameOrder("com.example.sudoku");
        assertEquals(1, AppPrefs.getInstance().getGameOrders().size());
    }

    @Test
    public void theLocalGamesLoaderKeepsItsShownListOnACancelAndLoadsAfreshAfterAReset() throws Exception {
        installPackage("com.example.sudoku", 10);
        InstalledGamesLoader loader = new InstalledGamesLoader(app);
        final List<List<GameInfo>> delivered = new ArrayList<List<GameInfo>>();
        // The listener keeps every delivered list, so the test can count deliveries and keep a
        // reference to the first one.
        loader.registerListener(0, (l, data) -> delivered.add(data));
        loader.startLoading();
        waitFor("the local games", () -> delivered.size() == 1);
        List<GameInfo> shown = delivered.get(0);
        // Cancelling with a freshly loaded result must not alter the list already delivered; the
        // earlier reference still holds one game.
        loader.onCanceled(loader.loadInstalledGames());
        assertEquals(1, shown.size());

        // After reset, startLoading runs a new load that delivers a second list.
        loader.reset();
        loader.startLoading();
        waitFor("a fresh load", () -> delivered.size() == 2);
        assertEquals(1, delivered.get(1).size());
    }

    @Test
    public void theCacheKeepsStringsPerKey() {
        CacheHelper.putCachedString(app, "specials/12", "[1]");
        CacheHelper.putCachedString(app, "games", "[2]");
        // Keys are independent: removing "specials/12" leaves "games", and only clearCache drops
        // every key.
        assertEquals("[1]", CacheHelper.getCachedString(app, "specials/12"));
        CacheHelper.removeCachedString(app, "specials/12");
        assertNull(CacheHelper.getCachedString(app, "specials/12"));
        assertEquals("[2]", CacheHelper.getCachedString(app, "games"));
        CacheHelper.clearCache(app);
        assertNull(CacheHelper.getCachedString(app, "games"));
    }
}
