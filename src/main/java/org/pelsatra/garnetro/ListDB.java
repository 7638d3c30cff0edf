/*
 * Lists the category names from list_database_categories. A tap starts the activity found at the
 * same index in CATEGORY_LISTS, with a slide-in animation. Back leaves with the reverse slide.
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

/**
 * The item database index: lists the categories and opens the list of the one that is tapped.
 */
public class ListDB extends AppBaseActivity {

	// Parallel to list_database_categories: same length and order.
	static final Class<?>[] CATEGORY_LISTS = {ListDBAmmunition.class, ListDBAttachments.class, ListDBClothing.class,
			ListDBEquipment.class, ListDBVehicles.class, ListDBWeapons.class, ListDBWildlife.class};

	ListView listView;

	@Override
	public void onBackPressed() {
		// Back first closes an open navigation drawer. The screen is left only when the drawer is
		// already closed.
		if (isDrawerOpen()) closeDrawer();
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String localItem[] = getResources().getStringArray(R.array.list_database_categories);
		setContentView(R.layout.layout_list);
		setupNavigation(false);

		listView = findViewById(R.id.list);
		// ArrayAdapter shows the strings in array order, so the position in the click handler
		// equals the index into both arrays.
		listView.setAdapter(new ArrayAdapter<>(this.getApplicationContext(), R.layout.layout_list_item, localItem));

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// position indexes CATEGORY_LISTS directly. A category array with more than seven
				// entries would throw ArrayIndexOutOfBoundsException on its extra rows.
				startActivity(new Intent(getApplicationContext(), CATEGORY_LISTS[position]));
				// Must follow startActivity to apply to that transition.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the shared database menu and changes no item visibility, unlike ListDBAmmunition.
		getMenuInflater().inflate(R.menu.menu_database, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
