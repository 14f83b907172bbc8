/*
 * Dispatches voice-input messages to the activity on the handler's thread. The activity is held
 * only weakly, so queued messages don't keep it alive, and messages are dropped once it is
 * collected or finishing. Codes 0, 3 and 4 each call one activity method. Code 1 animates the
 * volume and then, like code 2, refreshes the recognizer if one exists; any other code is ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class VoiceInputHandler extends Handler {
    private final WeakReference<VoiceInputActivity> activityRef;

    VoiceInputHandler(VoiceInputActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void handleMessage(Message message) {
        VoiceInputActivity voiceInputActivity = this.activityRef.get();
        if (voiceInputActivity != null && !voiceInputActivity.isFinishing()) {
            switch (message.what) {
                case 0:
                    voiceInputActivity.startRecognition();
                    return;
                case 1:
                    voiceInputActivity.animateVolume();
                    break;
                case 2:
                    break;
                case 3:
                    voiceInputActivity.updateRecognizingAnimation();
                    return;
                case 4:
                    VoiceInputActivity.finishRecognition(voiceInputActivity);
                    return;
                default:
                    return;
            }
            if (voiceInputActivity.recognizer != null) {
                voiceInputActivity.recognizer.update();
            }
        }
    }
}
