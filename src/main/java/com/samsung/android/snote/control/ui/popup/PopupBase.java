package com.samsung.android.snote.control.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A class that encapsulate common behavior of all popups.
 */
public class PopupBase {

	/**
	 * The anchor view.
	 */
	protected final View anchorView;

	/**
	 * The window manager.
	 */
	protected final WindowManager windowManager;

	/**
	 * The popup window.
	 */
	protected final PopupWindow popupWindow;

	/**
	 * Optional background drawable for the popup window.
	 */
	Drawable background;

	/**
	 * The contentView of this popup.
	 */
	private View contentView;

	/**
	 * Constructor.
	 *
	 * @param _anchorView The anchor view
	 */
	public PopupBase(View _anchorView) {
		this.anchorView = _anchorView;
		this.popupWindow = new PopupWindow(anchorView.getContext());
		this.windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
		// The listener keeps a reference to this popup and dismisses the same popupWindow this
		// class owns.
		popupWindow.setTouchInterceptor(new TouchDismissListener(this));
	}

	/**
	 * Configures the popup window before it is shown.
	 */
	protected void prepareShow() {
		// Showing without a content view is rejected here, so setContentView must run first, for
		// example from a subclass constructor.
		if (this.contentView == null) {
			throw new IllegalStateException("illegalStateException preShow");
		}
		if (background != null){
			this.popupWindow.setBackgroundDrawable(background);
		}

		// Every show resets size and touch flags, so changes made to the PopupWindow between shows
		// do not survive.
		this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		// Outside touches reach the popup window, so the TouchDismissListener installed in the
		// constructor can see ACTION_OUTSIDE and dismiss.
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setContentView(this.contentView);
	}

	/**
	 * Must be called before the popup is shown.
	 *
	 * @param _contentView the view to show.
	 */
	protected final void setContentView(View _contentView) {
		this.contentView = _contentView;
		this.popupWindow.setContentView(_contentView);
	}

	/**
	 * Dismisses the popup.
	 */
	public void dismiss() {
		this.popupWindow.dismiss();
	}

}
