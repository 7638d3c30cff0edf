/*
 * Works like SimpleCursorAdapter, except that every bound text value is parsed as HTML first, so
 * markup stored in the cursor columns shows as styled spannable text.
 */
package org.pelsatra.garnetro;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.widget.TextView;

class HtmlCursorAdapter extends androidx.cursoradapter.widget.SimpleCursorAdapter {

    public HtmlCursorAdapter(Context context, int cursorLayout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, cursorLayout, cursor, from, to, flags);
    }

    @Override
    public void setViewText(TextView tv, String text) {

        tv.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

}
