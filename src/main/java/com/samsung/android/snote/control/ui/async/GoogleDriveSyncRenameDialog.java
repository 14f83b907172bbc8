/*
 * Picks a new name for a file whose name is already taken, without showing any UI. The constructor
 * strips the extension from the given path. showDialog then appends _1, _2 and so on until the
 * name with its extension is absent from the given list, and reports both the old and the new name
 * to the listener.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.Context;

import java.util.ArrayList;

public class GoogleDriveSyncRenameDialog

{

	private static final boolean mIsFolder = false;

	private final String mFileExtension;

	private String mStrOriginFileName = null;

	private ArrayList<String> mFileListItem = null;

	private String strNewName = null;

	private OnTextInputDialogListener mListner ;



	public interface OnTextInputDialogListener

	{

		public void onRenameCompletion(final String strOriName, final String strNewName, final boolean isFolder);

	}



	public GoogleDriveSyncRenameDialog(final Context context, final String fullPath, final String extension, final ArrayList<String> existFileList)

	{

		mFileListItem = existFileList;

		mStrOriginFileName = fullPath;

		mFileExtension = extension;

		// Cuts the extension and its dot by length alone, e.g. "notes.spd" with "spd" gives
		// "notes"; the path must be at least extension length plus one long.
		mStrOriginFileName = mStrOriginFileName.substring(0, mStrOriginFileName.length() - (mFileExtension.length() + 1));



	}



	public void setOnTextInputDialogListener(final OnTextInputDialogListener listner)

	{

		mListner = listner;

	}



	public void showDialog()

	{

		if (mListner != null)

		{

			makeFileName_num();

			// Runs only when a listener is set; the original name goes out without extension, the
			// new one with it.
			mListner.onRenameCompletion(mStrOriginFileName, strNewName, mIsFolder);

		}

	}



	private void makeFileName_num()

	{

		strNewName = mStrOriginFileName;

		int extNameIndex = 0;



		// Example: if the list holds "notes.spd" and "notes_1.spd", the loop ends at "notes_2",
		// and the name becomes "notes_2.spd".
		while (checkExistFileName(strNewName))

		{

			extNameIndex++;

			strNewName = mStrOriginFileName + "_" + extNameIndex;

		}



		strNewName = strNewName + "." + mFileExtension;



	}



	private boolean checkExistFileName(final String strName)

	{

		boolean bRet = false;



		String tempStr = strName;

		// With a null extension the bare name is compared as is.
		if (mFileExtension != null)

		{

			tempStr = tempStr + "." + mFileExtension;

		}



		final String compareName = tempStr;



		// Exact, case-sensitive match against each entry; a null list would throw here.
		for (String fileName : mFileListItem)

		{

			if (compareName.equals(fileName)) {

				bRet = true;

				break;

			}

		}

		return bRet;



	}



	public boolean checkAvailableFileString(final String a_strFileName)

	{

		boolean bRet = false;

		final String strTrimmedFileName = a_strFileName;



		// Accepts the name only if it contains none of the listed characters and does not start
		// with 0xa0; 0xa0 elsewhere in the name is allowed.
		if (strTrimmedFileName.indexOf(0x3f) == -1

		&& strTrimmedFileName.indexOf(0x5c) == -1

		&& strTrimmedFileName.indexOf(0x2f) == -1

		&& strTrimmedFileName.indexOf(0x22) == -1

		&& strTrimmedFileName.indexOf(0x2a) == -1

		&& strTrimmedFileName.indexOf(0x3c) == -1

		&& strTrimmedFileName.indexOf(0x3e) == -1

		&& strTrimmedFileName.indexOf(0x3a) == -1

		&& strTrimmedFileName.indexOf(0x7c) == -1

		&& strTrimmedFileName.indexOf(0xa0) != 0)

		{

			bRet = true;



		}



		return bRet;



	}

}
