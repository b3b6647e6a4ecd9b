/*
 * The question database behind every screen: the system's and the user's truth and dare questions,
 * and the two settings that choose between them. createDataBase builds it once from the data file
 * assets/truth_or_dare.tsv (table, then id and question or setting name and value, tab-separated);
 * each caller then opens it, reads or writes, and closes it. Question ids start at 1.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler
{
	private static final String DB_NAME = "truth_or_dare.db";
	private static final String DATA_FILE = "truth_or_dare.tsv";
	private static final String[] QUESTION_TABLES = {"system_provided_truth_questions", "system_provided_dare_questions",
			"user_provided_truth_questions", "user_provided_dare_questions"};

	private final Context context;
	private SQLiteDatabase db;

	public DatabaseHandler(Context context)
	{
		this.context = context;
	}

	/**
	 * Makes the database from the data file when it does not exist yet. An existing one, with the
	 * user's questions and settings, is left as it is; a failed build leaves none behind.
	 */
	public void createDataBase() throws IOException
	{
		File file = context.getDatabasePath(DB_NAME);
		if(file.exists())
		{
			return;
		}
		file.getParentFile().mkdirs();
		SQLiteDatabase newDb = SQLiteDatabase.openOrCreateDatabase(file, null);
		boolean built = false;
		newDb.beginTransaction();
		try
		{
			newDb.execSQL("CREATE TABLE settings (setting_name TEXT PRIMARY KEY, setting_value TEXT)");
			for(String table : QUESTION_TABLES)
			{
				newDb.execSQL("CREATE TABLE " + table + " (question_id INTEGER PRIMARY KEY, question TEXT)");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
			String line;
			while((line = reader.readLine()) != null)
			{
				String[] row = line.split("\t");
				newDb.execSQL("INSERT INTO " + row[0] + " VALUES (?, ?)", new Object[] {row[1], row[2]});
			}
			reader.close();
			newDb.setTransactionSuccessful();
			built = true;
		}
		finally
		{
			newDb.endTransaction();
			newDb.close();
			if(!built)
			{
				context.deleteDatabase(DB_NAME);
			}
		}
	}

	public void openDataBase() throws SQLException
	{
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void close()
	{
		if(db != null)
		{
			db.close();
		}
	}

	public String getSetting(String name)
	{
		return queryText("SELECT setting_value FROM settings WHERE setting_name = ?", name);
	}

	public void updateSetting(String name, String value)
	{
		db.execSQL("UPDATE settings SET setting_value = ? WHERE setting_name = ?", new Object[] {value, name});
	}

	/** The highest question id in the table, 0 when it is empty. */
	public int getCurrentMaxQuestionID(String table)
	{
		return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(question_id), 0) FROM " + table, null);
	}

	/** The question's text, "" when no row has that id. */
	public String getQuestionByID(String table, int id)
	{
		return queryText("SELECT question FROM " + table + " WHERE question_id = ?", String.valueOf(id));
	}

	/** The user's own questions of one type (0 truth, 1 dare), in id order. */
	public List<Question> getUserQuestions(int type)
	{
		List<Question> questions = new ArrayList<Question>();
		Cursor cursor = db.rawQuery("SELECT question_id, question FROM " + userTable(type) + " ORDER BY question_id", null);
		while(cursor.moveToNext())
		{
			Question question = new Question();
			question.SetQuestionID(cursor.getInt(0));
			question.SetQuestionType(type);
			question.SetQuestion(cursor.getString(1));
			questions.add(question);
		}
		cursor.close();
		return questions;
	}

	/** Stores the question in the user table of its type under a new id; its own id is not used. */
	public void addQuestion(Question question)
	{
		String table = userTable(question.GetQuestionType());
		db.execSQL("INSERT INTO " + table + " VALUES (?, ?)", new Object[] {getCurrentMaxQuestionID(table) + 1, question.GetQuestion()});
	}

	public void updateQuestion(Question question)
	{
		db.execSQL("UPDATE " + userTable(question.GetQuestionType()) + " SET question = ? WHERE question_id = ?",
				new Object[] {question.GetQuestion(), question.GetQuestionID()});
	}

	public void deleteQuestion(Question question)
	{
		db.execSQL("DELETE FROM " + userTable(question.GetQuestionType()) + " WHERE question_id = ?",
				new Object[] {question.GetQuestionID()});
	}

	private static String userTable(int type)
	{
		return type == 0 ? "user_provided_truth_questions" : "user_provided_dare_questions";
	}

	private String queryText(String sql, String arg)
	{
		Cursor cursor = db.rawQuery(sql, new String[] {arg});
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		}
		finally
		{
			cursor.close();
		}
	}
}
