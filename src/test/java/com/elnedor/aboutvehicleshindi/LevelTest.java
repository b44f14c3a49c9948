/*
 * Checks the quiz level screen: the lock overlays ll1 to ll3 follow the stored quiz level, a
 * tapped lock shows a hint toast and starts nothing, and an open level starts game with its number
 * in myLevel and finishes the level screen. open builds the screen with type "quiz", as the home
 * screen's game button does.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LevelTest extends AppTest {

    private LevelActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("type", "quiz");
        return Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
    }

    private static boolean[] locksShown(LevelActivity levels) {
        return new boolean[] {levels.ll1.isShown(), levels.ll2.isShown(), levels.ll3.isShown()};
    }

    @Test
    public void locksFollowQuizProgress() {
        LevelActivity fresh = open();
        // A fresh install opens only level one; levels two and three show their locks.
        assertArrayEquals(new boolean[] {false, true, true}, locksShown(fresh));
        // The newest open level's tile is animated: l1 on a fresh install, l3 once the stored
        // level is 3.
        assertNotNull(fresh.l1.getAnimation());

        Preferences.getInstance(RuntimeEnvironment.getApplication()).setLevelQuiz(3);
        LevelActivity all = open();
        assertArrayEquals(new boolean[] {false, false, false}, locksShown(all));
        assertNotNull(all.l3.getAnimation());
    }

    @Test
    public void lockShowsHintAndLevelOpensGame() {
        LevelActivity levels = open();
        levels.ll3.performClick();
        // A locked level answers with the hint toast and no activity start.
        assertEquals("अनलॉक करने के लिए पिछले स्तर को पूरा करें", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(levels).getNextStartedActivity());

        // The tile l2 itself is clicked, not its lock ll2, and its level number 2 is passed to
        // game.
        levels.l2.performClick();
        assertEquals(2, started(levels, game.class).getIntExtra("myLevel", 0));
        assertTrue(levels.isFinishing());

        LevelActivity again = open();
        again.findViewById(R.id.iv_home).performClick();
        assertTrue(again.isFinishing());
    }
}
