/*
 * Wraps one Game with list state: when it was last accessed, an optional download or update
 * status, and a display position with a flag for showing it. Ordering puts the most recently
 * accessed first, while equality and hashing use only the game id, so two wrappers of one game
 * match in sets and maps whatever their other fields hold.
 */
package cn.com.obvotor.gamestore.tv.type;

import cn.com.obvotor.gamestore.api.type.Game;

import java.io.Serializable;

public class GameInfo implements Serializable, Comparable<GameInfo> {
	public enum GameStatus {
		NORMAL, UPDATE, DOWNLOADING, DOWNLOAD_FINISH, DOWNLOAD_PAUSE, DOWNLOAD_FAIL
	}

	/**
	 * Never null, because the constructor rejects a null game; equals, hashCode and compareTo all
	 * read its id without checking.
	 */
	private Game game;
	private long accessTime;
	private GameStatus status;
	private int position;
	private boolean isShowPosition;

	public GameInfo(Game game) {
		if (game == null) {
			throw new RuntimeException("can't construct with null");
		}
		this.game = game;
		accessTime = 0;
		// The status is null until setStatus is called, and null is none of the GameStatus values.
		status = null;
		position = 0;
		isShowPosition = false;
	}

	// Most recently accessed first
	@Override
	public int compareTo(GameInfo another) {
		// Larger access times sort first. For example, 200 against 100 gives -1. Equal times go
		// by game id, lower first, so only the same game gives 0, as equals does.
		int rs = 0;
		long accessTime = this.accessTime;
		long anoAccessTime = another.getAccessTime();

		if (accessTime > anoAccessTime) {
			rs = -1;
		} else if (accessTime < anoAccessTime) {
			rs = 1;
		} else if (game.getId() != another.getGame().getId()) {
			rs = game.getId() < another.getGame().getId() ? -1 : 1;
		}

		return rs;
	}

	@Override
	public boolean equals(Object o) {
		// Starts true, so another GameInfo with the same game id falls through as equal; access
		// time, status and position are not compared.
		boolean result = true;
		if (this == o) {
			result = true;
		} else if (!(o instanceof GameInfo)) {
			result = false;
		} else {
			GameInfo another = (GameInfo) o;
			if (game.getId() != another.getGame().getId()) {
				result = false;
			}
		}
		return result;
	}

	public long getAccessTime() {
		return accessTime;
	}

	public Game getGame() {
		return game;
	}

	public int getPosition() {
		return position;
	}

	public GameStatus getStatus() {
		return status;
	}

	@Override
	public int hashCode() {
		// Built only from the game id, like equals, so equal wrappers always share a hash.
		return (int)(game.getId() ^ (game.getId() >>> 32));
	}

	public boolean isShowPosition() {
		return isShowPosition;
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setShowPosition(boolean isShowPosition) {
		this.isShowPosition = isShowPosition;
	}

	public void setStatus(GameStatus status) {
		this.status = status;
	}
}
