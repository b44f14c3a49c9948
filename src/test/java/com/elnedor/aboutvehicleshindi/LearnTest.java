/*
 * Drives learn_vechicles, the screen that shows one vehicle at a time, through the category screen
 * learn_cat: openCategory taps a tile and builds the learning activity from the intent it started,
 * so the cat extra reaches it as in the app. The tests check that each tile sends its own
 * category; that the air category steps through pictures, names and sounds, with an arrow shown
 * only where a step exists; that mute keeps the pictures changing but plays nothing; and that
 * reaching the last vehicle of each category posts a learn record to the local analytics server,
 * read back by device id.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import analytics.AnalyticsServer;

import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LearnTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens learn_vechicles the way the category screen does, by a tap on its tile. */
    private static learn_vechicles openCategory(int tile) {
        learn_cat categories = Robolectric.setupActivity(learn_cat.class);
        categories.findViewById(tile).performClick();
        Intent intent = started(categories, learn_vechicles.class);
        return Robolectric.buildActivity(learn_vechicles.class, intent).setup().get();
    }

    @Test
    public void tilesOpenTheirCategoryAndHomeCloses() {
        learn_cat categories = Robolectric.setupActivity(learn_cat.class);
        // Tiles and expected cat extras are paired by index.
        int[] tiles = {R.id.l_air, R.id.l_water, R.id.l_land};
        String[] cats = {"air", "water", "land"};
        for (int i = 0; i < tiles.length; i++) {
            categories.findViewById(tiles[i]).performClick();
            assertEquals(cats[i], started(categories, learn_vechicles.class).getStringExtra("cat"));
        }
        categories.findViewById(R.id.img_b_home).performClick();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void airCategoryStepsThroughVehiclesWithSound() {
        learn_vechicles learn = openCategory(R.id.l_air);
        // Air sets its header picture, the sky background, the first vehicle obj_1 and its name in
        // upper case, in a typeface other than the default.
        assertEquals(R.drawable.air_vehicles, resId(learn.img_learn_header.getDrawable()));
        assertEquals(R.drawable.bg_sky, resId(learn.RelativeLayout1.getBackground()));
        assertEquals(R.drawable.obj_1, resId(learn.img_object.getDrawable()));
        assertEquals(learn.getString(R.string.action_aeroplane).toUpperCase(), learn.tv_footer.getText().toString());
        assertNotEquals(Typeface.DEFAULT, learn.tv_footer.getTypeface());

        // The intro plays first; the vehicle's sound and the right arrow follow it.
        assertTrue(playing(learn.mediaPlayer, R.raw.air_vehicles));
        // Both arrows stay hidden during the intro, which lasts the one second AppTest gives every
        // sound.
        assertFalse(learn.img_b_right.isShown());
        assertFalse(learn.img_b_left.isShown());
        idleFor(1000);
        assertTrue(playing(learn.mp_object, R.raw.sou1));
        assertTrue(learn.img_b_right.isShown());

        // A step before the sound ends releases that sound, and makes no new intro.
        MediaPlayer intro = learn.mediaPlayer;
        MediaPlayer first = learn.mp_object;
        learn.img_b_right.performClick();
        // END means the earlier vehicle sound was released when the step replaced it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertSame(intro, learn.mediaPlayer);
        // Air's vehicles are not consecutive pictures: after obj_1 comes obj_10, with the matching
        // sound sou10.
        assertEquals(R.drawable.obj_10, resId(learn.img_object.getDrawable()));
        assertEquals(learn.getString(R.string.action_helicopter).toUpperCase(), learn.tv_footer.getText().toString());
        assertTrue(playing(learn.mp_object, R.raw.sou10));
        assertTrue(learn.img_b_left.isShown());

        // Muted, a step changes the picture and plays nothing.
        learn.img_b_sound.performClick();
        // The sound button's text holds the mute state, "1" muted and "0" sounding, and its
        // background follows it.
        assertEquals("1", learn.img_b_sound.getText().toString());
        assertEquals(R.drawable.btn_sound_mute, resId(learn.img_b_sound.getBackground()));
        MediaPlayer before = learn.mp_object;
        learn.img_b_right.performClick();
        assertEquals(R.drawable.obj_11, resId(learn.img_object.getDrawable()));
        // While muted the step keeps the same player and does not start it.
        assertSame(before, learn.mp_object);
        assertFalse(learn.mp_object.isPlaying());
        learn.img_b_sound.performClick();
        assertEquals("0", learn.img_b_sound.getText().toString());
        assertEquals(R.drawable.btn_sound, resId(learn.img_b_sound.getBackground()));

        // Two more steps reach obj_28 and hide the right arrow, so air has five vehicles; four
        // steps left below return to obj_1.
        learn.img_b_right.performClick();
        learn.img_b_right.performClick();
        assertEquals(R.drawable.obj_28, resId(learn.img_object.getDrawable()));
        assertFalse(learn.img_b_right.isShown());

        for (int i = 0; i < 4; i++) {
            learn.img_b_left.performClick();
        }
        assertEquals(R.drawable.obj_1, resId(learn.img_object.getDrawable()));
        assertFalse(learn.img_b_left.isShown());
        assertTrue(learn.img_b_right.isShown());

        learn.img_b_home.performClick();
        Intent home = started(learn, homeActivity.class);
        // Home restarts homeActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the screens above
        // it in the task, while back only finishes this screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        learn.img_b_back.performClick();
        assertTrue(learn.isFinishing());
    }

    @Test
    public void lastVehicleOfEachCategoryPostsLearnRecord() throws Exception {
        // awaitRecords filters on this device id, so only this test's records are counted.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setKeyDeviceId("learner");
        Path file = folder.getRoot().toPath().resolve("records.txt");
        AnalyticsServer server = analytics(file);
        try {
            // Tiles, backgrounds and last pictures are paired by index, in the order land, air,
            // water.
            int[] tiles = {R.id.l_land, R.id.l_air, R.id.l_water};
            int[] backgrounds = {R.drawable.learn_bg, R.drawable.bg_sky, R.drawable.bg_water};
            int[] lastPictures = {R.drawable.obj_24, R.drawable.obj_28, R.drawable.obj_27};
            for (int c = 0; c < tiles.length; c++) {
                learn_vechicles learn = openCategory(tiles[c]);
                assertEquals(backgrounds[c], resId(learn.RelativeLayout1.getBackground()));
                idleFor(1000);
                // Stepping right until the arrow hides reaches the category's last vehicle, which
                // sends the record.
                while (learn.img_b_right.isShown()) {
                    learn.img_b_right.performClick();
                }
                assertEquals(lastPictures[c], resId(learn.img_object.getDrawable()));
                // Records build up in one file across categories, so after category c there are c
                // + 1 of them and the newest is at index c.
                JSONObject record = awaitRecords(file, "learner", c + 1).get(c);
                assertEquals("learn", record.getString("level_type"));
                // Level is 1 for land, 2 for air, 3 for water.
                assertEquals(c + 1, record.getInt("Level"));
            }
        } finally {
            server.stop();
        }
    }
}
