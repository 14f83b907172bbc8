/*
 * Adapts MainHomePasteFragment to FileManagerController by forwarding each controller call to a
 * fragment method or field. Several calls do nothing or return fixed values (0, false or null).
 * Method names and the forwarded actions often differ, for example deleteSelected refreshes the
 * file list, refreshList updates the action bar and moveSelected reloads the data, so callers get
 * whatever the fragment method does.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;

import java.util.ArrayList;

final class FileListCallbacks implements FileManagerController
{
    final MainHomePasteFragment fragment;

    FileListCallbacks(MainHomePasteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int getSelectedCount()
    {
        // Returns 0 regardless of how many items are checked.
        return 0;
    }

    @Override
    public final ArrayList<Integer> getSelectedPositions()
    {
        // Checked positions come straight from the fragment.
        return fragment.getCheckedPositions();
    }

    @Override
    public final void deleteSelected()
    {
        fragment.updateFileList();
    }

    @Override
    public final MainHomeActivityType getItemSelection()
    {
        return fragment.activityType;
    }

    @Override
    public final void clearSelection()
    {
        fragment.resetSelectionMode();
    }

    @Override
    public final void refreshList()
    {
        fragment.updateActionBar();
    }

    @Override
    public final void moveSelected()
    {
        fragment.refreshData();
    }

    @Override
    public final String getCurrentPathLabel()
    {
        // Returns the fragment's savedPath field.
        return fragment.savedPath;
    }

    @Override
    public final String getCurrentFileName()
    {
        return null;
    }

    @Override
    public final String getCurrentPath()
    {
        return null;
    }

    @Override
    public final void setTitle(String title)
    {
    }

    /**
     * Launches through the fragment so the result is delivered to it; the launch is skipped when
     * no activity resolves the intent.
     */
    @Override
    public final void onActivityLaunch(Intent intent, int requestCode)
    {
        // 전달된 인텐트를 실행한다.
        if (intent.resolveActivity(fragment.context.getPackageManager()) != null)
        {
            try {
                fragment.startActivityForResult(intent, requestCode);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isSelectionMode()
    {
        return false;
    }

    @Override
    public final void exitSelectionMode()
    {
        fragment.listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void renameItem(String newPath, String currentName)
    {
    }

    @Override
    public final void setSelectAll(boolean selectAll)
    {
        // setSelectAll and hasSelection share fragment.unusedFlag, so the value stored here is the
        // one hasSelection returns.
        fragment.unusedFlag = selectAll;
    }

    @Override
    public final void startSearch()
    {
    }

    @Override
    public final int getSortMode()
    {
        return 0;
    }

    @Override
    public final void showSortMenu()
    {
    }

    @Override
    public final String getTitle()
    {
        // Returns the fragment's current folder path.
        return fragment.currentFolderPath;
    }

    @Override
    public final boolean hasSelection()
    {
        return fragment.unusedFlag;
    }

    @Override
    public final void selectItem(int index)
    {
        // The index is passed to the fragment's static showProgressDialog together with the
        // fragment.
        MainHomePasteFragment.showProgressDialog(fragment, index);
    }

    @Override
    public final void showDeleteDialog()
    {
        fragment.refreshAdapter();
    }
}
