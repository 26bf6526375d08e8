/*
 * Shows the crash message toast from a fresh thread: Looper.prepare gives it the message queue a
 * toast needs, and Looper.loop keeps it running.
 */
package cn.com.obvotor.support.component;

import android.os.Looper;

import cn.com.obvotor.support.ResourceIds;
import cn.com.obvotor.support.util.AppUtils;

class CrashToastThread extends Thread {

	final CrashHandler crashHandler;


	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	public void run() {
		Looper.prepare();
		AppUtils.showToast(crashHandler.context, ResourceIds.crash_msg);
		Looper.loop();
	}


}
