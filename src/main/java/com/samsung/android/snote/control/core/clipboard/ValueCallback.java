/*
 * Callback receiving a request code and an untyped result object.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface ValueCallback {
    void accept(int requestCode, Object result);
}
