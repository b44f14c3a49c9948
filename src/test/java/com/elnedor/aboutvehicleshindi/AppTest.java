package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Preferences.getInstance(RuntimeEnvironment.getApplication()).clearPref();
        // Every sound and video lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static boolean playing(MediaPlayer player, int rawId) {
        return player.isPlaying() && shadowOf(player).getDataSource().equals(
                DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + rawId));
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper, where the HTTP client's callbacks arrive, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the analytics stand-in on the port that the app's setting names. */
    static AnalyticsServer analytics(Path records) throws IOException {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.analytics_url));
        return new AnalyticsServer(url.getPort(), records);
    }

    static List<JSONObject> records(Path file) throws IOException, JSONException {
        List<JSONObject> result = new ArrayList<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                result.add(new JSONObject(line));
            }
        }
        return result;
    }
}
