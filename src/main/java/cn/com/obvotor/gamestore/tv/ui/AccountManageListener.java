/*
 * Handles the account screen's action click: while the activity's bound flag is set it asks to
 * confirm logout, otherwise it just closes the activity.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;

class AccountManageListener implements OnActionClickedListener {
	final AccountManageActivity activity;
	
	AccountManageListener(AccountManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onActionClicked(Action option) {
		if(this.activity.bound){
			this.activity.confirmLogout();
		} else {
			this.activity.finish();
		}
	}

}
