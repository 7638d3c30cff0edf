/*
 * Binds group rows from a cursor with groupname and passcode columns to list items, and gives each
 * item a share button. bindView attaches a click listener that remembers the row. On click, the
 * listener moves the cursor back to that row, copies the two values into the groupName and
 * passcode fields, and shareGroup turns those fields into a text-sharing chooser.
 */
package org.pelsatra.garnetro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

class GroupCursorAdapter extends SimpleCursorAdapter {
    final LayoutInflater inflater;

    private Context context;
    private int layoutId;
    String groupName;
    String passcode;

    public GroupCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);

        this.context = context;
        this.layoutId = layout;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        ImageButton imageButton = view.findViewById(R.id.ibShareGroup);
        // A focusable child button would take focus from the list row and stop row clicks.
        imageButton.setFocusable(false);
        imageButton.setOnClickListener(new View.OnClickListener() {
            // The column indices and the position are captured once, when the row is bound, not at
            // click time.
            int groupNameIndex = cursor.getColumnIndex("groupname");
            int passcodeIndex = cursor.getColumnIndex("passcode");
            // Row of this button; the cursor moves on while other rows are bound
            int position = cursor.getPosition();

            @Override
            public void onClick(View view) {
                cursor.moveToPosition(position);

                groupName = cursor.getString(groupNameIndex);
                passcode = cursor.getString(passcodeIndex);

                shareGroup();
            }
        });

        // The superclass call still fills this row's views mapped by from and to.
        super.bindView(view, context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the adapter view adds the returned row itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Reads the fields set by the last click, so a direct call before any click shares the text
     * "null" for both values.
     */
    public void shareGroup() {
        String shareBody = "Group: " + groupName + "\nPass: " + passcode;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "DZC Sync - Group Invite");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sendIntent, "Share Group"));
    }

}
