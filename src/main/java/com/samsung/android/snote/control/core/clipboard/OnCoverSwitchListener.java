/*
 * Callback for a cover switch change, where open gives the new state.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface OnCoverSwitchListener {
   void onSwitchChanged(boolean open);
}
