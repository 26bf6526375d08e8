/*
 * Reports the outcome of a MetaLoader request on UpdateChecker's activity as a toast: one fixed
 * message when a Meta arrives and another when the load returned null.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.base.Meta;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.Logger;

class MetaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Meta> {
    final UpdateChecker owner;

    MetaLoaderCallbacks(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public Loader<Meta> onCreateLoader(final int id, final Bundle args) {
        return new MetaLoader(owner.activity);
    }

    public void onMetaLoaded(Loader<Meta> loader, Meta data) {
        // Null comes from MetaLoader swallowing an exception or finding no context.
        if (data != null) {
            AppUtils.showToast(owner.activity, "请求正常");
        } else {
            AppUtils.showToast(owner.activity, "请求异常");
        }
    }

    @Override
    public void onLoadFinished(Loader<Meta> loader, Meta data) {
        onMetaLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Meta> loader) {
        // A reset only logs; nothing is released here.
        Logger.logDebug("zwf", "onLoaderReset");
    }
}
