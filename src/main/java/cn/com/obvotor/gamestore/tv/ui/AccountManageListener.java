package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.a_2;
import android.support.v17.leanback.widget.ak;

class AccountManageListener implements ak {
	final AccountManageActivity activity;
	
	AccountManageListener(AccountManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void a(a_2 option) {
		// Every option acts the same: when bound, a logout confirmation opens. Otherwise the
		// screen closes.
		if(this.activity.bound){
			this.activity.confirmLogout();
		} else {
			this.activity.finish();
		}
	}

}
