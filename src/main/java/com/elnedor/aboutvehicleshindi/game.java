/*
 * Runs a drag-and-drop matching quiz for the level passed in the "myLevel" extra. Each question
 * fills three target slots from s_arr and three draggable images from obj_arr, using one quiz_arr
 * entry of q_arr. Dragging is enabled only after the intro sound finishes; onTouch starts a drag
 * and onDrag compares the slot's value with the dragged image's value. Three correct drops advance
 * count and open a video dialog, whose OK button either loads the next question or finishes the
 * level. Finishing may unlock the next level in Preferences, posts the elapsed time to the
 * analytics URL and plays a completion sound that returns to LevelActivity.
 */
package com.elnedor.aboutvehicleshindi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class game extends Activity implements OnTouchListener, OnDragListener, OnClickListener {

	LinearLayout l_d_obj1, l_d_obj2, l_d_obj3;
	LinearLayout l_img1, l_img2, l_img3, l_obj, linearLayout1;
	ImageView img_b_obj1, img_b_obj2, img_b_obj3, img_home;
	ImageView img_d_obj1, img_d_obj2, img_d_obj3;
	TextView img_sound;
	Preferences preferences;

	private static final String LOGCAT = null;
	/**
	 * Slot images, indexed by a quiz_arr slot value minus one, so values 1 to 26 map to indexes 0
	 * to 25; any other value makes set_question throw ArrayIndexOutOfBoundsException.
	 */
	int s_arr[] = { R.drawable.s_obj1, R.drawable.s_obj2, R.drawable.s_obj3, R.drawable.s_obj4, R.drawable.s_obj5,
			R.drawable.s_obj6, R.drawable.s_obj7, R.drawable.s_obj8, R.drawable.s_obj9, R.drawable.s_obj10,
			R.drawable.s_obj11, R.drawable.s_obj12, R.drawable.s_obj13, R.drawable.s_obj14, R.drawable.s_obj15,
			R.drawable.s_obj16, R.drawable.s_obj17, R.drawable.s_obj18, R.drawable.s_obj19, R.drawable.s_obj20,
			R.drawable.s_obj21, R.drawable.s_obj22, R.drawable.s_obj23, R.drawable.s_obj24, R.drawable.s_obj25,
			R.drawable.s_obj26, };
	/**
	 * Draggable images, indexed the same 1-based way by the quiz_arr obj values.
	 */
	int obj_arr[] = {R.drawable.obj_1,R.drawable.obj_2,R.drawable.obj_3,R.drawable.obj_4,R.drawable.obj_5,
			R.drawable.obj_6,R.drawable.obj_7,R.drawable.obj_8,R.drawable.s_r9,R.drawable.obj_10,
			R.drawable.obj_11,R.drawable.obj_12,R.drawable.obj_13,R.drawable.obj_14,R.drawable.obj_15,
			R.drawable.obj_16,R.drawable.obj_17,R.drawable.obj_18,R.drawable.obj_19,R.drawable.obj_20,
			R.drawable.obj_21,R.drawable.obj_22,R.drawable.obj_23,R.drawable.obj_24,R.drawable.obj_25,
			R.drawable.obj_26,
			
			};
	ArrayList<quiz_arr> q_arr = new ArrayList<quiz_arr>();
	/**
	 * count is the index of the current question in q_arr and reaches q_arr.size() after the last
	 * one; r_count counts correct drops within the current question; myLevel defaults to 1 when
	 * the extra is missing.
	 */
	int count = 0, r_count = 0, myLevel;
	MediaPlayer mp_object = null, mediaPlayer,levelCompleted;
	Date startDate, endDate;
	/**
	 * Whole seconds from onCreate to the OK press after the last question, sent as
	 * quiz_level_time.
	 */
	long second=0;
	boolean myClick=true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		preferences = Preferences.getInstance(this);
		startDate = new Date();
		myLevel = getIntent().getIntExtra("myLevel", 1);
		l_d_obj1 = findViewById(R.id.l_d_obj1);
		l_d_obj2 = findViewById(R.id.l_d_obj2);
		l_d_obj3 = findViewById(R.id.l_d_obj3);
		l_img1 = findViewById(R.id.l_img1);
		l_img2 = findViewById(R.id.l_img2);
		l_img3 = findViewById(R.id.l_img3);
		l_obj = findViewById(R.id.l_obj);
		linearLayout1 = findViewById(R.id.linearLayout1);
		img_b_obj1 = findViewById(R.id.img_b_obj1);
		img_b_obj2 = findViewById(R.id.img_b_obj2);
		img_b_obj3 = findViewById(R.id.img_b_obj3);
		img_d_obj1 = findViewById(R.id.img_d_obj1);
		img_d_obj2 = findViewById(R.id.img_d_obj2);
		img_d_obj3 = findViewById(R.id.img_d_obj3);
		img_home = findViewById(R.id.img_b_home);
		// When the intro sound completes, its listener calls draglistener, so nothing can be
		// dragged or dropped until the instruction has played.
		mediaPlayer=MediaPlayer.create(game.this, R.raw.drag_and_drop);
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.release();
				draglistener();
				
			}
		});
		mediaPlayer.start();

		img_home.setOnClickListener(this);

		// Level 1 loads the easy list and 2 the medium list; any other value, including 3, loads
		// the hard list.
		if (myLevel == 1) {
			easy_add_quiz_arr();

		} else if (myLevel == 2) {
			medium_add_quiz_arr();
		} else {
			hard_add_quiz_arr();
		}
		// With count still 0, set_question only loads images and skips moving the draggables back.
		set_question();
	}

	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		// The touched view becomes the drag's local state, so onDrag can tell which of the three
		// images was dropped; other touch actions are not consumed.
		if (mv.getAction() == MotionEvent.ACTION_DOWN) {
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			view.startDrag(null, shadowBuilder, view, 0);

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		int action = event.getAction();
		switch (action) {

		case DragEvent.ACTION_DRAG_STARTED:
			Log.d(LOGCAT, "Drag event started");
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			Log.d(LOGCAT, "Drag event entered into " + v.toString());
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			Log.d(LOGCAT, "Drag event exited from " + v.toString());
			break;
		case DragEvent.ACTION_DROP:
			// Dropped, reassign View to ViewGroup
			Log.d(LOGCAT, "Dropped");
			try {
				// Releases the previous feedback sound before a new one is created, so at most one
				// feedback player is held; an IllegalStateException from it is ignored.
				if (mp_object != null) {
					mp_object.release();
				}
			} catch (IllegalStateException e) {

			}

			View view = (View) event.getLocalState();
			ViewGroup owner = (ViewGroup) view.getParent();
			LinearLayout container = (LinearLayout) v;
			// A drop on l_game_bg matches none of the slot ids, so s_obj stays 0; every value in
			// the three lists is at least 1, so such a drop always takes the "try again" branch.
			int s_obj = 0, index = 0, obj;
			if (container.getId() == R.id.l_d_obj1) {
				s_obj = q_arr.get(count).getS_obj1();
				index = 1;
			} else if (container.getId() == R.id.l_d_obj2) {
				s_obj = q_arr.get(count).getS_obj2();
				index = 2;
			} else if (container.getId() == R.id.l_d_obj3) {
				s_obj = q_arr.get(count).getS_obj3();
				index = 3;
			}
			if (view.getId() == R.id.img_b_obj1) {
				obj = q_arr.get(count).getObj_obj1();
			} else if (view.getId() == R.id.img_b_obj2) {
				obj = q_arr.get(count).getObj_obj2();
			} else if (view.getId() == R.id.img_b_obj3) {
				obj = q_arr.get(count).getObj_obj3();
			} else {
				obj = 1;
			}
			// A drop counts only when the slot's value equals the dragged image's value; for
			// example, a slot value of 5 and an image value of 5 move that image into the slot,
			// while 5 against 13 plays the retry sound.
			if (s_obj == obj) {
				owner.removeView(view);
				container.addView(view);
				// Removing the touch listener stops a placed image from being dragged again;
				// set_question attaches it again for the next question.
				view.setOnTouchListener(null);

				if (index == 1) {
					// Clears the slot's own picture so only the moved image shows in it.
					img_d_obj1.setImageResource(0);
				} else if (index == 2) {
					img_d_obj2.setImageResource(0);
				} else if (index == 3) {
					img_d_obj3.setImageResource(0);
				}
				container.setBackgroundColor(Color.TRANSPARENT);
				mp_object = MediaPlayer.create(game.this,
						R.raw.nice_work);
				mp_object
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mp_object.release();

							}
						});

				mp_object.start();
				r_count++;
				// The third correct drop completes the question, since each question has three
				// slots. count is incremented before dialog() so its OK handler sees the next
				// index, which equals q_arr.size() after the last question.
				if (r_count == 3) {
					try {
						if (mp_object != null) {
							mp_object.pause();

						}
					} catch (IllegalStateException e) {

					}

					count++;
					dialog();

				}
			} else {
				mp_object = MediaPlayer.create(this,
						R.raw.o_try_again);
				mp_object
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mp_object.release();

							}
						});

				mp_object.start();
			}
			view.setVisibility(View.VISIBLE);
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			Log.d(LOGCAT, "Drag ended");
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Six easy questions; in every entry the last three numbers are a rearrangement of the first
	 * three, and all are 1-based indexes into the image arrays.
	 */
	public void easy_add_quiz_arr() {
		q_arr = new ArrayList<quiz_arr>();
		q_arr.add(new quiz_arr(4, 5, 6, 4, 6, 5));
		q_arr.add(new quiz_arr(1, 4, 13, 13, 1, 4));
		q_arr.add(new quiz_arr(19, 6, 18, 6, 19, 18));
		q_arr.add(new quiz_arr(18, 23, 24, 24, 23, 18));
		q_arr.add(new quiz_arr(19, 24, 5, 24, 5, 19));
		q_arr.add(new quiz_arr(23, 1, 4, 4, 1, 23));
	}

	/**
	 * Nine medium questions, built the same way as the easy list.
	 */
	public void medium_add_quiz_arr() {
		q_arr = new ArrayList<quiz_arr>();
		q_arr.add(new quiz_arr(2, 3, 9, 9, 2, 3));
		q_arr.add(new quiz_arr(1, 3, 6, 3, 6, 1));
		q_arr.add(new quiz_arr(16, 17, 18, 16, 18, 17));
		q_arr.add(new quiz_arr(10, 26, 2, 10, 2, 26));
		q_arr.add(new quiz_arr(14, 16, 17, 17, 16, 14));
		q_arr.add(new quiz_arr(18, 19, 21, 18, 21, 19));
		q_arr.add(new quiz_arr(9, 10, 13, 10, 13, 9));
		q_arr.add(new quiz_arr(21, 4, 3, 21, 3, 4));
		q_arr.add(new quiz_arr(1, 2, 3, 3, 2, 1));
	}

	/**
	 * Nine hard questions, built the same way as the easy list.
	 */
	public void hard_add_quiz_arr() {
		q_arr = new ArrayList<quiz_arr>();
		q_arr.add(new quiz_arr(6, 10, 14, 14, 6, 10));
		q_arr.add(new quiz_arr(3, 20, 12, 20, 3, 12));
		q_arr.add(new quiz_arr(16, 18, 26, 16, 26, 18));
		q_arr.add(new quiz_arr(8, 24, 21, 8, 21, 24));
		q_arr.add(new quiz_arr(1, 17, 5, 5, 17, 1));
		q_arr.add(new quiz_arr(22, 19, 15, 15, 19, 22));
		q_arr.add(new quiz_arr(26, 4, 2, 4, 2, 26));
		q_arr.add(new quiz_arr(7, 11, 13, 7, 11, 13));
		q_arr.add(new quiz_arr(23, 7, 5, 7, 5, 23));
	}

	
	/**
	 * Makes the three slots and the background drop targets and the three images draggable; called
	 * once from the intro sound's completion listener.
	 */
	public void draglistener() {
		findViewById(R.id.l_d_obj1).setOnDragListener(this);
		findViewById(R.id.l_d_obj2).setOnDragListener(this);
		findViewById(R.id.l_d_obj3).setOnDragListener(this);
		findViewById(R.id.l_game_bg).setOnDragListener(this);
		findViewById(R.id.img_b_obj1).setOnTouchListener(this);
		findViewById(R.id.img_b_obj2).setOnTouchListener(this);
		findViewById(R.id.img_b_obj3).setOnTouchListener(this);
	}
	
	public void set_question() {
		// Does nothing when count is out of range, for example when it equals q_arr.size() after
		// the last question.
		if (count >= 0 && count < q_arr.size()) {
			// From the second question on, the three images may sit inside slots from earlier
			// drops. They are moved back to l_img1 to l_img3, r_count restarts at 0 and the touch
			// listeners removed on each correct drop are attached again.
			if (count != 0) {
				r_count = 0;

				((ViewGroup) img_b_obj1.getParent()).removeView(img_b_obj1);
				l_img1.addView(img_b_obj1);
				((ViewGroup) img_b_obj2.getParent()).removeView(img_b_obj2);
				l_img2.addView(img_b_obj2);
				((ViewGroup) img_b_obj3.getParent()).removeView(img_b_obj3);
				l_img3.addView(img_b_obj3);

				findViewById(R.id.img_b_obj1).setOnTouchListener(this);
				findViewById(R.id.img_b_obj2).setOnTouchListener(this);
				findViewById(R.id.img_b_obj3).setOnTouchListener(this);
			}

			// Values are 1-based, so a slot value of 4 shows s_arr[3], which is R.drawable.s_obj4.
			img_d_obj1.setImageResource(s_arr[q_arr.get(count).getS_obj1() - 1]);
			img_d_obj2.setImageResource(s_arr[q_arr.get(count).getS_obj2() - 1]);
			img_d_obj3.setImageResource(s_arr[q_arr.get(count).getS_obj3() - 1]);
			img_b_obj1
					.setImageResource(obj_arr[q_arr.get(count).getObj_obj1() - 1]);
			img_b_obj2
					.setImageResource(obj_arr[q_arr.get(count).getObj_obj2() - 1]);
			img_b_obj3
					.setImageResource(obj_arr[q_arr.get(count).getObj_obj3() - 1]);
			Log.e("data=",
					"s_obj1="
							+ (q_arr.get(count).getS_obj1() - 1)
							+ " s_obj2="
							+ (q_arr.get(count).getS_obj2() - 1)
							+ " s_obj3="
							+ (q_arr.get(count).getS_obj3() - 1));
			Log.e("data=",
					"obj_obj1="
							+ (q_arr.get(count).getObj_obj1() - 1)
							+ " obj_obj2="
							+ (q_arr.get(count).getObj_obj2() - 1)
							+ " obj_obj3="
							+ (q_arr.get(count).getObj_obj3() - 1));
		}
	}

	public void dialog() {

		// Not cancelable, so the OK button is the only way on; the window is left undimmed and
		// gets a transparent background.
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setCancelable(false);
		dialog.setContentView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_ui, null, false));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lp);
		final VideoView videoView = dialog.findViewById(R.id.vid_dialog_pic);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button b_dialog_ok = dialog.findViewById(R.id.b_dialog_ok);
		videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer player) {
				
			}
		});
		// Plays R.raw.dialog_pic through an android.resource URI built from the package name and
		// the raw resource id.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.dialog_pic));
		videoView.start();
		b_dialog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				videoView.suspend();
				dialog.dismiss();

				// True only after the last question's third drop. The stored quiz level is raised
				// only when playing the highest unlocked level and myLevel is below 3: playing
				// level 2 with stored level 2 stores 3, while replaying level 1 with stored level
				// 3 changes nothing.
				if (count == q_arr.size()) {
					count = 1;
					if (myLevel < 3) {
						if (myLevel == preferences.getLevelQuiz()) {
							preferences.setLevelQuiz(myLevel + 1);
						}

					}
					try {
						endDate = new Date();
						long diff = endDate.getTime()
								- startDate.getTime();

						// Integer division truncates; 83,500 ms gives 83 seconds.
						second = diff / 1000;
						postQuizLevel();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					set_question();
				}
			}
		});

		dialog.show();

	}

	@Override
	public void onClick(View view) {
		if (view.equals(img_home)) {
			finish();

		}

	}

	/**
	 * Sends one JSON POST through AsyncHttpClient. The preference defaults "location" and
	 * "myEmail" are sent as empty strings. Both status branches of onSuccess and onFailure play
	 * the completion sound, and that sound leads back to the level screen.
	 */
	public void postQuizLevel() throws UnsupportedEncodingException {
		
		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		try {
			jsonParams.put("App_name", "Learn Vehicles Hindi");
			jsonParams.put("Device_id", preferences.getKeyDeviceId());
			if (!preferences.getMyLocation().equals("location")) {
				jsonParams.put("Location", preferences.getMyLocation());
				
			} else {
				jsonParams.put("Location", "");
			}
			if (!preferences.getMyEmail().equals("myEmail")) {
				jsonParams.put("Email", preferences.getMyEmail());
				
			} else {
				jsonParams.put("Email", "");
			}

			jsonParams.put("Level", preferences.getLevelEasy());
			jsonParams.put("quiz_level", myLevel);
			jsonParams.put("quiz_level_time", second);
			jsonParams.put("level_type", "quiz");

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// StringEntity's constructor can throw UnsupportedEncodingException, which is why this
		// method declares it.
		entity = new StringEntity(jsonParams.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(this, getString(R.string.analytics_url), entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("status").equalsIgnoreCase("1")) {
								levelCompletedSound();
								
							}else{
								levelCompletedSound();
								
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable, errorResponse);
						levelCompletedSound();
						
					}

				});
	}

	// This method is executed only when backbutton is pressed
	@Override
	public void onBackPressed() {
		try {
			// super.onBackPressed finishes the activity; a NullPointerException from it is
			// swallowed so LevelActivity still opens with type "quiz". levelCompletedSound also
			// ends here.
			super.onBackPressed();
		} catch (NullPointerException e) {
		}
		Intent i = new Intent(getBaseContext(), LevelActivity.class);
		i.putExtra("type", "quiz");
		startActivity(i);
		finish();

	}
	private void levelCompletedSound(){
		// When the sound completes, its listener releases the player and calls onBackPressed,
		// returning to LevelActivity.
		levelCompleted=MediaPlayer.create(game.this, R.raw.level_completed);
		levelCompleted.start();
		levelCompleted.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				levelCompleted.release();
				onBackPressed();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the intro and feedback players, ignoring any IllegalStateException from them.
		try {

			if (mediaPlayer != null) {
				mediaPlayer.release();
			
			}
			if (mp_object != null) {
				mp_object.release();

			}
		} catch (IllegalStateException e) {

		}
	}

}
