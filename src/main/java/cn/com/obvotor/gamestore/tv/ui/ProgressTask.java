/*
 * Timer tick that hands the progress update to the activity's handler instead of running it on the
 * timer thread.
 */
package cn.com.obvotor.gamestore.tv.ui;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final VideoPlayerActivity activity;
	
	ProgressTask(VideoPlayerActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.handler.post(new ProgressRunnable(this));
	}
	
}
