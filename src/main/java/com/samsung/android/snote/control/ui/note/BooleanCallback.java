package com.samsung.android.snote.control.ui.note;

/**
 * Listener for callback
 */
public interface BooleanCallback {

    /**
     * Called with a boolean result
     *
     * @param result true|false
     * @return true|false
     */
    boolean onResult(boolean result);

}
