/*
 * Tracks a multi-select drag over the page grid. Each item reported during the gesture goes to the
 * activity's toggleSelectedPage. When the gesture stops, every index in the activity's
 * selectedPages is flipped in both the adapter's checked array and the grid's checked state. The
 * list is then cleared, and the selection state and options menu are refreshed.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.library.log.Logger;

import java.util.Iterator;

final class MultiSelectListener {
    final FromOtherAppSelectPageActivity activity;

    MultiSelectListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    public final void onTwMultiSelected(AdapterView adapterview, View view, int i, long l, boolean flag, boolean flag1, boolean flag2) {
        Logger.d("initMultiSelectListener", (new StringBuilder("MultiSelect selected = ")).append(i).toString());
        FromOtherAppSelectPageActivity.toggleSelectedPage(activity, view, i);
    }

    public final void OnTwMultiSelectStart(int i, int j) {
        Logger.d("initMultiSelectListener", "MultiSelect Start = ");
    }

    public final void OnTwMultiSelectStop(int i, int j) {
        PageGridAdapter adapter;
        Logger.d("initMultiSelectListener", "MultiSelect stop = ");
        activity.pageAdapter.notifyDataSetChanged();
        // Toggle every page touched during the multi-select gesture
        Iterator iterator = activity.selectedPages.iterator();
        // If an index appears twice, it is flipped twice and ends unchanged; an index outside the
        // checked array throws.
        while (iterator.hasNext()) {
            int k = ((Integer) iterator.next()).intValue();
            adapter = activity.pageAdapter;
            boolean[] checkedPages = adapter.checked;
            boolean nowChecked = !adapter.checked[k];
            checkedPages[k] = nowChecked;
            activity.gridView.setItemChecked(k, nowChecked);
        }
        activity.pageAdapter.notifyDataSetChanged();
        // Cleared after applying, so the next gesture starts from an empty list.
        activity.selectedPages.clear();
        activity.updateSelectionState();
        activity.invalidateOptionsMenu();
    }
}
