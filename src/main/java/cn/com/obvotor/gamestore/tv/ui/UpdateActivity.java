/*
 * Update screen that shows the text from the "content" extra with two options,
 * download-then-update and cancel, which UpdateOptionListener handles. startDownload swaps the
 * text for a progress bar and runs DownloadTask on a new thread. Progress comes back through
 * updateProgress and the outcome through onDownloadResult. On success, the file named after this
 * app's package in the download directory is installed. During a download, back needs a second
 * press within 3.5 seconds to leave.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends OptionItemActivity {

    String downloadUrl;
    boolean downloading = false;
    /**
     * Set by onDownloadResult to the outcome of the last download.
     */
    boolean downloadSucceeded = false;
    /**
     * Set true when a second back press during a download closes the screen, just before finish.
     */
    boolean exitRequested = false;

    private TextView tipView;
    private ProgressBar progressBar;
    private TextView contentView;
    /**
     * Uptime in milliseconds of the last single back press during a download; 0 until the first
     * one.
     */
    private long lastBackTime = 0;
    Handler handler = new UpdateHandler(this);

    private void initViews() {
        setTitle(getString(R.string.check_update));
        View view = inflateContent(R.layout.layout_update);

        tipView = (TextView) view.findViewById(R.id.tvTip);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        progressBar = (ProgressBar) view.findViewById(R.id.pbDownload);

        setOptionItems(new String[]{getString(R.string.download_then_update), getString(R.string.cancel_update)});
        setOptionListener(new UpdateOptionListener(this));
    }

    HttpURLConnection createConnection(String path) throws IOException {
        // A malformed path or a failure to open throws IOException, since MalformedURLException is
        // a subclass of it.
        HttpURLConnection conn = (HttpURLConnection)(new URL(path)).openConnection();
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        // Connecting and reading each time out after 10 seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        return conn;
    }

    /**
     * Reads the "url" and "content" extras. With no "url", startDownload never starts a download.
     */
    private void initData() {
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra("url");
        String content = intent.getStringExtra("content");
        contentView.setText(content);
    }

    void onDownloadResult(boolean result) {
        downloadSucceeded = result;
        // On success the options shrink to a single install item and installation starts at once;
        // on failure only a toast shows and the downloading option stays.
        if (result) {
            tipView.setText(R.string.finish_download);
            progressBar.setVisibility(View.GONE);
            setOptionItems(new String[]{getString(R.string.install)});
            installApk();
        } else {
            AppUtils.showToast(this, R.string.download_error);
        }
    }

    final void startDownload() {
        if (downloadUrl != null) {
            prepareDownload();
            // The download runs off the UI thread.
            new Thread(new DownloadTask(this)).start();
        }
    }

    final void updateProgress(int progress) {
        // Clamps to 0..100: -5 shows 0 and 150 shows 100. With total fixed at 100, value equals
        // progress, so 42 shows 42 in the tip.
        if (progress <= 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        int total = 100;
        progressBar.setMax(total);
        progressBar.setProgress(progress);
        long value = progress * 100L / total;
        String tipStr = String.format(getString(R.string.download_progress), value);
        tipView.setText(tipStr);
    }

    private void prepareDownload() {
        updateProgress(0);
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        setOptionItems(new String[]{getString(R.string.downloading_tip)});
    }

    private void handleBackPress() {
        long now = SystemClock.uptimeMillis();
        // Example: a press at uptime 10000 after one at 7000 is 3000 ms later, within 3500, so the
        // screen exits; a press at 11000 after 7000 is 4000 ms later and only restarts the window.
        if (now - lastBackTime <= 3500) {
            exitRequested = true;
            finish();
        } else {
            lastBackTime = SystemClock.uptimeMillis();
            AppUtils.showToast(this, R.string.press_back_again_to_stop_update);
        }
    }

    final void installApk() {
        File apkFile = getApkFile();
        // Nothing happens when the file is missing or is a directory.
        if (apkFile.exists() && apkFile.isFile()) {
            AppUtils.installApk(this, apkFile);
        }
    }

    final File getApkFile() {
        File dir = FileUtils.getDownloadDir();
        // The APK path is the download directory plus this app's package name and .apk.
        return new File(dir, getPackageName() + ".apk");
    }

    @Override
    public void onBackPressed() {
        // Back behaves normally until downloading is set. After that it needs a double press.
        if (!downloading) {
            super.onBackPressed();
        } else {
            handleBackPress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UpdateActivity");

        // initViews binds contentView, which initData writes to, so this
        // order is required.
        initViews();
        initData();
    }
}
