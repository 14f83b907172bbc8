/*
 * Exports pages of note files as numbered jpg images, one page per round, with a duplicate dialog
 * when a target image already exists. preExportImage opens the head of mImageFileList with
 * ExtractImage, picks the next page from mPageIndexList, and either converts it or asks whether to
 * rename, replace or cancel. Each finished page comes back through mResponseListener, which drops
 * the file once its page list is drained and calls preExportImage again until no files are left,
 * when stopExportImage reports the collected outputs. The rename or replace choice and the
 * apply-to-all flag in mCheck persist across pages and files.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.fileconverter.ExtractImage;

import java.io.File;
import java.util.ArrayList;

public class ExportImage {

	private final Context mContext;
	private final int mType;
	/**
	 * Shared with the caller and consumed from the front as each file finishes.
	 */
	private final ArrayList<String> mImageFileList;
	private final int mImageFileCount;
	/**
	 * Pages still to export for the current file; null means every page, and entries are removed
	 * as pages are taken.
	 */
	private ArrayList<Integer> mPageIndexList;
	/**
	 * Recomputed each round from the remaining list, so it counts pages left, not pages chosen.
	 */
	private int mPageCount;
	private final String mPassword;
	ExtractImage nExtractImage;
	private final ITaskResponse mListener;
	private final IngPopup mIngPopup;
	private String mOutputPath;
	/**
	 * Page held while the duplicate dialog is open, so the callback converts that same page.
	 */
	private int mPageIndex;
	private boolean mReplaceMode = false;
	private boolean mCheck = false;
	ArrayList<String> mOutItems = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param type
	 *            export type (1: default export path when outputPath is null)
	 * @param imageFileList
	 *            image file list
	 * @param pageidxList
	 *            the page index list for select
	 * @param pwd
	 *            The password of File
	 * @param outputPath
	 *            output path for export
	 * @param listener
	 *            The instance of ITaskResponse
	 */
	public ExportImage(Context context, int type,
			ArrayList<String> imageFileList, ArrayList<Integer> pageidxList,
			String pwd, String outputPath, ITaskResponse listener) {
		mContext = context;
		mType = type;
		mImageFileList = imageFileList;
		mPageIndexList = pageidxList;
		mImageFileCount = mImageFileList != null ? mImageFileList.size()
				: 0;
		mPassword = pwd;
		if (outputPath == null) {
			// Only type 1 gets a default; for other types a null outputPath leaves mOutputPath
			// null.
			if (1 == type) {
				mOutputPath = Common.EXPORT_PATH;
			}
		} else {
			mOutputPath = outputPath;
		}
		mListener = listener;
		mOutItems = new ArrayList<String>();
		mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_exporting_dot_dot_dot));
		mPageIndex = 0;
	}

	/**
	 * Perform extracting images of the first file in the list
	 */
	public void preExportImage() {
		mIngPopup.show();

		// A new ExtractImage is built for every page, since preExportImage runs once per page.
		if (nExtractImage != null) {
			nExtractImage.closeNoteDoc();
		}
		nExtractImage = new ExtractImage(mContext, mImageFileList.get(0),
				mPassword, mResponseListener, mOutputPath);
		int pageCount = nExtractImage.getPageCount();

		if (mPageIndexList != null) {
			mPageCount = mPageIndexList.size();
		} else {
			mPageIndexList = new ArrayList<Integer>();
			for (int i = 0; i < pageCount; i++) {
				mPageIndexList.add(i);
			}
			mPageCount = mPageIndexList.size();
		}

		// Pads the index to the digit count of the page count, e.g. 12 pages give "%02d", so the
		// first page is named "_01".
		String format = "%0" + String.valueOf(pageCount).length() + "d";

		int pageidx = 0;
		// Skips pages not in the list; the first listed page found is also removed from it, so
		// each round takes the next listed page.
		while (pageidx < pageCount && extractPassPage(pageidx)) {
			pageidx++;
		}
		String index = String.format(format, pageidx + 1);
		String fileName = getFileName(mImageFileList.get(0));

		// Output path and name are joined with no separator added; with apply-to-all set, an
		// existing file is handled silently with the stored mode.
		if (checkExistFile(mOutputPath + fileName + "_" + index + ".jpg")
				&& !mCheck) {
			mPageIndex = pageidx;
			createDuplicateDialog(fileName + "_" + index + ".jpg");
		} else {
			nExtractImage.convertImage(pageidx, mReplaceMode);
		}
	}

	/**
	 * Get the file info
	 * 
	 * @param path
	 *            file path
	 * @return filename
	 */
	private String getFileName(String path) {
		int startIdx = path.lastIndexOf("/");
		int endIdx = path.lastIndexOf(".");
		// Takes the text between the last slash and the last dot, e.g. "/notes/memo.spd" gives
		// "memo"; if there is no dot after the last slash, substring throws.
		return path.substring(startIdx + 1, endIdx);
	}

	private boolean checkExistFile(String path) {
		boolean result = false;

		File checkFile = new File(path);
		// isFile rules out a directory with the same name.
		if (checkFile.isFile() && checkFile.exists()) {
			result = true;
		}
		return result;
	}

	private void createDuplicateDialog(String duplicateFile) {
		mIngPopup.hide();

		CheckDuplicationDialog dlg = new CheckDuplicationDialog(
				mContext, dialogListener);

		dlg.setNegativeBtn(mContext.getString(R.string.string_cancel));
		dlg.setNeutralBtn(mContext.getString(R.string.string_rename));
		dlg.setPositiveBtn(mContext.getString(R.string.string_replace));

		String message = "";
		// Single file or Single paged file
		if (mImageFileCount <= 1 && mPageCount <= 1) {
			message = mContext.getString(R.string.string_a_file_with_this_name_already_exists_on_the_device_desc_q);
		} else {
			dlg.setCheckbox(mContext.getString(R.string.string_apply_to_all_selected_files));
			message = String.format(
					mContext.getString(R.string.string_file_already_exists_on_the_device),
					duplicateFile);
		}
		dlg.showDialog(mContext.getString(R.string.string_export), message);
	}

	/**
	 * Check Pass the page when in the extracting files that select pages
	 * 
	 * @param pageIndex
	 *            page index
	 * @return whether passing page
	 */
	private boolean extractPassPage(Integer pageIndex) {
		boolean passPage = false;
		if (mPageIndexList != null && !mPageIndexList.contains(pageIndex)) {
			passPage = true;
		} else if (mPageIndexList != null && mPageIndexList.contains(pageIndex)) {
			// The parameter is an Integer, so remove deletes that page value, not the element at
			// that position.
			mPageIndexList.remove(pageIndex);
			passPage = false;
		}
		return passPage;
	}

	/**
	 * Ending Extract Image action
	 * 
	 * @param isCancel
	 *            : whether extract image was cancelled
	 */
	private void stopExportImage(boolean isCancel) {
		mIngPopup.hide();
		mReplaceMode = false;
		// Status 0 whenever anything was exported, even if the user cancelled later; 1 for a
		// cancel with no output and -1 for no output otherwise.
		if (mOutItems.size() > 0) {
			Common.refreshMediaDb(mContext, mOutputPath);
			mListener.onResponse(mType, mOutItems,
					0,
					10);
		} else {
			if (isCancel) {
				mListener.onResponse(mType, null,
						1,
						10);
			} else {
				mListener.onResponse(mType, null,
						-1,
						10);
			}
		}
	}

	/**
	 * Listener action for Duplicated dialog (replace/rename)
	 */
	private final CheckDuplicationDialog.OnDuplicationCheckListener dialogListener = new CheckDuplicationDialog.OnDuplicationCheckListener() {
		@Override
		public void OnFinishDuplicationCheck(int action, boolean isCheck) {
			// Stored first so later pages skip the dialog when apply-to-all was checked.
			mCheck = isCheck;
			if (DialogInterface.BUTTON_NEGATIVE == action) {
				nExtractImage.closeNoteDoc();
				nExtractImage = null;
				stopExportImage(true);
			} else if (DialogInterface.BUTTON_NEUTRAL == action) {
				// rename dialog Action
				mReplaceMode = false;
				nExtractImage.convertImage(mPageIndex, mReplaceMode);
			} else if (DialogInterface.BUTTON_POSITIVE == action) {
				// replace dialog Action
				mReplaceMode = true;
				nExtractImage.convertImage(mPageIndex, mReplaceMode);
			} else {
				stopExportImage(true);
			}			
		}
	};

	/**
	 * This function receives messages returned from the thread of extracting
	 * image
	 */
	private final ITaskResponse mResponseListener = new ITaskResponse() {
		@Override
		public void onResponse(Object... param) {
			Integer result = (Integer) param[0];
			String outItem = (String) param[1];
			if (result == 0) {
				if (outItem != null) {
					mOutItems.add(outItem);
					if (mPageIndexList != null) {
						// Once the selected pages are used up, the list is set to null so the next
						// file exports all its pages.
						if (mPageIndexList.size() == 0
								&& mImageFileList != null) {
							mPageIndexList.clear();
							mPageIndexList = null;
							mImageFileList.remove(0);
							nExtractImage.closeNoteDoc();
							nExtractImage = null;
						}
					} else if (mImageFileList != null) {
						mImageFileList.remove(0);
						nExtractImage.closeNoteDoc();
						nExtractImage = null;
					}
				}

				if (mImageFileList != null) {
					if (mImageFileList.size() > 0) {
						preExportImage();
					} else {
						stopExportImage(false);
					}
				}
			} else {
				// Any failure ends the whole export with -1 and no outputs, even if earlier pages
				// succeeded.
				mIngPopup.hide();
				mReplaceMode = false;
				mListener.onResponse(mType, null, -1,
						10);
			}
		}
	};
}
