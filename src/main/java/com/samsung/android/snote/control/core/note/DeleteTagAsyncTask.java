/*
 * Removes a list of tags from every note that carries them, showing an optional dialog while the
 * work runs. For each tag, removeTag(String) asks TagDbManager for the notes holding it. The note
 * currently open in Note is edited through its in-memory document and saved to its path; any other
 * note is opened from file, edited, saved and closed. Only after all files are processed are the
 * tags deleted from the database for all notes, except a tag whose note could not be saved; then
 * onPostExecute dismisses the dialog and calls
 * the response.
 */
package com.samsung.android.snote.control.core.note;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;

import java.io.IOException;
import java.util.ArrayList;

public class DeleteTagAsyncTask extends AsyncTask<Void, Object, Void> {

	private final Context mContext;
	private final Dialog mDialog;
	private final Note mNote;
	private final ArrayList<String> mTagList;
	private final ITaskResponse mResponse;
	private final ArrayList<String> mFailedTags = new ArrayList<String>();

	public DeleteTagAsyncTask(Context context, Dialog dialog, ArrayList<String> tagList, ITaskResponse response) {
		mContext = context;
		mDialog = dialog;
		mResponse = response;

		// Stored by reference. onPostExecute clears this same list, so the caller's list is empty
		// once the task completes.
		mTagList = tagList;
		mNote = new Note();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		for (int i = 0; i < mTagList.size(); i++) {
			removeTag(mTagList.get(i));
		}
		ArrayList<String> deleteList = new ArrayList<String>(mTagList);
		deleteList.removeAll(mFailedTags);
		TagDbManager.deleteTagListAllNote(mContext, deleteList);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if(mTagList != null){
			mTagList.clear();
		}
		// mResponse is called without a null check, so a response must be supplied. It always
		// receives null.
		mResponse.onResponse(result);
	}

	private boolean removeTagCurrentNote(String tagName) {
		Cursor cursor = null;
		cursor = TagDbManager.getPageList(mContext, mNote.getCurrentNoteFullPath(), tagName);
		if (cursor == null) {
			return false;
		}

		try {
			// On an empty cursor moveToFirst just returns false, and getCount guards the loop. The
			// save below runs even when no page matched.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					int index = cursor.getInt(cursor.getColumnIndexOrThrow("page_index"));
					

					SpenPageDoc pageDoc = null;
					try {
						pageDoc = mNote.getCurrentNoteDoc().getPage(index);
						pageDoc.removeTag(tagName);
					} catch (Exception e) {
						// A page that cannot be fetched or edited is skipped; continue in the
						// do-while moves on to the next row.
						e.printStackTrace();
						continue;
					}

					SpdTagInfoItem spdTagInfoItem = new SpdTagInfoItem();
					spdTagInfoItem.m_strTag = tagName;
					spdTagInfoItem.m_strPath = mNote.getCurrentNoteFullPath();
					spdTagInfoItem.m_nPageIndex = index;

				} while (cursor.moveToNext());
			}

			try {
				mNote.getCurrentNoteDoc().save(
						mNote.getCurrentNoteFullPath());
			} catch (IOException e) {
				// A failed save is logged and the tag is kept in the database. The method still
				// returns true.
				e.printStackTrace();
				mFailedTags.add(tagName);
			}
		}
		finally {
			cursor.close();
		}

		return true;
	}

	private boolean removeTag(String filePath, String tagName) {
		Cursor cursor = null;
		SpenNoteDoc noteDoc;
		try {
			// If the note file cannot be opened, the tags stay in that file, but doInBackground
			// still removes them from the database afterward.
			noteDoc = new SpenNoteDoc(mContext, filePath, Common.SCREEN_WIDTH, 1);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		cursor = TagDbManager.getPageList(mContext, filePath, tagName);
		if (cursor == null) {
			try {
				noteDoc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					int index = cursor.getInt(cursor.getColumnIndexOrThrow("page_index"));
					
					SpenPageDoc pageDoc = null;
					try {
						pageDoc = noteDoc.getPage(index);
						pageDoc.removeTag(tagName);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

					SpdTagInfoItem spdTagInfoItem = new SpdTagInfoItem();
					spdTagInfoItem.m_strTag = tagName;
					spdTagInfoItem.m_strPath = filePath;
					spdTagInfoItem.m_nPageIndex = index;

				} while (cursor.moveToNext());
			}

			try {
				noteDoc.save(filePath);
			} catch (IOException e) {
				e.printStackTrace();
				mFailedTags.add(tagName);
			}

			try {
				noteDoc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		finally {
			cursor.close();
		}

		return true;
	}

	private void removeTag(String tag) {
		Cursor cursor = null;

		cursor = TagDbManager.getNoteList(mContext, tag);
		if (cursor == null) {
			return;
		}

		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					String tagName;
					String path = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
					// Paths are compared as exact strings with the open note's full path. This
					// decides between editing the live document and opening the file.
					if (path.equals(mNote.getCurrentNoteFullPath())) {
						tagName = tag;
						removeTagCurrentNote(tagName);						
					} else {
						tagName = tag;
						removeTag(path, tagName);
					}

				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
	}
}
