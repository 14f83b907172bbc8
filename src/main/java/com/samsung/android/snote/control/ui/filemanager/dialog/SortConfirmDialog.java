/*
 * Shows a modal choice of sort key (date, name, size or user settings) and order (ascending or
 * descending), packed into one int sortType. The constructor splits sortType into two indexes,
 * builds the dialog and preselects the matching radio buttons. The radio listeners update those
 * indexes as the user picks. On OK or Cancel, onClick packs the indexes again and reports them to
 * the listener set through setOnSortConfirmCompleteListener, with a flag telling which button was
 * pressed.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

public class SortConfirmDialog implements DialogInterface.OnClickListener {

	public interface OnSortConfirmCompleteListener {
		/**
		 * isSelected is true for OK and false for Cancel; sort is the packed value order *
		 * MAX_SORT_ITEM + key, sent in both cases.
		 */
		void onSortConfirmComplete(boolean isSelected, int sort);
	}

	private final Context mContext;
	private AlertDialog mDialog;
	private RadioGroup mSortByRadioGroup;
	private RadioGroup mOrderByRadioGroup;
	private int mSortIndex;
	private int mOrderbyIndex;
	private OnSortConfirmCompleteListener mSortConfirmCompleteListener;

	/**
	 * Radix of the sortType packing: the key sits in sortType % 4 and the order in sortType / 4.
	 */
	private static final int MAX_SORT_ITEM = 4;
	
	private static final int SORT_BY_DATE = 0;
	private static final int SORT_BY_NAME = 1;
	private static final int SORT_BY_SIZE = 2;
	private static final int SORT_BY_USER_SETTINGS = 3;
	
	
	private static final int ORDER_BY_ASCENDING = 0;
	private static final int ORDER_BY_DESCENDING = 1;
	
	public void setOnSortConfirmCompleteListener(OnSortConfirmCompleteListener listener) {
		mSortConfirmCompleteListener = listener;
	}

	public SortConfirmDialog(Context context, int sortType) {
		mContext = context;
		// For example sortType 5 gives key 1 (name) and order 1 (descending); sortType 2 gives
		// size, ascending.
		mSortIndex = sortType  % MAX_SORT_ITEM;
		mOrderbyIndex = sortType  / MAX_SORT_ITEM;
		createDialog();
	}

	private void createDialog() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.filemanager_sort_confirm_dialog, null);
		mSortByRadioGroup = (RadioGroup) dialogView.findViewById(R.id.sort_by_menu);
		mOrderByRadioGroup = (RadioGroup) dialogView.findViewById(R.id.in_order_menu);

		int currentSortByRadio = R.id.sort_by_date;
		
		// A negative sortType leaves a negative remainder, which falls to the default branch and
		// shows date.
		switch(mSortIndex) {
		case SORT_BY_DATE :
			currentSortByRadio =  R.id.sort_by_date;
			break;
		case SORT_BY_NAME :
			currentSortByRadio =  R.id.sort_by_name;
			break;
		case SORT_BY_SIZE :
			currentSortByRadio =  R.id.sort_by_size;
			break;
		case SORT_BY_USER_SETTINGS :
			currentSortByRadio =  R.id.sort_by_user_settings;
			break;
		default :
			currentSortByRadio =  R.id.sort_by_date;
			break;
		}
		mSortByRadioGroup.check(currentSortByRadio);
		// Must run after both radio groups are found, because it looks up the order buttons inside
		// mOrderByRadioGroup.
		setEnableOrderBy(mSortIndex);
		
		mSortByRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starting from the current index means an unknown checkedId leaves the key
				// unchanged.
				int sortBy = mSortIndex;
				switch(checkedId) {
				case R.id.sort_by_date:
					sortBy = SORT_BY_DATE;
					break;
				case R.id.sort_by_name:
					sortBy = SORT_BY_NAME;
					break;
				case R.id.sort_by_size:
					sortBy = SORT_BY_SIZE;
					break;			
				case R.id.sort_by_user_settings:
					sortBy = SORT_BY_USER_SETTINGS;
					break;
				}
				
				if(mSortIndex != sortBy) {
					mSortIndex = sortBy;
				}
				// Runs on every change so the order buttons grey out or come back as the key
				// switches.
				setEnableOrderBy(sortBy);
				group.playSoundEffect(android.view.SoundEffectConstants.CLICK);
			}
		});

		int currentinOrderRadio = R.id.sort_by_ascending;
		
		// Any order index other than 0 or 1 keeps the ascending default set above.
		switch(mOrderbyIndex) {
		case ORDER_BY_ASCENDING :
			currentinOrderRadio =  R.id.sort_by_ascending;
			break;
		case ORDER_BY_DESCENDING :
			currentinOrderRadio =  R.id.sort_by_descending;
			break;
		}
		mOrderByRadioGroup.check(currentinOrderRadio);
		
		mOrderByRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int inOrder = mOrderbyIndex;
				switch(checkedId) {				
				case R.id.sort_by_ascending:
					inOrder = ORDER_BY_ASCENDING;
					break;
				case R.id.sort_by_descending:
					inOrder = ORDER_BY_DESCENDING;
					break;
				}
				if(mOrderbyIndex != inOrder) {
					mOrderbyIndex =inOrder;
				}
				group.playSoundEffect(android.view.SoundEffectConstants.CLICK);
			}
		});
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(mContext.getResources().getString(R.string.string_sort_by));
		builder.setView(dialogView);

		// The same object handles both buttons; AlertDialog dismisses itself after calling it.
		builder.setPositiveButton(mContext.getResources().getString(R.string.string_ok), this);
		builder.setNegativeButton(mContext.getResources().getString(R.string.string_cancel), this);
		
		mDialog = builder.create();
		
	}

	
	/**
	 * Size and user-settings keys take no direction, so both order buttons are disabled and drawn
	 * in the disabled text colour; the stored order index is kept and still goes into the packed
	 * result.
	 */
	private void setEnableOrderBy(int sortBy) {
		
		RadioButton rb = (RadioButton)mOrderByRadioGroup.findViewById(R.id.sort_by_ascending);
		RadioButton rb2 = (RadioButton)mOrderByRadioGroup.findViewById(R.id.sort_by_descending);
		
		if(sortBy == SORT_BY_SIZE || sortBy == SORT_BY_USER_SETTINGS) {
			if(rb != null ) {
				rb.setEnabled(false);
				rb.setTextColor(mContext.getResources().getColor(R.color.color_winset_popup_text_color_disabled));
			}
			if(rb2 != null ) {
				rb2.setEnabled(false);
				rb2.setTextColor(mContext.getResources().getColor(R.color.color_winset_popup_text_color_disabled));
			}
		} else {
			if(rb != null ) {
				rb.setEnabled(true);
				rb.setTextColor(mContext.getResources().getColor(R.color.color_winset_popup_text_color_normal));
			}
			if(rb2 != null ) {
				rb2.setEnabled(true);
				rb2.setTextColor(mContext.getResources().getColor(R.color.color_winset_popup_text_color_normal));
			}
		}
	}
	
	public void show() {
		// Keeps the same dialog from being shown twice.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialg, int which) {

		// Inverse of the split in the constructor: order 1 and key 2 give 1 * 4 + 2 = 6.
		int sortType = mOrderbyIndex * MAX_SORT_ITEM + mSortIndex;
		
		switch (which) {

		case DialogInterface.BUTTON_POSITIVE:
			mSortConfirmCompleteListener.onSortConfirmComplete(true, sortType);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			mSortConfirmCompleteListener.onSortConfirmComplete(false, sortType);
			break;
		}

	}

}
