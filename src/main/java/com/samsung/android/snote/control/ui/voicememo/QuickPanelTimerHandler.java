package com.samsung.android.snote.control.ui.voicememo;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData;

import java.lang.ref.WeakReference;

/**
 * Refreshes the play time shown in the quick panel every 100 ms.
 */

final class QuickPanelTimerHandler extends Handler {

	private final WeakReference<VoiceMemoQuickPanel> quickPanelRef;


	QuickPanelTimerHandler(VoiceMemoQuickPanel quickpanel) {
		quickPanelRef = new WeakReference<VoiceMemoQuickPanel>(quickpanel);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The weak reference is cleared once the panel is collected, so it is checked before
		// use.
		VoiceMemoQuickPanel quickPanel = quickPanelRef.get();
		if (quickPanel != null && quickPanel.context != null) {
			quickPanel.remoteViews.setTextViewText(R.id.snote_quickpanel_playTime,
				quickPanel.voiceMemoService.stringForTime(quickPanel.voiceMemoService.getCurrentPlayPosition()));
			// Reposting the notification every tick is how the new text reaches the quick panel.
			quickPanel.voiceMemoService.startForeground(87101713, quickPanel.notification);

			if (quickPanel.timerHandler != null) {
				// Reschedules itself every 100 ms. The loop ends only through
				// removeCallbacksAndMessages.
				sendEmptyMessageDelayed(0, 100);
			}
		}
	}

}
