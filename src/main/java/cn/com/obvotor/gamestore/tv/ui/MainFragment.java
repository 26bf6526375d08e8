/*
 * Builds the leanback home screen of game rows plus a settings row, and fills it first from a
 * local cache and then from a staged network load. On create, cached JSON lists are drawn at once;
 * then advanceLoadStep asks MainLoaderManager for one source at a time. Each loaded callback, and
 * onLoadFailure, advances the step, so sources load in sequence and the loading dialog closes once
 * the step passes the last source. Rows use ids 0 to 5, which index headerTitles, decide each
 * row's position and are created on first use. Package-private methods such as addLocalGame,
 * removeLocalGame and updateGameStatus edit the local games row and rewrite its cache.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.Row;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.gamestore.tv.LoadState;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.CacheHelper;
import cn.com.obvotor.gamestore.tv.download.DownloadUtils;
import cn.com.obvotor.gamestore.tv.adapter.ItemPresenterSelector;
import cn.com.obvotor.gamestore.tv.service.MainLoaderManager;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.type.Option;
import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen showing the game rows and the settings options.
 */
public class MainFragment extends BrowseFragment {

	/**
	 * Focus zoom of the items in the rows presenter built in getRowsAdapter (3 is large).
	 */
	private static final int ROW_ZOOM_FACTOR = 3;
	/**
	 * Page size for the games row (id 2), used both for the first page and for each page requested
	 * by checkLoadMore.
	 */
	private static final int GAMES_PER_PAGE = 20;

	/**
	 * Index of the load stage in advanceLoadStep: starts at -1, so the first advance runs stage 0,
	 * and keeps growing past 4 on later callbacks.
	 */
	private int loadStep;
	/**
	 * Number of games received so far, which is also the offset of the next page; 0 means the next
	 * page replaces the row and is cached.
	 */
	private int loadedCount = 0;
	/**
	 * Total game count reported by the server pagination; checkLoadMore stops paging once the
	 * games row holds this many.
	 */
	private int totalGames;

	private ArrayObjectAdapter rowsAdapter;
	private ProgressDialog loadingDialog;
	/**
	 * True while a load the user waits on is running; it blocks checkLoadMore from starting a
	 * second page request.
	 */
	private boolean loading;
	private PackageEventReceiver downloadReceiver;
	private MainLoaderManager gameLoader;
	/**
	 * Index i is the title of the row whose id is i, so the order here fixes both the row ids and
	 * the row order on screen.
	 */
	private int[] headerTitles = new int[] { R.string.recommend_games,
			R.string.local_games, R.string.top_games, R.string.game_specials,
			R.string.game_categories, R.string.setting };
	/**
	 * Must have the same length as optionTitles, since fillOptionRow reads both with one index.
	 */
	private int[] optionIcons = new int[] { R.drawable.ic_account,
			R.drawable.ic_bluetooth, R.drawable.ic_about };
	private int[] optionTitles = new int[] { R.string.account_manage,
			R.string.connect_gamepad, R.string.about };
	private List<HeaderItem> headerItems;
	private List<ListRow> rows;

	/**
	 * Set to -1 by initLoader before the first load stage.
	 */
	long selectedId;

	/**
	 * setupUi runs before initLoader so the settings row exists first; later rows are inserted
	 * ahead of it by findRow.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = false;
		setupUi();
		initLoader();
		registerDownloadReceiver();
	}

	@Override
	public void onDestroy() {
		if (downloadReceiver != null) {
			// One unregister call removes the receiver for both filters it was registered with.
			getActivity().unregisterReceiver(downloadReceiver);
		}
		dismissLoading();

		CacheHelper.clearCache(getActivity());
		super.onDestroy();
	}

	private void initLoader() {
		gameLoader = new MainLoaderManager(this);
		// If any cached row was drawn, the screen already has content and no loading dialog is
		// shown.
		if (!loadCachedData()) {
			onLoadStateChanged(LoadState.LOADING);
		}

		loadStep = -1;
		selectedId = -1;
		advanceLoadStep();
	}

	/**
	 * Starts the load for the next stage: 0 recommended, 1 local, 2 first games page, 3 specials,
	 * 4 categories. Stage 5 loads nothing and, with six titles, marks the load done; every later
	 * call, such as after a page from checkLoadMore, also lands past the switch and clears the
	 * loading state again.
	 */
	private void advanceLoadStep() {
		loadStep++;
		switch (loadStep) {
		case 0:
			gameLoader.loadHomeGames();
			break;
		case 1:
			gameLoader.loadGameList();
			break;
		case 2:
			gameLoader.loadGamesPage(loadedCount, GAMES_PER_PAGE);
			break;
		case 3:
			gameLoader.loadSpecials();
			break;
		case 4:
			gameLoader.loadCategories();
			break;
		}

		if ((loadStep + 1) >= headerTitles.length) {
			onLoadStateChanged(LoadState.LOAD_SUCCESS);
		}

	}

