/*
 * Runs off the UI thread to remove tags from note pages. Each entry in the list names a note file,
 * a page index and a tag. The note is opened, the tag is removed from that page, and the note is
 * saved back to the same path. A failure on one entry is printed, and the loop moves on to the
 * next.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;

import java.io.IOException;
import java.util.ArrayList;

class DeleteTagNote extends AsyncTask<Void, Void, Void> {

	private final Context mContext;
	private final ArrayList<SpdTagInfoItem> mdeleteList;

	public DeleteTagNote(Context aContext, ArrayList<SpdTagInfoItem> deleteList) {
		mContext = aContext;
		// The caller's list is stored as given, not copied.
		mdeleteList = deleteList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		SpenNoteDoc mSpenNoteDoc = null;

		for (int i=0; i < mdeleteList.size(); i++) {

			try {

				// An unsupported-version note is skipped with continue, so nothing is saved for
				// that entry.
				try {
					mSpenNoteDoc = new SpenNoteDoc(mContext, mdeleteList	.get(i).m_strPath
							, Common.SCREEN_WIDTH, 1);
				} catch (SpenUnsupportedVersionException e) {
					e.printStackTrace();
					// the note could not be opened, skip it
					continue;
				}

				SpenPageDoc pageDoc = mSpenNoteDoc.getPage(mdeleteList	.get(i).m_nPageIndex);
				pageDoc.removeTag(mdeleteList	.get(i).m_strTag);
				// The note is saved to the path it was opened from, replacing that file's
				// contents.
				mSpenNoteDoc.save(mdeleteList	.get(i).m_strPath);
			} catch (SpenInvalidPasswordException  e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SpenUnsupportedTypeException e) {
				e.printStackTrace();
			} finally {
				SpenHelper.closeDoc(mSpenNoteDoc);
				mSpenNoteDoc = null;
			}

		}
		// There is no result to pass to onPostExecute.
		return null;
	}
}
