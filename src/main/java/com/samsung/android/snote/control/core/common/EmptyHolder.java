/*
 * Declares a final class with no members, so it holds no data or behaviour.
 */
package com.samsung.android.snote.control.core.common;

public final class EmptyHolder {
}
