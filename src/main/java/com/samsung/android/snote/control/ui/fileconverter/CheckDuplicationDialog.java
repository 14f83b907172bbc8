/*
 * Builds and shows an AlertDialog whose buttons and optional checkbox are set by setter calls made
 * before showDialog, then reports one outcome to an OnDuplicationCheckListener. The checkbox state
 * is tracked through its own click listener and passed along with whichever button is pressed, and
 * cancelling the dialog is reported the same way as the negative button. After any outcome the
 * configured texts and checkbox reference are cleared, so the setters must be called again before
 * the same instance is shown a second time.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

public class CheckDuplicationDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Used both to build the dialog and to look up the inflater service for the checkbox layout.
	 */
	private final Context mContext;
	/**
	 * May be null, in which case sendResponse delivers nothing.
	 */
	private final OnDuplicationCheckListener mListener;
	private CheckBox mCheckbox = null;
	/**
	 * Latest checkbox state, read on each checkbox click; stays false when no checkbox was
	 * configured, and setNullToVariable resets it to false.
	 */
	private boolean mbIsChecked = false;
	/**
	 * Each mbHas flag is set by its matching setter and decides in showDialog whether that button
	 * or the checkbox is added.
	 */
	private boolean mbHasNegativeBtn = false;
	private boolean mbHasNeutralBtn = false;
	private boolean mbHasPositiveBtn = false;
	private boolean mbHasCheckbox = false;
	private String mNegativeBtnText = null;
	private String mNeutralBtnText = null;
	private String mPositiveBtnText = null;
	private String mCheckboxText = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param listener
	 *            The instance of OnDuplicationCheckListener
	 */
	public CheckDuplicationDialog(Context context,
			OnDuplicationCheckListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Set PositiveBtn text
	 * 
	 * @param btnText
	 *            PositiveBtn text
	 */
	public void setPositiveBtn(String btnText) {
		mbHasPositiveBtn = true;
		mPositiveBtnText = btnText;
	}

	/**
	 * Set NeutralBtn text
	 * 
	 * @param btnText
	 *            NeutralBtn text
	 */
	public void setNeutralBtn(String btnText) {
		mbHasNeutralBtn = true;
		mNeutralBtnText = btnText;
	}

	/**
	 * Set NegativeBtn text
	 * 
	 * @param btnText
	 *            NegativeBtn text
	 */
	public void setNegativeBtn(String btnText) {
		mbHasNegativeBtn = true;
		mNegativeBtnText = btnText;
	}

	/**
	 * Set checkbox
	 * 
	 * @param checkboxText
	 *            Checkbox text
	 */
	public void setCheckbox(String checkboxText) {
		mbHasCheckbox = true;
		mCheckboxText = checkboxText;
	}

	/**
	 * Display Dialog
	 * 
	 * @param title
	 *            Dialog title
	 * @param message
	 *            Dialog message
	 */
	public void showDialog(String title, String message) {

		// Buttons are added only for flags set earlier, so a dialog with no setter calls shows
		// just the title and message and can only be cancelled.
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
		dlg.setTitle(title);
		dlg.setMessage(message);
		if (mbHasCheckbox) {
			LayoutInflater factory = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent because the builder installs it as the dialog's custom
			// view.
			View viewCheckbox = factory.inflate(R.layout.apply_all_check, null);
			dlg.setView(viewCheckbox);
			mCheckbox = (CheckBox) viewCheckbox.findViewById(R.id.apply_all);
			mCheckbox.setText(mCheckboxText);
			// This instance listens to the checkbox so onClick(View) can copy its state into
			// mbIsChecked before any button is pressed.
			mCheckbox.setOnClickListener(this);
		}
		if (mbHasNegativeBtn) {
			// All three buttons share this instance as listener; onClick(DialogInterface, int)
			// tells them apart by the which value.
			dlg.setNegativeButton(mNegativeBtnText, this);
		}
		if (mbHasNeutralBtn) {
			dlg.setNeutralButton(mNeutralBtnText, this);
		}
		if (mbHasPositiveBtn) {
			dlg.setPositiveButton(mPositiveBtnText, this);
		}
		// A back press or outside touch ends in onCancel instead of a button callback.
		dlg.setOnCancelListener(this);
		dlg.show();

	}

	/**
	 * onCancelListener of dialog.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

		// Cancel is reported as BUTTON_NEGATIVE, with the current checkbox state, so callers
		// handle it exactly like the cancel button.
		sendResponse(DialogInterface.BUTTON_NEGATIVE, mbIsChecked);
		setNullToVariable();
	}

	/**
	 * onClickListener of checkbox
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.apply_all:
			// Reads isChecked instead of toggling, so repeated clicks always leave mbIsChecked
			// matching the box.
			mbIsChecked = mCheckbox.isChecked();
			break;
		default:
			Log.e(this, "Wrong click id in CheckDuplicationDialog. id:" + v.getId());
			break;
		}

	}
	
	/**
	 * onClickListener of dialog buttons.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// A which value outside the three button constants is logged and sends no response, but
		// the fields are still cleared below.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
		case DialogInterface.BUTTON_POSITIVE:
			sendResponse(which, mbIsChecked);
			break;
		default:
			Log.e(this, "Wrong click id in CheckDuplicationDialog. which:" + which);
			break;
		}
		setNullToVariable();
	}

	/**
	 * Send a response result
	 * 
	 * @param action
	 *            The id of which button clicked
	 * @param isChecked
	 *            The state of whether the checkbox is checked or not
	 */
	private void sendResponse(int action, boolean isChecked) {
		
		if(mListener != null) {
			mListener.OnFinishDuplicationCheck(action, isChecked);
		}
	}
	
	/**
	 * Set null to used variables
	 */
	private void setNullToVariable() {
		
		mCheckbox = null;
		mbIsChecked = false;
		mNegativeBtnText = null;
		mNeutralBtnText = null;
		mPositiveBtnText = null;
		mCheckboxText = null;
	}
	
	/**
	 * Listener to deliver response for DuplicationCheck
	 *
	 */
	public interface OnDuplicationCheckListener {
		
		/**
		 * onResponse of checkDuplication process		
		 * @param action : DialogInterface.BUTTON_XXXX
		 * @param isCheckBoxChecked : the state of whether checkbox is checked or not
		 */
		public void OnFinishDuplicationCheck(int action, boolean isCheckBoxChecked);
	}
}
