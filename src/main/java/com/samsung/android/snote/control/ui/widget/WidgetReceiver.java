/*
 * Reacts to a wallpaper-changed broadcast by sending a widget note update through MessengerHelper
 * and calling WidgetShortcutTransparentProvider.scheduleUpdate.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.snote.control.core.messenger.MessengerHelper;

public class WidgetReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("WidgetReceiver","WidgetReceiver received");
		String action = intent.getAction();
		Log.d("WidgetReceiver","action: " + action);
		// Any other action is only logged.
		if (action.equals("com.sec.android.intent.action.WALLPAPER_CHANGED")) {
			MessengerHelper.sendAction("snote.intent.action.WIDGET_NOTE_UPDATE");
			WidgetShortcutTransparentProvider.scheduleUpdate(0);
        }
	}
}
