/*
 * Broadcast receiver that passes wired and Bluetooth headset changes to the activity's pen-sound
 * manager. A wired plug event switches the output type, and a Bluetooth headset connection change
 * mutes or unmutes the sound. Other actions and unlisted state values are ignored, and nothing
 * happens while the activity has no sound manager.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {

    NoteActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            // A missing state extra defaults to 0 and is handled like state 0, giving out type 1;
            // state 1 gives out type 2.
            switch (intent.getIntExtra("state", 0)) {
            case 0:
                if (activity.mSmpsAudioManager != null)
                    activity.mSmpsAudioManager.setOutType(1);
                break;
            case 1:
                if (activity.mSmpsAudioManager != null)
                    activity.mSmpsAudioManager.setOutType(2);
                break;
            default:
                break;
            }
        } else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
            // States 0 and 10 unmute, 2 and 12 mute; a missing extra counts as 0.
            switch (intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0)) {
            case 0:
            case 10:
                if (activity.mSmpsAudioManager != null)
                    activity.mSmpsAudioManager.setMute(false);
                break;
            case 2:
            case 12:
                if (activity != null) {
                    boolean pending = activity.mPenSoundOn;
                }
                if (activity.mSmpsAudioManager != null)
                    activity.mSmpsAudioManager.setMute(true);
                break;
            default:
                break;
            }
        }
    }
}
