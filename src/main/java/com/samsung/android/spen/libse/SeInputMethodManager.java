/*
 * Wraps an InputMethodManager supplied by the caller and maps each interface method onto its
 * sem-prefixed counterpart, returning that result directly and letting exceptions and errors pass
 * through unchanged.
 */
package com.samsung.android.spen.libse;

import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;

public class SeInputMethodManager implements InputMethodManagerInterface {
    /**
     * Set only by the constructor; if a null manager is passed in, every method throws
     * NullPointerException.
     */
    InputMethodManager instance = null;
    public SeInputMethodManager(InputMethodManager manager) {
        instance = manager;
    }

    @Override
    public boolean isInputMethodShown() {
        try {
            return instance.semIsInputMethodShown();
        } catch (Error | Exception e) {
            throw e;
        }
    }

    @Override
    public boolean isAccessoryKeyboardState() {
        try {
            return instance.semIsAccessoryKeyboard();
        } catch (Error | Exception e) {
            throw e;
        }
    }

    @Override
    public void showSoftInputUnchecked(int flag, ResultReceiver resultReceiver) {
        try {
            // Nothing is returned here, so the outcome reaches the caller only through
            // resultReceiver.
            instance.semShowSoftInput(flag, resultReceiver);
        } catch (Error | Exception e) {
            throw e;
        }
    }
}
