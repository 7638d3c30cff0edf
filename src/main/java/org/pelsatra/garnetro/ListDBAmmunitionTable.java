/*
 * Lists Ammunition rows whose id matches a prefix handed over by the launching screen, then opens
 * a detail screen for the tapped row. onCreate reads the title and prefix from the intent extras
 * and starts a background task that queries the table and builds a cursor adapter; the task's
 * UI-thread callback then attaches that adapter to the list. Each row shows an image looked up by
 * the row's _id, plus its Name, and a tap forwards that _id to DBViewAmmunition. The cursor is
 * kept in a field so that onDestroy can close it.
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

public class ListDBAmmunitionTable extends app.garnetro.main.AppBaseActivity {
    DatabaseHelper dbHelper;
    SimpleCursorAdapter adapter;
    String tableName = "Ammunition";
    ListView listView;
    Cursor cursor;
    ProgressBar progressBar;
    /**
     * Paired with toViews by index, so the column at index i is bound into the view at index i:
     * _id feeds the image and Name feeds the text.
     */
    String[] fromColumns;
    int[] toViews;
    String title;
    String query;
    /**
     * Set in onCreate and read later in onCreateOptionsMenu, which runs after onCreate, to decide
     * whether the side-by-side item is shown.
     */
    boolean hasPro;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasPro = isPackageInstalled("org.pelsatra.dzcpro");

        setContentView(R.layout.layout_db_list_portrait);
        fromColumns = new String[]{"_id", "Name"};
        toViews = new int[]{R.id.ivImage, R.id.tvName};
        setupNavigation(false);
        progressBar = findViewById(R.id.progress);
        // getExtras is used directly, so this screen expects to be started with key_name and
        // key_query, as the category list screens supply them.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("key_name");
        query = extras.getString("key_query");
        setTitle(title);
        listView = findViewById(R.id.list);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                // Runs off the UI thread. Any exception is only printed, so adapter may stay
                // unset, and onPostExecute attaches whatever was built.
                try
                {
                    dbHelper = new DatabaseHelper(context);
                    dbHelper.open();
                    // Matches rows in the Ammunition table against the prefix taken from
                    // key_query.
                    cursor = dbHelper.queryByIdPrefix(query, tableName, null);
                    dbHelper.close();
                    adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_item, cursor, fromColumns, toViews,0);
                    adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                        /**
                         * Loads the row's image into the image view by its _id,
                         * falling back to a placeholder image when none exists.
                         */
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                            // Only the image view is handled here. Returning false for other views
                            // lets the adapter do its default text binding, so Name still fills
                            // tvName.
                            if (view.getId() == R.id.ivImage) {
                                ImageView image = (ImageView) view;

                                String file = DatabaseHelper.getColumnString(cursor, "_id");

                                // getIdentifier returns 0 when no drawable has that name. For
                                // example, a row whose _id matches no drawable takes the else
                                // branch and shows no_image_available.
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

                                // True tells the adapter this view is already bound, so it does
                                // not also try to apply the _id value itself.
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
                    // onPostExecute runs on the UI thread, where views may be touched. It hides
                    // the spinner that onPreExecute showed.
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
                // Runs on the UI thread before doInBackground starts.
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

        }.execute();

        listView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For a cursor adapter the item is the shared cursor, moved to the tapped row, so
                // reading _id here gives that row's id.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String selectedId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                Intent in = new Intent(getApplicationContext(), DBViewAmmunition.class);

                Bundle extras = new Bundle();
                extras.putString("key_id", selectedId);

                in.putExtras(extras);
                startActivity(in);

                // Slides the detail screen in from the right; onBackPressed plays the reverse.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back leaves the screen only when the drawer is
        // already shut.
        if(isDrawerOpen()) {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_database, menu);

        MenuItem mnu2 = menu.findItem(R.id.menu_database_sidebyside_ammunition);
        // The item is only ever made visible here. Without hasPro it keeps the visibility that the
        // menu resource gives it.
        if(hasPro)
            mnu2.setVisible(true);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here because the adapter reads the cursor for as long as the list is shown. The
        // null check covers a query that never ran or that failed.
        if (cursor != null) cursor.close();
    }
}
