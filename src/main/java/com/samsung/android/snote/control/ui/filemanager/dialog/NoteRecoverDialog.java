/*
 * Asks whether to restore an auto-saved copy of a note, showing the cached edit time as a date and
 * time. The constructor stores the note's context, intent, path, name, password and start info and
 * formats the message. createView builds the AlertDialog, and show displays it, so createView must
 * be called first. OK and Discard both call onCheckNoteRecover with the stored data, differing
 * only in isRestore; cancelling calls onCancelRecover instead.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.MainHomeNoteInfo;

import java.util.Date;

public class NoteRecoverDialog implements DialogInterface.OnClickListener {
	
	private String path = null;
	private String name = null;
	private String mPassword = null;
	private AlertDialog mDialog;
	/**
	 * Per instance, so the click handler sends the value stored by this dialog's constructor.
	 */
	private long cachedEditTime = 0L;
	private Context mContext = null;
	
	private final CharSequence  mTitle;
    private final CharSequence  mMessage;

    Intent recoverIntent = null;
    
    MainHomeNoteInfo mRecoverStartInfo;
	static final int SingleLine = 1;
    
    OnCheckNoteRecoverListener mListener;
	 /** Interface listener for get result */
    public interface OnCheckNoteRecoverListener {
    	/**
    	 * isRestore is true for OK and false for Discard; all other arguments are passed through
    	 * unchanged from the constructor.
    	 */
    	void onCheckNoteRecover(Context context, Intent intent, String path, String name, String password,MainHomeNoteInfo startInfo, boolean isRestore, long cachedTime);
    	void onCancelRecover(MainHomeNoteInfo startInfo);
    }
	
	public NoteRecoverDialog(Context context, Intent intent, String filepath, String filename, String password, MainHomeNoteInfo mStartInfo, boolean checkRecover, long cacheLastEditedTime){
		
		mContext = context;
		path = filepath;
		name = filename;
		recoverIntent = intent;
		mRecoverStartInfo = mStartInfo;
		cachedEditTime = cacheLastEditedTime;
		mPassword = password;
		// The stored time is divided by 1000 before building the Date, which reads its argument as
		// milliseconds.
		Date date = new Date(cachedEditTime / 1000);

		String mDateString = DateFormat.getDateFormat(mContext).format(date).toString();
		String mTimeString = DateFormat.getTimeFormat(mContext).format(date).toString();
		mTitle = mContext.getResources().getString(R.string.string_attention);
		// The date and time are joined with a single space and substituted into the
		// auto-saved-file message.
		mMessage = String.format(mContext.getString(R.string.Auto_saved_file_exists), mDateString + " " + mTimeString );
		
	}
	public void createView(){
		mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mMessage)
		 .setPositiveButton(mContext.getResources().getString(R.string.string_ok), this)
		 .setNegativeButton(mContext.getResources().getString(R.string.string_discard), this)
		 .setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Dismisses explicitly, then notifies the listener, which must already be set.
					mDialog.dismiss();	
					mListener.onCancelRecover(mRecoverStartInfo);
				}
			 
			 }
		).create();
		 
	   
		
	}
	public void setOnOnCheckNoteRecoverListener(final OnCheckNoteRecoverListener listener) {
        mListener = listener;
    }

	/**
	 * Does nothing when passed false; when true, createView must have run, since mDialog is only
	 * assigned there.
	 */
	public void show(boolean mShow) {
		if(mShow)
		mDialog.show();
	}
	
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
            	mListener.onCheckNoteRecover(mContext, this.recoverIntent,
            	this.path, this.name, this.mPassword, this.mRecoverStartInfo, false, cachedEditTime);
                break;
            case DialogInterface.BUTTON_POSITIVE:
            	mListener.onCheckNoteRecover(mContext, this.recoverIntent,
            	this.path, this.name, this.mPassword, this.mRecoverStartInfo, true, cachedEditTime);
                break;
        }
    }


}
