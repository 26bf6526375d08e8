/*
 * Waits while the help activity is loading. If it is still loading when time runs out, it sends
 * message 0 to the activity's handler.
 */
package cn.com.obvotor.gamestore.tv.ui;

import java.util.concurrent.TimeUnit;

class HelpCountdown implements Runnable {
	final HelpActivity activity;
	final int duration;
	int remaining;
	
	HelpCountdown(HelpActivity activity, int duration) {
		this.activity = activity;
		this.duration = duration;
		this.remaining = this.duration;
	}
	
	@Override
	public void run() {
		// The loop runs once more than duration, so a duration of 3 sleeps four seconds (3, 2, 1,
		// 0).
		while (remaining >= 0 && activity.loading) {
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			--remaining;
		}
		if (activity.loading) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
