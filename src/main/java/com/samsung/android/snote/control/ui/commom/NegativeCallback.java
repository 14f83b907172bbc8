/*
 * Single-method callback that NegativeClickListener runs for the negative button in network mode.
 */
package com.samsung.android.snote.control.ui.commom;

public interface NegativeCallback {
	public void onCancel();
}
