/*
 * Builds the list of games the user has installed or is downloading, each with a status. It first
 * maps installed packages to version codes and download records to statuses, sends the union of
 * both sets of package names to the API, then wraps each returned Game as a GameInfo with its
 * access time and status. The two maps are instance state filled in loadInstalledGames, so
 * buildPackageQuery and buildGameInfos depend on them being loaded first.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.MyPackages;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.support.component.CachedResultLoader;
import cn.com.obvotor.support.util.AppUtils;

import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.db.DownloadColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class InstalledGamesLoader extends CachedResultLoader<List<GameInfo>> {
    /**
     * Kept apart from the context passed to the superclass and used for the package and download
     * queries.
     */
    private Context context;
    /**
     * Package name to installed versionCode; rebuilt on every load.
     */
    private Map<String, Integer> installedVersions;
    /**
     * Package name to a status derived from the download database; when several rows share a
     * package, the last row read wins.
     */
    private Map<String, GameInfo.GameStatus> downloadStatuses;

    public InstalledGamesLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Ordering comes from GameInfo's natural order in the TreeSet; only infos of the same game
     * collapse into one entry. A null or empty list yields an empty list.
     */
    private List<GameInfo> buildGameInfos(List<Game> list) {
        List<GameInfo> games = new ArrayList<GameInfo>();
        if (!AppUtils.isEmpty(list)) {
            Map<String, Long> accessTimes = loadAccessTimes();
            Set<GameInfo> infoSet = new TreeSet<GameInfo>();
            for (Game game : list) {
                GameInfo info = new GameInfo(game);
                String packageName = game.getPackageName();
                Long time = accessTimes.get(packageName);
                // Games never opened get access time 0.
                if(time != null) {
                    info.setAccessTime(time);
                } else {
                    info.setAccessTime(0L);
                }
                // An installed version below the server's marks the game for update, e.g.
                // installed 3 against server 5 gives UPDATE; equal or higher is NORMAL. Games not
                // installed keep the status GameInfo gave them.
                if (installedVersions.containsKey(packageName)) {
                    if (installedVersions.get(game.getPackageName()) < game.getVersionCode()) {
                        info.setStatus(GameInfo.GameStatus.UPDATE);
                    } else {
                        info.setStatus(GameInfo.GameStatus.NORMAL);
                    }
                }
                // Download status replaces UPDATE or the default status but never NORMAL, so an
                // up-to-date installed game stays NORMAL even with a download record.
                if (info.getStatus() != GameInfo.GameStatus.NORMAL) {
                    if (downloadStatuses.containsKey(packageName)) {
                        info.setStatus(downloadStatuses.get(game.getPackageName()));
                    }
                }
                infoSet.add(info);
            }
            // Copying from the TreeSet keeps its sorted order in the returned list.
            games.addAll(infoSet);
        }
        return games;
    }

    private void loadInstalledVersions() {
        installedVersions = new HashMap<String, Integer>();
        // Only the packages AppUtils reports as user-installed are counted.
        List<PackageInfo> packages = AppUtils.getUserInstalledPackages(context);
        if (!AppUtils.isEmpty(packages)) {
            for (PackageInfo packageInfo : packages) {
                installedVersions.put(packageInfo.packageName, packageInfo.versionCode);
            }
        }
    }

    private void loadDownloadStatuses() {
        downloadStatuses = new HashMap<String, GameInfo.GameStatus>();
        Cursor cursor = DownloadHelper.getInstance(context).queryDownloader();
        try {
            // moveToFirst returns false on an empty cursor, leaving the map empty.
            if (cursor != null && cursor.moveToFirst()) {
                int colContent = cursor.getColumnIndex(DownloadColumns.DOWNLOAD_CONTENT);
                int colStatus = cursor.getColumnIndex(DownloadColumns.DOWNLOAD_STATUS);
                do {
                    String content = cursor.getString(colContent);
                    // Rows whose content yields no package name are skipped.
                    String packageName = DownloadUtils.extractPackageName(content);
                    if(!TextUtils.isEmpty(packageName)) {
                        int status = cursor.getInt(colStatus);
                        GameInfo.GameStatus gameStatus = DownloadUtils.toGameStatus(status);
                        downloadStatuses.put(packageName, gameStatus);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private MyPackages buildPackageQuery() {
        // The HashSet removes duplicates when a package is both installed and downloading; the
        // order of names is not kept.
        Set<String> names = new HashSet<String>();
        names.addAll(installedVersions.keySet());
        names.addAll(downloadStatuses.keySet());
        return new MyPackages(new ArrayList<String>(names));
    }

    /**
     * 读取 "包名:时间" 形式的游戏访问时间
     */
    private Map<String, Long> loadAccessTimes() {
        AppPrefs pref = AppPrefs.getInstance();
        Map<String, Long> result = new HashMap<String, Long>();
        Set<String> params = pref.getGameOrders();
        // Each entry is split at its first colon, e.g. "com.a.b:1700" gives key "com.a.b" and
        // value 1700; a value that fails to parse is stored as 0, not dropped.
        for(String dataStr: params) {
            int index = dataStr.indexOf(":");
            String key = dataStr.substring(0, index);
            Long value = 0l;
            try {
            value = Long.parseLong(dataStr.substring(index+1));
            }catch (NumberFormatException exp) {
                    exp.printStackTrace();
            }
            result.put(key, value);
        }
        return result;
    }
    public List<GameInfo> loadInstalledGames() {
        List<Game> resultData = null;
        // A failed call returns null, which the callbacks report as a load failure; no context or
        // no response leaves resultData null, which buildGameInfos turns into an empty list.
        // Versions and statuses must load before the package query is built.
        if (getContext() != null) {
            try {
                loadInstalledVersions();
                loadDownloadStatuses();
                DataResponseList<Game> response = ApiClient.getApi().getInstalledGames(buildPackageQuery());
                if (response != null) {
                    resultData = response.getData();
                }
            } catch (Exception e) {
                return null;
            }
        }
        // With no context the maps are not loaded here, which is harmless because a null list
        // returns before buildGameInfos reads them.
        return buildGameInfos(resultData);
    }

    @Override
    public List<GameInfo> loadInBackground() {
        // The result is the list built by loadInstalledGames, or null when the load threw.
        return loadInstalledGames();
    }
}
