/*
 * Runs HTTP downloads on a pool of two threads and tracks each running download in a map keyed by
 * url. enqueue adds a Task to the map and hands it to the pool. dequeue removes it and flags it
 * cancelled. A Task resumes from the file's current length with a Range request and then checks
 * the finished file's length and MD5. It removes its own map entry under the Downloader lock
 * before notifying observers. The progress getters read a Task's volatile counters only while it
 * is in the map, and return 0 otherwise.
 */
package com.obvotor.library.ngdsdownload.download;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine. Each url downloads over HTTP into its file, resuming from what the file
 * already holds, and a complete file is checked against its length and MD5. Observers hear of the
 * start, the success or the error of each download, on the download's own thread.
 */
public class Downloader {

    /**
     * ERROR_DISK comes from opening or writing the file, ERROR_NETWORK from connecting, a response
     * other than 200 or 206, or reading, and ERROR_CHECKSUM from a finished file whose length or
     * MD5 does not match.
     */
    public enum ErrorCode {
        ERROR_DISK,
        ERROR_NETWORK,
        ERROR_CHECKSUM
    }

    public interface DownloaderObserver {
        void onStart(String url);

        void onSuccess(String url);

        void onError(String url, ErrorCode errorCode);
    }

    private static Downloader instance;

    /**
     * At most two downloads move at once; later tasks wait in the pool's queue while already in
     * the map, with startTime 0, so their speed reads 0.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * A concurrent map because the getters read it from any thread without the lock; an entry
     * lives from enqueue until its run removes it or dequeue does.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();
    /**
     * Worker threads iterate this list while observers may be added or removed, which the
     * copy-on-write list allows without locking.
     */
    private final List<DownloaderObserver> observers = new CopyOnWriteArrayList<DownloaderObserver>();

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void addObserver(DownloaderObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(DownloaderObserver observer) {
        observers.remove(observer);
    }

    /**
     * A url that is already queued or running is not queued again.
     */
    public synchronized void enqueue(String url, String filePath, int total, String md5, HashMap<String, String> header) {
        // The check and put happen under the same lock as dequeue and the removal in run, so a url
        // has at most one live Task; a second call with another filePath is ignored.
        if (!tasks.containsKey(url)) {
            Task task = new Task(url, filePath, total, md5, header);
            tasks.put(url, task);
            executor.execute(task);
        }
    }

    /**
     * Stops the url's download and forgets it. Its observers hear nothing more of it.
     */
    public synchronized void dequeue(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            // The read loop sees the flag before its next read, and run then returns without
            // checking or notifying, leaving the partial file for a later resume.
            task.cancelled = true;
        }
    }

    public int getProgress(String url) {
        Task task = tasks.get(url);
        // Multiplying the long size first keeps precision, e.g. size 500 of total 2000 gives 50000
        // / 2000 = 25; an unknown total (0 or less) reads as 0.
        return task == null || task.total <= 0 ? 0 : (int) (task.size * 100 / task.total);
    }

    public long getDownloadSize(String url) {
        Task task = tasks.get(url);
        return task == null ? 0 : task.size;
    }

    /**
     * Bytes per second since the download (re)started.
     */
    public int getSpeed(String url) {
        Task task = tasks.get(url);
        if (task == null || task.startTime == 0) {
            return 0;
        }
        long elapsed = SystemClock.elapsedRealtime() - task.startTime;
        // Only bytes of the current run count, so a resume is not credited with earlier bytes,
        // e.g. startSize 1000, size 51000 after 2000 ms gives 50000 * 1000 / 2000 = 25000.
        return elapsed <= 0 ? 0 : (int) ((task.size - task.startSize) * 1000 / elapsed);
    }

    /**
     * Seconds left at the current speed.
     */
    public long getNeedTime(String url) {
        Task task = tasks.get(url);
        int speed = getSpeed(url);
        // Integer division of the remaining bytes by the speed, e.g. total 100000, size 50000 at
        // 25000 bytes per second gives 2.
        return task == null || speed == 0 ? 0 : (task.total - task.size) / speed;
    }

