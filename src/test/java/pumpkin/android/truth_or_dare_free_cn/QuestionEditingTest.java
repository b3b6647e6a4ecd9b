/*
 * Drives the add and edit screens and reads the database back through TestDb after each step. Each
 * step's expected lists depend on the one before. The test expects the user tables to start empty,
 * and every new question to take the table's highest id plus one. Moving a question to the other
 * type removes it from the old table and appends it to the new one under that table's next id. The
 * last test walks from the settings screen through type selection and the question list to the
 * edit screen, then feeds the edit's result back to the list.
 */
package pumpkin.android.truth_or_dare_free_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionEditingTest {
    @Test
    public void addStoresTrimmedTextUnderChosenTypeAndRefusesBlank() throws Exception {
        Add_Question_Activity add = Robolectric.buildActivity(Add_Question_Activity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_question_editText_Question)).setText("   ");
        // Text of only spaces counts as blank: the screen must alert, stay open and store nothing.
        add.findViewById(R.id.add_question_button_save).performClick();
        assertEquals("问题不能是空白！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(add.isFinishing());
        assertEquals(Collections.emptyList(), TestDb.texts(0));

        ((EditText) add.findViewById(R.id.add_question_editText_Question)).setText("  唱歌  ");
        ((RadioButton) add.findViewById(R.id.add_question_RadioButton_Dare)).setChecked(true);
        // The expected stored text is "唱歌" without its surrounding spaces, filed under dare (type
        // 1) because that radio button was checked.
        add.findViewById(R.id.add_question_button_save).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("唱歌"), TestDb.texts(1));

        // A fresh screen with no radio change files the question under truth (type 0); the menu's
        // save item must behave like the button.
        Add_Question_Activity byMenu = Robolectric.buildActivity(Add_Question_Activity.class).setup().get();
        ((EditText) byMenu.findViewById(R.id.add_question_editText_Question)).setText("秘密");
        shadowOf(byMenu).clickMenuItem(R.id.add_question_menu_save);
        assertEquals(Arrays.asList("秘密"), TestDb.texts(0));
        assertEquals(Arrays.asList("唱歌"), TestDb.texts(1));
    }

    @Test
    public void editUpdatesMovesAndDeletes() throws Exception {
        // The truth table starts empty, so these three get ids 1, 2 and 3 (highest id plus one
        // each time).
        TestDb.add(0, "一");
        TestDb.add(0, "二");
        TestDb.add(0, "三");

        Edit_Question_Activity edit = startEdit(1, 0, "一");
        ((EditText) edit.findViewById(R.id.edit_question_editText_Question)).setText("一改");
        edit.findViewById(R.id.edit_question_button_save).performClick();
        assertFinishedOk(edit);
        assertEquals(Arrays.asList("一改", "二", "三"), TestDb.texts(0));

        // Checking dare on question 2 and saving moves it: the truth list loses it, and the dare
        // list gains it.
        edit = startEdit(2, 0, "二");
        ((RadioButton) edit.findViewById(R.id.edit_question_RadioButton_Dare)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.edit_question_menu_save);
        assertFinishedOk(edit);
        assertEquals(Arrays.asList("一改", "三"), TestDb.texts(0));
        assertEquals(Arrays.asList("二"), TestDb.texts(1));

        // The dare table was empty before the move, so the moved question is expected at id 1
        // there (0 + 1); the edit and delete below address it by that id.
        edit = startEdit(1, 1, "二");
        ((EditText) edit.findViewById(R.id.edit_question_editText_Question)).setText("二改");
        edit.findViewById(R.id.edit_question_button_save).performClick();
        assertEquals(Arrays.asList("二改"), TestDb.texts(1));
        edit = startEdit(1, 1, "二改");
        edit.findViewById(R.id.edit_question_button_delete).performClick();
        assertFinishedOk(edit);
        assertEquals(Collections.emptyList(), TestDb.texts(1));
        edit = startEdit(3, 0, "三");
        shadowOf(edit).clickMenuItem(R.id.edit_question_menu_delete);
        assertFinishedOk(edit);
        assertEquals(Arrays.asList("一改"), TestDb.texts(0));

        // "冒" takes id 1 in the now-empty dare table, so the question moved next must land at id 2
        // and be listed after it.
        TestDb.add(1, "冒");
        edit = startEdit(1, 0, "一改");
        ((RadioButton) edit.findViewById(R.id.edit_question_RadioButton_Dare)).setChecked(true);
        ((EditText) edit.findViewById(R.id.edit_question_editText_Question)).setText(" ");
        // A blank save is refused even though the type was changed as well; nothing moves until
        // the text is valid.
        edit.findViewById(R.id.edit_question_button_save).performClick();
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edit_question_editText_Question)).setText("一移");
        edit.findViewById(R.id.edit_question_button_save).performClick();
        assertEquals(Collections.emptyList(), TestDb.texts(0));
        assertEquals(Arrays.asList("冒", "一移"), TestDb.texts(1));
    }

    @Test
    public void settingsEditButtonLeadsToTheTypesQuestionsAndTheirEdit() throws Exception {
        TestDb.add(0, "真一");
        TestDb.add(1, "冒一");
        TestDb.add(0, "真二");
        // Robolectric does not launch the started screens itself, so each next screen is built
        // from the intent that the previous one started.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_ImageButton_Edit).performClick();
        Activity types = Robolectric.buildActivity(Edit_Question_Question_Type_Selection_Activity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ((ListView) types.findViewById(R.id.edit_question_question_type_selection_listView_type)).performItemClick(null, 0, 0);
        Activity list = Robolectric.buildActivity(Edit_Question_Question_List_Selection_Activity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        ListView questions = list.findViewById(R.id.edit_question_question_list_selection_listView_questions);
        assertEquals(Arrays.asList("真一", "真二"), items(questions));

        // Position 1 is the second truth question. Ids are per table, so "真二" has id 2 even though
        // "冒一" was added between the two truth questions.
        questions.performItemClick(null, 1, 1);
        Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Edit_Question_Activity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals(2, toEdit.getIntExtra("questionID", -1));
        assertEquals(0, toEdit.getIntExtra("questionType", -1));
        assertEquals("真二", toEdit.getStringExtra("question"));

        Edit_Question_Activity edit = Robolectric.buildActivity(Edit_Question_Activity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.edit_question_editText_Question)).setText("真二改");
        edit.findViewById(R.id.edit_question_button_save).performClick();
        // Handing the edit screen's result code to the list screen makes it read the list again on
        // RESULT_OK. The same ListView then holds a new adapter with the edited text.
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        assertEquals(Arrays.asList("真一", "真二改"), items(questions));
    }

    /**
     * Builds the intent with the same three extras that the list screen sends on a tap.
     */
    private static Edit_Question_Activity startEdit(int id, int type, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_Question_Activity.class)
                .putExtra("questionID", id).putExtra("questionType", type).putExtra("question", text);
        return Robolectric.buildActivity(Edit_Question_Activity.class, intent).setup().get();
    }

    /**
     * RESULT_OK is the code on which the list screen reloads, so edits and deletes must finish
     * with it.
     */
    private static void assertFinishedOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Reads the adapter rather than the child views, so no layout pass is needed.
     */
    private static java.util.List<Object> items(ListView list) {
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }
}
