package com.samsung.android.snote.control.core.messenger;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the messages that bound clients send to MessengerService. Clients only bind to hand
 * over an action, so no message needs handling here.
 */
final class MessageHandler extends Handler {
	MessageHandler() {
		super(Looper.getMainLooper());
	}
}
