/*
 * Rebuilds a folder path from the path labels when one of them is clicked, then moves the host's
 * file manager into that folder. onClick walks the label ids from the clicked one downward in
 * steps of 4 and prepends each label's text. It then picks a root directory, changes directory,
 * refreshes the browser and folder list, and stores the new path. Finally it posts a
 * ScrollToBottomAfterPostRunnable. The FolderPathOperationCallback passed to startRefresh rebuilds
 * the folder list again once that refresh's sync finishes.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class FolderPathClickListener implements View.OnClickListener
{
    final EditPageFragment host;

    FolderPathClickListener(EditPageFragment host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(View v)
    {
        TextView tv;
        int id = v.getId();
        StringBuilder newPath = new StringBuilder();
        // Set only when the label with id 65540 has the private data directory as its content
        // description; the path is then rooted there instead of at CommonUtils.snoteDataDir.
        boolean restoreToSDCard = false;
        // Walk the path labels from the clicked one back to the first, building the folder path
        do
        {
            tv = (TextView) host.pathLayout.findViewById(id);
            String text = tv.getText().toString();
            String contentDescription = (tv.getContentDescription() != null) ? tv.getContentDescription().toString() : "";
            if(id == 65540 && contentDescription.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
            {
                restoreToSDCard = true;
            }
            else if(id <= 65536 || text.equalsIgnoreCase(""))
            {
                // nothing to do
            }
            else
            {
                // Prepending keeps the labels in order even though the walk runs backwards. For
                // example, a click on id 65548 with texts "c", "b" and "a" at 65548, 65544 and
                // 65540 gives "/a/b/c"; id 65536 is skipped.
                newPath.insert(0, text);
                newPath.insert(0, '/');
            }
            id -= 4;
        }while(id >= 65536);

        String buffer = newPath.toString();
        if(restoreToSDCard)
        {
            buffer = CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()) + buffer;
        }
        else
        {
            buffer = CommonUtils.snoteDataDir + buffer;
        }
        // The directory change comes first because the browser refresh, folder list and stored
        // path below all read the new current directory.
        host.fileManager.changeDirectory(buffer);
        host.fileManager.fileBrowser.refresh2(false);
        RefreshManager.getInstance().startRefresh(host.context, false, new FolderPathOperationCallback(this));
        host.refreshFolderList();
        host.pathStore.setPath(host.fileManager.currentPath, true);
        host.labelScroll.post(new ScrollToBottomAfterPostRunnable(this));
    }
}
