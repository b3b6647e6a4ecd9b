/*
 * Checks the launcher screen end to end. The test finds the activity through the manifest's launch
 * intent rather than naming MainActivity, so it also proves that the launch entry points at the
 * screen with these buttons. It then checks that each button starts its screen and that the exit
 * menu item finishes the activity.
 */
package pumpkin.android.truth_or_dare_free_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsGameAndSettingsAndExits() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pumpkin.android.truth_or_dare_free_cn");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so onCreate has wired the
        // buttons before the clicks.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        main.findViewById(R.id.main_button_truth_or_dare_play).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion reads the start
        // caused by the click just before it, in order.
        assertEquals(Truth_or_Dare_Play_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_button_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // clickMenuItem goes through onOptionsItemSelected, the same path a real menu tap takes.
        shadowOf(main).clickMenuItem(R.id.exit_menu_exit);
        assertTrue(main.isFinishing());
    }
}
