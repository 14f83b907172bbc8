package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.content.Context;

/**
 * Holds the voice search's speech service for the app. The speech SDK it connects to is not part
 * of this build, so no service is connected and VoiceInputActivity shows no recognizer.
 */
public final class SpeechKitWrapper {
    private static SpeechKitWrapper instance;
    final Context context;

    private SpeechKitWrapper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechKitWrapper getSpeechKit(Context context) {
        if (instance == null) {
            instance = new SpeechKitWrapper(context);
        }
        return instance;
    }

    public static synchronized void shutdown() {
        instance = null;
    }
}
