/*
 * Handles a tap in the location grid by taking the FileItem at the tapped position from the
 * dialog's list, then either opening its path through ActionMemoLauncher or passing its folder,
 * file name and page index to the dialog's FileListView listener.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final LocationItemListDialog dialog;

	LocationItemClickListener(LocationItemListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem fileItem = this.dialog.items.get(position);
		FileInfoHelper.getInstance();
		// The note title taken from the file path picks the branch; the path is opened directly
		// only when CoverUtils.isQuickNote accepts that title.
		if (CoverUtils.isQuickNote(FileInfoHelper.getNoteTitle(fileItem.filePath))) {
			ActionMemoLauncher.openPath(this.dialog.context, fileItem.filePath, false);
		} else {

			// Open the selected page: split the path into folder and file name.
			int slash;
			slash = fileItem.filePath.lastIndexOf("/");
			FileItemInfo info = new FileItemInfo();
			// For "/a/b/n1" the last slash is at 4, so folderPath is "/a/b/" with its trailing
			// slash and fileName is "n1"; a path with no slash gives -1, an empty folderPath and
			// the whole path as fileName.
			info.folderPath = fileItem.filePath.substring(0, slash + 1);
			info.fileName = fileItem.filePath.substring(slash + 1,
				fileItem.filePath.length());
			info.pageIndex = fileItem.pageIndex;

			this.dialog.listener.setOptions(info);
		}
	}

}