	private void setupUi() {
		setBadgeDrawable(getResources().getDrawable(R.drawable.ic_title));
		setHeadersState(HEADERS_DISABLED);
		addRowListeners();
		fillOptionRow();
	}

	private void addRowListeners() {
		setOnItemClickedListener(new MainItemClickListener(this));
		setOnItemSelectedListener(new MainItemSelectedListener(this));
		setOnSearchClickedListener(new MainSearchClickListener(this));
	}

	private ArrayObjectAdapter getRowsAdapter() {
		if (rowsAdapter == null) {
			ListRowPresenter presenter = new ListRowPresenter(ROW_ZOOM_FACTOR);
			presenter.setShadowEnabled(false);
			presenter.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			rowsAdapter = new ArrayObjectAdapter(presenter);
			setAdapter(rowsAdapter);
		}
		return rowsAdapter;
	}

	final ArrayObjectAdapter getRowAdapter(int headerId, boolean createIfNotExist) {
		ListRow row = findRow(headerId, createIfNotExist);
		return (row == null) ? null : (ArrayObjectAdapter) row.getAdapter();
	}

	/**
	 * Scans the rows adapter for the ListRow with this id. If none is there and creation is asked
	 * for, takes the prebuilt row and inserts it after every present row with a lower id, keeping
	 * rows ordered by id. For example, with rows 0, 2 and 5 shown, id 3 counts row 2 and row 0,
	 * skips the missing row 1 and goes in at index 2. Id 0 always goes in at index 0.
	 */
	private ListRow findRow(int headerId, boolean createIfNotExist) {
		ListRow row = null;
		ArrayObjectAdapter rowsAdapter = getRowsAdapter();
		int size = rowsAdapter.size();
		for (int i = 0; i < size; i++) {
			Object item = rowsAdapter.get(i);
			if (item instanceof ListRow) {
				row = (ListRow) rowsAdapter.get(i);
				if (row.getId() == headerId)
					break;
				row = null;
			}
		}
		if (row == null && createIfNotExist) {
			row = getHeaderRow(headerId);

			// Insert after the existing rows that come before this one.
			int position = 0;
			switch (headerId) {
			case 5:
				if (findRow(4, false) != null) {
					position++;
				}
				// $FALL-THROUGH$
			case 4:
				if (findRow(3, false) != null) {
					position++;
				}
				// $FALL-THROUGH$
			case 3:
				if (findRow(2, false) != null) {
					position++;
				}
				// $FALL-THROUGH$
			case 2:
				if (findRow(1, false) != null) {
					position++;
				}
				// $FALL-THROUGH$
			case 1:
				if (findRow(0, false) != null) {
					position++;
				}
			}

			rowsAdapter.add(position, row);
		}
		return row;
	}

	/**
	 * Only fills the row when it is empty; each Option gets its array index as id.
	 */
	private void fillOptionRow() {
		ArrayObjectAdapter optionRow = getRowAdapter(5, true);
		if (optionRow.size() == 0) {
			for (int i = 0; i < optionTitles.length; i++) {
				optionRow.add(new Option(i, optionIcons[i],
						getString(optionTitles[i])));
			}
		}
	}

	/**
	 * The non-short-circuit |= runs every cache loader, even after an earlier one has already
	 * succeeded.
	 */
	private boolean loadCachedData() {
		boolean result = false;

		result |= loadCachedRow("recommend");
		result |= loadCachedRow("games/local");
		result |= loadCachedRow("games");
		result |= loadCachedSpecials();
		result |= loadCachedCategories();

		return result;
	}

