package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;

import cn.com.obvotor.support.util.AnalyticsUtils;

/**
 * Handles the About screen items. Item 0 logs "check_update" and calls checkUpdate, item
 * 1 opens help, and other values are ignored.
 */
class AboutItemClickListener implements OnActionClickedListener {

    final AboutActivity owner;

    AboutItemClickListener(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onActionClicked(Action item) {
        switch ((int)item.getId()) {
            case 0:
                AnalyticsUtils.logEvent(owner, "check_update");
                owner.checkUpdate();
                break;
            case 1:
                AnalyticsUtils.logEvent(owner, "help");
                Intent intent = new Intent(owner, HelpActivity.class);
                owner.startActivity(intent);
                break;
        }
    }
}
