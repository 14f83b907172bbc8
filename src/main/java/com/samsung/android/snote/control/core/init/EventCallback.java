/*
 * Callback for events that carry any number of untyped arguments.
 */
package com.samsung.android.snote.control.core.init;

public interface EventCallback {
    public void onEvent(Object... params);
}
