/*
 * Timer tick that posts a ResetFlagRunnable to the activity's handler, which keeps the hiding of
 * the controls off the timer thread.
 */
package cn.com.obvotor.gamestore.tv.ui;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	final VideoPlayerActivity activity;
	
	ResetFlagTask(VideoPlayerActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.handler.post(new ResetFlagRunnable(this));
	}
	
}
