/*
 * Handler that holds its target only weakly. getRef returns null once the target has been
 * collected.
 */
package com.samsung.android.snote.helper;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakRefHandler<T> extends Handler {

		private WeakReference<T> ref;

		public WeakRefHandler(T t) {
			ref = new WeakReference<T>(t);
		}

		public T getRef() {
			return ref.get();
		}
	}
