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

import k3.AppBaseActivity;
import k3.CraftDatabaseHelper;
import k3.DatabaseHelper;
import l0.d_2;
import app.ui.database.DatabaseWeaponsBinding;
import w2.t_2;

/**
 * Detail screen for one row of the "Weapons" table, chosen by the "key_id" extra. Sections are
 * hidden or filled from that row's columns, and the attachment, ammo, crafting and repair lists
 * load in background tasks.
 */
public class DBViewWeapons extends AppBaseActivity {

    /**
     * All of these except tableName and itemId are read once from the single row in onCreate. The
     * row id also names the weapon's drawable, and the ErrorReporter calls use it as their key.
     */
    String tableName = "Weapons", itemId, rowId, name, repair, locations, map, ammoIds, attachmentIds, craft, soundNormal, soundSilent;
    DatabaseHelper database;
    CraftDatabaseHelper secondaryDb;
    /**
     * One field is shared by onCreate and every load task, and each task overwrites it with its
     * own query result. After the tasks start, it no longer holds the weapon row.
     */
    Cursor cursor;
    DatabaseWeaponsBinding binding;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, so the activity is left only when no drawer is
        // showing.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // Reverses the slide_in_right/slide_out_left transition used when a detail screen is
            // opened.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DatabaseWeaponsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupNavigation(false);

        // Throws if the activity was started without extras. Every caller shown here passes the id
        // under "key_id".
        itemId = this.getIntent().getExtras().getString("key_id");

        database = new DatabaseHelper(context);
        secondaryDb = new CraftDatabaseHelper(context);
        database.open();
        // The helper is closed right after the query, and the cursor is read afterwards. Each load
        // task repeats this open/query/close pattern on the same helper.
        cursor = database.query(itemId, tableName, null);
        database.close();

        // The "_id" value does three jobs: drawable name, map key and sound key.
        rowId = DatabaseHelper.getValue(cursor, "_id");
        name = DatabaseHelper.getValue(cursor, "Name");
        repair = DatabaseHelper.getValue(cursor, "Repair");
        ammoIds = DatabaseHelper.getValue(cursor, "AmmoIds");
        locations = DatabaseHelper.getValue(cursor, "Locations");
        map = DatabaseHelper.getValue(cursor, "Map");
        attachmentIds = DatabaseHelper.getValue(cursor, "AttachmentIds");
        soundNormal = DatabaseHelper.getValue(cursor, "SndNor");
        soundSilent = DatabaseHelper.getValue(cursor, "SndSil");
        craft = DatabaseHelper.getValue(cursor, "Craft");

        setTitle(name);

        // getIdentifier returns 0 when no drawable has that name, which selects the noImageId
        // placeholder below.
        int weaponResId = this.getResources().getIdentifier(rowId, "drawable", this.getPackageName());

        if (weaponResId != 0) {
            t_2.p(context).i(weaponResId).d(binding.image);
        } else {
            t_2.p(context).i(noImageId).d(binding.image);
        }

        binding.valueWeight.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Weight")));

        binding.valueRarity.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Rarity")));

        // This reads "Locations" again rather than reusing the locations field. Both show the same
        // column.
        binding.valueLocations.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Locations")));

        binding.valueVariants.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Variants")));

        binding.valueSize.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Size")));

        binding.valueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Absorbency")));

