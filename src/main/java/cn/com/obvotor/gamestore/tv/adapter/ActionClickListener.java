/*
 * Forwards a click on an action button to the owning presenter's listener. The listener is read
 * from the presenter at click time, so one set after binding is still reached, and a null listener
 * drops the click.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.Action;
import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ActionPresenter presenter;
    final Action action;

    ActionClickListener(ActionPresenter presenter, Action action) {
        this.presenter = presenter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (presenter.listener != null) {
            presenter.listener.onActionClicked(action);
        }
    }
}
