/*
 * Settings screen that opens the add and edit question screens and controls two on/off settings:
 * whether system-provided and whether user-provided questions are used. DisplayView wires the
 * buttons, then GetToggleButtonSetting loads both stored settings into the toggles. Each toggle
 * click writes "1" or "0" back through DatabaseHandler. The two click handlers read each other's
 * toggle and together keep at least one option on. Both toggle fields are assigned in DisplayView
 * before any click can reach either listener.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

public class SettingActivity extends Activity {

	ToggleButton systemToggleButton;
	ToggleButton userToggleButton;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
       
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
    	ImageButton addButton = (ImageButton) this.findViewById(R.id.setting_imageButton_Add);
    	addButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			Intent intent = new Intent(getApplicationContext(), Add_Question_Activity.class);
				startActivity(intent);
    		}
    	});
    	
    	ImageButton editButton = (ImageButton) this.findViewById(R.id.setting_ImageButton_Edit);
    	editButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			Intent intent = new Intent(getApplicationContext(), Edit_Question_Question_Type_Selection_Activity.class);
				startActivity(intent);
    		}
    	});
    	
    	systemToggleButton = (ToggleButton) this.findViewById(R.id.setting_toggleButton_system);
    	systemToggleButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			// By the time the click listener runs, the toggle already shows its new state, so
    			// checked means the user just turned it on.
    			if(systemToggleButton.isChecked())
    			{
    				SetToggleButtonSetting("use_system_provided_questions", "1");
    			}
    			else
    			{
    				// Turning system questions off while user questions are also off is refused: a
    				// message is shown and the toggle is put back on, with nothing written.
    				// Example: with user off, clicking system off rechecks system and its setting
    				// stays "1".
    				if(userToggleButton.isChecked() == false)
    				{
    					DisplayMessage("你至少需要选择一个选项！");
    					systemToggleButton.setChecked(true);
    				}
    				else
    				{
    					SetToggleButtonSetting("use_system_provided_questions", "0");
    				}
    			}
    		}
    	});
    	
    	userToggleButton = (ToggleButton) this.findViewById(R.id.setting_toggleButton_user);
    	userToggleButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			if(userToggleButton.isChecked())
    			{
    				SetToggleButtonSetting("use_user_provided_questions", "1");
    			}
    			else
    			{
    				// Mirror of the rule above, applied to the user-question toggle.
    				if(systemToggleButton.isChecked() == false)
    				{
    					DisplayMessage("你至少需要选择一个选项！");
    					userToggleButton.setChecked(true);
    				}
    				else
    				{
    					SetToggleButtonSetting("use_user_provided_questions", "0");
    				}
    			}
    		}
    	});
    	
    	// Runs after the listeners are attached; setChecked does not fire an OnClickListener, so
    	// loading the stored values never writes them back.
    	GetToggleButtonSetting();
    }
    
    private void SetToggleButtonSetting(String setting, String setting_value)
    {
    	// Opens a handler for one write. A createDataBase failure is only printed, and an
    	// SQLException from openDataBase propagates out of the click handler.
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
    	
    	db.updateSetting(setting, setting_value);
    	db.close();
    }
    
    private void GetToggleButtonSetting()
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
    	
    	try 
  	  	{
  		  db.openDataBase();
  	  	}
  	  	catch(SQLException sqle)
  	  	{
  		  throw sqle;
  	  	}
    	
    	// Only the exact string "1" counts as on; any other stored value shows the toggle off. The
    	// result of getSetting is dereferenced, so it must not be null.
    	if(db.getSetting("use_system_provided_questions").compareTo("1") == 0)
    	{
    		systemToggleButton.setChecked(true);
    	}
    	else
    	{
    		systemToggleButton.setChecked(false);
    	}
    	
    	if(db.getSetting("use_user_provided_questions").compareTo("1") == 0)
    	{
    		userToggleButton.setChecked(true);
    	}
    	else
    	{
    		userToggleButton.setChecked(false);
    	}
    	
    	db.close();
    }
    
    private void DisplayMessage(String msg)
    {
    	// Non-cancelable dialog with one button whose empty listener just closes it.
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
}
