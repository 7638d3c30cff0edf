/*
 * Shows one record of the Wildlife table, picked by the "key_id" intent extra, and lists the
 * crafting recipes that use it. onCreate reads the record's columns from a cursor and loads a
 * drawable named after its _id through Picasso. It renders the text columns as HTML and hides the
 * class name, map and crafting sections according to a preference and the record's Map and Craft
 * values. When crafting is allowed, CraftingLoadTask queries recipes off the UI thread and builds
 * an adapter whose binder sets images and click listeners; a click opens the detail activity
 * chosen by the id's prefix. The cursor field is shared: it first holds the record, then the
 * crafting results, and onDestroy closes the one it holds last.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import app.ui.database.DatabaseWildlifeBinding;
import com.squareup.picasso.Picasso;

public class DBViewWildlife extends AppBaseActivity {
    /**
     * View binding for the wildlife screen; inflated in onCreate and also used by CraftingLoadTask
     * to reach the progress bar and crafting list.
     */
    DatabaseWildlifeBinding binding;

    /**
     * Primary key read from the "key_id" extra and used for the single-record lookup.
     */
    String keyId;
    /**
     * Holds the record's _id column, which serves three ways: as the drawable name for the header
     * image, as the key for the crafting search, and as the argument for the map selection.
     */
    String resourceName;
    String name;
    String locations;
    /**
     * Map and Craft hold the record's flags; "No" in either, in any letter case, hides the
     * matching section in onCreate.
     */
    String map;
    String craft;
    
    DatabaseHelper database;
    CraftDatabaseHelper craftingDatabase;
    /**
     * Shared between onCreate and CraftingLoadTask: first the record, then the crafting results,
     * and onDestroy closes whichever it holds last.
     */
    Cursor cursor;

    /**
     * Table passed to getRecord; the column names read below must exist in it.
     */
    String tableName = "Wildlife";

    @Override
    public void onBackPressed() {

        // An open navigation drawer takes the first back press, so the activity stays.
        if (isDrawerOpen()) {
            closeDrawer();
        }
        else {
            super.onBackPressed();
            // Slides in the reverse direction of the transition ItemClickListener plays when it
            // opens a detail screen.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DatabaseWildlifeBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupNavigation(false);

        // KEY_ID
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "key_id" string extra; ItemClickListener packs ids
        // under this key.
        keyId = extras.getString("key_id");

        // Database
        database = new DatabaseHelper(context);
        craftingDatabase = new CraftDatabaseHelper(context);

        database.open();
        // The whole record is fetched by key from the Wildlife table; its columns are read from
        // this cursor below, before it is closed.
        cursor = database.getRecord(keyId, tableName, null);
        database.close();

        // The _id is kept in a field because it names the image drawable and is reused for the
        // crafting and map lookups.
        resourceName = DatabaseHelper.getColumnString(cursor, "_id");
        name = DatabaseHelper.getColumnString(cursor, "Name");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        map = DatabaseHelper.getColumnString(cursor, "Map");
        craft = DatabaseHelper.getColumnString(cursor, "Craft");

        setTitle(name);

        // Image
        int resourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        
        // getIdentifier returns 0 when no drawable has that name, so records without artwork show
        // the inherited noImageId image instead.
        if (resourceId != 0) {
            Picasso.with(context).load(resourceId).into(binding.ivImage);
        }
        else {
            Picasso.with(context).load(noImageId).into(binding.ivImage);
        }
        
        // These columns hold HTML markup, so each is rendered with Html.fromHtml rather than set
        // as plain text.
        binding.tvValueDrops.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Drops")));
        binding.tvValueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.tvValueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));

        binding.tvClassname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
        // The class name row is filled in either way and only hidden afterwards when the
        // preference is off.
        if (!Prefs.getShowClassname(getApplicationContext())) {
            binding.llClassname.setVisibility(View.GONE);
        }

        // Wrapping the text in <i> tags makes the description render in italics through
        // Html.fromHtml.
        String description = "<i>"
                + DatabaseHelper.getColumnString(cursor, "Description")
                + "</i>";
        binding.tvValueDescription.setText(Html.fromHtml(description));
        // Closed once every column has been read; nothing below reads this record cursor again.
        cursor.close();

        // Hide extras layout if map selection is disabled or Pro is not installed
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            binding.llExtras.setVisibility(View.GONE);
        }

        // Each tap reapplies the map selection with the _id and Locations values captured in
        // onCreate.
        binding.ibShowOnMap.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayerToggles.applyMapSelection(activity, context, resourceName, locations);
                    }
                });

        // Hide crafting layout if no crafting is possible
        if (craft.equalsIgnoreCase("No")) {
            // Rows with Craft set to "No" hide the crafting list and never start the background
            // task.
            binding.llCrafting.setVisibility(View.GONE);
        }
        else {
            // Visibility is set explicitly in this branch so the section shows whatever its layout
            // default is.
            binding.llCrafting.setVisibility(View.VISIBLE);
            // onPreExecute shows the progress bar on the UI thread, the query runs in the
            // background, and the result is attached in onPostExecute.
            new CraftingLoadTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_database, menu);
        // Returning true makes the inflated menu_database menu appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor the field references at this point: the crafting results if the task
        // ran, otherwise the record cursor already closed in onCreate.
        cursor.close();
    }

    /**
     * Click handler for one crafting entry: when its flag allows it, the handler opens the detail
     * activity matching the id's prefix and passes the id on.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final String itemId;
        private final String flag;

        ItemClickListener(String id, String flag) {
            this.itemId = id;
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {
            // Only a "Yes" flag, in any letter case, makes the entry navigable; any other value
            // leaves the click without effect.
            if (flag.equalsIgnoreCase("Yes")) {
                // Select next item
                Intent myIntent;

                // The first six characters select the category: an id starting "db_wea" opens
                // DBViewWeapons, while "db_wil" reopens this wildlife view for that other record.
                if (itemId.startsWith("db_amm")) {
                    myIntent = new Intent(context, DBViewAmmunition.class);
                }
                else if (itemId.startsWith("db_att")) {
                    myIntent = new Intent(context, DBViewAttachments.class);
                }
                else if (itemId.startsWith("db_clo")) {
                    myIntent = new Intent(context, DBViewClothing.class);
                }
                else if (itemId.startsWith("db_equ")) {
                    myIntent = new Intent(context, DBViewEquipment.class);
                }
                else if (itemId.startsWith("db_fad")) {
                    myIntent = new Intent(context, DBViewFoodAndDrink.class);
                }
                else if (itemId.startsWith("db_med")) {
                    myIntent = new Intent(context, DBViewMedical.class);
                }
                else if (itemId.startsWith("db_veh")) {
                    myIntent = new Intent(context, DBViewVehicles.class);
                }
                else if (itemId.startsWith("db_wea")) {
                    myIntent = new Intent(context, DBViewWeapons.class);
                }
                else if (itemId.startsWith("db_wil")) {
                    myIntent = new Intent(context, DBViewWildlife.class);
                }
                else { // ERROR
                    // Ids with none of the known prefixes still open the wildlife view, passing
                    // the unmatched id as its key.
                    myIntent = new Intent(context, DBViewWildlife.class);
                }

                // Pack KEY_ID
                Bundle extras = new Bundle();
                // Packed under "key_id", the same key this activity's onCreate reads.
                extras.putString("key_id", itemId);
                myIntent.putExtras(extras);

                startActivity(myIntent);
                // Forward slide, mirrored by the reverse slide in onBackPressed.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * The inner task keeps a reference to the activity; the lint warning about that is suppressed
     * here.
     */
    @SuppressLint("StaticFieldLeak")
    class CraftingLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built in doInBackground and attached in onPostExecute; it stays null if building it
         * throws.
         */
        SimpleCursorAdapter adapter;

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception during the query or the adapter setup is printed and swallowed, so
            // onPostExecute still runs and sets whatever adapter exists.
            try {
                // Fetch the crafting data from the DB
                database.open();
                // Recipes are searched by this record's _id; the result replaces the record cursor
                // in the shared field.
                cursor = database.searchCraftingById(resourceName);
                database.close();

                // The 'from' and 'to' columns for the cursor adapter
                String[] from = new String[] {
                        "_id", "_id", "ResultName", "ResultNo",
                        "ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo",
                        "ItemTwoId", "ItemTwoId", "ItemTwoName", "ItemTwoNo"
                };

                // The from and to arrays pair by index in three groups of four: result, ingredient
                // one, ingredient two. Each id column appears twice so that both its row layout
                // and its image view are bound from it.
                int[] to = new int[] {
                        R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity,
                        R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity,
                        R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity
                };

                // Create the cursor adapter using the from and to arrays
                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, from, to, 0);

                // Set a click listener for the child items
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    // Called for every mapped view of each row; it reads the row's ids and click
                    // flags from the cursor, handles the six layout and image views itself and
                    // returns true for them.
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        String resultId = DatabaseHelper.getColumnString(cursor, "_id");
                        String itemOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String itemTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
                        String flagResult = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String flagItemOne = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String flagItemTwo = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // Fallback image for items without a drawable of their own
                        int resourceId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

                        // Images use the drawable named by the id and fall back to the clear icon
                        // when getIdentifier finds none.
                        if (view.getId() == R.id.ivItemImage) {
                            ImageView imageView = (ImageView) view;

                            int resId = getResources().getIdentifier(resultId, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(imageView);
                            }
                            else {
                                Picasso.with(context).load(resourceId).into(imageView);
                            }
                            return true;
                        }

                        // Binding a row attaches a fresh listener carrying that row's id and flag,
                        // replacing any listener left on a reused view.
                        if (view.getId() == R.id.llItem) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(
                                    new ItemClickListener(resultId, flagResult));
                            return true;
                        }

                        // Same image lookup as for the result column, applied to the first
                        // ingredient.
                        if (view.getId() == R.id.ivItemOneImage) {
                            ImageView imageView = (ImageView) view;

                            int resId = getResources().getIdentifier(itemOneId, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(imageView);
                            }
                            else {
                                Picasso.with(context).load(resourceId).into(imageView);
                            }

                            return true;
                        }

                        // Same listener binding, with the first ingredient's id and its
                        // ItemOneClick flag.
                        if (view.getId() == R.id.llItemOne) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(
                                    new ItemClickListener(itemOneId, flagItemOne));
                            return true;
                        }

                        // Same image lookup, applied to the second ingredient.
                        if (view.getId() == R.id.ivItemTwoImage) {
                            ImageView imageView = (ImageView) view;

                            int resId = getResources().getIdentifier(itemTwoId, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(imageView);
                            }
                            else {
                                Picasso.with(context).load(resourceId).into(imageView);
                            }

                            return true;
                        }

                        // Same listener binding, with the second ingredient's id and its
                        // ItemTwoClick flag.
                        if (view.getId() == R.id.llItemTwo) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(
                                    new ItemClickListener(itemTwoId, flagItemTwo));
                            return true;
                        }

                        // Returning false for the name and quantity views leaves their binding to
                        // the adapter.
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // There is no result value; the adapter reaches onPostExecute through the field.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground; failures here are printed rather than
            // thrown.
            try {
                // Set the data
                binding.pbCrafting.setVisibility(View.GONE);
                // If doInBackground failed, adapter is null here and the list shows no rows.
                binding.lvCrafting.setAdapter(adapter);
                binding.lvCrafting.setExpanded(true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background query starts and hidden again in onPostExecute.
            binding.pbCrafting.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
