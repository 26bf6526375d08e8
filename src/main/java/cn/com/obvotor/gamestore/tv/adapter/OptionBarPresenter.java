package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.Action;
import android.view.View;
import android.widget.Button;

/**
 * An option bar: its label, then its value when it has one (a key of the key map). The focused
 * bar grows by the given fraction.
 */
public class OptionBarPresenter extends ActionPresenter {
    private final float zoom;

    public OptionBarPresenter(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void onBindView(View view, Object item) {
        super.onBindView(view, item);
        Action option = (Action) item;
        if (option.getLabel2() != null) {
            ((Button) view).setText(option.getLabel1() + "    " + option.getLabel2());
        }
        view.setOnFocusChangeListener(new ZoomFocusListener(zoom));
    }
}
