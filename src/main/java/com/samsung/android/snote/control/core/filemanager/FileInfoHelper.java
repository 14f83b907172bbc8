/*
 * Static helpers that work on pen note files and keep the app's note database in step with them:
 * checking validity, lock and favorite state, setting covers, rendering pages and pulling text.
 * Lock, unlock and favorite changes first act on the file through SpenNoteFile. They then read the
 * state back from the file and pass it on to the page, tag and file database managers. Documents
 * opened with SpenHelper.createDoc are closed again before the opening method returns. A lazily
 * created single instance serves the few non-static methods: folder listing, recent notes and page
 * text.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.init.PageThumbnailTask;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class FileInfoHelper {
	/**
	 * Created by the first getInstance call and reused afterwards; the class keeps no other state.
	 */
	private static FileInfoHelper instance = null;

	public static FileInfoHelper getInstance() {
		if (instance == null) {
			instance = new FileInfoHelper();
		}
		return instance;
	}

	public static boolean isLockedFile(FileInfo fi) {
		if (CommonUtils.isSnbFile(fi.mimeType)) {
			return new SnbConverter().isLockedSnbFile(fi.mimeType);
		}
		return fi.favorite;
	}

	/**
	 * A null or missing path returns false, so SpenNoteFile.isValid is only asked about files that
	 * exist.
	 */
	public static boolean isValidNoteFile(String filePath) {
		if (filePath != null && new File(filePath).exists()) {
			return SpenNoteFile.isValid(filePath);
		}
		return false;
	}

	/**
	 * Finds the database record by path and returns its note field, or null when no record
	 * matches.
	 */
	public static String getNoteTitle(String path) {
		NoteMeta note = DbManager.queryRecord(SNoteApp.getInstance(),
				NoteSqlBuilder.buildWhereClause(3, true, new String[]{path}));
		if (note == null) {
			return null;
		}
		return note.note;
	}

	/**
	 * A file that fails NoteTextUtil.isValidNoteFile is reported as unlocked without
	 * SpenNoteFile.isLocked being consulted.
	 */
	public static boolean isNoteLocked(String notePath) {
		if (CommonUtils.isSnbFile(notePath)) {
			return new SnbConverter().isLockedSnbFile(notePath);
		}
		return NoteTextUtil.isValidNoteFile(notePath) && SpenNoteFile.isLocked(notePath);
	}

	public static int getOrientation(String notePath) {
		return SpenNoteFile.getOrientation(notePath);
	}

	public static boolean hasUnsavedData(Context context, String notePath, Long noteId) {
		boolean result;
		if (SpenNoteFile.hasUnsavedData(context, notePath, noteId)) {
			result = true;
		} else {
			result = false;
		}
		// The result is logged under the FileInfo tag before it is returned.
		Logger.info("FileInfo", "hasUnsavedData [%s] [%s]", notePath, Boolean.valueOf(result));
		return result;
	}

	/**
	 * Opens the note with the password and captures the requested page into a bitmap; if any step
	 * throws, null is returned.
	 */
	public static Bitmap renderPage(Context context, String path, String password, int pageIndex) {
		SpenNoteDoc noteDoc = null;
		SpenCapturePage captureDoc = null;
		try {
			noteDoc = SpenHelper.createDoc(context, path, password, true);
			captureDoc = new SpenCapturePage(context);
			captureDoc.setHyperTextViewEnabled(true);
			Bitmap res = PageThumbnailTask.getPageThumbnailSync(captureDoc, noteDoc.getPage(pageIndex));
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The capture object is detached from its page and closed before the document it draws
			// from is closed.
			if (captureDoc != null) {
				captureDoc.setPageDoc(null);
				captureDoc.close();
			}
			if (noteDoc != null) {
				SpenHelper.closeDoc(noteDoc);
			}
		}
	}

	/**
	 * The document is opened only when SpenHelper reports the file locked; success means createDoc
	 * returned a document, which is closed at once.
	 */
	public static boolean canOpenDocument(Context context, String filePath, String password) {
		SpenNoteDoc noteDoc = null;
		if (SpenHelper.isLocked(filePath)) {
			noteDoc = SpenHelper.createDoc(context, filePath, password, true);
		}
		if (noteDoc != null) {
			SpenHelper.closeDoc(noteDoc);
		}
		return noteDoc != null;
	}

	public static boolean lockFile(Context context, String filePath, String password, Handler mMsgHandler) {
		File file = new File(filePath);
		try {
			SpenNoteFile.lock(context, filePath, password);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The lock state is read back from the file, and the database updates run only if the file
		// is now locked; the asynchronous delete call's return value becomes the result.
		if (SpenNoteFile.isLocked(filePath)) {
			PageDbManager.lockNote(context, file.getAbsolutePath());
			TagDbManager.lockNote(context, file.getAbsolutePath());
			CommonUtils.notifyDbDeletedWithFlag(context, filePath, true);
			MediaRefresher.refreshMedia(context, filePath);
			// Passes true here, where unlockFile passes false.
			return FileDbOperation.deleteFileAsync(context, file.getAbsolutePath(), true, mMsgHandler);
		}
		return false;
	}

	public static boolean unlockFile(Context context, String filePath, String password, Handler mMsgHandler) {
		File file = new File(filePath);
		try {
			SpenNoteFile.unlock(context, filePath, password);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Mirrors lockFile, except that it requires the file to be unlocked now and sends an
		// insert notice instead of a delete notice.
		if (!SpenNoteFile.isLocked(filePath)) {
			PageDbManager.unLockNote(context, file.getAbsolutePath());
			TagDbManager.unLockNote(context, file.getAbsolutePath());
			CommonUtils.notifyDbInserted(context, filePath);
			MediaRefresher.refreshMedia(context, filePath);
			return FileDbOperation.deleteFileAsync(context, file.getAbsolutePath(), false, mMsgHandler);
		}
		return false;
	}

	public static boolean setFavorite(Context context, String filePath, boolean favorite) {
		boolean result = false;
		File file = new File(filePath);
		try {
			SpenNoteFile.setFavorite(filePath, favorite);
		} catch (SpenUnsupportedTypeException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
			return false;
		}
		// The database flag follows the state read back from the file, not the requested value, so
		// the record matches the file even if the write did not take effect.
		if (SpenNoteFile.isFavorite(filePath)) {
			result = FileDbOperation.updateFileState(context, file.getAbsolutePath(), true);
		} else {
			result = FileDbOperation.updateFileState(context, file.getAbsolutePath(), false);
		}
		return result;
	}

	/**
	 * Unencrypted database entries are returned; only when the query yields nothing is every note
	 * file found on disk under the folder collected instead.
	 */
	public final ArrayList<String> getNoteFilePaths(String folderPath) {
		ArrayList<String> noteList = new ArrayList();
		ArrayList<NoteMeta> notes = DbManager
				.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildWhereClause(2, true, new String[]{folderPath}),
						NoteSqlBuilder.buildSortOrder(1, 0, 0));
		// Only a null query result leads to the disk scan; an empty list returns an empty result.
		if (notes != null) {
			for (NoteMeta note : notes) {
				if (!note.encrypted) {
					noteList.add(note.path);
				}
			}
		} else {
			collectFiles(folderPath, noteList);
		}
		return noteList;
	}

	/**
	 * Walks folderPath recursively with the S Note file filter, entering only directories that the
	 * filter accepts and appending the absolute path of each file. A missing or unreadable folder
	 * gives a null listing and adds nothing.
	 */
	public void collectFiles(String folderPath, ArrayList<String> noteList) {
		File dir = new File(folderPath);
		File[] list = dir.listFiles(CommonUtils.getSnoteFileFilter());
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					collectFiles(f.getAbsolutePath(), noteList);
				} else {
					noteList.add(f.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Returns the path of a hidden JPEG in the external cache directory, or an empty string when
	 * no external cache is available.
	 */
	public static String getCropTempPath(Context context) {
		StringBuffer sb;
		String toReturn = "";
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir != null) {
			sb = new StringBuffer();
			sb.append(cacheDir.getAbsolutePath());
			sb.append("/");
			sb.append(".image_crop_temp.jpg");
			toReturn = sb.toString();
		}
		return toReturn;
	}

	/**
	 * Builds the placeholder quick-note entry in memory; it is not read from the database.
	 */
	private static NoteMeta createQuickNoteItem() {
		NoteMeta item = new NoteMeta();
		item.note = "Quick Note";
		item.name = "Quick Note";
		item.path = CommonUtils.actionMemoDir;
		item.version = 4;
		return item;
	}

	public final ArrayList<NoteMeta> getRecentNotes() {
		ArrayList<NoteMeta> recentList = DbManager.queryRecords(SNoteApp.getInstance(),
				NoteSqlBuilder.buildWhereClause(5, false, new String[]{"SnoteData"}), NoteSqlBuilder.buildSortOrder(1, 5, 0));
		ArrayList<NoteMeta> quickData = DbManager.queryRecords(SNoteApp.getInstance(),
				NoteSqlBuilder.buildWhereClause(28, true, new String[]{"Quick Note"}), NoteSqlBuilder.buildSortOrder(1, 1, 0));
		// Nothing is added when either query returns null or no quick-note record exists. A null
		// recentList is returned as is.
		if (!(recentList == null || quickData == null || quickData.size() == 0)) {
			// The quick note entry is appended when it is newer than one of the recent notes
			boolean needQuickItem = false;
			// The size field of the first quick-note record is the value compared against each
			// recent entry's size.
			long quickNoteTime = quickData.get(0).size;
			Iterator it = recentList.iterator();
			while (it.hasNext()) {
				// Example: recent sizes 50, 40, 30 and a quick-note value of 45 give 40 < 45, so
				// the placeholder is added and the list grows from 3 to 4 entries.
				if (((NoteMeta) it.next()).size < quickNoteTime) {
					needQuickItem = true;
					break;
				}
			}
			if (needQuickItem) {
				// A full list of 5 drops its last entry first, so the total stays at 5.
				if (recentList.size() == 5) {
					recentList.remove(4);
					recentList.add(createQuickNoteItem());
				} else {
					recentList.add(createQuickNoteItem());
				}
			} else if (!(quickData == null || quickData.size() <= 0 || recentList.size() >= 5)) {
				recentList.add(createQuickNoteItem());
			}
		}
		return recentList;
	}

	/**
	 * The record's version field is used as the page type. It falls back to 10 when there is no
	 * record, when the value is 0, or when it is 19 or greater: 12 stays 12, while 25 becomes 10.
	 */
	public static int getDefaultPageType(String notePath) {
		NoteMeta spdItem = DbManager.queryRecord(SNoteApp.getInstance(),
				NoteSqlBuilder.buildSimpleSelection(3, new String[]{notePath}));
		int pageType;
		if (spdItem != null) {
			pageType = spdItem.version;
			if (pageType >= 19 || pageType == 0) {
				pageType = 10;
			}
		} else {
			pageType = 10;
		}
		return pageType;
	}

	/**
	 * decodeFile also returns null when the file cannot be decoded.
	 */
	public static Bitmap getCoverImage(Context context, String notePath) {
		String coverImagePath = SpenNoteFile.getCoverImagePath(context, notePath);
		if (coverImagePath != null) {
			return BitmapFactory.decodeFile(coverImagePath);
		}
		return null;
	}

	public static boolean setCoverImage(Context context, String notePath, String password, String imagePath,
			int pageLimit) {
		File tmpCoverFile = null;
		boolean success = true;
		// With no image given, the note's first thumbnail is written to a temporary PNG, and that
		// PNG becomes the cover.
		if (imagePath == null) {
			Bitmap center = null;
			FileOutputStream fos = null;
			NoteMeta spdItem = DbManager.queryRecord(context,
					NoteSqlBuilder.buildSimpleSelection(3, new String[]{notePath}));
			if (spdItem == null) {
				new RuntimeException("spdItem is null").printStackTrace();
				return false;
			}
			String thumbNailPath = ThumbDbManager.loadThumbnailPath(context, notePath, 0);
			center = BitmapFactory.decodeFile(thumbNailPath);
			if (center == null) {
				return false;
			}
			// The file sits at the external storage root and is named from parentId followed by
			// "0_page_temp.png": parentId 7 gives .../70_page_temp.png.
			String sb = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))
					.append("/").append(spdItem.parentId).append("0_page_temp.png").toString();
			File f = new File(sb);
			tmpCoverFile = f;
			try {
				// An existing file is reused; FileOutputStream truncates it before writing.
				if (!f.createNewFile()) {
					Logger.debug("FileInfo", "file exists");
				}
				fos = new FileOutputStream(f);
				// center was checked for null right after decoding.
				center.compress(Bitmap.CompressFormat.PNG, 100, fos);
				// The record's version is reset to 0 and saved, and getDefaultPageType reads a 0
				// as 10.
				spdItem.version = 0;
				DbManager.updateRecord(context, spdItem, notePath);
				// imagePath is set only after the PNG has been written; if writing throws, it
				// stays null and the cover step below is skipped.
				imagePath = sb;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e12) {
						e12.printStackTrace();
					}
				}
				// The thumbnail bitmap is used only for compressing, so it is recycled here.
				if (center != null && !center.isRecycled()) {
					center.recycle();
				}
			}
		} else {
			tmpCoverFile = null;
		}
		// An unsupported-type error marks the call as failed but still lets the temporary file be
		// removed; an IO error returns false at once.
		if (!(notePath == null || imagePath == null)) {
			try {
				try {
					SpenNoteFile.setCoverImage(context, notePath, password, imagePath);
					ThumbDbManager.changeCoverToFile(context, notePath, imagePath);
				} catch (SpenUnsupportedTypeException e13) {
					e13.printStackTrace();
					success = false;
				}
			} catch (IOException e14) {
				e14.printStackTrace();
				return false;
			}
		}
		// The method succeeds when there was no temporary file, when the file is already gone, or
		// when deleting it works; a failed delete makes it return false.
		if (tmpCoverFile == null || !tmpCoverFile.exists() || tmpCoverFile.delete()) {
			return success;
		}
		new RuntimeException("failed to delete").printStackTrace();
		return false;
	}

	/**
	 * A pageIndex of -1 appends the text of every page in order, and any other index appends that
	 * one page. Pages without text add nothing.
	 */
	private StringBuilder appendPageText(int pageIndex, SpenNoteDoc doc, StringBuilder builder) {
		if (pageIndex == -1) {
			int count = doc.getPageCount();
			for (int i = 0; i < count; i++) {
				String text = getTextOfPage(doc.getPage(i));
				if (text != null) {
					builder.append(text);
				}
			}
		} else {
			String text2 = getTextOfPage(doc.getPage(pageIndex));
			if (text2 != null) {
				builder.append(text2);
			}
		}
		return builder;
	}

	public final String getPageText(Context context, String notePath, String password, int pageIndex) {
		String result = null;
		SpenNoteDoc pageDoc = null;
		try {
			pageDoc = SpenHelper.createDoc(context, notePath, password, true);
			StringBuilder builder = appendPageText(pageIndex, pageDoc, new StringBuilder());
			if (builder.length() != 0) {
				// Each page's text ends with the line separator, so the last character is dropped:
				// with "\n" as separator, "a\nb\n" becomes "a\nb". If no text was found, the
				// result stays null.
				builder.delete(builder.length() - 1, builder.length());
				result = builder.toString();
				if (pageDoc != null) {
					SpenHelper.closeDoc(pageDoc);
				}
			} else if (pageDoc != null) {
				SpenHelper.closeDoc(pageDoc);
			}
		} catch (SpenInvalidPasswordException e) {
			e.printStackTrace();
			if (pageDoc != null) {
				SpenHelper.closeDoc(pageDoc);
			}
		} catch (Throwable th) {
			if (pageDoc != null) {
				SpenHelper.closeDoc(pageDoc);
			}
			throw th;
		}
		return result;
	}

	/**
	 * Takes the page's objects for type code 2 and keeps those whose getType is 2, reading them as
	 * text boxes. Each non-null text is followed by the platform line separator. Returns null
	 * rather than an empty string when no text is found.
	 */
	private static String getTextOfPage(SpenPageDoc pageDoc) {
		ArrayList<SpenObjectBase> arrayList = pageDoc.getObjectList(2);
		StringBuilder stringBuilder = new StringBuilder();
		for (SpenObjectBase object : arrayList) {
			if (object.getType() == 2) {
				String text = ((SpenObjectTextBox) object).getText();
				if (text != null) {
					stringBuilder.append(text);
					stringBuilder.append(System.getProperty("line.separator"));
				}
			}
		}
		if (stringBuilder.length() > 0) {
			return stringBuilder.toString();
		}
		return null;
	}

	public static int getItemCount() {
		return DbManager.countRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(22));
	}

	public static boolean isPortrait(String notePath) {
		// An orientation value of 0 is reported as portrait.
		return SpenNoteFile.getOrientation(notePath) == 0;
	}
}
