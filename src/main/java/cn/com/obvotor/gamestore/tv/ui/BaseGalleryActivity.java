/*
 * Base screen for game galleries shown in a horizontal leanback grid. onCreate sets the layout and
 * binds the views, so every setter below depends on it having run first. Subclasses push game
 * lists through updateGames, which fills one lazily built ArrayObjectAdapter. setLoadState keeps
 * the loading flag and a progress dialog in step. Lists can be saved to the cache as Gson JSON
 * under a key and parsed back later. Clicks on Game items go through GameGalleryClickListener to
 * openGameDetail.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildSelectedListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.GamePresenter;
import cn.com.obvotor.gamestore.tv.download.CacheHelper;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.support.GamepadActivity;
import cn.com.obvotor.support.util.AppUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏视图
 * 通过HorizontalGridView显示
 * 加载时显示等待对话框
 */
public abstract class BaseGalleryActivity extends GamepadActivity {

	private ArrayObjectAdapter adapter;
	private ProgressDialog loadingDialog;
	private ImageView backgroundView;
	private TextView titleView;
	private TextView countView;
	private TextView descView;
	private HorizontalGridView gridView;

	private boolean loading = false;
	protected String dataKey = null;
	
	private void initViews() {
		backgroundView = (ImageView) findViewById(R.id.ivBg);
		titleView = (TextView) findViewById(R.id.tvTitle);
		countView = (TextView) findViewById(R.id.tvCount);
		descView = (TextView) findViewById(R.id.tvDesc);
		descView.setVisibility(View.GONE);
		gridView = (HorizontalGridView) findViewById(R.id.layoutGames);
		ImageView lightView = (ImageView) findViewById(R.id.ivLight);
		ImageLoaderHelper.getInstance().displayResource(R.drawable.bg_light, lightView);
	}
	
	/**
	 * The adapter is created on first use and then reused. Its presenter routes item clicks back
	 * to openGameDetail.
	 */
	private ArrayObjectAdapter getAdapter() {
		if (adapter == null) {
			GamePresenter presenter = new GamePresenter();
			presenter.setListener(new GameGalleryClickListener(this));
			adapter = new ArrayObjectAdapter(presenter);
		}
		return adapter;
	}
	
	/**
	 * Calling getAdapter creates an empty adapter if none exists yet, so this is 0 before the
	 * first load.
	 */
	protected int getCount() {
		ArrayObjectAdapter adp = getAdapter();
		return (adp != null ? adp.size() : 0);
	}
	
	protected void setGamesCount(int count) {
		countView.setText(String.format(getString(R.string.games_count), count));
	}
	
	protected void setOnChildSelectedListener(OnChildSelectedListener listener) {
		gridView.setOnChildSelectedListener(listener);
	}
	
	protected void openGameDetail(Game game) {
		GameDetailActivity.start(this, game);
	}
	
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * The dialog is built once and shown again on each later call.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = AppUtils.createProgressDialog(this, getString(R.string.loading));
		}
		loadingDialog.show();
	}
	
	protected void setLoadState(LoadState state) {
		switch (state) {
		case LOADING:
			loading = true;
			// The dialog appears only when getAdapter().size() is 0, so a reload over games already
			// on screen does not cover them.
			if (getAdapter().size() == 0) {
				showLoading();
			}
			break;

		// Any state other than LOADING, including LOAD_FAILURE, clears the flag and hides the
		// dialog.
		default:
			loading = false;
			dismissLoading();
			break;
		}
	}
	
	protected void setTitleText(String title) {
		titleView.setText(title);
	}
	
	protected void cacheGames(String key, List<Game> games) {
		CacheHelper.putCachedString(this, key, new Gson().toJson(games));
	}
	
	/**
	 * With append set, new games go after the current items, so 20 shown plus 10 new end up at
	 * positions 0..29. Otherwise the list is replaced.
	 */
	protected void updateGames(List<Game> games, boolean append) {
		ArrayObjectAdapter adp = getAdapter();
		if (append) {
			adp.addAll(adp.size(), games);
		} else {
			adp.clear();
			adp.addAll(0, games);
		}
		
		if (!append || gridView.getAdapter() == null) {	//非追加或者第一次
			// A new bridge is only needed when the list was replaced or the grid has none. On
			// append, the ArrayObjectAdapter notifies the bridge already attached.
			ItemBridgeAdapter rawAdapter = new ItemBridgeAdapter();
			rawAdapter.setAdapter(adp);
			FocusHighlightHelper.setupBrowseItemFocusHighlight(rawAdapter, 2);
			gridView.setAdapter(rawAdapter);
		}
	}
	
	/**
	 * Shows a toast and then passes LOAD_FAILURE, which takes the default branch of setLoadState.
	 */
	protected void onLoadFailed() {
		AppUtils.showToast(this, R.string.load_failure);
		setLoadState(LoadState.LOAD_FAILURE);
	}
	
	protected void setDescription(String desc) {
		// initViews hides the description, so it stays hidden until the first call here.
		descView.setVisibility(View.VISIBLE);
		descView.setText(desc);
	}
	
	protected void clearGames() {
		getAdapter().clear();
	}

	protected void loadBackground(String url) {
		ImageLoaderHelper.getInstance().displayWithContextListener(url, backgroundView);
	}
	
	protected ArrayList<Game> loadCachedGames(String key) {
		String gsonString = CacheHelper.getCachedString(this, key);
		// The type token lets Gson rebuild an ArrayList<Game> instead of a list of untyped maps.
		return new Gson().fromJson(gsonString, new GameListTypeToken(this).getType());
	}
	
	/**
	 * True from a LOADING state until any other state is set.
	 */
	public boolean isLoading() {
		return loading;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the views.
		setContentView(R.layout.activity_game_gallery);
		initViews();
	}
}
