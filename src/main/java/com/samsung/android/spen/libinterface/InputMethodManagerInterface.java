package com.samsung.android.spen.libinterface;

import android.os.ResultReceiver;

/**
 * The platform input method calls the text box needs beyond the public InputMethodManager.
 */
public interface InputMethodManagerInterface {
    boolean isInputMethodShown();

    boolean isAccessoryKeyboardState();

    void showSoftInputUnchecked(int flags, ResultReceiver resultReceiver);
}
