/*
 * Applies a delayed visibility change for one object through the native direct view. The control
 * listener posts it with a 20 ms delay. Its visibility flag is fixed at construction, but the page
 * and object can be swapped before each posting, so one instance serves repeated updates of the
 * same kind.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

class SpenDirectView$UpdateRunnable implements Runnable {
	private final boolean isVisible;
	private SpenPageDoc doc;
	private SpenObjectBase obj;

	SpenDirectView$UpdateRunnable(final SpenDirectView directView, SpenPageDoc mPageDoc,
			SpenObjectBase spenObjectBase, boolean visible) {
		this.directView = directView;
		this.doc = mPageDoc;
		this.obj = spenObjectBase;
		this.isVisible = visible;
	}

	public void setPageDoc(SpenPageDoc mPageDoc) {
		this.doc = mPageDoc;
	}
	
	public void setObject(SpenObjectBase obj) {
		this.obj = obj;
	}
	
	final SpenDirectView directView;

	@Override
	public void run() {
		// The update is skipped and only logged if the page has become null or invalid, or there
		// is no object, when the delay runs out.
		if (this.doc != null && this.doc.isValid() && obj != null) {
			Log.d("SpenDirectView", "onVisibleUpdated : UpdateRunnable.. isVisible = "
					+ (this.isVisible ? "true" : "false"));
			// A show passes true for both native flags; a hide passes false for both.
			if (isVisible) {
				SpenDirectView.Native_inVisibleUpdate(directView.nativeDirect, this.obj.getRuntimeHandle(), true, true);
			} else {
				SpenDirectView.Native_inVisibleUpdate(directView.nativeDirect, this.obj.getRuntimeHandle(), false, false);
			}
		} else {
			Log.d("SpenDirectView", "onVisibleUpdated : UpdateRunnable.. invalid state");
		}
	}
}
