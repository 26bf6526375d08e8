package cn.com.obvotor.gamestore.tv.ui;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerActivity activity;
	
	VideoCompletionListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// On completion the progress timer is stopped, and both the field and the display go back to
		// IDLE.
		this.activity.stopTrickPlayTimer();
		this.activity.playState = PlaybackState.IDLE;
		this.activity.updatePlayState(PlaybackState.IDLE);
	}
}
