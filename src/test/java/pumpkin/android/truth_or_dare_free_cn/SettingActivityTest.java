/*
 * Checks that the settings screen's two toggles show the stored source settings and write each
 * change back. The toggles refuse to turn off the last source that is on. Each read goes through a
 * newly opened database, so it sees only what the screen committed.
 */
package pumpkin.android.truth_or_dare_free_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void togglesShowAndStoreSettingsAndKeepOneSourceOn() throws Exception {
        // Start with only the system questions on, so the system toggle is the one source left.
        TestDb.settings("1", "0");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton system = setting.findViewById(R.id.setting_toggleButton_system);
        ToggleButton user = setting.findViewById(R.id.setting_toggleButton_user);
        assertTrue(system.isChecked());
        assertFalse(user.isChecked());

        // Turning off the only active source must keep the toggle checked, show the alert and
        // leave the stored value at "1".
        system.performClick();
        assertTrue(system.isChecked());
        assertEquals("你至少需要选择一个选项！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1", setting("use_system_provided_questions"));

        // With the user source now on, the system toggle may go off and store "0".
        user.performClick();
        assertEquals("1", setting("use_user_provided_questions"));
        system.performClick();
        assertFalse(system.isChecked());
        assertEquals("0", setting("use_system_provided_questions"));
    }

    private static String setting(String name) throws Exception {
        // A new handler per read reopens the database file, instead of using the screen's own
        // connection.
        DatabaseHandler db = TestDb.open();
        String value = db.getSetting(name);
        db.close();
        return value;
    }
}
