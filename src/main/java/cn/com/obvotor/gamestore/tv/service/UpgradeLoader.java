/*
 * Background loader that asks the API for upgrade info, sending this app's package name and
 * installed version code along with fixed flag and platform type values. It returns the response,
 * or null when the context is gone or the request throws.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Upgrade;
import cn.com.obvotor.gamestore.api.type.UpgradeRequest;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.support.component.CachedResultLoader;
import cn.com.obvotor.support.util.AppUtils;

class UpgradeLoader extends CachedResultLoader<DataResponse<Upgrade>> {

    public UpgradeLoader(final Context context) {
        super(context);
    }

    public DataResponse<Upgrade> loadUpgrade() {
        DataResponse<Upgrade> result = null;
        if (getContext() != null) {
            try {
                UpgradeRequest upgradeRequest = new UpgradeRequest();
                // Flag 2 and platform type 1 are sent unchanged with every request.
                upgradeRequest.setFlag(2);
                upgradeRequest.setPlatformType(1);
                upgradeRequest.setPackageName(getContext().getPackageName());
                upgradeRequest.setVersionCode(AppUtils.getVersionCode(getContext()));
                result = ApiClient.getApi().getUpgrade(upgradeRequest);
            } catch (Exception e) {
                // ignore
            }
        }
        // A null result here becomes a failure in UpgradeLoaderCallbacks unless the check is
        // silent.
        return result;
    }

    @Override
    public DataResponse<Upgrade> loadInBackground() {
        return loadUpgrade();
    }

}
