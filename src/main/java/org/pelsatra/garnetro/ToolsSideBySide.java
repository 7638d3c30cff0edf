/*
 * A picker that lets the user choose two rows from one database table and then opens a comparison
 * screen for them. The table name and two parallel arrays, category names and their ids, arrive as
 * intent extras. Each side has a category spinner and an item spinner. Choosing a category runs
 * queryByIdPrefix with that category's id and fills the matching item spinner from the returned
 * cursor. Choosing an item records its _id and Name in this activity's fields. The compare button
 * chooses the detail activity from the table name and passes both selections along. The database
 * is opened in onCreate and onResume and closed in onPause, so spinner queries run only while it
 * is open.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

public class ToolsSideBySide extends NavDrawerActivity {

    CraftDatabaseHelper itemDatabase;
    DatabaseHelper dbAdapter;
    /**
     * These are written only by the two item-spinner listeners and read only by the compare
     * button, which sends whatever they last held.
     */
    String firstId, secondId, firstName, secondName;
    /**
     * selectedId is shared by both category listeners, and whichever side changed last overwrites
     * it.
     */
    String queryKey, tableName, selectedId;
    /**
     * These arrays are parallel: a category's spinner position indexes both its display name and
     * its id.
     */
    String[] itemNames, itemIds;
    Spinner firstCategorySpinner, firstItemSpinner;
    Spinner secondCategorySpinner, secondItemSpinner;
    Button compareButton;
    Intent detailIntent;
    /**
     * This holds the most recent query result from either side. Each category change replaces it.
     */
    Cursor currentCursor;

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
    protected void onPause() {
        super.onPause();
        // Closing here pairs with the open in onResume, so the connection is released whenever the
        // screen leaves the foreground.
        dbAdapter.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tools_sidebyside);
        setupNavigation(false);

        // Retrieve the values passed with the intent
        Bundle b = getIntent().getExtras();
        // The extras bundle is required, because reading from it throws if the intent carries
        // none.
        queryKey = b.getString("key_query");
        tableName = b.getString("key_table");
        // itemNames and itemIds must have the same length, or a selection near the end of the list
        // indexes past the end of itemIds.
        itemNames = b.getStringArray("key_names");
        itemIds = b.getStringArray("key_ids");

        dbAdapter = new DatabaseHelper(context);
        itemDatabase = new CraftDatabaseHelper(context);

        // Open the current database
        dbAdapter.open();

        // The title is the compare_button text, a space, then the table name. For a table of
        // "Weapons" it ends in " Weapons".
        setTitle(getString(R.string.compare_button) + " " + tableName);

        // Look up the spinners in the view
        firstCategorySpinner = findViewById(R.id.spFirstCate);
        firstItemSpinner = findViewById(R.id.spFirstItem);
        secondCategorySpinner = findViewById(R.id.spSecondCate);
        secondItemSpinner = findViewById(R.id.spSecondItem);
        compareButton = findViewById(R.id.btCompare);

        compareButton.setText(getString(R.string.compare_button) + " " + tableName);

        //////////////////////////////////////////////////////////////////////
        // SPINNER for first Category
        //////////////////////////////////////////////////////////////////////
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemNames);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        firstCategorySpinner.setAdapter(spinnerArrayAdapter);
        // A Spinner reports its initial selection once it is laid out, so the item spinner is
        // filled for the first category without any user action.
        firstCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the chosen row. For position 2, itemIds[2] and the table name are
                // handed to queryByIdPrefix.
                selectedId = itemIds[position];
                currentCursor = dbAdapter.queryByIdPrefix(selectedId, tableName, null);
                // Each result row is shown by its Name column in the platform's single-line text
                // view.
                String[] from = new String[] {"Name"};
                int[] to = new int[] {android.R.id.text1};
                ResourceCursorAdapter resultAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, currentCursor, from, to, 0);
                resultAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                if (firstItemSpinner.getAdapter() != null) ((ResourceCursorAdapter) firstItemSpinner.getAdapter()).getCursor().close();
                firstItemSpinner.setAdapter(resultAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //////////////////////////////////////////////////////////////////////
        // SPINNER for first Item
        //////////////////////////////////////////////////////////////////////
        firstItemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cursor adapter returns its Cursor moved to the chosen row, so the column
                // reads below take that row's values.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                // getColumnIndexOrThrow throws if the query result lacks an _id or Name column.
                firstId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                firstName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //////////////////////////////////////////////////////////////////////
        // SPINNER for second Category
        //////////////////////////////////////////////////////////////////////
        ArrayAdapter<String> spinnerArrayAdapterSecond = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemNames);
        spinnerArrayAdapterSecond.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        secondCategorySpinner.setAdapter(spinnerArrayAdapterSecond);
        // This mirrors the first side but fills the second item spinner. It shares selectedId and
        // currentCursor with the first side.
        secondCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedId = itemIds[position];
                currentCursor = dbAdapter.queryByIdPrefix(selectedId, tableName, null);
                String[] from = new String[] {"Name"};
                int[] to = new int[] {android.R.id.text1};
                ResourceCursorAdapter resultAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, currentCursor, from, to, 0);
                resultAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                if (secondItemSpinner.getAdapter() != null) ((ResourceCursorAdapter) secondItemSpinner.getAdapter()).getCursor().close();
                secondItemSpinner.setAdapter(resultAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //////////////////////////////////////////////////////////////////////
        // SPINNER for second Item
        //////////////////////////////////////////////////////////////////////
        secondItemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                secondId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                secondName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //////////////////////////////////////////////////////////////////////
        // Compare Button
        //////////////////////////////////////////////////////////////////////
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match is exact and case-sensitive against the four known table names, and
                // each name selects its own comparison screen.
                if (tableName.equals("Ammunition")) {
                    detailIntent = new Intent(getApplicationContext(), ToolsSideBySideAmmunitionView.class);
                } else if (tableName.equals("Attachments")) {
                    detailIntent = new Intent(getApplicationContext(), ToolsSideBySideAttachmentsView.class);
                } else if (tableName.equals("Clothing")) {
                    detailIntent = new Intent(getApplicationContext(), ToolsSideBySideClothingView.class);
                } else if (tableName.equals("Weapons")) {
                    detailIntent = new Intent(getApplicationContext(), ToolsSideBySideWeaponsView.class);
                }

                // These keys must match the ones the comparison screens read from their extras.
                Bundle bundle = new Bundle();
                bundle.putString("key_oneid", firstId);
                bundle.putString("key_onename", firstName);
                bundle.putString("key_twoid", secondId);
                bundle.putString("key_twoname", secondName);
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopened on every return to the foreground, after onPause closed it.
        dbAdapter.open();
    }
}
