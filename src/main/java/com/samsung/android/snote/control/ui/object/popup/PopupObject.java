package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

/**
 * <p>An interface for popups shown on an object, like the rating bar or the video player.</p>
 */
public interface PopupObject {
	/**
	 * Set desired bounds for this popup.
	 * @param bounds
	 */
	public void setBounds(Rect bounds);
	
	/**
	 * Show the popup at desired location.
	 * @param bounds
	 */
	public void showAt(Rect bounds);
	
	/**
	 * Dismiss the popup, editor or player.
	 * @param apply
	 */
	public void hide2(boolean apply);
	
	/**
	 * Reflects the visibility of this popup on screen.
	 * @return true, if it is visible.
	 */
	public boolean isVisible();
}
