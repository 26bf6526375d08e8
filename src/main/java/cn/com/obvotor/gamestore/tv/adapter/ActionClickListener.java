package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.a_2;
import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ActionPresenter presenter;
    final a_2 action;

    ActionClickListener(ActionPresenter presenter, a_2 action) {
        this.presenter = presenter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (presenter.listener != null) {
            presenter.listener.a(action);
        }
    }
}
