/*
 * Lists the comparison categories from list_tools_sidebyside; a tap starts ToolsSideBySide with
 * four extras for that category: an id prefix (key_query), a table name (key_table), and a name
 * array and an id array read from resources. The order of the resource array has to match the
 * switch cases 0 to 3: Ammunition, Attachments, Clothing and Weapons.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListToolsSideBySide extends NavDrawerActivity {
    ListView listView;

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
        String[] data = getResources().getStringArray(R.array.list_tools_sidebyside);
        setContentView(R.layout.layout_list);
        setupNavigation(false);
        listView = findViewById(R.id.list);
        // Rows appear in the order of list_tools_sidebyside, which is what the positions in the
        // click switch are matched against.
        listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.layout_list_item, data));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ToolsSideBySide.class);
                Bundle extras = new Bundle();

                // The name and id arrays are read only at tap time and only for the chosen
                // category; a position past 3 sends an empty bundle.
                switch(position) {
                    case 0:
                        String[] ammoNames = getResources().getStringArray(R.array.list_database_ammunition_names);
                        String[] ammoIds = getResources().getStringArray(R.array.list_database_ammunition_ids);
                        // Id prefix for this category; it goes with the table name Ammunition on
                        // the next line, and each case pairs its prefix and table the same way.
                        extras.putString("key_query", "db_ammunition_");
                        extras.putString("key_table", "Ammunition");
                        extras.putStringArray("key_names", ammoNames);
                        extras.putStringArray("key_ids", ammoIds);
                        break;
                    case 1:
                        String[] attachmentNames = getResources().getStringArray(R.array.list_database_attachments_names);
                        String[] attachmentIds = getResources().getStringArray(R.array.list_database_attachments_ids);
                        extras.putString("key_query", "db_attachments_");
                        extras.putString("key_table", "Attachments");
                        extras.putStringArray("key_names", attachmentNames);
                        extras.putStringArray("key_ids", attachmentIds);
                        break;
                    case 2:
                        String[] clothingNames = getResources().getStringArray(R.array.list_database_clothing_names);
                        String[] clothingIds = getResources().getStringArray(R.array.list_database_clothing_ids);
                        extras.putString("key_query", "db_clothing_");
                        extras.putString("key_table", "Clothing");
                        extras.putStringArray("key_names", clothingNames);
                        extras.putStringArray("key_ids", clothingIds);
                        break;
                    case 3:
                        String[] weaponNames = getResources().getStringArray(R.array.list_database_weapons_names);
                        String[] weaponIds = getResources().getStringArray(R.array.list_database_weapons_ids);
                        extras.putString("key_query", "db_weapons_");
                        extras.putString("key_table", "Weapons");
                        extras.putStringArray("key_names", weaponNames);
                        extras.putStringArray("key_ids", weaponIds);
                        break;
                }

                i.putExtras(extras);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
