/*
 * Shows the detail page of one game and drives its download, install, run and uninstall actions.
 * onCreate lays out three fragments, binds BackgroundService and registers one receiver for
 * package, download and unpack broadcasts. loadGame shows a cached detail from the JSON cache at
 * "games/<id>" if one exists, then asks loader 0 for a fresh detail, which is bound and cached.
 * bindDetail works out the action state from the download record, or failing that from the
 * installed package version. Broadcasts then move the status text, progress and action state, and
 * while a download runs a handler task refreshes progress every second.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.text.TextUtils;
import android.view.View;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.CacheHelper;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.gamestore.tv.service.BackgroundService;
import cn.com.obvotor.support.GamepadActivity;
import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;

import com.google.gson.Gson;
import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.DownloadInfo;
import com.obvotor.library.ngdsdownload.db.DownloadColumns;

import java.io.File;
import java.io.Serializable;

public class GameDetailActivity extends GamepadActivity {
	static final int[] actionLabels = new int[] { R.string.run,
			R.string.install, R.string.update, R.string.uninstall, R.string.cancel_download,
			R.string.pause_download, R.string.resume_download,R.string.remove_download,
			R.string.keymap };
	/**
	 * Stays null until a cached, loaded or fallback detail is bound; most actions check it first.
	 */
	GameDetail gameDetail;
	Handler handler = new Handler();
	private ProgressDialog loadingDialog;
	/**
	 * Null until the service is connected; bindDetail checks it before asking about unpacking.
	 */
	BackgroundService backgroundService;
	private GameDetailTopLeftFragment topLeftFragment;
	private GameDetailTopRightFragment topRightFragment;
	private GameDetailBottomFragment bottomFragment;
	private Game game;
	private Runnable refreshProgressTask = new RefreshRunnable(this);
	private DownloadReceiver downloadReceiver;
	/**
	 * Starts null so that the first setActionState always reaches the fragment.
	 */
	private DownloadState actionState = null;
	/**
	 * Chooses what refreshProgress shows: live percent and speed when true, the stored progress
	 * with no speed when false.
	 */
	private boolean progressRunning = false;
	private ServiceConnection serviceConnection = new DownloadServiceConnection(
			this);
	private LoaderManager.LoaderCallbacks<GameDetail> detailLoaderCallbacks = new DetailLoaderCallbacks(
			this);

	private GameDetail loadCachedDetail(long gameId) {
		String json = CacheHelper
				.getCachedString(this, "games/" + gameId);
		// Gson returns null for a null or empty JSON string, and loadGame reads null as having no
		// cached detail.
		return new Gson().fromJson(json, GameDetail.class);
	}

	// Binds to the background service
	private void bindBackgroundService() {
		Intent service = new Intent(this, BackgroundService.class);
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void onDownloadStatusChanged(int status) {
		// Every status updates the text, but only the cases below change the action state; FAILED
		// maps to DOWNLOAD_PAUSE so the download can be resumed.
		topLeftFragment.setStatus(DownloadUtils.getStatusText(this, status));
		switch (status) {
		case DownloadHelper.STATUS_RUNNING:
		case DownloadHelper.STATUS_PENDING:
			setActionState(DownloadState.DOWNLOADING);
			break;
		case DownloadHelper.STATUS_PAUSED:
		case DownloadHelper.STATUS_FAILED:
			setActionState(DownloadState.DOWNLOAD_PAUSE);
			break;
		case DownloadHelper.STATUS_SUCCESSFUL:
			setActionState(DownloadState.DOWNLOAD_SUCCESS);
			break;
		default:
			break;
		}
	}

	public static void start(Context context, Game game) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("object", game);
		context.startActivity(intent);
	}

	public static void reportViewPath(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}
		AnalyticsUtils.logEventWithParam(context, "view_game_detail", "path",
				path);
	}

	void onDetailLoaded(GameDetail gameDetail) {
		bindDetail(gameDetail);
		cacheDetail(gameDetail);
		showLoadState(LoadState.LOAD_SUCCESS);
	}

	private void showLoadState(LoadState state) {
		switch (state) {
		case LOADING:
			showLoading();
			break;
		case LOAD_FAILURE:
		case LOAD_SUCCESS:
			hideLoading();
			break;
		default:
			hideLoading();
			break;
		}
	}

	void setActionState(DownloadState newState) {
		// Repeated broadcasts with the same state do not rebuild the fragment's actions.
		if (actionState != newState) {
			actionState = newState;
			topRightFragment.updateActions(newState);
		}
	}

	private void sendActionBroadcast(String action) {
		Intent intent = new Intent(action);
		// Receivers of these action broadcasts get the package as a "package:" data URI and the
		// Game as the "object" extra.
		Uri uri = Uri.parse("package:" + game.getPackageName());
		intent.setData(uri);
		intent.putExtra("object", game);
		sendBroadcast(intent);
	}

	void onDownloadBroadcast(String packageName, String action) {
		// The broadcast's key is matched against this game's download URL. Broadcasts for other
		// downloads, and any before a detail is bound, are ignored.
		if (TextUtils.isEmpty(packageName) || gameDetail == null
				|| !packageName.equals(gameDetail.getDownloadUrl())) {
			return;
		}
		// The state is first set from the action's mapped status, and then each case adjusts
		// progress; a removal then replaces that state based on the installed version.
		onDownloadStatusChanged(DownloadUtils.actionToStatus(action));
		switch (action) {
		case DownloadHelper.ACTION_DOWNLOAD_RUNNING:
			onDownloadRunning();
			break;
		case DownloadHelper.ACTION_DOWNLOAD_PAUSED:
			onDownloadPaused();
			break;
		case DownloadHelper.ACTION_DOWNLOAD_FAILED:
			onDownloadFailed();
			break;
		case DownloadHelper.ACTION_DOWNLOAD_PENDING:
			onDownloadPending();
			break;
		case DownloadHelper.ACTION_DOWNLOAD_COMPLETE:
			onDownloadFinished(true);
			break;
		case DownloadHelper.ACTION_DOWNLOAD_REMOVE:
			onDownloadFinished(false);
			break;
		}
	}

	/**
	 * A completed download shows 100% and the installed-result state. A removal resets progress,
	 * hides the progress bar and status, and goes back to an install state.
	 */
	private void onDownloadFinished(boolean success) {
		if (success) {
			progressRunning = false;
			cancelProgressUpdate();
			topLeftFragment.setProgressPercent(100);
			setActionState(DownloadState.DOWNLOAD_SUCCESS);
		} else {
			progressRunning = false;
			cancelProgressUpdate();
			topLeftFragment.setProgressPercent(0);
			topLeftFragment.setStatus(DownloadUtils.getStatusText(this, DownloadHelper.STATUS_PAUSED));
			topLeftFragment.setProgressVisibility(View.GONE);
			topLeftFragment.setStatusVisibility(View.GONE);

			// Zero means not installed. For example, installed version 3 against detail version 5
			// gives INSTALL_OLD, and version 5 or higher gives INSTALL_LATEST.
			int version = getInstalledVersionCode();
			if (version <= 0) {
				setActionState(DownloadState.UNINSTALL);
			} else if (version < gameDetail.getVersionCode()) {
				setActionState(DownloadState.INSTALL_OLD);
			} else {
				setActionState(DownloadState.INSTALL_LATEST);
			}
		}
		topLeftFragment.setSpeedVisibility(View.GONE);
	}

	// Registers the receiver for package, download and unpack broadcasts
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// The package actions carry a package: data URI, and the filter matches them only when
		// this scheme is added.
		packageFilter.addDataScheme("package");
		registerReceiver(downloadReceiver, packageFilter);

		IntentFilter downloadFilter = DownloadUtils.createDownloadFilter();
		registerReceiver(downloadReceiver, downloadFilter);

		IntentFilter unpackFilter = new IntentFilter();
		unpackFilter.addAction("cn.com.obvotor.gamestore.tv.action.UNPACK_BEGIN");
		unpackFilter.addAction("cn.com.obvotor.gamestore.tv.action.UNPACK_SUCCESS");
		unpackFilter.addAction("cn.com.obvotor.gamestore.tv.action.UNPACK_FAIL");
		registerReceiver(downloadReceiver, unpackFilter);
	}

	private void bindDetail(GameDetail detail) {
		gameDetail = detail;
		topLeftFragment.bindDetail(detail);
		topRightFragment.bindDetail(detail);
		bottomFragment.setupRows(detail);

		String downloadUrl = detail.getDownloadUrl();
		// With no download URL the action state is not recomputed here.
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		DownloadHelper downloader = DownloadHelper.getInstance(this);
		DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadUrl);
		// An existing download record takes priority over the installed-package check below.
		if (downloadInfo != null) {
			onDownloadStatusChanged(downloadInfo.getStatus());
			refreshProgress();
			// A running download starts the one-second refresh loop and turns on live speed
			// display.
			if (downloadInfo.isProgressInRunning()) {
				scheduleProgressRefresh();
				progressRunning = true;
			}
			// A finished download whose file the service is still unpacking shows the unpack
			// status instead of progress.
			if (downloadInfo.isProgressSuccessed() && backgroundService != null) {
				File file = new File(downloadInfo.getFilePath());
				if (backgroundService.isUnzipping(file)) {
					showStatusMessage(getString(R.string.unpack_status_begin));
				}
			}
		} else {
			PackageInfo packageInfo = AppUtils.findInstalledPackage(this,
					detail.getPackageName());
			if (packageInfo == null) {
				setActionState(DownloadState.UNINSTALL);
			} else if (packageInfo.versionCode < detail.getVersionCode()) {
				setActionState(DownloadState.INSTALL_OLD);
			} else {
				setActionState(DownloadState.INSTALL_LATEST);
			}
		}
	}

	private void showStatusMessage(String message) {
		topLeftFragment.setSpeedVisibility(View.GONE);
		// INVISIBLE keeps the progress bar's space in the layout, while the speed line is removed
		// entirely.
		topLeftFragment.setProgressVisibility(View.INVISIBLE);
		topLeftFragment.setStatus(message);
	}

	final void onUnpackBroadcast(String path, String action) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		DownloadHelper downloaderHelper = DownloadHelper.getInstance(this);
		// Scans all download rows for the one whose file path equals the broadcast path; only a
		// match can change the status text.
		Cursor cursor = downloaderHelper.queryDownloader();
		if (cursor == null) {
			return;
		}
		int resId = 0;
		if (cursor.moveToFirst()) {
			int columnIndex = cursor
					.getColumnIndex(DownloadColumns.DOWNLOAD_FILE_PATH);
			try {
				do {
					String currentPath = cursor.getString(columnIndex);
					if (path.equals(currentPath)) {
						switch (action) {
						case "cn.com.obvotor.gamestore.tv.action.UNPACK_BEGIN":
							resId = R.string.unpack_status_begin;
							break;
						case "cn.com.obvotor.gamestore.tv.action.UNPACK_SUCCESS":
							resId = R.string.unpack_status_success;
							break;
						case "cn.com.obvotor.gamestore.tv.action.UNPACK_FAIL":
							resId = R.string.unpack_status_fail;
							break;
						}
						// An action outside the three unpack actions leaves resId at 0 and shows
						// nothing.
						if (resId != 0) {
							showStatusMessage(getString(resId));
						}
						// Stops at the first matching row; the finally block still closes the
						// cursor.
						break;
					}
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		} else {
			cursor.close();
		}
	}

	// Schedules the next progress refresh
	private void scheduleProgressRefresh() {
		// Posts the task once, one second from now.
		handler.postDelayed(refreshProgressTask, 1000);
	}

	private void cacheDetail(GameDetail gameDetail) {
		CacheHelper.putCachedString(this,
				"games/" + gameDetail.getId(),
				new Gson().toJson(gameDetail));
	}

	private void cancelProgressUpdate() {
		// Drops any pending refresh so that a stopped download no longer updates the progress.
		handler.removeCallbacks(refreshProgressTask);
		topLeftFragment.setSpeedVisibility(View.GONE);
	}

	final void refreshProgress() {
		if (gameDetail == null) {
			return;
		}
		String url = gameDetail.getDownloadUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Running downloads read the percent and speed from the helper; otherwise the stored
		// progress is shown and speed is hidden.
		if (progressRunning) {
			DownloadHelper downloaderHelper = DownloadHelper.getInstance(this);
			int percent = downloaderHelper.getDownloadProgress(url);
			topLeftFragment.setProgressPercent(percent);
			int speed = DownloadHelper.getInstance(this).getSpeed(
					gameDetail.getDownloadUrl());
			topLeftFragment.setSpeed(speed);
		} else {
			DownloadHelper downloader = DownloadHelper.getInstance(this);
			int progress = downloader.getProgress(url);
			topLeftFragment.setProgressPercent(progress);
			topLeftFragment.setSpeedVisibility(View.GONE);

		}
	}

	private void initFragments() {
		topLeftFragment = (GameDetailTopLeftFragment) getFragmentManager()
				.findFragmentById(R.id.game_detail_top_left_fragment);
		topRightFragment = (GameDetailTopRightFragment) getFragmentManager()
				.findFragmentById(R.id.game_detail_top_right_fragment);
		bottomFragment = (GameDetailBottomFragment) getFragmentManager()
				.findFragmentById(R.id.game_detail_bottom_fragment);

		// The fragment's action clicks go to a DetailActionListener that calls back into this
		// activity's action methods.
		topRightFragment.setActionListener(createActionListener());
	}

	final void loadGame() {
		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("object");
		// Without a Game extra, nothing is bound or loaded.
		if (serializable instanceof Game) {
			Game g = (Game) serializable;
			game = g;
			GameDetail cachedDetail = loadCachedDetail(g.getId());
			// The loading dialog appears only when there is no cached detail to show; either way a
			// fresh detail is requested.
			if (cachedDetail == null) {
				showLoadState(LoadState.LOADING);
			} else {
				bindDetail(cachedDetail);
			}
			Bundle args = new Bundle();
			args.putSerializable("object", g);
			// Restarting loader 0 replaces any earlier detail request.
			getLoaderManager().restartLoader(0, args, detailLoaderCallbacks);
		}
	}

	private OnActionClickedListener createActionListener() {
		return new DetailActionListener(this);
	}

	final void openKeymap() {
		Intent intent = new Intent(this, KeymapActivity.class);
		intent.putExtra("object", gameDetail);
		startActivity(intent);
	}

	final void startDownload() {
		if (hasDownloadUrl()) {
			// Installation is handed to the service with the Game from the intent, not the loaded
			// detail.
			backgroundService.installGame(game);
		}
	}

	final void restartDownload() {
		if (hasDownloadUrl()) {
			DownloadUtils.restartDownload2(this, gameDetail.getDownloadUrl());
			sendActionBroadcast("cn.com.obvotor.gamestore.tv.action.RESTART_DOWNLOAD_APK");
		}
	}

	final void pauseDownload() {
		if (hasDownloadUrl()) {
			DownloadUtils.pauseDownload2(this, gameDetail.getDownloadUrl());
			sendActionBroadcast("cn.com.obvotor.gamestore.tv.action.PAUSE_DOWNLOAD_APK");
		}
	}

	final void stopDownload() {
		if (hasDownloadUrl()) {
			DownloadUtils.cancelDownload(this, gameDetail.getDownloadUrl());
			sendActionBroadcast("cn.com.obvotor.gamestore.tv.action.STOP_DOWNLOAD_APK");
		}
	}

	final void removeDownload() {
		if (hasDownloadUrl()) {
			// Removal is keyed by package name, while pause, restart and cancel use the download
			// URL.
			DownloadUtils.removeDownloadAndFiles(this,
					gameDetail.getPackageName());
			sendActionBroadcast("cn.com.obvotor.gamestore.tv.action.REMOVE_DOWNLOAD_APK");
		}
	}

	final void runApp() {
		try {
			AppUtils.launchApp(this, gameDetail.getPackageName());
			sendActionBroadcast("cn.com.obvotor.gamestore.tv.action.RUN_APK");
		} catch (PackageManager.NameNotFoundException e) {
			AppUtils.showToast(this, R.string.can_not_run);
		}
	}

	final void uninstallApp() {
		AppUtils.uninstallPackage(this, gameDetail.getPackageName());
	}

	private boolean hasDownloadUrl() {
		return gameDetail != null
				&& !TextUtils.isEmpty(gameDetail.getDownloadUrl());
	}

	private void onDownloadRunning() {
		progressRunning = true;
		scheduleProgressRefresh();
		setActionState(DownloadState.DOWNLOADING);
	}

	private void onDownloadPending() {
		// A pending download stops the refresh loop and shows the stored progress once.
		progressRunning = false;
		cancelProgressUpdate();
		refreshProgress();
		setActionState(DownloadState.DOWNLOADING);
	}

	private void onDownloadPaused() {
		progressRunning = false;
		cancelProgressUpdate();
		setActionState(DownloadState.DOWNLOAD_PAUSE);
	}

	private void onDownloadFailed() {
		// The action state was already set to DOWNLOAD_PAUSE by onDownloadStatusChanged before
		// this runs.
		progressRunning = false;
		AppUtils.showToast(this, R.string.download_error);
	}

	private int getInstalledVersionCode() {
		// Returns 0 when the package is not installed, and onDownloadFinished treats 0 as not
		// installed.
		int versionCode = 0;
		PackageInfo installedPackage = AppUtils.findInstalledPackage(this,
				gameDetail.getPackageName());
		if (installedPackage != null) {
			versionCode = installedPackage.versionCode;
		}
		return versionCode;
	}

	final void onLoadFailed() {
		// Only when nothing was bound, such as when there is no cache, is a detail built from the
		// intent's Game so the page can still show the basics; a failure after a cached bind shows
		// no toast.
		if (gameDetail == null) {
			GameDetail detail = new GameDetail(game);
			bindDetail(detail);
			AppUtils.showToast(this, R.string.load_failure);
		}
		showLoadState(LoadState.LOAD_FAILURE);
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = AppUtils.createProgressDialog(this,
					getString(R.string.loading));
		}
		loadingDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("GameDetailActivity");
		setContentView(R.layout.activity_game_detail);
		initFragments();
		bindBackgroundService();
		registerDownloadReceiver();
	}

	@Override
	public void onDestroy() {
		// Removes the pending refresh before teardown so the task does not run against the
		// fragments after the activity is destroyed.
		cancelProgressUpdate();
		unbindService(serviceConnection);
		if(downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

}
