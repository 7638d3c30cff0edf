/*
 * Lists the vehicles in one category with thumbnails, and opens DBViewVehicles for the tapped row.
 * It reads the "key_name" and "key_query" extras set by ListDBVehicles. The name becomes the
 * title, and the query goes with the fixed category "Vehicles" to queryByIdPrefix. A background
 * task runs that query and builds the adapter, and onPostExecute attaches the adapter on the UI
 * thread.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter.ViewBinder;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.DatabaseHelper;
import com.squareup.picasso.Picasso;

@SuppressLint("NewApi") public class ListDBVehiclesTable extends AppBaseActivity {

	ListView listView;
	ProgressBar progressBar;
	SimpleCursorAdapter adapter;	
	DatabaseHelper dbHelper;
	Cursor cursor;
	String fromColumns[];
	int[] toViews;
	String name;
	String query;
	/**
	 * Fixed category passed with every query this screen runs.
	 */
	String category = "Vehicles";

	@Override
	public void onBackPressed() {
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

		// The launching intent must carry extras; with none, extras is null and the next line
		// throws.
		Bundle extras = getIntent().getExtras();
		name = extras.getString("key_name");
		query = extras.getString("key_query");
		setTitle(name);
		listView = findViewById(R.id.list);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					// Get data from the database
					dbHelper = new DatabaseHelper(context);
					// The helper is created, opened and closed entirely inside the task; only the
					// returned cursor is kept.
					dbHelper.open();
					cursor = dbHelper.queryByIdPrefix(query, category, null);
					dbHelper.close();

					// Create the adapter instance
					adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, fromColumns, toViews, 0);

					adapter.setViewBinder(new ViewBinder() {
						public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
							// Only the image view is bound by hand; returning false for the Name
							// column lets SimpleCursorAdapter set that text.
							if (view.getId() == R.id.ivImage) {

								ImageView iv = (ImageView) view;
								String resource_name;
								int resource_id;
								int default_resource_id;

								resource_name = DatabaseHelper.getColumnString(cursor, "_id");
								// The row's _id is used as a drawable name; getIdentifier returns
								// 0 when none matches, and the "no_image_available" image is
								// loaded then.
								resource_id = getResources().getIdentifier(resource_name, "drawable", getPackageName());
								default_resource_id = getResources().getIdentifier("no_image_available", "drawable", getPackageName());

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
					// A failure is only printed, leaving adapter possibly null, so the list stays
					// empty.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try {
					// Runs on the UI thread once the query finishes, hiding the spinner as the
					// list appears.
					progressBar.setVisibility(View.GONE);
					listView.setAdapter(adapter);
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
				// The clicked item is the adapter's Cursor moved to that row, so its _id
				// identifies the vehicle.
				Cursor itemCursor = (Cursor) a.getItemAtPosition(position);
				String key_id = itemCursor.getString(itemCursor.getColumnIndexOrThrow("_id"));

				// Every row on this screen opens the vehicle detail screen, whatever its _id
				// prefix.
				Intent i = new Intent(getApplicationContext(), DBViewVehicles.class);

				Bundle b = new Bundle();
				b.putString("key_id", key_id);
				i.putExtras(b);				
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_database, menu);
		// Returns true without calling super, so only the inflated database menu is added.
		return true;
	}
}
