/*
 * Single-method contract that returns a long handle value.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

public interface SpenNativeHandleInterface {
    long getNativeHandle();
}
