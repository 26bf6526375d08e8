package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for leanback's Presenter (no served package has the leanback the app uses):
 * makes the view of an item and binds an item to it.
 */
public abstract class Presenter {
    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindView(View view, Object item);
}
