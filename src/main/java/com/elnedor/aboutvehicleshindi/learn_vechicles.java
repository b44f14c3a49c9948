/*
 * Steps through one category of vehicles, showing each vehicle's picture and upper-cased name and
 * playing its sound. The "cat" extra picks air_arr, water_arr or land_arr, whose 1-based vehicle
 * numbers index the parallel arrays obj_arr, sound_arr and name_arr. onClick moves count with the
 * arrow buttons and calls set_obj to redraw. On the first set_obj call a category intro clip
 * plays, and the first vehicle sound is chained to start when it completes. Reaching the last item
 * of the list posts a JSON progress record through postLearnLevel.
 */
package com.elnedor.aboutvehicleshindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class learn_vechicles extends Activity implements View.OnClickListener 
{
	TextView img_b_sound,tv_footer;
	ImageView img_b_home,img_b_left,img_b_right,img_object,img_b_back,img_learn_header;
	/**
	 * Position within the chosen category list, kept in 0..length-1 by onClick; it is not a direct
	 * index into obj_arr.
	 */
	int count = 0;
	MediaPlayer mediaPlayer,mp_object;
	/**
	 * obj_arr, sound_arr and name_arr are parallel, with 28 entries each; entry k-1 belongs to
	 * vehicle number k.
	 */
	int[] obj_arr = {R.drawable.obj_1,R.drawable.obj_2,R.drawable.obj_3,R.drawable.obj_4,R.drawable.obj_5,R.drawable.obj_6,
	R.drawable.obj_7,R.drawable.obj_8,R.drawable.new_obj_9,R.drawable.obj_10,R.drawable.obj_11,R.drawable.obj_12,R.drawable.obj_13,
	R.drawable.obj_14,R.drawable.obj_15,R.drawable.obj_16,R.drawable.obj_17,R.drawable.obj_18,R.drawable.obj_19,R.drawable.obj_20,
	R.drawable.obj_21,R.drawable.obj_22,R.drawable.obj_23,R.drawable.obj_24,R.drawable.obj_25,R.drawable.obj_26,R.drawable.obj_27,
	R.drawable.obj_28};
	
	int[] sound_arr = {R.raw.sou1,R.raw.sou2,R.raw.sou3,R.raw.sou4,R.raw.sou5,R.raw.sou6,R.raw.sou7,R.raw.sou8,R.raw.sou9,
	R.raw.sou10,R.raw.sou11,R.raw.sou12,R.raw.sou13,R.raw.sou14,R.raw.sou15,R.raw.sou16,R.raw.sou17,R.raw.sou18,R.raw.sou19,
	R.raw.sou20,R.raw.sou21,R.raw.sou22,R.raw.sou23,R.raw.sou24,R.raw.sou25,R.raw.sou26,R.raw.sou27,R.raw.sou28};
	
	Integer[] name_arr = {R.string.action_aeroplane,R.string.action_ambulance,R.string.action_auto_rickshaw,R.string.action_bicycle,
	R.string.action_bus,R.string.action_car,R.string.action_cement_mixer,R.string.action_crane,R.string.action_jeep,
	R.string.action_helicopter,R.string.action_hot_air_balloon,R.string.action_loader,R.string.action_motorbike,R.string.action_police_car,
	R.string.action_road_roller,R.string.action_rocket,
	R.string.action_school_bus,R.string.action_scooter,R.string.action_ship,R.string.action_submarine,
	R.string.action_taxi,R.string.action_tractor,R.string.action_train,R.string.action_truck,R.string.action_ufo,R.string.action_yacht,R.string.action_boat,R.string.action_glider};
	
	String cat = "";
	Typeface font;
	/**
	 * tim is 0 until the first set_obj call sets up the intro; length is the size of the chosen
	 * list; myLevel is 1 for land, 2 for air and 3 for water and is sent as "Level".
	 */
	int tim = 0,length=0,myLevel;
	/**
	 * Each list holds 1-based vehicle numbers, so set_obj subtracts 1 before indexing. For air
	 * with count 1: air_arr[1] is 10, which selects obj_arr[9], sound_arr[9] and name_arr[9].
	 */
	int air_arr[] = {1,10,11,16,28};
	int water_arr[] = {19,20,26,27};
	int land_arr[] = {2,3,4,5,6,7,8,9,12,13,14,15,17,18,21,22,23,24};
	RelativeLayout RelativeLayout1;
	Preferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_vehicles);
		preferences = Preferences.getInstance(learn_vechicles.this);
		if(getIntent().getExtras()!=null)
		{
			// set_obj compares this value in lower case, so "Air" also selects the air list.
			cat = getIntent().getExtras().getString("cat");
		}
		img_b_home = findViewById(R.id.img_b_home);
		img_b_sound = findViewById(R.id.img_b_sound);
		img_b_left = findViewById(R.id.img_b_left);
		img_b_right = findViewById(R.id.img_b_right);
		img_object = findViewById(R.id.img_object);
		img_b_back = findViewById(R.id.img_b_back);
		RelativeLayout1 = findViewById(R.id.RelativeLayout1);
		tv_footer=findViewById(R.id.tv_footer);
		img_learn_header = findViewById(R.id.img_learn_header);
		font = Typeface.createFromAsset(getAssets(),"fonts/ACCE.TTF");
		tv_footer.setTypeface(font);	
        img_b_home.setOnClickListener(this);
		img_b_sound.setOnClickListener(this);
		img_b_left.setOnClickListener(this);
		img_b_right.setOnClickListener(this);
		img_b_back.setOnClickListener(this);
		img_object.setOnClickListener(this);
		// count starts at 0, so there is nothing to go back to.
		img_b_left.setVisibility(View.INVISIBLE);
		set_obj();
	}
	@Override
	public void onClick(View v) 
	{
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing homeActivity in the
		// task instead of stacking a new one on top.
		if(v.equals(img_b_home))
		{
			Intent intent=new Intent(getBaseContext(),homeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		if(v.equals(img_b_back))
		{
			finish();
		}
		// The button's text holds the mute state: "0" means sound on and "1" means muted. set_obj
		// reads it only for vehicle sounds after the first, not for the intro clip.
		if(v.equals(img_b_sound))
		{
			if(img_b_sound.getText().toString().equals("0"))
			{
				img_b_sound.setText("1");
				img_b_sound.setBackgroundResource(R.drawable.btn_sound_mute);
			}else{
				img_b_sound.setText("0");
				img_b_sound.setBackgroundResource(R.drawable.btn_sound);
				
			}

		}
		// Above 0, this steps back and shows the right arrow again; at 0, it only hides the left
		// arrow.
		if(v.equals(img_b_left))
		{	
			if(count>0)
			{
				count--;
				set_obj();
				img_b_right.setVisibility(View.VISIBLE);
			}else{
				img_b_left.setVisibility(View.INVISIBLE);
			}
			
			
		}
		
		// Advances while count < length-1. For water (length 4), going from count 2 to 3 hides the
		// right arrow and posts progress; returning to the last item later posts again.
		if(v.equals(img_b_right))
		{
			img_b_left.setVisibility(View.VISIBLE);
			if(count<length-1)
			{
				count++;
			    set_obj();
				if(count == length-1)
				{
					img_b_right.setVisibility(View.INVISIBLE);
					try {
						postLearnLevel();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		
	}
	/**
	 * Redraws the item at count. It picks the list, header, background and myLevel from cat and
	 * maps count to vehicle number i. The first call chains the vehicle sound after the intro;
	 * later calls play it at once unless muted.
	 */
	public void set_obj()
	{
		int i = 0; 
		if(count == 0)
		{
			img_b_left.setVisibility(View.INVISIBLE);
		}
		// If cat matches no branch, i stays 0 and length keeps its previous value.
		if(cat.toLowerCase().equals("air"))
		{
			img_learn_header.setImageResource(R.drawable.air_vehicles);
			length = air_arr.length;
			i = air_arr[count];
			// The intro player is created only on the first call; later calls leave mediaPlayer
			// unchanged.
			if(tim == 0)
				mediaPlayer = MediaPlayer.create(learn_vechicles.this,R.raw.air_vehicles);
			RelativeLayout1.setBackgroundResource(R.drawable.bg_sky);
            myLevel =2;
		}else if(cat.toLowerCase().equals("water")){
			img_learn_header.setImageResource(R.drawable.water_vehicle);
			length = water_arr.length;
			i = water_arr[count];
			RelativeLayout1.setBackgroundResource(R.drawable.bg_water);
			if(tim == 0)
				mediaPlayer = MediaPlayer.create(learn_vechicles.this,R.raw.water_vehicles);
		     myLevel =3;
		}else if(cat.toLowerCase().equals("land")){
			img_learn_header.setImageResource(R.drawable.land_vehicles);
			RelativeLayout1.setBackgroundResource(R.drawable.learn_bg);
			length = land_arr.length;
			i = land_arr[count];
			if(tim == 0)
				mediaPlayer = MediaPlayer.create(learn_vechicles.this,R.raw.land_vehicles);
		     myLevel =1;
		}
		// The previous vehicle sound is stopped and released before a new one starts; an
		// IllegalStateException from it is ignored.
		try
		{	
			if(mp_object!=null)
				mp_object.release();
		}
		catch(IllegalStateException ex)
		{
		
		}
		// The first vehicle sound is created but not started here. The intro's completion listener
		// shows the right arrow, releases the intro player and then starts it.
		if(tim == 0)
		{
			tim = 1;
			// i is 1-based, hence i-1.
			mp_object = MediaPlayer.create(learn_vechicles.this,sound_arr[i-1]);
			 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

	            @Override
	            public void onCompletion(MediaPlayer mp) {
	            	img_b_right.setVisibility(View.VISIBLE) ;
	            	mp.release();
	                mp_object.start();
	                
	            }
	        });
			 img_object.setImageResource(obj_arr[i-1]);
			 tv_footer.setText(getString(name_arr[i-1]).toUpperCase());
			mediaPlayer.start();	
		}else{
			// Outside 0..length-1, nothing is drawn or played.
			if(count<0 || count >=length)
			{
				
			}else{
				// When muted, no player is created, but the picture and name below still update;
				// each new player releases itself when it finishes.
				if(img_b_sound.getText().toString().equals("0"))
				{	
					mp_object = MediaPlayer.create(learn_vechicles.this,sound_arr[i-1]);
					mp_object.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			            @Override
			            public void onCompletion(MediaPlayer mp) {
			            	mp.release();
			            }
			        });
					mp_object.start();	
				}
				img_object.setImageResource(obj_arr[i-1]);
				tv_footer.setText(getString(name_arr[i-1]).toUpperCase());

			}
		}
	}
	//========================post_level================
	public void postLearnLevel() throws UnsupportedEncodingException
	{
		
		
		// Builds a JSON record of the finished learn level and POSTs it asynchronously to the
		// analytics_url string resource; the reply is not acted on.
		JSONObject obj = new JSONObject();
		try {
			obj.put("App_name","Learn Vehicles Hindi");
			obj.put("Device_id", preferences.getKeyDeviceId());
			
			// When the stored value is the literal "location" (and "myEmail" below), an empty
			// string is sent instead.
			if(!preferences.getMyLocation().equals("location"))
				obj.put("Location", preferences.getMyLocation());
			else
				obj.put("Location", "");
			
			if(!preferences.getMyEmail().equals("myEmail"))
				obj.put("Email", preferences.getMyEmail());
			else
				obj.put("Email", "");
			// myLevel is the value set by the latest set_obj call for the current category.
			obj.put("Level", myLevel);
			obj.put("quiz_level", preferences.getLevelQuiz());
			obj.put("quiz_level_time", "");
			obj.put("level_type","learn");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// This StringEntity constructor declares UnsupportedEncodingException, which is why the
		// method throws it; onClick catches it and prints the stack trace.
		StringEntity entity =  new StringEntity( obj.toString());
		AsyncHttpClient httpClient =  new AsyncHttpClient();
		
		// A new AsyncHttpClient is made on each call; the request runs in the background, and this
		// method returns before any callback fires.
		httpClient.post(learn_vechicles.this, getString(R.string.analytics_url),entity, "application/json",new JsonHttpResponseHandler()
				{
			@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) 
				{
					super.onSuccess(statusCode, headers, response);
					try 
					{
						// A reply without a "status" key throws JSONException, which is only
						// printed.
						if(response.getString("status").equalsIgnoreCase("1"))
						{
							
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
						
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);

				}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both players are released here; an IllegalStateException from either is swallowed.
		try
		{
			if(mediaPlayer!=null)
				mediaPlayer.release();	
			if(mp_object!=null)
				mp_object.release();
		}
		catch(IllegalStateException ex)
		{
			
		}
	}
}
