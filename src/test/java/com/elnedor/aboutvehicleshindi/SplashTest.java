/*
 * Covers the Splash activity: the permissions it asks for at start, a tap that opens the home menu
 * exactly once, back cancelling its timer, the video shown in landscape, and the device record it
 * posts on launch. Tests that do not wait out the delay cancel splashTimer right after setup. The
 * analytics tests set ANDROID_ID to a fixed value, start the local server on the app's analytics
 * port and read its stored records by that id.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.VideoView;

import analytics.AnalyticsServer;

import java.nio.file.Path;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class SplashTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tapOpensHomeMenuOnce() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Both permissions are asked for in one request during setup.
        assertArrayEquals(new String[] {Manifest.permission.INTERNET, Manifest.permission.GET_ACCOUNTS},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        splash.findViewById(R.id.rel_splash).performClick();

        Intent next = started(splash, homeActivity.class);
        assertTrue(splash.isFinishing());
        // What else was started is the permission request only.
        assertNull(shadowOf(splash).getNextStartedActivity().getComponent());
        // No second start of home follows, so the tap opened the menu once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        homeActivity home = Robolectric.buildActivity(homeActivity.class, next).setup().get();
        assertTrue(playing(home.mp_background, R.raw.bg_sound));
    }

    @Test
    public void backBeforeTheDelayStopsTheTimer() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // The rest of the lifecycle runs before the timer is checked, so the check covers the
        // destroyed activity.
        controller.pause().stop().destroy();
        // Only a cancelled timer refuses new tasks.
        assertThrows(IllegalStateException.class, () -> splash.splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePlaysSplashVideo() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        VideoView video = splash.findViewById(R.id.videoView);
        // In landscape the layout has the video, its path built from the package name and the raw
        // id.
        assertEquals("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.splash,
                shadowOf(video).getVideoPath());
        // Cancelling keeps the timer's delayed start from firing after the test.
        splash.splashTimer.cancel();
    }

    @Test
    public void firstLaunchPostsDeviceRecordOnce() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        Path file = folder.getRoot().toPath().resolve("records.txt");
        AnalyticsServer server = analytics(file);
        try {
            Splash first = Robolectric.setupActivity(Splash.class);
            first.splashTimer.cancel();
            // The first launch gets an 11-second splash and a later launch 13 seconds, so
            // splashTime tells the two apart.
            assertEquals(11000, first.splashTime);
            awaitRecords(file, "device-42", 1);

            Splash second = Robolectric.setupActivity(Splash.class);
            second.splashTimer.cancel();
            assertEquals(13000, second.splashTime);
            // Half a second gives the second launch time to post, should it try; the file must
            // still hold one record for this device, carrying the app's name.
            Thread.sleep(500);

            assertEquals("Learn Vehicles Hindi", awaitRecords(file, "device-42", 1).get(0).getString("App_name"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedPostMakesNextLaunchPostAgain() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // No server listens yet, so this launch's post fails, and the test waits for the stored
        // device id to read "deviceID".
        Robolectric.setupActivity(Splash.class).splashTimer.cancel();
        waitUntil(() -> preferences.getKeyDeviceId().equals("deviceID"));

        Path file = folder.getRoot().toPath().resolve("records.txt");
        AnalyticsServer server = analytics(file);
        try {
            // With the server now running, the next launch posts the record again.
            Robolectric.setupActivity(Splash.class).splashTimer.cancel();
            awaitRecords(file, "device-42", 1);
        } finally {
            server.stop();
        }
    }
}
