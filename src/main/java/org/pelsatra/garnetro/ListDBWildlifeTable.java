/*
 * Lists the rows of the Wildlife table whose ids match a prefix passed in by the launching screen,
 * and opens a detail screen for the tapped row. onCreate reads the title and prefix extras, then
 * an AsyncTask shows the progress bar, queries and builds the adapter off the main thread, and
 * attaches it on the UI thread. The fields dbHelper, cursor and cursorAdapter are filled in the
 * background and read in onPostExecute. A tap reads the row's _id and hands it to DBViewWildlife
 * as key_id.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

public class ListDBWildlifeTable extends AppBaseActivity {
    int[] viewIds;
    String[] columns;

    String tableName;
    String name, query;
    boolean isPro;

    SimpleCursorAdapter cursorAdapter;
    DatabaseHelper dbHelper;
    Cursor cursor;
    ListView listView;
    ProgressBar progressBar;

    public ListDBWildlifeTable() {
        // Fixed here so every query in this screen goes to the Wildlife table; it is passed as the
        // table argument of queryByIdPrefix.
        this.tableName =  "Wildlife";
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // Uses the reverse of the slide used when opening a screen, so going back slides the
            // other way.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPro =  isPackageInstalled("org.pelsatra.dzcpro");
        setContentView(R.layout.layout_db_list_portrait);

        // Paired by index with viewIds: _id goes with ivImage and Name goes with tvName, so both
        // arrays must keep the same length and order.
        columns = new String[] {"_id", "Name"};
        viewIds = new int[] {R.id.ivImage, R.id.tvName};

        setupNavigation(false);

        progressBar = findViewById(R.id.progress);

        Bundle extras = getIntent().getExtras();
        // Both extras must be present; key_name becomes the screen title and key_query is the id
        // prefix used for the query.
        name = extras.getString("key_name");
        query = extras.getString("key_query");
        setTitle(name);

        listView = findViewById(R.id.list);
        // The query and adapter setup run in doInBackground; if anything there throws, the trace
        // is printed and cursorAdapter stays null, so the list is given no rows.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    dbHelper = new DatabaseHelper(context);
                    dbHelper.open();
                    cursor = dbHelper.queryByIdPrefix(query, tableName, null);
                    dbHelper.close();
                    cursorAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, columns, viewIds, 0);
                    cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                            // Handles only the image view and returns true for it; every other
                            // bound view, such as tvName, gets false.
                            if (view.getId() == R.id.ivImage) {
                                // Show the drawable named after the item's id, or a placeholder if there is none
                                final ImageView imageView = (ImageView) view;
                                String imageName = DatabaseHelper.getColumnString(cursor, "_id");
                                // getIdentifier returns 0 when no drawable has that name, which is
                                // what sends the row to the placeholder branch.
                                int resource = getResources().getIdentifier(imageName , "drawable", getPackageName());
                                int resourceDefault = getResources().getIdentifier("no_image_available" , "drawable", getPackageName());
                                if (resource != 0)
                                    Picasso.with(context).load(resource).into(imageView);
                                else
                                    Picasso.with(context).load(resourceDefault).into(imageView);
                                return true;
                            }
                            return false;
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    // onPostExecute runs on the UI thread, so hiding the progress bar and
                    // attaching the adapter are done here and not in doInBackground.
                    progressBar.setVisibility(View.GONE);
                    listView.setAdapter(cursorAdapter);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                // Shown before the background work starts and hidden again only in onPostExecute.
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }
        }.execute();

        // Set right after execute, before the adapter exists; taps can only arrive once rows are
        // shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                // The adapter's item is cast to Cursor; getColumnIndexOrThrow throws
                // IllegalArgumentException if the result has no _id column.
                String itemId = c.getString(c.getColumnIndexOrThrow("_id"));
                Intent i = new Intent(getApplicationContext(), DBViewWildlife.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_id", itemId);
                i.putExtras(bundle);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_database, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) cursor.close();
    }
}
