package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Row;

import cn.com.obvotor.gamestore.api.type.Game;

class SearchResultItemListener implements OnItemClickedListener {
	final SearchResultFragment fragment;
	
	SearchResultItemListener(SearchResultFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(Object o, Row r) {
		// Only Game items are opened, reported as hot search while that list is shown. Any other
		// object is ignored.
		if(o instanceof Game){
			this.fragment.openGame((Game) o, this.fragment.hotSearchShown);
		}
	}
}
