/*
 * Handles taps on the favorites grid. It looks up the tapped FileInfo through the fragment's
 * adapter and, unless the fragment's returnedFromScale flag is already set, plays the scale-down
 * animation on the tapped view.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteFragment fragment;

    FileItemClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        FileInfo mf = (FileInfo) this.fragment.gridAdapter.getItem(position);
        // While returnedFromScale is set, taps are ignored entirely.
        if (!this.fragment.returnedFromScale) {
            // Only unchecked items set the flag; a checked item still animates but leaves the flag
            // unset.
            if (!this.fragment.returnedFromScale && !mf.checked) {
                FavoriteFragment.markReturnedFromScale(this.fragment, true);
            }
            FavoriteFragment.animateScaleDown(this.fragment, v, mf);
        }
    }
}
