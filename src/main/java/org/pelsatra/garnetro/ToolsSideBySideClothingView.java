package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.ClothingSidebysideBinding;

import images.ImageLoader;

/**
 * Shows two clothing entries side by side; the launching intent must carry key_oneid and
 * key_twoid, or onCreate fails reading the bundle.
 */
public class ToolsSideBySideClothingView extends common.BaseToolActivity {

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // shut.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // Reverse slide so leaving mirrors the forward transition used when opening detail
            // screens.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    common.DatabaseHelper database;
    common.CraftDatabaseHelper dataStore;

    Cursor oneCursor;
    Cursor twoCursor;

    String category = "Clothing";

    ClothingSidebysideBinding binding;
    String oneId;
    String oneName;
    String twoId;
    String twoName;
    String oneImage;
    String twoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ClothingSidebysideBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);
        // Passing false leaves the drawer unlocked, so it can still be swiped open here.
        setupNavigation(false);

        // Holds no null check: a missing extras bundle throws here.
        final Bundle bundle = getIntent().getExtras();
        oneId = bundle.getString("key_oneid");
        oneName = bundle.getString("key_onename");
        twoId = bundle.getString("key_twoid");
        twoName = bundle.getString("key_twoname");

        database = new common.DatabaseHelper(context);
        dataStore = new common.CraftDatabaseHelper(context);

        database.openDatabase();
        // Both lookups run while the database is open; the cursors are read only after
        // closeDatabase.
        oneCursor = database.getItem(oneId, category, null);
        twoCursor = database.getItem(twoId, category, null);
        database.closeDatabase();

        // The row's _id doubles as the drawable resource name and as the id passed to the detail
        // screen.
        oneImage = common.DatabaseHelper.getColumn(oneCursor, "_id");
        twoImage = common.DatabaseHelper.getColumn(twoCursor, "_id");

        // getIdentifier returns 0 when no drawable has that name.
        ImageLoader.with(context)
                .load(getResources().getIdentifier(oneImage, "drawable", getPackageName()))
                .into(binding.ivImageOne);

        ImageLoader.with(context)
                .load(getResources().getIdentifier(twoImage, "drawable", getPackageName()))
                .into(binding.ivImageTwo);

        // Column values are parsed as HTML, so markup stored in the database renders as styled
        // text.
        binding.tvValueNameOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Name")));
        binding.tvValueSizeOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Size")));
        binding.tvValueCapacityOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Capacity")));
        binding.tvValueWeightOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Weight")));
        binding.tvValueAbsorbencyOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Absorbency")));
        binding.tvValueInsulationOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Insulation")));
        binding.tvValueLocationsOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Locations")));
        binding.tvValueRarityOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Rarity")));
        binding.tvValueVariantsOne.setText(Html.fromHtml(common.DatabaseHelper.getColumn(oneCursor, "Variants")));

        binding.tvValueNameTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Name")));
        binding.tvValueSizeTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Size")));
        binding.tvValueCapacityTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Capacity")));
        binding.tvValueWeightTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Weight")));
        binding.tvValueAbsorbencyTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Absorbency")));
        binding.tvValueInsulationTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Insulation")));
        binding.tvValueLocationsTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Locations")));
        binding.tvValueRarityTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Rarity")));
        binding.tvValueVariantsTwo.setText(Html.fromHtml(common.DatabaseHelper.getColumn(twoCursor, "Variants")));

        // Tapping either column opens that item's full clothing entry.
        binding.llItemOne.setOnClickListener(new DetailClickListener(oneImage));
        binding.llItemTwo.setOnClickListener(new DetailClickListener(twoImage));
    }

    /**
     * Opens the clothing detail screen for one item id, passed under key_id.
     */
    private class DetailClickListener implements View.OnClickListener {
        private final String itemId;

        public DetailClickListener(String id) {
            this.itemId = id;
        }

        @Override
        public void onClick(View view) {
            Intent toClothingView = new Intent(context, DBViewClothing.class);
            Bundle extras = new Bundle();
            extras.putString("key_id", itemId);
            toClothingView.putExtras(extras);
            startActivity(toClothingView);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
