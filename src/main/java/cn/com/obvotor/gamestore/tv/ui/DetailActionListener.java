/*
 * Maps each action id on the game detail screen to one game detail activity call, logging an
 * analytics event first for the run, install, update, uninstall and keymap actions. Unknown ids do
 * nothing.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;

import cn.com.obvotor.support.util.AnalyticsUtils;

/**
 * action listener of game detail
 *
 */
class DetailActionListener implements OnActionClickedListener {
	final GameDetailActivity activity;
	
	DetailActionListener(GameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onActionClicked(Action option) {
		switch((int)option.getId()){
		case 0: // run
			AnalyticsUtils.logEvent(this.activity, "run_game");
			this.activity.runApp();
			break;
		case 1: // install
			AnalyticsUtils.logEvent(this.activity, "download_game");
			this.activity.startDownload();
			break;
		// Id 2 calls the same startDownload as id 1, so an update differs from a fresh install
		// only by the event name it logs.
		case 2: // install_latest
			AnalyticsUtils.logEvent(this.activity, "update_game");
			this.activity.startDownload();
			break;
		case 3: // remove
			AnalyticsUtils.logEvent(this.activity, "uninstall_game");
			this.activity.uninstallApp();
			break;
		// Ids 4 to 7 act on an existing download and log no event.
		case 4: // cancel
			this.activity.stopDownload();
			break;
		case 5: // pause
			this.activity.pauseDownload();
			break;
		case 6: // restart
			this.activity.restartDownload();
			break;
		case 7: // remove_download
			this.activity.removeDownload();
			break;
		case 8: // view_keymap
			AnalyticsUtils.logEvent(this.activity, "view_keymap");
			this.activity.openKeymap();
			break;
		}
	}
}
