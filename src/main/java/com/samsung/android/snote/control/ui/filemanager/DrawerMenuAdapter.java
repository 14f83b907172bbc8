package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The home screen drawer's menu rows. The lock flags are the adapter's copies of the activity's
 * row locks, which MainHomeListener resets whenever it rebuilds the rows.
 */
final class DrawerMenuAdapter extends ArrayAdapter<String> {
    boolean lockedAt3;
    boolean lockedAt4;
    boolean lockedAt5;

    DrawerMenuAdapter(Context context, List<String> rows) {
        super(context, android.R.layout.simple_list_item_1, rows);
    }
}
