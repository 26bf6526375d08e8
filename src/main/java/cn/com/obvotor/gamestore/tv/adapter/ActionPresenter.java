package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Each action as a focusable button with its label. A click goes to the listener set at that
 * time.
 */
public class ActionPresenter extends Presenter {
    OnActionClickedListener listener;

    public void setListener(OnActionClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        Button button = new Button(parent.getContext());
        button.setFocusable(true);
        return button;
    }

    @Override
    public void onBindView(View view, Object item) {
        Action action = (Action) item;
        ((Button) view).setText(action.getLabel1());
        view.setOnClickListener(new ActionClickListener(this, action));
    }
}
