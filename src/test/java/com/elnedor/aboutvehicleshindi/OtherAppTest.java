/*
 * Opens the other_app screen from the home screen's button and checks that it loads the
 * developer's store page in a WebView with JavaScript on, plays the looping background music, and
 * finishes on its home image. Running the lifecycle through pause, stop and destroy ends with the
 * music player released, in state END.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class OtherAppTest extends AppTest {

    @Test
    public void showsStorePageWithMusicAndHomeCloses() {
        homeActivity home = Robolectric.setupActivity(homeActivity.class);
        home.findViewById(R.id.b_home_other_app).performClick();
        ActivityController<other_app> controller =
                Robolectric.buildActivity(other_app.class, started(home, other_app.class)).setup();
        other_app screen = controller.get();

        WebView web = screen.findViewById(R.id.webview1);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(playing(screen.mp_background, R.raw.bg_sound));
        assertTrue(screen.mp_background.isLooping());

        screen.findViewById(R.id.img_other_home).performClick();
        assertTrue(screen.isFinishing());
        // The lifecycle runs in the order Android uses, so the release is checked where the
        // activity would really free its player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mp_background).getState());
    }
}
