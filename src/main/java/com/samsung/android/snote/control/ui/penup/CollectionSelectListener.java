package com.samsung.android.snote.control.ui.penup;

import android.view.View;
import android.widget.AdapterView;

/**
 * Slot 0 of the collection spinner opens the create-collection dialog; any other choice is kept
 * as the collection to post to.
 */
final class CollectionSelectListener implements AdapterView.OnItemSelectedListener {
    final PostActivity activity;

    CollectionSelectListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && activity.collectionAdapter.getCount() > 1) {
            PostActivity.showCreateCollectionDialog(activity);
        } else if (position != 0) {
            activity.selectedPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
