/*
 * Reads save settings from an Intent into package-visible fields, picks a template path, then
 * hands the quick-note paths to SaveNoteTask, which reads and writes those same fields (noteDoc,
 * pageDoc, templateType) from its background thread. After the note is saved, the task calls
 * makeThumbnails, which renders each page of noteDoc to a bitmap and writes it to a temp file in
 * the cache directory. The page-to-file table then goes to ThumbDbManager together with the cover
 * image. startSave must run first, and noteDoc must still be open when makeThumbnails runs.
 */
package com.samsung.android.snote.control.core.filemanager.saveas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.thumbnail.ThumbnailCaptureHelper;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.logging.Logger;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Making Note File from quick notes
 */
public final class SaveAsNoteManager {
	/**
	 * These fields have no access modifier so that SaveNoteTask, in the same package, can fill and
	 * read them during the save.
	 */
	Context context = null;
	String templatePath = null;
	/**
	 * Set by SaveNoteTask while it builds or records the note; createThumbnail reads it to make a
	 * cover file (4) or to pass the isCoverTypeTwo flag (2).
	 */
	int templateType;
	SpenNoteDoc noteDoc = null;
	SpenPageDoc pageDoc = null;
	String savePath = null;
	boolean isCreate = false;
	String noteDocKey = null;
	String amhoKey = null;
	/**
	 * Maps page index to its temp thumbnail file; it is rebuilt on each createThumbnail call and
	 * cleared once handed to the database.
	 */
	private Hashtable<Integer, File> thumbnailFiles;

	public SaveAsNoteManager(Context context) {
		this.context = context;
	}

	public void startSave(Intent intent) {
		Logger.d("KESTREL", "SAVE AS NOTE MANAGER STARTED");
    	savePath = intent.getStringExtra("pathToSave");
    	isCreate = intent.getBooleanExtra("isCreate", false);
    	noteDocKey = intent.getStringExtra("noteDocAmho");
    	amhoKey = intent.getStringExtra("amho");
    	ArrayList<String> paths = intent.getStringArrayListExtra("received_quick_note_paths");

    	quickNoteCount = paths.size();

    	// The portrait blank template is the default; only the create path below can replace it.
    	templatePath = context.getFilesDir().toString() + File.separator + "template_portrait/blank.spd";
    	if (isCreate) {
			SharedPreferences pref = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
			String templateFileName = pref.getString("isTemplate", null);
			// A stored template name under template_landscape/ keeps the portrait default, while
			// any other stored name is resolved under the files directory.
			if (!templateFileName.contains("template_landscape/")) {
				templatePath = context.getFilesDir().toString() + File.separator
						+ pref.getString("isTemplate", null);
			}
			// Checked last, so a Montblanc default template overrides the stored preference.
			if (MontblancHelper.isMontblancReady(context)) {
				String templateName = MontblancHelper.getDefaultTemplate(context);
				templatePath = context.getFilesDir().toString() + File.separator + templateName;
			}
    	}
    	// The task reads the fields set above, so it is started only after all of them are
    	// assigned.
    	new SaveNoteTask(this).execute(paths);
    }

	int quickNoteCount;

    protected void makeThumbnails() {
    	createThumbnail();// | create thumbnails |//
    }

    /* create thumbnail */
    private void createThumbnail() {
    	int start = Logger.startTrace(-1);
		String savedFile = savePath;
    	File temp;

    	thumbnailFiles = new Hashtable<Integer, File>();
    	int pageCount = noteDoc.getPageCount();
		ThumbnailCaptureHelper helper = new ThumbnailCaptureHelper();
		Bitmap bm = null;
    	for (int i = 0; i< pageCount ; i++) {
			bm = helper.capturePageThumbnail(noteDoc.getPage(i));
			// A page whose bitmap is null or whose file write failed gets no entry, so the table
			// can hold fewer entries than pageCount.
			temp = saveThumbnailFile(bm, i);
			if (temp != null) {
				thumbnailFiles.put(i, temp);
			}
			// Only the first page's bitmap is used for the cover file, and only when templateType
			// is 4.
			if (i == 0 && (templateType == 4)) {
				try {
					ThumbDbManager.createCoverFile(context, noteDoc, savePath, null, bm);
				} catch (SpenUnsupportedTypeException e) {
					e.printStackTrace();
				}
			}

			// Each bitmap is recycled only after both the thumbnail file and the optional cover
			// file have used it.
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
    	}

		helper.release();
		Bitmap coverImage = BitmapFactory.decodeFile(noteDoc.getCoverImagePath());
		boolean isCoverTypeTwo = templateType == 2;
		ThumbDbManager.saveThumbnailsForced(SNoteApp.getInstance(), savedFile, null, coverImage, thumbnailFiles, pageCount, true, isCoverTypeTwo);
    	// The temp files stay on disk; only the table is emptied once ThumbDbManager has them.
    	thumbnailFiles.clear();
    	Logger.endTrace(start, "KESTREL", "Make and Save Thumbnail in DB");
    	FileDbOperation.refreshInBackground(context, savePath);
    }
    
    private static final String LOG_TAG = "SaveAsNoteManager";
    
	/**
	 * @return New created file if bm is not null and was written, otherwise null
	 */
	private static File saveThumbnailFile(Bitmap bm, int pageIndex) {
		Logger.logVerbose(LOG_TAG, "saveThumbnailImageToFile");
		boolean ret = false;
		File newFile = null;
		if (bm != null) {
			newFile = createTempThumbnailFile(pageIndex);
			try {
				Logger.logInfo(LOG_TAG, "saveThumbnailImageToFile compress file ");
				if (newFile != null) {
					FileOutputStream fos = new FileOutputStream(newFile,
							false);
					try {
						// The finally block closes the stream even if compress throws; the outer
						// catch then deletes the partial file and returns null.
						bm.compress(Common.THUMB_FORMAT, 100,
								fos);
					} finally {
						fos.close();
					}
					Logger.logInfo(LOG_TAG,
							"saveThumbnailImageToFile  compress filename [%s]",
							newFile.getName());
					ret = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (newFile != null) {
					newFile.delete();
					newFile = null;
				}
			}
		}

		Logger.logVerbose(LOG_TAG, "saveThumbnailImageToFile ret %s / path %s", ret,
                newFile != null ? newFile.getName() : null);

		return newFile;
	}

	/**
	 * Create tmp thumbnail file
	 *
	 * @param pageIndex
	 *            index of thumbnail
	 * @return tmp thumbnail file
	 */
	private static File createTempThumbnailFile(final int pageIndex) {
		// The prefix holds the zero-padded page index and the current time, for example page 3
		// gives "_tmp_0003_<millis>_", and createTempFile adds its own unique part before the
		// extension.
		String ext = CommonUtils.getImageExtension();

		File tmpDir = SNoteApp.getInstance().getCacheDir();
		if (!tmpDir.exists()) {
			boolean isMkdir = tmpDir.mkdirs();
			// A failed mkdirs is only logged; createTempFile then fails, and null is returned
			// after the catch prints the error.
			if (!isMkdir) {
				Logger.logVerbose(LOG_TAG,
						"createTmpThumbnailFile: to call mkdirs was failed");
			}
		}

		File file = null;
		try {
			file = File
					.createTempFile(
							String.format("%s%04d_%d_", "_tmp_",
									pageIndex, System.currentTimeMillis()),
							ext, tmpDir);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return file;
	}
}
