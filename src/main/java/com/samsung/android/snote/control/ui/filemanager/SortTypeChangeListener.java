/*
 * A sort-confirm listener that saves the chosen sort type. From it, it picks the view mode and
 * then redraws the file list in the new order.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.SharedPreferences;

import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;

final class SortTypeChangeListener implements SortConfirmListener
{
    final FileManagerFragment fragment;
    
    SortTypeChangeListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }

    @Override
    public final void onSortConfirmed(boolean applied, int sortType)
    {
        // When applied is false the dialog was not applied, and nothing changes.
        if (applied)
        {
            SharedPreferences.Editor mEditor = this.fragment.mPrefs.edit();
            mEditor.putInt("am_sort_type", sortType);
            // commit writes the preference before returning, so the sort type is stored before the
            // list is rebuilt.
            mEditor.commit();
            // Sort types 1, 5, 9 and 13 select view mode 1, reset mFolderId to 0 and update the
            // color buttons; any other value selects view mode 0.
            if (sortType == 1 || sortType == 5 || sortType == 9 || sortType == 13)
            {
                this.fragment.mViewMode = 1;
                this.fragment.mFolderId = 0;
                this.fragment.updateColorThemeButtons();
            } else
            {
                this.fragment.mViewMode = 0;
            }
            // The grid layout is applied after mViewMode changes so that it uses the new mode.
            this.fragment.applyGridLayout();
            // The listing is read again so loadFolderContents shows it in the new order.
            this.fragment.browserState.fileBrowser.refresh2(true);
            this.fragment.loadFolderContents();
            this.fragment.updateActionBar();
        }
    }
}
