/*
 * Notified by ShortcutNameListener after the install-shortcut broadcast is sent.
 */
package com.samsung.android.snote.control.ui.shortcut;

public interface ShortcutCreatedListener {
    void onShortcutCreated();
}
