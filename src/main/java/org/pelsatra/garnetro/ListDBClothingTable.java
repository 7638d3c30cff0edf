/*
 * Shows the Clothing rows whose id matches the prefix passed in key_query, with an image picked by
 * each row's _id and its Name. A tap opens DBViewClothing for that row. onCreate starts a
 * background task that runs the query and builds the adapter; its UI-thread callbacks show a
 * spinner before the query and attach the adapter after it. The cursor is held in a field and
 * closed in onDestroy.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

@SuppressLint("NewApi")
public class ListDBClothingTable extends app.garnetro.main.AppBaseActivity {
    DatabaseHelper dbHelper;
    SimpleCursorAdapter adapter;
    /**
     * Fixed table queried by this screen.
     */
    String tableName = "Clothing";
    ListView listView;
    Cursor cursor;
    ProgressBar progressBar;
    String[] fromColumns;
    int[] toViews;
    String title;
    /**
     * No own pro flag here; the menu reads proInstalled instead.
     */
    String query;

    @Override
    public void onBackPressed() {
        if(isDrawerOpen()) {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set. They are only strings, and setTitle further
        // down uses title after the content view exists.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("key_name");
        query = extras.getString("key_query");
        setContentView(R.layout.layout_db_list_portrait);
        // Index-paired with toViews: _id goes to the image view, Name to the text view.
        fromColumns = new String[]{"_id", "Name"};
        toViews = new int[]{R.id.ivImage, R.id.tvName};
        setupNavigation(false);
        progressBar = findViewById(R.id.progress);
        setTitle(title);
        listView = findViewById(R.id.list);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                // Runs on a worker thread. Any exception is printed and adapter may stay unset.
                try
                {
                    dbHelper = new DatabaseHelper(context);
                    dbHelper.open();
                    // Selects rows from Clothing by the id prefix given in key_query.
                    cursor = dbHelper.queryByIdPrefix(query, tableName, null);
                    dbHelper.close();
                    adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, fromColumns, toViews,0);
                    adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
                    {
                        // Loads the row's image by its _id, falling back to a placeholder image
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                            // Only ivImage is bound by hand. Returning false for other views
                            // leaves tvName to the adapter's default text binding.
                            if (view.getId() == R.id.ivImage) {
                                ImageView image = (ImageView) view;

                                String file = DatabaseHelper.getColumnString(cursor, "_id");

                                // getIdentifier returns 0 for a missing drawable, so a row with no
                                // image named after its _id falls through to no_image_available.
                                int resID = getResources().getIdentifier(file , "drawable", getPackageName());
                                int defaultResID = getResources().getIdentifier("no_image_available" , "drawable", getPackageName());

                                if (resID != 0)
                                {
                                    Picasso.with(context).load(resID).into(image);
                                }
                                else
                                {
                                    Picasso.with(context).load(defaultResID).into(image);
                                }

                                // Tells the adapter the image view is done, so it does not also
                                // bind the _id value to it.
                                return true;
                            }
                            return false;
                        }
                    });
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try
                {
                    // Runs on the UI thread after doInBackground, hiding the spinner and attaching
                    // the adapter that was built.
                    progressBar.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                // Shown on the UI thread before the background query begins.
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

        }.execute();

        listView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the cursor row under the tapped position, as supplied by the cursor
                // adapter, to get that row's _id.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String selectedId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                Intent in = new Intent(getApplicationContext(), DBViewClothing.class);

                Bundle extras = new Bundle();
                extras.putString("key_id", selectedId);

                in.putExtras(extras);
                startActivity(in);

                // Forward slide; onBackPressed plays the mirror transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_database, menu);

        MenuItem mnu2 = menu.findItem(R.id.menu_database_sidebyside_clothing);
        // The clothing side-by-side item is turned on only when proInstalled is set.
        if(proInstalled)
            mnu2.setVisible(true);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter's cursor when the screen goes away. It is null if the query never
        // assigned it.
        if (cursor != null) cursor.close();
    }
}
