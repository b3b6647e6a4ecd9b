/*
 * Each helper opens its own handler, does one job and closes it, so no connection is held between
 * test steps. createDataBase only builds the file when it is missing, so calling it every time
 * keeps data the screens have written.
 */
package pumpkin.android.truth_or_dare_free_cn;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Reaches the app's question database as the screens do, to set up and check the tests. */
final class TestDb {
    static DatabaseHandler open() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // openDataBase opens the file read-write and does not create it, so the build step must
        // come first.
        db.createDataBase();
        db.openDataBase();
        return db;
    }

    static void add(int type, String text) throws Exception {
        // No id is set because addQuestion ignores it and assigns the table's highest id plus one.
        Question question = new Question();
        question.SetQuestionType(type);
        question.SetQuestion(text);
        DatabaseHandler db = open();
        db.addQuestion(question);
        db.close();
    }

    static List<String> texts(int type) throws Exception {
        DatabaseHandler db = open();
        List<String> texts = new ArrayList<String>();
        // getUserQuestions returns rows in id order, so the tests can compare against ordered
        // lists.
        for (Question question : db.getUserQuestions(type)) {
            texts.add(question.GetQuestion());
        }
        db.close();
        return texts;
    }

    static void settings(String system, String user) throws Exception {
        DatabaseHandler db = open();
        // updateSetting only rewrites a row whose name matches, so these names must be the ones
        // stored in the settings table.
        db.updateSetting("use_system_provided_questions", system);
        db.updateSetting("use_user_provided_questions", user);
        db.close();
    }
}
