/*
 * Listens for audio focus changes and only logs them: each change is logged with its code, and a
 * second "Unknown" line is logged for any code other than -2 and -1.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.media.AudioManager;
import android.util.Log;

class RclCameraFragmentImpl$1
implements AudioManager.OnAudioFocusChangeListener {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$1(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d((String)RclCameraFragmentImpl.TAG, (String)("onAudioFocusChange " + focusChange));
        // Codes -2 and -1 leave the switch without doing anything more. Every other code, positive
        // ones included, reaches default.
        switch (focusChange) {
            case -2: 
            case -1: {
                break;
            }
            default: {
                Log.d((String)RclCameraFragmentImpl.TAG, (String)("Unknown audio focus change code," + focusChange));
            }
        }
    }
}
