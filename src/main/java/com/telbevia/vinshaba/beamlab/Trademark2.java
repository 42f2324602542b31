/*
 * Shows a splash screen that fades in two lines of text in a custom font, then moves on to
 * MainActivity. When the fade ends, a Timer waits 1000 ms on a background thread and posts a
 * "DONE" message to a Handler. If the activity is visible at that moment, it starts MainActivity
 * and finishes. If not, it stores "refresh" in updateGo, and onResume performs the same navigation
 * once the activity returns. isShowing and updateGo are the state shared between the lifecycle
 * callbacks and the handler.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Trademark2 extends FragmentActivity {
	TextView splashText;
	TextView splashText1;
	Typeface beamfont;
	ImageView splashImage;
	String lilo = "";
	Boolean isShowing = false;
	// Set to "refresh" when the splash timer finishes while the activity is hidden
	String updateGo = "";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trademark);
		isShowing = true;
		
		splashText = findViewById(R.id.splashText);
		splashText1 = findViewById(R.id.splashText1);

		beamfont = Typeface.createFromAsset(getAssets(), "fonts/poiret.ttf");
		splashText1.setTypeface(beamfont);
		splashText.setTypeface(beamfont);

		Animation aniFade = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadeinsplash1);
		splashText.startAnimation(aniFade);
		aniFade.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

				// Both texts become visible when the fade starts, although only splashText runs
				// the animation.
				splashText.setVisibility(View.VISIBLE);
				splashText1.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The delay runs on the Timer's own thread, so the result is passed back through
				// the handler instead of starting an activity from here.
				new Timer().schedule(new TimerTask() {

					public void run() {
						threadMsg("DONE");
					}

					// Created without a looper argument, the Handler binds to the thread that
					// builds this TimerTask, the one running onAnimationEnd, so handleMessage runs
					// on that thread.
					private final Handler handler = new Handler() {
						/** Gets called on every message that is received */
						public void handleMessage(Message msg) {
							Bundle bundle = msg.getData();
							String text = bundle.getString("message");
							if (text.equals("DONE")) {
								if (isShowing) {
									Intent myIntent = new Intent(Trademark2.this,
											MainActivity.class);
									myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myIntent);
									finish();
								} else {
									// If the activity is hidden, navigation is deferred rather
									// than dropped, and onResume picks it up.
									updateGo = "refresh";
								}
							}
						}
					};

					/**
					 * Wraps the message in a bundle and posts it to the
					 * handler
					 */
					private void threadMsg(String msg) {
						// Only non-empty messages are posted.
						if (!msg.equals(null) && !msg.equals("")) {
							Message msgObj = handler.obtainMessage();
							Bundle b = new Bundle();
							b.putString("message", msg);
							msgObj.setData(b);
							handler.sendMessage(msgObj);
						}
					}
				}, 1000);
			}
		});

	}
	@Override 
    public void onBackPressed() { 
        // Back is disabled on the splash screen.
        return;
    }
	public void onStop() {
		super.onStop();
		// A stopped or paused activity defers navigation when the timer fires.
		isShowing = false;
	}
	public void onPause() {
		super.onPause();
		isShowing = false;
	}
	public void onResume() {
		super.onResume();
		isShowing = true;
		if (updateGo.equals("refresh")) {
			// The flag is cleared before navigating, so the deferred start happens only once.
			updateGo = "";
			Intent myIntent = new Intent(Trademark2.this,
					MainActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			finish();
		}
	}
}
