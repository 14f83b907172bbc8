/*
 * Tells the user that a new folder cannot be nested deeper, with the given maximum placed into the
 * message; for example, 5 fills its placeholder with 5. The dialog is fully built in the
 * constructor, so show and dismiss can be called right away. Both buttons only dismiss it and
 * report nothing back.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.snote.R;

public class FolderMaximumDepthDialog implements DialogInterface.OnClickListener {
	private final Context mContext;
	private final AlertDialog mDialog;
	
	public FolderMaximumDepthDialog(Context context, int maximumNum) {
		mContext = context;
		String message = String.format(mContext.getString(R.string.string_maximum_depth_of_subfolders_ps_reached), 
				maximumNum);
		mDialog = new AlertDialog.Builder(mContext)
		.setTitle(R.string.string_create_folder)
		.setPositiveButton(R.string.string_ok, this)
		.setNegativeButton(R.string.string_cancel, this)
		.setMessage(message)
		.create();		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		if(which == DialogInterface.BUTTON_POSITIVE) {
			mDialog.dismiss();
		} else if(which == DialogInterface.BUTTON_NEGATIVE) {
			mDialog.dismiss();
		}
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void dismiss() {
		mDialog.dismiss();
	}
}
