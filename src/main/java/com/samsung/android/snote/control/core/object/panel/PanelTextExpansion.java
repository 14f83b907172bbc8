/*
 * Handles a text box that shows a date or time. setDate writes only the preformatted
 * formatStringSDKTrans string as the box's text. setTime also stores the hour and minute as the
 * integer extras "HOUR" and "MINUTE". Both calls do nothing until setObject has bound an object,
 * and both report the change through onObjectChanged.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelTextExpansion extends PanelText {
	/**
	 * Kept so that setDate and setTime can write to the bound object. While it is null, both calls
	 * do nothing.
	 */
	private SpenObjectTextBox mSpenObjectTextBox;

	public PanelTextExpansion(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	@Override
	public void setObject(SpenObjectTextBox spenObjectTextBox) {
		super.setObject(spenObjectTextBox);
		this.mSpenObjectTextBox = spenObjectTextBox;
	}

	@Override
	public void onDeselect() {
	}

	@Override
	public void setDate(String year, String month, String day,
			String dayText, int dayOfWeek, String formatStringSDKTrans) {
		if (this.mSpenObjectTextBox != null) {
			this.mSpenObjectTextBox.setText(formatStringSDKTrans);
			this.onObjectChanged();
		}
	}

	@Override
	public void setTime(String timeFormatStringSDKTrans, String timeFormatStringCommonUtil, int hourOfDay, int minute) {
		if (this.mSpenObjectTextBox != null) {
			this.mSpenObjectTextBox.setText(timeFormatStringSDKTrans);
			this.mSpenObjectTextBox.setExtraDataInt("HOUR", hourOfDay);
			this.mSpenObjectTextBox.setExtraDataInt("MINUTE", minute);
			this.onObjectChanged();
		}
	}

}
