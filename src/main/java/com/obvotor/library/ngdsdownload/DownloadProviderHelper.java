/*
 * Static bridge between DownloadInfo and DownloadProvider's content URI, working through a
 * ContentResolver passed in on each call. Rows are matched by the download_url column; reads build
 * a DownloadInfo from a cursor, and writes turn a DownloadInfo or a status into ContentValues. The
 * single-column readers expect a cursor already on a row and reject null.
 */
package com.obvotor.library.ngdsdownload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvotor.library.ngdsdownload.db.DownloadColumns;
import com.obvotor.library.ngdsdownload.db.DownloadProvider;
import com.obvotor.library.ngdsdownload.download.Utils;

public class DownloadProviderHelper implements DownloadColumns {


    public static String getDownloadContent(Cursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("cursor is null");
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_CONTENT));

    }

    public static long getDownloadId(Cursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("cursor is null");
        }
        return cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_ID));
    }

    public static DownloadInfo getDownloadInfo(ContentResolver contentResolver, String url) {
        Cursor cursor=null;
        try {
            cursor = contentResolver.query(DownloadProvider.CONTENT_URI, null, "download_url=?", new String[]{url}, null);
            if(cursor==null){
                return null;
            }
            // Null for a null cursor or no matching row; when several rows share the URL, only the
            // first in cursor order is returned.
            if ( cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return new DownloadInfo(cursor);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    public static String getDownloadUrl(Cursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("cursor is null");
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_URL));
    }

    public static Uri insertDownloadInfo(ContentResolver contentResolver, DownloadInfo info) {

        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_ID, info.getDownloadId());
        values.put(DOWNLOAD_URL, info.getUrl());
        values.put(DOWNLOAD_CONTENT, info.getContent());
        values.put(DOWNLOAD_STATUS, info.getStatus());
        values.put(DOWNLOAD_FILE_PATH, info.getFilePath());
        values.put(DOWNLOAD_FILE_TOTAL, info.getFileTotal());
        values.put(DOWNLOAD_FILE_MD5, info.getMd5());
        // Every field but _ID is written, with the header map stored as its JSON text.
        values.put(DOWNLOAD_HEAD,Utils.hashMapToJson(info.getHeader()).toString());
        return contentResolver.insert(DownloadProvider.CONTENT_URI, values);

    }

    public static void updateDownloadInfo(ContentResolver contentResolver, String url, int status) {

        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_URL, url);
        values.put(DOWNLOAD_STATUS, status);
        // Updates every row with this URL; writing the URL back leaves it unchanged, and no
        // matching row means no change.
        contentResolver.update(DownloadProvider.CONTENT_URI, values,"download_url=?",new String[]{url});

    }

}
