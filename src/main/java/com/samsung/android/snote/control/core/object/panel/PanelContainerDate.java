/*
 * Date panel control that binds the first four children of its container to year, month, day and
 * day-name text boxes and fills them from setDate. setObject must run before setDate, because
 * setDate writes to those four references.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelContainerDate extends PanelContainer {
	private SpenObjectContainer mSpenObjectContainer;
	private SpenObjectTextBox mYearTextbox;
	private SpenObjectTextBox mMonthTextbox;
	private SpenObjectTextBox mDayTextbox;
	private SpenObjectTextBox mDayNameTextbox;
	public PanelContainerDate(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	/**
	 * Each slot is taken only when the child at that index is a text box; otherwise the field
	 * keeps whatever it held before.
	 */
	@Override
	public void setObject(SpenObjectContainer obj) {
		super.setObject(obj);
		mSpenObjectContainer = obj;
		if(mSpenObjectContainer.getObject(0) instanceof SpenObjectTextBox ){
			mYearTextbox = (SpenObjectTextBox) mSpenObjectContainer.getObject(0);
		}
		if(mSpenObjectContainer.getObject(1) instanceof SpenObjectTextBox ){
			mMonthTextbox = (SpenObjectTextBox) mSpenObjectContainer.getObject(1);
		}
		if(mSpenObjectContainer.getObject(2) instanceof SpenObjectTextBox ){
			mDayTextbox = (SpenObjectTextBox) mSpenObjectContainer.getObject(2);
		}
		if(mSpenObjectContainer.getObject(3) instanceof SpenObjectTextBox ){
			mDayNameTextbox = (SpenObjectTextBox) mSpenObjectContainer.getObject(3);
		}
	}
	
	/**
	 * Writes currEn into the day box and currDay into the day-name box, then sends a single change
	 * notification for all four updates.
	 */
	@Override
	public void setDate(String currYear, String currMonth, String currEn, String currDay, int currtId, String timeInDays, long currentTimeMillis) {
		mYearTextbox.setText(currYear);
		mMonthTextbox.setText(currMonth);
		mDayTextbox.setText(currEn);
		mDayNameTextbox.setText(currDay);
		onObjectChanged();
	}
	
}
