/*
 * Click handler that opens a NameInputDialog for the file manager's current path, attaches a
 * RenameCallback for the owning fragment and stores the dialog in folderPanel, replacing any
 * earlier reference.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;

final class ImportClickListener
    implements android.view.View.OnClickListener
{
    final EditPageFragment owner;

    ImportClickListener(EditPageFragment editpagefragment)
    {
        owner = editpagefragment;
    }

    @Override
    public final void onClick(View view)
    {
        owner.folderPanel = new NameInputDialog(owner.context, owner.fileManager.currentPath, null, 0);
        RenameCallback renamecallback = new RenameCallback(owner);
        owner.folderPanel.resultListener = renamecallback;
        owner.folderPanel.show();
    }
}
