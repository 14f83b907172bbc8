/*
 * Receives Drive file and folder lists; UploadSyncTask passes the root lists with a null folder
 * name.
 */
package com.samsung.android.snote.control.core.drive;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;

public interface FilesCallback {
	void onFilesReady(ArrayList<File> files, ArrayList<File> folders, String folderName);
}
