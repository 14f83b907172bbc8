/*
 * A mutable holder for two strings. Both fields start null.
 */
package com.samsung.android.snote.control.core.common;

public final class StringPair {
    public String first;
    public String second;
}
