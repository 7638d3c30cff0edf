package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Builds the craft database off the main thread when the activity is created.
 */
public class DatabaseLoadActivity extends NavDrawerActivity {

    common.DatabaseHelper database;
    common.CraftDatabaseHelper dataLoader;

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

                try {
                    database = new common.DatabaseHelper(context);
                    dataLoader = new common.CraftDatabaseHelper(context);
                    // Any failure is only printed; the activity carries on without a loaded
                    // database and without notice.
                    dataLoader.createDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }
}
