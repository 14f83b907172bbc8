/*
 * Collects the rows touched during a multi-select gesture on AddTagActivity's tag list and applies
 * them when the gesture ends. onTwMultiSelected toggles a position in selectedPositions, so a row
 * passed twice cancels out. OnTwMultiSelectStop then flips each listed entry, adjusts its index,
 * shows one toast at most, clears the list and refreshes the activity.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.util.ArrayList;

final class TagMultiSelectListener {
    final AddTagActivity activity;
    ArrayList<Integer> selectedPositions = new ArrayList<>();

    TagMultiSelectListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    /**
     * Nothing is reset at start; selectedPositions is emptied only at stop.
     */
    public final void OnTwMultiSelectStart(int action, int start) {
    }

    public final void onTwMultiSelected(AdapterView<?> parent, View arg1, int position, long id, boolean value, boolean isAllSelected, boolean isAllFiltered) {
        int index = this.selectedPositions.indexOf(Integer.valueOf(position));
        if (index == -1) {
            this.selectedPositions.add(Integer.valueOf(position));
        } else {
            this.selectedPositions.remove(index);
        }
    }

    public final void OnTwMultiSelectStop(int action, int start) {
        boolean showToast = false;
        // Example: positions 1 and 3 are recorded, entry 1 is unchecked with index 1 and entry 3
        // is checked with index 1. After stop, entry 1 is checked with index 2 and entry 3 is
        // unchecked with index 0, so one toast shows.
        for (Integer selected : this.selectedPositions) {
            int position = selected;
            this.activity.mTagItems.get(position).checked = !this.activity.mTagItems.get(position).checked;
            if (this.activity.mTagItems.get(position).checked) {
                this.activity.mTagItems.get(position).index++;
            } else {
                this.activity.mTagItems.get(position).index--;
                if (this.activity.mTagItems.get(position).index <= 0) {
                    showToast = true;
                }
            }
        }
        if (showToast) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getString(R.string.string_delete_unused_tag_toast), Toast.LENGTH_SHORT).show();
        }
        this.selectedPositions.clear();
        this.activity.markSearchActive(true);
        this.activity.showTagListMode();
    }
}
