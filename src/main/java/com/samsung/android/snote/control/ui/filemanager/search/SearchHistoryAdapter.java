/*
 * Binds rows of a history cursor to list items, each showing a keyword and a delete icon. On every
 * bind the keyword is copied to the text, to its accessibility description and to the row tag. A
 * new HistoryDeleteListener is also built on every bind; it removes that keyword and then calls
 * historyChangeListener.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class SearchHistoryAdapter extends CursorAdapter {
    /**
     * Notified after a row is deleted. While it is null, deletion still happens but no refresh
     * callback fires.
     */
    HistoryChangeListener historyChangeListener;
    private Context context;

    public SearchHistoryAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated with a null parent, so layout parameters on the row's root element
        // are not applied from any parent.
        return LayoutInflater.from(context).inflate(R.layout.search_history_item, null, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex("history_keyword"));
        TextView textView = (TextView) view.findViewById(R.id.text_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.btn_history_delete);
        try {
            // Hover popups exist only on devices whose View has setHoverPopupType.
            View.class.getMethod("setHoverPopupType", int.class).invoke(imageView, 1);
        } catch (ReflectiveOperationException e) {
            // no hover popup on this device
        }
        textView.setText(string);
        textView.setContentDescription(string);
        view.setTag(string);
        imageView.setOnClickListener(new HistoryDeleteListener(this, string));
    }
}
