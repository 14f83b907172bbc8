/*
 * Applies a sort choice from the sort dialog. When the choice changed, the new sort type is saved
 * and the browser list is refreshed. The change is then animated. An unchanged choice does
 * nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.SharedPreferences;

import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;

final class SortTypeListener implements SortConfirmListener {
    final FileManagerFragment fragment;

    SortTypeListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onSortConfirmed(boolean changed, int sortType) {
        if (changed) {
            SharedPreferences.Editor editor = this.fragment.preferences.edit();
            // The value is stored under "sort_type" with apply(), before the refresh, which is
            // called with false.
            editor.putInt("sort_type", sortType);
            editor.apply();
            this.fragment.browserState.fileBrowser.refresh2(false);
            FileManagerFragment.animateSortChange(this.fragment);
        }
    }
}
