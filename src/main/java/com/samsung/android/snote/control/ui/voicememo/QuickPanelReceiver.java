/*
 * Handles the broadcasts sent by the quick panel notification buttons, and configuration changes.
 * Each action becomes a call on the panel's VoiceMemoService, followed by a change to the panel's
 * RemoteViews. After a pause or resume, the changed views are pushed by calling startForeground
 * again with the same notification id. Stop and cancel instead call hideNotification, which also
 * unregisters this receiver. The receiver reads and writes the package fields of the
 * VoiceMemoQuickPanel that creates and registers it.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;

final class QuickPanelReceiver extends BroadcastReceiver
{
    final VoiceMemoQuickPanel quickPanel;

    QuickPanelReceiver(VoiceMemoQuickPanel voicememoquickpanel)
    {
        quickPanel = voicememoquickpanel;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.stop")) {
            quickPanel.voiceMemoService.recordStop();
            quickPanel.hideNotification();
            // Stop keeps the recording, so a saved toast follows; the cancel branch below discards
            // it and shows nothing.
            Toast.makeText(quickPanel.context, R.string.string_recording_saved, Toast.LENGTH_SHORT).show();
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.cancel")) {
            quickPanel.voiceMemoService.recordCancel();
            quickPanel.hideNotification();
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.resume")) {
            quickPanel.voiceMemoService.recordResume();
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn, View.GONE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.VISIBLE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn, View.VISIBLE);
            quickPanel.updateChronometer(true);
            // Reposting under the panel's fixed id 87101713 replaces the shown notification, so
            // the swapped buttons and running chronometer appear; every call must use the same id.
            quickPanel.voiceMemoService.startForeground(87101713, quickPanel.notification);
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.pause")) {
            quickPanel.voiceMemoService.recordPause();
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn, View.VISIBLE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.VISIBLE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn, View.GONE);
            // The chronometer is rebuilt from the recorded duration and frozen, so it keeps
            // showing the length recorded so far.
            quickPanel.updateChronometer(false);
            quickPanel.voiceMemoService.startForeground(87101713, quickPanel.notification);
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.stop")) {
            quickPanel.voiceMemoService.playStop();
            quickPanel.hideNotification();
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.play")) {
            quickPanel.voiceMemoService.playStart();
            if (quickPanel.timerHandler != null) {
                // Message 0 starts the handler's self-repeating 100 ms play time refresh; the
                // pause branch below clears it.
                quickPanel.timerHandler.sendEmptyMessage(0);
            }

            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.VISIBLE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.VISIBLE);
            quickPanel.voiceMemoService.startForeground(87101713, quickPanel.notification);
        }
        else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.pause")) {
            quickPanel.voiceMemoService.playPause();
            if (quickPanel.timerHandler != null) {
                quickPanel.timerHandler.removeCallbacksAndMessages(null);
            }

            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.VISIBLE);
            quickPanel.remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.VISIBLE);
            quickPanel.voiceMemoService.startForeground(87101713, quickPanel.notification);
        }
        else if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
            if(quickPanel.remoteViews != null)
            {
                // Dropping the views makes the show methods rebuild them from the layout, so
                // resources are reloaded after a configuration change.
                quickPanel.remoteViews = null;
            }
            // In stopped states nothing is rebuilt, and remoteViews stays null until the next show
            // call.
            if (quickPanel.voiceMemoService.getState() == VoiceState.STATE_RECORD || quickPanel.voiceMemoService.getState() == VoiceState.STATE_RECORD_PAUSE){
                quickPanel.showRecordingState();
            }
            else if (quickPanel.voiceMemoService.getState() == VoiceState.STATE_PLAY || quickPanel.voiceMemoService.getState() == VoiceState.STATE_PLAY_PAUSE) {
                quickPanel.showPlayingState();
            }
        }
    }

}
