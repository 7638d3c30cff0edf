/*
 * Map screen that runs the shared drawer setup, hands itself to MapViewHelper to build the map,
 * then sets its title to Chernarus.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.os.Bundle;

@SuppressLint("Registered")
public class ChernarusActivity extends NavDrawerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        MapViewHelper.setupMap(this);

        setTitle("Chernarus");
    }
}
