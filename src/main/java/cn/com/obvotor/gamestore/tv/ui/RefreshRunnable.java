package cn.com.obvotor.gamestore.tv.ui;

class RefreshRunnable implements Runnable {
	final GameDetailActivity activity;
	
	RefreshRunnable(GameDetailActivity activity){
		this.activity = activity;
	}

	/**
	 * Reposts itself every 1000 ms and keeps repeating until removed from the handler.
	 */
	@Override
	public void run() {
		// refresh progress
		this.activity.refreshProgress();
		// loop the refreshing every second
		this.activity.handler.postDelayed(this, 1000);
	}
}
