/*
 * Deferred task, posted by PackageReceiver after a package is added, that deletes the download
 * record and files for that package name.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;

import cn.com.obvotor.gamestore.tv.download.DownloadUtils;

class InstallRunnable implements Runnable {
    final PackageReceiver receiver;
    final Context context;
    /**
     * Key used to find the download to remove.
     */
    final String packageName;

    InstallRunnable(final PackageReceiver receiver, Context context, String packageName) {
        this.receiver = receiver;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        DownloadUtils.removeDownloadAndFiles(context, packageName);
    }
}
