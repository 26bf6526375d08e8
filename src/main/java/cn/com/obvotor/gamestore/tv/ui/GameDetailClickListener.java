/*
 * Routes clicks in the detail fragment's rows. String items open the image browser with the bound
 * detail, and GameDetail.Video items start playback. Any other item type is ignored.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Row;

import cn.com.obvotor.gamestore.api.type.GameDetail;

class GameDetailClickListener implements OnItemClickedListener {
	final GameDetailBottomFragment fragment;
	final GameDetail detail;
	GameDetailClickListener(GameDetailBottomFragment fragment, GameDetail detail) {
		this.fragment = fragment;
		this.detail = detail;
	}

	@Override
	public void onItemClicked(Object item, Row row) {
		if (item instanceof String) {
			fragment.openImageBrowser(item, detail);
		} else if (item instanceof GameDetail.Video) {
			fragment.playVideo((GameDetail.Video) item);
		}
	}
}
