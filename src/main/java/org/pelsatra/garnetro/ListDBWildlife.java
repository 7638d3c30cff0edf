/*
 * Shows wildlife category names from a string-array resource, and on tap opens ListDBWildlifeTable
 * for that category. The names array and a parallel ids array are read at the same position, so
 * both must keep the same length and order. The tapped name is passed as "key_name" and its id as
 * "key_query".
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.garnetro.main.AppBaseActivity;

public class ListDBWildlife extends AppBaseActivity {

	ListView listView;
	
	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) closeDrawer();
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		String localItem[] = getResources().getStringArray(R.array.list_database_wildlife_names);
		setContentView(R.layout.layout_list);
		setupNavigation(false);

		listView = findViewById(R.id.list);
		// The list shows the category names unchanged, one per row, in resource order.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.layout_list_item, localItem);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {				
				// Both arrays are read again on each tap; position indexes both, so the first name
				// pairs with the first id.
				String names[] = getResources().getStringArray(R.array.list_database_wildlife_names);
				String queries[] = getResources().getStringArray(R.array.list_database_wildlife_ids);

				String name = names[position];
				String query = queries[position];

				Intent i = new Intent(getApplicationContext(), ListDBWildlifeTable.class);

				Bundle b = new Bundle();
				b.putString("key_name", name);
				b.putString("key_query", query);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_database, menu);
		// The inflated database menu is added before the base class adds its own handling.
		return super.onCreateOptionsMenu(menu);
	}
}
