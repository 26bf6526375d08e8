/*
 * Screen tests for the home screen: its rows from the server and then from cache, the local-games
 * row, rendering and clicks, D-pad focus, the card animation, paging, load failure, the silent
 * update check, the gamepad item and package and download broadcasts.
 * MainFragment.getRowAdapter(index, false) gives a row's adapter, or null for a row with nothing
 * to show; by these tests row 0 holds recommendations, 1 local games, 2 top games, 3 specials, 4
 * categories and 5 three items including gamepad and About. findGrids collects the rendered
 * HorizontalGridViews in view order; with the local row absent, grid 1 is the top-games row.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.type.GameInfo;

import com.obvotor.library.ngdsdownload.DownloadHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenTest extends ScreenTestCase {

    /**
     * Reads each item's game name in row order; every item must be a GameInfo.
     */
    static List<String> gameNames(ArrayObjectAdapter row) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < row.size(); i++) {
            names.add(((GameInfo) row.get(i)).getGame().getName());
        }
        return names;
    }

    @Test
    public void homeShowsTheServersRowsInOrderThenFromCache() throws Exception {
        MainFragment home = startHome();
        ArrayObjectAdapter recommend = home.getRowAdapter(0, false);
        assertEquals("[星际突击, 开心消消乐, 古堡迷踪, 极速赛车, 龙之谷传说]", gameNames(recommend).toString());
        // Positions count from 1, so the first recommended game carries 1.
        assertEquals(1, ((GameInfo) recommend.get(0)).getPosition());
        // With no game installed the local row has no adapter.
        assertNull(home.getRowAdapter(1, false));
        ArrayObjectAdapter top = home.getRowAdapter(2, false);
        assertEquals(20, top.size());
        assertEquals("星际突击", gameNames(top).get(0));
        // Top games show their positions; the 20th item carries 20.
        assertTrue(((GameInfo) top.get(19)).isShowPosition());
        assertEquals(20, ((GameInfo) top.get(19)).getPosition());
        assertEquals(2, home.getRowAdapter(3, false).size());
        assertEquals(3, home.getRowAdapter(4, false).size());
        assertEquals(3, home.getRowAdapter(5, false).size());

        // A second MainActivity reads the rows right after launch, so top games and specials must
        // come from what the first launch cached.
        MainActivity again = launch(MainActivity.class, null);
        MainFragment cached = (MainFragment) again.getFragmentManager().findFragmentById(R.id.main_fragment);
        assertEquals(gameNames(top), gameNames(cached.getRowAdapter(2, false)));
        assertEquals(2, cached.getRowAdapter(3, false).size());
    }

    @Test
    public void theLocalRowListsEveryInstalledGameThoughNoneWasOpenedFromTheStore() throws Exception {
        // Installs the packages of listed games 1 to 3 at version 1 without opening any from the
        // store; the local row must still list all three.
        for (long id = 1; id <= 3; id++) {
            installPackage(listedGame(id, null).getPackageName(), 1);
        }
        final MainFragment home = startHome();
        waitFor("the local row", () -> home.getRowAdapter(1, false) != null);
        assertEquals(3, home.getRowAdapter(1, false).size());
    }

    @Test
    public void homeRowsRenderTheirItemsAndAGameClickOpensItsDetail() throws Exception {
        MainFragment home = startHome();
        List<HorizontalGridView> grids = new ArrayList<HorizontalGridView>();
        findGrids(home.getView(), grids);
        // Five grids for the five non-empty rows, the local row being absent.
        assertEquals(5, grids.size());
        assertEquals(20, grids.get(1).getChildCount());
        // Clicking the first top-games card opens that game's detail, which then loads in full.
        grids.get(1).getChildAt(0).performClick();
        GameDetailActivity detail = launchStarted(GameDetailActivity.class);
        waitFor("the detail", () -> detail.gameDetail != null && detail.gameDetail.getIntro() != null);
        assertEquals("星际突击", detail.gameDetail.getName());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void theDpadShowsEveryRowOnScreenAndReachesTheSearchButton() throws Exception {
        MainFragment home = startHome();
        Activity activity = home.getActivity();
        List<HorizontalGridView> grids = new ArrayList<HorizontalGridView>();
        findGrids(home.getView(), grids);
        for (int i = 1; i < grids.size(); i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(grids.get(i).hasFocus());
            assertOnScreen(activity.getWindow().getCurrentFocus());
        }
        // One UP per grid climbs past the first row onto the search ImageButton.
        for (int i = 0; i < grids.size(); i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(activity.getWindow().getCurrentFocus() instanceof ImageButton);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        launchStarted(SearchActivity.class);
    }

    @Test
    public void aSelectedCardStopsShiningWhenTheHomeCloses() throws Exception {
        MainFragment home = startHome();
        List<HorizontalGridView> grids = new ArrayList<HorizontalGridView>();
        findGrids(home.getView(), grids);
        // A duration scale of 1 lets the animation started by selecting a card stay running, so it
        // can be counted.
        ValueAnimator.setDurationScale(1);
        grids.get(1).getChildAt(3).setSelected(true);
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        // Closing the home must end the selected card's shine animation.
        close(home.getActivity());
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void topGamesPageInAsTheSelectionNearsTheEnd() throws Exception {
        MainFragment home = startHome();
        List<HorizontalGridView> grids = new ArrayList<HorizontalGridView>();
        findGrids(home.getView(), grids);
        final HorizontalGridView top = grids.get(1);
        // Focusing item 10 of 20 loads nothing; item 16 brings 4 more, the last at position 24.
        top.getChildAt(10).requestFocus();
        ShadowLooper.idleMainLooper();
        assertEquals(20, top.getChildCount());
        top.getChildAt(16).requestFocus();
        waitFor("the next page", () -> top.getChildCount() == 24);
        assertEquals(24, ((GameInfo) home.getRowAdapter(2, false).get(23)).getPosition());
    }

    @Test
    public void aServerThatCannotBeReachedShowsLoadFailure() throws Exception {
        // Points the API at an address where no server is expected to answer; finally restores the
        // test server's URL.
        System.setProperty("gamestore.api.url", "http://127.0.0.1:9/v2");
        try {
            ApiClient.initWithOptions(null, null, false);
            launch(MainActivity.class, null);
            waitFor("the failure toast", () -> app.getString(R.string.load_failure).equals(ShadowToast.getTextOfLatestToast()));
            // Each of the five row loads fails on its own and shows its own toast.
            waitFor("a failure from each of the five loads", () -> ShadowToast.shownToastCount() == 5);
        } finally {
            System.setProperty("gamestore.api.url", server.apiUrl());
        }
    }

    @Test
    public void theUpdateIsCheckedSilentlyFiveSecondsAfterStart() throws Exception {
        startHome();
        // At 4 seconds nothing has started; at 5 seconds the check finds the server's newer
        // version and opens UpdateActivity without a toast.
        advanceClock(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        advanceClock(1000);
        Intent started = waitForStartedActivity("the update screen");
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectGamepadOpensBluetoothSettingsWhenThereIsAnAdapter() throws Exception {
        MainFragment home = startHome();
        MainItemClickListener click = new MainItemClickListener(home);
        // Item 1 of row 5 opens Bluetooth settings while an adapter exists, and toasts
        // can_not_support_bluetooth_device once none is supported.
        click.onItemClicked(home.getRowAdapter(5, false).get(1), null);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStartedActivity().getAction());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        click.onItemClicked(home.getRowAdapter(5, false).get(1), null);
        assertEquals(app.getString(R.string.can_not_support_bluetooth_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageAndDownloadBroadcastsKeepTheLocalRowInStep() throws Exception {
        final MainFragment home = startHome();
        Game sudoku = ApiClient.getApi().searchGames("sudoku", 0, 20).getData().get(0);
        // Starts the download through the background service; once the local row shows
        // DOWNLOAD_FINISH, an install intent has been started.
        backgroundService.installGame(sudoku);
        waitFor("the finished download in the local row", () -> home.getRowAdapter(1, false) != null
                && ((GameInfo) home.getRowAdapter(1, false).get(0)).getStatus() == GameInfo.GameStatus.DOWNLOAD_FINISH);
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        final DownloadHelper downloads = DownloadHelper.getInstance(app);
        File apk = new File(downloads.getFilePath(sudoku.getDownloadUrl()));

        // After package-added, the main looper and 2 seconds on the clock, the download row and
        // APK are deleted while the local row keeps the game as installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sudoku")));
        ShadowLooper.idleMainLooper();
        advanceClock(2000);
        assertNull(downloads.getDownloadInfo(sudoku.getDownloadUrl()));
        assertFalse(apk.exists());
        assertEquals("[数独大师]", gameNames(home.getRowAdapter(1, false)).toString());

        // Package-removed leaves no local game, so the row's adapter goes back to null.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sudoku")));
        ShadowLooper.idleMainLooper();
        assertNull(home.getRowAdapter(1, false));
    }

    /**
     * Walks the view tree depth first, adding grids in view order without looking inside them.
     */
    private static void findGrids(View view, List<HorizontalGridView> grids) {
        if (view instanceof HorizontalGridView) {
            grids.add((HorizontalGridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findGrids(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }
}
