package cn.com.obvotor.gamestore.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvotor.library.ngdsdownload.DownloadHelper;

class DownloadReceiver extends BroadcastReceiver {
	final GameDetailActivity activity;
	DownloadReceiver(GameDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();
		// Package broadcasts match when the data string ends with this game's package name, once a
		// detail is bound. A match returns here, so actions other than added or removed change
		// nothing.
		if (!TextUtils.isEmpty(data) && activity.gameDetail != null
				&& data.endsWith(activity.gameDetail.getPackageName())) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				activity.setActionState(DownloadState.INSTALL_LATEST);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				activity.setActionState(DownloadState.UNINSTALL);
			}
			return;
		}
		// Otherwise, a download URL extra takes precedence over an unpack path, and an intent with
		// neither is ignored.
		String downloadUrl = intent.getStringExtra(DownloadHelper.EXTRA_DOWNLOAD_URL);
		if (!TextUtils.isEmpty(downloadUrl)) {
			activity.onDownloadBroadcast(downloadUrl, action);
			return;
		}
		String unpackDir = intent.getStringExtra("file_path");
		if (!TextUtils.isEmpty(unpackDir)) {
			activity.onUnpackBroadcast(unpackDir, action);
		}
	}
	
}
