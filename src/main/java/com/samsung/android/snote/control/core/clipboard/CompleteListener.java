/*
 * Callback carrying a single no-argument completion notification.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface CompleteListener {
    void onComplete();
}
