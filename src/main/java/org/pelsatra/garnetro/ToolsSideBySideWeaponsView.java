package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.SidebysideWeaponsBinding;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;

import com.squareup.picasso.Picasso;

/**
 * Compares two weapon records side by side. The launching intent supplies both ids, each is looked
 * up in the Weapons category, and its picture and HTML-rendered stats fill one column. After the
 * values are set, each column hides either its melee or its firearm block based on its own id
 * prefix. Tapping a column opens the weapon detail screen for that record's _id.
 */
public class ToolsSideBySideWeaponsView extends NavDrawerActivity {

    /**
     * When the drawer is open, back only closes it; otherwise the screen exits with a
     * left-to-right slide.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    DatabaseHelper database;
    CraftDatabaseHelper dataStore;

    Cursor oneCursor;
    Cursor twoCursor;

    String category = "Weapons";

    SidebysideWeaponsBinding binding;
    String oneId;
    String oneName;
    String twoId;
    String twoName;
    String oneImage;
    String twoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = SidebysideWeaponsBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);
        // Must follow setContentView, because the toolbar and drawer views are looked up in the
        // bound layout.
        setupNavigation(false);

        // The caller has to supply extras with key_oneid and key_twoid, or the getString calls
        // fail on a null bundle.
        final Bundle bundle = getIntent().getExtras();
        oneId = bundle.getString("key_oneid");
        oneName = bundle.getString("key_onename");
        twoId = bundle.getString("key_twoid");
        twoName = bundle.getString("key_twoname");

        database = new DatabaseHelper(context);
        dataStore = new CraftDatabaseHelper(context);

        database.open();
        // The database is closed right after both queries, and the returned cursors are then read
        // while it stays closed.
        oneCursor = database.getRecord(oneId, category, null);
        twoCursor = database.getRecord(twoId, category, null);
        database.close();

        oneImage = DatabaseHelper.getColumnString(oneCursor, "_id");
        twoImage = DatabaseHelper.getColumnString(twoCursor, "_id");

        // A zero id means no drawable matches the record's _id, so that column loads noImageId
        // instead.
        int oneImageId = getResources().getIdentifier(oneImage, "drawable", getPackageName());
        int twoImageId = getResources().getIdentifier(twoImage, "drawable", getPackageName());
        Picasso.with(context)
                .load(oneImageId != 0 ? oneImageId : noImageId)
                .into(binding.ivImageOne);

        Picasso.with(context)
                .load(twoImageId != 0 ? twoImageId : noImageId)
                .into(binding.ivImageTwo);

        binding.tvValueNameOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Name")));

        binding.tvValueSizeOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Size")));
        binding.tvValueAbsorbencyOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Absorbency")));
        // The rounds row displays the FireModes column.
        binding.tvValueRoundsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "FireModes")));
        binding.tvValueMeleeRangeOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "MeleeRange")));
        binding.tvValueRarityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Rarity")));
        binding.tvValueLocationsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Locations")));
        binding.tvValueVariantsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Variants")));

        binding.tvValueNameTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Name")));

        binding.tvValueSizeTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Size")));
        binding.tvValueAbsorbencyTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Absorbency")));
        binding.tvValueRoundsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "FireModes")));
        binding.tvValueMeleeRangeTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "MeleeRange")));
        binding.tvValueRarityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Rarity")));
        binding.tvValueLocationsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Locations")));
        binding.tvValueVariantsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Variants")));
        oneCursor.close();
        twoCursor.close();

        // Each column is judged on its own: an id starting with db_wea_melee hides the firearm
        // block, and any other id hides the melee block, so a melee weapon can sit beside a
        // firearm.
        if (oneId.startsWith("db_wea_melee")) {
            binding.llTypeFirearmsOne.setVisibility(View.GONE);
        } else {
            binding.llTypeMeleeOne.setVisibility(View.GONE);
        }

        if (twoId.startsWith("db_wea_melee")) {
            binding.llTypeFirearmsTwo.setVisibility(View.GONE);
        } else {
            binding.llTypeMeleeTwo.setVisibility(View.GONE);
        }
        
        // listeners
        binding.llItemOne.setOnClickListener(new DetailClickListener(oneImage));
        binding.llItemTwo.setOnClickListener(new DetailClickListener(twoImage));
    }

    /**
     * Stores the record id given at construction, which each tap passes on as key_id.
     */
    private class DetailClickListener implements View.OnClickListener {
        private final String itemId;

        public DetailClickListener(String id) {
            this.itemId = id;
        }

        @Override
        public void onClick(View view) {
            // Starts the weapon detail screen with the forward slide animation.
            Intent toWeaponsView = new Intent(context, DBViewWeapons.class);
            Bundle extras = new Bundle();
            extras.putString("key_id", itemId);
            toWeaponsView.putExtras(extras);
            startActivity(toWeaponsView);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
