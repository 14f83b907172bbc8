package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

import java.io.File;

/**
 * Lets a preview popup of LibraryViewAdapter2 open the note it shows through the adapter's
 * FileListView, as a click on the row would.
 */
final class PreviewNoteLauncher implements MainHomeInterface
{
    private final FileListView launcher;

    PreviewNoteLauncher(FileListView launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public boolean getNoteStarting()
    {
        return this.launcher.isLoading();
    }

    @Override
    public void setNoteStarting(boolean noteStarting)
    {
        this.launcher.setLoading(noteStarting);
    }

    @Override
    public void setShareviaIntent(Intent item)
    {
        this.launcher.startIntent(item);
    }

    /**
     * The popup gives the folder without a trailing separator and the file name with its
     * extension.
     */
    @Override
    public void startNoteActivity(MainHomeNoteInfo info)
    {
        FileItemInfo fileItemInfo = new FileItemInfo();
        fileItemInfo.folderPath = info.path + File.separator;
        fileItemInfo.fileName = info.name;
        fileItemInfo.locked = info.isLocked;
        fileItemInfo.pageIndex = info.pageIndex;
        if (this.launcher != null && !this.launcher.isLoading())
        {
            this.launcher.setOptions(fileItemInfo);
        }
    }
}
