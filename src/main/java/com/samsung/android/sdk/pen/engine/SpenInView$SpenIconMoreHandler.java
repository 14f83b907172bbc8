/*
 * Runnable that switches the hovering pen icon between type 10 and type 1 through the shared
 * SpenInView.mHoverPointer wrapper, based on the isSpenIconMore flag. setSpenIconMore stores the
 * flag only when that wrapper exists. run reads the last recorded icon type, so the wrapper is
 * called only when the icon must change. Reflection failures are logged and swallowed.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

class SpenInView$SpenIconMoreHandler extends Handler implements Runnable {
	/**
	 * Static, so every handler instance shares this flag.
	 */
	static boolean isSpenIconMore = false;

	void setSpenIconMore(boolean spenIconMore) {
		if(SpenInView.mHoverPointer != null) {
			this.isSpenIconMore = spenIconMore;
		}

	}

	public void run() {
		if(SpenInView.mHoverPointer != null) {
			// If the flag is set and the icon is not yet 10, it switches to 10. If the flag is
			// cleared and the icon is 10, it switches back to 1. Otherwise nothing is called.
			if(isSpenIconMore) {
				if(SpenInView$SPenHoverPointerIconWrapper.getIconType() != 10) {
					try {
						SpenInView.mHoverPointer.setHoveringSpenIcon(10);
					} catch (NoSuchMethodException e) {
						Log.e("SpenInView", "SpenIconMoreHandler NoSuchMethodException");
					} catch (IllegalArgumentException e) {
						Log.e("SpenInView", "SpenIconMoreHandler IllegalArgumentException");
					} catch (IllegalAccessException e) {
						Log.e("SpenInView", "SpenIconMoreHandler IllegalAccessException");
					} catch (InvocationTargetException e) {
						Log.e("SpenInView", "SpenIconMoreHandler InvocationTargetException");
					}
				}
			} else if(SpenInView$SPenHoverPointerIconWrapper.getIconType() == 10) {
				try {
					SpenInView.mHoverPointer.setHoveringSpenIcon(1);
				} catch (NoSuchMethodException e) {
					Log.e("SpenInView", "SpenIconMoreHandler NoSuchMethodException");
				} catch (IllegalArgumentException e) {
					Log.e("SpenInView", "SpenIconMoreHandler IllegalArgumentException");
				} catch (IllegalAccessException e) {
					Log.e("SpenInView", "SpenIconMoreHandler IllegalAccessException");
				} catch (InvocationTargetException e) {
					Log.e("SpenInView", "SpenIconMoreHandler InvocationTargetException");
				}
			}
		}

	}
}
