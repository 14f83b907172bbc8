/*
 * Receives a DialogInterface button constant and the apply-all checkbox state.
 */
package com.samsung.android.snote.control.ui.dialog;

public interface DuplicationResultListener {
    void onResult(int which, boolean applyAll);
}
