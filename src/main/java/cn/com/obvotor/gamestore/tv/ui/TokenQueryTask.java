/*
 * Timer tick that sends message 0 to the activity's handler, which moves the token query onto the
 * handler's thread.
 */
package cn.com.obvotor.gamestore.tv.ui;

import java.util.TimerTask;

class TokenQueryTask extends TimerTask {
	final AccountManageActivity activity;
	
	TokenQueryTask(AccountManageActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.handler.sendEmptyMessage(0);
	}
	
}
