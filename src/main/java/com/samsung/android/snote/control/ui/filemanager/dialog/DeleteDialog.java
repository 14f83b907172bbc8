/*
 * Wraps an AlertDialog for file confirmations in one of three button layouts chosen by a
 * UiEnum.EUnitStyle: OK only, OK and Cancel, or no buttons. createView must run first, because
 * every setter and show act on the dialog it builds. The set...Command methods then replace
 * buttons or the cancel handler so that a click forwards a stored EUnitCommand to the registered
 * OnCommandListener. onLocale reloads labels and the message after a language change.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.R;

public class DeleteDialog {

	static final int SingleLine = 1;
	private final Activity m_oActivity;
	private final CharSequence m_szTitle;
	private final CharSequence m_szMessage;
	/**
	 * True from a show(true) until the next show(false). It keeps repeated show(true) calls from
	 * showing the dialog again.
	 */
	private boolean m_bDuplication = false;
	
	private final UiEnum.EUnitStyle m_usButton;
	/**
	 * Resource id of the message, or -1 when the message was passed as text; onLocale relies on -1
	 * to know it cannot reload the message.
	 */
	private final int mMessageId;
	/**
	 * Integer placed into the message format; 0 makes onLocale reload the message without
	 * formatting.
	 */
	private final int mFormatText;
	

	/**
	 * Values the owner tells apart in its listener; this class only stores and forwards them.
	 */
	public enum EUnitCommand {
		eUC_File_CheckedSend,
		eUC_File_CheckedMove,
		eUC_File_CheckedCopy,
		eUC_File_CheckedDelete,
		eUC_File_CkeckedDelete_Except_LockFile,
		eUC_File_CheckedPaste,
		eUC_File_FolderSelect,
		eUC_File_PasteCancel,
		eUC_File_CheckedFileDelete_Confirm,
		eUC_File_CheckedFileDelete_Cancel,
		eUC_File_ContextFileDelete_Confirm,
	}

	private EUnitCommand m_ePositiveCommand; 
	private EUnitCommand m_eNeutralCommand;
	private EUnitCommand m_eNagativeCommand;
	private EUnitCommand m_eCancelCommand;
	private AlertDialog m_oDialog;
	
	OnCommandListener m_oCommandListener;
	public interface OnCommandListener {
		void onCommand(EUnitCommand a_eCommand);
	}
	
	
	public DeleteDialog(Activity a_oActivity, CharSequence a_szTitle, int a_szMessageId, int a_iFormat, UiEnum.EUnitStyle a_usButton) {
		m_oActivity = a_oActivity;
		m_szTitle = a_szTitle;
		// The string is always formatted here, even when a_iFormat is 0. For example, a format
		// taking one integer with a_iFormat 3 yields the message with 3 in place.
		m_szMessage = String.format(m_oActivity.getString(a_szMessageId), a_iFormat);
		m_usButton = a_usButton;
		mMessageId = a_szMessageId;
		mFormatText = a_iFormat;
	}
	
	public DeleteDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage, UiEnum.EUnitStyle a_usButton) {
		m_oActivity = a_oActivity;
		m_szTitle = a_szTitle;
		m_szMessage = a_szMessage;
		m_usButton = a_usButton;
		mMessageId = -1;
		mFormatText = 0;
	}
	
	
	public void createView() {
		// These buttons have null listeners, so they only dismiss the dialog until a
		// set...DismissCommand replaces them.
		if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog1Button)
		{
			m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.setPositiveButton(R.string.string_ok, null)
			.create();
		}
		else if (m_usButton == UiEnum.EUnitStyle.eUS_Dialog2Button)
		{
			m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.setPositiveButton(R.string.string_ok, null)
			.setNegativeButton(R.string.string_cancel, null)
			.create();
			// This cancel handler only dismisses; setCancelCommand replaces it.
			m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			
		}
		else		
		{
			m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.create();
		}
	}

	public void show(boolean a_bShow) {
		// A second show(true) while the flag is set is ignored. Only show(false) clears the flag;
		// a button click or cancel leaves it set.
		if (a_bShow && m_bDuplication == false) 
		{
			m_bDuplication = true;
			m_oDialog.show();
		}
		else if(a_bShow == false)
		{
			m_bDuplication = false;
			m_oDialog.dismiss();
		}
		
	}

	public void setPositiveDismissCommand(EUnitCommand a_eCommand, String a_oLabel) {
		m_ePositiveCommand = a_eCommand;
		String szButtonLabel = a_oLabel;
		if(szButtonLabel == null)
		{
			szButtonLabel = m_oActivity.getResources().getString(R.string.string_ok);
		}
	
		// Passing the same button constant replaces the OK button from createView. A null label
		// falls back to OK.
		m_oDialog.setButton(AlertDialog.BUTTON_POSITIVE, szButtonLabel,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (m_oCommandListener != null) {
					m_oCommandListener.onCommand(m_ePositiveCommand);
				}
			}
		});
		
		// In the two-button style, Cancel is set again with an empty handler, so it only
		// dismisses. A later setNagativeDismissCommand overrides it; calling in the reverse order
		// loses that command.
		if (m_usButton == UiEnum.EUnitStyle.eUS_Dialog2Button)
		{
			m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, m_oActivity.getResources().getString(R.string.string_cancel),  new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		}
	}

	public void setNeutralDismissCommand(EUnitCommand a_eNeutralCommand, String a_oLabel, int a_oLabelId) {
		m_eNeutralCommand = a_eNeutralCommand;
		String szButtonLabel = a_oLabel;
		if(szButtonLabel == null)
		{
			szButtonLabel = m_oActivity.getResources().getString(R.string.string_no);
		}
		
		// Adds a neutral button; a null label falls back to No.
		m_oDialog.setButton(AlertDialog.BUTTON_NEUTRAL, szButtonLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (m_oCommandListener != null) {
					m_oCommandListener.onCommand(m_eNeutralCommand);
				}
			}
		});
	}

	public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand, String a_oLabel, int a_oLabelId) {
		m_eNagativeCommand = a_eNagativeCommand;
		String szButtonLabel = a_oLabel;
		if(szButtonLabel == null)
		{
			szButtonLabel = m_oActivity.getResources().getString(R.string.string_cancel);
		}
		
		// Replaces any negative button, including the plain Cancel set by createView or
		// setPositiveDismissCommand. A null label falls back to Cancel.
		m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, szButtonLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (m_oCommandListener != null) {
					m_oCommandListener.onCommand(m_eNagativeCommand);
				}
			}
		});
	}

	public void setCancelCommand(EUnitCommand a_eCancelCommand, int a_oLabelId) {
		m_eCancelCommand = a_eCancelCommand;
		// Replaces the dismiss-only cancel handler installed by createView for the two-button
		// style.
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (m_oCommandListener != null) {
					m_oCommandListener.onCommand(m_eCancelCommand);
				}
			}
		});
	}

	public void setMessage(CharSequence a_szMessage) {
		m_oDialog.setMessage(a_szMessage);		
	}
	
	public void registerCommandListener(OnCommandListener listner) {
		m_oCommandListener = listner;
	}

	/**
	 * Unlike isShowing, this does not check whether createView has built the dialog yet.
	 */
	public boolean isVisiable() {
		return m_oDialog.isShowing();
	}

	public void setTitle(CharSequence a_szTitle) {
		if (m_oDialog != null)
			m_oDialog.setTitle(a_szTitle);
	}

	/**
	 * Resets the button labels to OK and Cancel according to the stored style, so custom labels
	 * from the set...Command methods are overwritten. Returns false when the message was given as
	 * text and so cannot be reloaded from a resource.
	 */
	public boolean onLocale(UiEnum.EUnitStyle a_nButtonType) {
		boolean bRtn = true;
		if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog1Button)
		{
			m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_ok);
		}
		else if (m_usButton == UiEnum.EUnitStyle.eUS_Dialog2Button)
		{
			m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_ok);
			m_oDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_cancel);
		}
		
		if(mMessageId != -1)
		{
			// For example, mFormatText 5 formats the message with 5, while 0 loads the raw
			// resource string.
			if(mFormatText != 0)
			{
				m_oDialog.setMessage(String.format(m_oActivity.getString(mMessageId),mFormatText));
			}
			else
			{
				m_oDialog.setMessage(m_oActivity.getString(mMessageId));
			}
		}
		else
		{
			bRtn = false;
		}
		
		return bRtn;
	}


	public boolean isShowing() {
		return m_oDialog != null ? m_oDialog.isShowing() : false;
	}

	public void dismiss() {
		if(m_oDialog != null) {
			m_oDialog.dismiss();
		}
	}

}
