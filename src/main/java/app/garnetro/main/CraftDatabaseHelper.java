/*
 * Manages the on-device file of the dzcsadb database. The constructor sets the path of the app's
 * databases directory, the one getReadableDatabase opens. openDatabaseFile opens that file directly and keeps the handle, while
 * replaceWithAssetCopy overwrites the file with the packaged asset of the same name. onCreate and
 * onUpgrade are empty, so the schema and data come only from the asset copy.
 */
package app.garnetro.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CraftDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The handle set by openDatabaseFile; close() releases it along with the helper's own handle.
     */
    private SQLiteDatabase database;

    // The app's private databases directory
    private static String databasePath = "";

    private final Context context;

    public CraftDatabaseHelper(Context context) {
        super(context, "dzcsadb", null, 1);
        // Set again on every constructor call; being static, the value is shared by all instances.
        databasePath = context.getDatabasePath("dzcsadb").getParent() + "/";
        this.context = context;
    }

    /**
     * Left empty, so no tables are created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    private void copyDatabaseFromAssets() {
        String outFileName = databasePath + "dzcsadb";
        try (InputStream myInput = context.getAssets().open("dzcsadb");
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at the end of the stream, which ends the loop; data is copied 1024
            // bytes at a time.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        Log.i("DBHelper", "Database closed");
        super.close();
    }

    public void replaceWithAssetCopy() {
        // Opening through the helper first creates the databases directory and file, and closing
        // releases them before the asset bytes are written over the file.
        this.getReadableDatabase();
        this.close();
        copyDatabaseFromAssets();
        Log.i("DBHelper", "Database copied");
    }

    public boolean openDatabaseFile() {
        String path = databasePath + "dzcsadb";
        Log.v("DBHelper", "Opening database");
        // CREATE_IF_NECESSARY makes an empty database when the file is missing instead of failing.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }
}
