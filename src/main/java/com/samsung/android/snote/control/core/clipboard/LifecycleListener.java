/*
 * Start and stop callbacks; DismissHandler calls onStart and CancelHandler calls onStop.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
