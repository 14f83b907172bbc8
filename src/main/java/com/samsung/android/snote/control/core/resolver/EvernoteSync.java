/*
 * Hands S Note .spd files to the Evernote app by starting its ENOperationService with explicit
 * background intents that create, update, rename or delete a note. uploadNote looks up the file's
 * record with query type 3, which matches the path and requires deleted = 0. A null guid from that
 * record routes to createNote; otherwise an update intent is built. deleteNote instead looks up
 * the record already flagged deleted, removes it from the file provider and sends its guid.
 * createMultipleNote batches creation for dirty notes that have no guid yet.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class EvernoteSync {

	private static String TAG = "EvernoteSyncOperator";

	private static EvernoteSync sInstance = null;

	/**
	 * Get the single instance of {@link EvernoteSync}
	 *
	 * @return the EvernoteSync instance
	 */
	public static EvernoteSync getInstance() {
		// Locking on the class object makes the null check and the construction atomic, so
		// concurrent first calls share one instance.
		synchronized (EvernoteSync.class) {
			if (sInstance == null) {
				sInstance = new EvernoteSync();
			}
			return sInstance;
		}
	}

	/**
	 * These are the actions the Evernote operation service acts on. Every intent here also names
	 * that service as its explicit component.
	 */
	private static String ACTION_CREATE_NOTE = "com.evernote.action.CREATE_NEW_NOTE.bg";
	private static String ACTION_UPDATE_NOTE = "com.evernote.action.UPDATE_NOTE.bg";
	private static String ACTION_DELETE_NOTE = "com.evernote.action.DELETE_NOTE.bg";

	public final void uploadNote(Context context, String filePath, boolean isChangeTitle, boolean allPages) {
		Logger.debug(TAG, "uploadNote filepath" + filePath);
		// Nothing is sent when Evernote is not ready or the file lies in the private storage area.
		if (!ResolverUtils.isEvernoteReady(context) || CommonUtils.isPrivatePath(context, filePath)) {
			return;
		}

		// Only files under the S Note data directory that SpenNoteFile does not report as locked
		// are uploaded.
		if (!filePath.contains(CommonUtils.snoteDataDir) || SpenNoteFile.isLocked(filePath)) {
			Logger.debug(TAG, "uploadNote locked " + filePath);
			return;
		}
		// With supportEvernote true, type 3 yields path = "filePath" AND deleted = 0 with no
		// quick-note exclusion, so quick notes are uploaded too. When getNoteGuid returns null,
		// the note is treated as new.
		String guid = ResolverUtils.getNoteGuid(DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, filePath)));
		if (guid == null) {
			createNote(context, filePath, allPages);
		} else {
			// A title change sends an update with the guid, the encoded record and the title, but
			// no STREAM extra, so file and page contents are not re-sent.
			if (isChangeTitle) {
				Logger.info(TAG, "renameNote guid" + guid);
				if (!CommonUtils.isPrivatePath(context, filePath)) {
					if (CommonUtils.isSpdFile(filePath)) {
						if (!(new File(filePath)).exists()) {
							Logger.info(TAG, "renameNote file is not exist");
							return;
						}
						Intent intent = new Intent(ACTION_UPDATE_NOTE);
						intent.setComponent(new ComponentName(
								"com.evernote", "com.evernote.publicinterface.ENOperationService"));
						intent.putExtra("QUICK_SEND", true);
						intent.putExtra("CONTENT_CLASS", "samsung.snote");
						intent.putExtra("note_guid", guid);
						intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
						intent.putExtra("NOTEAPPDATA_VALUE", ResolverUtils.encodeNoteForExtra(DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, filePath))));

						intent.putExtra("android.intent.extra.TITLE", ResolverUtils.encodeForExtra(filePath));
						intent.putExtra("NOTIFY", false);
						intent.putExtra("FULL_SCREEN", true);
						context.startService(intent);
					} else {
						Logger.info(TAG, "renameNote not spd note file");
					}
				} else {
					Logger.info(TAG, "renameNote secret dir");
				}
			} else {
				Logger.info(TAG, "updateNote guid" + guid);
				if (!CommonUtils.isPrivatePath(context, filePath)) {
					if (CommonUtils.isSpdFile(filePath)) {
						if (!(new File(filePath)).exists()) {
							Logger.info(TAG, "updateNote file is not exist");
							return;
						}
						Intent intent = new Intent(ACTION_UPDATE_NOTE);
						intent.setComponent(new ComponentName(
								"com.evernote", "com.evernote.publicinterface.ENOperationService"));
						intent.putExtra("QUICK_SEND", true);
						intent.putExtra("CONTENT_CLASS", "samsung.snote");
						intent.putExtra("note_guid", guid);
						// The stream list starts with the .spd file itself, followed by the page
						// URIs that ResolverUtils produces for it.
						ArrayList<Uri> uris = new ArrayList<Uri>();
						uris.add(Uri.fromFile(new File(filePath)));
						if (allPages) {
							uris.addAll(ResolverUtils.getAllPageUris(context, filePath));
						} else {
							// Without allPages, the count comes from the record's InnerNoteCount
							// column, defaulting to 1 and narrowed to int. For example, a stored 3
							// passes 3 to getPageUris.
							uris.addAll(ResolverUtils.getPageUris(context, filePath,
									(int) DbManager.getFieldValueLong(SNoteApp.getInstance().getApplicationContext(),
											"InnerNoteCount", NoteSqlBuilder.buildWhereClause(3, true, filePath), 1L)));
						}
						intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
						intent.putExtra("NOTEAPPDATA_VALUE", ResolverUtils.encodeNoteForExtra(DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, filePath))));
						intent.putExtra("android.intent.extra.STREAM", uris);
						intent.putExtra("android.intent.extra.TITLE", ResolverUtils.encodeForExtra(filePath));
						intent.putExtra("NOTIFY", false);
						intent.putExtra("FULL_SCREEN", true);
						context.startService(intent);
					} else {
						Logger.info(TAG, "updateNote not spd note file");
					}
				} else {
					Logger.info(TAG, "updateNote secret dir");
				}
			}
		}
	}

	/**
	 * Builds the same stream and metadata as an update, but with the create action and no guid. It
	 * does not check Evernote readiness, locking or the data directory itself; callers are relied
	 * on for that. markUploaded runs as soon as startService returns, without waiting for the
	 * service's result.
	 */
	private static void createNote(Context context, String filePath, boolean allPages) {
		Logger.debug(TAG, "createNote filepath" + filePath);
		if (!CommonUtils.isPrivatePath(context, filePath)) {
			if (CommonUtils.isSpdFile(filePath)) {
				if (!(new File(filePath)).exists()) {
					Logger.info(TAG, "createNote file is not exist");
					return;
				}
				Intent intent = new Intent(ACTION_CREATE_NOTE);
				intent.setComponent(new ComponentName(
						"com.evernote", "com.evernote.publicinterface.ENOperationService"));
				intent.putExtra("QUICK_SEND", true);
				intent.putExtra("CONTENT_CLASS", "samsung.snote");

				ArrayList<Uri> uris = new ArrayList<Uri>();
				uris.add(Uri.fromFile(new File(filePath)));
				if (allPages) {
					uris.addAll(ResolverUtils.getAllPageUris(context, filePath));
				} else {
					uris.addAll(ResolverUtils.getPageUris(context, filePath,
							(int) DbManager.getFieldValueLong(SNoteApp.getInstance().getApplicationContext(),
									"InnerNoteCount", NoteSqlBuilder.buildWhereClause(3, true, filePath), 1L)));
				}
				intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
				intent.putExtra("NOTEAPPDATA_VALUE", ResolverUtils.encodeNoteForExtra(DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, filePath))));
				intent.putExtra("android.intent.extra.STREAM", uris);
				intent.putExtra("android.intent.extra.TITLE", ResolverUtils.encodeForExtra(filePath));
				intent.putExtra("NOTIFY", false);
				intent.putExtra("FULL_SCREEN", true);
				context.startService(intent);

				ResolverUtils.markUploaded(filePath);
			} else {
				Logger.info(TAG, "createNote not spd note file");
			}
		} else {
			Logger.info(TAG, "createNote secret dir");
		}
	}

	/**
	 * Targets only the row already flagged deleted = 1 for this path; if no such row exists,
	 * nothing is removed or sent. Quotes are doubled to keep the path inside the literal, so a"b
	 * becomes "a""b".
	 */
	public static void deleteNote(Context context, String filePath) {
		Logger.debug(TAG, "deleteNote filepath" + filePath);
		if (!ResolverUtils.isEvernoteReady(context) || CommonUtils.isPrivatePath(context, filePath)) {
			Logger.info(TAG, "deleteNote return");
			return;
		}
		if (!CommonUtils.isSpdFile(filePath)) {
			Logger.info(TAG, "deleteNote not spd note file");
			return;
		}
		final String where = "path = \"" + filePath.replace("\"", "\"\"") + "\" AND deleted = 1";
		final NoteMeta curFileInfo = DbManager.queryRecord(context, where);
		String guid = null;
		if (curFileInfo != null) {
			// The guid is read from dateText, falling back to cover when dateText is null.
			if (curFileInfo.dateText != null) {
				guid = curFileInfo.dateText;
			} else if (curFileInfo.dateText == null && curFileInfo.cover != null) {
				guid = curFileInfo.cover;
			}
		}

		if (guid != null) {
			// The provider row is removed with the same where clause before the delete intent goes
			// out. With no guid, neither step happens and the row stays.
			context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), where, null);

			Intent intent = new Intent(ACTION_DELETE_NOTE);
			intent.setComponent(new ComponentName(
					"com.evernote", "com.evernote.publicinterface.ENOperationService"));
			intent.putExtra("QUICK_SEND", true);
			intent.putExtra("note_guid", guid);
			intent.putExtra("NOTIFY", false);
			intent.putExtra("FULL_SCREEN", true);
			context.startService(intent);
		}
	}

	public final void createMultipleNote(Context context) {
		Logger.info(TAG, "createMultipleNote");
		// Selects rows with neither old_note_guid nor note_guid, marked dirty, not deleted and not
		// folders. Rows whose favorite flag is set are skipped, and each other one goes to
		// createNote with allPages false. A null list sends nothing.
		if (ResolverUtils.isEvernoteReady(context)) {
			final ArrayList<NoteMeta> noteList = DbManager.queryRecords(context,
					"old_note_guid IS NULL AND note_guid IS NULL AND dirty = 1  AND deleted = 0  AND IsFolder = 0",
					(String) null);
			if (noteList != null) {
				for (NoteMeta spdInfo : noteList) {
					Logger.debug(TAG, "createMultipleNote spdInfo.m_strFilePath = " + spdInfo.path);
					if (spdInfo.favorite == false) {
						createNote(context, spdInfo.path, false);
					}
				}
			}
		}
	}
}
