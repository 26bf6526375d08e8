/*
 * Holds one download record in memory, mirroring a DownloadProvider row. The cursor constructor
 * reads every column of the cursor's current row, decoding the header column from JSON with Utils.
 * The argument constructor describes a new download whose id and downloadId stay 0 and whose
 * status stays STATUS_INIT until setStatus is called. DownloadProviderHelper writes these fields
 * back as a row, and the isProgress methods compare status with DownloadHelper's constants.
 */
package com.obvotor.library.ngdsdownload;

import android.database.Cursor;

import com.obvotor.library.ngdsdownload.db.DownloadColumns;
import com.obvotor.library.ngdsdownload.download.Utils;

import java.util.HashMap;

public class DownloadInfo implements DownloadColumns{

    private long id;

    private long downloadId;

    /**
     * Starts as STATUS_INIT (-1), a value neither DownloadHelper status query selects.
     */
    private int status=DownloadHelper.STATUS_INIT;

    private String url;

    private String content;

    private String filePath;

    private String md5;

    /**
     * An int, so totals above 2147483647 bytes cannot be held; DownloadHelper.getProgress divides
     * by it only when it is nonzero.
     */
    private int fileTotal;

    private HashMap<String, String> header;

    public DownloadInfo(){

    }

    public DownloadInfo(Cursor cursor){
        if (cursor == null) {
            throw new IllegalArgumentException("cursor is null");
        }
        // The cursor must already sit on a row; getColumnIndexOrThrow throws
        // IllegalArgumentException if any expected column is missing.
        setId(cursor.getLong(cursor.getColumnIndexOrThrow(_ID)));
        setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_URL)));
        setDownloadId(cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_ID)));
        setContent(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_CONTENT)));
        setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DOWNLOAD_STATUS)));
        setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_FILE_PATH)));
        setFileTotal(cursor.getInt(cursor.getColumnIndexOrThrow(DOWNLOAD_FILE_TOTAL)));
        setMd5(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_FILE_MD5)));
        setHeader(Utils.JsonToHashMap(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_HEAD))));
    }

    public DownloadInfo(String url, String dirPath, String fileName, int fileTotal, String md5,
                        String content, HashMap<String, String> header) {
        this.url = url;
        // Joined with a single slash: dirPath /data/dl and fileName a.zip give /data/dl/a.zip, and
        // a dirPath ending in a slash gives a doubled one.
        this.filePath = dirPath + "/" + fileName;
        this.fileTotal = fileTotal;
        this.md5 = md5;
        this.content = content;
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileTotal() {
        return fileTotal;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isProgressFailed() {
        return status==DownloadHelper.STATUS_FAILED;
    }


    public boolean isProgressInPending() {
        return status==DownloadHelper.STATUS_PENDING;
    }

    public boolean isProgressInRunning() {
        return status==DownloadHelper.STATUS_RUNNING;
    }

    public boolean isProgressPaused() {
        return status==DownloadHelper.STATUS_PAUSED;
    }

    public boolean isProgressSuccessed() {
        return status==DownloadHelper.STATUS_SUCCESSFUL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileTotal(int fileTotal) {
        this.fileTotal = fileTotal;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
