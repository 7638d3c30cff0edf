/*
 * On creation, a background AsyncTask builds both database helpers and calls replaceWithAssetCopy
 * on the crafting one, so the work stays off the main thread. The screen draws nothing of its own
 * beyond the base drawer activity.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;

public class DatabaseLoadActivity extends NavDrawerActivity {

    app.garnetro.main.DatabaseHelper database;
    app.garnetro.main.CraftDatabaseHelper dataLoader;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Any exception from the constructors or the copy is only printed, so a failure
                // leaves the fields null or half set and the user is not told.
                try {
                    database = new app.garnetro.main.DatabaseHelper(context);
                    dataLoader = new app.garnetro.main.CraftDatabaseHelper(context);
                    dataLoader.replaceWithAssetCopy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }
}