	/**
	 * Builds all six rows at once on the first call and returns the same ListRow each time, so a
	 * row removed from the screen comes back with its own adapter. Ids outside 0 to 5 throw.
	 */
	private ListRow getHeaderRow(int headerId) {
		if (rows == null) {
			rows = new ArrayList<ListRow>(headerTitles.length);
			ItemPresenterSelector itemPresenterSelector = new ItemPresenterSelector();
			for (int i = 0; i < headerTitles.length; ++i) {
				ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(
						itemPresenterSelector);
				ListRow row = new ListRow(i,
						getHeaderItem(i), listRowAdapter);

				rows.add(row);
			}
		}

		return rows.get(headerId);
	}

	/**
	 * Reads the JSON list cached under this key and, if it holds games, replaces the matching row:
	 * recommend goes to 0, games/local to 1, games to 2.
	 */
	private boolean loadCachedRow(String cacheType) {
		String ret = CacheHelper.getCachedString(getActivity(), cacheType);
		List<GameInfo> games = new Gson().fromJson(ret,
				new GameInfoListTypeToken(this).getType());
		if (!AppUtils.isEmpty(games)) {
			switch (cacheType) {
			case "recommend":
				fillRow(0, games, false);
				break;

			case "games/local":
				fillRow(1, games, false);
				break;

			case "games":
				fillRow(2, games, false);
				break;
			}

			return true;
		}

		return false;
	}

	private boolean loadCachedSpecials() {
		String ret = CacheHelper.getCachedString(getActivity(),
				"specials");
		List<Special> specials = new Gson().fromJson(ret,
				new SpecialListTypeToken(this).getType());
		if (!AppUtils.isEmpty(specials)) {
			fillRow(3, specials, false);
			return true;
		}

		return false;
	}

	private boolean loadCachedCategories() {
		String ret = CacheHelper.getCachedString(getActivity(),
				"categories");
		List<Category> categories = new Gson().fromJson(ret,
				new CategoryListTypeToken(this).getType());
		if (!AppUtils.isEmpty(categories)) {
			fillRow(4, categories, false);
			return true;
		}

		return false;
	}

	private HeaderItem getHeaderItem(int position) {
		if (headerItems == null) {
			headerItems = new ArrayList<HeaderItem>(headerTitles.length);
			for (int i = 0; i < headerTitles.length; i++) {
				headerItems.add(new HeaderItem(i,
						getString(headerTitles[i]), null));
			}
		}

		return headerItems.get(position);
	}

	/**
	 * The title shows only while the first row on screen is the current one.
	 */
	void checkRowChanged(long previousRowId, long currentRowId) {
		Object obj = getRowsAdapter().get(0);
		// If the first item is not a Row, 0 is used as its id.
		long firstRowId = (obj instanceof Row) ? ((Row) obj)
				.getId() : 0;
		setTitleHidden(currentRowId != firstRowId);
	}

	final void openBluetoothSettings() {
		AnalyticsUtils.logEvent(getActivity(), "connect_gamepad");
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth, so a toast replaces the
		// settings screen.
		if (bluetoothAdapter != null) {
			startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
		} else {
			AppUtils.showToast(getActivity(), R.string.can_not_support_bluetooth_device);
		}
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new PackageEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		// With a data scheme set, only intents carrying a package: data URI match this filter,
		// including the custom download actions below.
		filter.addDataScheme("package");

		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction("cn.com.obvotor.gamestore.tv.action.DOWNLOAD_APK");
		filter.addAction("cn.com.obvotor.gamestore.tv.action.PAUSE_DOWNLOAD_APK");
		filter.addAction("cn.com.obvotor.gamestore.tv.action.STOP_DOWNLOAD_APK");
		filter.addAction("cn.com.obvotor.gamestore.tv.action.REMOVE_DOWNLOAD_APK");
		filter.addAction("cn.com.obvotor.gamestore.tv.action.RUN_APK");
		
		getActivity().registerReceiver(downloadReceiver, filter);
		getActivity().registerReceiver(downloadReceiver,
				DownloadUtils.createDownloadFilter());
	}

