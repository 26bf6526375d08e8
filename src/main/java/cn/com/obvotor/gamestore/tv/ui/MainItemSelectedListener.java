package cn.com.obvotor.gamestore.tv.ui;

class MainItemSelectedListener implements android.support.v17.leanback.widget.OnItemSelectedListener {

    final MainFragment fragment;

    MainItemSelectedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object item, android.support.v17.leanback.widget.Row row) {
        // checkLoadMore runs only when row.c() is 2. selectedId is updated last, so
        // checkRowChanged gets both the old and the new value.
        if (row.c() == 2L) {
            fragment.checkLoadMore(item);
        }
        if (fragment.selectedId != row.c()) {
            fragment.checkRowChanged(fragment.selectedId, row.c());
        }
        fragment.selectedId = row.c();
    }
}
