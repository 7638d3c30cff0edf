/*
 * Shows one record from the Medical table. onCreate reads the row named by the "key_id" extra,
 * copies its columns into the bound views, and hides each section whose source value is empty or
 * "No". Three optional lists are filled by AsyncTasks: crafting recipes, repair items and power
 * items. Each task queries on a background thread, attaches its adapter on the UI thread, and
 * shows its progress view in between. The shared cursor field first holds the record, then each
 * task reassigns it to that task's own query result. Tapping a list cell opens another database
 * screen and passes the tapped id as "key_id".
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
import android.widget.LinearLayout;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import app.ui.database.DatabaseMedicalBinding;
import com.squareup.picasso.Picasso;

public class DBViewMedical extends AppBaseActivity {
    /**
     * Table passed to getRecord; the key_id value selects the row within it.
     */
    String tableName = "Medical";

    DatabaseHelper database;
    CraftDatabaseHelper dataStore;

    /**
     * Shared by onCreate and the three load tasks. onCreate closes the record cursor before
     * starting any task, and after that each task stores its search result here and hands it to
     * its adapter.
     */
    Cursor cursor;

    /**
     * Column values are cached from the record so the listeners and load tasks can use them after
     * the record cursor is closed. imageName is the row's _id, which also names its drawable and
     * is the key for the crafting search.
     */
    String itemId, imageName, name, weight, repair, power, locations, map, craft, notes;

    DatabaseMedicalBinding binding;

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
        binding = DatabaseMedicalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupNavigation(false);

        // Each launcher in this file puts the record id under key_id. getExtras returns null when
        // an intent carries no extras, so this line expects the caller to supply it.
        Bundle extras = getIntent().getExtras();
        itemId = extras.getString("key_id");

        database = new DatabaseHelper(context);
        dataStore = new CraftDatabaseHelper(context);

        // The helper is opened only around the query; the column reads below use the returned
        // cursor.
        database.open();
        cursor = database.getRecord(itemId, tableName, null);
        database.close();

        imageName = DatabaseHelper.getColumnString(cursor, "_id");
        name = DatabaseHelper.getColumnString(cursor, "Name");
        weight = DatabaseHelper.getColumnString(cursor, "Weight");
        repair = DatabaseHelper.getColumnString(cursor, "Repair");
        power = DatabaseHelper.getColumnString(cursor, "Power");
        locations = DatabaseHelper.getColumnString(cursor, "Locations");
        map = DatabaseHelper.getColumnString(cursor, "Map");
        craft = DatabaseHelper.getColumnString(cursor, "Craft");
        notes = DatabaseHelper.getColumnString(cursor, "Notes");

        setTitle(name);

        // Drawable resources are named after the item id; fall back to the placeholder image
        int iconId = getResources().getIdentifier(imageName, "drawable", getPackageName());

        // getIdentifier returns 0 when no drawable has that name, which is the only case that
        // loads the inherited noImageId.
        if(iconId != 0) {
            Picasso.with(context).load(iconId).into(binding.image);
        } else {
            Picasso.with(context).load(noImageId).into(binding.image);
        }

        // Each value passes through Html.fromHtml, so any HTML markup stored in a column renders
        // as styled text instead of raw tags.
        binding.valueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
        binding.valueStackSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "StackSize")));
        binding.valueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
        binding.valueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
        binding.valueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
        binding.valueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));
        binding.valueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Absorbency")));
        binding.classname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));

        // The class name row stays visible only while the show-classname preference is on.
        if(!Prefs.getShowClassname(getApplicationContext()))
            binding.classnameLayout.setVisibility(View.GONE);

        // Wrapping the description in i tags makes fromHtml render the whole text in italics.
        String description = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
        binding.valueDescription.setText(Html.fromHtml(description));
        // Closed only after the last column read, and before the load tasks below start, because
        // those tasks overwrite this field with their own cursors.
        cursor.close();
        binding.valueNotes.setText(Html.fromHtml(notes));

        // Empty notes hide the whole notes section; any other text, even whitespace, keeps it
        // shown.
        if(notes.equalsIgnoreCase("")) {
            binding.notesLayout.setVisibility(View.GONE);
        }

        // The extras section with the map button stays only when Map is not "No" in any case and
        // proInstalled is true. For example, Map "no" hides it even when proInstalled is true.
        if(map.equalsIgnoreCase("No") || !proInstalled) {
            binding.extrasLayout.setVisibility(View.GONE);
        }

        binding.showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this item's id and its Locations text to the map layer selection.
                LayerToggles.applyMapSelection(activity, context, imageName, locations);
            }
        });

        // Parallel to craftingTo: entry i names the column bound to view i, so both arrays must
        // keep the same length, 12, and the same order. _id and each ingredient id appear twice:
        // one copy feeds the cell's layout, which gets a click listener, and the other feeds its
        // image, and the ViewBinder handles both.
        craftingFrom = new String[] {
                "_id", "_id", "ResultName", "ResultNo", "ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo", "ItemTwoId", "ItemTwoId", "ItemTwoName", "ItemTwoNo"
        };

        craftingTo = new int[] {
                R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity, R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity, R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity
        };

        // Only "No", in any case, hides crafting; any other value, including empty, starts the
        // crafting query.
        if(craft.equalsIgnoreCase("No")) {
            binding.craftingLayout.setVisibility(View.GONE);
        } else {
            binding.craftingLayout.setVisibility(View.VISIBLE);
            new CraftingLoadTask().execute();
        }

        // The row's _id drives the image through the ViewBinder, and Name fills the text view.
        repairFrom = new String[] {
                "_id", "Name"
        };

        repairTo = new int[] {
                R.id.ivImage, R.id.tvName
        };

        // Repair and Power hold id lists passed to searchByIds. An empty value skips the query and
        // hides the section.
        if(repair.equalsIgnoreCase("")) {
            binding.repairLayout.setVisibility(View.GONE);
        } else {
            binding.repairLayout.setVisibility(View.VISIBLE);
            new RepairLoadTask().execute();
        }

        // Only ids starting with db_equ open a screen, the equipment view; taps on any other id do
        // nothing.
        binding.repairGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // A cursor-backed grid returns its cursor moved to the tapped row, so _id here
                // belongs to that row.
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

        powerFrom = new String[] {
                "_id", "Name"
        };

        powerTo = new int[] {
                R.id.ivImage, R.id.tvName
        };

        if(power.equalsIgnoreCase("")) {
            binding.powerLayout.setVisibility(View.GONE);
        } else {
            binding.powerLayout.setVisibility(View.VISIBLE);
            new PowerLoadTask().execute();
        }

        // Same rule as the repair grid: only db_equ ids open DBViewEquipment.
        binding.powerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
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

    /**
     * Set in onCreate before CraftingLoadTask starts. The adapter is built on the background
     * thread and attached in onPostExecute.
     */
    String[] craftingFrom;
    int[] craftingTo;
    SimpleCursorAdapter craftingAdapter;

    @SuppressLint("StaticFieldLeak")
    class CraftingLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();

                cursor = database.searchCraftingById(imageName);

                database.close();

                // Flags 0 turn off both auto-requery and the content observer, so the adapter
                // shows the cursor exactly as queried.
                craftingAdapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, craftingFrom, craftingTo, 0);

                craftingAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {
                        // Each row describes a result and two ingredients, each with an id and a
                        // click flag.
                        String itemId = DatabaseHelper.getColumnString(cursor, "_id");
                        String oneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
                        String twoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
                        String resultClickFlag = DatabaseHelper.getColumnString(cursor, "ResultClick");
                        String oneClickFlag = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
                        String twoClickFlag = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");

                        // Fallback icon for a crafting item with no drawable of its own; the
                        // repair and power grids use noImageId instead.
                        int iconId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

                        // Image views load the drawable named by their item id, and layout views
                        // get a listener that opens that item's screen. For example, ItemOneId
                        // "db_med_x" with ItemOneClick "Yes" shows drawable db_med_x, and a tap
                        // opens DBViewMedical for it.
                        if (view.getId() == R.id.ivItemImage) {
                            ImageView imageView = (ImageView) view;

                            int cIconId = getResources().getIdentifier(itemId, "drawable", getPackageName());

                            if(cIconId != 0) {
                                Picasso.with(context).load(cIconId).into(imageView);
                            } else {
                                Picasso.with(context).load(iconId).into(imageView);
                            }

                            return true;
                        } else if (view.getId() == R.id.llItem) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(new ItemClickListener(itemId, resultClickFlag));

                            return true;
                        } else if (view.getId() == R.id.ivItemOneImage) {
                            ImageView imageView = (ImageView) view;

                            int cIconId = getResources().getIdentifier(oneId, "drawable", getPackageName());

                            if(cIconId != 0) {
                                Picasso.with(context).load(cIconId).into(imageView);
                            } else {
                                Picasso.with(context).load(iconId).into(imageView);
                            }

                            return true;
                        } else if (view.getId() == R.id.llItemOne) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(new ItemClickListener(oneId, oneClickFlag));

                            return true;
                        } else if (view.getId() == R.id.ivItemTwoImage) {
                            ImageView imageView = (ImageView) view;

                            int cIconId = getResources().getIdentifier(twoId, "drawable", getPackageName());

                            if(cIconId != 0) {
                                Picasso.with(context).load(cIconId).into(imageView);
                            } else {
                                Picasso.with(context).load(iconId).into(imageView);
                            }

                            return true;
                        } else if (view.getId() == R.id.llItemTwo) {
                            LinearLayout linearLayout = (LinearLayout) view;
                            linearLayout.setOnClickListener(new ItemClickListener(twoId, twoClickFlag));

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
            try {
                binding.craftingProgress.setVisibility(View.GONE);
                binding.craftingList.setAdapter(craftingAdapter);
                binding.craftingList.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background query starts and hidden again in onPostExecute.
            binding.craftingProgress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }
    }

    String[] repairFrom;
    int[] repairTo;

    SimpleCursorAdapter repairAdapter;

    @SuppressLint("StaticFieldLeak")
    class RepairLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();

                // repair is passed to searchByIds unchanged, so its format is whatever that helper
                // expects.
                cursor = database.searchByIds(repair);

                database.close();

                repairAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, repairFrom, repairTo, 0);

                repairAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {
                        // Only the image needs custom binding: its drawable is named by the row's
                        // _id, with noImageId when none exists. Name falls through to the
                        // adapter's own binding.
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
            try {
                binding.repairProgress.setVisibility(View.GONE);
                binding.repairGrid.setAdapter(repairAdapter);
                binding.repairGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            binding.repairProgress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }
    }

    String[] powerFrom;
    int[] powerTo;

    SimpleCursorAdapter powerAdapter;

    @SuppressLint("StaticFieldLeak")
    class PowerLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();

                cursor = database.searchByIds(power);

                database.close();

                powerAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, powerFrom, powerTo, 0);

                powerAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {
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
            try {
                binding.powerProgress.setVisibility(View.GONE);
                binding.powerGrid.setAdapter(powerAdapter);
                binding.powerGrid.setExpanded(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            binding.powerProgress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }
    }

    // Opens the matching database screen for a crafting entry, chosen by its id prefix
    private class ItemClickListener implements View.OnClickListener {
        private final String itemId;
        /**
         * Value of the row's click flag; only "Yes", ignoring case, makes a tap do anything.
         */
        private final String clickable;

        ItemClickListener(String itemId, String clickable) {
            this.itemId = itemId;
            this.clickable = clickable;
        }

        @Override
        public void onClick(View v) {
            if(clickable.equalsIgnoreCase("Yes")) {
                Intent intent;

                // The id prefix picks the screen; for example, an id starting with db_fad opens
                // DBViewFoodAndDrink. An id that matches none of the prefixes also opens
                // DBViewWildlife.
                if(itemId.startsWith("db_amm")) {
                    intent = new Intent(context, DBViewAmmunition.class);
                } else if(itemId.startsWith("db_att")) {
                    intent = new Intent(context, DBViewAttachments.class);
                } else if(itemId.startsWith("db_clo")) {
                    intent = new Intent(context, DBViewClothing.class);
                } else if(itemId.startsWith("db_equ")) {
                    intent = new Intent(context, DBViewEquipment.class);
                } else if(itemId.startsWith("db_fad")) {
                    intent = new Intent(context, DBViewFoodAndDrink.class);
                } else if(itemId.startsWith("db_med")) {
                    intent = new Intent(context, DBViewMedical.class);
                } else if(itemId.startsWith("db_veh")) {
                    intent = new Intent(context, DBViewVehicles.class);
                } else if(itemId.startsWith("db_wea")) {
                    intent = new Intent(context, DBViewWeapons.class);
                } else if(itemId.startsWith("db_wil")) {
                    intent = new Intent(context, DBViewWildlife.class);
                } else {
                    intent = new Intent(context, DBViewWildlife.class);
                }

                // The id travels under key_id, the key that DBViewMedical and DBViewVehicles read
                // back in onCreate.
                Bundle extras = new Bundle();
                extras.putString("key_id", itemId);
                intent.putExtras(extras);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
