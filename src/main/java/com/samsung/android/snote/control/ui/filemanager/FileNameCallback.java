/*
 * A path callback that adds the chosen name and the ".spd" extension to the fragment's folderPath.
 * If an intent was supplied, it puts the finished path into that intent and starts the save.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.dialog.PathCallback;

final class FileNameCallback implements PathCallback
{
    final FileManagerFragment fragment;
    final Intent intent;
    
    FileNameCallback(FileManagerFragment fm, Intent itn)
    {
        this.fragment = fm;
        this.intent = itn;
    }
    
    @Override
    public final void onPathChosen(String absolutePath)
    {
        FileManagerFragment fm = this.fragment;
        // The name is appended to the existing folderPath rather than replacing it; for example
        // "/a/" and "note" give "/a/note.spd". Each call appends again.
        fm.folderPath += absolutePath;
        FileManagerFragment fm2 = this.fragment;
        fm2.folderPath += ".spd";
        // With no intent only folderPath changes, and with no fileHelper the path is stored in the
        // intent but nothing is saved.
        if (this.intent != null)
        {
            this.intent.putExtra("pathToSave", this.fragment.folderPath);
            if (this.fragment.fileHelper != null)
            {
                this.fragment.fileHelper.startSave(this.intent);
            }
        }
    }
    
    @Override
    public final void onPathsChosen(String title, String comment, boolean privateItem)
    {
    }	
}