    private class Task implements Runnable {
        final String url;
        final File file;
        final int total;
        final String md5;
        final HashMap<String, String> header;
        /**
         * The volatile fields are written by the worker thread and read by the getters and dequeue
         * on other threads.
         */
        volatile boolean cancelled;
        volatile long size;
        volatile long startSize;
        volatile long startTime;

        Task(String url, String filePath, int total, String md5, HashMap<String, String> header) {
            this.url = url;
            this.file = new File(filePath);
            this.total = total;
            this.md5 = md5;
            this.header = header;
        }

        @Override
        public void run() {
            // The file's current length is the resume point for the Range request.
            size = file.length();
            // A file longer than expected cannot be resumed, so it is deleted and fetched whole,
            // e.g. total 1000 with 1200 bytes on disk restarts from 0.
            if (total > 0 && size > total) {
                file.delete();
                size = 0;
            }
            ErrorCode error = null;
            // A file already at its total skips the network and goes straight to the check; with
            // an unknown total every run transfers.
            if (total <= 0 || size < total) {
                error = transfer();
            }
            if (cancelled) {
                return;
            }
            // Reaching here with no error means the stream ended or no transfer was needed, since
            // a cancelled run has already returned.
            if (error == null && !isComplete()) {
                // A bad file is deleted, so that a retry downloads it whole.
                file.delete();
                error = ErrorCode.ERROR_CHECKSUM;
            }
            // Shares the lock with enqueue and dequeue: either dequeue removed the task first and
            // this run returns, or this run removes it and dequeue finds nothing.
            synchronized (Downloader.this) {
                if (cancelled) {
                    return;
                }
                tasks.remove(url);
            }
            // Notified after removal, so during the callbacks the getters return 0 and enqueue
            // accepts the url again.
            for (DownloaderObserver observer : observers) {
                if (error == null) {
                    observer.onSuccess(url);
                } else {
                    observer.onError(url, error);
                }
            }
        }

        /**
         * Appends the rest of the url to the file. Null when it ended or was cancelled.
         */
        private ErrorCode transfer() {
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // Asks for the bytes after those on disk, e.g. 4096 bytes held sends
                // "bytes=4096-".
                if (size > 0) {
                    conn.setRequestProperty("Range", "bytes=" + size + "-");
                }
                int code = conn.getResponseCode();
                // A 200 carries the whole body, so size goes to 0 and the file is opened without
                // append and overwritten; a 206 keeps size and appends, and any other code fails
                // as a network error.
                if (code == HttpURLConnection.HTTP_OK) {
                    size = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    return ErrorCode.ERROR_NETWORK;
                }
                in = conn.getInputStream();
                // The speed baseline is set only once the response is accepted.
                startSize = size;
                startTime = SystemClock.elapsedRealtime();
                // Fires on every run that gets a 200 or 206, resumes included, and before the file
                // is opened, so a disk error can follow an onStart.
                for (DownloaderObserver observer : observers) {
                    observer.onStart(url);
                }
                try {
                    out = new FileOutputStream(file, size > 0);
                } catch (IOException e) {
                    return ErrorCode.ERROR_DISK;
                }
                byte[] buffer = new byte[8192];
                int read;
                // The flag is tested before each read, so a cancel takes effect within one buffer
                // or one read timeout.
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    try {
                        out.write(buffer, 0, read);
                    } catch (IOException e) {
                        return ErrorCode.ERROR_DISK;
                    }
                    // Counted after a successful write, so size matches the bytes on disk.
                    size += read;
                }
                return null;
            } catch (IOException e) {
                return ErrorCode.ERROR_NETWORK;
            } finally {
                close(out);
                close(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private boolean isComplete() {
            // Compares the length on disk, not the counted size.
            if (total > 0 && file.length() != total) {
                return false;
            }
            // An empty md5 skips hashing; md5Of returns null on failure, which never equals, so
            // the download ends as a checksum error.
            return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(md5Of(file));
        }
    }

    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // Signum 1 keeps the digest positive, and %032x restores leading zeros that BigInteger
            // drops, giving 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are only printed, so they never change a download's result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
