/*
 * Handles media player errors by showing a toast message, stopping playback and setting the play
 * state to IDLE.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.media.MediaPlayer;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.util.AppUtils;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity activity;
	
	VideoErrorListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String message;
		// A timeout in extra is checked before what, so a server-died error with a timed-out extra
		// still shows the timeout text.
		if(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT){
			message = this.activity.getString(R.string.video_error_media_load_timeout);
		} else if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
			message = this.activity.getString(R.string.video_error_server_unaccessible);
		} else {
			message = this.activity.getString(R.string.video_error_unknown_error);
		}
		
		AppUtils.showToast(this.activity, message);
		
		this.activity.videoView.stopPlayback();
		this.activity.playState = PlaybackState.IDLE;
		// Returning false marks the error as not handled, so the media player goes on to call its
		// completion listener.
		return false;
	}
}
