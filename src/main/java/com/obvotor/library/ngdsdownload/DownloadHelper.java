/*
 * Front end of the download library, kept as one instance holding the application context. New
 * downloads are stored as pending rows in DownloadProvider through DownloadProviderHelper, and
 * startAutoDownloadFromDb later hands pending and running rows to the Downloader singleton. Pause,
 * restart and pause-all only rewrite the stored status. Removal deletes the local file and the
 * row, dequeues the URL and broadcasts ACTION_DOWNLOAD_REMOVE. Speed, size, time and progress come
 * from Downloader's live state, while getProgress and the query methods read the provider. Rows
 * are identified by their download URL throughout.
 */
package com.obvotor.library.ngdsdownload;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obvotor.library.ngdsdownload.db.DownloadColumns;
import com.obvotor.library.ngdsdownload.db.DownloadProvider;
import com.obvotor.library.ngdsdownload.download.Downloader;
import com.obvotor.library.ngdsdownload.download.Utils;
import com.obvotor.library.ngdsdownload.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class DownloadHelper implements DownloadColumns {

    /**
     * Broadcast action names; of these, only ACTION_DOWNLOAD_REMOVE is sent here, by
     * removeDownload, with the URL under EXTRA_DOWNLOAD_URL.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.obvotor.lib.download.action.download.complete";

    public static final String ACTION_DOWNLOAD_REMOVE = "com.obvotor.lib.download.action.download.REMOVE";

    public static final String ACTION_DOWNLOAD_PAUSED = "com.obvotor.lib.download.action.download.PAUSED";

    public static final String ACTION_DOWNLOAD_PENDING = "com.obvotor.lib.download.action.download.PENDING";

    public static final String ACTION_DOWNLOAD_RUNNING = "com.obvotor.lib.download.action.download.running";

    public static final String ACTION_DOWNLOAD_FAILED = "com.obvotor.lib.download.action.download.FAILED";

    /**
     * Values stored in the download_status column; queryDownloaderByStatus selects on them, so
     * changing a number changes how existing rows are read.
     */
    public static final int STATUS_RUNNING = 0x0;

    public static final int STATUS_PENDING = 0x1;

    public static final int STATUS_PAUSED = 0x2;

    public static final int STATUS_SUCCESSFUL = 0x3;

    public static final int STATUS_FAILED = 0x4;

    public static final int STATUS_DEL = 0x5;

    /**
     * 0xFFFFFFFF as an int is -1; a DownloadInfo has this status until setStatus is called, and
     * neither status query selects it.
     */
    public static final int STATUS_INIT = 0xFFFFFFFF;

    public static final String EXTRA_DOWNLOAD_URL = "com.obvotor.lib.download.url";

    private DownloadManager mDownloadManager;


    private static DownloadHelper mInstance = null;

    private static final String TAG = "download.helper";

    private Context mContext = null;

    private DownloadHelper(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     *
     * @param context
     *            if in activity then context is application use is great
     * @return mInstance DownloadHelper
     */
    public static DownloadHelper getInstance(Context context) {
        if (null == mInstance) {
            // Keeps the application context, so the singleton does not hold the first caller's
            // Activity or Service context; contexts passed on later calls are ignored.
            mInstance = new DownloadHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * private method for in queue
     *
     * @param url
     *            文件在服务器的地址
     * @param dirPath
     *            本地存储Dir 文件夹
     * @param fileName
     *            本地存储文件名
     * @param fileTotal
     *            文件大小
     * @param fileMd5
     *            文件MD5
     * @param content
     *            下载的内容（）
     * @param header 下载包的header
     * @return
     */
    private Uri startDownload(final String url, final String dirPath, final String fileName, final int fileTotal, final String fileMd5,
                              final String content, boolean flag, final String iconurl, final String title, final HashMap<String, String> header) {

        // Builds the record with filePath dirPath + "/" + fileName and marks it pending; this
        // method only stores the row, and startAutoDownloadFromDb is what enqueues pending rows to
        // Downloader.
        DownloadInfo info = new DownloadInfo(url, dirPath, fileName, fileTotal, fileMd5, content, header);
        info.setStatus(DownloadHelper.STATUS_PENDING);
        File fileDir = new File(dirPath);
        // mkdir creates only the last directory level and its result is not checked, so the parent
        // of dirPath must already exist.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        return DownloadProviderHelper.insertDownloadInfo(mContext.getContentResolver(), info);
    }

    /**
     * @param url 文件的url
     * @return
     */
    public DownloadInfo getDownloadInfo(final String url) {
        return DownloadProviderHelper.getDownloadInfo(mContext.getContentResolver(), url);
    }

    /**
     * 获取当前下载进度
     *
     * @param url
     * @return
     */
    public int getDownloadProgress(final String url) {
        // Live value from the Downloader singleton for this URL; the size, time and speed getters
        // below delegate the same way.
        return Downloader.getInstance().getProgress(url);
    }

    /**
     * 获取已经下载大小
     *
     * @param url
     * @return
     */
    public long getDownloadSize(final String url) {
        return Downloader.getInstance().getDownloadSize(url);
    }

    /**
     * 获取已经下载的文件本地路径
     *
     * @param url
     * @return
     */
    public String getFilePath(final String url) {
        DownloadInfo info=DownloadProviderHelper.getDownloadInfo(mContext.getContentResolver(), url);
        return (info!=null)? info.getFilePath():null;
    }

    /**
     * 获取预计花费的时间
     *
     * @param url
     * @return
     */
    public long getNeedTime(final String url) {
        return Downloader.getInstance().getNeedTime(url);
    }

    /**
     * 根据本地文件大小计算下载进度
     *
     * @param url
     * @return
     */
    public int getProgress(final String url) {
        // This reads the stored row and the file on disk rather than Downloader state. For
        // example, 512000 bytes on disk with fileTotal 2048000 gives 25. local.length() is a long,
        // so the product is computed in long. A URL with no row, or a zero total, returns 0.
        DownloadInfo info = getDownloadInfo(url);
        if (info != null && info.getFileTotal() != 0) {
            File local = new File(info.getFilePath());
            return (int) (local.length() * 100 / info.getFileTotal());
        }
        return 0;
    }

    public int getSpeed(final String url) {
        return Downloader.getInstance().getSpeed(url);
    }

    /**
     * 暂停
     */
    public boolean pauseAllFromDownloader() {
        boolean isOperate = false;
        // Walks the unfinished rows (running, pending, failed, paused), skipping those already
        // paused or failed.
        for (DownloadInfo downloadInfo : queryDownloadInfosByStatus(false)) {
            if(downloadInfo.getStatus()==STATUS_PAUSED||downloadInfo.getStatus()==STATUS_FAILED){
                continue;
            }
            isOperate = true;
            downloadInfo.setStatus(STATUS_PAUSED);
            // Writes the whole record back through insertDownloadInfo rather than
            // updateDownloadInfo; only the stored status changes, and Downloader is not called
            // here.
            DownloadProviderHelper.insertDownloadInfo(mContext.getContentResolver(),downloadInfo);
        }
        return isOperate;
    }

    /**
     * 暂停
     */
    public void pauseDownload(final String url) {
       // Changes only the status column of rows with this URL; Downloader is not told here.
       DownloadProviderHelper.updateDownloadInfo(mContext.getContentResolver(), url,DownloadHelper.STATUS_PAUSED);
    }

    /**
     * 查询全部
     *
     * @return
     */
    public HashMap<String, DownloadInfo> queryDownloadInfos() {
        Cursor cursor = queryDownloader();
        HashMap<String, DownloadInfo> list = new HashMap<String, DownloadInfo>();
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty map returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DownloadInfo downloadInfo = new DownloadInfo(cursor);
            // Keyed by URL, so if two rows share a URL the later one in cursor order replaces the
            // earlier.
            list.put(downloadInfo.getUrl(),downloadInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 按状态查询
     *
     * @return
     */
    public List<DownloadInfo> queryDownloadInfosByStatus(boolean isFinished) {
        Cursor cursor = queryDownloaderByStatus(isFinished);
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DownloadInfo downloadInfo = new DownloadInfo(cursor);
            list.add(downloadInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询全部
     *
     * @return
     */
    public Cursor queryDownloader() {
        return mContext.getContentResolver().query(DownloadProvider.CONTENT_URI, null, null,
                null, null);
    }

    /**
     * 按状态查询
     *
     * @return
     */
    public Cursor queryDownloaderByStatus(boolean isFinished) {
        Cursor cursor= null;
        // true selects only successful rows; false selects running, pending, failed and paused, so
        // rows with STATUS_DEL or STATUS_INIT come back from neither.
        if(isFinished){
            cursor=mContext.getContentResolver().query(DownloadProvider.CONTENT_URI, null,
                    "download_status=" + STATUS_SUCCESSFUL, null, null);
        }else{
            // The selection is concatenated from the int constants, giving download_status=0 OR
            // download_status=1 OR download_status=4 OR download_status=2.
            cursor=mContext.getContentResolver().query(DownloadProvider.CONTENT_URI, null,
                    "download_status=" + STATUS_RUNNING + " OR " + "download_status=" + STATUS_PENDING+ " OR " + "download_status=" + STATUS_FAILED+ " OR " + "download_status=" + STATUS_PAUSED, null, null);
        }
        return cursor;
    }

    /**
     * 删除下载
     *
     * @param url
     */
    public void removeDownload(final String url) {
        DownloadInfo info=DownloadProviderHelper.getDownloadInfo(mContext.getContentResolver(), url);
        // Order is file, row, Downloader queue, then the broadcast, so receivers of
        // ACTION_DOWNLOAD_REMOVE find the row already gone.
        Utils.deleteFile(new File(info.getFilePath()));
        mContext.getContentResolver().delete(DownloadProvider.CONTENT_URI, "download_url=?", new String[]{url});
        Downloader.getInstance().dequeue(url);
        Intent intent = new Intent();
        intent.setAction(DownloadHelper.ACTION_DOWNLOAD_REMOVE);
        intent.putExtra(DownloadHelper.EXTRA_DOWNLOAD_URL, url);
        mContext.sendBroadcast(intent);
    }

    /**
     * 重新开始
     */
    public void restartDownload(final String url) {
        // Only marks the row pending; it is handed to Downloader again when
        // startAutoDownloadFromDb next runs.
        DownloadProviderHelper.updateDownloadInfo(mContext.getContentResolver(), url,DownloadHelper.STATUS_PENDING);
    }

    /**
     * 下载所有队列中的任务,根据设置的标记位进行判断
     */
    public void startAutoDownloadFromDb() {
        Cursor cursor = null;
        try {
            cursor = getInstance(mContext).queryDownloaderByStatus(false);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadInfo info=new DownloadInfo(cursor);
                    // Paused and failed rows are read but not enqueued; only pending and running
                    // ones go to Downloader with their path, total, MD5 and headers.
                    if (info.getStatus() == STATUS_PENDING || info.getStatus() == STATUS_RUNNING) {
                        Downloader.getInstance().enqueue(info.getUrl(), info.getFilePath(), info.getFileTotal(), info.getMd5(),info.getHeader());
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, including one while building a DownloadInfo, is printed and ends the
            // loop, so later rows are not enqueued; the cursor is still closed in finally.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * @param url 文件在服务器的地址
     * @param dirPath 本地存储Dir 文件夹
     * @param fileName 本地存储文件名
     * @param fileTotal 文件大小
     * @param fileMd5 文件MD5
     * @param content 下载的内容
     * @return
     */
    public Uri startDownload(final String url, final String dirPath, final String fileName, final int fileTotal, final String fileMd5,
                              final String content, final HashMap<String, String> header) {
        // Fills the private overload's flag, icon URL and title with false, null and null.
        return startDownload(url, dirPath, fileName, fileTotal, fileMd5, content, false, null, null,header);
    }

    /**
     * 启动下载的Service
     *
     * @param isAuto 判断是否需要自动启动
     */
    public void startDownloadService(boolean isAuto) {
        Intent intent = new Intent(mContext, DownloadService.class);
        // isAuto travels as a boolean extra under the literal key extra.is.auto, which
        // DownloadService has to read with the same key.
        intent.putExtra("extra.is.auto", isAuto);
        mContext.startService(intent);
    }

}
