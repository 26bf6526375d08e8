/*
 * Captures the generic type ArrayList<Game> so Gson can parse cached JSON back into a typed list.
 */
package cn.com.obvotor.gamestore.tv.ui;

import cn.com.obvotor.gamestore.api.type.Game;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GameListTypeToken extends TypeToken<ArrayList<Game>> {
	final BaseGalleryActivity gallery;
	GameListTypeToken(BaseGalleryActivity gallery) {
		this.gallery = gallery;
	}
}
