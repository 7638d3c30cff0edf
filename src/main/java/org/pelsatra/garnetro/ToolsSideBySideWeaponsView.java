package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.SidebysideWeaponsBinding;

import images.ImageLoader;

/**
 * Weapon comparison; like the clothing view it needs key_oneid and key_twoid in the intent extras.
 */
public class ToolsSideBySideWeaponsView extends common.BaseToolActivity {

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a second back press leaves the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    common.DatabaseHelper database;
    common.CraftDatabaseHelper dataStore;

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
        setupNavigation(false);

        final Bundle bundle = getIntent().getExtras();
        oneId = bundle.getString("key_oneid");
        oneName = bundle.getString("key_onename");
        twoId = bundle.getString("key_twoid");
        twoName = bundle.getString("key_twoname");

        database = new common.DatabaseHelper(context);
        dataStore = new common.CraftDatabaseHelper(context);

        database.openDatabase();
        // Both rows are fetched before the database is closed, and the cursors are read
        // afterwards.
        oneCursor = database.getItem(oneId, category, null);
        twoCursor = database.getItem(twoId, category, null);
        database.closeDatabase();

        // The _id value is used both as a drawable name for the image and as the key_id for the
        // detail screen.
        oneImage = common.DatabaseHelper.getColumn(oneCursor, "_id");
        twoImage = common.DatabaseHelper.getColumn(twoCursor, "_id");

        ImageLoader.with(context)
                .load(getResources().getIdentifier(oneImage, "drawable", getPackageName()))
                .into(binding.ivImageOne);

        ImageLoader.with(context)
                .load(getResources().getIdentifier(twoImage, "drawable", getPackageName()))
                .into(binding.ivImageTwo);

        binding.tvValueNameOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Name")));

        binding.tvValueSizeOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Size")));
        binding.tvValueAbsorbencyOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Absorbency")));
        // The rounds field shows the FireModes column, not a round count.
        binding.tvValueRoundsOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "FireModes")));
        binding.tvValueMeleeRangeOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "MeleeRange")));
        binding.tvValueRarityOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Rarity")));
        binding.tvValueLocationsOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Locations")));
        binding.tvValueVariantsOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Variants")));

        binding.tvValueNameTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Name")));

        binding.tvValueSizeTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Size")));
        binding.tvValueAbsorbencyTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Absorbency")));
        binding.tvValueRoundsTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "FireModes")));
        binding.tvValueMeleeRangeTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "MeleeRange")));
        binding.tvValueRarityTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Rarity")));
        binding.tvValueLocationsTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Locations")));
        binding.tvValueVariantsTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Variants")));

        // Ids starting with db_wea_melee hide the firearm rows; every other id hides the melee
        // rows, so exactly one group shows per column.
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
     * Opens the weapon detail screen for one item id, passed under key_id.
     */
    private class DetailClickListener implements View.OnClickListener {
        private final String itemId;

        public DetailClickListener(String id) {
            this.itemId = id;
        }

        @Override
        public void onClick(View view) {
            Intent toAnimalView = new Intent(context, DBViewWeapons.class);
            Bundle extras = new Bundle();
            extras.putString("key_id", itemId);
            toAnimalView.putExtras(extras);
            startActivity(toAnimalView);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
