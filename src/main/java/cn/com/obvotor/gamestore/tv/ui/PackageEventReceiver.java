/*
 * Keeps the main fragment's game rows in step with package and download broadcasts. When the
 * intent data carries a package name, an install or run adds a local game and a removal drops it.
 * A finished download adds the game with its Game object. A stopped or removed download either
 * drops the game or recomputes its update status. Without a package name, the download URL extra
 * and the action are mapped to a status for the game with that URL.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.type.GameInfo.GameStatus;
import cn.com.obvotor.support.util.AppUtils;

import com.obvotor.library.ngdsdownload.DownloadHelper;

import java.io.Serializable;

class PackageEventReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    PackageEventReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An empty result sends the intent to the URL-based branch below.
        String pkg = AppUtils.getDataPath(intent);
        if (!TextUtils.isEmpty(pkg)) {
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case "cn.com.obvotor.gamestore.tv.action.RUN_APK":
                    // No Game object is known for an install or run, so null is passed.
                    fragment.addLocalGame(pkg, null);
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    fragment.removeLocalGame(pkg);
                    break;
                case "cn.com.obvotor.gamestore.tv.action.DOWNLOAD_APK":
                    Serializable object = intent.getSerializableExtra("object");
                    // An extra that is missing or not a Game leaves the rows unchanged.
                    if (object instanceof Game) {
                        Game game = (Game)object;
                        fragment.addLocalGame(pkg, game);
                    }
                    break;
                case "cn.com.obvotor.gamestore.tv.action.STOP_DOWNLOAD_APK":
                case "cn.com.obvotor.gamestore.tv.action.REMOVE_DOWNLOAD_APK":
                    PackageInfo pi = AppUtils.findInstalledPackage(fragment.getActivity(), pkg);
                    // A package that is no longer installed loses its local entry once its
                    // download is stopped or removed.
                    if (pi == null) {
                        fragment.removeLocalGame(pkg);
                        break;
                    }
                    ArrayObjectAdapter rowAdapter = fragment.getRowAdapter(1, true);
                    GameInfo info = fragment.findGameInfo(pkg, rowAdapter);
                    // Example: installed versionCode 5 against a listed game at 7 marks it UPDATE;
                    // 7 or higher marks it NORMAL.
                    if (pi.versionCode < info.getGame().getVersionCode()) {
                        info.setStatus(GameStatus.UPDATE);
                    } else {
                        info.setStatus(GameStatus.NORMAL);
                    }
                    int index = rowAdapter.indexOf(info);
                    // Only the one changed item is redrawn.
                    rowAdapter.notifyArrayItemRangeChanged(index, 1);
                    break;
            }
        } else {
            String url = intent.getStringExtra(DownloadHelper.EXTRA_DOWNLOAD_URL);
            if (!TextUtils.isEmpty(url)) {
                int status = DownloadUtils.actionToStatus(action);
                // A negative status means DownloadUtils does not map this action, so it is
                // ignored.
                if (status >= 0) {
                    fragment.updateGameStatus(url, DownloadUtils.toGameStatus(status));
                }
            }
        }
    }
}
