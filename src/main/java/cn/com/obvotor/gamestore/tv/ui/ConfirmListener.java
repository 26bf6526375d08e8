/*
 * Closes the confirm screen on any action, setting RESULT_OK for id 0 and RESULT_CANCELED for id
 * 1; any other id finishes without setting a result here.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Activity;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;

class ConfirmListener implements OnActionClickedListener {
	final ConfirmActivity activity;
	
	ConfirmListener(ConfirmActivity activity){
		this.activity = activity;
	}

	@Override
	public void onActionClicked(Action option) {
		switch((int)option.getId()){
		case 0: // positive
			this.activity.setResult(Activity.RESULT_OK);
			break;
		case 1: // negative
			this.activity.setResult(Activity.RESULT_CANCELED);
			break;
		}
		
		this.activity.finish();
	}
}
