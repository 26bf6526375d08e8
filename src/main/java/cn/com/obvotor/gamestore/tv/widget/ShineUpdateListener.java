/*
 * Per-frame animator callback that turns the animated value into a new shine gradient on its view
 * and requests a redraw.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

class ShineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ShineTextView textView;

    ShineUpdateListener(ShineTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.shineOffset = Float.parseFloat(animation.getAnimatedValue().toString());
        // The gradient spans 300 px, ending at the offset. With eight evenly spaced colours, the
        // shine stops fall at 3/7 and 4/7: offset 600 puts the band between about x 429 and x 471.
        textView.shader = new LinearGradient(textView.shineOffset - 300, 100, textView.shineOffset, 100,
                new int[]{textView.selectedColor, textView.selectedColor, textView.selectedColor, textView.shineColor, textView.shineColor, textView.selectedColor, textView.selectedColor, textView.selectedColor}, null, Shader.TileMode.CLAMP);
        textView.postInvalidate();
    }
}
