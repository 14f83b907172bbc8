/*
 * For every broadcast it is registered for, sends close message 1004 to the service's UI handler,
 * but only while isPrivateMode is set; otherwise the broadcast is ignored.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseReceiver
		extends BroadcastReceiver
{
	final QuickMemo_Service service;

	CloseReceiver(QuickMemo_Service paramQuickMemo_Service)
	{
		this.service = paramQuickMemo_Service;
	}

	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		if (service.isPrivateMode)
		{
			service.uiHandler.sendEmptyMessage(1004);
		}
	}
}
