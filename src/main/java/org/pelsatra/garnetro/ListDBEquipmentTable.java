/*
 * Shows a list of Equipment rows whose _id starts with a prefix passed in the intent, and opens
 * the detail screen for the row the user taps. onCreate reads the title and prefix from the
 * extras, then runs an AsyncTask. In the background it queries the table and builds the adapter;
 * the adapter is attached on the main thread in onPostExecute. Each row's image is the drawable
 * whose name equals its _id. A tap passes that _id to DBViewEquipment.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

/**
 * Lists the Equipment rows whose _id starts with the query of the tapped group, and opens the
 * detail screen of a tapped row.
 */
public class ListDBEquipmentTable extends app.garnetro.main.AppBaseActivity {
    DatabaseHelper dbHelper;
    SimpleCursorAdapter adapter;
    String tableName = "Equipment";
    ListView listView;
    /**
     * Filled on the background thread and used as the adapter's data, so its rows are what the
     * list and the click handler read.
     */
    Cursor cursor;
    ProgressBar progressBar;
    String[] fromColumns;
    int[] toViews;
    String title;
    String query;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so the screen is left only on a second press.
        if (isDrawerOpen()) {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
            // Mirrors the slide used when a detail screen is opened from this list.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_db_list_portrait);

        // The two arrays pair by index: _id goes to ivImage and Name goes to tvName.
        fromColumns = new String[]{"_id", "Name"};
        toViews = new int[]{R.id.ivImage, R.id.tvName};

        setupNavigation(false);
        progressBar = findViewById(R.id.progress);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, since getExtras returns null without them and this line
        // would then throw.
        title = extras.getString("key_name");
        query = extras.getString("key_query");
        setTitle(title);
        listView = findViewById(R.id.list);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    dbHelper = new DatabaseHelper(context);
                    dbHelper.open();
                    cursor = dbHelper.queryByIdPrefix(query, tableName, null);
                    dbHelper.close();
                    adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, fromColumns, toViews, 0);
                    adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                        /**
                         * Loads the row's image into the image view by its _id,
                         * falling back to a placeholder image when none exists.
                         */
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                            // Only the image view is handled here; returning false for tvName lets
                            // the adapter set its text the usual way.
                            if (view.getId() == R.id.ivImage) {
                                ImageView image = (ImageView) view;

                                String file = DatabaseHelper.getColumnString(cursor, "_id");

                                // getIdentifier returns 0 when no drawable has the row's _id as
                                // its name, which selects the placeholder below.
                                int resID = getResources().getIdentifier(file, "drawable", getPackageName());
                                int defaultResID = getResources().getIdentifier("no_image_available", "drawable", getPackageName());

                                if (resID != 0) {
                                    Picasso.with(context).load(resID).into(image);
                                } else {
                                    Picasso.with(context).load(defaultResID).into(image);
                                }

                                return true;
                            }
                            return false;
                        }
                    });
                }

                catch (Exception e1)
                {
                    // A failure here leaves the adapter null, so onPostExecute hides the progress
                    // bar and the list stays empty.
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // Runs on the main thread, the only place the list is given its adapter.
                    listView.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

        }.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its cursor moved to the tapped row, so _id is read from that
                // row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String selectedId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                Intent in = new Intent(getApplicationContext(), DBViewEquipment.class);

                Bundle extras = new Bundle();
                extras.putString("key_id", selectedId);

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
        // Equipment has no side-by-side comparison, so no item is shown for it.
        return true;
    }
}
