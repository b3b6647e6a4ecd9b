/*
 * Lists the user's own questions of the type given by the extra "questionType" (0 truth, 1 dare)
 * and, on a tap, opens Edit_Question_Activity for the tapped question. When that screen ends with
 * RESULT_OK the list is read again, so an edit or a delete shows at once.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Edit_Question_Question_List_Selection_Activity extends Activity {

	private int questionType;
	private List<Question> questions;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_question_question_list_selection);
        questionType = getIntent().getIntExtra("questionType", 0);
        
        try
        {
        	DisplayView();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    public void DisplayView()
    {
    	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
    	
    	try
    	{
    		db.createDataBase();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	db.openDataBase();
    	questions = db.getUserQuestions(questionType);
    	db.close();
    	
    	List<String> results = new ArrayList<String>();
    	for(Question question : questions)
    	{
    		results.add(question.GetQuestion());
    	}
    	
        ListView lv1=(ListView)findViewById(R.id.edit_question_question_list_selection_listView_questions);
        lv1.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,results));
        lv1.setClickable(true);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				Question question = questions.get(position);
				Intent intent = new Intent(getApplicationContext(), Edit_Question_Activity.class);
				intent.putExtra("questionID", question.GetQuestionID());
				intent.putExtra("questionType", question.GetQuestionType());
				intent.putExtra("question", question.GetQuestion());
				startActivityForResult(intent, 0);
			}
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode == RESULT_OK)
    	{
    		DisplayView();
    	}
    }
}
