/*
 * AsyncTask that unpacks one downloaded archive for BackgroundService and hands the resulting APK
 * back for installation. On the background thread it marks the service busy, clears and refills an
 * output directory derived from the archive, copies each top-level subdirectory to external
 * storage, and picks the first .apk found. On the main thread it clears the busy flag, asks the
 * service to start the next unzip, broadcasts success or failure with the archive path, then
 * installs or reports the error and removes the task.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ErrorReporter;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.FileUtils;
import cn.com.obvotor.support.util.Logger;

import java.io.File;

class UnzipTask extends AsyncTask<File, Integer, Object> {
    Context context;
    final BackgroundService service;

    public UnzipTask(BackgroundService service, Context context) {
        this.service = service;
        this.context = context;
    }

    /**
     * Returns the first APK File on success, the caught Exception on failure, or null when no file
     * was given or no APK was found; onPostExecute branches on that type, treating anything but a
     * File as failure.
     */
    protected Object unzipPackage(File... file) {
        Object result = null;
        if (!AppUtils.isEmpty(file)) {
            // Only file[0] is unpacked; extra arguments are ignored.
            service.unzipBusy = true;
            service.currentUnzipFile = file[0];
            long t = System.currentTimeMillis();
            final File unzipOutput = service.stripZipSuffix(file[0]);
            try {
                if (unzipOutput.exists()) {
                    Logger.logDebug("zwf", "clear unzip dir begin cost");
                    // Clearing first keeps files from an earlier unpack out of the .apk scan
                    // below.
                    FileUtils.deleteDirectory(unzipOutput);
                    Logger.logDebug("zwf", "clear unzip dir end cost " + (System
                            .currentTimeMillis() - t));
                }
                Logger.logDebug("zwf", "unzip begin cost");
                FileUtils.unzip(file[0], unzipOutput);

                long t1 = System.currentTimeMillis();
                Logger.logDebug("zwf", "unzip end cost " + (t1 - t));
                Logger.logDebug("zwf", "unzip move begin cost");
                final File[] listFiles = unzipOutput.listFiles();
                if (!AppUtils.isEmpty(listFiles)) {
                    for (File child : listFiles) {
                        if (child.isDirectory()) {
                            // Plain files at the top level are not copied; only directories go to
                            // external storage.
                            FileUtils.copyDirectory(child, FileUtils.getExternalStorageDir());
                        }
                    }
                }
                long t2 = System.currentTimeMillis();
                Logger.logDebug("zwf", "unzip move end cost " + (t2 - t1));
                final File[] apks = FileUtils.listFilesWithSuffix(unzipOutput, ".apk");
                if (!AppUtils.isEmpty(apks)) {
                    result = apks[0];
                }
            } catch (Exception e) {
                result = e;
                // The partial output is removed so a later attempt starts from an empty directory.
                FileUtils.deleteDirectory(unzipOutput);
                Logger.logDebug("zwf", "unzip exception cost " + (System
                        .currentTimeMillis() - t));
                ErrorReporter.report(result);
            }
        }
        return result;
    }

    @Override
    protected Object doInBackground(File... params) {
        return unzipPackage(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // notify finish
        service.unzipBusy = false;
        // The path is read before currentUnzipFile is cleared, since it keys both the broadcast
        // and removeTask.
        final String path = service.currentUnzipFile.getAbsolutePath();
        service.currentUnzipFile = null;
        service.startNextUnzip();


        if (o instanceof File) {
            service.sendFilePathBroadcast("cn.com.obvotor.gamestore.tv.action.UNPACK_SUCCESS", path);
            service.installApk((File) o);
        } else {
            service.sendFilePathBroadcast("cn.com.obvotor.gamestore.tv.action.UNPACK_FAIL", path);
            ErrorReporter.report(o);
            AppUtils.showToast(context, R.string.unzip_failure);
        }
        service.removeTask(path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showToast(context, R.string.begin_unzip);
    }
}
