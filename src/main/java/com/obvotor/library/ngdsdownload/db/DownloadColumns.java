/*
 * Names the columns of the downloads table, used by DownloadProvider's CREATE TABLE and by code
 * that reads or writes rows; _ID comes from BaseColumns.
 */
package com.obvotor.library.ngdsdownload.db;

import android.provider.BaseColumns;

/**
 * Column names of the download table.
 */
public interface DownloadColumns extends BaseColumns {
    String DOWNLOAD_ID = "download_id";
    String DOWNLOAD_URL = "download_url";
    String DOWNLOAD_CONTENT = "download_content";
    String DOWNLOAD_STATUS = "download_status";
    String DOWNLOAD_FILE_PATH = "download_file_path";
    String DOWNLOAD_FILE_TOTAL = "download_file_total";
    String DOWNLOAD_FILE_MD5 = "download_file_md5";
    String DOWNLOAD_HEAD = "download_head";
}
