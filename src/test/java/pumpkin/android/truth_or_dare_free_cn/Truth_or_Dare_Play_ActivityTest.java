/*
 * Checks the play screen's spin. A real click starts the arrow's animation, and the test waits on
 * the main looper for the result dialog. Two further tests skip the random spin: they set the
 * private landing section by reflection and send the handler's end-of-spin message directly. With
 * them the tests can check that empty user tables fall back to system questions, and that a spin
 * ending after the screen is gone shows nothing.
 */
package pumpkin.android.truth_or_dare_free_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Truth_or_Dare_Play_ActivityTest {
    @Test
    public void spinShowsQuestionFromTheSourceTheSettingsChoose() throws Exception {
        TestDb.add(0, "用户真心话");
        TestDb.add(1, "用户大冒险");
        // Only user questions are enabled, with one of each type, so any question shown must be
        // one of these two texts.
        TestDb.settings("0", "1");
        Truth_or_Dare_Play_Activity play = Robolectric.buildActivity(Truth_or_Dare_Play_Activity.class).setup().get();

        play.findViewById(R.id.truth_or_dare_play_btnStart).performClick();
        // The click must have started an animation on the arrow before any result appears.
        assertNotNull(play.findViewById(R.id.truth_or_dare_play_imageArrow).getAnimation());
        AlertDialog dialog = null;
        // The result comes from another thread through the handler, so the test sleeps 100 ms and
        // runs the main looper's queued work up to 60 times (6000 ms) until a dialog shows.
        for (int waited = 0; dialog == null && waited < 6000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }

        assertNotNull(dialog);
        String title = shadowOf(dialog).getTitle().toString();
        String message = shadowOf(dialog).getMessage().toString();
        // The landing section is random, so every possible title is accepted, each with the
        // message that title requires. The combined title must join both questions, and the last
        // branch is the outcome with no question.
        if (title.equals("真心话")) {
            assertEquals("用户真心话", message);
        } else if (title.equals("大冒险")) {
            assertEquals("用户大冒险", message);
        } else if (title.equals("真心话 + 大冒险")) {
            assertEquals("真心话:\n用户真心话\n\n大冒险:\n用户大冒险", message);
        } else {
            assertEquals("下一位", title);
            assertEquals("你真幸运!", message);
        }
    }

    @Test
    public void emptyUserTablesFallBackToSystemQuestions() throws Exception {
        // User questions are chosen, but the user tables are empty, so the screen has to take
        // system questions instead.
        TestDb.settings("0", "1");
        Truth_or_Dare_Play_Activity play = Robolectric.buildActivity(Truth_or_Dare_Play_Activity.class).setup().get();
        DatabaseHandler db = TestDb.open();

        // An empty table reports 0 through IFNULL, and an id with no row reads as "".
        assertEquals(0, db.getCurrentMaxQuestionID("user_provided_truth_questions"));
        assertEquals("", db.getQuestionByID("system_provided_truth_questions", 999));
        for (int section = 0; section < 2; section++) {
            String message = showResultOfSection(play, section);
            String table = section == 0 ? "system_provided_truth_questions" : "system_provided_dare_questions";
            boolean fromSystem = false;
            // System ids start at 1, so scanning 1 to the highest id covers every row; the loop
            // only records whether any row matches the message.
            for (int id = 1; id <= db.getCurrentMaxQuestionID(table); id++) {
                fromSystem |= message.equals(db.getQuestionByID(table, id));
            }
            // Passing the message as the failure text shows which question failed to match.
            assertTrue(message, fromSystem);
        }
        db.close();
    }

    @Test
    public void spinEndingAfterTheScreenIsClosedShowsNoDialog() throws Exception {
        ActivityController<Truth_or_Dare_Play_Activity> controller =
                Robolectric.buildActivity(Truth_or_Dare_Play_Activity.class).setup();
        Truth_or_Dare_Play_Activity play = controller.get();
        // Destroying the screen first makes the end-of-spin message arrive for a screen that is
        // gone.
        controller.pause().stop().destroy();

        endSpin(play);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Lands the spin on the given section of the ring and returns the question shown. */
    private static String showResultOfSection(Truth_or_Dare_Play_Activity play, int section) throws Exception {
        // The spin lands on this private field's value, so setting it picks the outcome instead of
        // waiting for a random spin.
        Field sectionField = Truth_or_Dare_Play_Activity.class.getDeclaredField("section");
        sectionField.setAccessible(true);
        sectionField.setInt(play, section);
        endSpin(play);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Sends the message that the click's own thread sends when the spin ends, and runs it. */
    private static void endSpin(Truth_or_Dare_Play_Activity play) throws Exception {
        Field handlerField = Truth_or_Dare_Play_Activity.class.getDeclaredField("handler");
        handlerField.setAccessible(true);
        ((Handler) handlerField.get(play)).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
