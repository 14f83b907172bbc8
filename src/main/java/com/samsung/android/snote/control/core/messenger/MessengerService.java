/*
 * Bound service that gives every client the binder of a single Messenger and treats the bind
 * intent's action as a command. The thumbnail action starts a ThumbnailThread for that intent, and
 * any other non-null action goes to MessengerHelper.sendAction.
 */
package com.samsung.android.snote.control.core.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

public class MessengerService extends Service {

	/**
	 * Created once per service instance in the constructor and returned by every onBind call, so
	 * all bound clients share one handler.
	 */
	Messenger replyMessenger;

	public MessengerService() {
		this.replyMessenger = new Messenger(new MessageHandler());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("MessengerService", "onCreate()");
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (intent != null && intent.getAction() != null) {
			Log.d("MessengerService", "onBind() " + intent.getAction());

			if(intent.getAction().equals("snote.intent.action.SIDESYNC_THUMBNAIL")) {
				new ThumbnailThread(this, intent).start();
			} else {
				MessengerHelper.sendAction(intent.getAction());
			}
		}
		return replyMessenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("MessengerService", "onUnbind() " + intent.getAction());
		// Returning false means a later bind goes through onBind again rather than onRebind.
		return false;
	}

	@Override
	public void onDestroy() {
		Log.d("MessengerService", "onDestroy()");
		super.onDestroy();
	}
}
