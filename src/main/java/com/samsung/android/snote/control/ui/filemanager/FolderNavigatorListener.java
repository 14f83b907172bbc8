package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener;

/**
 * Moving to a folder navigates and then reloads the data, in that order.
 */
final class FolderNavigatorListener implements FolderNaviListener
{
	final PickFragment owner;

	FolderNavigatorListener(PickFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onFolderSelected(String path)
    {
    	owner.folderNavigator.navigateTo(path);
    	owner.refreshData();
    }

	@Override
	public final FileType getFileType()
	{
		return owner.operationMode;
	}
}
