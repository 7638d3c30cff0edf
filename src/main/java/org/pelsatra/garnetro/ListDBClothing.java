/*
 * Shows the clothing category names from a string array. Tapping one opens ListDBClothingTable
 * with the name as the title and the id entry at the same index as the query prefix.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListDBClothing extends app.garnetro.main.AppBaseActivity {
	ListView listView;
	
	@Override
	public void onBackPressed() {
		// An open drawer takes the Back press; otherwise the screen finishes with a reverse slide.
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
		
		// These names and the list_database_clothing_ids array are matched by position. Keep them
		// the same length and order so each name maps to its own prefix.
		String[] strings = getResources().getStringArray(R.array.list_database_clothing_names);
		
		setContentView(R.layout.layout_list);
		setupNavigation(false);
		listView = findViewById(R.id.list);
		
		listView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.layout_list_item, strings));	

		listView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         public void onItemClick(AdapterView<?> parent, View view,
	                 int position, long id) {
	        	 	// position comes from an adapter over this same names array, so it indexes
	        	 	// both arrays directly.
	        	 	String[] data = getResources().getStringArray(R.array.list_database_clothing_names);
	        	 	String[] query = getResources().getStringArray(R.array.list_database_clothing_ids);

	        	 	String selectedFromList = data[position];
	        	 	String queryFromList = query[position];
					Intent in = new Intent(getApplicationContext(), ListDBClothingTable.class);
					Bundle extras = new Bundle();
					extras.putString("key_name", selectedFromList);
					// The table screen reads this value back under key_query and uses it as the id
					// prefix.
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

		MenuItem mnu2 = menu.findItem(R.id.menu_database_sidebyside_clothing);
        // Shows the clothing side-by-side item only when proInstalled is set; it is never hidden
        // here.
        if(proInstalled)
			mnu2.setVisible(true);

		// The result from the base class decides whether the menu is displayed.
		return super.onCreateOptionsMenu(menu);
	}
}
