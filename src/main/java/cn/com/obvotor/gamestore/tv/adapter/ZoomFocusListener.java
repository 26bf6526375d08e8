/*
 * Scales a view to 1 + zoom on focus and back to 1 when focus leaves; with zoom 0.1 the focused
 * view draws at 110% in both axes.
 */
package cn.com.obvotor.gamestore.tv.adapter;

import android.view.View;

class ZoomFocusListener implements View.OnFocusChangeListener {
    final float zoom;

    ZoomFocusListener(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1 + zoom : 1;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
