/*
 * Forwards multi-select events to the fragment: each selected position toggles that item, a stop
 * event ends multi-select mode, and a start event is only logged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.library.log.Logger;

final class GridMultiSelectListener {

    final FileManagerFragment fragment;

    GridMultiSelectListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the position is used; the checked and scrolling flags are ignored, and the fragment's
     * toggle decides the item's state.
     */
    public final void onTwMultiSelected(AdapterView<?> parent, View view, int position, long id, boolean isChecked, boolean isInitializing, boolean isCheckAndScroll) {
        FileManagerFragment.toggleMultiSelect(fragment, position);
    }

    public final void OnTwMultiSelectStart(int index, int state) {
        Logger.d("GridTest", "MultiSelect Start = ");
    }

    public final void OnTwMultiSelectStop(int index, int state) {
        FileManagerFragment.endMultiSelect(fragment);
    }
}
