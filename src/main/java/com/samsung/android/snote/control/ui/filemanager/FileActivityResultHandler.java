/*
 * Handles the results of activities launched from the file manager screen, chosen by request code.
 * It chains image pick, crop and template choice, starts note imports whose completion goes to
 * NoteImportCallback, refreshes or changes the browsed folder, and writes note cover images.
 * handleActivityResult must run before any private helper, because it stores the passed FileType
 * and FileTreeManager and the selected note's path and name in fields that the helpers read. Each
 * cover change follows the same order: write the image file, update the note record's version, set
 * the cover, request an upload, refresh the selection, then broadcast a note update.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.calendar.TemplateSource;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileActivityResultHandler extends FileManagerFragmentBase {
	/**
	 * Replaced on every handleActivityResult call; its currentPath is the folder where temp and
	 * cover image files are written.
	 */
	private FileTreeManager folderNavigator = null;
	private FileType fileListState;

	private String currentNotePath = null;
	private String currentFolderPath = null;

	/**
	 * Source image for the request 12 cover: either a path from selectionHelper or the PNG that
	 * saveTempImage writes.
	 */
	private String tempImagePath = null;
	private File tempImageFile = null;

	/**
	 * Shared by every conversion started from this handler, so all import completions go to one
	 * callback.
	 */
	private final EventCallback importCallback = new NoteImportCallback(this);

	public FileActivityResultHandler(Context context, FragmentActivity fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Context and fragmentManager are set only by the constructor, so no later
	 * handleActivityResult call restores them after this runs.
	 */
	public final void clearReferences() {
		this.folderNavigator = null;
		this.fileListState = null;
		this.context = null;
		this.fragmentManager = null;
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data, FileType fileListState, FileTreeManager folderNavigator) {
		this.fileListState = fileListState;
		this.folderNavigator = folderNavigator;

		// Both values are captured once, before dispatch, so every branch and helper works on the
		// same selected note for this result.
		this.currentNotePath = this.selectionHelper.getCurrentPath();
		this.currentFolderPath = this.selectionHelper.getCurrentFileName();

		switch (requestCode) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			switch (requestCode) {
			case 1:
				// Runs whatever the resultCode is. The chain is: pick (1), then crop (2), then the
				// template chooser (3), each started with the next request code.
				startCrop(data);
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					Intent chooseTemplateIntent = new Intent(context, ChooseTemplateActivity.class);
					chooseTemplateIntent.putExtra("type", "create");
					launchIntent(chooseTemplateIntent, 3);
				}
				break;
			case 3:
				if (data != null) {
					String templatePath = data.getStringExtra("filepath");
					String templateName = data.getStringExtra("filename");
					int templateType = data.getIntExtra("filetype", -1);

					// Maps the filetype extra: 1 gives DOWNLOAD, 2 gives USER_CREATED, and
					// anything else, including the -1 default, gives PRELOAD.
					TemplateSource type = TemplateSource.PRELOAD;
					if (templateType == 1)
						type = TemplateSource.DOWNLOAD;
					else if (templateType == 2)
						type = TemplateSource.USER_CREATED;

					selectionHelper.renameItem(templatePath, templateName);
				}
				break;
			case 4:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					String scheme = uri.getScheme();
					// Only file-scheme URIs are imported, and the match ignores case; other
					// schemes such as content are skipped with no message.
					if (scheme.equalsIgnoreCase("file")) {
						String fileName = uri.getPath();
						FileConversionController fileConversionController = new FileConversionController(this.context, 15, fileName, folderNavigator.currentPath + "/", importCallback);
						fileConversionController.start();
					}
				}
				break;
			case 5:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					String[] fileNames = null;
					if(bundle != null)
						fileNames = bundle.getStringArray("FILE");

					// Only the first returned name is checked. For example, with currentPath /a
					// and a first entry inside actionMemoDir, the target is "/a/Action memo/";
					// otherwise it is "/a/".
					if (fileNames != null && fileNames.length > 0 && fileNames[0].contains(CommonUtils.actionMemoDir)) {
						FileConversionController fileConversionController = new FileConversionController(this.context, 16, data, folderNavigator.currentPath + "/Action memo/", importCallback);
						fileConversionController.start();
					} else {
						FileConversionController fileConversionController = new FileConversionController(this.context, 16, data, folderNavigator.currentPath + "/", importCallback);
						fileConversionController.start();
					}
				}
				break;
			default:
				break;
			}
			break;
		case 6:
			// In picker mode the activity closes after the sync. Otherwise the folder reloads, the
			// list type goes back to 0, and selection mode ends.
			if (this.selectionHelper.getItemSelection() == MainHomeActivityType.ACTIVITY_MAINHOME_PICKER) {
				Logger.info("MainHomeLibraryOnActivityResult", "REQUEST_SYNC_GOOGLE_DRIVE MainHomePickerActivity finish");
				fragmentManager.finish();
			} else {
				Logger.info("MainHomeLibraryOnActivityResult", "REQUEST_SYNC_GOOGLE_DRIVE refresh current folder");
				folderNavigator.fileBrowser.refresh2(true);
				fileListState.type = 0;
				finishSelection();
				this.selectionHelper.exitSelectionMode();
			}
			break;
		case 7:
			if (resultCode == Activity.RESULT_OK) {
				Intent sCloudIntent = new Intent(context, ImportSCloudListActivity.class);
				fragmentManager.startActivity(sCloudIntent);
			}
			break;
		case 8:
			// The list type is reset before the result check, so it drops to 0 even when the
			// result is cancelled.
			fileListState.type = 0;
			if (resultCode == Activity.RESULT_OK) {
				String targetPath = data.getStringExtra("folderPath");
				// The folder changes only when the result carries folderPath; the activity still
				// finishes if a selection exists.
				if (targetPath != null) {
			folderNavigator.changeDirectory(targetPath);
				}
				if (hasSelection()) {
					fragmentManager.finish();
				}
			}
			break;
		case 9:
			String currentPath = folderNavigator.currentPath;
			// If the current folder was deleted while the other activity was open, browsing falls
			// back to snoteDataDir.
			if (new File(currentPath).exists())
				folderNavigator.changeDirectory(currentPath);
			else
				folderNavigator.changeDirectory(CommonUtils.snoteDataDir);
			if (hasSelection()) {
				fragmentManager.finish();
			}
			break;
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				this.selectionHelper.moveSelected();
			}
			break;
		case 11:
		case 12: 
		case 13:
		case 14:
		case 15:
		case 16:
			switch (requestCode) {
			case 11:
				applyCoverImage(resultCode, data);
				break;
			case 12:
				// Selection kind 3 looks up the record by the note path. When no record is found,
				// the whole cover update is skipped.
				NoteMeta noteMeta = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[] { currentNotePath }));
				if (noteMeta != null) {
					this.tempImagePath = selectionHelper.getCurrentPathLabel();

					if (this.tempImagePath != null && !this.tempImagePath.isEmpty())
						tempImageFile = new File(this.tempImagePath);

					// The existing image is used if selectionHelper gave an existing file.
					// Otherwise the bitmap from the intent is saved, and if that fails the method
					// returns before the record is touched.
					if ((tempImageFile == null || !tempImageFile.exists()) && !saveTempImage(data, 2))
						return;

					// The version matches the numeric prefix of the written image name: 2 here, as
					// in 2_image_temp.png, and coverType + 10 in applyCoverImage.
					noteMeta.version = 2;

					DbManager.updateRecord(context, noteMeta, currentNotePath);

					// The image is shrunk in place before it becomes the cover, so setCoverImage
					// reads the 254x381 version.
					saveScaledImage();

					FileInfoHelper.getInstance().setCoverImage(context, currentNotePath, currentFolderPath, this.tempImagePath, 0);

					EvernoteSync.getInstance().uploadNote(context, currentNotePath, false, false);

					// The delete comes after setCoverImage has been given the path; doing it
					// earlier would remove the source first.
					if (tempImageFile != null && tempImageFile.exists()) {
						if (!tempImageFile.delete())
							Logger.debug("MainHomeLibraryOnActivityResult", "Could not delete file!");
						this.tempImagePath = null;
					}

					updateSelection();

					// All three cover flows send this same action so that receivers redraw the
					// note.
					Intent updateIntent = new Intent("com.sec.android.snote.widget.ACTION_NOTE_UPDATE");
					context.sendBroadcast(updateIntent);
				}
				break;
			case 13:
				break;
			case 14:
				break;
			case 16: {
				if (resultCode == Activity.RESULT_OK) {
					// The returned file is already a finished cover, so unlike requests 11 and 12
					// the record version is left as it is.
					String coverPath = data.getStringExtra("coverTempFilePath");
					FileInfoHelper.getInstance().setCoverImage(context, currentNotePath, null, coverPath, 0);
					ThumbDbManager.applyCustomCover(context, currentNotePath, coverPath);
					CommonUtils.refreshMtp(context, currentNotePath);

					EvernoteSync.getInstance().uploadNote(context, currentNotePath, false, false);
					updateSelection();
					Intent updateIntent = new Intent("com.sec.android.snote.widget.ACTION_NOTE_UPDATE");
					context.sendBroadcast(updateIntent);
				}
				break;
			}
			default:
				break;
			}
			break;
		case 17:
			if (resultCode == Activity.RESULT_OK) {
				// The selection is reset only when the result is OK; a cancelled result leaves it
				// unchanged.
				resetSelection();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rewrites tempImagePath in place as a 254x381 JPEG at quality 100, even when the file held
	 * PNG data. The scaled copy is recycled in finally whether or not the write succeeded.
	 */
	private void saveScaledImage() {
		Bitmap photo = BitmapFactory.decodeFile(this.tempImagePath);
		Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, 254, 381, true);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(this.tempImagePath);
			scaledPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!scaledPhoto.isRecycled())
				scaledPhoto.recycle();
		}
	}

	/**
	 * Returns false and clears tempImagePath when there is no intent or no "data" bitmap. On true,
	 * tempImagePath points at the saved PNG. An IOException while writing also returns false.
	 */
	private boolean saveTempImage(Intent data, int pageVersion) {
		Logger.error("MainHomeLibraryOnActivityResult", "Temp Image file is not exist!");
		if (data != null) {
			Bitmap temp = null;
			Bundle extras = data.getExtras();
			if (extras != null)
				temp = extras.getParcelable("data");

			if (temp == null) {
				this.tempImagePath = null;
				return false;
			}

			// The name is fixed inside the current folder, so repeated calls overwrite the same
			// file. A false result from createNewFile only means the file already existed, and
			// writing goes on.
			this.tempImagePath = this.folderNavigator.currentPath + "/2_image_temp.png";

			this.tempImageFile = new File(this.tempImagePath);

			FileOutputStream out = null;
			try {
				if (!this.tempImageFile.createNewFile())
					Logger.debug("Log", "file exists");

				out = new FileOutputStream(this.tempImageFile);
				temp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
				this.tempImagePath = null;
				return false;
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The source bitmap is recycled after compressing, on both the success and the
				// IOException path.
				if (!temp.isRecycled())
					temp.recycle();
			}
		} else {
			this.tempImagePath = null;
			return false;
		}
		return true;
	}

	/**
	 * Any leftover crop output is deleted first, and if that delete fails no crop is started. The
	 * crop activity is asked to write a PNG to that temp file. It is launched only when some
	 * activity resolves the action, and its result comes back as request 2.
	 */
	private void startCrop(Intent data) {
		String cropTempPath = FileInfoHelper.getInstance().getCropTempPath(context);
		File cropTempfile = new File(cropTempPath);

		boolean canStartIntent = true;

		if (cropTempfile.exists()) {
			canStartIntent = cropTempfile.delete();
		}

		if (canStartIntent) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data.getData(), "image/*");
			intent.putExtra("scale", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("output", Uri.fromFile(cropTempfile));
			if (intent.resolveActivity(this.context.getPackageManager()) != null) {
				try {
					launchIntent(intent, 2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each resource may be null, and each is released on its own. A close failure is only printed,
	 * so cleanup never throws.
	 */
	private static void releaseResources(FileOutputStream out, Bitmap coverImageBitmap, TypedArray coverItemImages) {
		if (coverItemImages != null)
			coverItemImages.recycle();

		if (coverImageBitmap != null && !coverImageBitmap.isRecycled())
			coverImageBitmap.recycle();

		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both resource arrays are read at coverType + 1. For example, coverType 0 (also the default)
	 * uses index 1 of both arrays, writes "10_<name>" in the current folder, and sets the version
	 * to 10.
	 */
	private void applyCoverImage(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			int coverType = data.getIntExtra("coverType", 0);
			TypedArray coverItemImages = null;
			Bitmap coverImageBitmap = null;
			FileOutputStream out = null;
			try {
				coverItemImages = context.getResources().obtainTypedArray(R.array.cover_item_image);
				String coverItemName = context.getResources().getStringArray(R.array.cover_item_name)[coverType + 1];
				String coverPath = this.folderNavigator.currentPath + "/" + (coverType + 10) + "_" + coverItemName;

				coverImageBitmap = BitmapFactory.decodeResource(context.getResources(), coverItemImages.getResourceId(coverType + 1, 0));

				File coverImageFile = new File(coverPath);

				if (!coverImageFile.exists() && !coverImageFile.createNewFile())
					Logger.debug("Log", "file exists");

				out = new FileOutputStream(coverImageFile);

				// If decoding returns null, the file stays empty and the flow still goes on to
				// update the record and cover.
				if (coverImageBitmap != null)
					coverImageBitmap.compress(CommonUtils.pngCompressFormat, 100, out);

				NoteMeta noteMeta = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[] { currentNotePath }));
				if (noteMeta != null) {
					noteMeta.version = coverType + 10;
					DbManager.updateRecord(context, noteMeta, currentNotePath);
				}

				FileInfoHelper.getInstance().setCoverImage(context, currentNotePath, currentFolderPath, coverPath, 0);
				CommonUtils.refreshMtp(context, currentNotePath);

				EvernoteSync.getInstance().uploadNote(context, currentNotePath, false, false);

				// The written cover file is removed once setCoverImage and the upload request have
				// been given its path.
				if (coverImageFile.exists() && !coverImageFile.delete())
					Logger.debug("MainHomeLibraryOnActivityResult", "Could not delete file!");
				updateSelection();
				MediaRefresher.refreshMedia(context, currentNotePath);
				Intent updateIntent = new Intent("com.sec.android.snote.widget.ACTION_NOTE_UPDATE");
				context.sendBroadcast(updateIntent);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				releaseResources(out, coverImageBitmap, coverItemImages);
			}
		}
	}
}
