/*
 * Checks the server for a newer app version on behalf of an activity and, when one exists, opens
 * UpdateActivity with its download URL and release text. Both check methods restart the same
 * loader id 0 with UpgradeLoaderCallbacks, which call back into handleUpgradeResponse or
 * onLoadFailure. A normal check shows a progress dialog and toasts when the app is already up to
 * date; a silent check shows neither.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.obvotor.gamestore.api.type.Upgrade;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.api.type.base.Meta;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.ui.UpdateActivity;
import cn.com.obvotor.support.util.AppUtils;

public class UpdateChecker {
    private ProgressDialog progressDialog;
    boolean silentCheck = false;

    private LoaderManager.LoaderCallbacks<DataResponse<Upgrade>> upgradeCallbacks;
    private LoaderManager.LoaderCallbacks<Meta> metaCallbacks;

    Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        upgradeCallbacks = new UpgradeLoaderCallbacks(this);
        metaCallbacks = new MetaLoaderCallbacks(this);
    }

    public void checkUpdate() {
        setLoadState(LoadState.LOADING);
        activity.getLoaderManager().restartLoader(0, null, upgradeCallbacks);
    }

    /**
     * Shows no progress dialog. silentCheck stays true for the life of this instance.
     */
    public void checkUpdateSilently() {
        silentCheck = true;
        activity.getLoaderManager().restartLoader(0, null, upgradeCallbacks);
    }

    void handleUpgradeResponse(DataResponse<Upgrade> response) {
        setLoadState(LoadState.LOAD_SUCCESS);
        final Upgrade upgrade = response.getData();
        // Only a strictly higher server version code opens the update screen; with 15 installed, a
        // server value of 16 opens it while 15 or 14 falls to the else branch.
        if (upgrade != null && upgrade.getVersionCode() > AppUtils.getVersionCode(activity)) {
            final Intent intent = new Intent(activity, UpdateActivity.class);
            intent.putExtra("url", upgrade.getUrl());
            // The text is "V" plus the version name, a newline, then the description, e.g. "V1.2"
            // followed by the notes on the next line.
            intent.putExtra("content", "V" + upgrade.getVersionName() + "\n" + upgrade.getDesc());
            activity.startActivity(intent);
        } else {
            if (!silentCheck) {
                AppUtils.showToast(activity, R.string.check_update_is_latest);
            }
        }
    }

    private void setLoadState(LoadState state) {
        switch (state) {
            case LOADING:
                showProgress();
                break;
            default:
                hideProgress();
                break;
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The dialog is created once and reused on later checks.
            progressDialog = AppUtils.createProgressDialog(activity, activity.getString(R.string.loading));
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the progress dialog before showing the failure toast.
     */
    final void onLoadFailure() {
        setLoadState(LoadState.LOAD_FAILURE);
        AppUtils.showToast(activity, R.string.load_failure);
    }
}
