package com.samsung.android.snote.view.widget.foldernavi;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;

/** The folder path bar for a list whose paths are relative to the note root. */
public class FolderNavigator extends MainHomeFolderNaviLayout {
    public FolderNavigator(Context context) {
        super(context);
    }

    /** Shows the path of the folder at relativePath below the note root. */
    public void navigateTo(String relativePath) {
        displayCurrentFolderPathInView(Common.PATH_FULL_ROOT_NAME + "/" + relativePath);
    }
}
