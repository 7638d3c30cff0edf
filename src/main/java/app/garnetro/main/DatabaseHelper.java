/*
 * A query layer over the item SQLite database. open() has CraftDatabaseHelper open the database
 * file and close it again, then stores a readable handle in a field that every query method uses.
 * This means open() must run before any query, and each instance queries through its own handle.
 * Each query builds a LIKE, IN or equality filter, runs it and moves the cursor to its first row
 * before returning it; closing the cursor is left to the caller.
 */
package app.garnetro.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;

public class DatabaseHelper {
    /**
     * Owns the open and close lifecycle; close() on this class only passes the call on to it.
     */
    private final CraftDatabaseHelper dbHelper;
    /**
     * This instance's handle, so closing another instance leaves it open; it stays null until
     * open() succeeds, and a query run before that throws a NullPointerException.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.dbHelper = new CraftDatabaseHelper(context);
    }

    public DatabaseHelper open() throws SQLException {
        try {
            // The file is opened directly and closed first, which creates it if it is missing,
            // before SQLiteOpenHelper is asked for its own readable handle.
            dbHelper.openDatabaseFile();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            // The error is logged and then rethrown, so callers still see the failure.
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * Reads the named column from the cursor's current row. Any exception, such as an unknown
     * column giving index -1 or a cursor that is not on a row, returns an empty string instead.
     */
    public static String getColumnString(Cursor checkCursor, String cName) {
        try {
            return checkCursor.getString(checkCursor.getColumnIndex(cName));
        } catch (Exception ex) {
            return "";
        }
    }

    public void close() {
        dbHelper.close();
    }

    public Cursor queryCrafting() {
        Cursor cursorCrafting = database.rawQuery("SELECT * FROM Crafting", null);

        if (cursorCrafting != null) {
            // moveToFirst returns false on an empty result, and that value is ignored here, so
            // callers must check getCount themselves.
            cursorCrafting.moveToFirst();
        }

        return cursorCrafting;
    }

    public Cursor searchAll(String criteria) {
        String query;
        Cursor cursorAll;

        Log.w("DataAdapter", criteria);

        // UNION merges the nine tables and drops rows whose _id and Name pair repeats across them.
        query = "SELECT _id, Name FROM Ammunition WHERE Name LIKE ? UNION SELECT _id, Name FROM Attachments WHERE Name LIKE ? UNION SELECT _id, Name FROM Clothing WHERE Name LIKE ? UNION SELECT _id, Name FROM Equipment WHERE Name LIKE ? UNION SELECT _id, Name FROM FoodAndDrink WHERE Name LIKE ? UNION SELECT _id, Name FROM Medical WHERE Name LIKE ? UNION SELECT _id, Name FROM Vehicles WHERE Name LIKE ? UNION SELECT _id, Name FROM Weapons WHERE Name LIKE ? UNION SELECT _id, Name FROM Wildlife WHERE Name LIKE ?";
        // The same pattern is bound to each of the nine LIKE placeholders
        String[] queryArgs = new String[9];
        // The search term is wrapped in % on both sides, so "ak" becomes "%ak%" and matches any
        // Name that contains it; a % or _ typed by the user also acts as a wildcard.
        Arrays.fill(queryArgs, "%" + criteria + "%");

        // An empty term skips filtering and lists every row; the prepared queryArgs are not used
        // in that case.
        if (criteria.length() == 0) {
            cursorAll = database.rawQuery("SELECT _id, Name FROM Ammunition UNION SELECT _id, Name FROM Attachments UNION SELECT _id, Name FROM Clothing UNION SELECT _id, Name FROM Equipment UNION SELECT _id, Name FROM FoodAndDrink UNION SELECT _id, Name FROM Medical UNION SELECT _id, Name FROM Vehicles UNION SELECT _id, Name FROM Weapons UNION SELECT _id, Name FROM Wildlife", null);
        } else {
            cursorAll = database.rawQuery(query, queryArgs);
        }

        if (cursorAll != null) {
            cursorAll.moveToFirst();
        }

        return cursorAll;
    }

    public Cursor queryTableByName(String criteria, String idPrefix, String table, String[] columns, boolean noSorting) {
        Cursor cursorItemCheck;

        Log.w("DataAdapter", criteria);

        // With no search term, rows are chosen by _id prefix: an idPrefix of "db_weapons_" binds
        // "db_weapons_%". When noSorting is true the rows keep database order; when it is false
        // they are sorted by NameTwo, ignoring case.
        if (criteria.length() == 0) {
            String selection = "_id LIKE ?";
            String[] selectionArgs = new String[] {idPrefix + "%"};

            if (noSorting) {
                cursorItemCheck = database.query(table, columns, selection, selectionArgs, null, null, null);
            } else {
                cursorItemCheck = database.query(table, columns, selection, selectionArgs, null, null, "NameTwo COLLATE NOCASE ASC");
            }
        } else {
            // With a search term, idPrefix and noSorting are ignored. The term is matched against
            // NameOne or NameThree, and the leading true makes the query DISTINCT.
            String selection = "NameOne like ? OR NameThree like ?";
            String[] selectionArgs = new String[] {"%" + criteria + "%", "%" + criteria + "%"};
            cursorItemCheck = database.query(true, table, columns, selection, selectionArgs, null, null, null, null);
        }

        if (cursorItemCheck != null) {
            cursorItemCheck.moveToFirst();
        }

        return cursorItemCheck;
    }

