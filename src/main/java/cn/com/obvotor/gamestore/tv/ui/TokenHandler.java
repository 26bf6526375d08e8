/*
 * On any message, submits the activity's current QR code value to the account presenter, so the
 * token is queried each time a message arrives. Nothing is sent while the value is empty.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.obvotor.support.util.Logger;

class TokenHandler extends Handler {
	final AccountManageActivity activity;
	
	TokenHandler(AccountManageActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// query token regularly
		Logger.logDebug("debug", "queryTokenRegular " + this.activity.qrCodeValue);
		if(!TextUtils.isEmpty(this.activity.qrCodeValue)){
			// try to init the account with token
			this.activity.accountPresenter.submitQrContent(this.activity.qrCodeValue);
		}
	}
}
