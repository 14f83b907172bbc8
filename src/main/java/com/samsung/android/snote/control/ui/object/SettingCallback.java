/*
 * Forwards headset connection changes to the fragment's voice memo controller, and does nothing
 * while that controller is null.
 */
package com.samsung.android.snote.control.ui.object;

import com.samsung.android.snote.control.core.clipboard.OnHeadsetStateListener;

final class SettingCallback implements OnHeadsetStateListener {
    final InsertObjectFragment owner;

    SettingCallback(InsertObjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean connected) {
        // The controller is read on each event, so one created later still receives updates.
        if (this.owner.voiceMemoController != null) {
            this.owner.voiceMemoController.onStateChanged(connected);
        }
    }
}
