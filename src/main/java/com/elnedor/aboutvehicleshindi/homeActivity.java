/*
 * Shows the home menu, whose three image buttons open learn_cat with type "learn", LevelActivity
 * with type "quiz", or other_app. A looping background sound starts in onCreate, is paused in
 * onPause and onStop, is started again in onResume and is released in onDestroy. Back sends the
 * user to the device home screen and ends the process. postQuizLevel posts the stored progress to
 * the analytics URL with level_type "learn".
 */
package com.elnedor.aboutvehicleshindi;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class homeActivity extends Activity implements OnClickListener {

	ImageView b_learn_vehicles, b_game, b_other_app;
	Preferences preferences;
	private static final int REQUEST_ACCOUNT_PICKER = 1;
	LocationManager locationManager;
	Account[] account;
	Pattern pattern;
	MediaPlayer mp_background;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		preferences = Preferences.getInstance(this);
		

		b_learn_vehicles = findViewById(R.id.b_home_learn_vehicles);
		b_game = findViewById(R.id.b_home_learn_game);
		b_other_app = findViewById(R.id.b_home_other_app);

		// listeners

		b_learn_vehicles.setOnClickListener(this);
		b_game.setOnClickListener(this);
		b_other_app.setOnClickListener(this);
		
		// Looping keeps the background sound running for as long as this screen is shown.
		mp_background=MediaPlayer.create(homeActivity.this, R.raw.bg_sound);
		mp_background.setLooping(true);
		mp_background.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mp_background.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs right after onCreate too; start on a player that is already playing leaves it
		// playing.
		mp_background.start();
	}

	@Override
	public void onBackPressed() {
		// After super finishes this activity, the home intent sends the user to the launcher, and
		// System.exit(0) then ends the whole process, including any other activities of the app.
		super.onBackPressed();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		System.exit(0);

	}

	@Override
	protected void onStop() {

		super.onStop();
		mp_background.pause();
	}

	@Override
	public void onClick(View view) {
		// The three checks are independent ifs, but a click comes from only one view, so at most
		// one screen is started.
		if (view.equals(b_learn_vehicles)) {
			Intent i = new Intent(getBaseContext(), learn_cat.class);
			i.putExtra("type", "learn");
			startActivity(i);

		}
		if (view.equals(b_game)) {
			Intent i = new Intent(getBaseContext(), LevelActivity.class);
			i.putExtra("type", "quiz");
			startActivity(i);
		}
		if (view.equals(b_other_app)) {
			Intent i = new Intent(getBaseContext(), other_app.class);

			startActivity(i);
		}

	}

	/**
	 * Uses the same JSON shape as the quiz screen's post, but quiz_level is the stored unlocked
	 * quiz level, quiz_level_time is empty and level_type is "learn". The response status is read
	 * but does not change anything.
	 */
	public void postQuizLevel() throws UnsupportedEncodingException {
		
		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;

		if (preferences.getMyEmail().equals("myEmail")) {

		}
		
		try {
			jsonParams.put("App_name", "Learn Vehicles Hindi");
			jsonParams.put("Device_id", preferences.getKeyDeviceId());
			if (!preferences.getMyEmail().equals("myEmail")) {
				jsonParams.put("Email", preferences.getMyEmail());
			} else {
				jsonParams.put("Email", "");
			}
			if (!preferences.getMyLocation().equals("location")) {
				jsonParams.put("Location", preferences.getMyLocation());

			} else {
				jsonParams.put("Location", "");
			}
			jsonParams.put("Level", preferences.getLevelEasy());
			jsonParams.put("quiz_level", preferences.getLevelQuiz());
			jsonParams.put("quiz_level_time", "");
			jsonParams.put("level_type", "learn");

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// StringEntity can throw UnsupportedEncodingException, hence the throws clause.
		entity = new StringEntity(jsonParams.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(this, getString(R.string.analytics_url), entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("status").equalsIgnoreCase(
									"1")) {
								
							} else {
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

				});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the background player; an IllegalStateException during release is ignored.
		try{
		if(mp_background!=null){
			mp_background.release();
		}
		}catch(IllegalStateException e){
			
		}
	}
}
