package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class SplashTest extends AppTest {

    @Test
    public void tapOpensHomeMenuOnce() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertArrayEquals(new String[] {Manifest.permission.INTERNET, Manifest.permission.GET_ACCOUNTS},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        splash.findViewById(R.id.rel_splash).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(homeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // What else was started is the permission request only.
        assertNull(shadowOf(splash).getNextStartedActivity().getComponent());
        assertNull(shadowOf(splash).getNextStartedActivity());
        homeActivity home = Robolectric.buildActivity(homeActivity.class, next).setup().get();
        assertTrue(playing(home.mp_background, R.raw.bg_sound));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePlaysSplashVideo() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        VideoView video = splash.findViewById(R.id.videoView);
        assertEquals("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.splash,
                shadowOf(video).getVideoPath());
        splash.T.cancel();
    }
}
