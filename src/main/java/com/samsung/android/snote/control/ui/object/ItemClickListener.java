/*
 * Handles clicks in the insert menu list: dismisses the menu dialog if it is showing, then passes
 * the clicked position's entry in items to the fragment's handler.
 */
package com.samsung.android.snote.control.ui.object;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Entries must be Integer values in list-position order; any other type fails the cast in
     * onItemClick.
     */
    final ArrayList items;
    final InsertObjectFragment owner;

    ItemClickListener(InsertObjectFragment outer, ArrayList argItems) {
        owner = outer;
        items = argItems;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((owner.insertMenuDialog != null) && (owner.insertMenuDialog.isShowing())) {
            owner.insertMenuDialog.dismiss();
        }
        owner.handleInsertMenuItem((Integer) items.get(position));
    }
}
