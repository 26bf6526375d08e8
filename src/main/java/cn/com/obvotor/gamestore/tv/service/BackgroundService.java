/*
 * A bound service that installs games. It reuses a finished local download when the file length
 * matches the game's expected length, and otherwise starts a download. Local files go through
 * handleLocalFile, where .apk files are installed right away and .zip files join a queue that runs
 * one UnzipTask at a time on a single-thread executor. taskGames keys pending installs by file
 * path so the same file is not handled twice, and both queues and the task map are cleared in
 * onDestroy.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.Logger;

import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.DownloadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台任务服务
 */
public class BackgroundService extends Service {

    /**
     * 以文件路径为键的安装任务
     */
    private HashMap<String, Game> taskGames;
    /**
     * Files waiting to be unzipped; created lazily by queueUnzip and drained one per call by
     * startNextUnzip.
     */
    private BlockingQueue<File> unzipQueue;
    private static ExecutorService installExecutor = Executors.newFixedThreadPool(1);
    /**
     * 负责解压工作的线程池
     */
    private static ExecutorService unzipExecutor = Executors.newFixedThreadPool(1);
    /**
     * When true, queueUnzip only queues the file and shows a toast instead of starting a task.
     */
    boolean unzipBusy = false;
    /**
     * Compared by absolute path in isUnzipping, so a file still counts as busy after it has left
     * the queue.
     */
    File currentUnzipFile = null;

    /**
     * 广播接收器
     */
    private PackageReceiver packageReceiver;
    private boolean started = false;
    private DownloadInfo currentDownload = null;
    private BlockingQueue<DownloadInfo> installQueue;

    /**
     * 注册广播接受器
     */
    private void registerPackageReceiver() {
        // One receiver gets two registrations: package-added broadcasts, which need the "package"
        // data scheme to match, and the download filter from DownloadUtils.
        packageReceiver = new PackageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        registerReceiver(packageReceiver, DownloadUtils.createDownloadFilter());
    }

