/*
 * Once the video is prepared, stores its duration, shows it as the end time, sets the seek bar's
 * maximum to it and starts the progress timer. Seek bar positions therefore match playback
 * milliseconds.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.media.MediaPlayer;
import android.util.Log;

import cn.com.obvotor.support.util.AppUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerActivity activity;
	
	VideoPreparedListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d("VideoPlayerActivity","onPrepared is reached");
		this.activity.duration = mp.getDuration();
		this.activity.endText.setText(AppUtils.formatDuration(this.activity.duration));
		this.activity.seekBar.setMax(this.activity.duration);
		this.activity.startTrickPlayTimer();
	}
}
