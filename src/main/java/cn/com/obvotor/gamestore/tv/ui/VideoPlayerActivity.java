/*
 * Video player driven by the D-pad. onCreate binds the views, sizes the control bar from the
 * display metrics, attaches the VideoView listeners and starts playing the "url" extra. Left and
 * right keys seek by a step derived from duration and resume playback. Each seek restarts two
 * java.util.Timers: one runs ProgressTask every second, and the other runs ResetFlagTask once
 * after five seconds. onPause stops both timers and pauses the video, and onDestroy cancels them
 * again.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.support.GamepadActivity;
import cn.com.obvotor.support.util.AppUtils;

import java.util.Timer;

public class VideoPlayerActivity extends GamepadActivity {

    private ImageView playPauseButton;

    /**
     * Current play state; null until startPlayback runs with a url, and set to PAUSED on every
     * onPause.
     */
    PlaybackState playState;
    VideoView videoView;
    private TextView startText;
    TextView endText;
    SeekBar seekBar;
    private View controllersView;
    private ProgressBar progressBar;

    boolean controlsShown;
    /**
     * Length in milliseconds that onKeyDown uses for the seek step and the forward limit; while it
     * is 0, no right-key seek passes the limit.
     */
    int duration;

    /**
     * Runs ProgressTask every second after a seek; a cancelled Timer is replaced, never reused.
     */
    private Timer trickPlayTimer;
    /**
     * One-shot five-second countdown that runs ResetFlagTask; restarted on each seek.
     */
    private Timer hideControlsTimer;

    final Handler handler = new Handler();
    View.OnClickListener clickListener = new PlayPauseClickListener(this);
    private DisplayMetrics displayMetrics;

    private void startPlayback() {
        Intent intent = getIntent();
        final String intentUrl = intent.getStringExtra("url");
        // Without a url nothing plays and playState keeps its previous value.
        if (!TextUtils.isEmpty(intentUrl)) {
            // Play a new media item
            videoView.setVideoPath(intentUrl);
            playState = PlaybackState.PLAYING;
            updatePlayState(playState);
            videoView.start();
            playPauseButton.requestFocus();
            // Starts the five-second countdown once playback begins.
            scheduleHideControls();
        }
    }

    /**
     * Both values are in milliseconds; AppUtils.formatDuration formats the two labels.
     */
    final void updateProgressText(int progress, int duration) {
        seekBar.setProgress(progress);
        seekBar.setMax(duration);

        startText.setText(AppUtils.formatDuration(progress));
        endText.setText(AppUtils.formatDuration(duration));
    }

    /**
     * PLAYING shows the pause icon, IDLE and PAUSED show the play icon, and BUFFERING swaps the
     * button for the spinner.
     */
    void updatePlayState(PlaybackState playState) {
        switch (playState) {
            case IDLE:
            case PAUSED:
                progressBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_playcontrol_normal));
                break;
            case PLAYING:
                progressBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_playcontrol_normal));
                break;
            case BUFFERING:
                playPauseButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    void setControlsVisible(boolean visible) {
        if (visible) {
            controllersView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            controllersView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The cancelled timer is kept in the field. A cancelled Timer cannot be scheduled again, so
     * startTrickPlayTimer creates a new one.
     */
    final void stopTrickPlayTimer() {
        Log.d("VideoPlayerActivity", "Stopped TrickPlay Timer");
        if (trickPlayTimer != null) {
            trickPlayTimer.cancel();
        }
    }

    private void refreshVideo(boolean refreshView) {
        videoView.invalidate();
    }

    final void startTrickPlayTimer() {
        stopTrickPlayTimer();
        trickPlayTimer = new Timer();
        // The first tick comes after 100 ms, then every 1000 ms at a fixed rate, on the Timer's
        // own thread rather than the UI thread.
        trickPlayTimer.scheduleAtFixedRate(new ProgressTask(this), 100, 1000);
    }

    final void cancelHideControls() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
    }

    final void scheduleHideControls() {
        // Cancelling and replacing the timer restarts the countdown, so only the latest call's
        // task runs.
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
        hideControlsTimer = new Timer();
        // ResetFlagTask runs once, 5000 ms after the latest call, on the Timer thread.
        hideControlsTimer.schedule(new ResetFlagTask(this), 5000);
    }

    /**
     * On 1920x1080 the bar asks for 1728x108 with left and right margins of 384 and a top margin
     * of 864; the RelativeLayout fits it between the two margins, so it shows 1152 wide, centred
     * at 80% of the height.
     */
    private void layoutControls() {
        int width = (int)(displayMetrics.widthPixels * 0.9);
        int height = (int)(displayMetrics.heightPixels * 0.1);
        int left = (int)(displayMetrics.widthPixels * 0.2);
        int top = (int)(displayMetrics.heightPixels * 0.8);
        int right = (int)(displayMetrics.widthPixels * 0.2);
        int bottom = (int)(displayMetrics.heightPixels * 0.0);
        RelativeLayout.LayoutParams controllersParams = new RelativeLayout.LayoutParams(width, height);
        controllersParams.setMargins(left, top, right, bottom);
        controllersView.setLayoutParams(controllersParams);

        // Both time labels show the init_text placeholder until the first progress update.
        startText.setText(getResources().getString(R.string.init_text));
        endText.setText(getResources().getString(R.string.init_text));
    }

    private void setListeners() {
        // Error, prepare and completion events go to the three helper listeners, each given this
        // activity.
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }

    private void bindViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        startText = (TextView) findViewById(R.id.startText);
        endText = (TextView) findViewById(R.id.endText);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        playPauseButton = (ImageView) findViewById(R.id.playpause);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        controllersView = findViewById(R.id.controllers);
        // Clicks on the video surface go to the play/pause listener held in clickListener.
        videoView.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("VideoPlayerActivity");
        setContentView(R.layout.activity_video_player);
        displayMetrics = new DisplayMetrics();
        // The metrics must be filled before layoutControls, which sizes the bar from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // bindViews comes first because every later step uses the bound views.
        bindViews();
        layoutControls();
        setListeners();
        startPlayback();
        refreshVideo(true);
    }

    @Override
    protected void onDestroy() {
        Log.d("VideoPlayerActivity", "onDestroy() is called");
        cancelHideControls();
        stopTrickPlayTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Seek step: a thirtieth of the duration, at least three seconds
        int delta = duration / 30;
        // Example: a duration of 600000 gives a step of 20000; a duration of 60000 gives 2000,
        // which is raised to 3000.
        delta = (delta >= (3 * 1000)) ? delta : (3 * 1000);
        Log.v("keycode", "duration " + duration + " delta:" + delta);
        boolean handled = true;
        // Any key press shows the controls, including keys passed on to the superclass.
        if (!controlsShown) {
            setControlsVisible(true);
        }

        switch(keyCode) {
            // Centre, up and down are consumed without action, so onKeyDown returns true for them.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                int rev = videoView.getCurrentPosition() - delta;
                // A target of 0 or less is skipped rather than clamped: at 2000 ms with a 3000 ms
                // step, nothing happens.
                if (rev > 0) seekAndPlay(rev);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int fwd = videoView.getCurrentPosition() + delta;
                // Likewise, a target at or past the end is skipped.
                if (fwd < duration) seekAndPlay(fwd);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void seekAndPlay(int seek) {
        // Each seek restarts the hide countdown and the progress timer, and resumes playback even
        // if it was paused.
        scheduleHideControls();
        videoView.seekTo(seek);
        videoView.start();
        startTrickPlayTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VideoPlayerActivity", "onPause() was called");
        if (trickPlayTimer != null) {
            trickPlayTimer.cancel();
            // The progress timer field is cleared here, but the hide timer is only cancelled;
            // scheduleHideControls replaces it on its next call.
            trickPlayTimer = null;
        }
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
        videoView.pause();
        playState = PlaybackState.PAUSED;
        updatePlayState(PlaybackState.PAUSED);
    }

    @Override
    protected void onResume() {
        Log.d("VideoPlayerActivity", "onResume() was called");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d("VideoPlayerActivity", "onStart was called");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("VideoPlayerActivity", "onStop() was called");
        super.onStop();
    }
}
