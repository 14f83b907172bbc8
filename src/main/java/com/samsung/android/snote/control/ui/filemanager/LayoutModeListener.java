/*
 * Reacts to a switch between large and small grid layouts by saving the choice and reapplying the
 * grid layout at a given position.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.view.filemanager.SelectionChangeListener;

final class LayoutModeListener implements SelectionChangeListener {
    final FileManagerFragment fragment;

    LayoutModeListener(FileManagerFragment fm) {
        this.fragment = fm;
    }

    @Override // com.samsung.android.snote.view.filemanager.SelectionChangeListener
    public final void onModeChanged(boolean isLargeMode, int tag) {
        // The choice goes under isLarge in the private library preferences through commit, which
        // writes synchronously before the layout changes.
        SharedPreferences prefs = this.fragment.context.getSharedPreferences("library", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLarge", isLargeMode);
        editor.commit();
        // Both the fragment flag and the adapter flag are set before applyGridLayout so the new
        // layout reads matching values; the grid then moves to the position passed as tag.
        this.fragment.largeMode = isLargeMode;
        this.fragment.adapter.largeLayout = isLargeMode;
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.applyGridLayout();
        this.fragment.gridView.setSelection(tag);
    }
}
