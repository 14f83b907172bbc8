/*
 * Tracks a multi-select gesture over the grid. Each position touched during the gesture toggles
 * its membership in the fragment's checkedPositions2, and the collected set is applied when the
 * gesture stops. The adapter's selectionLocked flag stays set from start to stop.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.library.log.Logger;

import java.util.Iterator;

final class MultiSelectListener {
    final FileManagerFragment fragment;

    MultiSelectListener(FileManagerFragment fm) {
        this.fragment = fm;
    }

    public final void OnTwMultiSelectStart(int lastSelectedPosition, int lastUnselectedPosition) {
        Logger.d("GridTest", "MultiSelect Start = ");
        // Locks adapter selection until the stop callback clears it.
        this.fragment.adapter.selectionLocked = true;
    }

    public final void OnTwMultiSelectStop(int lastSelectedPosition, int lastUnselectedPosition) {
        Logger.d("GridTest", "MultiSelect stop = ");
        this.fragment.adapter.selectionLocked = false;
        // In a supported mode each collected position flips its checked state in both the adapter
        // array and the grid; a position touched once flips, while one touched twice was removed
        // again and keeps its state.
        if (this.fragment.fileManagerMode.isSupportedType()) {
            Iterator<Integer> it = this.fragment.checkedPositions2.iterator();
            while (it.hasNext()) {
                int i = it.next();
                LibraryViewAdapter2 adapter = this.fragment.adapter;
                adapter.checkedItems[i] = !adapter.checkedItems[i];
                this.fragment.gridView.setItemChecked(i, adapter.checkedItems[i]);
            }
            this.fragment.checkedPositions2.clear();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.updateActionBar();
            return;
        }
        // In other modes quick connect is registered and the fragment enters mode 21 with the
        // collected positions, which are then cleared.
        this.fragment.registerQuickConnect();
        this.fragment.setOperationMode(21, this.fragment.checkedPositions2);
        this.fragment.checkedPositions2.clear();
        this.fragment.updateActionBar();
    }

    public final void onTwMultiSelected(AdapterView<?> adapterView, View view, int position, long id, boolean doAction, boolean isSelected, boolean oneByOneSelectedMode) {
        Logger.d("GridTest", "MultiSelect selected = " + position);
        FileManagerFragment fragment2 = this.fragment;
        // Toggles membership: a position already collected is removed, otherwise added; remove(new
        // Integer) removes by value rather than by index.
        if (fragment2.checkedPositions2.contains(Integer.valueOf(position))) {
            fragment2.checkedPositions2.remove(new Integer(position));
        } else {
            fragment2.checkedPositions2.add(Integer.valueOf(position));
        }
    }
}
