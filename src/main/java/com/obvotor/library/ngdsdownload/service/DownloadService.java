/*
 * Keeps the Downloader in line with the download table and keeps the table in line with the
 * Downloader. A ContentObserver on the main looper calls syncWithTable on each change to the
 * table. That method compares each row's status with the last one recorded in statuses and acts
 * only on a new or changed one. Downloader callbacks arrive on worker threads and are posted to
 * the same handler, which first re-reads the table and then writes the new status. As a result,
 * statuses is only touched on the main thread.
 */
package com.obvotor.library.ngdsdownload.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.DownloadInfo;
import com.obvotor.library.ngdsdownload.DownloadProviderHelper;
import com.obvotor.library.ngdsdownload.db.DownloadProvider;
import com.obvotor.library.ngdsdownload.download.Downloader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the download table and the Downloader in step. A row that becomes PENDING is enqueued and
 * one that becomes PAUSED is dequeued; each Downloader event sets its row RUNNING, SUCCESSFUL or
 * FAILED. Every status a row enters is broadcast with the row's url.
 */
public class DownloadService extends Service implements Downloader.DownloaderObserver {

    /**
     * The observer and the posted callbacks both run on the main looper, which is what keeps the
     * plain HashMap free of concurrent access.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last status seen of each url in the table.
     */
    private final Map<String, Integer> statuses = new HashMap<String, Integer>();
    private final ContentObserver tableObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            syncWithTable();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Seeding from the table means a row already PENDING when the service starts is not
        // enqueued by the first sync; only later changes are acted on.
        for (DownloadInfo info : DownloadHelper.getInstance(this).queryDownloadInfos().values()) {
            statuses.put(info.getUrl(), info.getStatus());
        }
        Downloader.getInstance().addObserver(this);
        getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, tableObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("extra.is.auto", false)) {
            DownloadHelper.getInstance(this).startAutoDownloadFromDb();
        }
        // A sticky restart delivers a null intent, which the null check handles without
        // auto-starting.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(tableObserver);
        Downloader.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void syncWithTable() {
        Set<String> urls = new HashSet<String>();
        Cursor cursor = DownloadHelper.getInstance(this).queryDownloader();
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor);
                urls.add(info.getUrl());
                // A url not seen before has no previous value and counts as entering its status.
                Integer old = statuses.put(info.getUrl(), info.getStatus());
                if (old == null || old != info.getStatus()) {
                    onStatusEntered(info);
                }
            }
        } finally {
            cursor.close();
        }
        // Rows deleted from the table are dropped here, so a row added again later counts as new.
        statuses.keySet().retainAll(urls);
    }

    private void onStatusEntered(DownloadInfo info) {
        // RUNNING, SUCCESSFUL and FAILED are recorded but trigger nothing here; they arrive
        // through setStatus, which records them before writing, so the table change it causes
        // finds no difference.
        switch (info.getStatus()) {
            case DownloadHelper.STATUS_PENDING:
                Downloader.getInstance().enqueue(info.getUrl(), info.getFilePath(), info.getFileTotal(), info.getMd5(), info.getHeader());
                broadcast(DownloadHelper.ACTION_DOWNLOAD_PENDING, info.getUrl());
                break;
            case DownloadHelper.STATUS_PAUSED:
                Downloader.getInstance().dequeue(info.getUrl());
                broadcast(DownloadHelper.ACTION_DOWNLOAD_PAUSED, info.getUrl());
                break;
        }
    }

    /**
     * Runs on the main thread, once the table's own changes are taken in. A url no longer in the
     * table, or paused there meanwhile, is left alone.
     */
    private void setStatus(final String url, final int status, final String action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Syncing first takes in a pause or deletion already written to the table whose
                // onChange has not run yet, so the check below sees it.
                syncWithTable();
                Integer current = statuses.get(url);
                if (current != null && current != DownloadHelper.STATUS_PAUSED) {
                    // Recorded before the table write so the onChange it triggers does not treat
                    // the status as new and broadcast it twice.
                    statuses.put(url, status);
                    DownloadProviderHelper.updateDownloadInfo(getContentResolver(), url, status);
                    broadcast(action, url);
                }
            }
        });
    }

    private void broadcast(String action, String url) {
        Intent intent = new Intent(action);
        intent.putExtra(DownloadHelper.EXTRA_DOWNLOAD_URL, url);
        sendBroadcast(intent);
    }

    /**
     * Called on the download's worker thread; setStatus moves the work to the main thread.
     */
    @Override
    public void onStart(String url) {
        setStatus(url, DownloadHelper.STATUS_RUNNING, DownloadHelper.ACTION_DOWNLOAD_RUNNING);
    }

    @Override
    public void onSuccess(String url) {
        setStatus(url, DownloadHelper.STATUS_SUCCESSFUL, DownloadHelper.ACTION_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onError(String url, Downloader.ErrorCode errorCode) {
        setStatus(url, DownloadHelper.STATUS_FAILED, DownloadHelper.ACTION_DOWNLOAD_FAILED);
    }
}
