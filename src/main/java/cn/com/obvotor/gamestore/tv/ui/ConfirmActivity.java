/*
 * Asks a yes-or-no question as a full activity. start passes the message and two labels as the
 * extras "msg", "yes" and "no", and launches for a result with request code 0. onCreate builds the
 * view, then shows the message and offers the two labels as option items, with yes first. A
 * ConfirmListener given this activity handles the choice.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;

public class ConfirmActivity extends OptionItemActivity {
	private TextView messageView;

	/**
	 * Must run before initData, which writes into messageView.
	 */
	private void initViews() {
		View content = inflateContent(R.layout.layout_confirm);
		messageView = (TextView) content.findViewById(R.id.tvMsg);
	}

	public static void start(Activity activity, String msg, String yesStr,
			String noStr) {
		Intent intent = new Intent(activity, ConfirmActivity.class);
		intent.putExtra("msg", msg);
		intent.putExtra("yes", yesStr);
		intent.putExtra("no", noStr);
		// AccountManageActivity checks for request code 0 when the result comes back.
		activity.startActivityForResult(intent, 0);
	}

	private void initData() {
		setTitle(getString(R.string.confirm));
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		messageView.setText(msg);
		// The yes label is index 0 and the no label is index 1 in the option list.
		String[] options = new String[] { getIntent().getStringExtra("yes"),
				getIntent().getStringExtra("no") };
		setOptionItems(options);
		setOptionListener(new ConfirmListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
}
