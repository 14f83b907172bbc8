package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

/**
 * Starts the voice input dialog of the search; its answer comes back to the search screen under
 * the same request code as the platform recognizer's.
 */
public final class VoiceInputLauncher {
    static final int REQUEST_CODE = 11;
    public static Context appContext;
    public static InputMethodManager inputMethodManager;
    /** The "do not show again" box of the connection notice. */
    public static CheckBox dataCheckBox;
    /** Set once voice input was started, so a second tap does not start it again. */
    public static boolean started;

    public static void launchVoiceIntent(Context context, Activity activity) {
        if (started) {
            return;
        }
        started = true;
        activity.startActivityForResult(new Intent(context, VoiceInputActivity.class), REQUEST_CODE);
    }
}
