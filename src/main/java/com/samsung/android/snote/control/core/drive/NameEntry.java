/*
 * Holds a single mutable name string set by the constructor.
 */
package com.samsung.android.snote.control.core.drive;

final class NameEntry {
	String name;

	public NameEntry(String name) {
		this.name = name;
	}
}
