/*
 * Spins an arrow image when the start button is tapped, then shows a dialog for the ring section
 * where it stops. A click picks a random section and spin duration, starts the rotation, and
 * starts a background thread that sleeps for that duration. The thread then posts a message to the
 * handler, which calls DisplayQuestion on the UI thread. DisplayQuestion maps the section to a
 * truth question, a dare question, both, or a pass. Questions come from a database, drawn from
 * system or user tables according to two stored settings.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Random;

public class Truth_or_Dare_Play_Activity extends Activity {
	/**
	 * Spin length in milliseconds, written by the click listener and read by the sleeper thread so
	 * the dialog waits exactly as long as the animation.
	 */
	private int rotationTime;
	/**
	 * Index 0 to 7 of the ring slice chosen for the current spin; DisplayQuestion reads it after
	 * the spin ends.
	 */
	private int section;
	/**
	 * Set in onDestroy so a message that arrives after the screen closes shows no dialog.
	 */
	private boolean destroyed;
	/**
	 * The handler is created on the UI thread, so messages from the sleeper thread run
	 * DisplayQuestion there, unless the screen has been destroyed in the meantime.
	 */
	private Handler handler = new Handler()
	{
	  public void handleMessage(Message msg)
		{
	    	if(!destroyed)
	    	{
	    		DisplayQuestion();
	    	}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truth_or_dare_play);
        
    	// Any failure while wiring the button is only printed, so the screen still opens, though
    	// the button may then do nothing.
    	try
        {
    		DisplayView();
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    @Override
    protected void onDestroy() {
        // Set before the superclass teardown so a pending sleeper message is ignored.
        destroyed = true;
        super.onDestroy();
    }

    public void DisplayView()
    {
    	Button btn = (Button)findViewById(R.id.truth_or_dare_play_btnStart);
    	
    	btn.setOnClickListener(new android.view.View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView)findViewById(R.id.truth_or_dare_play_imageArrow);
				
				Random random = new Random();
				
				// Example: fullRounds 2, section 3, halfSectionDegree 20 gives 720 + 135 + 20 +
				// 1080 = 1955 degrees and rotationTime 3000 ms.
				int fullRounds = random.nextInt(3) + 1; // extra rounds (1-3)
				section = random.nextInt(8); // the section of the ring arrow points to
				// This offset lies in 8..37, so the final angle modulo 360 is section * 45 plus
				// 8..37 and lands inside that 45-degree slice, never on a border (1955 mod 360 =
				// 155, within 135..180).
				int halfSectionDegree = random.nextInt(30) + 8;
				float toDegrees = fullRounds * 360 + section * 45 + halfSectionDegree + 3 * 360; // total rotational degrees
				rotationTime = 1000 * (fullRounds + 1);

				// Pivots at the image's centre, so the arrow turns in place.
				RotateAnimation rotate=new RotateAnimation(0.0f, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				rotate.setInterpolator(interpolator);
				rotate.setRepeatMode(Animation.RESTART);
				rotate.setDuration(rotationTime);
				rotate.setStartOffset(0);
				// Keeps the arrow at its final angle after the animation ends, so it stays
				// pointing at the chosen section.
				rotate.setFillAfter(true);
				iv.startAnimation(rotate);
				
				// Sleeps on a separate thread so the UI thread keeps drawing the animation; an
				// interrupted sleep still sends the message, just earlier.
				new Thread()
		    	{
		    		public void run()
		    		{
		    			try
		    			{
		    				Thread.sleep(rotationTime);
		    			}
		    			catch(Exception e)
		    			{
		    				// do nothing
		    			}
		    			
		        		// The handler belongs to the UI thread, so the dialog and the database
		        		// reads in DisplayQuestion run there.
		        		handler.sendEmptyMessage(0);
		    		}
		    	}.start();
			}
		});
    	 
    }

    private void DisplayQuestion()
    {
    	// Sections s and s + 4 are 180 degrees apart and give the same outcome, so each outcome
    	// covers two opposite slices.
    	if(section == 0 || section == 4)
    	{
    		// truth
    		DisplayMessage("真心话", GetTruthQuestion());
    	}
    	else if(section == 1 || section == 5)
    	{
    		// dare
    		DisplayMessage("大冒险", GetDareQuestion());
    	}
    	else if(section == 2 || section == 6)
    	{
    		// truth + dare
    		DisplayMessage("真心话 + 大冒险", "真心话:\n" + GetTruthQuestion() + "\n\n大冒险:\n" + GetDareQuestion());
    	}
    	else if(section == 3 || section == 7)
    	{
    		// pass
    		DisplayMessage("下一位", "你真幸运!");
    	}
    }
 
    private void DisplayMessage(String title, String msg)
    {
		// Built on the activity, not the application context, because a dialog needs a window.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(title);
		// With cancel disabled, the dialog closes only through its single button, whose listener
		// does nothing beyond the default dismissal.
		builder.setMessage(msg)
		       .setCancelable(false)
		       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Do Nothing
		           }
		       });
		AlertDialog alert = builder.create();
		
		alert.show();
    }
    
    /**
     * Returns one random truth question: prepares and opens the database, chooses a table from the
     * two settings, then draws ids until one yields text.
     */
    private String GetTruthQuestion()
    {
    	DatabaseHandler db = new DatabaseHandler(this.getApplicationContext());
    	
    	String question = "";
    	String table_name = "";

        /**
         * Database preparation
         * */
        try {
            // Preparation errors are only printed; a failure to open is rethrown to the caller.
            db.createDataBase();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }

        // Open the database
        try {
        	db.openDataBase();
        }
        catch(SQLException sqle)
        {
        	throw sqle;
        }
    	
        
    	Random random = new Random();
    	
    	String use_system_provided_questions = db.getSetting("use_system_provided_questions");
    	String use_user_provided_questions = db.getSetting("use_user_provided_questions");
    	
    	// With both sources enabled, a coin flip picks the table; choosing the user table falls
    	// back to the system table when its highest id is 0.
    	if(use_system_provided_questions.compareTo("1") == 0 && use_user_provided_questions.compareTo("1") == 0)
    	{
    		int i = random.nextInt(2);
    		if(i == 0)
    		{
    			table_name = "system_provided_truth_questions";
    		}
    		else
    		{
    			table_name = "user_provided_truth_questions";
    			
    			int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
    			
    			if(i_max_question_id == 0)
    			{
    				// If there is no any question in user provided area, use system provided area
    				table_name = "system_provided_truth_questions";
    			}
    		}
    	}
    	else if(use_system_provided_questions.compareTo("1") == 0 && use_user_provided_questions.compareTo("0") == 0)
    	{
    		table_name = "system_provided_truth_questions";
    	}
    	else if(use_system_provided_questions.compareTo("0") == 0 && use_user_provided_questions.compareTo("1") == 0)
    	{
    		table_name = "user_provided_truth_questions";
    		
			int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
			
			if(i_max_question_id == 0)
			{
				// If there is no any question in user provided area, use system provided area
				table_name = "system_provided_truth_questions";
			}    		
    	}
    	
    	// Ids are drawn from 1 to the table's highest id; the loop redraws whenever the lookup
    	// returns an empty string, so ids without a question are skipped.
    	int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
    	while(question.compareTo("") == 0)
    	{
        	int question_id = random.nextInt(i_max_question_id) + 1;
        	question = db.getQuestionByID(table_name, question_id);
    	}

    	// Closed before returning so each call opens and releases its own connection.
    	db.close();
    	
		return question;
    }
    
    /**
     * Same steps as GetTruthQuestion, applied to the dare tables.
     */
    private String GetDareQuestion()
    {
    	DatabaseHandler db = new DatabaseHandler(this.getApplicationContext());
    	
    	String question = "";
    	String table_name = "";

        /**
         * Database preparation
         * */
        try {
            db.createDataBase();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }

        // Open the database
        try {
        	db.openDataBase();
        }
        catch(SQLException sqle)
        {
        	throw sqle;
        }
    	
        
    	Random random = new Random();
    	
    	String use_system_provided_questions = db.getSetting("use_system_provided_questions");
    	String use_user_provided_questions = db.getSetting("use_user_provided_questions");
    	
    	// Same source choice as for truth questions: a coin flip when both settings are "1", with
    	// fallback from an empty user table.
    	if(use_system_provided_questions.compareTo("1") == 0 && use_user_provided_questions.compareTo("1") == 0)
    	{
    		int i = random.nextInt(2);
    		if(i == 0)
    		{
    			table_name = "system_provided_dare_questions";
    		}
    		else
    		{
    			table_name = "user_provided_dare_questions";
    			
    			int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
    			
    			if(i_max_question_id == 0)
    			{
    				// If there is no any question in user provided area, use system provided area
    				table_name = "system_provided_dare_questions";
    			}
    		}
    	}
    	else if(use_system_provided_questions.compareTo("1") == 0 && use_user_provided_questions.compareTo("0") == 0)
    	{
    		table_name = "system_provided_dare_questions";
    	}
    	else if(use_system_provided_questions.compareTo("0") == 0 && use_user_provided_questions.compareTo("1") == 0)
    	{
    		table_name = "user_provided_dare_questions";
    		
			int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
			
			if(i_max_question_id == 0)
			{
				// If there is no any question in user provided area, use system provided area
				table_name = "system_provided_dare_questions";
			}    		
    	}
    	
    	// Redraws random ids in 1..max until a non-empty dare question is found.
    	int i_max_question_id = db.getCurrentMaxQuestionID(table_name);
    	while(question.compareTo("") == 0)
    	{
        	int question_id = random.nextInt(i_max_question_id) + 1;
        	question = db.getQuestionByID(table_name, question_id);
    	}

    	db.close();
    	
		return question;
    }
}
