/*
 * Binds one text box through setObject and then writes into it. setText stores the object text,
 * and setDateTime stores the date string plus the hour and minute. Both do nothing until setObject
 * has run, and both report the edit through onObjectChanged.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;

public final class TextBoxTemplate extends TextBoxControl {

	private SpenObjectTextBox textBox = null;

	public TextBoxTemplate(final Context context, final SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	@Override
	public final void setObject(final SpenObjectTextBox object) {
		super.setObject(object);
		this.textBox = object;
	}

	@Override
	public final void clear() {
	}

	@Override
	public final void setText(final String title, final String objectText) {
		if (this.textBox != null) {
			this.textBox.setText(objectText);
			onObjectChanged();
		}
	}

	@Override
	public final void setDateTime(String date, final int hour, final int minute) {
		if (this.textBox != null) {

			this.textBox.setText(date);
			// The hour and minute are kept as integer extra data under HOUR and MINUTE, apart from
			// the displayed date text.
			this.textBox.setExtraDataInt("HOUR", hour);
			this.textBox.setExtraDataInt("MINUTE", minute);
			onObjectChanged();
		}
	}

}
