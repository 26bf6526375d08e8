/*
 * Playback states that the video player screen tracks and displays.
 */
package cn.com.obvotor.gamestore.tv.ui;

public enum PlaybackState {
	PLAYING,
	PAUSED,
	BUFFERING,
	IDLE
}
