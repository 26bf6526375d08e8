/*
 * Applies download events on the handler's thread: what 0 carries the percentage in arg1, what 1
 * reports success and what 2 reports failure. Other codes are ignored.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateActivity activity;
	
	UpdateHandler(UpdateActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0: // percentage refresh
			this.activity.updateProgress(msg.arg1);
			break;
		case 1: // succeeded handler
			this.activity.onDownloadResult(true);
			break;
		case 2: // failed handler
			this.activity.onDownloadResult(false);
			break;
		}
	}
}
