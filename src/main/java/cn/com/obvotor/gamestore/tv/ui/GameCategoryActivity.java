/*
 * Shows the games of one category in a gallery, loaded page by page. The Category arrives as the
 * "object" extra. Any cached first page is shown at once, then pages of 20 are requested through
 * loader 0, starting at the current offset. Each returned page is appended and advances the
 * offset. Only the page at offset 0 is written to the cache, under "categories/<id>". A selection
 * listener calls loadMoreIfNeeded, and the total that stops paging comes from setGamesCount.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.ImageUrl;
import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.support.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameCategoryActivity extends BaseGalleryActivity {
	private Category category;
	/**
	 * Counts the games received from the network, which is also the offset of the next request.
	 */
	private int offset = 0;
	/**
	 * Stays 0 until setGamesCount runs, so loadMoreIfNeeded asks for nothing more before the total
	 * is known.
	 */
	private int total;
	private LoaderManager.LoaderCallbacks<DataResponseList<Game>> loaderCallbacks = new CategoryGamesLoaderCallbacks(
			this);

	// Loads the next page when the selection gets close to the end
	void loadMoreIfNeeded(int selection) {
		int count = getCount();
		if (count >= total || isLoading()) {
			return;
		} else if (selection + 5 > count) {
			loadGamesPage();
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("object");
		// With no Category extra, nothing is titled or loaded.
		if (serializable instanceof Category) {
			category = (Category) serializable;
			setTitleText(category.getName());
			loadBackground(ImageUrl.toTinyUrl(category.getCoverUrl()));
			setOnChildSelectedListener(new CategoryItemSelectedListener(this));
			this.dataKey = "categories/" + category.getId();
			loadGames();
		}
	}

	private void loadGames() {
		ArrayList<Game> games = loadCachedGames(dataKey);
		if (AppUtils.isEmpty(games)) {
			setLoadState(LoadState.LOADING);
		} else {
			updateGames(games, false);
		}
		loadGamesPage();
	}

	// Requests the next page of games
	private void loadGamesPage() {
		Bundle args = new Bundle();
		args.putSerializable("object", category);
		args.putInt("offset", offset);
		args.putInt("limit", 20);
		// Restarting the same loader id replaces any request still in flight with this page.
		getLoaderManager().restartLoader(0, args, loaderCallbacks);
	}

	@Override
	protected void setGamesCount(int count) {
		super.setGamesCount(count);
		total = count;
	}

	@Override
	protected void openGameDetail(Game game) {
		super.openGameDetail(game);
		GameDetailActivity.reportViewPath(this, "category");
	}

	protected void onGamesLoaded(List<Game> games) {
		if (!AppUtils.isEmpty(games)) {
			// The first network page replaces the cached list shown earlier and becomes the new
			// cache; later pages append.
			if (offset == 0) {
				cacheGames(dataKey, games);
				updateGames(games, false);
			} else {
				updateGames(games, true);
			}
			offset += games.size();
		}
		// An empty page still ends the loading state, and offset stays the same.
		setLoadState(LoadState.LOAD_SUCCESS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("GameCategoryActivity");
		initViews();
	}
}
