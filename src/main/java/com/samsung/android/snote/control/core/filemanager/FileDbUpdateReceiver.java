/*
 * Updates the page info table from the note files themselves. onReceive only starts a new thread
 * that runs DbUpdateTask with this receiver and the context, so the broadcast returns at once.
 * access$1900 reads the path of each entry in the file manager provider that is not deleted, not
 * locked and not a folder. It opens each of those notes and, for each id in its PAGE_INDEX_PAGEID
 * list, writes that page's PAGE_INDEX_COLOR into the pageInfo row with matching filepath and
 * page_id. A failure on one file is logged and the loop moves on to the next file. Each document
 * is closed per file, and the cursor is closed at the end.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.library.log.Logger;

public class FileDbUpdateReceiver extends BroadcastReceiver {

	public FileDbUpdateReceiver() {
	}

	// Copies each page's index color from the note files into the page info table.
	static void access$1900(FileDbUpdateReceiver receiver, Context context) {
		SpenNoteDoc doc = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
				new String[]{"path"}, "deleted = 0  AND IsLocked = 0  AND IsFolder = 0 ", null, null);
		try {
		// A null or empty cursor skips all work, so the SDK is initialized only when at least one
		// note is found.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			Logger.info("SNoteOpenHelper", "cursor count " + cursor.getCount());
			SNoteApp.initializeSdk();
			do {
				String path = cursor.getString(cursor.getColumnIndex("path"));
				try {
					// Reset on each pass so that, if createDoc throws, the finally block does not
					// close the previous file's document a second time.
					doc = null;
					doc = SpenHelper.createDoc(SNoteApp.getInstance(), path, null, true);
					String[] pageIds = doc.getExtraDataStringArray("PAGE_INDEX_PAGEID");
					// A note without a page id list gets no updates.
					if (pageIds != null) {
						for (String pageId : pageIds) {
							int pageIndex = doc.getPageIndexById(pageId);
							String color = doc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_COLOR");
							String where = "filepath = ? AND page_id = ?";
							ContentValues values = new ContentValues();
							values.put("index_color", color);
							// The row is chosen by both path and page id; if no pageInfo row
							// matches, update changes nothing and the loop continues.
							resolver.update(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
									values, where, new String[]{path, pageId});
							Logger.info("FileDbUpdateReceiver",
									"filePath : " + path + " pageIndex : " + pageIndex + " color : " + color);
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Logger.info("SNoteOpenHelper", e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info("SNoteOpenHelper", e.getMessage());
				} finally {
					if (doc != null) {
						SpenHelper.closeDoc(doc);
					}
				}
			} while (cursor.moveToNext());
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Thread thread = new Thread(new DbUpdateTask(this, context));
		thread.start();
	}
}
