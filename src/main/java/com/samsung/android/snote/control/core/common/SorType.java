/*
 * Object runtime kinds, each tied to a fully qualified class name.
 */
package com.samsung.android.snote.control.core.common;

public enum SorType {
	SOR_PLAY_VIDEO("com.samsung.android.sdk.pen.objectruntime.preload.Video"),
	SOR_RECORD_VIDEO("com.samsung.android.snote.model.plugin.objectruntime.ObjectRuntimeRecordVideo"),
	SOR_YOUTUBE("com.samsung.android.snote.model.plugin.objectruntime.youtube.YoutubeObject"),
	SOR_VIDEO_FRAME("com.samsung.android.snote.model.plugin.objectruntime.ObjectRuntimeVideoFrame");

	public String value = "";

	SorType(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}

}