	/**
	 * When AppUtils.isEmpty reports the list empty, the row is neither created nor changed, so old
	 * or cached content stays. Otherwise the items are appended, or replace the row when append is
	 * false.
	 */
	private void fillRow(int headerId, List items, boolean append) {
		if (!AppUtils.isEmpty(items)) {
			ArrayObjectAdapter adapter = getRowAdapter(headerId, true);
			if (append) {
				adapter.addAll(adapter.size(), items);
			} else {
				adapter.clear();
				adapter.addAll(0, items);
			}
		}
	}

	/**
	 * The first page (loadedCount 0) replaces the games row and is cached; later pages are
	 * appended and not cached. For example, with 45 games found and pages of 20, loadedCount goes
	 * 20, 40, 45.
	 */
	public void onGamesLoaded(DataResponseList<GameInfo> gameResponse) {
		if (gameResponse != null && !AppUtils.isEmpty(gameResponse.getData())) {
			List<GameInfo> games = gameResponse.getData();
			fillRow(2, games, loadedCount > 0);
			if (loadedCount == 0) {
				CacheHelper.putCachedString(getActivity(), "games", new Gson()
						.toJson(games));
			}

			totalGames = gameResponse.getPagination().getRowsFound();
			loadedCount += games.size();
		}

		advanceLoadStep();
	}

	/**
	 * Unlike specials and categories, the row is updated before the empty check, but fillRow
	 * itself ignores an empty list.
	 */
	public void onRecommendLoaded(List<GameInfo> games) {
		fillRow(0, games, false);
		if (!AppUtils.isEmpty(games)) {
			CacheHelper.putCachedString(getActivity(), "recommend", new Gson()
					.toJson(games));
		}
		advanceLoadStep();
	}

	public void onLocalGamesLoaded(List<GameInfo> games) {
		fillRow(1, games, false);
		if (!AppUtils.isEmpty(games)) {
			CacheHelper.putCachedString(getActivity(), "games/local", new Gson()
					.toJson(games));
		}

		advanceLoadStep();
	}

	public void onSpecialsLoaded(List<Special> specials) {
		if (!AppUtils.isEmpty(specials)) {
			fillRow(3, specials, false);
			CacheHelper.putCachedString(getActivity(), "specials", new Gson()
					.toJson(specials));
		}

		advanceLoadStep();
	}

	public void onCategoriesLoaded(List<Category> categories) {
		if (!AppUtils.isEmpty(categories)) {
			fillRow(4, categories, false);
			CacheHelper.putCachedString(getActivity(), "categories", new Gson()
					.toJson(categories));
		}

		advanceLoadStep();
	}

	public void onRecommendFailed() {
		clearRow(0);
	}

	public void onLocalGamesFailed() {
		clearRow(1);
	}

	public void onGamesFailed() {
		clearRow(2);
	}

	public void onSpecialsFailed() {
		clearRow(3);
	}

	public void onCategoriesFailed() {
		clearRow(4);
	}

	/**
	 * Advancing here keeps the staged load moving past a failed source instead of stopping the
	 * sequence.
	 */
	public void onLoadFailure() {
		AppUtils.showToast(getActivity(), R.string.load_failure);
		advanceLoadStep();
	}

	/**
	 * Any state other than LOADING hides the dialog and clears the loading flag.
	 */
	private void onLoadStateChanged(LoadState state) {
		switch (state) {
		case LOADING:
			loading = true;
			showLoading();
			break;
		default:
			dismissLoading();
			loading = false;
			break;
		}
	}

