/*
 * Shows one record from the Vehicles table. onCreate reads the row named by the "key_id" extra
 * into the bound views and hides the notes, class name and extras sections when they do not apply.
 * When the record lists vehicle part ids, PartsLoadTask queries them on a background thread and
 * fills a grid; tapping an equipment entry there opens DBViewEquipment. The cursor field first
 * holds the record and is then reused for the parts result, which the adapter keeps until
 * onDestroy releases it.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import app.ui.database.DatabaseVehiclesBinding;
import com.squareup.picasso.Picasso;

public class DBViewVehicles extends AppBaseActivity {
    String tableName = "Vehicles";

    DatabaseHelper database;
    CraftDatabaseHelper dataStore;

    Cursor cursor;

    /**
     * Values kept after the record cursor closes: vehiclePartsIds feeds the parts query, while
     * imageName and locations feed the map button.
     */
    String itemId, imageName, name, locations, vehiclePartsIds, notes;

    DatabaseVehiclesBinding binding;

    @Override
    public void onBackPressed() {
        if(isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DatabaseVehiclesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupNavigation(false);

        Bundle extras = getIntent().getExtras();
        itemId = extras.getString("key_id");

        database = new DatabaseHelper(context);
        dataStore = new CraftDatabaseHelper(context);

        // The helper is opened only around the query; the column reads use the returned cursor.
        database.open();
        cursor = database.getRecord(itemId, tableName, null);
        database.close();

        imageName = DatabaseHelper.getColumnString(cursor, "_id");
        name = DatabaseHelper.getColumnString(cursor, "Name");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        vehiclePartsIds = DatabaseHelper.getColumnString(cursor, "VehiclePartsIds");
        notes = DatabaseHelper.getColumnString(cursor, "Notes");

        setTitle(name);

        // Drawable resources are named after the item id; fall back to the placeholder image
        int iconId = getResources().getIdentifier(imageName, "drawable", getPackageName());

        if(iconId != 0) {
            Picasso.with(context).load(iconId).into(binding.image);
        } else {
            Picasso.with(context).load(noImageId).into(binding.image);
        }

        binding.valueFuel.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Fuel")));
        binding.valueSpeed.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Speed")));
        binding.valueSeats.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Seats")));
        binding.valueCapacity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Capacity")));
        binding.valueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.valueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
        binding.valueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));
        binding.classname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
        // Closed after the last column read and before PartsLoadTask can reassign the field to the
        // parts cursor.
        cursor.close();

        if(!Prefs.getShowClassname(getApplicationContext()))
            binding.classnameLayout.setVisibility(View.GONE);

        binding.valueNotes.setText(Html.fromHtml(notes));

        // Empty notes hide the whole notes section.
        if(notes.equalsIgnoreCase("")) {
            binding.notesLayout.setVisibility(View.GONE);
        }

        // Here only proInstalled decides the extras section; this table has no Map column check.
        if(!proInstalled) {
            binding.extrasLayout.setVisibility(View.GONE);
        }

        binding.showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayerToggles.applyMapSelection(activity, context, imageName, locations);
            }
        });

        // Entry i of partsFrom binds to view i of partsTo: _id goes to the image through the
        // ViewBinder, and Name goes to the text view.
        partsFrom = new String[] {
                "_id", "Name"
        };

        partsTo = new int[] {
                R.id.ivImage, R.id.tvName
        };

        // VehiclePartsIds is the id list passed to searchByIds; empty means no parts section and no
        // query.
        if(vehiclePartsIds.equalsIgnoreCase("")) {
            binding.vehiclePartsLayout.setVisibility(View.GONE);
        } else {
            binding.vehiclePartsLayout.setVisibility(View.VISIBLE);
            new PartsLoadTask().execute();
        }

        // Only parts whose id starts with db_equ open a screen; taps on other ids are ignored.
        binding.vehicleParts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The grid returns its cursor moved to the tapped row, so _id is read from that
                // row.
                Cursor listCursor = (Cursor) l.getItemAtPosition(position);
                String listId = listCursor.getString(listCursor.getColumnIndexOrThrow("_id"));

                if(listId.startsWith("db_equ")) {
                    Intent intent = new Intent(getApplicationContext(), DBViewEquipment.class);
                    Bundle extras = new Bundle();
                    extras.putString("key_id", listId);
                    intent.putExtras(extras);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_database, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) makes the adapter close the parts cursor it was given. The null check
        // covers a record with no parts, where the task never ran, and a task that failed before
        // creating the adapter.
        super.onDestroy();
        if(partsAdapter != null) partsAdapter.changeCursor(null);
    }

    String[] partsFrom;
    int[] partsTo;

    SimpleCursorAdapter partsAdapter;

    @SuppressLint("StaticFieldLeak")
    class PartsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();

                cursor = database.searchByIds(vehiclePartsIds);

                database.close();

                // Flags 0 turn off auto-requery and the content observer, so the grid shows the
                // cursor as queried.
                partsAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, partsFrom, partsTo, 0);

                partsAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {
                        // Only the image needs custom binding: its drawable is named by the part's
                        // _id, with noImageId when getIdentifier returns 0. Returning false lets
                        // Name use the adapter's own binding.
                        if (view.getId() == R.id.ivImage) {
                            ImageView imageView = (ImageView) view;

                            String imageName = DatabaseHelper.getColumnString(cursor, "_id");

                            int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());

                            if(imageId != 0) {
                                Picasso.with(context).load(imageId).into(imageView);
                            } else {
                                Picasso.with(context).load(noImageId).into(imageView);
                            }

                            return true;
                        }

                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so the grid can be given its adapter here.
            try {
                binding.vehiclePartsProgress.setVisibility(View.GONE);
                binding.vehicleParts.setAdapter(partsAdapter);
                binding.vehicleParts.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            binding.vehiclePartsProgress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }
    }
}
