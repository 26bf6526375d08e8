package cn.com.obvotor.gamestore.tv.adapter;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.view.View;

/**
 * Reports a click on an item view to the presenter's listener. These items belong to no row.
 */
class ItemClickListener implements View.OnClickListener {
    final OnItemClickedListener listener;
    final Object item;

    ItemClickListener(OnItemClickedListener listener, Object item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClicked(item, null);
    }
}
