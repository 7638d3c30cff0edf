/*
 * Shows the detail screen for one record of the Attachments table, whose id arrives as the
 * "key_id" intent extra. onCreate reads the record once, copies its columns into fields, fills the
 * header, images and HTML-rendered text, and uses flag columns to hide or show each section. For a
 * crafting flag other than "No" or a non-empty repair, power or weapon id list, it starts an
 * AsyncTask loader. Each loader queries through the shared dbHelper in the background, builds a
 * cursor adapter whose binder loads drawables named after each row's _id with Picasso, and
 * attaches the adapter on the UI thread. Grid clicks and ItemOpenListener open other detail
 * screens, passing the chosen row id under the same "key_id" key.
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

import app.ui.database.DatabaseAttachmentsBinding;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

public class DBViewAttachments extends AppBaseActivity {

    /**
     * Set in onCreate before any other view access; the loaders' onPreExecute and onPostExecute
     * also reach their progress views and grids through it.
     */
    DatabaseAttachmentsBinding binding;
    /**
     * Shared by onCreate and every loader; each user opens it just before its query and closes it
     * right after.
     */
    DatabaseHelper dbHelper;
    CraftDatabaseHelper queryHelper;
    /**
     * Holds the attachment record in onCreate; each loader later reassigns it to its own query
     * result before passing that result to its adapter.
     */
    Cursor cursor;
    String attachmentId;

    // view database item
    String tableName = "Attachments";
    /**
     * itemId is the record's _id and serves both as a drawable resource name and as the key for
     * the crafting search.
     */
    String itemId, itemName, locations;
    /**
     * The sight view, map and craft values are compared case-insensitively with "No", while the
     * repair, power and weapon id lists are compared with the empty string and passed unchanged to
     * searchByIds.
     */
    String repairIds, sightViewFlag, mapFlag, craftIds, weaponIds, powerIds;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; otherwise the screen closes with a slide that
        // mirrors the right-to-left slide used when opening detail screens from here.
        if (isDrawerOpen()) closeDrawer();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DatabaseAttachmentsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupNavigation(false);

        // get the text id
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "key_id" string extra; every opener in this file puts
        // the record id under that key.
        attachmentId = extras.getString("key_id");

        // get the item data
        dbHelper = new DatabaseHelper(context);
        queryHelper = new CraftDatabaseHelper(context);
        dbHelper.open();
        // Every column read below comes from this single cursor until it is closed after the
        // description is read.
        cursor = dbHelper.getRecord(attachmentId, tableName, null);
        dbHelper.close();

        // set the variables for the text
        itemId = DatabaseHelper.getColumnString(cursor, "_id");
        itemName = DatabaseHelper.getColumnString(cursor, "Name");
        repairIds = DatabaseHelper.getColumnString(cursor, "Repair");
        powerIds = DatabaseHelper.getColumnString(cursor, "Power");
        weaponIds = DatabaseHelper.getColumnString(cursor, "WeaponIds");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        mapFlag = DatabaseHelper.getColumnString(cursor, "Map");
        sightViewFlag = DatabaseHelper.getColumnString(cursor, "SightView");
        craftIds = DatabaseHelper.getColumnString(cursor, "Craft");

        // set the title in the header
        setTitle(itemName);

        // set the image view
        int imageId = getResources().getIdentifier(itemId, "drawable", getPackageName());
        if (imageId != 0) {
            Picasso.with(context)
                    .load(imageId)
                    .into(binding.image);
        } else {
            Picasso.with(context)
                    .load(noImageId)
                    .into(binding.image);
        }

        // Each value passes through Html.fromHtml, so markup stored in the column, such as <b>
        // tags, shows as styled text instead of literal tags.
        binding.valueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
        binding.valueMagnification.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Magnification")));
        binding.valueZeroing.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Zeroing")));
        binding.valueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.valueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
        binding.valueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));
        binding.valueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
        binding.valueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
        binding.classNameText.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
        // The class name is filled in above but only shown when the class-name preference is on.
        // Otherwise the whole container is removed from the layout.
        if (!Prefs.getShowClassname(getApplicationContext())) {
            binding.classNameContainer.setVisibility(View.GONE);
        }

        // Wrapping the description in <i> makes the whole text italic, while markup inside the
        // stored value still applies.
        String htmlDescription = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
        binding.valueDescription.setText(Html.fromHtml(htmlDescription));
        // All columns have been read by now, and the later sections use only the copied fields.
        cursor.close();

        // check for sight view container
        if (sightViewFlag.equalsIgnoreCase("No")) binding.sightViewContainer.setVisibility(View.GONE);
        else {
            int sightDrawable = getResources().getIdentifier(itemId + "_sightview", "drawable", getPackageName());
            if (sightDrawable != 0) {
                Picasso.with(context)
                        .load(sightDrawable)
                        .into(binding.sightView);
            } else {
                Picasso.with(context)
                        .load(noImageId)
                        .into(binding.sightView);
            }
        }

        // map may not be available
        if (mapFlag.equalsIgnoreCase("No") || !proInstalled) binding.extrasContainer.setVisibility(View.GONE);

        // setup the "show on map" button
        binding.showOnMapButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayerToggles.applyMapSelection(activity, context, itemId, locations);
                }
            }
        );

        // hide the things this can be crafted in if this isn't one
        if (craftIds.equalsIgnoreCase("No")) {
            binding.craftingContainer.setVisibility(View.GONE);
        } else {
            binding.craftingContainer.setVisibility(View.VISIBLE);
            new CraftingLoader().execute();
        }

        // need to determine if we need to show anything in the repair with this
        if (repairIds.equalsIgnoreCase("")) binding.repairContainer.setVisibility(View.GONE);
        else {
            binding.repairContainer.setVisibility(View.VISIBLE);
            new RepairItemsLoader().execute();
        }

        // repair item click handler
        binding.repairGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // getItemAtPosition on a cursor-backed grid returns the adapter's cursor,
                        // already moved to the clicked row; this local variable shadows the
                        // activity's cursor field.
                        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                        String currentId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        // Only rows whose id starts with "db_equ" open the equipment screen; taps
                        // on rows with any other prefix do nothing.
                        if (currentId.startsWith("db_equ")) {
                            Intent myIntent = new Intent(getApplicationContext(), DBViewEquipment.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putString("key_id", currentId);
                            myIntent.putExtras(myBundle);
                            startActivity(myIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
        );

        // need to determine if we need to show anything in the power with this
        if (powerIds.equalsIgnoreCase("")) binding.powerContainer.setVisibility(View.GONE);
        else {
            binding.powerContainer.setVisibility(View.VISIBLE);
            new PowerItemsLoader().execute();
        }

        // power item click handler
        binding.powerGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                        String currentId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        if (currentId.startsWith("db_equ")) {
                            Intent myIntent = new Intent(getApplicationContext(), DBViewEquipment.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putString("key_id", currentId);
                            myIntent.putExtras(myBundle);
                            startActivity(myIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
        );

        // need to determine if we need to show weapons with this
        if (weaponIds.equalsIgnoreCase("")) binding.weaponsContainer.setVisibility(View.GONE);
        else {
            binding.weaponsContainer.setVisibility(View.VISIBLE);
            new WeaponIdsLoader().execute();
        }

        // weapon item click handler
        binding.weaponsGrid.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    String currentId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    // Only "db_wea" ids open the weapons screen here; other ids in the list are
                    // shown but are not clickable targets.
                    if (currentId.startsWith("db_wea")) {
                        Intent myIntent = new Intent(getApplicationContext(), DBViewWeapons.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putString("key_id", currentId);
                        myIntent.putExtras(myBundle);
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_database, menu);

        // The item is made visible only when proInstalled is true; otherwise it keeps whatever
        // visibility the menu resource gives it.
        MenuItem item = menu.findItem(R.id.menu_database_sidebyside_attachments);
        if (proInstalled) item.setVisible(true);

        // Returning true tells Android to display the menu.
        return true;

    }

    ////////////////////////////////////////
    // for the database
    ////////////////////////////////////////

    private class ItemOpenListener implements View.OnClickListener {

        /**
         * The value of the row's click column, such as ResultClick or ItemOneClick; it decides
         * whether a tap does anything.
         */
        private final String actionFlag;
        private final String itemId;

        /**
         * Created per bind by the crafting binder, pairing a row id with that id's click flag.
         */
        ItemOpenListener(String entityId, String entityAction) {
            itemId = entityId;
            actionFlag = entityAction;
        }

        @Override
        public void onClick(View v) {

            // Only "Yes", in any case, opens a screen; any other flag, including an empty one,
            // leaves the tap with no effect.
            if (actionFlag.equalsIgnoreCase("Yes")) {
                Intent i;
                // The id prefix picks the target screen; for example, "db_med_bandage" matches
                // "db_med" and opens DBViewMedical, and "db_att" reopens this class for another
                // attachment. An id with none of the listed prefixes reaches the final else, which
                // opens the same screen as "db_wil".
                if (itemId.startsWith("db_amm")) i = new Intent(context, DBViewAmmunition.class);
                else if (itemId.startsWith("db_att")) i = new Intent(context, DBViewAttachments.class);
                else if (itemId.startsWith("db_clo")) i = new Intent(context, DBViewClothing.class);
                else if (itemId.startsWith("db_equ")) i = new Intent(context, DBViewEquipment.class);
                else if (itemId.startsWith("db_fad")) i = new Intent(context, DBViewFoodAndDrink.class);
                else if (itemId.startsWith("db_med")) i = new Intent(context, DBViewMedical.class);
                else if (itemId.startsWith("db_veh")) i = new Intent(context, DBViewVehicles.class);
                else if (itemId.startsWith("db_wea")) i = new Intent(context, DBViewWeapons.class);
                else if (itemId.startsWith("db_wil")) i = new Intent(context, DBViewWildlife.class);
                else i = new Intent(context, DBViewWildlife.class);

                Bundle mBundle = new Bundle();
                // Uses the same "key_id" extra that this activity reads in onCreate.
                mBundle.putString("key_id", itemId);
                i.putExtras(mBundle);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }

    }

    /**
     * The lint warning is suppressed because the inner task holds an implicit reference to the
     * activity. onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a
     * worker thread.
     */
    @SuppressLint("StaticFieldLeak")
    class CraftingLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Built in doInBackground and read in onPostExecute; if an exception occurs before it is
         * assigned, it stays null and the list receives a null adapter.
         */
        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.craftingProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // get the results
                dbHelper.open();
                // The crafting search is keyed by this attachment's own id.
                cursor = dbHelper.searchCraftingById(itemId);
                dbHelper.close();

                // The two arrays pair up by index, 12 entries each, forming three groups of
                // container, image, name and quantity. Each id column is listed twice so that both
                // the clickable container and the image view get a setViewValue call for it.
                String[] columnsFrom = new String[] {"_id", "_id", "ResultName", "ResultNo","ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo", "ItemTwoId", "ItemTwoId", "ItemTwoName", "ItemTwoNo"};
                int[] columnsTo = new int[] {R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity, R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity, R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity};
                // Flags 0 passes no adapter flags.
                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, columnsFrom, columnsTo, 0);
                // Returning true means the binder has filled the view itself; returning false lets
                // the adapter's default binding set the name and quantity text.
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                        // get the values
                        String resultId = DatabaseHelper.getColumnString(cursor, "_id");
                        String resultOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String resultTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
                        String resultClick = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String resultOneClick = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String resultTwoClick = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // extract the fallback image
                        int imageNo = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

                        // handle the main item
                        // check the result for an image, if there isn't one, load a white X
                        if (view.getId() == R.id.ivItemImage) {

                            ImageView image = (ImageView)view;

                            // get the image and set it
                            int imageId = getResources().getIdentifier(resultId, "drawable", getPackageName());
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(imageNo)
                                        .into(image);
                            }

                            return true;

                        }

                        // make the result clickable
                        if (view.getId() == R.id.llItem) {
                            LinearLayout item = (LinearLayout)view;
                            item.setOnClickListener(new ItemOpenListener(resultId, resultClick));
                            return true;
                        }

                        // check the first item for an image, if there isn't one, load a white X
                        if (view.getId() == R.id.ivItemOneImage) {

                            ImageView image = (ImageView)view;

                            // get the image and set it
                            int imageId = getResources().getIdentifier(resultOneId, "drawable", getPackageName());
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(imageNo)
                                        .into(image);
                            }

                            return true;

                        }

                        // make the result clickable
                        if (view.getId() == R.id.llItemOne) {
                            LinearLayout item = (LinearLayout)view;
                            item.setOnClickListener(new ItemOpenListener(resultOneId, resultOneClick));
                            return true;
                        }

                        // check the second item for an image, if there isn't one, load a white X
                        if (view.getId() == R.id.ivItemTwoImage) {

                            ImageView image = (ImageView)view;

                            // get the image and set it
                            int imageId = getResources().getIdentifier(resultTwoId, "drawable", getPackageName());
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(imageNo)
                                        .into(image);
                            }

                            return true;

                        }

                        // make the result clickable
                        if (view.getId() == R.id.llItemTwo) {
                            LinearLayout item = (LinearLayout)view;
                            item.setOnClickListener(new ItemOpenListener(resultTwoId, resultTwoClick));
                            return true;
                        }

                        // Name and quantity views, and any unmapped case, fall through to the
                        // adapter's default text binding.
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
                // Hides the spinner first so that it disappears even if attaching the adapter
                // throws; setExpanded is called on the binding's custom list type after the
                // adapter is set.
                binding.craftingProgress.setVisibility(View.GONE);
                binding.craftingList.setAdapter(adapter);
                binding.craftingList.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same three-stage pattern as CraftingLoader, but it lists the items named in the Repair
     * column instead of crafting recipes.
     */
    @SuppressLint("StaticFieldLeak")
    class RepairItemsLoader extends AsyncTask<Void, Void, Void> {

        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.repairProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // get the results
                dbHelper.open();
                // The raw Repair string is passed whole; splitting or parsing the id list is left
                // to searchByIds.
                cursor = dbHelper.searchByIds(repairIds);
                dbHelper.close();

                // Only two mappings: the _id column goes to the image, which the binder handles,
                // and Name goes to the text view, which the default binding fills.
                String[] columnsFrom = new String[] {"_id", "Name"};
                int[] columnsTo = new int[] {R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, columnsFrom, columnsTo, 0);
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                        if (view.getId() == R.id.ivImage) {

                            ImageView image = (ImageView)view;

                            // The binder reads _id by name rather than using columnIndex, so it
                            // works no matter which mapped column triggered the call.
                            String imageName = DatabaseHelper.getColumnString(cursor, "_id");
                            int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());

                            // get the image and set it
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(noImageId)
                                        .into(image);
                            }

                            return true;

                        }

                        // Returning false for tvName lets the adapter render the Name text.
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
                // Runs on the UI thread after doInBackground returns, the only place where the
                // grid may be given its adapter.
                binding.repairProgress.setVisibility(View.GONE);
                binding.repairGrid.setAdapter(adapter);
                binding.repairGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Identical to RepairItemsLoader except that it reads the Power id list and fills the power
     * grid and spinner.
     */
    @SuppressLint("StaticFieldLeak")
    class PowerItemsLoader extends AsyncTask<Void, Void, Void> {

        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.powerProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // get the results
                dbHelper.open();
                // The raw Power string goes to the same id-list search used for repair items.
                cursor = dbHelper.searchByIds(powerIds);
                dbHelper.close();

                String[] columnsFrom = new String[] {"_id", "Name"};
                int[] columnsTo = new int[] {R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, columnsFrom, columnsTo, 0);
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                        // Only the image view is bound here; the name view falls through to the
                        // default binding below.
                        if (view.getId() == R.id.ivImage) {

                            ImageView image = (ImageView)view;

                            String imageName = DatabaseHelper.getColumnString(cursor, "_id");
                            int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());

                            // get the image and set it
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(noImageId)
                                        .into(image);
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
                // The spinner is hidden before the adapter is attached, so a failing setAdapter
                // still leaves the progress view gone.
                binding.powerProgress.setVisibility(View.GONE);
                binding.powerGrid.setAdapter(adapter);
                binding.powerGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the weapons grid from the WeaponIds column using the same query, layout and binder
     * pattern as the repair and power loaders.
     */
    @SuppressLint("StaticFieldLeak")
    class WeaponIdsLoader extends AsyncTask<Void, Void, Void> {

        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.weaponsProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // get the results
                dbHelper.open();
                // The query receives the raw WeaponIds string; the resulting cursor feeds the
                // adapter built next.
                cursor = dbHelper.searchByIds(weaponIds);
                dbHelper.close();

                String[] columnsFrom = new String[] {"_id", "Name"};
                int[] columnsTo = new int[] {R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, columnsFrom, columnsTo, 0);
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                        if (view.getId() == R.id.ivImage) {

                            ImageView image = (ImageView)view;

                            String imageName = DatabaseHelper.getColumnString(cursor, "_id");
                            // The row id doubles as a drawable name, so a weapon without a
                            // matching drawable shows noImageId.
                            int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());

                            // get the image and set it
                            if (imageId != 0) {
                                Picasso.with(context)
                                        .load(imageId)
                                        .into(image);
                            } else {
                                // set the default image
                                Picasso.with(context)
                                        .load(noImageId)
                                        .into(image);
                            }

                            return true;

                        }

                        // The name view is left to the adapter's default binding.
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
                // Runs on the UI thread; clicks on this grid are handled by the listener set in
                // onCreate, which opens only "db_wea" rows.
                binding.weaponsProgress.setVisibility(View.GONE);
                binding.weaponsGrid.setAdapter(adapter);
                binding.weaponsGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
