package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.OnItemSelectedListener;
import android.support.v17.leanback.widget.Row;

class MainItemSelectedListener implements OnItemSelectedListener {

    final MainFragment fragment;

    MainItemSelectedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Object item, Row row) {
        // checkLoadMore runs only when row.getId() is 2. selectedId is updated last, so
        // checkRowChanged gets both the old and the new value.
        if (row.getId() == 2L) {
            fragment.checkLoadMore(item);
        }
        if (fragment.selectedId != row.getId()) {
            fragment.checkRowChanged(fragment.selectedId, row.getId());
        }
        fragment.selectedId = row.getId();
    }
}
