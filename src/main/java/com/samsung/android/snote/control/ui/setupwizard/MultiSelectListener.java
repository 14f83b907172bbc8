/*
 * Handles the grid's drag multi-select in two phases. Each selection callback toggles the position
 * in the fragment's mSelectedPositions. When the drag stops, every pending position has its item
 * flipped, the count and busy state are updated and the grid is redrawn.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class MultiSelectListener {
    final SetupWizardCoverFragment fragment;

    MultiSelectListener(SetupWizardCoverFragment fragment) {
        this.fragment = fragment;
    }

    public final void onTwMultiSelected(AdapterView<?> adapterView, View view, int position, long id, boolean checked, boolean longpress, boolean checkAll) {
        SetupWizardCoverFragment fragment = this.fragment;
        // A position reported twice in one drag cancels itself out; remove is given an Integer
        // object, so it removes by value, not by index.
        if (fragment.mSelectedPositions.contains(position)) {
            fragment.mSelectedPositions.remove(new Integer(position));
        } else {
            fragment.mSelectedPositions.add(Integer.valueOf(position));
        }
    }

    public final void OnTwMultiSelectStart(int startPosition, int endPosition) {
    }

    public final void OnTwMultiSelectStop(int startPosition, int endPosition) {
        Iterator<Integer> it = this.fragment.mSelectedPositions.iterator();
        while (it.hasNext()) {
            int item = it.next().intValue();
            if (!this.fragment.mItems[item].selected) {
                this.fragment.mItems[item].selected = true;
                this.fragment.mListener.setBusy(true);
                this.fragment.mSelectedNum++;
            } else {
                this.fragment.mItems[item].selected = false;
                this.fragment.mSelectedNum--;
            }
        }
        if (this.fragment.mSelectedNum == 0) {
            this.fragment.mListener.setBusy(false);
        }
        // The refresh makes the adapter redraw each checkbox from the updated flags, and clearing
        // afterwards starts the next drag empty.
        this.fragment.mAdapter.notifyDataSetChanged();
        this.fragment.mSelectedPositions.clear();
    }
}
