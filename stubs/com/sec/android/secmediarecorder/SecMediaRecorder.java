/*
 * Stand-in for the device maker's extended recorder (com.sec.android.secmediarecorder), which no
 * registry serves. Recording is done by the platform's MediaRecorder; the only addition the voice
 * memo code calls, the author tag, is not written into the file.
 */
package com.sec.android.secmediarecorder;

import android.media.MediaRecorder;

public class SecMediaRecorder extends MediaRecorder {

	/** Tags the recording with the app that made it; the platform recorder keeps no such tag. */
	public void setAuthor(int author) {
	}
}
