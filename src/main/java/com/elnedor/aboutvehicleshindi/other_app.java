/*
 * Shows a Play Store developer page in a WebView while looping background music plays, and closes
 * when the home image is tapped. The music player is created in onCreate, and every later
 * lifecycle callback pauses, starts or releases that same player, so all of them depend on
 * onCreate having run first.
 */
package com.elnedor.aboutvehicleshindi;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class other_app extends Activity implements View.OnClickListener
{
	ImageView img_other_home;
	MediaPlayer mp_background;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_app);
		img_other_home =findViewById(R.id.img_other_home);
		img_other_home.setOnClickListener(this);
		WebView webView = findViewById(R.id.webview1);

		// Uses cached content even when it is stale, and goes to the network only when nothing is
		// cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing links
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en");
		// Background music loops while this screen is visible; it is paused on pause and stop,
		// resumed in onResume and released on destroy.
		mp_background = MediaPlayer.create(other_app.this, R.raw.bg_sound);
        mp_background.setLooping(true);
        mp_background.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, when the player has already started; start on a
		// playing MediaPlayer just keeps it playing.
		mp_background.start();
	}
	@Override
	public void onClick(View v) 
	{
		if(v.equals(img_other_home))
		{
			finish();
		}
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		mp_background.pause();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		// This repeats the pause already done in onPause.
		mp_background.pause();
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mp_background.release();
	}
}
