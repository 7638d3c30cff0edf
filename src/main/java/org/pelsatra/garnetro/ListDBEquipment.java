/*
 * Shows the equipment category names from a string array. A tap opens ListDBEquipmentTable with
 * that name as the title and the id entry at the same index as the query prefix.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListDBEquipment extends app.garnetro.main.AppBaseActivity {
	ListView listView;
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and only otherwise leaves the screen, with a reverse
		// slide.
		if(isDrawerOpen())
		{
			closeDrawer();
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired by index with list_database_equipment_ids. Both arrays must stay the same length
		// and order so each tapped name sends its own prefix.
		String[] strings = getResources().getStringArray(R.array.list_database_equipment_names);
		
		setContentView(R.layout.layout_list);
		setupNavigation(false);
		listView = findViewById(R.id.list);
		
		listView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.layout_list_item, strings));	

		listView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         public void onItemClick(AdapterView<?> parent, View view,
	                 int position, long id) {
	        	 	// Both arrays are reloaded per tap. The adapter shows the names array as is,
	        	 	// so position indexes both of them.
	        	 	String[] data = getResources().getStringArray(R.array.list_database_equipment_names);
	        	 	String[] query = getResources().getStringArray(R.array.list_database_equipment_ids);
	        	 
	        	 	String selectedFromList = data[position];
	        	 	String queryFromList = query[position];
					Intent in = new Intent(getApplicationContext(), ListDBEquipmentTable.class);
					Bundle extras = new Bundle();
					extras.putString("key_name", selectedFromList);
					// Passed on as key_query, which the table screen uses as the id prefix.
					extras.putString("key_query", queryFromList);
					in.putExtras(extras);
		            startActivity(in);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	         }
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_database, menu);
		// Unlike the other category screens, this one makes no menu item visible; it returns the
		// base class result after inflating the menu.
		return super.onCreateOptionsMenu(menu);
	}
}
