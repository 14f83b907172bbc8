/*
 * Handles a tap on a breadcrumb label by rebuilding the folder path from the tapped label and
 * every label to its left, opening that folder and refreshing the note grid. Labels are found by
 * view id: ids start at 65536 and are spaced 4 apart, as assigned when the dialog builds the
 * breadcrumbs.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class FolderNaviClickListener implements View.OnClickListener {
    final NoteSelectDialog dialog;

    FolderNaviClickListener(NoteSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        boolean isSecret = false;
        StringBuilder pathStr = new StringBuilder();

        // Walks one label left per step (the id drops by 4) down to the root at 65536, prepending
        // each name; tapping "B" at 65544 after "A" at 65540 yields "/A/B".
        do {
            TextView tv = (TextView) this.dialog.folderPathLayout.findViewById(viewId);
            String name = tv.getText().toString();
            String bubbleTag = "";
            if (tv.getContentDescription() != null) {
                bubbleTag = tv.getContentDescription().toString();
            }

            // The label at 65540 whose content description is the private data directory marks the
            // private root; it is not added to the path but switches the base directory.
            if (viewId == 65540 && bubbleTag.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                isSecret = true;
            }

            else if (viewId > 65536 && !name.equalsIgnoreCase("")) {
                pathStr.insert(0, name).insert(0, '/');
            }

            viewId -= 4;
        } while (viewId >= 65536);

        String filepath = pathStr.toString();
        String orgPath = isSecret
                ? CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()) + filepath
                : CommonUtils.snoteDataDir+ filepath;

        // The folder must be opened and the browser refreshed before the grid rebuild, which reads
        // the browser's item list.
        this.dialog.fileManager.changeDirectory(orgPath);
        this.dialog.fileManager.fileBrowser.refresh2(false);
        this.dialog.fileManager.fileBrowser.setRefreshing(false);
        RefreshManager.getInstance().startRefresh(this.dialog.context, false, new FolderRefreshCallback(this));
        this.dialog.refreshNoteList(); // update right now, next async will be completed via FolderRefreshCallback
        // Posted so the scroll runs after the breadcrumbs rebuilt by refreshNoteList are laid out.
        this.dialog.labelScroll.post(new FolderScrollRunnable(this));
    }
}
