/*
 * Runnable that handles a tap on one note in the grouped result list. It finds the item by group
 * and child position in the adapter's groups. A quick note has its tapped view scaled back to full
 * size over 150 ms and is opened when that animation ends. Any other note has its folder, file
 * name and title handed to the adapter's file opener as a selected item.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.View;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class FileItemClickTask implements Runnable {
    final ViewByResultAdapter owner;
    final int groupPosition;
    final int childPosition;
    final View itemView;

    FileItemClickTask(final ViewByResultAdapter owner, final int groupPosition, final int childPosition, final View view) {
        this.owner = owner;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.itemView = view;
    }

    @Override
    public final void run() {
        FileGroup fileGroup = this.owner.groups.get(this.groupPosition);
        FileItem fileItem;
        // A null entry at that position turns the tap into a no-op.
        if ((fileItem = fileGroup.pages.get(this.childPosition)) != null) {
            String filePath;
            int index = (filePath =
                fileItem.filePath).lastIndexOf("/");
            if (CoverUtils.isQuickNote(fileItem.notePath)) {
                this.itemView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150).withEndAction(new OpenFileTask(this, fileItem));
            } else {
                FileItemInfo info = new FileItemInfo();
                // Example: for "/a/b/note.spd" the last slash is at index 4, so folderPath is
                // "/a/b/" with its trailing slash and, after the increment, fileName is
                // "note.spd".
                info.folderPath = fileItem.filePath.substring(0, index + 1);
                String path = fileItem.filePath;
                ++index;
                info.fileName = path.substring(index, fileItem.filePath.length());
                info.title = fileItem.title;
                info.selected = true;
                this.owner.fileOpener.setOptions(info);
            }
        }

    }
}
