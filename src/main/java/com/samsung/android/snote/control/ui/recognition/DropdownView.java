package com.samsung.android.snote.control.ui.recognition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A drop-down window that belongs to an anchor view. A subclass sets its content and background,
 * then calls show() to prepare the window before placing it with window.showAsDropDown(anchor).
 */
public class DropdownView {
	protected final View anchor;
	protected final PopupWindow window;
	private View contentView;

	public DropdownView(View anchor) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
		window.setContentView(contentView);
	}

	public void setBackgroundDrawable(Drawable background) {
		window.setBackgroundDrawable(background);
	}

	public void show() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called before show");
		}
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void dismiss() {
		window.dismiss();
	}
}