    /**
     * 判断文件类别，进行相应操作
     */
    void handleLocalFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                // The suffix is taken from the last dot, e.g. "/x/game.apk" gives ".apk"; any
                // suffix other than .apk or .zip is ignored.
                String suffix = filePath.substring(filePath.lastIndexOf("."), filePath.length());
                if (suffix.equals(".apk")) {
                    installApk(file);
                    // The task entry is removed once installApk returns, so the same APK can be
                    // added again later.
                    removeTask(file.getAbsolutePath());
                } else if (suffix.equals(".zip")) {
                    // In this branch the entry stays in taskGames; only the APK branch removes it.
                    queueUnzip(file);
                }
            }
        }
    }

    /**
     * 发送文件路径广播
     */
    void sendFilePathBroadcast(String action, String filePath) {
        Intent intent = new Intent(action);
        intent.putExtra("file_path", filePath);
        sendBroadcast(intent);
    }

    /**
     * 加入安装任务，已存在时提示
     *
     * @return 是否新加入
     */
    private boolean addTask(String filePath, Game game) {
        // Returns true only when the path was not already a key; a duplicate shows a toast and
        // keeps the game stored first.
        boolean success = false;
        if (taskGames == null) {
            taskGames = new HashMap<String, Game>();
        }

        if (!taskGames.containsKey(filePath)) {
            success = true;
            taskGames.put(filePath, game);
        } else {
            AppUtils.showToast(this, R.string.add_install_task);
        }
        return success;
    }

    /**
     * 开始下一个解压任务
     */
    final void startNextUnzip() {
        // Starts at most one task per call, handing UnzipTask the head of the queue; an empty
        // queue does nothing.
        if (!AppUtils.isEmpty(unzipQueue)) {
            UnzipTask task = new UnzipTask(this, this);
            task.executeOnExecutor(unzipExecutor, unzipQueue.poll());
        }
    }

    /**
     * 安装APK
     */
    void installApk(File file) {
        AnalyticsUtils.logEvent(this, "install_game");
        AppUtils.installApk(this, file);
    }

    /**
     * 移除安装任务
     */
    void removeTask(String filePath) {
        // Empty paths and a map that was never created are ignored.
        if (!TextUtils.isEmpty(filePath) && taskGames != null) {
            taskGames.remove(filePath);
        }
    }

    /**
     * 加入解压任务
     */
    private void queueUnzip(File file) {
        if (unzipQueue == null) {
            unzipQueue = new LinkedBlockingQueue<File>();
        }

        // A file already queued or being unzipped only gets a toast, so it is never queued twice.
        if (!isUnzipping(file)) {
            // UNPACK_BEGIN is sent when the file is queued, which can be before its unzip actually
            // starts.
            sendFilePathBroadcast("cn.com.obvotor.gamestore.tv.action.UNPACK_BEGIN", file.getAbsolutePath());
            unzipQueue.offer(file);
            if (unzipBusy) {
                AppUtils.showToast(this, R.string.add_unzip_task);
            } else {
                startNextUnzip();
            }
        } else {
            AppUtils.showToast(this, R.string.unzipping);
        }
    }

    /**
     * 去掉 .zip 后的文件
     */
    final File stripZipSuffix(File file) {
        // Removes the trailing ".zip", e.g. "/x/game.apk.zip" becomes "/x/game.apk".
        String apkPath = file.getAbsolutePath().replaceAll("\\.zip$", "");
        return new File(apkPath);
    }

    /**
     * 安装游戏
     */
    public void installGame(Game game) {
        boolean isLocalFile = false;
        // The download record is looked up by URL; null means this game has no download record.
        DownloadInfo dlInfo = DownloadHelper.getInstance(this).getDownloadInfo(game.getDownloadUrl());
        if (dlInfo != null && dlInfo.isProgressSuccessed()) {
            File file = new File(dlInfo.getFilePath());
            // Equal length is the only completeness check; on a mismatch the old download is
            // cancelled and a new one starts below.
            if (file.length() == game.getDownloadLength()) {
                isLocalFile = true;
                // If addTask reports a duplicate nothing more happens, and isLocalFile still stops
                // a new download.
                if(addTask(dlInfo.getFilePath(), game)) {
                    handleLocalFile(dlInfo.getFilePath());
                }
            } else {
                DownloadUtils.cancelDownload(this, game.getDownloadUrl());
            }
        }

        if (!isLocalFile) {
            DownloadUtils.startDownload2(this, game);
            // DOWNLOAD_APK is sent only when no download record existed, with the package name as
            // a package: URI and the Game under the extra "object".
            if (dlInfo == null) {
                Intent intent = new Intent("cn.com.obvotor.gamestore.tv.action.DOWNLOAD_APK");
                intent.setData(Uri.parse("package:" + game.getPackageName()));
                intent.putExtra("object", game);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * 是否正在解压
     */
    public boolean isUnzipping(File file) {
        // Queue membership uses File.equals, while the current file is matched by absolute path.
        if (!AppUtils.isEmpty(unzipQueue) && unzipQueue.contains(file)) {
            return true;
        } else {
            if (currentUnzipFile == null || file == null) {
                return false;
            }
            return file.getAbsolutePath().equals(currentUnzipFile.getAbsolutePath());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug("zwf", "BackgroundService onBind");
        // Each onBind call returns a new binder wrapping this service.
        return new BackgroundServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("zwf", "BackgroundService onCreate");
        // The receiver stays registered for the service's whole life and is unregistered in
        // onDestroy.
        registerPackageReceiver();
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("zwf", "BackgroundService onDestroy");
        if (packageReceiver != null) {
            // One unregister call removes both filters registered for this receiver.
            unregisterReceiver(packageReceiver);
        }

        if (unzipQueue != null) {
            unzipQueue.clear();
        }

        if (taskGames != null) {
            taskGames.clear();
        }
        if (installQueue != null) {
            installQueue.clear();
        }

        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logDebug("zwf", "BackgroundService onUnbind");
        return super.onUnbind(intent);
    }
}
