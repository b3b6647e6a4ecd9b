/*
 * Lets the user write a new truth or dare question and store it. onCreate sets the layout, then
 * DisplayView looks up the widgets, preselects truth, and wires up the save button and a
 * background tap that hides the keyboard. The save button and the options menu item both call
 * SaveQuestion. SaveQuestion builds a Question from the radio choice and the trimmed text, writes
 * it through DatabaseHandler and finishes the activity. DisplayView must have run before
 * SaveQuestion or DismissKeyBoard, because both read the widget fields it fills in.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Add_Question_Activity extends Activity {

	
	RadioButton	truthRadioButton;
	RadioButton	dareRadioButton;
	EditText	questionEditText;
	
	private RelativeLayout layout;
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_question);
        
        try
        {
        	// An exception here is only printed, so the activity stays on screen with whatever
        	// listeners were attached before the failure.
        	DisplayView();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    public void DisplayView()
    {
    	truthRadioButton = (RadioButton) this.findViewById(R.id.add_question_RadioButton_Truth);
    	// Preselecting truth means one of the two types is always checked when saving.
    	truthRadioButton.setChecked(true);
    	
    	dareRadioButton = (RadioButton) this.findViewById(R.id.add_question_RadioButton_Dare);
    	
    	questionEditText = (EditText) this.findViewById(R.id.add_question_editText_Question);
    	
    	Button saveButton = (Button)this.findViewById(R.id.add_question_button_save);
        
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	SaveQuestion();
            }});
        
    	// Tapping the empty background hides the keyboard.
    	layout=(RelativeLayout)this.findViewById(R.id.add_question_RelativeLayout1);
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
		// Hides the soft keyboard using the question field's window token; flag 0 asks for no
		// special hide behaviour.
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(questionEditText.getWindowToken(), 0); 
	}
    
    private void SaveQuestion()
    {
    	Question question = new Question();
        
        // Only the truth button is read; whenever it is not checked, the question is stored as
        // type 1.
        if(truthRadioButton.isChecked())
        {
        	question.SetQuestionType(0);
        }
        else
        {
        	question.SetQuestionType(1);
        }
        
        String msg = questionEditText.getText().toString();
        // Trimming first means input made only of spaces, such as "   ", becomes empty and is
        // refused with the blank-question dialog, so the activity stays open and nothing is
        // written.
        msg = msg.trim();
        
        if(msg.compareTo("") == 0)
        {
        	DisplayMessage("问题不能是空白！");
        }
        else
        {
        	question.SetQuestion(msg);
        	
        	// Each save opens its own handler. A failure in createDataBase is only printed, while
        	// an SQLException from openDataBase leaves this method before addQuestion runs.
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
        	
        	db.addQuestion(question);
        	db.close();
        	
        	//This ensures that the keyboard will not appear when user go back
        	DismissKeyBoard();
        	finish();
        }
    }
    
    private void DisplayMessage(String msg)
    {
    	// setCancelable(false) means the back key cannot close the dialog; the button's listener
    	// is empty, so pressing it just dismisses the dialog.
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


 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_question_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		    // The menu save runs the same validation and write as the on-screen button.
		    case R.id.add_question_menu_save:
		    	SaveQuestion();
		    	break;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
