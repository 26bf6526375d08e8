/*
 * Base for fixed-size TV cards. A subclass constructor must call setupLayout first: it sizes the
 * card, inflates the shared frame into it and finds the title bar, icon and shining name. Only
 * after that can inflateContent add the subclass's own layout into the container. Selecting the
 * card grows the title bar and starts the name's shine; deselecting restores the height and resets
 * the shine. Each helper checks its view for null, so calls made before setupLayout do nothing.
 */
package cn.com.obvotor.gamestore.tv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.obvotor.gamestore.tv.R;

public abstract class BaseCardView extends FrameLayout {
    protected ImageView iconView;
    protected ShineTextView nameView;
    protected ViewGroup container;
    protected View titleLayout;
    private int titleHeight;
    private int selectedTitleHeight;

    public BaseCardView(Context context) {
        super(context);
    }

    protected View inflateContent(int layout) {
        // Inflating with a parent attaches the layout and returns that parent, so callers search
        // the container for their views; returns null until setupLayout has run.
        return container == null ? null : LayoutInflater.from(getContext()).inflate(layout, container);
    }

    protected void setupLayout(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Inflating into this returns this, so the lookups below search the whole card.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_ngds_card_view,this);
        container = (ViewGroup) v.findViewById(R.id.container);
        titleLayout = v.findViewById(R.id.layoutTitle);
        iconView = (ImageView) v.findViewById(R.id.ivIcon);
        nameView = (ShineTextView) v.findViewById(R.id.gradientView);
        selectedTitleHeight = getResources().getDimensionPixelSize(R.dimen.game_card_title_height_selected);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.game_card_title_height);
    }

    protected void setContainerPadding(int left, int top, int right, int bottom) {
        if (container != null) {
            container.setPadding(left, top, right, bottom);
        }
    }

    public void setName(CharSequence name) {
        if (nameView != null) {
            // Null or empty names become an empty string. invalidate follows because
            // ShineTextView.setText only stores the text.
            nameView.setText(TextUtils.isEmpty(name) ? "" : name.toString());
            nameView.invalidate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(titleLayout != null){
            ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
            lp.height = selected? selectedTitleHeight : titleHeight;
            titleLayout.setLayoutParams(lp);
        }
        if (nameView != null) {
            if(selected) {
                nameView.startShine();
            }else{
                nameView.resetShine();
            }
        }
    }
}
