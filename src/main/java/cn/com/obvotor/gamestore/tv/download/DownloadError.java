/*
 * Turns a downloader error code into a printable type name paired with the URL, which
 * ErrorReporter formats into a download_error message.
 */
package cn.com.obvotor.gamestore.tv.download;

import com.obvotor.library.ngdsdownload.download.Downloader;

public class DownloadError {

    public String url;
    public String errorType;

    public DownloadError(String url, Downloader.ErrorCode errorCode) {
        this.url = url;
        switch (errorCode)
        {
            case ERROR_DISK:
                errorType = "ERROR_DISK";
                break;
            case ERROR_NETWORK:
                errorType = "ERROR_NETWORK";
                break;
            case ERROR_CHECKSUM:
                errorType = "ERROR_CHECKSUM";
                break;
            // Any other error code is recorded under the fallback name below rather than failing.
            default:
                errorType = "UNKOWN";
        }
    }
}
