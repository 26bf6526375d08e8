package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;

/**
 * option item listener of update activity
 *
 */
class UpdateOptionListener implements OnActionClickedListener {
	final UpdateActivity activity;
	
	UpdateOptionListener(UpdateActivity activity){
		this.activity = activity;
	}

	@Override
	public void onActionClicked(Action option) {
		// Any value other than 0 or 1 is ignored.
		switch((int)option.getId()){
		case 0: // confirm
			// Confirm installs once the download has succeeded. Otherwise it starts the download only
			// while no DownloadTask is running, because downloading is true during its run.
			if(this.activity.downloadSucceeded){
				// install apk
				this.activity.installApk();
			} else {
				if(!this.activity.downloading){
					this.activity.startDownload();
				}
			}
			break;
		case 1: // cancel
			this.activity.finish();
			break;
		}
	}

}
