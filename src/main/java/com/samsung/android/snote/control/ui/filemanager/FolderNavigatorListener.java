/*
 * Links the folder navigator to PickFragment. A navigation request moves the owner's navigator to
 * the new path and reloads the owner's data. A mode query gets a fresh OperationMode that copies
 * the owner's operation type.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;

final class FolderNavigatorListener implements OnFolderNaviItemListener
{
	final PickFragment owner;

	FolderNavigatorListener(PickFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void refreshCurrentFolderForFolderNavi(String path)
    {
    	owner.folderNavigator.changeDirectory(path);
    	owner.refreshData();
    }

	@Override
	public final OperationMode getFileManagerMode()
	{
		// Each call returns a new object, so changes the navigator makes to it never reach the
		// owner's own operationMode.
		OperationMode mode = new OperationMode();
		mode.setOperationMode(owner.operationMode.type);
		return mode;
	}
}
