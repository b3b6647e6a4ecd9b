/*
 * The launcher screen: one button starts the game, the other opens the settings, and the options
 * menu's exit item closes the screen.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // DisplayView wires both buttons. If the layout lacks either id, the resulting exception
        // is only printed, so the screen still opens but no button from the failing one on gets a
        // listener.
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
    	// Both ids must exist in R.layout.main, which onCreate has already set; the launcher test
    	// clicks them by these same ids.
    	Button playButton = (Button) this.findViewById(R.id.main_button_truth_or_dare_play);
    	playButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			// Each click starts a new screen on top of this one without finishing it, so going
    			// back returns here.
    			startActivity(new Intent(getApplicationContext(), Truth_or_Dare_Play_Activity.class));
    		}
    	});
    	
    	Button settingButton = (Button) this.findViewById(R.id.main_button_setting);
    	settingButton.setOnClickListener(new View.OnClickListener(){
    		
    		@Override
    		public void onClick(View arg0) {
    			startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    		}
    	});
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true makes the inflated exit menu appear.
		getMenuInflater().inflate(R.menu.exit_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.exit_menu_exit)
		{
			// finish closes only this screen; the call still falls through to the superclass, and
			// its result is returned for every item, exit or not.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
