/*
 * Shows one clothing record, chosen by the "key_id" extra, and links it to related crafting and
 * repair items. onCreate reads every field from a single cursor, closes it, and fills the bound
 * views, hiding sections whose data is empty, marked "No" or unavailable without pro. Two
 * AsyncTasks then each query the helper off the UI thread, build an HtmlCursorAdapter in
 * doInBackground and attach it in onPostExecute. Both tasks write the shared cursor field, and
 * onDestroy releases the cursors held by the attached adapters. Taps on crafting cells and repair
 * grid items open the matching item screen, passing the same "key_id" extra.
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
import android.widget.LinearLayout;

import app.ui.database.ClothingBinding;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

public class DBViewClothing extends AppBaseActivity {

    ClothingBinding binding;

    /**
     * itemId comes from the launching intent, while itemKey is read back from the record's "_id"
     * column and is the value used for the drawable lookup, the map selection and the crafting
     * search.
     */
    String itemId;
    String itemKey;
    String itemName;
    /**
     * Holds the record's "Repair" column; an empty value hides the repair section, otherwise the
     * whole string is handed to searchByIds.
     */
    String repairKey;
    String locations;
    /**
     * Both are compared with "No" ignoring case, so any other value, including an empty one,
     * counts as available.
     */
    String mapAvailable;
    String craftAvailable;

    /**
     * Shared by onCreate and both load tasks: each task overwrites it in the background with its
     * own result cursor before handing that cursor to its adapter.
     */
    Cursor cursor;

    String tableName = "Clothing";

    DatabaseHelper dbHelper;
    CraftDatabaseHelper craftDbHelper;

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; only when the drawer is closed does it
        // leave the screen, sliding the opposite way to the animation used when item screens are
        // opened.
        if (isDrawerOpen()) closeDrawer();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ClothingBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setupNavigation(false);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras holding "key_id"; getExtras returns null
        // otherwise and this line throws.
        itemId = extras.getString("key_id");

        dbHelper = new DatabaseHelper(context);
        craftDbHelper = new CraftDatabaseHelper(context);

        // The helper is opened just for this query and closed right after. The returned cursor is
        // then read from below and closed once the item's values are read.
        dbHelper.open();
        cursor = dbHelper.getRecord(itemId, tableName, null);
        dbHelper.close();

        // Every value the listeners and tasks need later is copied into fields here, because the
        // cursor is closed before onCreate returns.
        itemKey = DatabaseHelper.getColumnString(cursor, "_id");
        itemName = DatabaseHelper.getColumnString(cursor, "Name");
        repairKey = DatabaseHelper.getColumnString(cursor, "Repair");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        mapAvailable = DatabaseHelper.getColumnString(cursor, "Map");
        craftAvailable = DatabaseHelper.getColumnString(cursor, "Craft");

        setTitle(itemName);

        // Get image id
        int imageId = getResources().getIdentifier(itemKey, "drawable", getPackageName());

        // Check id exists
        if (imageId != 0) {
            Picasso.with(context)
                    .load(imageId)
                    .into(binding.image);
        } else {
            Picasso.with(context)
                    .load(noImageId)
                    .into(binding.image);
        }

        // Each column passes through Html.fromHtml, so markup stored in the database shows
        // formatted instead of as raw tags.
        binding.valueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
        binding.valueCapacity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Capacity")));
        binding.valueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
        binding.valueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Absorbency")));
        binding.valueInsulation.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Insulation")));
        binding.valueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.valueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
        binding.valueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));

        binding.classNameText.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));

        // The class name row is hidden unless the preference is switched on.
        if (!Prefs.getShowClassname(getApplicationContext())) {
            binding.classNameContainer.setVisibility(View.GONE);
        }

        // Wrapping the text in an i tag makes the whole description italic after fromHtml, while
        // any markup inside it still applies.
        String itemDescription = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
        binding.valueDescription.setText(Html.fromHtml(itemDescription));

        // Fixed labels with a double br between them, leaving a blank line between rows.
        String protectionText = "Health<br><br>Blood<br><br>Shock";
        binding.valueProtection.setText(Html.fromHtml(protectionText));

        binding.valueProjectile.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Projectile")));
        binding.valueMelee.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Melee")));
        binding.valueInfected.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Infected")));

        // An empty Projectile value hides the whole protection block, including Melee and
        // Infected, even if those columns hold text.
        if (DatabaseHelper.getColumnString(cursor, "Projectile").equalsIgnoreCase("")) {
            binding.protectionContainer.setVisibility(View.GONE);
        }
        // Closed only after the last column read; moving this earlier would make the
        // getColumnString calls above read a closed cursor.
        cursor.close();

        // The extras section stays visible only when the Map column is not "No" and proInstalled
        // is true; failing either condition hides it.
        if (mapAvailable.equalsIgnoreCase("No") || !proInstalled) {
            binding.extrasContainer.setVisibility(View.GONE);
        }

        // The listener is attached even when the container is hidden, and uses the itemKey and
        // locations copied from the cursor.
        binding.showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerToggles.applyMapSelection(activity, context, itemKey, locations);
            }
        });

        // Crafting Section
        if (craftAvailable.equalsIgnoreCase("No")) {
            binding.craftingContainer.setVisibility(View.GONE);
        } else {
            // Visibility is set explicitly on both branches; the task fills the list later, once
            // its adapter is attached in onPostExecute.
            binding.craftingContainer.setVisibility(View.VISIBLE);
            new CraftLoadTask().execute();
        }

        // Repair Section
        if (repairKey.equalsIgnoreCase("")) {
            binding.repairContainer.setVisibility(View.GONE);
        } else {
            // Same pattern as crafting: the grid stays empty with its progress indicator showing
            // until RepairLoadTask posts its adapter.
            binding.repairContainer.setVisibility(View.VISIBLE);
            new RepairLoadTask().execute();
        }

        // Used only on the repair grid, whose rows come from RepairLoadTask's cursor. Ids not
        // starting with "db_equ" are ignored, so tapping any other kind of item does nothing. The
        // local cursor shadows the field and is the adapter's own cursor moved to that row, so it
        // must not be closed here.
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String itemKeyId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                if (itemKeyId.startsWith("db_equ")) {
                    Intent intent = new Intent(getApplicationContext(), DBViewEquipment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", itemKeyId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        };
        binding.repairGrid.setOnItemClickListener(itemListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // changeCursor(null) makes each adapter close the cursor it holds. The null checks cover a
        // section that was hidden, or a task that had not reached onPostExecute before the
        // activity was destroyed.
        if (binding.craftingList.getAdapter() != null) ((SimpleCursorAdapter) binding.craftingList.getAdapter()).changeCursor(null);
        if (binding.repairGrid.getAdapter() != null) ((SimpleCursorAdapter) binding.repairGrid.getAdapter()).changeCursor(null);
    }

    /**
     * One instance is built for each crafting cell in CraftLoadTask's binder, holding that cell's
     * item id and click flag; the flag is checked only when the cell is tapped.
     */
    private class ItemNavigationListener implements View.OnClickListener {
        private final String itemId;
        private final String clickable;

        ItemNavigationListener(String itemId, String clickable) {
            this.itemId = itemId;
            this.clickable = clickable;
        }

        @Override
        public void onClick(View v) {
            // Only "Yes", ignoring case, enables navigation; any other value, including an empty
            // one, makes the tap do nothing.
            if (clickable.equalsIgnoreCase("Yes")) {
                Intent intent;

                // The id prefix chooses the target screen: an id starting with "db_med" opens
                // DBViewMedical, and one starting with "db_clo" opens another instance of this
                // screen.
                if (itemId.startsWith("db_amm")) {
                    intent = new Intent(context, DBViewAmmunition.class);
                } else if (itemId.startsWith("db_att")) {
                    intent = new Intent(context, DBViewAttachments.class);
                } else if (itemId.startsWith("db_clo")) {
                    intent = new Intent(context, DBViewClothing.class);
                } else if (itemId.startsWith("db_equ")) {
                    intent = new Intent(context, DBViewEquipment.class);
                } else if (itemId.startsWith("db_fad")) {
                    intent = new Intent(context, DBViewFoodAndDrink.class);
                } else if (itemId.startsWith("db_med")) {
                    intent = new Intent(context, DBViewMedical.class);
                } else if (itemId.startsWith("db_veh")) {
                    intent = new Intent(context, DBViewVehicles.class);
                } else if (itemId.startsWith("db_wea")) {
                    intent = new Intent(context, DBViewWeapons.class);
                } else if (itemId.startsWith("db_wil")) {
                    intent = new Intent(context, DBViewWildlife.class);
                } else {
                    // An id matching none of the prefixes also opens the wildlife screen.
                    intent = new Intent(context, DBViewWildlife.class);
                }

                // Uses the same "key_id" extra that onCreate reads, so every target screen
                // receives the id the same way.
                Bundle bundle = new Bundle();
                bundle.putString("key_id", itemId);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_database, menu);

        MenuItem sideBySide = menu.findItem(R.id.menu_database_sidebyside_clothing);
        // The side-by-side item is only ever made visible here; without pro it keeps whatever
        // visibility the menu resource gives it.
        if (proInstalled) {
            sideBySide.setVisible(true);
        }

        return true;
    }

    @SuppressLint("StaticFieldLeak")
    class CraftLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in doInBackground and read in onPostExecute; it stays null if an exception is
         * thrown before the assignment, and the list is then given a null adapter.
         */
        SimpleCursorAdapter adapter;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dbHelper.open();
                // Crafting rows are searched by itemKey, the record's own _id, not by the id taken
                // from the intent.
                cursor = dbHelper.searchCraftingById(itemKey);
                dbHelper.close();

                // dataColumns and viewIds are parallel arrays, so column i is bound into view i.
                // "_id" appears twice so that one column feeds both the row layout, which gets the
                // click listener, and the image; each ingredient repeats the same four-entry
                // pattern.
                String[] dataColumns = {
                        "_id",
                        "_id",
                        "ResultName",
                        "ResultNo",

                        "ItemOneId",
                        "ItemOneId",
                        "ItemOneName",
                        "ItemOneNo",

                        "ItemTwoId",
                        "ItemTwoId",
                        "ItemTwoName",
                        "ItemTwoNo"
                };
                int[] viewIds = {
                        R.id.llItem,
                        R.id.ivItemImage,
                        R.id.tvItemName,
                        R.id.tvItemQuantity,

                        R.id.llItemOne,
                        R.id.ivItemOneImage,
                        R.id.tvItemOneName,
                        R.id.tvItemOneQuantity,

                        R.id.llItemTwo,
                        R.id.ivItemTwoImage,
                        R.id.tvItemTwoName,
                        R.id.tvItemTwoQuantity
                };
                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item,
                        cursor, dataColumns, viewIds, 0);

                // The binder is called for each bound view of each row. Returning true means it
                // handled that view itself; returning false lets the adapter do its own binding,
                // which is how the name and quantity text views are filled.
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        // Ids and click flags are read from the row currently being bound, so
                        // recycled views always get the values of the new row.
                        String itemId = DatabaseHelper.getColumnString(cursor, "_id");
                        String itemOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String itemTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");

                        String resultClickable = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String itemOneClickable = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String itemTwoClickable = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // Looked up on every call; it is the fallback image for any result or
                        // ingredient id without a drawable.
                        int missingImageId = getResources().getIdentifier("ic_clear_white_24dp",
                                "drawable", getPackageName());

                        if (view.getId() == R.id.ivItemImage) {
                            // Convert the view to image view
                            ImageView imageView = (ImageView) view;

                            // Get the image resource id as per inner product type
                            int imageRes = getResources().getIdentifier(itemId, "drawable", getPackageName());

                            // Check id exists
                            if (imageRes != 0) {
                                Picasso.with(context)
                                        .load(imageRes)
                                        .into(imageView);
                            } else {
                                Picasso.with(context)
                                        .load(missingImageId)
                                        .into(imageView);
                            }
                            return true;

                        } else if (view.getId() == R.id.llItem) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            // A fresh listener is set on every bind, replacing the one left from
                            // whatever row the recycled view showed before.
                            linearLayout.setOnClickListener(new ItemNavigationListener(itemId, resultClickable));
                            return true;

                        } else if (view.getId() == R.id.ivItemOneImage) {
                            // Convert the view to image view
                            ImageView imageView = (ImageView) view;

                            // Get the image resource id as per inner product type
                            int imageRes = getResources().getIdentifier(itemOneId, "drawable", getPackageName());

                            // Check id exists
                            if (imageRes != 0) {
                                Picasso.with(context)
                                        .load(imageRes)
                                        .into(imageView);
                            } else {
                                Picasso.with(context)
                                        .load(missingImageId)
                                        .into(imageView);
                            }
                            return true;

                        } else if (view.getId() == R.id.llItemOne) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(new ItemNavigationListener(itemOneId, itemOneClickable));
                            return true;

                        } else if (view.getId() == R.id.ivItemTwoImage) {
                            // Convert the view to image view
                            ImageView imageView = (ImageView) view;

                            // Get the image resource id as per inner product type
                            int imageRes = getResources().getIdentifier(itemTwoId, "drawable", getPackageName());

                            // Check id exists
                            if (imageRes != 0) {
                                Picasso.with(context)
                                        .load(imageRes)
                                        .into(imageView);
                            } else {
                                Picasso.with(context)
                                        .load(missingImageId)
                                        .into(imageView);
                            }
                            return true;

                        } else if (view.getId() == R.id.llItemTwo) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(new ItemNavigationListener(itemTwoId, itemTwoClickable));
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any failure in the query or adapter setup is printed and swallowed, so the task
                // still completes and onPostExecute runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread: the spinner is hidden first, then the adapter built in
                // the background is attached.
                binding.craftingProgress.setVisibility(View.GONE);

                binding.craftingList.setAdapter(adapter);
                binding.craftingList.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Show the progress indicator while the cursor loads in the background
            binding.craftingProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class RepairLoadTask extends AsyncTask<Void, Void, Void> {
        SimpleCursorAdapter adapter;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dbHelper.open();
                // repairKey is passed as a single string, and the resulting cursor is also stored
                // in the shared field.
                cursor = dbHelper.searchByIds(repairKey);
                dbHelper.close();

                // _id feeds the image, resolved by the binder below, and Name feeds the text
                // label.
                String[] dataColumns = {"_id", "Name"};
                int[] viewIds = {R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item,
                        cursor, dataColumns, viewIds, 0);

                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        // Only the image view is handled here; returning false for tvName leaves
                        // its text to the adapter's default binding.
                        if (view.getId() == R.id.ivImage) {
                            // Convert the view to image view
                            ImageView imageView = (ImageView) view;

                            // Get the image resource id as per inner product type
                            String imageString = DatabaseHelper.getColumnString(cursor, "_id");
                            int imageRes = getResources().getIdentifier(imageString, "drawable", getPackageName());

                            // Check id exists
                            if (imageRes != 0) {
                                // getIdentifier returns 0 for an unknown name. In that case the
                                // grid falls back to noImageId, while the crafting rows use the
                                // clear icon instead.
                                Picasso.with(context)
                                        .load(imageRes)
                                        .into(imageView);
                            } else {
                                Picasso.with(context)
                                        .load(noImageId)
                                        .into(imageView);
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
        protected void onPostExecute(Void result) {
            try {
                // Mirrors the crafting task: the spinner is hidden and the grid gets the adapter,
                // or null if doInBackground failed.
                binding.repairProgress.setVisibility(View.GONE);
                binding.repairGrid.setAdapter(adapter);
                binding.repairGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Show the progress indicator while the cursor loads in the background
            binding.repairProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
