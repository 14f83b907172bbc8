/*
 * Callback for a headset state change, reported as a boolean.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface OnHeadsetStateListener {
   void onStateChanged(boolean state);
}
