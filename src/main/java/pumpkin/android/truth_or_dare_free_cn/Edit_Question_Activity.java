/*
 * Edits or deletes one stored question. onCreate rebuilds currentQuestion from the launching
 * intent's questionID, questionType and question extras. DisplayView shows its type and text and
 * wires up save, delete and a background tap that hides the keyboard. Saving writes through
 * DatabaseHandler either as an update or, when the type changed, as an add followed by a delete of
 * the record as it was. Every path that writes then hides the keyboard, sets RESULT_OK and
 * finishes, so a caller that started this activity for a result learns something may have changed.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class Edit_Question_Activity extends Activity {
	
	RadioButton	truthRadioButton;
	RadioButton dareRadioButton;
	EditText	questionEditText;
	private RelativeLayout layout;
	/**
	 * Holds the record being edited; SaveQuestion switches its type field temporarily, so it does
	 * not always match the screen.
	 */
	Question		currentQuestion;
	/**
	 * A reference to this activity, used from the delete button's anonymous listener to finish it.
	 */
	Activity	parentActivity = this;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_question);
        //Retrieve the value passed to this activity
        Intent intent = getIntent();
        currentQuestion = new Question();
        
        // getExtras() is dereferenced directly, so the starting intent must carry extras;
        // questionType is expected to be 0 for truth or 1 for dare.
        currentQuestion.SetQuestionID(intent.getExtras().getInt("questionID"));
        currentQuestion.SetQuestionType(intent.getExtras().getInt("questionType"));
        currentQuestion.SetQuestion(intent.getExtras().getString("question"));
        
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
    	truthRadioButton = (RadioButton) this.findViewById(R.id.edit_question_RadioButton_Truth);
    	dareRadioButton = (RadioButton) this.findViewById(R.id.edit_question_RadioButton_Dare);
    	// Any type other than 0 checks the dare button; a stored type of 1 or 2 both show as dare.
    	if(currentQuestion.GetQuestionType() == 0)
    	{
    		truthRadioButton.setChecked(true);
    	}
    	else
    	{
    		dareRadioButton.setChecked(true);
    	}
    	
    	questionEditText = (EditText) this.findViewById(R.id.edit_question_editText_Question);
    	questionEditText.setText(currentQuestion.GetQuestion());
    	
    	Button saveButton = (Button)this.findViewById(R.id.edit_question_button_save);
        
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	SaveQuestion();
            }});
        
        Button deleteButton = (Button)this.findViewById(R.id.edit_question_button_delete);
        
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// The record is deleted at once, with no confirmation dialog.
            	DeleteQuestion();
            	DismissKeyBoard();
            	setResult(RESULT_OK);
    			parentActivity.finish();
            }});
        
        layout=(RelativeLayout)this.findViewById(R.id.edit_question_RelativeLayout1);
    	layout.setOnClickListener(new View.OnClickListener()
		{  
        	@Override  
        	public void onClick(View v)  
        	{
        		DismissKeyBoard();	
        	}  
		});
    	
    }
    
    private void DismissKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(questionEditText.getWindowToken(), 0); 
	}
    
    private void SaveQuestion()
    {
    	// The stored type is kept before the radio buttons overwrite currentQuestion, so the save
    	// path can tell whether the type changed.
    	int original_question_type = currentQuestion.GetQuestionType();
    	
    	if(truthRadioButton.isChecked())
        {
        	currentQuestion.SetQuestionType(0);
        }
        else
        {
        	currentQuestion.SetQuestionType(1);
        }
        
        String msg = questionEditText.getText().toString();
        msg = msg.trim();
        
        // Blank or whitespace-only text shows the dialog and returns without writing; the stored
        // type is put back, so the next save still sees whether the type changed.
        if(msg.compareTo("") == 0)
        {
        	currentQuestion.SetQuestionType(original_question_type);
        	DisplayMessage("问题不能是空白！");
        }
        else
        {
        	currentQuestion.SetQuestion(msg);
        	
        	// Same type: a plain update of the record.
        	if(currentQuestion.GetQuestionType() == original_question_type)
        	{
        		UpdateQuestion();
        	}
        	else
        	{
        		// Type changed: the question is added with the new type first. Then
        		// currentQuestion's type is put back to the original, so deleteQuestion receives
        		// the record with the id and type it was stored under. Example: editing a truth
        		// (0) question into a dare adds it as type 1, then deletes it as type 0.
        		AddQuestion();
        		currentQuestion.SetQuestionType(original_question_type);
        		DeleteQuestion();
        	}
        	DismissKeyBoard();
        	setResult(RESULT_OK);
        	finish();
        }
    }
    
    private void DisplayMessage(String msg)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(msg)
    	       .setCancelable(false)
    	       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    private void UpdateQuestion()
    {
    	// Opens a fresh handler per call. A createDataBase failure is only printed, and an
    	// SQLException from openDataBase propagates to the caller before any write happens.
    	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
    	
    	try
    	{
    		db.createDataBase();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	try 
  	  	{
  		  db.openDataBase();
  	  	}
  	  	catch(SQLException sqle)
  	  	{
  		  throw sqle;
  	  	}
    	
    	db.updateQuestion(currentQuestion);
    	db.close();
    }
    
    private void DeleteQuestion()
    {
    	// Same open, write, close sequence as UpdateQuestion, passing the whole currentQuestion to
    	// deleteQuestion.
    	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
    	
    	try
    	{
    		db.createDataBase();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	try 
  	  	{
  		  db.openDataBase();
  	  	}
  	  	catch(SQLException sqle)
  	  	{
  		  throw sqle;
  	  	}
    	
    	db.deleteQuestion(currentQuestion);
    	db.close();
    }
    
    private void AddQuestion()
    {
    	// Same sequence again; during a type change this runs before DeleteQuestion, and each uses
    	// its own handler.
    	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
    	
    	try
    	{
    		db.createDataBase();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	try 
  	  	{
  		  db.openDataBase();
  	  	}
  	  	catch(SQLException sqle)
  	  	{
  		  throw sqle;
  	  	}
    	
    	db.addQuestion(currentQuestion);
    	db.close();
    }
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.edit_question_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		    case R.id.edit_question_menu_save:
		    	SaveQuestion();
		    	break;
		    // The menu delete performs the same steps as the delete button.
		    case R.id.edit_question_menu_delete:
		    	DeleteQuestion();
            	DismissKeyBoard();
            	setResult(RESULT_OK);
    			finish();
		    	break;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
