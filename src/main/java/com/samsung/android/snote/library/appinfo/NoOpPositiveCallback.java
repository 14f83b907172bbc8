/*
 * Confirm callback whose onConfirm intentionally does nothing.
 */
package com.samsung.android.snote.library.appinfo;

import com.samsung.android.snote.control.ui.commom.PositiveCallback;

final class NoOpPositiveCallback implements PositiveCallback {
	
	@Override
	public final void onConfirm() {
		// 아무 동작도 하지 않음
	}
}
