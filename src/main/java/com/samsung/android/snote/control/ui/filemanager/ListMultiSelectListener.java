/*
 * Forwards multi-select events to the fragment in the same way as GridMultiSelectListener: each
 * selected position toggles that item, a stop event ends multi-select mode, and a start event is
 * only logged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.library.log.Logger;

final class ListMultiSelectListener {

    final FileManagerFragment fragment;

    ListMultiSelectListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    public final void OnTwMultiSelectStart(int index, int state) {
        Logger.d("GridTest", "MultiSelect Start = ");
    }

    public final void OnTwMultiSelectStop(int index, int state) {
        FileManagerFragment.endMultiSelect(fragment);
    }

    /**
     * The check state passed in is ignored, so the fragment's toggle decides whether the item ends
     * up selected.
     */
    public final void onTwMultiSelected(AdapterView<?> parent, View view, int position, long id, boolean isChecked, boolean isInitializing, boolean isCheckAndScroll) {
        FileManagerFragment.toggleMultiSelect(fragment, position);
    }
}
