/*
 * Hides the player controls and clears controlsShown, so the next play/pause click shows them
 * again.
 */
package cn.com.obvotor.gamestore.tv.ui;

class ResetFlagRunnable implements Runnable {
	final ResetFlagTask task;
	
	ResetFlagRunnable(ResetFlagTask task){
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.setControlsVisible(false);
		this.task.activity.controlsShown = false;
	}
	
}
