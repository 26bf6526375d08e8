/*
 * Opens the search screen from the main fragment; each click starts a new SearchActivity with no
 * extras.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.view.View;

class MainSearchClickListener implements View.OnClickListener {

    final MainFragment fragment;

    MainSearchClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
    }
}
