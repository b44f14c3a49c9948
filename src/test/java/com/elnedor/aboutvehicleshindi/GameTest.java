/*
 * Exercises the quiz activity game the way a user reaches it, through the level screen: openLevel
 * taps a level in LevelActivity and builds the game from the intent that tap started, so the level
 * extra arrives as in the app. drop fakes a drag by sending the target a DRAG_STARTED event and
 * then a DROP event, both carrying the picture as local state. slot compares the current
 * question's shadow ids with picture n's object id to find a matching or a non-matching slot,
 * which lets answerQuestion place all three pictures correctly and confirm the dialog that
 * follows. The tests cover wrong and right drops, the move to the next question, level unlocking
 * and the analytics record sent when a level ends.
 */
package com.elnedor.aboutvehicleshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import analytics.AnalyticsServer;

import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the quiz the way the level screen does, by a tap on the level. */
    private static game openLevel(int levelView) {
        // The level screen is opened with type "quiz", the same extra the home screen's game
        // button sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("type", "quiz");
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        levels.findViewById(levelView).performClick();
        // started checks that the tap launched game; building the quiz from that intent carries
        // the chosen level into it.
        return Robolectric.buildActivity(game.class, started(levels, game.class)).setup().get();
    }

    private static void drop(View picture, View target) {
        target.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(picture).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(picture).setX(-1).setY(-1).build());
    }

    private static ImageView picture(game quiz, int n) {
        // n must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        return new ImageView[] {quiz.img_b_obj1, quiz.img_b_obj2, quiz.img_b_obj3}[n];
    }

    /** The slot that shows picture n's own shadow in the current question, or any other one. */
    private static LinearLayout slot(game quiz, int n, boolean own) {
        // count indexes q_arr, so the slots are matched against the question now on screen.
        quiz_arr q = quiz.q_arr.get(quiz.count);
        int[] shadows = {q.getS_obj1(), q.getS_obj2(), q.getS_obj3()};
        int obj = new int[] {q.getObj_obj1(), q.getObj_obj2(), q.getObj_obj3()}[n];
        LinearLayout[] slots = {quiz.l_d_obj1, quiz.l_d_obj2, quiz.l_d_obj3};
        // With own true the first slot whose shadow id equals picture n's object id is returned,
        // otherwise the first slot showing any other shadow; for shadows {3, 1, 2} and obj 1, own
        // gives l_d_obj2 and not own gives l_d_obj1.
        for (int i = 0; i < 3; i++) {
            if ((shadows[i] == obj) == own) {
                return slots[i];
            }
        }
        // Reached only when no slot fits, such as own true with no matching shadow in the
        // question.
        throw new AssertionError("no such slot");
    }

    private static void answerQuestion(game quiz) {
        for (int n = 0; n < 3; n++) {
            drop(picture(quiz, n), slot(quiz, n, true));
        }
        // The third correct drop shows a dialog, and its OK button moves the quiz to the next
        // question.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_dialog_ok).performClick();
    }

    @Test
    public void picturesStayOnlyOnTheirShadowAndDialogLeadsToNextQuestion() {
        game quiz = openLevel(R.id.iv_level_one);
        // Level one holds six questions.
        assertEquals(6, quiz.q_arr.size());
        assertTrue(playing(quiz.mediaPlayer, R.raw.drag_and_drop));
        // The pictures take no touches while the one-second intro plays; idling that long attaches
        // their listeners.
        assertNull(shadowOf(quiz.img_b_obj1).getOnTouchListener());
        idleFor(1000);
        assertNotNull(shadowOf(quiz.img_b_obj1).getOnTouchListener());

        ImageView first = picture(quiz, 0);
        // A wrong slot sends the picture back to its row l_img1 and plays the try-again sound.
        drop(first, slot(quiz, 0, false));
        assertSame(quiz.l_img1, first.getParent());
        assertTrue(playing(quiz.mp_object, R.raw.o_try_again));
        // Dropping on the background also leaves the picture in its row.
        drop(first, quiz.findViewById(R.id.l_game_bg));
        assertSame(quiz.l_img1, first.getParent());

        LinearLayout own = slot(quiz, 0, true);
        // On its own slot the picture moves into it, the slot's shadow image is cleared, the
        // picture stops taking touches and nice_work plays, with no dialog until all three are
        // placed.
        drop(first, own);
        assertSame(own, first.getParent());
        assertNull(((ImageView) own.getChildAt(0)).getDrawable());
        assertNull(shadowOf(first).getOnTouchListener());
        assertTrue(playing(quiz.mp_object, R.raw.nice_work));
        assertNull(ShadowDialog.getLatestDialog());

        drop(picture(quiz, 1), slot(quiz, 1, true));
        drop(picture(quiz, 2), slot(quiz, 2, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView video = dialog.findViewById(R.id.vid_dialog_pic);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.dialog_pic));

        // OK hides the dialog, returns the picture to its row with a touch listener again and
        // loads question 1; the image arrays are indexed by id minus one, so id 1 maps to index 0.
        dialog.findViewById(R.id.b_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertSame(quiz.l_img1, first.getParent());
        assertNotNull(shadowOf(first).getOnTouchListener());
        assertEquals(quiz.obj_arr[quiz.q_arr.get(1).getObj_obj1() - 1], resId(first.getDrawable()));
        assertEquals(quiz.s_arr[quiz.q_arr.get(1).getS_obj1() - 1], resId(quiz.img_d_obj1.getDrawable()));

        // Back returns to the level screen for the quiz; in a second game the home button finishes
        // the activity.
        quiz.onBackPressed();
        assertEquals("quiz", started(quiz, LevelActivity.class).getStringExtra("type"));
        game again = openLevel(R.id.iv_level_one);
        again.findViewById(R.id.img_b_home).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void finishedLevelUnlocksNextPostsRecordAndReturnsToLevels() throws Exception {
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // awaitRecords filters on this device id, so only this test's record is counted.
        preferences.setKeyDeviceId("quizzer");
        Path file = folder.getRoot().toPath().resolve("records.txt");
        AnalyticsServer server = analytics(file);
        try {
            game quiz = openLevel(R.id.iv_level_one);
            idleFor(1000);
            // The play time comes from java.util.Date, which reads the real clock.
            Thread.sleep(1000);
            // Six answered questions finish level one and raise the stored quiz level from 1 to 2.
            for (int q = 0; q < 6; q++) {
                answerQuestion(quiz);
            }
            assertEquals(2, preferences.getLevelQuiz());

            JSONObject record = awaitRecords(file, "quizzer", 1).get(0);
            assertEquals("quiz", record.getString("level_type"));
            assertEquals(1, record.getInt("quiz_level"));
            // The one-second sleep before answering is what makes this time at least 1.
            assertTrue(record.getLong("quiz_level_time") >= 1);

            // The stand-in stores the record before it replies.
            waitUntil(() -> quiz.levelCompleted != null);
            assertTrue(playing(quiz.levelCompleted, R.raw.level_completed));
            // A second after the completion sound starts, the game opens the level screen for the
            // quiz and finishes.
            idleFor(1000);
            assertEquals("quiz", started(quiz, LevelActivity.class).getStringExtra("type"));
            assertTrue(quiz.isFinishing());
        } finally {
            // Stopping in finally frees the port for later tests even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void onlyTheHighestLevelReachedUnlocksAndNeverPastThree() {
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // The stored level starts at 3, the highest.
        preferences.setLevelQuiz(3);
        int[] levels = {R.id.iv_level_one, R.id.iv_level_three};
        // Level one has six questions and level three nine; both counts are paired with the levels
        // by index.
        int[] questions = {6, 9};
        for (int l = 0; l < levels.length; l++) {
            game quiz = openLevel(levels[l]);
            assertEquals(questions[l], quiz.q_arr.size());
            idleFor(1000);
            for (int q = 0; q < questions[l]; q++) {
                answerQuestion(quiz);
            }
            // Neither finishing the lower level one nor finishing level three moves the stored
            // level away from 3.
            assertEquals(3, preferences.getLevelQuiz());
        }
    }
}
