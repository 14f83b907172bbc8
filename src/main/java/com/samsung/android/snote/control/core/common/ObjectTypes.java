/*
 * Caches the ObjectType constants in declaration order. Since each code equals its position, the
 * array maps a numeric code back to its constant.
 */
package com.samsung.android.snote.control.core.common;

public final class ObjectTypes {

	public static final ObjectType[] types = ObjectType.values();
}
