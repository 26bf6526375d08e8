/*
 * Exposes one SQLite table of downloads through a content provider. Every query, insert, update
 * and delete goes to that one table whatever uri is passed. Each write notifies CONTENT_URI, which
 * is also the uri every returned cursor watches, so observers of those cursors hear of each
 * change.
 */
package com.obvotor.library.ngdsdownload.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download table, one row per download_url: inserting a url that is already stored replaces
 * its row. Every change notifies CONTENT_URI.
 */
public class DownloadProvider extends ContentProvider implements DownloadColumns {
    public static final String AUTHORITY = "com.obvotor.library.ngdsdownload";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");
    private static final String TABLE = "downloads";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens downloads.db on first use; the SQL in onCreate runs only when the
        // database does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // download_url is UNIQUE, and that is what lets insert's CONFLICT_REPLACE swap the
                // old row for the new one.
                db.execSQL("CREATE TABLE " + TABLE + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + DOWNLOAD_ID + " INTEGER, " + DOWNLOAD_URL + " TEXT UNIQUE, "
                        + DOWNLOAD_CONTENT + " TEXT, " + DOWNLOAD_STATUS + " INTEGER, "
                        + DOWNLOAD_FILE_PATH + " TEXT, " + DOWNLOAD_FILE_TOTAL + " INTEGER, "
                        + DOWNLOAD_FILE_MD5 + " TEXT, " + DOWNLOAD_HEAD + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not examined; selection, its arguments and sortOrder go straight to SQLite
        // with no grouping.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE deletes the row with the same download_url and inserts a new one, so
        // the row gets a new _id, and columns absent from values become null rather than keeping
        // old values; on failure id is -1, and the returned uri ends in -1.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange(getContext());
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // The change is announced even when no row matched.
        notifyChange(getContext());
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange(getContext());
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void notifyChange(Context context) {
        // With a null observer, every registered observer of CONTENT_URI is told.
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
