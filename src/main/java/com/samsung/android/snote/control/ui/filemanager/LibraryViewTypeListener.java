/*
 * Handles a switch between large and small grid thumbnails: the choice is saved, copied to the
 * fragment and its adapter, and the grid is laid out again with the given position selected.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.view.filemanager.SelectionChangeListener;

final class LibraryViewTypeListener implements SelectionChangeListener {

    final FileManagerFragment fragment;

    LibraryViewTypeListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onModeChanged(boolean mode, int selectedPosition) {
        // Saved to the private "library" preferences under "isLarge"; apply writes to disk
        // asynchronously, so the relayout relies on the in-memory flags set below.
        SharedPreferences.Editor editor = fragment.context4.getSharedPreferences("library", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLarge", mode);
        editor.apply();

        fragment.isLargeThumbnail = mode;
        fragment.adapter.largeLayout = mode;
        fragment.gridView.setProcessingAnimation(false);
        fragment.applyGridLayout();
        fragment.gridView.setSelection(selectedPosition);
    }
}
