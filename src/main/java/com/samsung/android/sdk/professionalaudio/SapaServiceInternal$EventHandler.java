/*
 * Dispatches messages on the given looper's thread to per-client listeners kept on the outer
 * SapaServiceInternal. msg.what selects the event: 0 delivers text, 100 reports a killed client,
 * and 1122 delivers a byte buffer. msg.arg2 is the key used to look up the listener, and msg.arg1
 * is passed through. Each lookup and callback runs while holding the outer object's matching lock,
 * so changes made under that same lock cannot interleave with a callback.
 */
package com.samsung.android.sdk.professionalaudio;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;

@SuppressLint("HandlerLeak")
class SapaServiceInternal$EventHandler extends Handler {
    final SapaServiceInternal outer;

    /**
     * The instance argument is not stored. Callbacks run on the thread of the given looper.
     */
    public SapaServiceInternal$EventHandler(SapaServiceInternal outer, SapaServiceInternal instance, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The callback runs with the lock held, so a slow listener delays every other user
                // of that lock.
                synchronized (outer.mClientMessageListenerLock) {
                    SapaProcessor$MessageListener listener = outer.mClientMessageListener.get(msg.arg2);
                    // If no listener is registered under the key, the message is dropped silently.
                    if (listener != null) {
                        // toString is called on msg.obj, so a null obj throws here.
                        listener.onMessageReceived(msg.arg1, msg.obj.toString());
                    }
                }
                return;
            }
            case 100: {
                synchronized (outer.mClientStatusListenerLock) {
                    SapaProcessor$StatusListener listener = outer.mClientStatusListener.get(msg.arg2);
                    if (listener != null) {
                        listener.onKilled();
                    }
                }
                return;
            }
            case 1122: {
                synchronized (outer.mClientMessageListenerLock) {
                    SapaProcessor$MessageListener listener = outer.mClientMessageListener.get(msg.arg2);
                    if (listener != null) {
                        // msg.obj is cast to ByteBuffer, so any other type throws
                        // ClassCastException.
                        listener.onDataReceived(msg.arg1, (ByteBuffer) msg.obj);
                    }
                }
                return;
            }
            default: {
                // Unrecognized codes are only logged and do not throw.
                Log.e("SapaServiceFramework", "Unknown message type " + msg.what);
                return;
            }
        }
    }
}
