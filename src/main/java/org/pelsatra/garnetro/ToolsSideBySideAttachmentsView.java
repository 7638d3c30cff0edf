/*
 * A read-only screen that compares two attachment records side by side. It takes both ids from its
 * intent extras and loads both rows from the Attachments table while the database is briefly open.
 * It then fills images and text fields for each side from the cursors. Each side's SightView
 * column decides whether a sight-picture section is hidden or shown. When shown, the picture is a
 * drawable named after the record id, with a fallback when that drawable is missing. Tapping
 * either side opens the full attachment detail screen for that item.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui.database.AttachmentsSideBySideBinding;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import com.squareup.picasso.Picasso;

public class ToolsSideBySideAttachmentsView extends NavDrawerActivity {

    AttachmentsSideBySideBinding binding;
    DatabaseHelper dbAdapter;
    CraftDatabaseHelper itemDatabase;
    /**
     * The two cursors are read after the database is closed, and only in onCreate.
     */
    Cursor firstCursor, secondCursor;
    String category = "Attachments";
    String firstId, secondId, firstName, secondName;
    /**
     * These are the records' _id values. They name the item drawables, form the stem of the
     * sight-view drawable names, and are the ids sent to the detail screen.
     */
    String firstImageName, secondImageName;
    /**
     * These are raw SightView column values. A value of "No" in any letter case hides that side's
     * sight section.
     */
    String firstSightView, secondSightView;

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
        binding = AttachmentsSideBySideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupNavigation(false);

        // Retrieve the intents and values set on the ToolsSideBySide activity
        Bundle b = getIntent().getExtras();
        // These keys are the ones the picker's compare button writes. Reading them throws if the
        // intent carries no extras.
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

        firstImageName = DatabaseHelper.getColumnString(firstCursor, "_id");
        secondImageName = DatabaseHelper.getColumnString(secondCursor, "_id");
        firstSightView = DatabaseHelper.getColumnString(firstCursor, "SightView");
        secondSightView = DatabaseHelper.getColumnString(secondCursor, "SightView");
        // The drawable is looked up by the record's _id. When no drawable has that name,
        // getIdentifier yields 0, and noImageId is shown instead.
        int firstImage = getResources().getIdentifier(firstImageName, "drawable", getPackageName());
        int secondImage = getResources().getIdentifier(secondImageName, "drawable", getPackageName());
        Picasso.with(context).load(firstImage != 0 ? firstImage : noImageId).into(binding.ivImageOne);
        Picasso.with(context).load(secondImage != 0 ? secondImage : noImageId).into(binding.ivImageTwo);

        //////////////////////////////////////////////////////////////////////
        // DATABASE for first object
        //////////////////////////////////////////////////////////////////////
        binding.valueNameOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Name")));
        binding.valueWeightOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Weight")));
        binding.valueMagnificationOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Magnification")));
        binding.valueZeroingOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Zeroing")));
        binding.valueRarityOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Rarity")));
        binding.valueLocationsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Locations")));
        binding.valueVariantsOne.setText(Html.fromHtml(DatabaseHelper.getColumnString(firstCursor,"Variants")));

        //////////////////////////////////////////////////////////////////////
        // DATABASE for second object
        //////////////////////////////////////////////////////////////////////
        binding.valueNameTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Name")));
        binding.valueWeightTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Weight")));
        binding.valueMagnificationTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Magnification")));
        binding.valueZeroingTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Zeroing")));
        binding.valueRarityTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Rarity")));
        binding.valueLocationsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Locations")));
        binding.valueVariantsTwo.setText(Html.fromHtml(DatabaseHelper.getColumnString(secondCursor,"Variants")));
        firstCursor.close();
        secondCursor.close();

        // Determine whether or not Sight View data should be shown
        if (firstSightView.equalsIgnoreCase("No")) {
            binding.llSightViewOne.setVisibility(View.GONE);
        } else {
            // This builds the sight picture's resource name from the record id. For an _id of
            // "scope" it looks for a drawable named "scope_sightview".
            int resid = getResources().getIdentifier(firstImageName + "_sightview", "drawable", getPackageName());
            // A result of 0 means no such drawable exists in the package, so noImageId is shown
            // instead of leaving the view empty.
            if (resid != 0) {
                Picasso.with(context).load(resid).into(binding.ivSightViewOne);
            } else {
                Picasso.with(context).load(noImageId).into(binding.ivSightViewOne);
            }
        }
        // The second side follows the same rule on its own value, so either side can be hidden
        // independently of the other.
        if (secondSightView.equalsIgnoreCase("No")) {
            binding.llSightViewTwo.setVisibility(View.GONE);
        } else {
            int resid = getResources().getIdentifier(secondImageName + "_sightview", "drawable", getPackageName());
            if (resid != 0) {
                Picasso.with(context).load(resid).into(binding.ivSightViewTwo);
            } else {
                Picasso.with(context).load(noImageId).into(binding.ivSightViewTwo);
            }
        }

        //////////////////////////////////////////////////////////////////////
        // ITEM DETAIL LINKS
        //////////////////////////////////////////////////////////////////////
        binding.llItemOne.setOnClickListener(new AttachmentDetailListener(firstImageName));
        binding.llItemTwo.setOnClickListener(new AttachmentDetailListener(secondImageName));
    }

    /**
     * Opens the single-item attachment detail screen for the captured id, sending it under key_id
     * with a forward slide transition.
     */
    private class AttachmentDetailListener implements View.OnClickListener {

        private final String itemId;

        public AttachmentDetailListener(String value) {
            itemId = value;
        }

        @Override
        public void onClick(View view) {
            Intent detailIntent = new Intent(context, DBViewAttachments.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_id", itemId);
            detailIntent.putExtras(bundle);

            startActivity(detailIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }
}
