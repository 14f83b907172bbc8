/*
 * Passes each message to insertObject() on an ObjectInsertFragment that it holds only weakly, so a
 * queued message does not keep the fragment alive.
 */
package com.samsung.android.snote.control.ui.object;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ObjectInsertHandler extends Handler {
	private final WeakReference<ObjectInsertFragment> mParent;

	public ObjectInsertHandler(ObjectInsertFragment parent) {
		mParent = new WeakReference<ObjectInsertFragment>(parent);
	}

	@Override
	public void handleMessage(Message msg) {
		ObjectInsertFragment parent = mParent.get();
		// Once the fragment has been collected, messages are dropped.
		if(parent != null) {
			super.handleMessage(msg);
			parent.insertObject(msg);
		}
	}
}
