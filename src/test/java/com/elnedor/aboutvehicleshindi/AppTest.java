package com.elnedor.aboutvehicleshindi;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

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
}
