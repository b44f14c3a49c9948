/*
 * Shows three category panels and a home button; tapping a panel opens learn_vechicles with a
 * "cat" extra of "air", "water" or "land", and home closes this screen. A single Intent is built
 * once in onCreate and reused for every tap, so each putExtra overwrites the "cat" value left by
 * the previous tap.
 */
package com.elnedor.aboutvehicleshindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class learn_cat extends Activity implements View.OnClickListener
{
	LinearLayout l_air,l_water,l_land;
	ImageView img_b_home;
	Intent intent=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_cat);
		
		l_air = findViewById(R.id.l_air);
		l_water = findViewById(R.id.l_water);
		l_land = findViewById(R.id.l_land);
		img_b_home = findViewById(R.id.img_b_home);
		
		l_air.setOnClickListener(this);
		l_water.setOnClickListener(this);
		l_land.setOnClickListener(this);
		img_b_home.setOnClickListener(this);
		
		// Built only after the listeners are set, but taps cannot be delivered before onCreate
		// returns, so onClick always sees a non-null intent.
		intent = new Intent(getBaseContext(),learn_vechicles.class);
	}
	@Override
	public void onClick(View v) 
	{
		if(v.equals(l_air))
		{
			intent.putExtra("cat", "air");
			startActivity(intent);
		}else if(v.equals(l_water)){
			intent.putExtra("cat", "water");
			startActivity(intent);
		}else if(v.equals(l_land)){
			intent.putExtra("cat", "land");
			startActivity(intent);
		}else if(v.equals(img_b_home)){
			finish();
		}
	}
}
