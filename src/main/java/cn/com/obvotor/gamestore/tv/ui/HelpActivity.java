/*
 * Shows a help page in an HTML5WebView, with a progress dialog while it loads. loadPage starts a
 * load only when none is running and more than 1000 ms have passed since the last start; it then
 * marks the page as loading and starts a countdown thread. handleLoadState switches the dialog and
 * the loading flag. The web view client, the handler and the countdown all receive this activity.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebViewClient;

import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.GamepadActivity;
import cn.com.obvotor.support.component.HTML5WebView;
import cn.com.obvotor.support.util.AppUtils;

public class HelpActivity extends GamepadActivity {

    private HTML5WebView webView;

    private String url;

    private ProgressDialog progressDialog;

    /**
     * volatile so that a change is seen across threads; startTimeout runs its countdown on a
     * separate thread.
     */
    volatile boolean loading = false;

    /**
     * Starts at 0, so the first loadPage call always passes the 1000 ms check.
     */
    private long lastLoadTime = 0;

    Handler handler = new HelpHandler(this);

    private WebViewClient webViewClient = new HelpWebViewClient(this);

    private void initViews() {
        webView = (HTML5WebView) findViewById(R.id.webView);
        webView.setWebViewClient(webViewClient);
    }

    private void startTimeout(int timeout) {
        new Thread(new HelpCountdown(this, timeout)).start();
    }

    void handleLoadState(LoadState state) {
        switch (state) {
            case LOADING:
                loading = true;
                showLoading();
                break;
            // No break: a failure shows a toast and then, like every other non-loading state,
            // clears loading and hides the dialog.
            case LOAD_FAILURE:
                AppUtils.showToast(this, R.string.load_failure);
            default:
                loading = false;
                hideLoading();
                break;
        }
    }

    private void initData() {
        url = "http://www.vendor.example/";
        loadPage();
    }

    private void loadPage() {
        if (!loading && (System.currentTimeMillis() - lastLoadTime > 1000)) {
            handleLoadState(LoadState.LOADING);
            lastLoadTime = System.currentTimeMillis();
            webView.loadUrl(url);
            startTimeout(60);
        }
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showLoading() {
        // The dialog is created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = AppUtils.createProgressDialog(this, getString(R.string.loading));
        }

        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("HelpActivity");
        setContentView(R.layout.activity_help);
        // Must run first: loadPage uses webView, which is only found there.
        initViews();
        initData();
    }
}