	private void showLoading() {
		// The dialog is created once and reused for later shows.
		if (loadingDialog == null) {
			loadingDialog = AppUtils.createProgressDialog(getActivity(),
					getString(R.string.loading));
		}

		loadingDialog.show();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Requests the next games page when the selected item is within the last five of the games
	 * row. For example, with 20 games loaded, an item at index 16 gives 21 > 20 and triggers it,
	 * while index 15 does not. No request is made while loading or once the row holds totalGames
	 * items.
	 */
	void checkLoadMore(Object item) {
		ArrayObjectAdapter gameAdapter = getRowAdapter(2, false);
		if (gameAdapter != null
				&& gameAdapter.size() < totalGames
				&& !loading
				&& (gameAdapter.indexOf(item) + 5) > gameAdapter
						.size()) {
			loading = true;
			gameLoader.loadGamesPage(loadedCount,
					GAMES_PER_PAGE);
		}
	}

	/**
	 * An entry already in the row is moved to the front and keeps its status. Otherwise a new
	 * entry is built from game, and nothing happens when game is null. Each change is saved to the
	 * cache and recorded in the game order.
	 */
	void addLocalGame(String packageName, Game game) {
		ArrayObjectAdapter localGameAdapter = getRowAdapter(1, true);
		GameInfo gameInfo = findGameInfo(packageName, localGameAdapter);
		if (gameInfo != null) {
			localGameAdapter.remove(gameInfo);
		} else if (game != null) {
			gameInfo = new GameInfo(game);
		}

		if (gameInfo != null) {
			localGameAdapter.add(0, gameInfo);
			saveLocalGames(localGameAdapter);
			AppPrefs.getInstance().addGameOrder(packageName);
		}
	}

	void removeLocalGame(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			ListRow localRow = findRow(1, false);
			if (localRow != null) {
				ArrayObjectAdapter localGameAdapter = (ArrayObjectAdapter) localRow
						.getAdapter();
				GameInfo gameInfo = findGameInfo(packageName, localGameAdapter);
				if (gameInfo != null) {
					localGameAdapter.remove(gameInfo);
					// An emptied row is taken off the screen and the selection goes back to the
					// first row; saving the empty adapter then drops the cache entry.
					if (localGameAdapter.size() == 0) {
						getRowsAdapter().remove(localRow);
						setSelectedPosition(0);
					}

					saveLocalGames(localGameAdapter);
					AppPrefs.getInstance()
							.removeGameOrder(packageName);
				}
			}
		}
	}

	/**
	 * Only the first entry with this download URL is updated, and only that one item is redrawn
	 * and saved; downloadUrl must not be null.
	 */
	void updateGameStatus(String downloadUrl, GameInfo.GameStatus status) {
		ArrayObjectAdapter localGameAdapter = getRowAdapter(1, false);
		if (localGameAdapter != null) {
			for (int i = 0; i < localGameAdapter.size(); i++) {
				Object object = localGameAdapter.get(i);
				if (object instanceof GameInfo) {
					GameInfo gameInfo = (GameInfo) object;
					if (downloadUrl
							.equals(gameInfo.getGame().getDownloadUrl())) {
						gameInfo.setStatus(status);
						localGameAdapter.notifyArrayItemRangeChanged(i, 1);
						saveLocalGames(localGameAdapter);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the first GameInfo whose package name matches, or null for an empty name, a null
	 * adapter or no match.
	 */
	GameInfo findGameInfo(String packageName, ArrayObjectAdapter adapter) {
		if (!TextUtils.isEmpty(packageName) && adapter != null) {
			for (int i = 0; i < adapter.size(); i++) {
				if (adapter.get(i) instanceof GameInfo) {
					GameInfo gameInfo = (GameInfo) adapter.get(i);
					if (packageName.equals(gameInfo.getGame().getPackageName())) {
						return gameInfo;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Empties an existing row's items but does not create a missing row or take the row off the
	 * screen.
	 */
	private void clearRow(int headerId) {
		ArrayObjectAdapter adapter = getRowAdapter(headerId, false);
		if (adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * Copies the row's items into a plain list for Gson and stores it under games/local. An empty
	 * or null adapter removes the entry, so the next start does not restore stale local games.
	 */
	private void saveLocalGames(ArrayObjectAdapter localRowAdapter) {
		if (localRowAdapter != null && localRowAdapter.size() > 0) {
			List<Object> localGamesList = new ArrayList<Object>();
			for (int i = 0, count = localRowAdapter.size(); i < count; i++) {
				localGamesList.add(localRowAdapter.get(i));
			}

			CacheHelper.putCachedString(getActivity(), "games/local", new Gson()
					.toJson(localGamesList));
		} else {
			CacheHelper.removeCachedString(getActivity(), "games/local");
		}
	}

}
