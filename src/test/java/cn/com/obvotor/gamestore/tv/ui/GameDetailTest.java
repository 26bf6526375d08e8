/*
 * Screen tests for the game detail screen: the fields shown, actions that follow the game's
 * installed state, broadcasts that arrive early, a failed load, run and uninstall, the keymap,
 * screenshots and the video player. Each test opens a detail for a game from the server list, then
 * checks views by id or clicks actions by label through the ScreenTestCase helpers. Installed
 * state is set up through Robolectric's package manager, and media through ShadowMediaPlayer, so
 * no real game or video is needed.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


public class GameDetailTest extends ScreenTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The bottom row is the view of the detail's bottom fragment; by the tests below, item 0 opens
     * the video and item 3 a screenshot.
     */
    private View bottomRowItem(GameDetailActivity detail, int index) {
        View bottom = detail.getFragmentManager().findFragmentById(R.id.game_detail_bottom_fragment).getView();
        return ((HorizontalGridView) bottom).getChildAt(index);
    }

    /**
     * Installs a package and registers a MAIN/LAUNCHER activity for it, so the detail can find
     * something to start; installPackage alone gives no launcher, as the test without one shows.
     */
    private void installWithLauncher(String packageName, int versionCode) throws Exception {
        installPackage(packageName, versionCode);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void detailShowsTheGameItsMediaAndTheActionsOfItsState() throws Exception {
        GameDetailActivity detail = openDetail(listedGame(1, null));
        View root = detail.getWindow().getDecorView();
        assertEquals("星际突击", text(root, R.id.tvName));
        assertEquals("动作冒险", text(root, R.id.tvCategory));
        assertEquals("星云工作室", text(root, R.id.tvCompany));
        assertEquals("1.2.0", text(root, R.id.tvVersion));
        assertEquals("160.00K", text(root, R.id.tvLength));
        assertEquals("52100", text(root, R.id.tvDownloads));
        assertEquals("驾驶战机穿越小行星带，击退来袭的舰队。", text(root, R.id.tvIntro));
        assertEquals(4.5f, ((RatingBar) root.findViewById(R.id.rbStars)).getRating(), 0.01f);
        View bottom = detail.getFragmentManager().findFragmentById(R.id.game_detail_bottom_fragment).getView();
        // Four media items: one video followed by three screenshots.
        assertEquals(4, ((HorizontalGridView) bottom).getChildCount());
        // A game that is not installed offers install and keymap.
        assertEquals("[安装, 按键说明]", actionLabels(detail).toString());
    }

    @Test
    public void broadcastsBeforeTheDetailIsBoundChangeNothing() throws Exception {
        // Only create runs here, so the broadcasts below arrive before the detail is bound; they
        // must change nothing and must not fail the later lifecycle.
        ActivityController<GameDetailActivity> controller = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("object", listedGame(1, null))).create();
        final GameDetailActivity detail = controller.get();
        // A download broadcast for another game's URL and a package-added for another package.
        app.sendBroadcast(new Intent("com.obvotor.lib.download.action.download.running")
                .putExtra("com.obvotor.lib.download.url", "http://other.example/game.apk"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Delivers both broadcasts on the main looper before start and resume run.
        ShadowLooper.idleMainLooper();
        controller.start().postCreate(null).resume();
        waitFor("the detail", () -> detail.gameDetail != null && detail.gameDetail.getIntro() != null);
        assertEquals("[安装, 按键说明]", actionLabels(detail).toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedLoadShowsWhatTheListItemHad() throws Exception {
        // Replacing id 1 with 999 makes the detail request fail, so the screen keeps the list
        // item's fields, e.g. the name, and toasts load_failure.
        String json = new Gson().toJson(listedGame(1, null)).replace("\"id\":1,", "\"id\":999,");
        final GameDetailActivity detail = launch(GameDetailActivity.class,
                new Intent().putExtra("object", new Gson().fromJson(json, Game.class)));
        waitFor("the failure", () -> detail.gameDetail != null);
        assertEquals("星际突击", text(detail.getWindow().getDecorView(), R.id.tvName));
        assertEquals(app.getString(R.string.load_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstalledGameRunsOrUninstalls() throws Exception {
        // Game 3's package is installed with a launcher, so the actions become run, uninstall and
        // keymap.
        installWithLauncher("com.example.ninjarun", 5);
        GameDetailActivity detail = openDetail(listedGame(3, null));
        assertEquals("[启动, 卸载, 按键说明]", actionLabels(detail).toString());
        clickAction(detail, R.string.run);
        Intent run = nextStartedActivity();
        assertEquals("com.example.ninjarun.MainActivity", run.getComponent().getClassName());
        // Uninstall starts ACTION_DELETE with a "package:" URI naming the game's package.
        clickAction(detail, R.string.uninstall);
        Intent uninstall = nextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.ninjarun", uninstall.getDataString());

        // Once the package is gone, run finds nothing to start and toasts can_not_run.
        shadowOf(app.getPackageManager()).removePackage("com.example.ninjarun");
        clickAction(detail, R.string.run);
        assertEquals(app.getString(R.string.can_not_run), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runStartsNothingForAGameWithoutALauncherActivity() throws Exception {
        // Installed without a launcher: run starts no activity and the detail stays open.
        installPackage("com.example.ninjarun", 5);
        GameDetailActivity detail = openDetail(listedGame(3, null));
        clickAction(detail, R.string.run);
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void keymapListsTheKeysOrSaysThereAreNone() throws Exception {
        // Game 6 has four keys, each button showing the key's name then the key.
        GameDetailActivity detail = openDetail(listedGame(6, null));
        clickAction(detail, R.string.keymap);
        KeymapActivity keymap = launchStarted(KeymapActivity.class);
        assertEquals("街头格斗王 按键说明", text(keymap.getWindow().getDecorView(), R.id.tvTitle));
        VerticalGridView keys = (VerticalGridView) keymap.findViewById(R.id.layoutOption);
        assertEquals(4, keys.getChildCount());
        assertEquals("轻拳    X", ((Button) keys.getChildAt(0)).getText().toString());

        // Game 2 has no keymap, so the list holds a single button with no_keymap_desc.
        clickAction(openDetail(listedGame(2, null)), R.string.keymap);
        keys = (VerticalGridView) launchStarted(KeymapActivity.class).findViewById(R.id.layoutOption);
        assertEquals(1, keys.getChildCount());
        assertEquals(app.getString(R.string.no_keymap_desc), ((Button) keys.getChildAt(0)).getText().toString());
    }

    @Test
    public void aScreenshotOpensTheBrowserOnIt() throws Exception {
        GameDetailActivity detail = openDetail(listedGame(1, null));
        // Item 3 minus the one video is screenshot index 2, so the browser opens on page 2 of 3.
        bottomRowItem(detail, 3).performClick();
        ImageBrowserActivity browser = launchStarted(ImageBrowserActivity.class);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.vpImage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aVideoPlaysPausesSeeksAndHidesItsControls() throws Exception {
        GameDetailActivity detail = openDetail(listedGame(1, null));
        bottomRowItem(detail, 0).performClick();
        final VideoPlayerActivity player = launchStarted(VideoPlayerActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        String url = shadowOf(video).getVideoPath();
        assertTrue(url.endsWith("/files/video_1.mp4"));
        assertEquals(PlaybackState.PLAYING, player.playState);

        // ShadowMediaPlayer needs media info registered for the URL before prepare: a 60000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(url);
        media.prepare();
        // Fires the VideoView's prepared listener by hand with this prepared player, so the
        // activity has a 60 s source to seek in.
        shadowOf(video).getOnPreparedListener().onPrepared(media);
        // A right press seeks 3000 ms forward from 0.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3000, video.getCurrentPosition());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(3000, video.getCurrentPosition());

        // Each click on the video toggles between paused and playing.
        video.performClick();
        assertEquals(PlaybackState.PAUSED, player.playState);
        video.performClick();
        assertEquals(PlaybackState.PLAYING, player.playState);
        final View controls = player.findViewById(R.id.controllers);
        // While playing, the controls hide after a delay.
        waitFor("the controls to hide", () -> controls.getVisibility() == View.INVISIBLE);
    }
}
