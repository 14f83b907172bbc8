/*
 * Single-method callback that PositiveClickListener runs to confirm the charge notice dialog.
 */
package com.samsung.android.snote.control.ui.commom;

public interface PositiveCallback {
	public void onConfirm();
}
