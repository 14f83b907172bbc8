/*
 * Converts or imports a queue of selected files into spd notes one at a time, asking the user how
 * to handle name clashes. converting() starts each round: it may prompt for a password on a locked
 * snb file, then convertContinue checks for an existing output and shows CheckDuplicationDialog or
 * a one-time conversion warning, and executeAsyncTask pops the head of mSelectedFiles and runs
 * ConvertToSpdAsyncTask. The result arrives in mResponseListener, which records the output and
 * either calls converting() again for the next file or finish(). The replace and apply-to-all
 * choices in mbReplace and mbCheck, and mPassword, carry over between rounds.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertToSpdAsyncTask;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ConvertToSpd {

	private final Context mContext;
	/**
	 * Work queue whose head is always the next file; executeAsyncTask removes the head when its
	 * conversion starts.
	 */
	private final ArrayList<String> mSelectedFiles;
	/**
	 * Fixed at construction, so later messages still know whether one or several files were picked
	 * while the queue shrinks.
	 */
	private final int mSelectedFilesCount;
	/**
	 * 15 and 16 pick the importing texts and the import duplicate check, 16 also holds the Refresh
	 * flag for the whole run, and 17 and 18 check for locked snb sources.
	 */
	private final int mType;
	private final String mSavePath;
	private final ITaskResponse mListener;
	/**
	 * Output paths of successful conversions, handed to mListener in finish().
	 */
	private final ArrayList<String> outItems;
	private final IngPopup mIngPopup;

	/**
	 * Replace (true) or rename (false) choice from the last duplicate dialog, reused for every
	 * later file once mbCheck is set.
	 */
	private boolean mbReplace = false;
	/**
	 * Set from the apply-to-all checkbox; when true, convertContinue skips all checks and dialogs
	 * and converts straight away.
	 */
	private boolean mbCheck = false;
	private final String mExtension = "spd";
	private String mCurrentFile = null;
	final private ConvertUtil mConvertUtil;
	/**
	 * Password entered for a locked source; kept for later files and passed to mListener in
	 * finish().
	 */
	private String mPassword = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param type
	 *            The conversion type (15, 16: import)
	 * @param data
	 *            The selected file information
	 * @param savePath
	 *            Saved path
	 * @param listener
	 *            The instance of ITaskResponse
	 */
	public ConvertToSpd(Context context, int type, Intent data,
			String savePath, ITaskResponse listener) {
		mContext = context;
		mType = type;
		// Missing extras or a missing "FILE" array leave the queue empty, which converting() ends
		// at once via finish().
		Bundle getFiles = data.getExtras();
		String[] dataFiles = null;
		if (getFiles != null) {
			dataFiles = getFiles.getStringArray("FILE");
		}

		mSelectedFiles = new ArrayList<String>();
		if (dataFiles != null) {
			for (int iIndex = 0; iIndex < dataFiles.length; iIndex++) {
				mSelectedFiles.add(dataFiles[iIndex]);
			}
		}
		mSelectedFilesCount = mSelectedFiles.size();
		mSavePath = savePath;
		mListener = listener;
		outItems = new ArrayList<String>();
		mConvertUtil = new ConvertUtil(mContext);
		if (mType == 15 || mType == 16) {
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_importing_dot_dot_dot));
		} else {
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_converting_dot_dot_dot));
		}
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param type
	 *            The conversion type (15, 16: import)
	 * @param orgFile
	 *            The source file path
	 * @param savePath
	 *            Saved path
	 * @param listener
	 *            The instance of ITaskResponse
	 */
	public ConvertToSpd(Context context, int type, String orgFile,
			String savePath, ITaskResponse listener) {
		mContext = context;
		mType = type;
		mSelectedFiles = new ArrayList<String>();
		mSelectedFiles.add(orgFile);
		mSelectedFilesCount = mSelectedFiles.size();
		mSavePath = savePath;
		mListener = listener;
		outItems = new ArrayList<String>();
		mConvertUtil = new ConvertUtil(mContext);
		if (mType == 15 || mType == 16) {
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_importing_dot_dot_dot));
		} else {
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_converting_dot_dot_dot));
		}
	}

	/**
	 * Perform converting of the selected files
	 */
	public void converting() {
		Log.d(this, "ConvertToSpd converting()");
		// Paired with setRefreshing(false) in finish(); converting() runs once per file, so this
		// is set again every round.
		if (mType == 16) {
			Refresh mRefresh = Refresh.getInstance();
			mRefresh.setRefreshing(true);
		}

		// An empty queue still goes through finish() so the listener always gets a response.
		if (mSelectedFiles.size() == 0) {
			finish();
			return;
		}
		if (mType == 17 || mType == 18) {
			SnbConverter converter = new SnbConverter();
			boolean isLocked = converter.isLockedSnbFile(mSelectedFiles.get(0));
			if (isLocked) {
				File file = new File(mSelectedFiles.get(0));
				InsertPasswordDialog dialog = new InsertPasswordDialog(mContext, 
						file.getName().substring(0, file.getName().length() - 4), file.getAbsolutePath(), 0);
				dialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener() {

					@Override
					public void onPasswordCompletion(String filename,
							String filepath, String password, int itemID,
							boolean result) {
						// A failed or cancelled password entry ends the whole run, leaving any
						// files still queued unconverted.
						if (result) {
							mPassword = password;
							convertContinue();
						} else {
							finish();
						}
					}
				});
				dialog.showDialog();
				// Returns here because conversion resumes from the password callback, not from
				// this call.
				return;
			}
		}
		convertContinue();
	}
	
	private void convertContinue() {
		// With apply-to-all set, the earlier replace or rename choice is applied with no check or
		// dialog.
		if (mbCheck == true) {
			executeAsyncTask(mSelectedFiles.get(0), mbReplace);
		} else {
			boolean isExist = false;
			if (mType == 15 || mType == 16) {
				// snb sources are checked for clashes with extension "snb"; pdf and spd sources
				// with "spd".
				if (mSelectedFiles.get(0).toLowerCase(Locale.getDefault())
						.endsWith(".snb")) {
					isExist = mConvertUtil.CheckDuplication(mSavePath,
							mSelectedFiles.get(0), "snb");
				} else if (mSelectedFiles.get(0).toLowerCase(Locale.getDefault()).endsWith(".pdf")
						|| mSelectedFiles.get(0).toLowerCase(Locale.getDefault()).endsWith(".spd")) {
					isExist = mConvertUtil.CheckDuplication(mSavePath,
							mSelectedFiles.get(0), mExtension);
				} else {
					// Any other extension is dropped from the queue and the next file is handled.
					mSelectedFiles.remove(0);
					converting();
					return;
				}
				showCheckDuplicationPopup(isExist);
			} else {
				// When the warning popup is shown, the duplicate check waits for
				// convertWarningListener after the user presses OK.
				if (!showConvertingPopup()) {
					isExist = mConvertUtil.CheckDuplication(mSavePath,
							mSelectedFiles.get(0), mExtension);
					showCheckDuplicationPopup(isExist);
				}
			}
		}
	}
	
	/**
	 * Execute converting AsyncTask
	 * 
	 * @param mbReplace
	 *            Duplication Mode(replace/rename)
	 */
	private void executeAsyncTask(String srcFilePath, boolean mbReplace) {
		// The progress popup is shown before the task starts and is hidden only by finish() or by
		// a duplicate dialog.
		mIngPopup.show();
		mCurrentFile = srcFilePath;
		// Removing the head here means the queue size checked in mResponseListener counts only
		// files not yet started.
		mSelectedFiles.remove(0);
		ConvertToSpdAsyncTask mConvertAsyncTask = new ConvertToSpdAsyncTask(
				mContext, mType, mCurrentFile, mSavePath, mResponseListener,
				mbReplace, mPassword);
		mConvertAsyncTask.execute();
	}

	/**
	 * Ending converting
	 */
	private void finish() {
		if (mType == 16) {
			Refresh mRefresh = Refresh.getInstance();
			mRefresh.setRefreshing(false);
		}

		// Rescans the save folder so new or replaced files appear in the media store.
		Common.refreshMediaDb(mContext, mSavePath);
		mIngPopup.hide();
		if (mListener != null) {
			mListener.onResponse(mType, outItems, mPassword);
		}
		// If a single file of type 17 was converted to spd, open it.
		if (outItems.size() == 1 && mType == 17 
				&& outItems.get(0).toLowerCase(Locale.getDefault()).endsWith(".spd")) {
			mConvertUtil.openNote(outItems.get(0), mPassword);
		}
		Log.d(this, "ConvertToSpd finish()");
	}

	/**
	 * Show CheckDuplication Popup
	 * 
	 * @param isExist
	 *            The result of CheckDuplication(exist/nonexist)
	 */
	private void showCheckDuplicationPopup(boolean isExist) {
		if (!isExist) {
			executeAsyncTask(mSelectedFiles.get(0), false);
		} else {
			// Stop the Progressdialog to converting popup.
			String message = "";
			// Hidden so the progress popup does not sit over the question.
			mIngPopup.hide();
			CheckDuplicationDialog dlg = new CheckDuplicationDialog(mContext,
					duplicationCheckListener);
			dlg.setNegativeBtn(mContext.getString(R.string.string_cancel));
			dlg.setNeutralBtn(mContext.getString(R.string.string_rename));
			dlg.setPositiveBtn(mContext.getString(R.string.string_replace));
			// Uses the count from construction, so a multi-file run keeps offering apply-to-all
			// even for its last file.
			if (mSelectedFilesCount == 1) {
				message = mContext.getString(R.string.string_a_file_with_this_name_already_exists_on_the_device_desc_q);
			} else {
				dlg.setCheckbox(mContext.getString(R.string.string_apply_to_all_selected_files));
				File file = new File(mSelectedFiles.get(0));
				// Drops the last three characters and appends "spd", e.g. "memo.pdf" gives "memo."
				// and then "memo.spd", the name that clashes.
				String fileName = file.getName().substring(0, file.getName().length() - 3);
				//for replace
				fileName = fileName + mExtension;	
				message = String.format(mContext.getString(R.string.string_file_already_exists_on_the_device), fileName);
			}
			
			if(mType == 15 || mType == 16) {
				dlg.showDialog(mContext.getString(R.string.string_import), message);
			} else {
				dlg.showDialog(mContext.getString(R.string.string_converting), message);
			}
		}
	}

	/**
	 * Close Converting Popup(First Popup) after it is closed, if select
	 * applyall, that is value is true.
	 * 
	 */
	private final CheckDuplicationDialog.OnDuplicationCheckListener convertWarningListener = new CheckDuplicationDialog.OnDuplicationCheckListener() {
		@Override
		public void OnFinishDuplicationCheck(int action, boolean isCheck) {
			// OK continues to the duplicate check; cancelling the warning arrives as
			// BUTTON_NEGATIVE and ends the run.
			if (action == DialogInterface.BUTTON_POSITIVE) {
				// True : closed Converting popup(First Popup)
				// false : Open Converting popup(First Popup)
				if (isCheck) {
					// Checking "do not show again" stores false, so getIsConvertingPopup skips the
					// warning on later runs.
					setIsConvertingPopup(false);
				}
				// Show Other Waring Popup(second Popup)
				boolean isExist = mConvertUtil.CheckDuplication(mSavePath,
						mSelectedFiles.get(0), mExtension);
				showCheckDuplicationPopup(isExist);
			} else {
				finish();
			}
		}
	};
	
	private final CheckDuplicationDialog.OnDuplicationCheckListener duplicationCheckListener = new CheckDuplicationDialog.OnDuplicationCheckListener() {
		
		@Override
		public void OnFinishDuplicationCheck(int action, boolean isCheckBoxChecked) {
			
			// Stored before the action is handled, so the next converting() round sees it even
			// when the user cancels.
			mbCheck = isCheckBoxChecked;
			if (action == DialogInterface.BUTTON_NEGATIVE) {
				finish();
			} else if (action == DialogInterface.BUTTON_NEUTRAL) {
				// Rename Mode : renaming new file
				mbReplace = false;
				executeAsyncTask(mSelectedFiles.get(0), mbReplace);
			} else if (action == DialogInterface.BUTTON_POSITIVE) {
				// Replace Mode : Replaced new file
				mbReplace = true;
				executeAsyncTask(mSelectedFiles.get(0), mbReplace);
			} else {
				finish();
			}			
		}
	};
	
	private final ITaskResponse mResponseListener = new ITaskResponse() {

		@Override
		public void onResponse(Object... param) {
			// param[0] is a result code where 0 means success, and param[1] the output path; both
			// are cast without checks.
			Integer result = (Integer) param[0];
			String fileName = (String) param[1];
			if (result != 0) {
				String msg;
				// Result 105 gets the incorrect-password message only when a password was used;
				// other failures get a message chosen by type.
				if (mPassword != null && result == 105) {
					msg = mContext.getString(R.string.string_incorrect_password_dot_enter_valid_password);
				} else if (mType == 17 || mType == 18) {
					msg = mContext.getString(R.string.string_failed_to_open_this_file);
				} else {
					msg = mContext.getString(R.string.string_import_failed);
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			} else {
				outItems.add(fileName);
			}
			// A failed file does not stop the run; the next queued file is still converted.
			if (mSelectedFiles.size() > 0) {
				converting();
			} else {
				finish();
			}
		}
	};

	/**
	 * Show Converting Popup
	 * 
	 * @return true: the popup is shown
	 */
	private boolean showConvertingPopup() {
		// Returns the stored preference so convertContinue knows whether to wait for the warning's
		// callback.
		boolean isEnabled = getIsConvertingPopup();
		if (isEnabled) {
			CheckDuplicationDialog convertWarning = new CheckDuplicationDialog(
					mContext, convertWarningListener);
			convertWarning
					.setPositiveBtn(mContext.getString(R.string.string_ok));
			convertWarning.setCheckbox(mContext.getString(R.string.string_do_not_show_again));
			convertWarning
					.showDialog(
							mContext.getString(R.string.string_converting),
							mContext.getString(R.string.string_this_file_will_be_converted_to_a_newer_version));
		}
		return isEnabled;
	}

	/**
	 * Get Status whether show converting popup
	 * 
	 * @return true: Show the popup
	 */
	private boolean getIsConvertingPopup() {
		SharedPreferences pref = mContext.getSharedPreferences(
				"SnbConverter", Context.MODE_PRIVATE);
		// Defaults to true so the warning appears until the user opts out.
		return pref.getBoolean(
				"isEnabled", true);
	}

	/**
	 * Save Status whether show converting popup
	 * 
	 * @param enable
	 *            true: Show the popup
	 */
	private void setIsConvertingPopup(boolean enable) {
		SharedPreferences pref = mContext.getSharedPreferences(
				"SnbConverter", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isEnabled", enable);
		// commit writes synchronously, so the stored value is in place before the next file is
		// checked.
		edit.commit();
	}
}
