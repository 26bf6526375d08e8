/*
 * Toggles video playback from the play/pause button, first showing the controls if they are
 * hidden.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.util.Log;
import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
	final VideoPlayerActivity activity;
	
	PlayPauseClickListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("VideoPlayerActivity", "clicked play pause button");
		if(!this.activity.controlsShown){
			this.activity.setControlsVisible(true);
		}
		
		// Only PAUSED resumes, and the controls are then scheduled to hide. Any other state
		// (PLAYING, BUFFERING or IDLE) pauses and cancels the hide timer, so the controls stay up
		// while paused.
		if(this.activity.playState == PlaybackState.PAUSED){
			this.activity.playState = PlaybackState.PLAYING;
			this.activity.updatePlayState(this.activity.playState);
			this.activity.videoView.start();
			// schedule hide
			this.activity.scheduleHideControls();
		} else {
			this.activity.videoView.pause();
			this.activity.playState = PlaybackState.PAUSED;
			this.activity.updatePlayState(PlaybackState.PAUSED);
			// cancel loop timer
			this.activity.cancelHideControls();
		}
	}
}
