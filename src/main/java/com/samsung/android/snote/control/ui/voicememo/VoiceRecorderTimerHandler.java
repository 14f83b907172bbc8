/*
 * Drives the recording time label of a VoiceRecorderView through a self-reposting message loop.
 * Each message writes the service's recorded duration as text and queues the next message 100 ms
 * later. The view is held weakly, so a pending message does not keep it alive, and the loop ends
 * once the view is gone. The view starts the loop with message 0 and ends it by removing that
 * message.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.voicememo.VoiceData;

import java.lang.ref.WeakReference;

/**
 * Refreshes the recording time every 100 ms.
 */

final class VoiceRecorderTimerHandler extends Handler {

	private static final int UPDATE_RECORDER_VIEW = 0;

	private final WeakReference<VoiceRecorderView> viewRef;

	VoiceRecorderTimerHandler(VoiceRecorderView view) {
		viewRef = new WeakReference<VoiceRecorderView>(view);
	}

	@Override
	public final void handleMessage(Message msg) {

		// The weak reference is checked for null before use.
		VoiceRecorderView voicememocontrol = viewRef.get();
		if (voicememocontrol != null && voicememocontrol.context != null) {
			// The label changes only while host.isListEmpty() is true; otherwise the loop keeps
			// ticking without touching it.
			if (voicememocontrol.host.isListEmpty()) {
				final String startTime = voicememocontrol.voiceMemoService.stringForTime(voicememocontrol.voiceMemoService.getRecDuration());
				voicememocontrol.recordTimeText.setText(startTime);
			}
			if (voicememocontrol.timerHandler != null) {
				sendEmptyMessageDelayed(UPDATE_RECORDER_VIEW, 100);
			}
		}
	}
}
