package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

/**
 * Starts the quick memo service only when a password is being set, not for other password actions.
 */
final class FileOperationListener
    implements PasswordCallback
{
    final FileManagerFragment fragment;

    FileOperationListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onPasswordEntered(String title, String originalPassword, String newPassword, int memoOption, boolean isSetAction)
    {
        if (isSetAction)
            FileManagerFragment.startQuickMemoService(this.fragment.context, this.fragment.baseFolder, newPassword);
    }
}
