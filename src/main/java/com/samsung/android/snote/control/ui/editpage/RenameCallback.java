/*
 * Creates a folder, through the host's file browser, with the name chosen in a path dialog. On
 * success it rebuilds the folder list and ends rename mode. When createFolder returns -1, a toast
 * appears only for the names "." and ".."; any other failure gives no message.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.dialog.PathCallback;

final class RenameCallback implements PathCallback
{
    final EditPageFragment activity;

    RenameCallback(EditPageFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPathChosen(String newName)
    {
        if (activity.fileManager.fileBrowser.createFolder(newName) == -1)
        {
            if(newName.equals(".") || newName.equals(".."))
            {
                Toast.makeText(activity.context, activity.context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT).show(); //show a toast message if wrong name is entered
            }
        }
        else
        {
            activity.refreshFolderList();
            activity.finishRename(null);
        }
    }

    @Override
    public final void onPathsChosen(String filePath1, String filePath2, boolean autoUnCheck)
    {
    }

}
