/*
 * Shows the detail screen for one weapon record, looked up by the id passed in the launching
 * intent's "key_id" extra. onCreate reads the row's columns into fields, fills the bound views,
 * and hides sections according to the id prefix, the text flags and proInstalled. The attachment,
 * ammo, crafting and repair sections are filled by four AsyncTask subclasses that query the same
 * DatabaseHelper and overwrite the activity's shared cursor field. Tapping a grid or crafting
 * entry opens another DBView activity by putting that entry's id under the same "key_id" key, with
 * slide animations that mirror the ones used on back.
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

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import app.ui.database.DatabaseWeaponsBinding;
import com.squareup.picasso.Picasso;

/**
 * The activity holds no state between launches, so each visit rebuilds everything from the
 * database row named by the intent.
 */
public class DBViewWeapons extends AppBaseActivity {

    /**
     * tableName selects the table passed to getRecord, and the other strings cache the row's
     * columns so listeners and background tasks can still read them after the first cursor is
     * closed.
     */
    String tableName = "Weapons", itemId, rowId, name, repair, locations, map, ammoIds, attachmentIds, craft, soundNormal, soundSilent;
    DatabaseHelper database;
    CraftDatabaseHelper secondaryDb;
    /**
     * Shared by onCreate and by every load task, each of which replaces it with its own query
     * result, so the value depends on which query ran last.
     */
    Cursor cursor;
    DatabaseWeaponsBinding binding;

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first, so one back press never both closes the
        // drawer and leaves the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // The left-in, right-out slide reverses the right-in, left-out slide used when item
            // screens are opened, so going back looks like the opposite motion.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view binding is inflated and set as the content view before setupNavigation runs, so
        // any navigation setup that looks up views finds the inflated layout.
        binding = DatabaseWeaponsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupNavigation(false);

        // The caller must supply extras with a "key_id" string; the click listeners below build
        // their bundles under the same key for the screens they open.
        itemId = this.getIntent().getExtras().getString("key_id");

        database = new DatabaseHelper(context);
        secondaryDb = new CraftDatabaseHelper(context);
        database.open();
        // The record is fetched by itemId from tableName, and the database is closed right after
        // the call while the columns are read from the returned cursor below.
        cursor = database.getRecord(itemId, tableName, null);
        database.close();

        // rowId is read separately from itemId because it is later used as a drawable name, as the
        // crafting lookup key and as the sound id.
        rowId = DatabaseHelper.getColumnString(cursor, "_id");
        name = DatabaseHelper.getColumnString(cursor, "Name");
        repair = DatabaseHelper.getColumnString(cursor, "Repair");
        ammoIds = DatabaseHelper.getColumnString(cursor, "AmmoIds");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        map = DatabaseHelper.getColumnString(cursor, "Map");
        attachmentIds = DatabaseHelper.getColumnString(cursor, "AttachmentIds");
        soundNormal = DatabaseHelper.getColumnString(cursor, "SndNor");
        soundSilent = DatabaseHelper.getColumnString(cursor, "SndSil");
        craft = DatabaseHelper.getColumnString(cursor, "Craft");

        setTitle(name);

        // getIdentifier returns 0 when no drawable with the rowId name exists, which is what
        // selects the noImageId fallback below.
        int weaponResId = this.getResources().getIdentifier(rowId, "drawable", this.getPackageName());

        if (weaponResId != 0) {
            Picasso.with(context).load(weaponResId).into(binding.ivImage);
        } else {
            Picasso.with(context).load(noImageId).into(binding.ivImage);
        }

