/*
 * Forwards clicks on Game items in the gallery grid to the activity's openGameDetail and ignores
 * any other item. BaseGalleryActivity installs it on its presenter.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.support.v17.leanback.widget.OnItemClickedListener;
import android.support.v17.leanback.widget.Row;

import cn.com.obvotor.gamestore.api.type.Game;

class GameGalleryClickListener implements OnItemClickedListener {
	final BaseGalleryActivity gallery;
	
	GameGalleryClickListener(BaseGalleryActivity gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onItemClicked(Object object, Row row) {
		if (object instanceof Game) {
			Game g = (Game) object;
			gallery.openGameDetail(g);
		}
	}
}
