/*
 * Reads the video's current position and passes it, with the stored duration, to the activity's
 * progress text.
 */
package cn.com.obvotor.gamestore.tv.ui;

class ProgressRunnable implements Runnable {
	final ProgressTask task;
	
	ProgressRunnable(ProgressTask task){
		this.task = task;
	}
	
	@Override
	public void run(){
		int currentPosition = this.task.activity.videoView.getCurrentPosition();
		this.task.activity.updateProgressText(currentPosition, this.task.activity.duration);
	}
}
