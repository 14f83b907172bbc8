/*
 * MediaRecorder info listener that calls the VideoFrameView's complete() once the recorder reports
 * its file size limit was reached; it ignores all other info codes.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.MediaRecorder;

import com.samsung.android.snote.library.log.Logger;

final class MaxFileSizeListener implements MediaRecorder.OnInfoListener {
	final VideoFrameView videoFrameView;

	MaxFileSizeListener(VideoFrameView view){
		this.videoFrameView = view;
	}

	@Override
	public final void onInfo(MediaRecorder recorder, int what, int extra) {
		// 801 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED; extra is unused.
		if (what == 801) {
			Logger.debug("VideoFrameView", "The action is completed. MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED");
			videoFrameView.complete();
		}
	}
}
