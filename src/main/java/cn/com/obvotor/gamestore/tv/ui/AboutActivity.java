/*
 * Shows the installed version name and two option items, check update and help. Clicks go to an
 * AboutItemClickListener that is given this activity, and checkUpdate is package-visible so code
 * in this package can trigger it.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.service.UpdateChecker;
import cn.com.obvotor.support.util.AppUtils;

public class AboutActivity extends OptionItemActivity {
	private UpdateChecker updateChecker;

	private void initViews() {
		View content = inflateContent(R.layout.layout_about);
		TextView tvVersion = (TextView) content.findViewById(R.id.tvVersion);
		// The current_version resource is a format pattern, and the version name fills it.
		tvVersion.setText(String.format(getString(R.string.current_version),
				AppUtils.getVersionName(this)));
		setOptionItems(new String[] { getString(R.string.check_update),
				getString(R.string.help) });
		setOptionListener(new AboutItemClickListener(this));
	}

	// Checks for a newer version of the app
	final void checkUpdate() {
		// The checker is created on the first check and reused for every later one.
		if (updateChecker == null) {
			updateChecker = new UpdateChecker(
					this);
		}
		updateChecker.checkUpdate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("AboutActivity");
		initViews();
	}
}
