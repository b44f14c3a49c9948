/*
 * Runs the launch screen. It asks at runtime for whichever of INTERNET and GET_ACCOUNTS are not
 * yet granted, plays a bundled video in landscape, and opens homeActivity after a timer or on a
 * tap. When no device id is stored, it saves ANDROID_ID, posts a JSON record to the analytics_url
 * string resource and waits 11000 ms; otherwise it waits 13000 ms. A failed post restores the
 * "deviceID" marker, so the next launch stores and sends again. The timer task, the click handler
 * and onDestroy each cancel splashTimer, so the screen leaves only once.
 */
package com.elnedor.aboutvehicleshindi;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.INTERNET;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    RelativeLayout rel_splash;
    Timer splashTimer;

    String android_id;
    /**
     * Overwritten in onCreate before timer() reads it.
     */
    int splashTime = 11000;
    Preferences preferences;
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final static int ALL_PERMISSIONS_RESULT = 107;
    ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> permissionsToRequest;
    Handler mLoadingHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Configuration config = getResources().getConfiguration();

        permissions.clear();
        permissions.add(INTERNET);
        permissions.add(GET_ACCOUNTS);
        // The permission dialog is asynchronous, so onCreate continues and the timer runs whether
        // or not anything is granted.
        requestPermission();

        // In portrait no video plays and onCompletion is never registered.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoView videoView = findViewById(R.id.videoView);
            // Builds an android.resource URI from the package name and the raw resource id.
            String path = "android.resource://" + getPackageName() + "/" + R.raw.splash;
            videoView.setVideoPath(path);
            videoView.start();
            videoView.setOnCompletionListener(this);
        }

        rel_splash = findViewById(R.id.rel_splash);
        // Save deviceId in shared prefs.
        preferences = Preferences.getInstance(this);
        // Matches only when nothing is stored: a first launch, a cleared file, or an earlier
        // failed analytics post.
        if (preferences.getKeyDeviceId().equals("deviceID")) {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The id is stored before the post so analyticsDetail can send it; onFailure puts the
            // marker back.
            preferences.setKeyDeviceId(android_id);
            splashTime = 11000;
            try {
                analyticsDetail();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Returning launches wait 13000 ms instead of 11000 ms.
            splashTime = 13000;
        }

        rel_splash.setOnClickListener(this);
        // Must follow the branch above, because timer() reads splashTime when it schedules.
        timer();
    }

    private void requestPermission() {
        permissionsToRequest = findUnAskedPermissions(permissions);
        // Only missing permissions are requested. On API 22 and lower hasPermission always returns
        // true, so the list stays empty and requestPermissions, an API 23 method, is never reached
        // there.
        if (permissionsToRequest.size() > 0)
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
    }

    public void timer() {
        splashTimer = new Timer();
        // The first run comes after splashTime ms on the Timer's own thread. Activity calls are
        // posted to the UI thread, and the cancel inside stops the fixed-rate repeats.
        splashTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startActivity(new Intent(getBaseContext(), homeActivity.class));
                        finish();
                        splashTimer.cancel();
                    }
                });
            }
        }, splashTime, splashTime);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends must not open homeActivity later.
        splashTimer.cancel();
    }

    /**
     * The end of the video does nothing; leaving the screen still waits for the timer or a tap.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onClick(View v) {
        // A tap skips the wait. Cancelling the timer keeps it from starting a second homeActivity.
        startActivity(new Intent(getBaseContext(), homeActivity.class));
        finish();
        splashTimer.cancel();
    }

    /**
     * Sends a fixed app name and the stored android_id, with the other fields blank or zero. The
     * StringEntity constructor declares UnsupportedEncodingException, which is passed to the
     * caller's catch in onCreate.
     */
    public void analyticsDetail() throws UnsupportedEncodingException {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("App_name", "Learn Vehicles Hindi");
            jsonParams.put("Device_id", android_id);
            jsonParams.put("Location", "");
            jsonParams.put("Email", "");
            jsonParams.put("Level", 0);
            jsonParams.put("quiz_level", 0);
            jsonParams.put("quiz_level_time", "");
            jsonParams.put("level_type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = new StringEntity(jsonParams.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient posts in the background, so onCreate does not wait for the reply.
        client.post(this, getString(R.string.analytics_url), entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Restores the marker so the next launch retries the post; after a success the
                // saved id stays and later launches skip it.
                preferences.setKeyDeviceId("deviceID");
            }
        });

    }

    /**
     * Below API 23 permissions are granted at install, so the answer there is always true.
     */
    private boolean hasPermission(String permission) {
        if (usesRuntimePermissions()) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private boolean usesRuntimePermissions() {
        // SDK_INT above LOLLIPOP_MR1 (22) means API 23 or later, where dangerous permissions are
        // granted at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                if (requestCode == ALL_PERMISSIONS_RESULT) {
                    // grantResults values are never read; only array lengths are compared, and the
                    // splash continues either way.
                    if (permissions.length != grantResults.length) {
                        Toast.makeText(this, "Please re-launch app & grant all permissions", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }
}
