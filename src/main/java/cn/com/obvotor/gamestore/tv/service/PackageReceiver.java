/*
 * Broadcast receiver owned by BackgroundService that reacts to two actions: a finished download,
 * whose file path is looked up by its URL and handed to the service, and a package install, which
 * schedules removal of that package's download and files two seconds later. Other actions fall
 * through the switch and are ignored.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.obvotor.support.util.AppUtils;

import com.obvotor.library.ngdsdownload.DownloadHelper;

class PackageReceiver extends BroadcastReceiver {

    final BackgroundService service;

    PackageReceiver(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        switch (intent.getAction()) {
            case DownloadHelper.ACTION_DOWNLOAD_COMPLETE:
                final String url = intent.getStringExtra(DownloadHelper.EXTRA_DOWNLOAD_URL);
                final String path = DownloadHelper.getInstance(context).getFilePath(url);
                service.handleLocalFile(path);
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                final String packageName = AppUtils.getDataPath(intent);
                if (!TextUtils.isEmpty(packageName)) {
                    // The new Handler is bound to the looper of the thread running onReceive, so
                    // the runnable runs there.
                    new Handler().postDelayed(new InstallRunnable(this, context, packageName), 2000);
                }
                break;
        }
    }
}
