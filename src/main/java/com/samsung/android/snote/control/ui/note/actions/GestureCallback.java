/*
 * Declares a single callback, onDisconnect, for reacting to a lost connection.
 */
package com.samsung.android.snote.control.ui.note.actions;

public abstract interface GestureCallback {
    public abstract void onDisconnect();
}
