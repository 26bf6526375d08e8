/*
 * Hosts the search layout and forwards hot-search and query requests to the SearchResultFragment
 * declared in it.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.os.Bundle;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.GamepadActivity;

public class SearchActivity extends GamepadActivity {
	private SearchResultFragment resultFragment;

	private void initViews() {
		resultFragment = (SearchResultFragment) (getFragmentManager().findFragmentById(R.id.search_result_fragment));
	}

	void showCachedHotSearch() {
		resultFragment.showCachedHotSearch();
		
	}

	void search(String query) {
		resultFragment.searchFor(query);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("SearchActivity");
		setContentView(R.layout.activity_search);
		// The result fragment comes from the layout, so it can only be looked up after
		// setContentView.
		initViews();
	}
}
