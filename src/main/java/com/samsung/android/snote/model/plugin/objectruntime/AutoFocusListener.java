/*
 * Camera autofocus callback that only logs whether focusing succeeded; it never reads the stored
 * VideoFrameView or the Camera argument.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.hardware.Camera;

import com.samsung.android.snote.library.log.Logger;

final class AutoFocusListener implements Camera.AutoFocusCallback {
	final VideoFrameView videoFrameView;

	AutoFocusListener(VideoFrameView view){
		this.videoFrameView = view;
	}

	@Override
	public final void onAutoFocus(boolean isSuccess, Camera camera) {
		Logger.debug(this, "onAutoFocus(), isSuccess :" + isSuccess);
	}
}
