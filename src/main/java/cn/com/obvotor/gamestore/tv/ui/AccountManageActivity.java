/*
 * Links an account by QR code, or shows the account that is already linked. On create, a stored
 * token leads to loading the token and then the user. With no token, a QR code is fetched, and
 * once it is shown a Timer polls for a login token. The first poll that returns a token stops
 * polling, saves the token, sets up ApiClient with it, and loads the user, whose avatar and
 * nickname replace the code and switch the option to logout. An expired code is replaced without
 * touching the tip text. Logout goes through ConfirmActivity, and a confirmed result clears the
 * token and shows a fresh code.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.QRCode;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.User;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.gamestore.tv.service.AccountManagePresenter;
import cn.com.obvotor.support.util.AppUtils;

import java.util.Timer;

public class AccountManageActivity extends OptionItemActivity {
	private ImageView avatarView;
	private TextView tipView;
	private Timer pollTimer;
	private ProgressDialog loadingDialog;
	AccountManagePresenter accountPresenter;
	/**
	 * Holds the code of the QR image on screen; it is set to null while a replacement loads.
	 */
	String qrCodeValue;
	private String[] unboundItems;
	private String[] boundItems;
	boolean bound = false;
	private boolean polling = false;
	Handler handler = new TokenHandler(this);

	/**
	 * With loadNewQr false, after an expired code, the tip and option items are kept and only the
	 * image and code are replaced. Every call requests a new code.
	 */
	private void resetState(boolean loadNewQr) {
		if (loadNewQr) {
			tipView.setText(R.string.tip_account_manage);
			setOptionItems(unboundItems);
		}
		avatarView.setImageDrawable(null);
		qrCodeValue = null;
		accountPresenter.loadQrCode();
	}

	private void initViews() {
		View content = inflateContent(R.layout.layout_account_manage);
		avatarView = (ImageView) content.findViewById(R.id.ivContent);
		tipView = (TextView) content.findViewById(R.id.tvTip);
		setOptionListener(new AccountManageListener(this));
	}

	private void initAccountState() {
		showLoading();
		unboundItems = new String[] { getString(R.string.back) };
		boundItems = new String[] { getString(R.string.logout) };
		setTitle(getString(R.string.account_bind));
		accountPresenter = new AccountManagePresenter(
				this);
		// The bound state here comes only from whether a token is stored; onUserLoaded later
		// confirms it.
		bound = accountPresenter.hasToken();
		if (bound) {
			accountPresenter.loadToken();
		} else {
			resetState(true);
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = AppUtils.createProgressDialog(this,
					getString(R.string.loading));
		}
		loadingDialog.show();
	}

	final void confirmLogout() {
		ConfirmActivity.start(this, getString(R.string.confirm_logout),
				getString(R.string.yes), getString(R.string.no));
	}

	private void unbind() {
		bound = false;
		accountPresenter.clearToken();
		resetState(true);
	}

	private void stopPolling() {
		// The flag is cleared first so that a poll result arriving after the stop is ignored by
		// onLoginPoll.
		polling = false;
		if (pollTimer != null) {
			// A cancelled Timer cannot be scheduled again, which is why startPolling builds a new
			// one each time.
			pollTimer.cancel();
		}
	}

	private void startPolling() {
		polling = true;
		TokenQueryTask queryTask = new TokenQueryTask(this);
		pollTimer = new Timer();
		// The first query runs after 500 ms, then one runs every 3000 ms until stopPolling.
		int delay = 500;
		int speed = 3000;
		pollTimer.schedule(queryTask, delay, speed);
	}

	// Called when loading failed
	public void onLoadFailed() {
		hideLoading();
		AppUtils.showToast(this, R.string.load_failure);
	}

	public void onQrCodeLoaded(QRCode qrCode) {
		ImageLoaderHelper.getInstance().display(qrCode.getQRCodeUrl(),
				avatarView);
		qrCodeValue = qrCode.getCode();
		startPolling();
		hideLoading();
	}

	public void onTokenReceived(Token token) {
		accountPresenter.saveToken(token);
		ApiClient.initWithToken(token.getAccessToken());
		accountPresenter.loadUser();
	}

	public void onUserLoaded(User user) {
		// Only a non-null user switches the screen to the linked view with the logout option.
		if (user != null) {
			ImageLoaderHelper.getInstance().displayAvatar(user.getAvatarUrl(),
					avatarView);
			tipView.setText(user.getNickName());
			setOptionItems(boundItems);
			bound = true;
			hideLoading();
		}
	}

	public void onTokenLoadFailed() {
		unbind();
		hideLoading();
	}

	public void onLoginPoll(Token result) {
		// Only the first token while polling is acted on, because stopPolling clears the flag
		// before the token is handled.
		if (polling) {
			showLoading();
			stopPolling();
			onTokenReceived(result);
		}
	}

	public void onQrCodeExpired() {
		stopPolling();
		resetState(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one ConfirmActivity.start uses, so RESULT_OK here means the logout
		// was confirmed.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			unbind();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("AccountManageActivity");
		initViews();
		initAccountState();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so the queries stop once this screen is gone.
		stopPolling();
		super.onDestroy();
	}
}
