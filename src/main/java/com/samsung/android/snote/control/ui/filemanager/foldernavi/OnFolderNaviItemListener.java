/*
 * Callback through which the folder navigation bar reads the current operation mode and requests a
 * jump to a chosen folder path.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import com.samsung.android.snote.control.core.filemanager.OperationMode;

public interface OnFolderNaviItemListener {
    
    public void refreshCurrentFolderForFolderNavi(final String selectedFolderPath);
    public OperationMode getFileManagerMode();

}
