/*
 * Keeps process-wide undo state for file operations in static fields. moveToUndo moves a path into
 * an undo cache directory and flags it deleted in the database. restoreAll moves every queued path
 * back and clears the flag, and finishUndo ends the session and resets its flags. init must run
 * first: it sets the context and the cache roots used to map a data path to its cache location. In
 * private mode, paths under the private data directory go to the internal cache; all others go to
 * the external cache.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

public final class UndoManager {

	private static Context appContext = null;

	private static String logTag = "undo_manager";
	private static boolean undoEnabled = false;
	private static boolean undoButtonActive = false;
	private static boolean undoPopupStarted = false;
	/** Array including undoPaths. */
	private static ArrayList<String> undoPaths = new ArrayList<String>();

	/** Whether undo is supported on this device. */
	private static boolean SUPPORT_UNDO = SNoteApp.getInstance().getResources().getBoolean(R.bool.support_undo);
	/**
	 * Cache roots set by init. externalUndoDir stays null when no external cache directory is
	 * available.
	 */
	private static String externalUndoDir;
	private static String internalUndoDir;

	public static boolean isSupportsUndo() {
		return SUPPORT_UNDO;
	}

	public static void init(Context context) {
		appContext = context;
		File externalCacheDir =
			context.getApplicationContext().getExternalCacheDir();
		if (externalCacheDir != null) {
			externalUndoDir = externalCacheDir.getAbsolutePath
				() + "/undo_cache";
		}
		internalUndoDir = CommonUtils.getPrivateStorageDir(appContext) + "/.snote_undo_cache";
	}

	private static UndoType undoType;

	public static void setUndoType(UndoType type) {
		undoType = type;
	}

	/**
	 * Ignores a path that is already queued. The cache location mirrors the path relative to its
	 * data root: with root /r and cache /c/undo_cache, /r/folder/a.spd moves to
	 * /c/undo_cache/folder/a.spd.
	 */
	public static void moveToUndo(String deletePath) {
		if (undoPaths == null) {
			undoPaths = new ArrayList<String>();
		}
		if (!undoPaths.contains(deletePath)) {
			undoPaths.add(deletePath);

			// Cache roots are created on demand before the rename, the internal one only in
			// private mode.
			File undoDir = appContext.getApplicationContext().getExternalCacheDir();
			if (undoDir != null) {
				makeDirectory(new File(undoDir.getAbsolutePath(), "undo_cache").getAbsolutePath());
			}
			if (CommonUtils.isPrivateModeEnabled(appContext)) {
				makeDirectory(new File(CommonUtils.getPrivateStorageDir(appContext), ".snote_undo_cache")
						.getAbsolutePath());
			}

			String sourceRootDir = getUndoRootDir(deletePath);
			String targetRootDir = getUndoCacheDir(deletePath);
			// Assumes deletePath starts with the chosen root plus a separator; both are skipped
			// here.
			String parentDir = deletePath.substring(sourceRootDir.length() + 1);

			File sourceFile = new File(deletePath);
			File targetFile = new File(targetRootDir + "/" + parentDir);

			makeDirectory(targetFile.getParent());
			// If a directory is already cached under the target name and the source directory is
			// empty, the source is removed. The rename below then logs a failure, since nothing is
			// left to move.
			if (targetFile.isDirectory() && targetFile.exists()) {
				String[] children = sourceFile.list();
				if (children != null && children.length == 0) {
					deleteRecursively(sourceFile.getAbsolutePath());
				}
			}
			if (!sourceFile.renameTo(targetFile)) {
				Logger.info(logTag, "rename failed");
			}
			// The original path is flagged deleted even when the rename failed.
			recordUndo(deletePath, 1);
		}
	}

	/**
	 * In private mode, a path containing the private data directory maps to that directory; any
	 * other path maps to the shared data directory. getUndoCacheDir applies the same test, so a
	 * path uses the same root pair in both directions.
	 */
	private static String getUndoRootDir(String path) {
		if (CommonUtils.isPrivateModeEnabled(appContext) &&
				path.contains(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
			return CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext());
		else
			return CommonUtils.snoteDataDir;
	}

	private static String getUndoCacheDir(String path) {
		if (CommonUtils.isPrivateModeEnabled(appContext) &&
				path.contains(CommonUtils.getPrivateSnoteDataDir(appContext)))
			return internalUndoDir;
		else
			return externalUndoDir;
	}

	/**
	 * Creates missing parents recursively, then this directory. Returns false when the directory
	 * already exists or mkdir fails.
	 */
	private static boolean makeDirectory(String path) {
		boolean isSuccess = false;
		File f;
		f = new File(path);
		if(f.exists()){
			return isSuccess;
		}
		else if(f.getParentFile()!=null && !f.getParentFile().exists()) {
			makeDirectory(f.getParent());
		}
		isSuccess = f.mkdir();
		return isSuccess;
	}

	/**
	 * Works depth-first, removing children before their directory and only logging failures. A
	 * null path makes new File throw, and the catch prints the exception.
	 */
	private static void deleteRecursively(String path) {
		try {
			File f = new File(path);
			File[] fs = f.listFiles();
			if (fs != null) {
				for (File file : fs) {
					if (file.isDirectory()) {
						deleteRecursively(file.getAbsolutePath());
					} else {
						if (!file.delete()) {
							Logger.debug(logTag, "delete Error "
									+ file.getAbsolutePath());
						}
					}
				}
			}
			if (!f.delete()) {
				Logger.debug(logTag, "delete Error " + f.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUndoEnabled(boolean value) {
		undoEnabled = value;
	}

	public static boolean isUndoEnabled() {
		return undoEnabled;
	}

	public static ArrayList<String> getUndoPaths() {
		return undoPaths;
	}

	public static void clearUndoPaths() {
		undoPaths.clear();
	}

	public static void removeUndoPath(String deletePath) {
		undoPaths.remove(deletePath);
	}

	/**
	 * A value of 0 clears the flag, using the id of the last row with exactly this path; quotes
	 * are doubled for the SQL literal. Any other value sets the flag by path.
	 */
	public static void recordUndo(String path, int isDeleted) {
		if (isDeleted == 0) {
			int item_id =
				(int) DbManager.getLastLongValue(appContext, "_id", "path"
					+ " = \"" + path.replace("\"", "\"\"") + "\"", 0L);
			DbManager.setDeletedFlagById(appContext, isDeleted, path, item_id);
		} else {
			DbManager.setDeletedFlagByPath(appContext, isDeleted, path);
		}
	}

	public static void setUndoButtonActive(boolean active) {
		undoButtonActive = active;
	}

	private static int undoIndex;

	public static void setUndoIndex(int idx) {
		undoIndex = idx;
	}

	public static int getUndoIndex() {
		return undoIndex;
	}

	private static int undoCount;

	public static void setUndoCount(int count) {
		undoCount = count;
	}

	public static int getUndoCount() {
		return undoCount;
	}

	public static void setUndoPopupStarted(boolean un) {
		undoPopupStarted = un;
	}

	public static UndoType getUndoType() {
		return undoType;
	}

	public static boolean isUndoPopupStarted() {
		return undoPopupStarted;
	}

	/**
	 * Opens a delete-undo session only when the device resource allows undo; otherwise no state
	 * changes.
	 */
	public static void startUndo() {
		if (SUPPORT_UNDO) {
			undoEnabled = true;
			undoType = UndoType.UNDO_TYPE_DELETE;
		}
	}

	/**
	 * Reverses moveToUndo for each queued path with the same root mapping. The move is skipped
	 * when a directory already exists at the original location. Afterwards the queue is cleared
	 * and the cache roots are deleted.
	 */
	public static void restoreAll() {

		for (String from : undoPaths) {

			String sourceRootDir = getUndoRootDir(from);
			String targetRootDir = getUndoCacheDir(from);

			String parentDir = from.substring(sourceRootDir.length() + 1);

			File sourceFile = new File(targetRootDir + "/" + parentDir);
			File targetFile = new File(from);
			makeDirectory(targetFile.getParent());
			//if already restored.
			if (!targetFile.isDirectory() || !targetFile.exists()) {
				if (!sourceFile.renameTo(targetFile)) {
					Logger.info(logTag, "rename failed");
				}
			}

			// The deleted flag is cleared whether or not the move back succeeded.
			recordUndo(targetFile.getAbsolutePath(), 0);
		}

		undoPaths.clear();
		deleteRecursively(externalUndoDir);
		if (CommonUtils.isPrivateModeEnabled(appContext)) {
			deleteRecursively(internalUndoDir);
		}
	}

	public static void finishUndo() {
		Logger.info("UndoManager", "undo end, delete operation start");
		Logger.info("UndoManager", "mIsUndoPopupStarted : " + undoPopupStarted
			+ ", mIsUndoButtonActive : " + undoButtonActive);
		// The cache is deleted only when the popup was shown and the undo button was not active;
		// the session flags are reset either way.
		if (undoPopupStarted && !undoButtonActive) {

			new DeleteUndoCacheThread(appContext, undoPaths).start();
		}

		undoPaths.clear();
		undoPopupStarted = false;
		undoButtonActive = false;
		undoEnabled = false;
	}

}
