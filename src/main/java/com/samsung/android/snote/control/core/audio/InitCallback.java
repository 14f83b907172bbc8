/*
 * Interface called once the background professional audio setup attempt has ended.
 */
package com.samsung.android.snote.control.core.audio;

public abstract interface InitCallback {
	public abstract void onReady();
}
