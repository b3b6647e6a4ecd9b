/*
 * Shows the two question types as a list and, on a tap, opens
 * Edit_Question_Question_List_Selection_Activity with the chosen type. The list order fixes the
 * type code passed on, so the two entries must stay in the order truth, dare.
 */
package pumpkin.android.truth_or_dare_free_cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Edit_Question_Question_Type_Selection_Activity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_question_question_type_selection);
        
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
    	String results[]={"真心话","大冒险"};
    	
        ListView lv1=(ListView)findViewById(R.id.edit_question_question_type_selection_listView_type);
        lv1.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,results));
        lv1.setClickable(true);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				Intent intent = new Intent(getApplicationContext(), Edit_Question_Question_List_Selection_Activity.class);
				// The row position is passed straight through as the type: the first row gives 0
				// (truth) and the second gives 1 (dare), matching the codes Question stores.
				intent.putExtra("questionType", position);
				startActivity(intent);
			}
        });
    }
}
