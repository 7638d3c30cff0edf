/*
 * Shows database entries as a searchable list of names with thumbnails, and opens a category
 * detail screen for the tapped entry. onCreate opens the DatabaseHelper and starts a background
 * task that fetches the cursor and builds the adapter. onPostExecute then attaches the adapter on
 * the UI thread and installs a filter provider that runs the search query. The SearchView in the
 * options menu sends each query change to that adapter's filter. The helper is closed in onPause
 * and reopened in onResume after a pause, so list and filter queries run only while it is open in
 * the foreground.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter.ViewBinder;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.DatabaseHelper;
import com.squareup.picasso.Picasso;
import androidx.core.view.MenuItemCompat;

@SuppressLint("NewApi") public class ListDBSearch extends AppBaseActivity {

	ListView listView;
	SimpleCursorAdapter adapter;
	Cursor cursor;
	DatabaseHelper dbHelper;
	SearchManager searchManager;
	SearchView searchView;
	ProgressBar progressBar;
	MenuItem searchMenuItem;
	Handler handler = new Handler();
	/**
	 * Paired by position with toViews: _id binds to the image view and Name to the text view.
	 */
	String fromColumns[];
	int[] toViews;
	/**
	 * Set in onPause, so onResume reopens only a helper that onPause closed.
	 */
	boolean paused;
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only when none is open does it leave, with the reverse
		// of the slide used to open detail screens.
		if (isDrawerOpen()) closeDrawer();
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_db_list_portrait);

		fromColumns = new String[] {"_id", "Name"};
		toViews = new int[] {R.id.ivImage, R.id.tvName};
		setupNavigation(false);

		progressBar = findViewById(R.id.progress);
		listView = findViewById(R.id.list);

		// Opened on the UI thread before the task starts, so the background query and later filter
		// queries find an open helper.
		dbHelper = new DatabaseHelper(context);
		dbHelper.open();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					// Kept in a field because the adapter reads from it while the list is shown.
					cursor = dbHelper.getAllNames();
					// Built off the UI thread and only handed to the ListView in onPostExecute,
					// since views must not be touched here.
					adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, fromColumns, toViews, 0);	
					// Image
					adapter.setViewBinder(new ViewBinder() {
						public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
							// Only the image view is bound by hand; returning false for the Name
							// column lets SimpleCursorAdapter set that text itself.
							if (view.getId() == R.id.ivImage) {

								ImageView iv = (ImageView) view;
								String resource_name;
								int resource_id;
								int default_resource_id;

								resource_name = DatabaseHelper.getColumnString(cursor, "_id");
								// The row's _id is used as a drawable name; getIdentifier returns
								// 0 when no drawable has that name.
								resource_id = getResources().getIdentifier(resource_name, "drawable", getPackageName());
								default_resource_id = getResources().getIdentifier("no_image_available", "drawable", getPackageName());

								// An _id with no matching drawable yields 0, so the shared
								// "no_image_available" image is loaded instead.
								if (resource_id != 0) {
									Picasso.with(context).load(resource_id).into(iv);
								} else {
									Picasso.with(context).load(default_resource_id).into(iv);
								}
								return true;
							}
							return false;
						}
					});
				} catch (Exception e) {
					// Any failure is only printed, which can leave adapter null; onPostExecute's
					// own catch then absorbs the follow-on error.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try {
					// Runs on the UI thread after doInBackground returns, so the spinner hides and
					// the list appears together.
					progressBar.setVisibility(View.GONE);
					listView.setAdapter(adapter);

					adapter.setFilterQueryProvider(new FilterQueryProvider() {
						public Cursor runQuery(CharSequence constraint) {
							// Each filter pass runs searchAll with the typed text on the filter's
							// worker thread, and the adapter swaps in the returned cursor.
							return dbHelper.searchAll(constraint.toString());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
		}.execute();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// A cursor adapter's item is its Cursor moved to the clicked row, so the _id read
				// next belongs to that row.
				Cursor itemCursor = (Cursor) a.getItemAtPosition(position);
				String key_id = itemCursor.getString(itemCursor.getColumnIndexOrThrow("_id"));

				Intent i = null;

				// The _id prefix chooses the detail screen, tested in order with the first match
				// winning; for example "db_med…" opens DBViewMedical.
				if (key_id.startsWith("db_amm")) {
					i = new Intent(getApplicationContext(), DBViewAmmunition.class);
				} else if (key_id.startsWith("db_att")) {
					i = new Intent(getApplicationContext(), DBViewAttachments.class);
				} else if (key_id.startsWith("db_clo")) {
					i = new Intent(getApplicationContext(), DBViewClothing.class);
				} else if (key_id.startsWith("db_equ")) {
					i = new Intent(getApplicationContext(), DBViewEquipment.class);
				} else if (key_id.startsWith("db_fad")) {
					i = new Intent(getApplicationContext(), DBViewFoodAndDrink.class);
				} else if (key_id.startsWith("db_med")) {
					i = new Intent(getApplicationContext(), DBViewMedical.class);
				} else if (key_id.startsWith("db_veh")) {
					i = new Intent(getApplicationContext(), DBViewVehicles.class);
				} else if (key_id.startsWith("db_wea")) {
					i = new Intent(getApplicationContext(), DBViewWeapons.class);
				} else if (key_id.startsWith("db_wil")) {
					i = new Intent(getApplicationContext(), DBViewWildlife.class);
				} else {
					// An id that matches none of the prefixes also opens DBViewWildlife.
					i = new Intent(getApplicationContext(), DBViewWildlife.class);
				}

				Bundle b = new Bundle();
				// The detail screen receives the row's _id under the "key_id" extra.
				b.putString("key_id", key_id);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_database_search, menu);
		searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(R.id.menu_search);
		searchMenuItem.setVisible(true);

		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

		if (searchView != null) {

			// Expands the search field at once, so the user can type without tapping the icon.
			searchView.setIconified(false);
			searchView.setQueryHint(getString(R.string.activity_database_search));
			// The searchable configuration is looked up for this activity's own component.
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			// Keeps the keyboard from opening a full-screen extract editor, for example in
			// landscape.
			searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

			searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						// Losing focus collapses the field back to its menu icon.
						MenuItemCompat.collapseActionView(searchMenuItem);
					}
				}
			});

			SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
				public boolean onQueryTextChange(String newText) {
					try {
						// Filters on every keystroke; before onPostExecute has run, adapter is
						// null, so the NullPointerException is caught and that text is ignored.
						adapter.getFilter().filter(newText);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					return true;
				}

				public boolean onQueryTextSubmit(String query) {
					try {
						// A submit applies the same filter as typing.
						adapter.getFilter().filter(query);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// Returning true marks the submit as handled, so SearchView does not also send
					// its own search intent.
					return true;
				}
			};

			searchView.setOnQueryTextListener(queryTextListener);
		} else {
			// Reached when the menu item has no SearchView action view; the menu still shows,
			// without search.
			ErrorReporter.report(context, "Error: SearchView is NULL");
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the helper while the screen is in the background; the flag set next lets
		// onResume reopen it.
		dbHelper.close();
		paused = true;
	}

	@Override
	public void onResume() {
        // Reopening right after onCreate would close the handle the list is loading from.
        if (paused) dbHelper.open();
        super.onResume();
    }
}
