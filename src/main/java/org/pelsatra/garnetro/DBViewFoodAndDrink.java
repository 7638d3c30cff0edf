/*
 * Shows the detail screen for one food or drink record, found by the "key_id" extra. onCreate
 * reads the row once, fills the image and text fields, and hides panels according to the row's Map
 * and Craft values and the preferences. When the row can be crafted, CraftLoadTask builds a
 * crafting list adapter in the background and attaches it on the UI thread. Each crafting row gets
 * ItemClickListener instances that open the matching detail screen with the same "key_id" extra,
 * so this screen can open another copy of itself. The cursor field is shared: onCreate uses it for
 * the record, and CraftLoadTask later reassigns it to the crafting query.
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

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;
import app.ui.database.DatabaseFoodAndDrinkBinding;

public class DBViewFoodAndDrink extends AppBaseActivity {

    /**
     * View binding for the layout. It is inflated in onCreate and then used by the crafting task
     * callbacks.
     */
    DatabaseFoodAndDrinkBinding binding;

    /**
     * Holds the record cursor first, then the crafting cursor once CraftLoadTask runs. onDestroy
     * closes whichever cursor it holds last.
     */
    Cursor cursor;
    DatabaseHelper dbHelper;
    CraftDatabaseHelper craftDbHelper;

    /**
     * Only tableName has a starting value. The other fields stay null until onCreate reads the
     * extras and the record, and rowId and locations are later captured by the map button and the
     * crafting query.
     */
    String rowId, keyId, map, itemName, tableName = "FoodAndDrink", locations, craft;

    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the back press first. The screen is left only when no
        // drawer is open.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // Plays the reverse of the slide used when a detail screen is opened from a crafting
            // row.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DatabaseFoodAndDrinkBinding.inflate(getLayoutInflater());
        View contentView = binding.getRoot();
        setContentView(contentView);
        setupNavigation(false);

        // If no extras were sent, keyId stays null and is passed to getRecord as it is.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            keyId = b.getString("key_id");
        }

        dbHelper = new DatabaseHelper(context);
        craftDbHelper = new CraftDatabaseHelper(context);

        // The helper is opened only around the query. The cursor is read after close().
        dbHelper.open();
        cursor = dbHelper.getRecord(keyId, tableName, null);
        dbHelper.close();

        // The row id also serves as the drawable resource name for the item picture.
        rowId = DatabaseHelper.getColumnString(cursor, "_id");
        itemName = DatabaseHelper.getColumnString(cursor, "Name");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        map = DatabaseHelper.getColumnString(cursor, "Map");
        craft = DatabaseHelper.getColumnString(cursor, "Craft");

        setTitle(itemName);

        // getIdentifier returns 0 when no drawable has that name. That case falls back to the
        // placeholder below.
        int resId = getResources().getIdentifier(rowId, "drawable", getPackageName());

        if (resId != 0) {
            Picasso
                    .with(context).load(resId)
                    .into(binding.ivImage);
        } else {
            Picasso
                    .with(context).load(noImageId)
                    .into(binding.ivImage);
        }

        // Column values go through Html.fromHtml, so any markup stored in the database, such as
        // line breaks, is rendered rather than shown as text.
        binding.tvValueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
        binding.tvValueMaxQuantity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "MaxQuantity")));
        binding.tvValueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
        binding.tvValueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Absorbency")));
        binding.tvValueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.tvValueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
        binding.tvValueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));

        binding.tvClassname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
        // The class name is always filled in, but its whole row is hidden unless the preference
        // enables it.
        if (!Prefs.getShowClassname(getApplicationContext())) {
            binding.llClassname.setVisibility(View.GONE);
        }
        // The description is wrapped in italic tags before conversion, so the whole text shows in
        // italics.
        String description = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
        binding.tvValueDescription.setText(Html.fromHtml(description));
        // A fixed list, not read from the database. The double breaks put each state on its own
        // line with a blank line between.
        String type = "Raw<br><br>Rotten<br><br>Baked<br><br>Boiled<br><br>Dried<br><br>Burned";
        binding.tvValueType.setText(Html.fromHtml(type));
        binding.tvValueEnergy.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Energy")));
        binding.tvValueWater.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Water")));
        binding.tvValueStomach.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Stomach")));
        // Every column needed later has already been copied into fields (rowId, locations, map,
        // craft), so the record cursor is no longer needed.
        cursor.close();

        // The extras panel with the map button shows only when the row's Map value is not "No" in
        // any letter case and proInstalled is true.
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            binding.llExtras.setVisibility(View.GONE);
        }

        binding.ibShowOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the rowId and locations copied from the record, since the cursor is closed
                // by the time of a click.
                LayerToggles.applyMapSelection(activity, context, rowId, locations);
            }
        });

        // A Craft value of "No" in any case hides the crafting panel and starts no query. Any
        // other value shows the panel and starts the background load.
        if (craft.equalsIgnoreCase("No")) {
            binding.llCrafting.setVisibility(View.GONE);
        } else {
            binding.llCrafting.setVisibility(View.VISIBLE);
            new CraftLoadTask().execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_database, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By now the field may hold the crafting cursor assigned in CraftLoadTask rather than the
        // record cursor closed earlier.
        cursor.close();
    }

    // Loads the crafting recipes for this item off the UI thread
    @SuppressLint("StaticFieldLeak")
    class CraftLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built in doInBackground and attached in onPostExecute. If the background step throws
         * before assignment, it stays null and null is passed to setAdapter.
         */
        SimpleCursorAdapter adapter;

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                dbHelper.open();
                // Reassigns the activity's shared cursor field to the crafting rows for this
                // item's rowId.
                cursor = dbHelper.searchCraftingById(rowId);
                dbHelper.close();

                // from and to are parallel arrays: column from[i] feeds view to[i]. "_id",
                // "ItemOneId" and "ItemTwoId" each appear twice because each id drives both a row
                // layout (click target) and an image.
                String[] from = new String[]{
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

                int[] to = new int[]{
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

                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, from, to, 0);
                // The binder handles only the three images and the three row layouts and returns
                // true for them. It returns false for the name and quantity text views, so the
                // adapter's own binding fills those.
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {

                        // Reads from the row being bound, which is the cursor parameter, not the
                        // activity field. This local rowId also shadows the activity's rowId. All
                        // six columns are read on every call, whichever view is being bound.
                        String rowId = DatabaseHelper.getColumnString(cursor, "_id");
                        String rowIdItemOne = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String rowIdItemTwo = DatabaseHelper.getColumnString(cursor, "ItemTwoId");

                        String resultHasDetails = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String itemOneHasDetails = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String itemTwoHasDetails = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // Placeholder for ingredient or result images whose id has no drawable.
                        // This differs from the noImageId used for the main picture.
                        int missingImageId = getResources().getIdentifier("ic_clear_white_24dp", "drawable",
                                getPackageName());

                        // The result image is named by the crafting row's _id, with the same
                        // getIdentifier lookup and 0 fallback as the main picture.
                        if (view.getId() == R.id.ivItemImage) {
                            ImageView image = (ImageView) view;
                            int resId = getResources().getIdentifier(rowId, "drawable",
                                    getPackageName());
                            if (resId != 0) {
                                Picasso
                                        .with(context).load(resId)
                                        .into(image);
                            } else {
                                Picasso
                                        .with(context).load(missingImageId)
                                        .into(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItem) {
                            LinearLayout ll = (LinearLayout) view;
                            // The result's ResultClick flag decides whether tapping this row
                            // layout opens anything.
                            ll.setOnClickListener(new ItemClickListener(rowId, resultHasDetails));
                            return true;
                        }

                        // The first ingredient image and click target use the ItemOne columns in
                        // the same way as the result.
                        if (view.getId() == R.id.ivItemOneImage) {
                            ImageView image = (ImageView) view;
                            int resId = getResources().getIdentifier(rowIdItemOne, "drawable",
                                    getPackageName());
                            if (resId != 0) {
                                Picasso
                                        .with(context).load(resId)
                                        .into(image);
                            } else {
                                Picasso
                                        .with(context).load(missingImageId)
                                        .into(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItemOne) {
                            LinearLayout ll = (LinearLayout) view;
                            ll.setOnClickListener(new ItemClickListener(rowIdItemOne, itemOneHasDetails));
                            return true;
                        }

                        // The second ingredient uses the ItemTwo columns in the same way.
                        if (view.getId() == R.id.ivItemTwoImage) {
                            ImageView image = (ImageView) view;
                            int resId = getResources().getIdentifier(rowIdItemTwo, "drawable",
                                    getPackageName());
                            if (resId != 0) {
                                Picasso
                                        .with(context).load(resId)
                                        .into(image);
                            } else {
                                Picasso
                                        .with(context).load(missingImageId)
                                        .into(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItemTwo) {
                            LinearLayout ll = (LinearLayout) view;
                            ll.setOnClickListener(new ItemClickListener(rowIdItemTwo, itemTwoHasDetails));
                            return true;
                        }

                        // Returning false hands the view back to the adapter's default binding.
                        return false;

                    }
                });

            } catch (Exception err) {
                // Errors are only printed. The task still reaches onPostExecute, which hides the
                // progress bar.
                err.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                // Runs on the UI thread, so the adapter built in the background is attached here
                // rather than in doInBackground.
                binding.pbCrafting.setVisibility(View.GONE);
                binding.lvCrafting.setAdapter(adapter);
                binding.lvCrafting.setExpanded(true);

            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The progress bar is shown before the query starts and hidden again in onPostExecute.
            binding.pbCrafting.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

    // Opens the detail screen that matches the item's id prefix
    private class ItemClickListener implements View.OnClickListener {

        /**
         * Holds the clickable flag read from the row. Only "Yes" in any case enables navigation,
         * and any other value makes the click do nothing.
         */
        private final String hasDetails;
        private final String itemId;

        ItemClickListener(final String itemId, final String hasDetails) {
            this.itemId = itemId;
            this.hasDetails = hasDetails;
        }

        @Override
        public void onClick(View view) {
            // Compares against hasDetails, so a null flag from the cursor would not reach the
            // prefix checks.
            if (hasDetails.equalsIgnoreCase("Yes")) {
                Intent intent;
                // Picks the target screen from the first six characters of the id. For example, an
                // id starting with "db_med" opens DBViewMedical, and one starting with "db_fad"
                // opens this same screen for another item.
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
                    // Any id matching none of the prefixes also opens DBViewWildlife.
                    intent = new Intent(context, DBViewWildlife.class);
                }
                Bundle b = new Bundle();
                // Uses the same "key_id" extra that onCreate reads, so each detail screen can load
                // the record for this id.
                b.putString("key_id", itemId);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

}
