/*
 * Routes options-menu choices to other screens. The search item opens ListDBSearch. Each of the
 * four comparison items opens ToolsSideBySide with a Bundle holding an id prefix, a table name and
 * two string-array resources of item names and ids. Every handled choice then plays a slide
 * transition toward the left. Any choice not matched here goes to the superclass, so menu handling
 * inherited from NavDrawerActivity keeps working.
 */
package app.garnetro.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import org.pelsatra.garnetro.ListDBSearch;
import org.pelsatra.garnetro.NavDrawerActivity;
import org.pelsatra.garnetro.R;
import org.pelsatra.garnetro.ToolsSideBySide;

public class AppBaseActivity extends NavDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items itself, so whatever menu the superclass builds is shown unchanged.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each matched branch returns true to mark the selection as handled; only ids that none of
		// the branches match reach the super call at the end.
		int id = item.getItemId();

		if (id == R.id.menu_gotosearch) {
			startActivity(new Intent(getApplicationContext(), ListDBSearch.class));
			// Runs right after startActivity, so the new screen slides in from the right while the
			// current one slides out to the left.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		} else if (id == R.id.menu_database_sidebyside_ammunition) {
			Intent intent = new Intent(getApplicationContext(), ToolsSideBySide.class);
			Bundle bundle = new Bundle();
			// Names and ids come from two separate array resources and travel as parallel arrays,
			// so the two resources should list items in the same order and with the same length.
			String[] loadedItemNames = getResources().getStringArray(R.array.list_database_ammunition_names);
			String[] loadedItemIds = getResources().getStringArray(R.array.list_database_ammunition_ids);
			// The four comparison branches differ only in these two arrays, the key_query prefix
			// and the key_table name. Keep the key strings the same in every branch so the started
			// screen always gets the same extras.
			bundle.putString("key_query", "db_ammunition_");
			bundle.putString("key_table", "Ammunition");
			bundle.putStringArray("key_names", loadedItemNames);
			bundle.putStringArray("key_ids", loadedItemIds);
			// putExtras copies the bundle's entries into the intent, so they reach the started
			// activity as ordinary extras.
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		} else if (id == R.id.menu_database_sidebyside_attachments) {
			Intent intent = new Intent(getApplicationContext(), ToolsSideBySide.class);
			Bundle bundle = new Bundle();
			String[] loadedItemNames = getResources().getStringArray(R.array.list_database_attachments_names);
			String[] loadedItemIds = getResources().getStringArray(R.array.list_database_attachments_ids);
			bundle.putString("key_query", "db_attachments");
			bundle.putString("key_table", "Attachments");
			bundle.putStringArray("key_names", loadedItemNames);
			bundle.putStringArray("key_ids", loadedItemIds);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		} else if (id == R.id.menu_database_sidebyside_clothing) {
			Intent intent = new Intent(getApplicationContext(), ToolsSideBySide.class);
			Bundle bundle = new Bundle();
			String[] loadedItemNames = getResources().getStringArray(R.array.list_database_clothing_names);
			String[] loadedItemIds = getResources().getStringArray(R.array.list_database_clothing_ids);
			bundle.putString("key_query", "db_clothing");
			bundle.putString("key_table", "Clothing");
			bundle.putStringArray("key_names", loadedItemNames);
			bundle.putStringArray("key_ids", loadedItemIds);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		} else if (id == R.id.menu_database_sidebyside_weapons) {
			Intent intent = new Intent(getApplicationContext(), ToolsSideBySide.class);
			Bundle bundle = new Bundle();
			String[] loadedItemNames = getResources().getStringArray(R.array.list_database_weapons_names);
			String[] loadedItemIds = getResources().getStringArray(R.array.list_database_weapons_ids);
			bundle.putString("key_query", "db_weapons_");
			bundle.putString("key_table", "Weapons");
			bundle.putStringArray("key_names", loadedItemNames);
			bundle.putStringArray("key_ids", loadedItemIds);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		}

		// Unmatched ids, including any items the superclass added, go to the inherited handler,
		// which decides the return value.
		return super.onOptionsItemSelected(item);
	}
}
