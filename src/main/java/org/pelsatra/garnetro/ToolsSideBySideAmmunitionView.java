/*
 * A read-only screen that shows two ammunition records side by side. It takes the two ids from its
 * intent extras and fetches both records from the Ammunition table in one short open-and-close of
 * the database. It then fills an image and a column of text fields for each side from the two
 * cursors. It hides the cartridge-only fields for any item whose id lacks the cartridge prefix.
 * Tapping either side opens that item's full detail screen.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.AmmunitionSideBySideBinding;
import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import com.squareup.picasso.Picasso;

public class ToolsSideBySideAmmunitionView extends AppBaseActivity {

    AmmunitionSideBySideBinding binding;
    DatabaseHelper dbAdapter;
    CraftDatabaseHelper itemDatabase;
    Cursor firstCursor, secondCursor;
    /**
     * This is the table name passed to getRecord for both lookups.
     */
    String category = "Ammunition";
    String firstId, secondId, firstName, secondName;
    /**
     * These hold each record's _id. It serves both as a drawable resource name and as the id sent
     * to the detail screen.
     */
    String firstImageName, secondImageName;

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AmmunitionSideBySideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupNavigation(false);

        // Retrieve the intents and values set on the ToolsSideBySide activity
        Bundle b = getIntent().getExtras();
        // These are the keys the picker's compare button writes. A missing extras bundle makes the
        // reads throw.
        firstId = b.getString("key_oneid");
        firstName = b.getString("key_onename");
        secondId = b.getString("key_twoid");
        secondName = b.getString("key_twoname");

        dbAdapter = new DatabaseHelper(context);
        itemDatabase = new CraftDatabaseHelper(context);

        // Open the current database
        dbAdapter.open();

        // Load the records of both selected items
        firstCursor = dbAdapter.getRecord(firstId, category, null);
        secondCursor = dbAdapter.getRecord(secondId, category, null);
        // Close database access
        dbAdapter.close();

        // A record's _id doubles as the name of its picture. The id is also what the detail
        // listeners pass on.
        firstImageName = DatabaseHelper.getColumnString(firstCursor, "_id");
        secondImageName = DatabaseHelper.getColumnString(secondCursor, "_id");
        // getIdentifier maps the _id to a drawable of the same name in this package. It returns 0
        // when no such drawable exists, and noImageId is shown instead.
        int firstImage = getResources().getIdentifier(firstImageName, "drawable", getPackageName());
        int secondImage = getResources().getIdentifier(secondImageName, "drawable", getPackageName());
        Picasso.with(context).load(firstImage != 0 ? firstImage : noImageId).into(binding.ivImageOne);
        Picasso.with(context).load(secondImage != 0 ? secondImage : noImageId).into(binding.ivImageTwo);

        //////////////////////////////////////////////////////////////////////
        // DATABASE for first object
        //////////////////////////////////////////////////////////////////////
        binding.valueNameOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Name")));
        binding.valueWeightOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Weight")));
        binding.valueRoundsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Rounds")));
        binding.valueInitialVelocityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"InitVelocity")));
        binding.valueOptimalVelocityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"OptVelocity")));
        binding.valueAirFrictionOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"AirFriction")));
        binding.valueDeflectAngleOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"DeflectAngle")));
        binding.valueHealthOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Health")));
        binding.valueBloodOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Blood")));
        binding.valueShockOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Shock")));
        binding.valueLocationsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Locations")));
        binding.valueRarityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Rarity")));
        binding.valueVariantsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Variants")));

        //////////////////////////////////////////////////////////////////////
        // DATABASE for second object
        //////////////////////////////////////////////////////////////////////
        binding.valueNameTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Name")));
        binding.valueWeightTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Weight")));
        binding.valueRoundsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Rounds")));
        binding.valueInitialVelocityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"InitVelocity")));
        binding.valueOptimalVelocityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"OptVelocity")));
        binding.valueAirFrictionTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"AirFriction")));
        binding.valueDeflectAngleTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"DeflectAngle")));
        binding.valueHealthTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Health")));
        binding.valueBloodTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Blood")));
        binding.valueShockTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Shock")));
        binding.valueLocationsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Locations")));
        binding.valueRarityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Rarity")));
        binding.valueVariantsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Variants")));
        firstCursor.close();
        secondCursor.close();

        // Determine whether or not Cartridges category data should be shown
        if (!firstId.startsWith("db_amm_cartridges_")) {
            binding.llTypeCartridgesOne.setVisibility(View.GONE);
        }
        if (!secondId.startsWith("db_amm_cartridges_")) {
            binding.llTypeCartridgesTwo.setVisibility(View.GONE);
        }

        //////////////////////////////////////////////////////////////////////
        // ITEM DETAIL LINKS
        //////////////////////////////////////////////////////////////////////
        binding.llItemOne.setOnClickListener(new AmmunitionDetailListener(firstImageName));
        binding.llItemTwo.setOnClickListener(new AmmunitionDetailListener(secondImageName));
    }

    /**
     * Opens the single-item ammunition detail screen for one id, sending it under key_id with a
     * forward slide animation.
     */
    private class AmmunitionDetailListener implements View.OnClickListener {

        private final String itemId;

        public AmmunitionDetailListener(String value) {
            itemId = value;
        }

        @Override
        public void onClick(View view) {
            Intent detailIntent = new Intent(context, DBViewAmmunition.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_id", itemId);
            detailIntent.putExtras(bundle);

            startActivity(detailIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }
}