        // Each value column goes through Html.fromHtml, so the stored text may carry HTML markup
        // such as line breaks or bold, which renders as formatting rather than appearing
        // literally.
        binding.tvValueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));

        binding.tvValueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));

        binding.tvValueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));

        binding.tvValueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));

        binding.tvValueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));

        binding.tvValueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Absorbency")));

        binding.tvValueRounds.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rounds")));

        binding.tvValueFireModes.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "FireModes")));

        binding.tvValueMeleeRange.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "MeleeRange")));

        binding.tvClassname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));
        // The ClassName row is shown only when Prefs.getShowClassname returns true.
        if (!Prefs.getShowClassname(getApplicationContext()))
            binding.llClassname.setVisibility(View.GONE);

        // Wrapping the description in i tags makes Html.fromHtml render the whole text in italics.
        String description = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
        binding.tvValueDescription.setText(Html.fromHtml(description));
        // Every column this screen needs has already been copied into fields or views above, so
        // nothing after this line reads the first cursor.
        cursor.close();

        // The melee prefix is tested first, explosives hide both firearm rows and the melee row,
        // and any other weapon id is treated as a firearm and hides only the melee row.
        if (itemId.startsWith("db_wea_melee")) {
            binding.llTypeFirearmsOne.setVisibility(View.GONE);
            binding.llTypeFirearmsTwo.setVisibility(View.GONE);
        } else if (itemId.startsWith("db_wea_explosives")) {
            binding.llTypeFirearmsOne.setVisibility(View.GONE);
            binding.llTypeFirearmsTwo.setVisibility(View.GONE);
            binding.llTypeMelee.setVisibility(View.GONE);
        } else {
            binding.llTypeMelee.setVisibility(View.GONE);
        }

        // The extras block is hidden only when the map is off (map is "No" or proInstalled is
        // false) and soundNormal is "No"; for example map "Yes" with proInstalled true keeps it
        // regardless of sound, while map "No" with soundNormal "No" hides it.
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            if (soundNormal.equalsIgnoreCase("No")) {
                binding.llExtras.setVisibility(View.GONE);
            }
        }

        // The same condition hides just the map row, so the extras block can remain visible for
        // the sound buttons alone.
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            binding.llShowOnMap.setVisibility(View.GONE);
        }

        binding.ibShowOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row id and the Locations column text, both captured in onCreate, to
                // LayerToggles.applyMapSelection.
                LayerToggles.applyMapSelection(activity, context, rowId, locations);
            }
        });

        // Each sound row stays visible only when its flag is exactly "Yes", ignoring case; any
        // other value, including "No", hides it.
        if (!soundNormal.equalsIgnoreCase("Yes")) {
            binding.llSoundNormal.setVisibility(View.GONE);
        }

        if (!soundSilent.equalsIgnoreCase("Yes")) {
            binding.llSoundSilent.setVisibility(View.GONE);
        }

        binding.ibSoundNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The normal sound button passes the bare rowId to ErrorReporter.report.
                ErrorReporter.report(context, rowId);
            }
        });

        binding.ibSoundSilent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The silent button appends "_silent" to the id, so a row id X is reported as
                // X_silent.
                ErrorReporter.report(context, rowId + "_silent");
            }
        });

        // An empty AttachmentIds column hides the section and starts no task, so the task runs
        // only when there are ids to search.
        if (attachmentIds.equalsIgnoreCase("")) {
            binding.llAttachments.setVisibility(View.GONE);
        } else {
            binding.llAttachments.setVisibility(View.VISIBLE);
            new AttachmentLoadTask().execute();
        }

        binding.gvAttachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                // With a cursor adapter each grid item is the cursor row at that position, and its
                // _id column names the record to open.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String attachmentSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Only ids starting with db_att open DBViewAttachments; taps on any other id do
                // nothing.
                if (attachmentSelected.startsWith("db_att")) {
                    Intent intent = new Intent(getApplicationContext(), DBViewAttachments.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", attachmentSelected);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Ammo uses the same pattern: an empty AmmoIds column hides the section and starts no
        // task.
        if (ammoIds.equalsIgnoreCase("")) {
            binding.llAmmoAndMags.setVisibility(View.GONE);
        } else {
            binding.llAmmoAndMags.setVisibility(View.VISIBLE);
            new AmmoLoadTask().execute();
        }

        binding.gvAmmoAndMags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String ammunitionSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Only ids with the db_amm prefix open the ammunition screen; other entries ignore
                // the tap.
                if (ammunitionSelected.startsWith("db_amm")) {
                    Intent intent = new Intent(getApplicationContext(), DBViewAmmunition.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", ammunitionSelected);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Crafting is keyed off a "No" flag rather than an empty string, so any other Craft value
        // shows the section and starts its query.
        if (craft.equalsIgnoreCase("No")) {
            binding.llCrafting.setVisibility(View.GONE);
        } else {
            binding.llCrafting.setVisibility(View.VISIBLE);
            new CraftingLoadTask().execute();
        }

        // The Repair column holds the id list passed to searchByIds, so an empty value hides the
        // section.
        if (repair.equalsIgnoreCase("")) {
            binding.llRepair.setVisibility(View.GONE);
        } else {
            binding.llRepair.setVisibility(View.VISIBLE);
            new RepairLoadTask().execute();
        }

        binding.gvRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String repairSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Only db_equ ids open DBViewEquipment, so repair entries with any other prefix
                // are not tappable.
                if (repairSelected.startsWith("db_equ")) {
                    Intent intent = new Intent(getApplicationContext(), DBViewEquipment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", repairSelected);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_database, menu);
        MenuItem sbsMenuItem = menu.findItem(R.id.menu_database_sidebyside_weapons);

        // The side-by-side item is only ever made visible here; without proInstalled it keeps
        // whatever visibility the menu resource gives it.
        if (proInstalled) {
            sbsMenuItem.setVisible(true);
        }
        return true;
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread, so the progress bar and the grid adapter are only touched from the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    class AttachmentLoadTask extends AsyncTask<Void, Void, Void> {
        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            // The spinner is shown before the query starts and hidden in onPostExecute whether or
            // not the query succeeded.
            binding.pbAttachments.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                // searchByIds receives the raw AttachmentIds text, and its cursor becomes the
                // adapter's data and also overwrites the activity's shared cursor field.
                cursor = database.searchByIds(attachmentIds);
                database.close();

                // Each column in from binds to the view at the same index in to, so _id goes to
                // the image and Name goes to the name text.
                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                // The binder is given every from/to pair in turn; it handles the image itself and
                // leaves the name to the adapter's default text binding.
                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        // The _id column doubles as a drawable name, so an id with no matching
                        // drawable gets 0 from getIdentifier and shows noImageId.
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getColumnString(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(image);
                            } else {
                                Picasso.with(context).load(noImageId).into(image);
                            }
                            return true;
                        }
                        // Returning false tells SimpleCursorAdapter to bind this view itself,
                        // which is how tvName receives the Name text.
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
            // If doInBackground failed before creating the adapter, the adapter is still null when
            // it is handed to the grid here.
            try {
                binding.pbAttachments.setVisibility(View.GONE);
                binding.gvAttachments.setAdapter(adapter);
                binding.gvAttachments.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the attachment task, but it searches AmmoIds and fills the ammo grid and its
     * progress bar.
     */
    @SuppressLint("StaticFieldLeak")
    class AmmoLoadTask extends AsyncTask<Void, Void, Void> {
        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.pbAmmoAndMags.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                // The ammo ids are looked up with the same searchByIds call used for attachments
                // and repair.
                cursor = database.searchByIds(ammoIds);
                database.close();

                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getColumnString(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(image);
                            } else {
                                Picasso.with(context).load(noImageId).into(image);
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
                binding.pbAmmoAndMags.setVisibility(View.GONE);
                binding.gvAmmoAndMags.setAdapter(adapter);
                binding.gvAmmoAndMags.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the crafting recipes that produce this weapon into a list whose rows show a result and
     * two ingredients.
     */
    @SuppressLint("StaticFieldLeak")
    class CraftingLoadTask extends AsyncTask<Void, Void, Void> {
        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.pbCrafting.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                // Crafting rows are found by rowId, the record's own _id, not by a list of ids
                // stored in a column.
                cursor = database.searchCraftingById(rowId);
                database.close();

                // The twelve from columns pair one-to-one with the twelve to views; _id, ItemOneId
                // and ItemTwoId each appear twice because one copy drives the click row and the
                // other the image.
                String[] from = new String[]{"_id", "_id", "ResultName", "ResultNo", "ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo", "ItemTwoId", "ItemTwoId", "ItemTwoName", "ItemTwoNo"};
                int[] to = new int[]{R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity, R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity, R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity};

                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, from, to, 0);

                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        // All six ids and click flags are read on every call, whichever view is
                        // being bound, because each branch needs the current row's values.
                        String resultId = DatabaseHelper.getColumnString(cursor, "_id");
                        String itemOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String itemTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
                        String resultClick = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String itemOneClick = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String itemTwoClick = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // Crafting images fall back to a drawable looked up by name as
                        // ic_clear_white_24dp, not to the noImageId used by the grids.
                        int noImageResId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

                        // Each branch matches one target view id, binds it and returns true, so at
                        // most one branch runs per call.
                        if (view.getId() == R.id.ivItemImage) {
                            ImageView image = (ImageView) view;
                            int resultResId = getResources().getIdentifier(resultId, "drawable", getPackageName());

                            if (resultResId != 0) {
                                Picasso.with(context).load(resultResId).into(image);
                            } else {
                                Picasso.with(context).load(noImageResId).into(image);
                            }
                            return true;
                        }

                        // The whole result row is made tappable through OpenItemClickListener,
                        // which decides at tap time from the ResultClick flag whether anything
                        // opens.
                        if (view.getId() == R.id.llItem) {
                            LinearLayout resultLayout = (LinearLayout) view;
                            resultLayout.setOnClickListener(new OpenItemClickListener(resultId, resultClick));
                            return true;
                        }

                        if (view.getId() == R.id.ivItemOneImage) {
                            ImageView image = (ImageView) view;
                            int itemOneResId = getResources().getIdentifier(itemOneId, "drawable", getPackageName());

                            if (itemOneResId != 0) {
                                Picasso.with(context).load(itemOneResId).into(image);
                            } else {
                                Picasso.with(context).load(noImageResId).into(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItemOne) {
                            LinearLayout itemOneLayout = (LinearLayout) view;
                            itemOneLayout.setOnClickListener(new OpenItemClickListener(itemOneId, itemOneClick));
                            return true;
                        }

                        if (view.getId() == R.id.ivItemTwoImage) {
                            ImageView image = (ImageView) view;
                            int itemTwoResId = getResources().getIdentifier(itemTwoId, "drawable", getPackageName());

                            if (itemTwoResId != 0) {
                                Picasso.with(context).load(itemTwoResId).into(image);
                            } else {
                                Picasso.with(context).load(noImageResId).into(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItemTwo) {
                            LinearLayout itemTwoLayout = (LinearLayout) view;
                            itemTwoLayout.setOnClickListener(new OpenItemClickListener(itemTwoId, itemTwoClick));
                            return true;
                        }
                        // The name and quantity views match no branch, so false lets the adapter
                        // bind them as text.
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
                binding.pbCrafting.setVisibility(View.GONE);
                binding.lvCrafting.setAdapter(adapter);
                binding.lvCrafting.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the attachment task, but the ids come from the Repair column and fill the
     * repair grid.
     */
    @SuppressLint("StaticFieldLeak")
    class RepairLoadTask extends AsyncTask<Void, Void, Void> {
        SimpleCursorAdapter adapter;

        @Override
        protected void onPreExecute() {
            binding.pbRepair.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                // The Repair column text is passed unchanged to searchByIds, as the attachment and
                // ammo tasks do with their id columns.
                cursor = database.searchByIds(repair);
                database.close();

                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getColumnString(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                Picasso.with(context).load(resId).into(image);
                            } else {
                                Picasso.with(context).load(noImageId).into(image);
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
                binding.pbRepair.setVisibility(View.GONE);
                binding.gvRepair.setAdapter(adapter);
                binding.gvRepair.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Opens the database view matching the item's id prefix when its click flag is "Yes".
    private class OpenItemClickListener implements View.OnClickListener {
        /**
         * The id and flag are captured when the row is bound, so each listener keeps the values of
         * its own crafting row even though the adapter reuses views.
         */
        private final String itemId, allowed;

        OpenItemClickListener(String itemId, String allowed) {
            this.itemId = itemId;
            this.allowed = allowed;
        }

        @Override
        public void onClick(View view) {
            // The flag comparison ignores case; any value other than "Yes" makes the tap do
            // nothing.
            if (allowed.equalsIgnoreCase("Yes")) {
                Intent intent;

                // The prefix picks which screen opens; for example an id beginning db_equ opens
                // DBViewEquipment and one beginning db_wea opens another instance of this screen.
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
                    // An id that matches none of the prefixes also opens DBViewWildlife, the same
                    // screen as the db_wil prefix.
                    intent = new Intent(context, DBViewWildlife.class);
                }

                // The id is passed under "key_id", the key every opened screen reads in onCreate,
                // as this screen does.
                Bundle bundle = new Bundle();
                bundle.putString("key_id", itemId);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
