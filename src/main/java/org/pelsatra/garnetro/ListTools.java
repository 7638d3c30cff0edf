/*
 * Shows a grid of tool entries built from a string array, one LinkItem per title, in a
 * LinkListAdapter. Only the first entry leads anywhere: it opens ListToolsSideBySide.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.garnetro.main.LinkItem;
import app.garnetro.main.LinkListAdapter;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ListTools extends NavDrawerActivity {
    String[] titles;
    ExpandableHeightGridView databaseGrid;
    List<LinkItem> items;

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
        setContentView(R.layout.layout_tools_list);
        setupNavigation(false);

        titles = getResources().getStringArray(R.array.list_tools_title_database);
        items = new ArrayList<>();
        // One LinkItem per title, in resource order, so grid position i is title i.
        for (String s : titles) {
            items.add(new LinkItem(s));
        }

        databaseGrid = findViewById(R.id.gvDatabase);
        LinkListAdapter adapter = new LinkListAdapter(this, R.layout.layout_tools_list_item, items);
        databaseGrid.setAdapter(adapter);
        databaseGrid.setExpanded(true);
        databaseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only position 0 is handled; taps on later entries start nothing, yet the
                // transition below still runs.
                switch (position) {
                    case 0:
                        Intent i = new Intent (getApplicationContext(), ListToolsSideBySide.class);
                        startActivity(i);
                        break;
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
