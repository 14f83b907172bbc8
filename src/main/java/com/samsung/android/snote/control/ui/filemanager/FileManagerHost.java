/*
 * Adapts FileManagerFragment to the FileManagerController interface by forwarding each call to a
 * fragment field or method. The answer comes from whatever member the call reaches. For example,
 * clearSelection and showSortMenu both call enterPickerMode. hasSelection and setSelectAll read
 * and write the fragment's busy flag, getSelectedCount returns mCurrentPosition, and
 * isSelectionMode returns mIsRenaming. No state is held here, so a value written through one
 * method is read back through another. For example, setTitle and getTitle share lastPath.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

final class FileManagerHost
    implements FileManagerController
{
    final FileManagerFragment fragment;

    FileManagerHost(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void clearSelection()
    {
        this.fragment.enterPickerMode();
    }

    @Override
    public final void deleteSelected()
    {
        this.fragment.loadFolderContents();
    }

    @Override
    public final void moveSelected()
    {
        this.fragment.refreshOnResume();
    }

    @Override
    public final void setTitle(String title)
    {
        this.fragment.lastPath = title;
    }

    @Override
    public final String getCurrentPath()
    {
        return this.fragment.currentFolder;
    }

    @Override
    public final String getCurrentFileName()
    {
        return this.fragment.mSecondPath;
    }

    @Override
    public final void onActivityLaunch(Intent intent, int requestCode)
    {
        try
        {
            // If no activity can handle the intent, the exception is caught and printed, so the
            // request ends without launching anything and no result comes back.
            this.fragment.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isSelectionMode()
    {
        return this.fragment.mIsRenaming;
    }

    @Override
    public final void exitSelectionMode()
    {
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void renameItem(String oldFilename, String newFilename)
    {
        this.fragment.browserState.renameItem(oldFilename, newFilename);
    }

    @Override
    public final void selectItem(int position)
    {
        this.fragment.setItemChecked(position, true);
    }

    @Override
    public final String getTitle()
    {
        return this.fragment.lastPath;
    }

    @Override
    public final boolean hasSelection()
    {
        return this.fragment.busy;
    }

    @Override
    public final void setSelectAll(boolean selectAll)
    {
        this.fragment.busy = selectAll;
    }

    @Override
    public final void refreshList()
    {
        this.fragment.updateActionBar();
    }

    @Override
    public final int getSelectedCount()
    {
        return this.fragment.mCurrentPosition;
    }

    @Override
    public final ArrayList<Integer> getSelectedPositions()
    {
        return this.fragment.getCheckedPositions();
    }

    @Override
    public final void startSearch()
    {
        this.fragment.refreshFileList();
    }

    @Override
    public final void showSortMenu()
    {
        this.fragment.enterPickerMode();
    }

    @Override
    public final void showDeleteDialog()
    {
        this.fragment.updateAdapterState();
    }

    @Override
    public final MainHomeActivityType getItemSelection()
    {
        return this.fragment.activityOrigin;
    }

    @Override
    public final int getSortMode()
    {
        // Counts all items except checked ones of the action memo type
        int i = 0;
        for (FileInfo localFileInfo : this.fragment.adapter.items)
        {
            // An item is skipped only when its mime type equals actionMemoDir and it is also
            // checked. For example, a checked action memo, an unchecked action memo and a checked
            // note give 2.
            if ((!CommonUtils.actionMemoDir.equals(localFileInfo.mimeType)) || (!localFileInfo.checked))
                i++;
        }
        return i;
    }

    @Override
    public final String getCurrentPathLabel()
    {
        return this.fragment.cropOutPath;
    }
}
