/*
 * A password callback that runs a context-menu action on one file once the password check has
 * finished. The action id picks the branch. Share and export build the file's full path from the
 * fragment's current folder. Edit tags, save as and delete first store values on the fragment and
 * then call into it. A failed check only matters for delete.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class ContextMenuActionListener implements PasswordCallback
{
    final FileManagerFragment fragment;
    final FileInfo fileItem;
    
    ContextMenuActionListener(FileManagerFragment fm, FileInfo ii)
    {
        this.fragment = fm;
        this.fileItem = ii;
    }
    
    @Override
    public final void onPasswordEntered(String currentPath, String currentName, String microDesc, int actionId, boolean status)
    {
        // status carries the outcome of the password check, and only a true status runs an action.
        if (status)
        {
            int itemId = actionId;
            switch (itemId)
            {
            case R.id.menu_filemanager_context_selection_option_share_via:
            case R.id.menu_filemanager_context_long_click_item_share_via:
                // The path is the browser folder plus the item name plus the extension; for
                // example "/notes" and "a" give "/notes/a.spd".
                String srcPath = this.fragment.browserState.currentPath + "/" + currentPath + ".spd";
                this.fragment.showFileDialogWithOptions(0, srcPath, microDesc, this.fileItem.hidden, true);
                break;
            case R.id.menu_filemanager_context_selection_option_export:
            case R.id.menu_filemanager_context_long_click_item_export:
                String srcPath2 = this.fragment.browserState.currentPath + "/" + currentPath + ".spd";
                this.fragment.startFileOperation(4, srcPath2, microDesc);
                break;
            case R.id.menu_filemanager_context_selection_option_edit_tags:
                // editLocationTag runs after mCurrentName is set, so it sees this item's value.
                this.fragment.mCurrentName = microDesc;
                this.fragment.editLocationTag();
                break;
            case R.id.menu_filemanager_context_option_save_as_snote:
                // mSecondPath is stored before startPasteActivity so that the paste step has it.
                this.fragment.mSecondPath = microDesc;
                this.fragment.mTargetPaths = this.fragment.mTargetPaths;
                this.fragment.startPasteActivity();
                break;
            case R.id.menu_filemanager_context_long_click_item_delete:
                // The delete paths are set before confirmDelete so the confirmation works on this
                // item's paths and names.
                this.fragment.setDeletePaths(this.fragment.filePaths2, this.fragment.fileNames);
                this.fragment.confirmDelete(DeleteSource.DELETE_FROM_CONTEXT_FILE);
                break;
            // Action ids not listed here are ignored.
            default:
                break;
            }
        } else
        {
            // A failed check only matters for delete with no microDesc; the menu is then rebuilt,
            // and every other failure does nothing.
            if (actionId == R.id.menu_filemanager_context_long_click_item_delete && microDesc == null) {
                this.fragment.hostActivity.invalidateOptionsMenu();
            }
        }
    }
}
