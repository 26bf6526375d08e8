/*
 * Maps the download library's broadcast actions and integer statuses to the app's status values
 * and labels, and drives the library for games. initDownloader starts the service and attaches an
 * error observer. startDownload2 stores each game's package name and version in the download's
 * content string and file name, which extractPackageName and removeDownloadAndFiles later read
 * back to find a game's records and files. The other calls forward a key to the shared
 * DownloadHelper.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.type.GameBase;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.FileUtils;

import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.DownloadInfo;
import com.obvotor.library.ngdsdownload.download.Downloader;

import java.io.File;
import java.util.HashMap;

public class DownloadUtils {


    /**
     * The action must not be null, since a string switch throws NullPointerException on null; any
     * action not listed returns -1.
     */
    public static int actionToStatus(String action){
        int status;
        switch (action){
            case DownloadHelper.ACTION_DOWNLOAD_RUNNING:
                status = DownloadHelper.STATUS_RUNNING;
                break;
            case DownloadHelper.ACTION_DOWNLOAD_PAUSED:
                status = DownloadHelper.STATUS_PAUSED;
                break;
            case DownloadHelper.ACTION_DOWNLOAD_COMPLETE:
                status = DownloadHelper.STATUS_SUCCESSFUL;
                break;
            case DownloadHelper.ACTION_DOWNLOAD_FAILED:
                status = DownloadHelper.STATUS_FAILED;
                break;
            case DownloadHelper.ACTION_DOWNLOAD_PENDING:
                status = DownloadHelper.STATUS_PENDING;
                break;
            case DownloadHelper.ACTION_DOWNLOAD_REMOVE:
                status = DownloadHelper.STATUS_DEL;
                break;
            default:
                status = -1;
                break;
        }
        return status;

    }


    /**
     * Lists the same six actions actionToStatus understands, so a receiver registered with it gets
     * only broadcasts that map to a status.
     */
    public static IntentFilter createDownloadFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_RUNNING);
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_PAUSED);
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_FAILED);
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_PENDING);
        filter.addAction(DownloadHelper.ACTION_DOWNLOAD_REMOVE);

        return filter;
    }

    /**
     * Returns null for STATUS_DEL and unknown values, so callers must handle null.
     */
    public static GameInfo.GameStatus toGameStatus(int status){
        GameInfo.GameStatus gameStatus = null;
        switch (status){
            // Running and pending both map to DOWNLOADING.
            case DownloadHelper.STATUS_RUNNING:
            case DownloadHelper.STATUS_PENDING:

                gameStatus = GameInfo.GameStatus.DOWNLOADING;
                break;

            case DownloadHelper.STATUS_PAUSED:
                gameStatus = GameInfo.GameStatus.DOWNLOAD_PAUSE;
                break;
            case DownloadHelper.STATUS_SUCCESSFUL:
                gameStatus = GameInfo.GameStatus.DOWNLOAD_FINISH;
                break;
            case DownloadHelper.STATUS_FAILED:
                gameStatus = GameInfo.GameStatus.DOWNLOAD_FAIL;
                break;
            default:
                break;
        }
        return gameStatus;

    }

    /**
     * Picks a string resource for the status; resId stays 0 for unknown values, which yields null
     * instead of a lookup.
     */
    public static String getStatusText(Context context,int status){
        int resId = 0;
        switch (status){
            case DownloadHelper.STATUS_RUNNING:
                resId = R.string.download_status_running;
                break;
            case DownloadHelper.STATUS_SUCCESSFUL:
                resId = R.string.download_status_successful;
                break;
            case DownloadHelper.STATUS_FAILED:
                resId = R.string.download_status_failed;
                break;
            case DownloadHelper.STATUS_PAUSED:
                resId = R.string.download_status_paused;
                break;
            case DownloadHelper.STATUS_PENDING:
                resId = R.string.download_status_pending;
                break;
            case DownloadHelper.STATUS_DEL:
                resId = R.string.download_status_del;
                break;
            default:
                break;
        }
        return resId > 0 ? context.getString(resId) : null;
    }

    /**
     * Starts the download service, then registers a new DownloadObserver on every call, so
     * download errors reach ErrorReporter.
     */
    public  static void initDownloader(Context context) {
        DownloadHelper.getInstance(context).startDownloadService(true);
        Downloader.getInstance().addObserver(new DownloadObserver());

    }

    /*填充附带信息*/
    public static void startDownload2(Context context, GameBase game) {
        String url = game.getDownloadUrl();
        // Does nothing when the game has no download URL.
        if (!TextUtils.isEmpty(url)) {
            String ext = game.hasPackageResource() ? ".zip" : ".apk";
            //包名_版本号
            String filename = game.getPackageName()+"_"+game.getVersionCode()+ext;
            long size = game.getDownloadLength();
            String checkSum = game.getDownloadMd5();

            HashMap<String, String> extraInfo = new HashMap<>();
            String platFormName = String.valueOf(3);
            extraInfo.put("Platform", platFormName);
            extraInfo.put("GameId", String.valueOf(game.getId()));

            // Example: package com.example.game, version 12 and a package resource give file
            // com.example.game_12.zip and content com.example.game:12, from which
            // extractPackageName recovers com.example.game.
            String content = game.getPackageName()+":"+game.getVersionCode();
            // The long length is cast to int, so only lengths below 2^31 bytes pass unchanged.
            DownloadHelper.getInstance(context).startDownload(url, FileUtils.getDownloadDir().getPath(),filename, (int)size,checkSum,content,extraInfo);
        }
    }

    public  static void restartDownload2(Context context,String key) {

        DownloadHelper.getInstance(context).restartDownload(key);

    }

    /**
     * Returns the text before the first colon, or null for empty input or input without a colon;
     * for content built as package:version this is the package name.
     */
    public static String extractPackageName(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        int index = str.indexOf(":");

        return index < 0?null:str.substring(0,index);
    }

    public  static void pauseDownload2(Context context, String key) {

        DownloadHelper.getInstance(context).pauseDownload(key);

    }

    /**
     * Calls the same removeDownload that removeDownloadAndFiles gives a record's URL.
     */
    public  static void cancelDownload(Context context,String key) {

        DownloadHelper.getInstance(context).removeDownload(key);
    }

    public static void removeDownloadAndFiles(Context context, String packageName){

        // A null context or empty package name returns without doing anything.
        if(context == null || TextUtils.isEmpty(packageName)){

            return;
        }

        //删除下载记录 以及取消下载任务
        for(DownloadInfo di:DownloadHelper.getInstance(context).queryDownloadInfosByStatus(true)){
            // A record matches only when the package name parsed from its content equals the
            // argument exactly, so records with no colon in their content never match.
            if(packageName.equals(extractPackageName(di.getContent()))){
                DownloadHelper.getInstance(context).removeDownload(di.getUrl());
            }
        }

        // Files are found by their name containing the package name; only the package_version
        // names that startDownload2 builds, and their unpacked folders, are deleted.
        File files[] = FileUtils.listFilesContaining(FileUtils.getDownloadDir(), packageName);
        //删除文件
        if(!AppUtils.isEmpty(files)){
            for(File file: files){
                // Example: for com.foo, com.foo_12.apk is deleted but com.foobar_3.apk, which also
                // contains com.foo, is skipped.
                if(!file.getName().startsWith(packageName + "_")){
                    continue;
                }
                // Unpacked folders are removed with their contents; a plain File.delete fails on a
                // non-empty directory.
                if(file.isDirectory()){

                    FileUtils.deleteDirectory(file);
                }
                else{

                    file.delete();
                }

            }
        }

    }


}
