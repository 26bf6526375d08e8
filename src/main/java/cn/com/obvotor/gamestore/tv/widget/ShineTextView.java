/*
 * Draws one string centred in the view. While shining, a bright band sweeps across the text. The
 * constructor reads text, colours, shine colour and size from attributes and builds an endlessly
 * repeating animator. On each frame, ShineUpdateListener swaps in a new gradient shader;
 * resetShine cancels the animator and restores a flat one. BaseCardView starts and resets the
 * shine from selection, while this view's own setSelected only enlarges the text.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.com.obvotor.gamestore.tv.R;

public class ShineTextView extends View {
    /**
     * Current x of the band gradient's right end, written by ShineUpdateListener on each frame.
     */
    float shineOffset = 0;
    int selectedColor;
    private String text;
    private int textColor;
    int shineColor;
    private Paint paint;
    private float ascent;
    private int width;
    private int height;
    private ValueAnimator animator;
    Shader shader;
    private Shader defaultShader;
    private int textSize;

    public ShineTextView(Context context) {
        super(context);
    }

    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shine_text_view);
        text = a.getString(0);
        ColorStateList textColorList = a.getColorStateList(2);
        if(textColorList != null){
            textColor = textColorList.getDefaultColor();
            // Uses the state_selected colour, falling back to the default colour when the list has
            // no such entry.
            selectedColor = textColorList.getColorForState(new int[]{android.R.attr.state_selected}, textColor);
        }else{
            textColor = a.getColor(2, Color.GRAY);
            selectedColor = textColor;
        }
        shineColor = a.getColor(3, Color.WHITE);
        // Pixel size, 20 when the attribute is absent; setSelected draws at textSize + 2.
        textSize = (int) a.getDimension(1, 20);
        a.recycle();

        // The gradient's right end moves from x 90 to x 600 over 1.8 seconds and repeats without
        // end.
        animator  = ValueAnimator.ofFloat(90, 600);
        animator.setDuration(1800);
        animator.addUpdateListener(getAnimatorUpdateListener());
        animator.setRepeatCount(ValueAnimator.INFINITE);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        ascent = paint.ascent();
        // Both stops are textColor, so this shader paints the text flat in that colour.
        defaultShader = new LinearGradient(0, 100, shineOffset, 100,
                new int[]{textColor, textColor},
                null, Shader.TileMode.CLAMP);
        setFocusable(false);
    }

    private ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener() {
        return new ShineUpdateListener(this);
    }

    public void resetShine() {
        animator.cancel();
        shader = defaultShader;
        paint.setColor(textColor);
        invalidate();
    }

    public void startShine(){
        animator.start();
    }

    /**
     * A card that comes back still selected shines again; a detached one stops, so the endless
     * animator does not keep the view and its screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isSelected()) {
            startShine();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(shader);
        // CENTER alignment puts width / 2 at the text's middle. ascent is negative, so subtracting
        // half of it lowers the baseline: height 40 with ascent -20 gives baseline 30.
        canvas.drawText(text, width / 2, height / 2 - ascent / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            paint.setTextSize(textSize + 2);
        }else{
            paint.setTextSize(textSize);
        }
        invalidate();
    }

    public void setText(String title) {
        text = title;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
