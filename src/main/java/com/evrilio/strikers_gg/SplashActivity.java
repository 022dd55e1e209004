/*
 * Plays the bundled splash video through NewVideoView and, when it completes, returns RESULT_OK
 * with the launching intent and finishes. Playback starts only once the player is prepared. bPlay
 * then lets onPause save the position and onResume seek back to it and restart.
 */
package com.evrilio.strikers_gg;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class SplashActivity extends FragmentActivity implements 
MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

	FrameLayout mLayout;

	NewVideoView video;
	int stopPosition = 0;
	boolean bPlay = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		mLayout = findViewById(R.id.SplashLayout);
		mLayout.setBackgroundColor( Color.WHITE ); 

		video = findViewById(R.id.videoView);

		// Builds an android.resource URI from the package name and the raw resource id.
		String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.splash;
		video.setVideoPath(uriPath);

		video.setOnPreparedListener(this);
		video.setOnCompletionListener(this);

	}

	@Override
	public void onPause(){
		super.onPause();
		// Before preparation bPlay is false, so pausing does nothing here and onPrepared starts
		// playback later.
		if(bPlay){
			stopPosition = video.getCurrentPosition();
			video.pause();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		if(bPlay){
			video.seekTo(stopPosition);
			video.start();
		}
	}

	@Override
	public void onPrepared( MediaPlayer mp ){
		video.start();
		bPlay = true;
	}

	@Override
	public void onCompletion( MediaPlayer mp ){
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

}
