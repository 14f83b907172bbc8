/*
 * Binds history rows to suggestion items that show a keyword and the date it was added. The first
 * case-insensitive occurrence of the current query inside the keyword is tinted with the highlight
 * colour.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class SearchSuggestionAdapter extends SimpleCursorAdapter {
    /**
     * The query to highlight; null or empty turns highlighting off.
     */
    String query = null;

    public SearchSuggestionAdapter(Context context, int i, Cursor cursor, String[] strArr, int[] iArr) {
        super(context, R.layout.search_history_suggestion, cursor, strArr, iArr);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        String str2 = this.query;
        String string = cursor.getString(cursor.getColumnIndex("history_keyword"));
        // added_date is shown exactly as stored, with no date formatting.
        String string2 = cursor.getString(cursor.getColumnIndex("added_date"));
        TextView textView = (TextView) view.findViewById(R.id.text_name);
        TextView textView2 = (TextView) view.findViewById(R.id.text_date);
        SpannableString spannableString = new SpannableString(string);
        // Both sides are lowercased before searching. So the query note on the keyword My Note
        // gives index 3, and the span covers characters 3 to 7.
        int indexOf = (str2 == null || str2.isEmpty()) ? -1 : string.toLowerCase().indexOf(str2.toLowerCase());
        if (indexOf != -1) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_suggestion_highlight_text)), indexOf, str2.length() + indexOf, 33);
        }
        textView.setText(spannableString);
        textView.setContentDescription(string);
        textView2.setText(string2);
        view.setTag(string);
    }
}
