/*
 * Records which cover positions a multi-select drag passes over in ChangeDefaultCoverActivity.
 * When the drag ends, it flips the checked state of each recorded position in the activity's
 * adapter. A position reported twice during the drag is removed again, so a cover crossed an even
 * number of times is not toggled. The position set is cleared after the adapter is told to redraw.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * On the setting change default cover UI, there is a multiselect mode for user selecting
 * 
 */
final class ChangeDefaultCoverMultiSelectListener {

    /** Mode setting Change default cover activity. */
    final ChangeDefaultCoverActivity activity;

    /**
     * Reference to {@link ChangeDefaultCoverActivity}
     * @param activity : {@linkplain ChangeDefaultCoverActivity}
     */
    ChangeDefaultCoverMultiSelectListener(ChangeDefaultCoverActivity activity) {
        this.activity = activity;
    }

    public void onTwMultiSelected(AdapterView<?> adapterView, final View view, int position, long id,
            boolean isSelected, boolean getRail, boolean b) {
        if (this.activity.selectedCovers.contains(position)) {
            // Boxing the position makes this a remove by value. On a List, a bare int would call
            // remove(int index) instead.
            this.activity.selectedCovers.remove(new Integer(position));
        } else {
            this.activity.selectedCovers.add(position);
        }
    }

    public void OnTwMultiSelectStart(int eventX, int eventY) {
        return;
    }

    public void OnTwMultiSelectStop(int eventX, int eventY) {
        // The positions index mBeforCoverPosition directly, so each one must be below the adapter's
        // cover count.
        for (Integer selectedCover : this.activity.selectedCovers) {
            if (this.activity.mSettingCoverAdapter.mBeforCoverPosition[selectedCover]) {
                this.activity.mSettingCoverAdapter.mBeforCoverPosition[selectedCover] = false;
            } else {
                this.activity.mSettingCoverAdapter.mBeforCoverPosition[selectedCover] = true;
            }
        }
        this.activity.mSettingCoverAdapter.notifyDataSetChanged();
        this.activity.selectedCovers.clear();
        this.activity.invalidateOptionsMenu();

    }
}
