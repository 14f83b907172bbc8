/*
 * Receives audio focus changes and logs each code; the two loss kinds are matched but take no
 * action here.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final RclCameraFragmentImpl impl;

    AudioFocusListener(RclCameraFragmentImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        Log.d(RclCameraFragmentImpl.TAG, "onAudioFocusChange " + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            // Any other code, including the focus gain values, lands here and is logged as
            // unknown.
            default:
                Log.d(RclCameraFragmentImpl.TAG, "Unknown audio focus change code," + focusChange);
        }
    }
}
