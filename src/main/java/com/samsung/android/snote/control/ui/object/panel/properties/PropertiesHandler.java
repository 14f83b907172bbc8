/*
 * Handler that passes each message to a PropertiesMainDialog through a weak reference, so it does
 * not keep the dialog alive and drops messages once the dialog is gone.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PropertiesHandler extends Handler
{
	private final WeakReference<PropertiesMainDialog> mParent;

	public PropertiesHandler(PropertiesMainDialog dialog)
	{
		mParent = new WeakReference<PropertiesMainDialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg)
	{
		final PropertiesMainDialog parent = mParent.get();
		if (parent != null)
		{
			super.handleMessage(msg);
			parent.setMessage(msg);
		}
	}
}
