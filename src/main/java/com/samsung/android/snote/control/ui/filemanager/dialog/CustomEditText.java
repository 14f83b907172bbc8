package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The password field of the password dialogs, declared in their layouts.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
