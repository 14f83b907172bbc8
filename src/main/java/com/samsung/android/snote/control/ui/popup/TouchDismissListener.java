package com.samsung.android.snote.control.ui.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that does nothing but dismiss a popup.
 */
final class TouchDismissListener implements View.OnTouchListener {

	/**
	 * The owner of this listener.
	 */
	final PopupBase owner;

	/**
	 * Constructor.
	 *
	 * @param _owner the owner of this listener.
	 */
	TouchDismissListener(PopupBase _owner) {
		this.owner = _owner;
	}

	/**
	 * @see View.OnTouchListener#onTouch(View, MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean returnValue = false;
		// Only ACTION_OUTSIDE is consumed; every other event returns false and passes on to normal
		// handling.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.owner.popupWindow.dismiss();
			returnValue = true;
		}
		return returnValue;
	}
}
