/*
 * Passes each child selection in the category grid, by position, to the activity so it can decide
 * whether to fetch more games.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.OnChildSelectedListener;
import android.view.View;
import android.view.ViewGroup;

class CategoryItemSelectedListener implements OnChildSelectedListener {
	final GameCategoryActivity activity;
	
	CategoryItemSelectedListener(GameCategoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChildSelected(ViewGroup parent, View view, int position, long id) {
		this.activity.loadMoreIfNeeded(position);
	}
	
}
