/*
 * Shows four grids of guide entries (game controls, building, player, survival), each built from
 * an icon array set in the constructor and a title string array from resources, turned into
 * GuideItem lists for a GuideListAdapter. Game-control taps open a separate controls activity
 * chosen by position. Taps in the other three grids open ListGuidesWebView with the tapped title
 * and an asset URL built from assetBase. For every grid the icon index, title index, grid position
 * and switch case must stay aligned, because all four are matched only by position.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.garnetro.main.GuideItem;
import app.garnetro.main.GuideListAdapter;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ListGuides extends NavDrawerActivity {
    final String assetBase = "file:///android_asset/guides/";
    Integer[] gameControlsIcons, buildingIcons, playerIcons, survivalIcons;
    String[] gameControlsTitles, buildingTitles, survivalTitles, playerTitles;
    List<GuideItem> gameControlsItems, buildingItems, playerItems, survivalItems;
    ExpandableHeightGridView gameControlsGrid, buildingGrid, playerGrid, survivalGrid;

    public ListGuides() {
        // Filled in the constructor so they are ready before onCreate builds the items; entry i is
        // the icon for title i in the matching resource array.
        gameControlsIcons = new Integer[] {
                R.drawable.ic_guides_gamecontrols,
                R.drawable.ic_guides_xboxcontrols,
                R.drawable.ic_guides_xboxcontrols
        };

        buildingIcons = new Integer[] {
                R.drawable.ic_guides_fences,
                R.drawable.ic_guides_flagpoles,
                R.drawable.ic_guides_watchtowers
        };

        playerIcons = new Integer[] {
                R.drawable.ic_guides_diseases,
                R.drawable.ic_guides_stats,
                R.drawable.ic_guides_blood
        };

        survivalIcons = new Integer[] {
                R.drawable.ic_guides_cooking,
                R.drawable.ic_guides_contaminated_zones,
                R.drawable.ic_guides_fishing,
                R.drawable.ic_guides_growing
        };
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
            // Back closes an open drawer first; only with the drawer closed does the activity
            // finish, with the reverse slide.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guides_list);
        setupNavigation(false);

        gameControlsTitles = getResources().getStringArray(R.array.list_guides_title_gamecontrols);
        gameControlsItems = new ArrayList<>();
        // Indexes the icon array by the title index, so the title array may not be longer than its
        // icon array (three here) or an ArrayIndexOutOfBoundsException is thrown; extra icons are
        // ignored.
        for (int i = 0; i < gameControlsTitles.length; i++) {
            GuideItem gameControlsItem = new GuideItem(gameControlsIcons[i], gameControlsTitles[i]);
            gameControlsItems.add(gameControlsItem);
        }

        gameControlsGrid = findViewById(R.id.gvGameControls);
        GuideListAdapter gameControlsAdapter = new GuideListAdapter(this, R.layout.layout_guides_list_item, gameControlsItems);
        gameControlsGrid.setAdapter(gameControlsAdapter);
        gameControlsGrid.setExpanded(true);
        gameControlsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position 0 opens GuidesPCControls, 1 GuidesPSControls and 2 GuidesXboxControls;
                // any other position starts nothing but the transition below still runs.
                switch(position) {
                    case 0:
                        startActivity(new Intent(getApplicationContext(), GuidesPCControls.class));
                        break;
                    case 1:
                        startActivity(new Intent(getApplicationContext(), GuidesPSControls.class));
                        break;
                    case 2:
                        startActivity(new Intent(getApplicationContext(), GuidesXboxControls.class));
                        break;
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        buildingTitles = getResources().getStringArray(R.array.list_guides_title_building);
        buildingItems = new ArrayList<>();
        // Same pairing rule as the game controls loop: at most three building titles, one per
        // building icon.
        for (int i = 0; i < buildingTitles.length; i++) {
            GuideItem buildingItem = new GuideItem(buildingIcons[i], buildingTitles[i]);
            buildingItems.add(buildingItem);
        }
        buildingGrid = findViewById(R.id.gvBuilding);
        GuideListAdapter buildingAdapter = new GuideListAdapter(this, R.layout.layout_guides_list_item, buildingItems);
        buildingGrid.setAdapter(buildingAdapter);
        buildingGrid.setExpanded(true);
        buildingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ListGuidesWebView.class);
                Bundle extras = new Bundle();
                // Each case sends the title at the same position plus a fixed page; for example,
                // position 2 sends buildingTitles[2] and .../guides/building/watchtowers.html. A
                // position past 2 leaves the bundle empty, so the web view gets neither title nor
                // url.
                switch (position) {
                    case 0:
                        extras.putString("key_title", buildingTitles[position]);
                        extras.putString("key_url", assetBase + "building/fences.html");
                        break;
                    case 1:
                        extras.putString("key_title", buildingTitles[position]);
                        extras.putString("key_url", assetBase + "building/flagpoles.html");
                        break;
                    case 2:
                        extras.putString("key_title", buildingTitles[position]);
                        extras.putString("key_url", assetBase + "building/watchtowers.html");
                        break;
                }
                i.putExtras(extras);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        playerTitles = getResources().getStringArray(R.array.list_guides_title_player);
        playerItems = new ArrayList<>();
        // Same pairing rule: at most three player titles, matched to the diseases, stats and blood
        // icons in that order.
        for (int i = 0; i < playerTitles.length; i++) {
            GuideItem playerItem = new GuideItem(playerIcons[i], playerTitles[i]);
            playerItems.add(playerItem);
        }

        playerGrid = findViewById(R.id.gvPlayer);
        GuideListAdapter playerAdapter = new GuideListAdapter(this, R.layout.layout_guides_list_item, playerItems);
        playerGrid.setAdapter(playerAdapter);
        playerGrid.setExpanded(true);
        playerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ListGuidesWebView.class);
                Bundle extras = new Bundle();
                // Position 0 loads player/diseases.html, 1 player/stats.html and 2
                // player/transfusion.html; other positions send an empty bundle.
                switch (position) {
                    case 0:
                        extras.putString("key_title", playerTitles[position]);
                        extras.putString("key_url", assetBase + "player/diseases.html");
                        break;
                    case 1:
                        extras.putString("key_title", playerTitles[position]);
                        extras.putString("key_url", assetBase + "player/stats.html");
                        break;
                    case 2:
                        extras.putString("key_title", playerTitles[position]);
                        extras.putString("key_url", assetBase + "player/transfusion.html");
                        break;
                }
                i.putExtras(extras);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        survivalTitles = getResources().getStringArray(R.array.list_guides_title_survival);
        survivalItems = new ArrayList<>();
        // The survival grid has four icons, so up to four titles fit here.
        for (int i = 0; i < survivalTitles.length; i++) {
            GuideItem survivalItem = new GuideItem(survivalIcons[i], survivalTitles[i]);
            survivalItems.add(survivalItem);
        }

        survivalGrid = findViewById(R.id.gvSurvival);
        GuideListAdapter survivalAdapter = new GuideListAdapter(this, R.layout.layout_guides_list_item, survivalItems);
        survivalGrid.setAdapter(survivalAdapter);
        survivalGrid.setExpanded(true);
        survivalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ListGuidesWebView.class);
                Bundle extras = new Bundle();
                // Four cases, one per survival icon; for example, position 3 sends
                // survivalTitles[3] and .../guides/survival/growing.html. Any other position sends
                // an empty bundle.
                switch (position) {
                    case 0:
                        extras.putString("key_title", survivalTitles[position]);
                        extras.putString("key_url", assetBase + "survival/cooking.html");
                        break;
                    case 1:
                        extras.putString("key_title", survivalTitles[position]);
                        extras.putString("key_url", assetBase + "survival/contaminated_zones.html");
                        break;
                    case 2:
                        extras.putString("key_title", survivalTitles[position]);
                        extras.putString("key_url", assetBase + "survival/fishing.html");
                        break;
                    case 3:
                        extras.putString("key_title", survivalTitles[position]);
                        extras.putString("key_url", assetBase + "survival/growing.html");
                        break;
                }
                i.putExtras(extras);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
