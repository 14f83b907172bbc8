/*
 * A RelativeLayout that passes its window-focus changes on to one optional listener, so whoever
 * holds the layout can react when its window gains or loses focus.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ActionMemoDialogLayout extends RelativeLayout
{
	/** Told when the layout's window gains or loses focus. */
	public interface WindowFocusListener {
		void onWindowFocusChanged(boolean hasFocus);
	}

	private WindowFocusListener windowFocusListener = null;

	public ActionMemoDialogLayout(Context context) {
		super(context);
	}

	public ActionMemoDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnWindowFocusChangedListener(WindowFocusListener listener) {
		windowFocusListener = listener;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only one listener is held; a later setter call replaces it, and a null listener stops
		// the forwarding.
		if (windowFocusListener != null) {
			windowFocusListener.onWindowFocusChanged(hasFocus);
		}
	}
}
