/*
 * Lists rows from a crafting query in a ListView, each with a result item and two further items
 * shown with images and tap handlers, and lets the user filter the rows by name. An AsyncTask runs
 * the query and builds the cursor adapter off the UI thread, then attaches it to the list and
 * installs a FilterQueryProvider, so search view text reruns a name search on the same adapter. A
 * search term passed in the intent is submitted shortly afterwards, once the menu has created the
 * search view. The database helper opens in onCreate, closes in onPause and reopens only after a
 * pause.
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
import android.view.inputmethod.EditorInfo;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.DatabaseHelper;
import com.squareup.picasso.Picasso;

public class Crafting extends AppBaseActivity {

	// Variables
	ListView listView;
	Cursor cursor;
	SimpleCursorAdapter adapter;
	/**
	 * Search text from the "key_name" extra; null when the intent has no extras.
	 */
	String keyName;
	/**
	 * Parallel to toViews: column i is bound to view i, so "_id" appears twice to feed both the
	 * row container and its image, and likewise for each of the other two ids. For example, index
	 * 0 binds "_id" to llItem and index 1 binds it to ivItemImage.
	 */
	String[] fromColumns;
	int[] toViews;
	ProgressBar progressBar;
	SearchManager searchManager;
	SearchView searchView;
	MenuItem searchMenuItem;
	/**
	 * Shared by the loading task, the filter queries and the lifecycle methods, which open and
	 * close it.
	 */
	DatabaseHelper database;
	// Set in onPause, so onResume reopens only a helper that onPause closed.
	boolean paused;

	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_crafting);

		Bundle extras = getIntent().getExtras();
		keyName = extras != null ? extras.getString("key_name") : null;

		// Select Database Table Column Fields
		fromColumns = new String[] { "_id", "_id", "ResultName", "ResultNo", "ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo", "ItemTwoId",
				"ItemTwoId", "ItemTwoName", "ItemTwoNo" };

		// Select View Layout/Binding for Fields
		toViews = new int[] { R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity, R.id.llItemOne, R.id.ivItemOneImage,
				R.id.tvItemOneName, R.id.tvItemOneQuantity, R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity };

		setupNavigation(false);

		// Retrieve Loading Panel from layout
		progressBar = findViewById(R.id.progress);

		// Retrieve ListView from layout
		listView = findViewById(R.id.list);
		// Opened here and left open so that the background query and later filter queries can use
		// it.
		database = new DatabaseHelper(context);
		database.open();
	
		// Load adapter
		@SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... args) {
				try {
					// This cursor stays as the adapter's data until a filter swaps in another or
					// onDestroy releases it.
					cursor = database.queryCrafting();

					// Declare adapter
					adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, fromColumns, toViews, 0);
					// Returning true marks a view as handled here; false leaves text views such as
					// names and quantities to the adapter's own binding.
					adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

						@Override
						public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
							
							// Select Cursor Fields
							String itemId = DatabaseHelper.getColumnString(cursor, "_id");
							String itemOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
							String itemTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
							// Placeholder looked up by name, shown when an item has no drawable of
							// its own.
							int unknownId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

							// Select Cursor Fields
							String clickEnabled = DatabaseHelper.getColumnString(cursor, "ResultClick");
							// These click flags come from the same row but are bound to no view;
							// they decide whether tapping a cell opens a detail screen.
							String clickEnabledOne = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
							String clickEnabledTwo = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");
							
							// Set Selected Layout Field Bindings (Main Item)
							if (view.getId() == R.id.llItem) {
								// A new listener on each bind carries this row's id, so a recycled
								// row view never keeps the id of the row it showed before.
								view.setOnClickListener(new ItemClickListener(itemId, clickEnabled));
								return true;
							} else if (view.getId() == R.id.ivItemImage) {
								ImageView mImageView = (ImageView) view;
								// The drawable is found by a name equal to the item id;
								// getIdentifier returns 0 when none exists, which selects the
								// placeholder.
								int image = getResources().getIdentifier(itemId, "drawable", getPackageName());
								if (image != 0) {
									Picasso.with(context).load(image).into(mImageView);
								} else {
									Picasso.with(context).load(unknownId).into(mImageView);
								}
								return true;
							}
							
							// Set Selected Layout Field Bindings (Item One)
							if (view.getId() == R.id.llItemOne) {
								view.setOnClickListener(new ItemClickListener(itemOneId, clickEnabledOne));
								return true;
							} else if (view.getId() == R.id.ivItemOneImage) {
								ImageView mImageView = (ImageView) view;
								int image = getResources().getIdentifier(itemOneId, "drawable", getPackageName());
								if (image != 0) {
									Picasso.with(context).load(image).into(mImageView);
								} else {
									Picasso.with(context).load(unknownId).into(mImageView);
								}
								return true;
							}
							
							// Set Selected Layout Field Bindings (Item Two)
							if (view.getId() == R.id.llItemTwo) {
								view.setOnClickListener(new ItemClickListener(itemTwoId, clickEnabledTwo));
								return true;
							} else if (view.getId() == R.id.ivItemTwoImage) {
								ImageView mImageView = (ImageView) view;
								int image = getResources().getIdentifier(itemTwoId, "drawable", getPackageName());
								if (image != 0) {
									Picasso.with(context).load(image).into(mImageView);
								} else {
									Picasso.with(context).load(unknownId).into(mImageView);
								}
								return true;
							}
							// Views not matched above fall through to the adapter's default
							// binding.
							return false;
						}
					});
				} catch (Exception e) {
					// Failures are only printed; the task still completes and onPostExecute runs.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try {

					// Runs on the UI thread, so the view changes happen here rather than in
					// doInBackground.
					progressBar.setVisibility(View.GONE);

					// Attach adapter to ListView
					listView.setAdapter(adapter);

					// Set SearchView Collection to use same List for filter
					adapter.setFilterQueryProvider(new FilterQueryProvider() {
						@Override
						public Cursor runQuery(CharSequence constraint) {
							// The adapter's filter calls this off the UI thread and swaps the
							// returned cursor in, closing the previous one.
							return database.searchCraftingByName(constraint.toString());
						}
					});

					// Apply the received search query once the menu is ready
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The 100 ms delay lets onCreateOptionsMenu assign searchView first;
							// if it is still null the term is dropped. The literal string "null"
							// counts as no term, and submitting with true fires onQueryTextSubmit,
							// which filters the list.
							if (keyName != null && !keyName.equals("null")) {
								if (searchView != null) {
									searchView.setQuery(keyName, true);
								}
							}
						}
					}, 100);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mTask.execute();
	}

	/**
	 * Opens the detail screen for one item, choosing the activity by the prefix of its key and
	 * passing the key as "key_id". For example, a key starting "db_wea" opens DBViewWeapons, and a
	 * key matching no listed prefix opens DBViewWildlife.
	 */
	private class ItemClickListener implements View.OnClickListener {
		
		private final String itemKey;
		private final String clickEnabled;

		ItemClickListener(String itemKey, String clickEnabled) {
			this.itemKey = itemKey;
			this.clickEnabled = clickEnabled;
		}

		@Override
		public void onClick(View v) {
			// Only the value Yes, in any letter case, opens a screen; any other value leaves the
			// tap without effect.
			if (clickEnabled.equalsIgnoreCase("Yes")) {
				
				// Check Category
				Intent myintent;
				if (itemKey.startsWith("db_amm")) {
					myintent = new Intent(context, DBViewAmmunition.class);
				} else if (itemKey.startsWith("db_att")) {
					myintent = new Intent(context, DBViewAttachments.class);
				} else if (itemKey.startsWith("db_clo")) {
					myintent = new Intent(context, DBViewClothing.class);
				} else if (itemKey.startsWith("db_equ")) {
					myintent = new Intent(context, DBViewEquipment.class);
				} else if (itemKey.startsWith("db_fad")) {
					myintent = new Intent(context, DBViewFoodAndDrink.class);
				} else if (itemKey.startsWith("db_med")) {
					myintent = new Intent(context, DBViewMedical.class);
				} else if (itemKey.startsWith("db_veh")) {
					myintent = new Intent(context, DBViewVehicles.class);
				} else if (itemKey.startsWith("db_wea")) {
					myintent = new Intent(context, DBViewWeapons.class);
				} else if (itemKey.startsWith("db_wil")) {
					myintent = new Intent(context, DBViewWildlife.class);
				} else {
					myintent = new Intent(context, DBViewWildlife.class);
				}

				Bundle bundle = new Bundle();
				bundle.putString("key_id", itemKey);
				myintent.putExtras(bundle);
				startActivity(myintent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		}
	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Search Menu Item
		getMenuInflater().inflate(R.menu.menu_crafting, menu);

		// Setup Search Menu Items
		searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(R.id.menu_search);
		// The search view comes from the menu item's action view and may be null, which is
		// reported below.
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

		if (null != searchView) {
			searchView.setIconified(true);
			searchView.setQueryHint(getString(R.string.activity_database_search));
			// Links the search view to this activity's searchable configuration.
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean queryTextFocused) {
					// Losing focus collapses the search item back to its icon.
					if (!queryTextFocused) {
						MenuItemCompat.collapseActionView(searchMenuItem);
					}
				}
			});
			// Handle Search Query Submission and Change Listeners
			SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String newText) {
					try {
						// Before the loading task has set adapter this throws a
						// NullPointerException, which is printed and ignored.
						adapter.getFilter().filter(newText);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					try {
						// Filtering on every keystroke keeps the list in step with the typed text.
						adapter.getFilter().filter(newText);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					return true;
				}
			};
			searchView.setOnQueryTextListener(queryTextListener);
		} else {
			ErrorReporter.report(context, "Error: SearchView is Null");
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closed on pause and flagged, so onResume knows to reopen it.
		database.close();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	    // Reopening right after onCreate would close the handle the list is loading from.
	    if (paused) database.open();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null makes the adapter close its current cursor.
		if (adapter != null) adapter.changeCursor(null);
	}
}
