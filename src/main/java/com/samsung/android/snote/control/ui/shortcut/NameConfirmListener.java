/*
 * Receives the trimmed name confirmed with FileNameDialog's OK button.
 */
package com.samsung.android.snote.control.ui.shortcut;

public interface NameConfirmListener {
    void onNameConfirmed(String shortcutName);
}
