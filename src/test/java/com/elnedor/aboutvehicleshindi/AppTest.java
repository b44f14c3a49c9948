package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import analytics.AnalyticsServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Fresh install for every test, with the host's media standing in for the device's codecs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() {
        // Progress and device id would otherwise carry over between tests. This way each test
        // starts as a first launch, which SplashTest's splash time and single post rely on.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).clearPref();
        // Every sound and video lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * True only while the player plays this exact raw resource URI; any other sound playing gives
     * false.
     */
    static boolean playing(MediaPlayer player, int rawId) {
        return player.isPlaying() && shadowOf(player).getDataSource().equals(
                DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + rawId));
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The activity that a started last, checked to be of class cls. */
    static Intent started(Activity a, Class<?> cls) {
        // Each call takes one intent off the queue of started activities, so two calls check two
        // successive starts. If nothing was started this gives null and the next line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper, where the HTTP client's callbacks arrive, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s. The sleep lets the client's worker thread run,
        // and idle() then runs the callbacks it posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the analytics stand-in on the port that the app's setting names. */
    static AnalyticsServer analytics(Path records) throws IOException {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.analytics_url));
        // getPort() gives -1 if the setting's URL names no port.
        return new AnalyticsServer(url.getPort(), records);
    }

    /**
     * The records of device that the stand-in stored, once there are count of them; records of
     * other tests' devices are passed over.
     */
    static List<JSONObject> awaitRecords(Path file, String device, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        waitUntil(() -> {
            // The whole file is reread each round, so earlier matches are dropped first.
            found.clear();
            try {
                // A file not yet created counts as no records; each line holds one JSON record.
                for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                    JSONObject record = new JSONObject(line);
                    if (device.equals(record.optString("Device_id"))) {
                        found.add(record);
                    }
                }
            } catch (IOException | JSONException e) {
                throw new AssertionError(e);
            }
            return found.size() >= count;
        });
        // Waiting stops at count, so this catches an extra post only if it had already arrived.
        assertEquals(count, found.size());
        return found;
    }
}
