/*
 * Screen tests for the About screen and the screens it opens: the update check, the update
 * download and the help page. openAbout reaches About as a user does, by clicking an item of home
 * row 5 and launching the activity that click started; clickOption presses an entry of a screen's
 * option list by position. The update tests rely on the test server offering a newer version than
 * the installed one, and raise the installed versionCode to make the app current.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v17.leanback.widget.VerticalGridView;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends ScreenTestCase {

    private AboutActivity openAbout() throws Exception {
        MainFragment home = startHome();
        // Item 2 of row 5 is the About entry; the click listener is called directly, with null for
        // the row argument.
        new MainItemClickListener(home).onItemClicked(home.getRowAdapter(5, false).get(2), null);
        return launchStarted(AboutActivity.class);
    }

    private static void clickOption(Activity activity, int index) {
        ((VerticalGridView) activity.findViewById(R.id.layoutOption)).getChildAt(index).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private UpdateActivity openUpdate() throws Exception {
        // Option 0 is the update check; with a newer version on the server it starts
        // UpdateActivity, whose intent is then launched.
        clickOption(openAbout(), 0);
        Intent started = waitForStartedActivity("the update screen");
        return launch(UpdateActivity.class, started);
    }

    @Test
    public void checkUpdateOpensTheUpdateWhenTheServerHasANewerVersion() throws Exception {
        UpdateActivity update = openUpdate();
        assertEquals("V1.1\n修复已知问题，优化下载速度", text(update, R.id.tvContent));
        assertTrue(update.downloadUrl.endsWith("/files/upgrade_cn.com.obvotor.gamestore.tv_2.apk"));
    }

    @Test
    public void checkUpdateSaysTheAppIsLatestWhenItIs() throws Exception {
        // Raising the installed versionCode to 2 makes the app match the server's version, so the
        // check ends in the "latest" toast instead of the update screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity about = openAbout();
        // Only versionCode was changed, so the label still shows the version name 1.0.
        assertEquals("当前版本：1.0", text(about, R.id.tvVersion));
        clickOption(about, 0);
        waitFor("the toast", () -> app.getString(R.string.check_update_is_latest).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUpdateDownloadsWithProgressThenInstalls() throws Exception {
        final UpdateActivity update = openUpdate();
        clickOption(update, 0);
        Intent started = waitForStartedActivity("the install");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(update.getApkFile().getPath(), started.getData().getPath());
        // 160 * 1024 bytes is the whole update file as served; a finished download must be exactly
        // that long.
        assertEquals(160 * 1024, update.getApkFile().length());
        assertEquals(app.getString(R.string.finish_download), text(update, R.id.tvTip));
    }

    @Test
    public void backTwiceStopsTheUpdateDownload() throws Exception {
        final UpdateActivity update = openUpdate();
        advanceClock(4000);
        clickOption(update, 0);
        waitFor("the download to start", () -> update.downloading);
        // The first back press only warns with a toast and leaves the screen open; the second
        // finishes it and stops the download.
        update.onBackPressed();
        assertEquals(app.getString(R.string.press_back_again_to_stop_update), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        update.onBackPressed();
        assertTrue(update.isFinishing());
        waitFor("the download to stop", () -> !update.downloading);
        // A file shorter than 160 * 1024 bytes shows the transfer was cut before its end.
        assertTrue(update.getApkFile().length() < 160 * 1024);
    }

    @Test
    public void helpLoadsItsPageBehindALoadingDialog() throws Exception {
        clickOption(openAbout(), 1);
        HelpActivity help = launchStarted(HelpActivity.class);
        WebView web = (WebView) help.findViewById(R.id.webView);
        // The WebView loads the help page while a loading dialog shows, and the client's
        // onPageFinished dismisses it.
        assertEquals("http://www.vendor.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.vendor.example/");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A load error reported to the WebViewClient is shown as the load_failure toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://www.vendor.example/");
        assertEquals(app.getString(R.string.load_failure), ShadowToast.getTextOfLatestToast());
    }
}
