/*
 * Treats every message, whatever its content, as a load failure and passes LOAD_FAILURE to the
 * help activity.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Handler;
import android.os.Message;

import cn.com.obvotor.gamestore.tv.LoadState;

class HelpHandler extends Handler {
	final HelpActivity activity;
	HelpHandler(HelpActivity activity) {
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
    	activity.handleLoadState(LoadState.LOAD_FAILURE);
    }
}
