/*
 * Single-method callback that BackKeyListener runs when Back is pressed in network mode.
 */
package com.samsung.android.snote.control.ui.commom;

public interface BackCallback {
	public void onBack();
}
