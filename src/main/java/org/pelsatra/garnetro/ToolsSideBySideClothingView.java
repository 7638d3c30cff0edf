package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.ClothingSidebysideBinding;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;

import com.squareup.picasso.Picasso;

/**
 * Compares two clothing records side by side. The launching intent carries both ids as extras,
 * both rows are read from the Clothing category, and each record fills its own column with a
 * picture and HTML-rendered stats. Each record's _id column names its drawable and is the id sent
 * to the detail screen when that column is tapped.
 */
public class ToolsSideBySideClothingView extends NavDrawerActivity {

    /**
     * The first back press closes an open drawer; later presses leave with the reverse of the
     * forward slide.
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
        // Runs after setContentView, since it finds the toolbar and drawer in the inflated layout;
        // false leaves the drawer swipeable.
        setupNavigation(false);

        // The launching intent must carry extras, because a missing bundle would fail on the first
        // getString.
        final Bundle bundle = getIntent().getExtras();
        oneId = bundle.getString("key_oneid");
        oneName = bundle.getString("key_onename");
        twoId = bundle.getString("key_twoid");
        twoName = bundle.getString("key_twoname");

        database = new DatabaseHelper(context);
        dataStore = new CraftDatabaseHelper(context);

        database.open();
        // Both lookups run while the database is open; the cursors are read only after
        // database.close().
        oneCursor = database.getRecord(oneId, category, null);
        twoCursor = database.getRecord(twoId, category, null);
        database.close();

        // The _id column, not the passed-in key, supplies each drawable name and the id used by
        // the column's click listener.
        oneImage = DatabaseHelper.getColumnString(oneCursor, "_id");
        twoImage = DatabaseHelper.getColumnString(twoCursor, "_id");

        // getIdentifier returns 0 when no drawable has that name; noImageId is shown then.
        int oneImageId = getResources().getIdentifier(oneImage, "drawable", getPackageName());
        int twoImageId = getResources().getIdentifier(twoImage, "drawable", getPackageName());
        Picasso.with(context)
                .load(oneImageId != 0 ? oneImageId : noImageId)
                .into(binding.ivImageOne);

        Picasso.with(context)
                .load(twoImageId != 0 ? twoImageId : noImageId)
                .into(binding.ivImageTwo);

        // Stored values can hold markup, so every field goes through Html.fromHtml before display.
        binding.tvValueNameOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Name")));
        binding.tvValueSizeOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Size")));
        binding.tvValueCapacityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Capacity")));
        binding.tvValueWeightOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Weight")));
        binding.tvValueAbsorbencyOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Absorbency")));
        binding.tvValueInsulationOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Insulation")));
        binding.tvValueLocationsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Locations")));
        binding.tvValueRarityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Rarity")));
        binding.tvValueVariantsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(oneCursor, "Variants")));

        binding.tvValueNameTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Name")));
        binding.tvValueSizeTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Size")));
        binding.tvValueCapacityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Capacity")));
        binding.tvValueWeightTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Weight")));
        binding.tvValueAbsorbencyTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Absorbency")));
        binding.tvValueInsulationTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Insulation")));
        binding.tvValueLocationsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Locations")));
        binding.tvValueRarityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Rarity")));
        binding.tvValueVariantsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(twoCursor, "Variants")));
        // Closed after the last read; the click listeners keep only the id strings, not the
        // cursors.
        oneCursor.close();
        twoCursor.close();

        binding.llItemOne.setOnClickListener(new DetailClickListener(oneImage));
        binding.llItemTwo.setOnClickListener(new DetailClickListener(twoImage));
    }

    /**
     * Captures one record's id when built, so each column opens its own item.
     */
    private class DetailClickListener implements View.OnClickListener {
        private final String itemId;

        public DetailClickListener(String id) {
            this.itemId = id;
        }

        @Override
        public void onClick(View view) {
            // Opens the clothing detail screen with the id under key_id, using the same forward
            // slide as the drawer.
            Intent toClothingView = new Intent(context, DBViewClothing.class);
            Bundle extras = new Bundle();
            extras.putString("key_id", itemId);
            toClothingView.putExtras(extras);
            startActivity(toClothingView);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
