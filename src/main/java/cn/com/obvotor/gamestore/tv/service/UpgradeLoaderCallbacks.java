/*
 * Bridges UpgradeLoader results to UpdateChecker, creating the loader with the checker's activity
 * and routing each finished load through onUpgradeLoaded; a reset only writes a debug log.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Upgrade;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.util.Logger;

class UpgradeLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponse<Upgrade>> {
    final UpdateChecker owner;

    UpgradeLoaderCallbacks(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public Loader<DataResponse<Upgrade>> onCreateLoader(final int id, final Bundle args) {
        return new UpgradeLoader(owner.activity);
    }

    /**
     * A null response is a failed load. It is reported only when silentCheck is false.
     */
    public void onUpgradeLoaded(Loader<DataResponse<Upgrade>> loader, DataResponse<Upgrade> data) {
        if (data != null) {
            // A response whose data is null also goes here, where it is treated as already up to
            // date rather than as a failure.
            owner.handleUpgradeResponse(data);
        } else {
            if (!owner.silentCheck) {
                // In the silent case nothing runs, which needs no cleanup because a silent check
                // never shows the progress dialog.
                owner.onLoadFailure();
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponse<Upgrade>> loader, DataResponse<Upgrade> data) {
        onUpgradeLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<DataResponse<Upgrade>> loader) {
        Logger.logDebug("zwf", "onLoaderReset");
    }
}