    public Cursor searchCraftingById(String criteria) {
        String query;
        Cursor cursorCrafting;

        Log.w("DataAdapter", criteria);

        // Matches the term anywhere in the recipe id or in either ingredient id. An empty term
        // gives "%%", which matches every row with a non-null value in at least one of those
        // columns.
        query = "SELECT * FROM Crafting WHERE _id LIKE ? OR ItemOneId LIKE ? OR ItemTwoId LIKE ?";
        String pattern = "%" + criteria + "%";

        cursorCrafting = database.rawQuery(query, new String[] {pattern, pattern, pattern});

        if (cursorCrafting != null) {
            cursorCrafting.moveToFirst();
        }

        return cursorCrafting;
    }

    public Cursor searchCraftingByName(String criteria) {
        String query;
        Cursor cursorCrafting;

        Log.w("DataAdapter", criteria);

        query = "SELECT * FROM Crafting WHERE ResultName LIKE ? OR ItemOneName LIKE ? OR ItemTwoName LIKE ?";
        String pattern = "%" + criteria + "%";

        // Unlike searchCraftingById, an empty term here returns the whole Crafting table without a
        // filter.
        if (criteria.length() == 0) {
            cursorCrafting = database.rawQuery("SELECT * FROM Crafting", null);
        } else {
            cursorCrafting = database.rawQuery(query, new String[] {pattern, pattern, pattern});
        }

        if (cursorCrafting != null) {
            cursorCrafting.moveToFirst();
        }

        return cursorCrafting;
    }

    public Cursor getRecord(String id, String table, String[] columns) {
        try {
            // The id is bound as the only argument, so the result holds only rows whose _id equals
            // it exactly.
            Cursor cursor = database.query(table, columns, "_id = ?", new String[] {String.valueOf(id)}, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            return cursor;
        } catch (SQLException mSQLException) {
            // The log message includes the table name; for example, Weapons gives "getWeaponsData
            // >>". The exception is then rethrown.
            Log.e("DataAdapter", "get" + table + "Data >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    public Cursor getAllNames() {
        // Runs the same unfiltered nine-table union that searchAll uses for an empty term.
        Cursor cursor = database.rawQuery("SELECT _id, Name FROM Ammunition UNION SELECT _id, Name FROM Attachments UNION SELECT _id, Name FROM Clothing UNION SELECT _id, Name FROM Equipment UNION SELECT _id, Name FROM FoodAndDrink UNION SELECT _id, Name FROM Medical UNION SELECT _id, Name FROM Vehicles UNION SELECT _id, Name FROM Weapons UNION SELECT _id, Name FROM Wildlife", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public Cursor searchByIds(String ids) {
        // ids is placed into the SQL text as it is rather than bound as an argument, so the caller
        // supplies the list's quoting and separators. Only four of the nine item tables are
        // searched here.
        String query = "SELECT _id, Name FROM Ammunition WHERE _id IN ('" + ids +
            ") UNION SELECT _id, Name FROM Attachments WHERE _id IN ('" + ids +
            ") UNION SELECT _id, Name FROM Equipment WHERE _id IN ('" + ids +
            ") UNION SELECT _id, Name FROM Weapons WHERE _id IN ('" + ids + ")";

        Cursor cursor = database.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public Cursor queryByIdPrefix(String idPrefix, String table, String[] columns) {
        String selection = "_id LIKE ?";
        // Prefix match: "db_clothing" binds "db_clothing%", and the results come back in database
        // order.
        String[] selectionArgs = new String[] {idPrefix + "%"};

        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Uses the same prefix filter as queryByIdPrefix. When noSorting is false, rows are ordered by
     * NameTwo ascending, which here is case-sensitive, unlike the sort in queryTableByName.
     */
    public Cursor queryByIdPrefixSorted(String idPrefix, String table, String[] columns, boolean noSorting) {
        Cursor cursor;

        if (noSorting) {
            String selection = "_id LIKE ?";
            String[] selectionArgs = new String[] {idPrefix + "%"};
            cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        } else {
            String selection = "_id LIKE ?";
            String[] selectionArgs = new String[] {idPrefix + "%"};
            String orderBy = "NameTwo ASC";
            cursor = database.query(table, columns, selection, selectionArgs, null, null, orderBy);
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }
}
