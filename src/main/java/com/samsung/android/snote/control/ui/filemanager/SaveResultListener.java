/*
 * Takes the result of a password dialog. Only when it was confirmed does it store the returned
 * path as the owner's shared folder path and save the note's thumbnail. The password, hint and
 * result code are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class SaveResultListener implements PasswordCallback
{
	final FileInfo	note;
	final PickFragment owner;

	SaveResultListener(PickFragment owner, FileInfo note)
	{
		this.owner = owner;
		this.note = note;
	}

	@Override
	public final void onPasswordEntered(String password, String hint, String path, int result, boolean confirmed)
    {
        if(confirmed) {
            this.owner.sharedFolderPath = path;
        	this.owner.saveThumbnailAndReturn(this.note);
        }

    }
}
