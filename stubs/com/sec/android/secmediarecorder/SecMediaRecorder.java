/*
 * Stand-in for the device maker's extended recorder (com.sec.android.secmediarecorder), which no
 * registry serves. Recording is done by the platform's MediaRecorder; the only addition the voice
 * memo code calls, the author tag, is not written into the file.
 */
package com.sec.android.secmediarecorder;

import android.media.MediaRecorder;

import com.sec.android.seccamera.SecCamera;

public class SecMediaRecorder extends MediaRecorder {

	/** Tags the recording with the app that made it; the platform recorder keeps no such tag. */
	public void setAuthor(int author) {
	}

	/** Records from the maker's camera, which hands on to the platform's camera. */
	public void setCamera(SecCamera camera) {
		setCamera(camera.getPlatformCamera());
	}

	/** How often the recorder reports the elapsed time; the platform recorder reports none. */
	public void setDurationInterval(int intervalMs) {
	}

	/** How often the recorder reports the file size; the platform recorder reports none. */
	public void setFileSizeInterval(int intervalBytes) {
	}

	/** Info of this recorder; the platform's info of it is handed on. */
	public interface OnInfoListener extends MediaRecorder.OnInfoListener {
		void onInfo(SecMediaRecorder recorder, int what, int extra);

		@Override
		default void onInfo(MediaRecorder recorder, int what, int extra) {
			onInfo((SecMediaRecorder) recorder, what, extra);
		}
	}

	/** Errors of this recorder; the platform's errors of it are handed on. */
	public interface OnErrorListener extends MediaRecorder.OnErrorListener {
		void onError(SecMediaRecorder recorder, int what, int extra);

		@Override
		default void onError(MediaRecorder recorder, int what, int extra) {
			onError((SecMediaRecorder) recorder, what, extra);
		}
	}
}
