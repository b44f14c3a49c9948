/*
 * Checks the home screen: its looping background music plays while the activity is in front, stops
 * on pause and resumes with it, and each of the three buttons starts its screen, the learn and
 * quiz ones told apart by their type extra.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

    @Test
    public void musicPlaysWhileInFrontAndButtonsOpenScreens() {
        ActivityController<homeActivity> controller = Robolectric.buildActivity(homeActivity.class).setup();
        homeActivity home = controller.get();
        assertTrue(playing(home.mp_background, R.raw.bg_sound));
        assertTrue(home.mp_background.isLooping());
        // pause and resume drive the activity lifecycle, so the music is checked against it rather
        // than against a direct call.
        controller.pause();
        assertFalse(home.mp_background.isPlaying());
        controller.resume();
        assertTrue(home.mp_background.isPlaying());

        home.findViewById(R.id.b_home_learn_vehicles).performClick();
        assertEquals("learn", started(home, learn_cat.class).getStringExtra("type"));
        home.findViewById(R.id.b_home_learn_game).performClick();
        assertEquals("quiz", started(home, LevelActivity.class).getStringExtra("type"));
        home.findViewById(R.id.b_home_other_app).performClick();
        started(home, other_app.class);
    }
}
