/*
 * Asks whether to replace an existing file or folder during a paste, using a yes/no alert whose
 * title and message are loaded once in the constructor. createView must run before show, because
 * show uses the dialog it builds. The registered listener gets onCopyOverridingOk for Yes, and
 * onCopyOverridingCancel for both No and a cancel such as the back key.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.R;

public class CopyOverridingDialog implements DialogInterface.OnClickListener {

	static final int SingleLine = 1;
	private final Activity m_oActivity;
	private final CharSequence m_szTitle;
	private final CharSequence m_szMessage;
	private OnCopyOverridingDialogListner mListner;
	private AlertDialog m_oDialog;

	public CopyOverridingDialog(Activity a_oActivity) {
		m_oActivity = a_oActivity;
		m_szTitle = m_oActivity.getResources().getString(
				R.string.string_paste);
		m_szMessage = m_oActivity.getResources().getString(
				R.string.string_file_or_folder_name_already_in_use_dot_replace_q);
	}

	/**
	 * This object handles both buttons, so onClick tells them apart by the button id the framework
	 * passes.
	 */
	public void createView() {
		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(m_szTitle)
				.setMessage(m_szMessage)
				.setPositiveButton(
						m_oActivity.getResources().getString(
								R.string.string_yes), this)
				.setNegativeButton(
						m_oActivity.getResources().getString(
								R.string.string_no), this)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						mListner.onCopyOverridingCancel();
					}
				}).create();
	}

	/**
	 * Passing false does nothing; this method never hides an open dialog.
	 */
	public void show(boolean a_bShow) {
		if (a_bShow) {
			m_oDialog.show();
		}
	}

	public interface OnCopyOverridingDialogListner {
		void onCopyOverridingOk();
		void onCopyOverridingCancel();
	}

	public void setOnCopyOverridingDialogListener(
			OnCopyOverridingDialogListner listener) {
		mListner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button id, such as neutral, produces no callback.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			mListner.onCopyOverridingCancel();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			mListner.onCopyOverridingOk();
			break;
		}
	}
}
