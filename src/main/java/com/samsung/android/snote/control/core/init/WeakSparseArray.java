/*
 * Holds values under int keys as weak references. Code in the package reads and writes the entries
 * array directly.
 */
package com.samsung.android.snote.control.core.init;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * int のキーで値を WeakReference として保持する.<br>
 * 
 * @param <T>
 */
final class WeakSparseArray<T> {
	final SparseArray<WeakReference<T>> entries;

	public WeakSparseArray() {
		this.entries = new SparseArray<WeakReference<T>>();
	}
}
