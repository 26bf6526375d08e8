package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.as;

import cn.com.obvotor.gamestore.api.type.Game;

class SearchResultItemListener implements am {
	final SearchResultFragment fragment;
	
	SearchResultItemListener(SearchResultFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void a(Object o, as r) {
		// Only Game items are opened, reported as hot search while that list is shown. Any other
		// object is ignored.
		if(o instanceof Game){
			this.fragment.openGame((Game) o, this.fragment.hotSearchShown);
		}
	}
}
