/*
 * Shows the details of one record, named by the "key_id" extra, and links to related records.
 * onCreate reads the row synchronously, fills the bound views with HTML-rendered column values,
 * and hides sections by key prefix, the map flag, pro status and empty id lists. Each non-empty id
 * list starts its own AsyncTask, which queries those ids and fills a grid; tapping a grid cell
 * opens that item's detail screen when its key has the expected prefix. The database helper is
 * opened and closed around each query, and the record lookup and all three tasks write the one
 * cursor field.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import databinding.AmmunitionBinding;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

public class DBViewAmmunition extends AppBaseActivity {

	private AmmunitionBinding binding;

	// Database
	CraftDatabaseHelper craftDbHelper;
	/**
	 * Holds the record first, then whichever related-items query ran last.
	 */
	Cursor cursor;
	DatabaseHelper database;
	/**
	 * The string fields keep column values of the record; category stays "Ammunition" and is
	 * passed to getRecord.
	 */
	String keyId, itemId, itemName, repair, magazineIds, weaponIds, locations, map, craft, category = "Ammunition";

	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = AmmunitionBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		setupNavigation(false);

		// The launching intent must carry extras with "key_id", as Crafting and the grids here
		// supply.
		keyId = getIntent().getExtras().getString("key_id");

		database = new DatabaseHelper(context);
		craftDbHelper = new CraftDatabaseHelper(context);
		// Opened only for this one lookup and closed at once; the values are then read from the
		// returned cursor.
		database.open();
		cursor = database.getRecord(keyId, category, null);
		database.close();
		
		itemId = DatabaseHelper.getColumnString(cursor, "_id");
		itemName = DatabaseHelper.getColumnString(cursor, "Name");
		repair = DatabaseHelper.getColumnString(cursor, "Repair");
		magazineIds = DatabaseHelper.getColumnString(cursor, "MagazineIds");
		weaponIds = DatabaseHelper.getColumnString(cursor, "WeaponIds");
		locations = DatabaseHelper.getColumnString(cursor, "Locations");
		map = DatabaseHelper.getColumnString(cursor, "Map");
		craft = DatabaseHelper.getColumnString(cursor, "Craft");
		
		setTitle(itemName);

		// The drawable is found by a name equal to the item id, with the inherited noImageId as
		// placeholder when none exists.
		int image = getResources().getIdentifier(itemId, "drawable", getPackageName());
		if (image != 0) {
			Picasso.with(context).load(image).into(binding.ivImage);
		} else {
			Picasso.with(context).load(noImageId).into(binding.ivImage);
		}

		// Column values may contain markup, so each is rendered through Html.fromHtml.
		binding.tvWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));

		binding.tvRounds.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rounds")));
		binding.tvInitVelocity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "InitVelocity")));
		binding.tvOptVelocity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "OptVelocity")));
		binding.tvAirFriction.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "AirFriction")));
		binding.tvDeflectAngle.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "DeflectAngle")));

		binding.tvHealth.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Health")));
		binding.tvBlood.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Blood")));
		binding.tvShock.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Shock")));

		// Locations is also kept in a field, for the map button below.
		binding.tvLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
		binding.tvSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
		binding.tvRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
		binding.tvVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));

		binding.tvClassName.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
		// The class name section shows only while that preference is on.
		if(!Prefs.getShowClassname(getApplicationContext())) {
			binding.llOptionalInfo.setVisibility(View.GONE);
		}
		// Wrapping in an italic tag renders the whole description in italics.
		String description = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
		binding.tvDescription.setText(Html.fromHtml(description));
		// All column reads happen before this close; later work uses the copied string fields.
		cursor.close();

		// Keys for boxes and magazines hide both round statistics panels, for example a key
		// beginning "db_amm_magazines".
		if (keyId.startsWith("db_amm_boxes") || keyId.startsWith("db_amm_magazines")) {
			binding.llRoundStatsPrimary.setVisibility(View.GONE);
			binding.llRoundStatsSecondary.setVisibility(View.GONE);
		}

		// The map section needs both a Map value other than No, in any case, and proInstalled
		// true.
		if (map.equalsIgnoreCase("No") || !proInstalled) {
			binding.llMap.setVisibility(View.GONE);
		}

		binding.btnShowLocations.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands this item's id and its locations text to the map layer selection.
				LayerToggles.applyMapSelection(activity, context, itemId, locations);
			}
		});

		// An empty id list hides the section and skips its query entirely.
		if (repair.equalsIgnoreCase("")) {
			binding.llRepair.setVisibility(View.GONE);
		} else {
			binding.llRepair.setVisibility(View.VISIBLE);
			new LoadRepairTask().execute();
		}
		// Each grid cell is a cursor row; only keys starting "db_equ" open a screen, and other
		// taps do nothing.
		binding.gvRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View v, int position, long id) {
				Cursor cursor = (Cursor) list.getItemAtPosition(position);
				String newKey = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				if (newKey.startsWith("db_equ")) {
					Intent intent = new Intent(getApplicationContext(), DBViewEquipment.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_id", newKey);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		if (magazineIds.equalsIgnoreCase("")) {
			binding.llMagazines.setVisibility(View.GONE);
		} else {
			binding.llMagazines.setVisibility(View.VISIBLE);
			new LoadMagazinesTask().execute();
		}
		binding.gvMagazines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View v, int position, long id) {
				Cursor cursor = (Cursor) list.getItemAtPosition(position);
				String newKey = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				// A magazine tap opens another instance of this activity, stacked on the current
				// one.
				if (newKey.startsWith("db_amm")) {
					Intent intent = new Intent(getApplicationContext(), DBViewAmmunition.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_id", newKey);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		if (weaponIds.equalsIgnoreCase("")) {
			binding.llWeapons.setVisibility(View.GONE);
		} else {
			binding.llWeapons.setVisibility(View.VISIBLE);
			new LoadWeaponsTask().execute();
		}
		binding.gvWeapons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View v, int position, long id) {
				Cursor cursor = (Cursor) list.getItemAtPosition(position);
				String newKey = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				// Only keys starting "db_wea" open a screen here, in DBViewWeapons.
				if (newKey.startsWith("db_wea")) {
					Intent intent = new Intent(getApplicationContext(), DBViewWeapons.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_id", newKey);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_database, menu);
		// The side-by-side item is made visible only when proInstalled; otherwise it keeps the
		// visibility the menu resource gives it.
		MenuItem sideBySide = menu.findItem(R.id.menu_database_sidebyside_ammunition);
		if (proInstalled) {
			sideBySide.setVisible(true);
		}
		return true;
	}

	/**
	 * Loads the repair items into their grid: onPreExecute shows the spinner, doInBackground
	 * queries the ids and builds the adapter, and onPostExecute on the UI thread hides the spinner
	 * and attaches the adapter. The adapter is held in a task field to carry it between threads.
	 */
	@SuppressLint("StaticFieldLeak")
	class LoadRepairTask extends AsyncTask<Void, Void, Void> {

		SimpleCursorAdapter adapter;

		@Override
		protected void onPreExecute() {
			binding.pbRepair.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The helper is closed right after the query; the cursor it returned goes on to
				// feed the adapter.
				database.open();
				// repair holds the id list that is read by searchByIds.
				cursor = database.searchByIds(repair);
				database.close();

				// "_id" feeds the image view and "Name" the text view, which the adapter binds by
				// default.
				String[] fromColumns = new String[] { "_id", "Name" };
				int[] toViews = new int[] { R.id.ivImage, R.id.tvName };

				// Create adapter
				adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, fromColumns, toViews, 0);
				adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

					@Override
					public boolean setViewValue(View view, Cursor cursor, int column) {
						// Only the image is bound here; returning false leaves the name text to
						// the adapter.
						if (view.getId() == R.id.ivImage) {
							ImageView mImageView = (ImageView) view;

							String imageIdA = DatabaseHelper.getColumnString(cursor, "_id");
							int imageA = getResources().getIdentifier(imageIdA, "drawable", getPackageName());

							// getIdentifier returns 0 for a missing drawable, which selects the
							// placeholder.
							if (imageA != 0) {
								Picasso.with(context).load(imageA).into(mImageView);
							} else {
								Picasso.with(context).load(noImageId).into(mImageView);
							}
							return true;
						}
						return false;
					}
				});
			} catch (Exception mE) {
				// Failures are only printed; onPostExecute still runs and hides the spinner.
				mE.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Hide the loading panel
				binding.pbRepair.setVisibility(View.GONE);
				// Bring in the data
				binding.gvRepair.setAdapter(adapter);
				binding.gvRepair.setExpanded(true);
			} catch (Exception mE) {
				mE.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as LoadRepairTask, for the magazine id list, its spinner and its grid.
	 */
	@SuppressLint("StaticFieldLeak")
	class LoadMagazinesTask extends AsyncTask<Void, Void, Void> {

		SimpleCursorAdapter adapter;

		@Override
		protected void onPreExecute() {
			binding.pbMagazines.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				database.open();
				// Overwrites the shared cursor field, as the other two tasks also do.
				cursor = database.searchByIds(magazineIds);
				database.close();

				String[] fromColumns = new String[] { "_id", "Name" };
				int[] toViews = new int[] { R.id.ivImage, R.id.tvName };

				// Create adapter
				adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, fromColumns, toViews, 0);
				adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

					@Override
					public boolean setViewValue(View view, Cursor cursor, int column) {
						if (view.getId() == R.id.ivImage) {
							ImageView mImageView = (ImageView) view;

							String imageIdA = DatabaseHelper.getColumnString(cursor, "_id");
							int imageA = getResources().getIdentifier(imageIdA, "drawable", getPackageName());

							if (imageA != 0) {
								Picasso.with(context).load(imageA).into(mImageView);
							} else {
								Picasso.with(context).load(noImageId).into(mImageView);
							}
							return true;
						}
						return false;
					}
				});
			} catch (Exception mE) {
				mE.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Hide the loading panel
				binding.pbMagazines.setVisibility(View.GONE);
				// Bring in the data
				binding.gvMagazines.setAdapter(adapter);
				binding.gvMagazines.setExpanded(true);
			} catch (Exception mE) {
				mE.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as LoadRepairTask, for the weapon id list, its spinner and its grid.
	 */
	@SuppressLint("StaticFieldLeak")
	class LoadWeaponsTask extends AsyncTask<Void, Void, Void> {

		SimpleCursorAdapter adapter;

		@Override
		protected void onPreExecute() {
			binding.pbWeapons.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				database.open();
				// Queries the weapon ids read from the record in onCreate.
				cursor = database.searchByIds(weaponIds);
				database.close();

				String[] fromColumns = new String[] { "_id", "Name" };
				int[] toViews = new int[] { R.id.ivImage, R.id.tvName };

				// Create adapter
				adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, fromColumns, toViews, 0);
				adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

					@Override
					public boolean setViewValue(View view, Cursor cursor, int column) {
						if (view.getId() == R.id.ivImage) {
							ImageView mImageView = (ImageView) view;

							// Each cell's image comes from a drawable named after that row's id.
							String imageIdA = DatabaseHelper.getColumnString(cursor, "_id");
							int imageA = getResources().getIdentifier(imageIdA, "drawable", getPackageName());

							if (imageA != 0) {
								Picasso.with(context).load(imageA).into(mImageView);
							} else {
								Picasso.with(context).load(noImageId).into(mImageView);
							}
							return true;
						}
						return false;
					}
				});
			} catch (Exception mE) {
				mE.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Hide the loading panel
				binding.pbWeapons.setVisibility(View.GONE);
				// Bring in the data
				binding.gvWeapons.setAdapter(adapter);
				binding.gvWeapons.setExpanded(true);
			} catch (Exception mE) {
				mE.printStackTrace();
			}
		}
	}
}
