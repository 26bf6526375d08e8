/*
 * Downloader observer registered by DownloadUtils.initDownloader; it ignores start and success and
 * hands each error, with its URL, to ErrorReporter as a DownloadError.
 */
package cn.com.obvotor.gamestore.tv.download;

import com.obvotor.library.ngdsdownload.download.Downloader;

final class DownloadObserver implements Downloader.DownloaderObserver {
    @Override
    public void onStart(String s) {

    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onError(String s, Downloader.ErrorCode errorCode) {
        ErrorReporter.report(new DownloadError(s, errorCode));
    }
}
