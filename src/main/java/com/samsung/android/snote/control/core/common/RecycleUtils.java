package com.samsung.android.snote.control.core.common;

import android.view.View;

import com.samsung.android.snote.control.core.object.ObjectUtil;

/**
 * Frees the drawables of a view tree; the work is ObjectUtil.recursiveRecycle's.
 */
public final class RecycleUtils {

	private RecycleUtils() {
	}

	public static void recursiveRecycle(View root) {
		ObjectUtil.recursiveRecycle(root);
	}
}
