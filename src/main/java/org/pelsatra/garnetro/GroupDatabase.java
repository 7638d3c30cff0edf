/*
 * Stores pairs of group name and passcode in the chernarusplus table of the "waypointgroups"
 * SQLite database, version 1. The writing methods open and close the database on each call. The
 * query methods return cursors already moved to their first row, which the caller owns and must
 * close.
 */
package org.pelsatra.garnetro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.WaypointGroup;

public class GroupDatabase extends SQLiteOpenHelper {
    public GroupDatabase(Context context) {
        super(context, "waypointgroups", null, 1);
    }

    void insertGroup(WaypointGroup group) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("groupname", group.getGroupName());
        cv.put("passcode", group.getPasscode());
        db.insert("chernarusplus", null, cv);

        db.close();
    }

    public void deleteGroup(String group) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this name, not just one, since groupname is not unique.
        db.delete("chernarusplus", "groupname = ?",new String[]{group});
        db.close();
    }

    public Cursor getAllGroups(String[] columns) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery( "select * from chernarusplus", null );
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    public Cursor getGroup(String group) {
        SQLiteDatabase db = this.getReadableDatabase();
        // With no match, moveToFirst finds no row and the returned cursor is empty; a null name is
        // matched as the text "null".
        Cursor cur = db.rawQuery("SELECT * FROM chernarusplus WHERE groupname = ? LIMIT 1", new String[]{String.valueOf(group)});
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column is what cursor adapters such as GroupCursorAdapter need in order to list
        // these rows.
        db.execSQL("CREATE TABLE chernarusplus(_id INTEGER PRIMARY KEY,groupname TEXT,passcode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates the table only if it is missing, so existing rows survive a version bump.
        String sql = "CREATE TABLE IF NOT EXISTS chernarusplus(_id INTEGER PRIMARY KEY,groupname TEXT,passcode TEXT)";
        db.execSQL(sql);
    }

}
