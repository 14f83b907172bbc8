/*
 * Declares an empty final class with no fields or methods.
 */
package com.samsung.android.snote;

public final class SNoteAttrs {
}
