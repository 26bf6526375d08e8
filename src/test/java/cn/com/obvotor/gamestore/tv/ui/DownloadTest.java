/*
 * Screen tests for game downloads started from the detail screen: install, unpacking a resource
 * package, the MD5 check, pause and resume, remove, cancel, and a pause pressed while the download
 * still waits. Each test takes a game from the server list with listedGame, opens its detail and
 * clicks actions by label. DownloadHelper keeps one row per download URL, read by row; its status
 * and file path are checked against the file on disk and against the install intent the app
 * starts.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;

import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.DownloadInfo;
import com.obvotor.library.ngdsdownload.download.Downloader;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadTest extends ScreenTestCase {

    private static String text(GameDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Looks the row up by download URL; it is null before the library records the download and
     * after it is removed or cancelled.
     */
    private DownloadInfo row(Game game) {
        return DownloadHelper.getInstance(app).getDownloadInfo(game.getDownloadUrl());
    }

    /**
     * Checks both the VIEW action and the APK MIME type, so any other started activity fails the
     * test here.
     */
    private Intent waitForInstallIntent() throws Exception {
        Intent started = waitForStartedActivity("the install intent");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        return started;
    }

    @Test
    public void installDownloadsTheApkChecksItAndInstallsIt() throws Exception {
        final Game game = listedGame(1, null);
        GameDetailActivity detail = openDetail(game);
        clickAction(detail, R.string.install);
        Intent install = waitForInstallIntent();
        assertEquals(DownloadHelper.STATUS_SUCCESSFUL, row(game).getStatus());
        File apk = new File(install.getData().getPath());
        // The installed file is the library's own download file, at the full length the game
        // lists.
        assertEquals(game.getDownloadLength(), apk.length());
        assertEquals(row(game).getFilePath(), apk.getPath());
    }

    @Test
    public void aResourcePackageIsUnpackedAndItsApkInstalled() throws Exception {
        Game game = listedGame(2, null);
        clickAction(openDetail(game), R.string.install);
        Intent install = waitForInstallIntent();
        // For game 2 the install intent points at the APK inside the unpacked package directory,
        // and its data file lands on external storage.
        assertTrue(install.getData().getPath().endsWith("com.example.castlequest_3/com.example.castlequest.apk"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.example.castlequest/data.bin").isFile());
    }

    @Test
    public void aWrongMd5FailsTheDownload() throws Exception {
        // The MD5 given here cannot match the served file, so the check after download fails the
        // row, a download_error toast shows and nothing is installed.
        final Game game = listedGame(3, "0123456789abcdef0123456789abcdef");
        clickAction(openDetail(game), R.string.install);
        waitFor("the failure", () -> row(game).getStatus() == DownloadHelper.STATUS_FAILED);
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPausedDownloadResumesToTheEndAndARemovedOneIsGone() throws Exception {
        final Game game = listedGame(4, null);
        GameDetailActivity detail = openDetail(game);
        clickAction(detail, R.string.install);
        // Waits for the row to exist and run; the null check guards the time before the library
        // records it.
        waitFor("the download to run", () -> row(game) != null && row(game).getStatus() == DownloadHelper.STATUS_RUNNING);
        assertEquals(app.getString(R.string.download_status_running), text(detail, R.id.tvStatus));
        clickAction(detail, R.string.pause_download);
        waitFor("the pause", () -> row(game).getStatus() == DownloadHelper.STATUS_PAUSED);
        final File file = new File(row(game).getFilePath());
        // A file shorter than the listed length shows the pause took effect mid-transfer; resume
        // must then carry it to full length.
        assertTrue(file.length() < game.getDownloadLength());
        clickAction(detail, R.string.resume_download);
        waitForInstallIntent();
        assertEquals(game.getDownloadLength(), file.length());

        // Remove deletes both the row and the file at once, with no wait.
        clickAction(detail, R.string.remove_download);
        assertNull(row(game));
        assertFalse(file.exists());
    }

    @Test
    public void aPausePressedWhileTheDownloadWaitsHolds() throws Exception {
        final Game game = listedGame(6, null);
        final GameDetailActivity detail = openDetail(game);
        // holdFiles keeps the server from sending files, so the download stays pending while its
        // status is checked; releaseFiles in finally lets it go on even if that wait fails.
        server.holdFiles();
        try {
            clickAction(detail, R.string.install);
            waitFor("the waiting download", () -> app.getString(R.string.download_status_pending).equals(text(detail, R.id.tvStatus)));
        } finally {
            server.releaseFiles();
        }
        // The download starts; what it tells the main thread waits there behind the pause.
        for (int i = 0; i < 2000 && Downloader.getInstance().getDownloadSize(game.getDownloadUrl()) == 0; i++) {
            Thread.sleep(5);
        }
        clickAction(detail, R.string.pause_download);
        waitFor("the pause", () -> app.getString(R.string.download_status_paused).equals(text(detail, R.id.tvStatus)));
        // Longer than the whole download takes.
        Thread.sleep(1000);
        // Runs the progress and completion messages queued on the main looper; after all of them
        // the row must still be paused, part-written and not installed.
        ShadowLooper.idleMainLooper();
        assertEquals(DownloadHelper.STATUS_PAUSED, row(game).getStatus());
        assertTrue(new File(row(game).getFilePath()).length() < game.getDownloadLength());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCancelledDownloadLeavesNeitherRowNorFile() throws Exception {
        final Game game = listedGame(5, null);
        final GameDetailActivity detail = openDetail(game);
        clickAction(detail, R.string.install);
        waitFor("the download to run", () -> row(game) != null && row(game).getStatus() == DownloadHelper.STATUS_RUNNING);
        File file = new File(row(game).getFilePath());
        // Cancel removes row and file at once, and the actions go back to install and keymap.
        clickAction(detail, R.string.cancel_download);
        assertNull(row(game));
        assertFalse(file.exists());
        waitFor("the install action", () -> actionLabels(detail).toString().equals("[安装, 按键说明]"));
    }
}