        binding.valueRounds.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "Rounds")));

        binding.valueFireModes.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "FireModes")));

        binding.valueMeleeRange.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "MeleeRange")));

        binding.classnameText.setText(Html.fromHtml(DatabaseHelper.getValue(cursor, "ClassName")));
        // The ClassName row is shown only when Prefs.isEnabled returns true.
        if (!Prefs.isEnabled(getApplicationContext()))
            binding.classnameLayout.setVisibility(View.GONE);

        // The description is wrapped in <i> so that Html.fromHtml renders it in italics.
        String description = "<i>" + DatabaseHelper.getValue(cursor, "Description") + "</i>";
        binding.valueDescription.setText(Html.fromHtml(description));

        // The id prefix picks the visible stat groups. Melee ids keep only the melee group,
        // explosives hide both firearm groups and melee, and any other id counts as a firearm and
        // hides melee.
        if (itemId.startsWith("db_wea_melee")) {
            binding.typeFirearmsOneLayout.setVisibility(View.GONE);
            binding.typeFirearmsTwoLayout.setVisibility(View.GONE);
        } else if (itemId.startsWith("db_wea_explosives")) {
            binding.typeFirearmsOneLayout.setVisibility(View.GONE);
            binding.typeFirearmsTwoLayout.setVisibility(View.GONE);
            binding.typeMeleeLayout.setVisibility(View.GONE);
        } else {
            binding.typeMeleeLayout.setVisibility(View.GONE);
        }

        // The extras section is hidden only when there is no map button (Map is "No" or pro is not
        // installed) and there is no normal sound. A silent sound alone does not keep the section
        // visible.
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            if (soundNormal.equalsIgnoreCase("No")) {
                binding.extrasLayout.setVisibility(View.GONE);
            }
        }

        // This uses the same condition as above, so the map button is visible only with pro
        // installed and Map other than "No".
        if (map.equalsIgnoreCase("No") || !proInstalled) {
            binding.showOnMapLayout.setVisibility(View.GONE);
        }

        binding.showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayerToggles.applyMapSelection(activity, context, rowId, locations);
            }
        });

        // A sound button is shown only for an exact case-insensitive "Yes". Any other value,
        // including an empty one, hides it.
        if (!soundNormal.equalsIgnoreCase("Yes")) {
            binding.soundNormalLayout.setVisibility(View.GONE);
        }

        if (!soundSilent.equalsIgnoreCase("Yes")) {
            binding.soundSilentLayout.setVisibility(View.GONE);
        }

        binding.soundNormalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorReporter.report(context, rowId);
            }
        });

        binding.soundSilentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The silent variant's key is the row id plus "_silent".
                ErrorReporter.report(context, rowId + "_silent");
            }
        });

        // An empty id list hides the section and skips the background query entirely.
        if (attachmentIds.equalsIgnoreCase("")) {
            binding.attachmentsLayout.setVisibility(View.GONE);
        } else {
            binding.attachmentsLayout.setVisibility(View.VISIBLE);
            new AttachmentLoadTask().execute();
        }

        // The listener is attached even when the grid stays hidden. It does nothing until a task
        // sets an adapter.
        binding.attachmentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String attachmentSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Only rows whose id starts with "db_att" open an attachment screen. Other rows
                // ignore the tap.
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

        if (ammoIds.equalsIgnoreCase("")) {
            binding.ammoAndMagsLayout.setVisibility(View.GONE);
        } else {
            binding.ammoAndMagsLayout.setVisibility(View.VISIBLE);
            new AmmoLoadTask().execute();
        }

        binding.ammoAndMagsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String ammunitionSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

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

        // Crafting is driven by the "Craft" flag rather than an id list. Any value except "No",
        // including an empty one, starts the query.
        if (craft.equalsIgnoreCase("No")) {
            binding.craftingLayout.setVisibility(View.GONE);
        } else {
            binding.craftingLayout.setVisibility(View.VISIBLE);
            new CraftingLoadTask().execute();
        }

        // The "Repair" column holds an id list, and it is queried the same way as the attachment
        // and ammo lists.
        if (repair.equalsIgnoreCase("")) {
            binding.repairLayout.setVisibility(View.GONE);
        } else {
            binding.repairLayout.setVisibility(View.VISIBLE);
            new RepairLoadTask().execute();
        }

        binding.repairGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String repairSelected = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Repair items open only when their id has the "db_equ" prefix.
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

        // The side-by-side entry is made visible only when pro is installed. Otherwise it keeps
        // whatever visibility the menu resource gives it.
        if (proInstalled) {
            sbsMenuItem.setVisible(true);
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    class AttachmentLoadTask extends AsyncTask<Void, Void, Void> {
        d_2 adapter;

        @Override
        protected void onPreExecute() {
            binding.attachmentsProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                // This replaces the shared cursor field, so the value of cursor now depends on
                // which task finished last.
                cursor = database.queryByIds(attachmentIds);
                database.close();

                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                // The first column pair maps "_id" to the image view, and the binder below
                // replaces the default binding for that view.
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                adapter.n(new d_2.b_2() {
                    @Override
                    public boolean a(View view, Cursor cursor, int columnIndex) {
                        // Returning true marks the view as handled. The name view returns false
                        // and falls through to the adapter's default text binding.
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getValue(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                t_2.p(context).i(resId).d(image);
                            } else {
                                t_2.p(context).i(noImageId).d(image);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.attachmentsProgress.setVisibility(View.GONE);
                binding.attachmentsGrid.setAdapter(adapter);
                // The grid is expanded so it shows every row inside the scrolling screen.
                binding.attachmentsGrid.setExpanded(true);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class AmmoLoadTask extends AsyncTask<Void, Void, Void> {
        d_2 adapter;

        @Override
        protected void onPreExecute() {
            binding.ammoAndMagsProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                cursor = database.queryByIds(ammoIds);
                database.close();

                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                adapter.n(new d_2.b_2() {
                    @Override
                    public boolean a(View view, Cursor cursor, int columnIndex) {
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getValue(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                t_2.p(context).i(resId).d(image);
                            } else {
                                t_2.p(context).i(noImageId).d(image);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.ammoAndMagsProgress.setVisibility(View.GONE);
                binding.ammoAndMagsGrid.setAdapter(adapter);
                binding.ammoAndMagsGrid.setExpanded(true);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class CraftingLoadTask extends AsyncTask<Void, Void, Void> {
        d_2 adapter;

        @Override
        protected void onPreExecute() {
            binding.craftingProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                cursor = database.queryCrafting(rowId);
                database.close();

                // The from and to arrays are paired by position, so their order must match. Each
                // id column appears twice because one value feeds both the clickable layout and
                // its image.
                String[] from = new String[]{"_id", "_id", "ResultName", "ResultNo", "ItemOneId", "ItemOneId", "ItemOneName", "ItemOneNo", "ItemTwoId", "ItemTwoId", "ItemTwoName", "ItemTwoNo"};
                int[] to = new int[]{R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity, R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity, R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity};

                adapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, from, to, 0);

                adapter.n(new d_2.b_2() {
                    @Override
                    public boolean a(View view, Cursor cursor, int columnIndex) {
                        // All six values are read for every bound view, because each branch needs
                        // only its own pair.
                        String resultId = DatabaseHelper.getValue(cursor, "_id");
                        String itemOneId = DatabaseHelper.getValue(cursor, "ItemOneId");
                        String itemTwoId = DatabaseHelper.getValue(cursor, "ItemTwoId");
                        String resultClick = DatabaseHelper.getValue(cursor, "ResultClick");
                        String itemOneClick = DatabaseHelper.getValue(cursor, "ItemOneClick");
                        String itemTwoClick = DatabaseHelper.getValue(cursor, "ItemTwoClick");

                        // The crafting list uses its own placeholder drawable, not noImageId.
                        int noImageResId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

                        if (view.getId() == R.id.ivItemImage) {
                            ImageView image = (ImageView) view;
                            int resultResId = getResources().getIdentifier(resultId, "drawable", getPackageName());

                            if (resultResId != 0) {
                                t_2.p(context).i(resultResId).d(image);
                            } else {
                                t_2.p(context).i(noImageResId).d(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItem) {
                            LinearLayout resultLayout = (LinearLayout) view;
                            // A fresh listener is set on every bind, so recycled rows always point
                            // at the current row's item.
                            resultLayout.setOnClickListener(new OpenItemClickListener(resultId, resultClick));
                            return true;
                        }

                        if (view.getId() == R.id.ivItemOneImage) {
                            ImageView image = (ImageView) view;
                            int itemOneResId = getResources().getIdentifier(itemOneId, "drawable", getPackageName());

                            if (itemOneResId != 0) {
                                t_2.p(context).i(itemOneResId).d(image);
                            } else {
                                t_2.p(context).i(noImageResId).d(image);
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
                                t_2.p(context).i(itemTwoResId).d(image);
                            } else {
                                t_2.p(context).i(noImageResId).d(image);
                            }
                            return true;
                        }

                        if (view.getId() == R.id.llItemTwo) {
                            LinearLayout itemTwoLayout = (LinearLayout) view;
                            itemTwoLayout.setOnClickListener(new OpenItemClickListener(itemTwoId, itemTwoClick));
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.craftingProgress.setVisibility(View.GONE);
                binding.craftingList.setAdapter(adapter);
                binding.craftingList.setExpanded(true);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class RepairLoadTask extends AsyncTask<Void, Void, Void> {
        d_2 adapter;

        @Override
        protected void onPreExecute() {
            binding.repairProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                database.open();
                cursor = database.queryByIds(repair);
                database.close();

                String[] from = new String[]{"_id", "Name"};
                int[] to = new int[]{R.id.ivImage, R.id.tvName};
                adapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);

                adapter.n(new d_2.b_2() {
                    @Override
                    public boolean a(View view, Cursor cursor, int columnIndex) {
                        if (view.getId() == R.id.ivImage) {
                            ImageView image = (ImageView) view;
                            String imageFileName = DatabaseHelper.getValue(cursor, "_id");

                            int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());

                            if (resId != 0) {
                                t_2.p(context).i(resId).d(image);
                            } else {
                                t_2.p(context).i(noImageId).d(image);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.repairProgress.setVisibility(View.GONE);
                binding.repairGrid.setAdapter(adapter);
                binding.repairGrid.setExpanded(true);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    // Opens the database view matching the item's id prefix when its click flag is "Yes".
    private class OpenItemClickListener implements View.OnClickListener {
        /**
         * allowed holds the row's click flag, and only "Yes" (any case) makes the tap open a
         * screen.
         */
        private final String itemId, allowed;

        OpenItemClickListener(String itemId, String allowed) {
            this.itemId = itemId;
            this.allowed = allowed;
        }

        @Override
        public void onClick(View view) {
            if (allowed.equalsIgnoreCase("Yes")) {
                Intent intent;

                // The prefix chooses the destination screen. The checks run in order, so more
                // specific prefixes would have to be placed before more general ones.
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
                    // Ids with no known prefix also go to the wildlife screen, the same as
                    // "db_wil".
                    intent = new Intent(context, DBViewWildlife.class);
                }

                Bundle bundle = new Bundle();
                bundle.putString("key_id", itemId);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
