/*
 * Gathers multi-select toggles for the portrait and landscape grids of BgDownloadedActivity.
 * onTwMultiSelected records touched positions per grid, adding a position the first time and
 * removing it when touched again, so two touches cancel out. OnTwMultiSelectStart sets both grids
 * to the choice mode the adapter uses in deleteMode; OnTwMultiSelectStop then flips the checked
 * state of each recorded position and asks the activity to recount.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.R;

import java.util.ArrayList;
import java.util.Iterator;

final class MultiSelectListener {
    final BgDownloadedActivity activity;
    private ArrayList<Integer> portraitPositions;
    private ArrayList<Integer> landscapePositions;

    MultiSelectListener(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
        this.portraitPositions = new ArrayList<>();
        this.landscapePositions = new ArrayList<>();
    }

    public final void onTwMultiSelected(AdapterView<?> adapterView, View view, int position, long id, boolean unused, boolean unused2, boolean flag) {
        if (adapterView.getId() == R.id.template_portrait_grid) {
            // remove(idx) takes the int index overload, removing by list slot: with [3, 5],
            // touching 3 again finds idx 0 and leaves [5].
            int idx = this.portraitPositions.indexOf(Integer.valueOf(position));
            if (idx == -1) {
                this.portraitPositions.add(Integer.valueOf(position));
            } else {
                this.portraitPositions.remove(idx);
            }
        } else if (adapterView.getId() == R.id.template_landscape_grid) {
            int idx = this.landscapePositions.indexOf(Integer.valueOf(position));
            if (idx == -1) {
                this.landscapePositions.add(Integer.valueOf(position));
            } else {
                this.landscapePositions.remove(idx);
            }
        }
    }

    public final void OnTwMultiSelectStart(int actionMode, int pos) {
        this.activity.portraitGrid.setChoiceMode(2);
        this.activity.landscapeGrid.setChoiceMode(2);
    }

    public final void OnTwMultiSelectStop(int actionMode, int pos) {
        // The activity recounts the selection only after all toggles are applied.
        if (this.portraitPositions == null || this.portraitPositions.isEmpty()) {
            if (this.landscapePositions != null && !this.landscapePositions.isEmpty()) {
                Iterator<Integer> it = this.landscapePositions.iterator();
                while (it.hasNext()) {
                    int idx = it.next().intValue();
                    // Flips each recorded position, so a checked item becomes unchecked and the
                    // reverse.
                    this.activity.landscapeGrid.setItemChecked(idx, !this.activity.landscapeGrid.isItemChecked(idx));
                }
                this.landscapePositions.clear();
            }
        } else {
            Iterator<Integer> it2 = this.portraitPositions.iterator();
            while (it2.hasNext()) {
                int idx2 = it2.next().intValue();
                this.activity.portraitGrid.setItemChecked(idx2, !this.activity.portraitGrid.isItemChecked(idx2));
            }
            this.portraitPositions.clear();
        }
        this.activity.updateSelectedCount();
    }
}
