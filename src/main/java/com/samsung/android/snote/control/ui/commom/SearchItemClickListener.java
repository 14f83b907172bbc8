/*
 * When a search suggestion is picked, adds the text of its R.id.autotext view as a tag, clears
 * mTagTextView and calls showEditMode. Each item view must contain that TextView.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final AddTagActivity activity;

    SearchItemClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddTagActivity.addTag(this.activity, ((TextView) view.findViewById(R.id.autotext)).getText().toString());
        this.activity.mTagTextView.setText("");
        this.activity.showEditMode();
    }
}
