/*
 * Owns the ongoing notification that mirrors voice memo recording or playback, with buttons that
 * send broadcasts restricted to this package back to the app. The RemoteViews are built lazily by
 * getRemoteViews and reused until they are cleared. showRecordingState and showPlayingState set
 * the buttons from the service state, post the notification under one fixed id, and register a
 * QuickPanelReceiver. That receiver and QuickPanelTimerHandler change this object's package fields
 * directly. hideNotification undoes all of it: it stops the timer loop, drops foreground, cancels
 * the notification and unregisters the receiver.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

public final class VoiceMemoQuickPanel {
    /**
     * Used to build views, show toasts and register the receiver, so it must stay valid while the
     * panel is shown.
     */
    Context context;
    Notification notification;
    NotificationManager notificationManager;
    BroadcastReceiver receiver;
    /**
     * Final and created with the panel, so it is never null; while playing, its loop reposts the
     * notification every 100 ms.
     */
    final QuickPanelTimerHandler timerHandler = new QuickPanelTimerHandler(this);
    VoiceMemoService voiceMemoService;

    /**
     * Null until the first show call, and again after a configuration change; getRemoteViews
     * assigns it.
     */
    RemoteViews remoteViews;

    public VoiceMemoQuickPanel(Context context, VoiceMemoService voiceMemoService) {
        this.context = context;
        this.voiceMemoService = voiceMemoService;

        // A plain tap opens MainHomeActivity until getRemoteViews installs content views, whose
        // tap targets reopen the context's own class.
        Intent appInfo = new Intent(this.context, MainHomeActivity.class);
        appInfo.setAction(Intent.ACTION_MAIN);
        appInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder builder = new Notification.Builder(this.context);
        // Public visibility lets the full content show on the lock screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        notification = builder.build();

        // Ongoing keeps the user from dismissing the notification while recording or playing.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = PendingIntent.getActivity(this.context, 0, appInfo, 0);
        notification.when = System.currentTimeMillis();
        remoteViews = null;

    }

    /**
     * Returns the cached views or, when there are none, inflates the layout, wires each button to
     * its broadcast, and sets the notification's content view and icon. Callers ignore the return
     * value and read the remoteViews field, which this method assigns.
     */
    private RemoteViews getRemoteViews() {
        RemoteViews remoteView = null;
        if(remoteViews != null)
        {
            remoteView = remoteViews;
        }
        else
        {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.voicememo_quickpanel_view);

            // launch snote
            Intent launch_snote_intent = new Intent(context, context.getClass());
            // The launch intent targets the class of the context passed in; single top and reorder
            // to front bring an existing instance forward instead of stacking a new one.
            launch_snote_intent.setAction(Intent.ACTION_MAIN);
            launch_snote_intent.addCategory(Intent.CATEGORY_LAUNCHER);
            launch_snote_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launch_snote_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launch_snote_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent launch_snote_pending = PendingIntent.getActivity(context, 1, launch_snote_intent, 0);

            Intent recordStop = new Intent("com.samsung.android.snote.note.voicerecorder.stop");
            Intent recordResume = new Intent("com.samsung.android.snote.note.voicerecorder.resume");
            Intent recordPause = new Intent("com.samsung.android.snote.note.voicerecorder.pause");
            Intent playResume = new Intent("com.samsung.android.snote.note.voicememo.play");
            Intent playPause = new Intent("com.samsung.android.snote.note.voicememo.pause");
            Intent playStop = new Intent("com.samsung.android.snote.note.voicememo.stop");
            // setPackage limits delivery to this app, which matches the non-exported receiver
            // registration on newer platforms.
            recordStop.setPackage(context.getPackageName());
            recordResume.setPackage(context.getPackageName());
            recordPause.setPackage(context.getPackageName());
            playResume.setPackage(context.getPackageName());
            playPause.setPackage(context.getPackageName());
            playStop.setPackage(context.getPackageName());

            // All six broadcasts share request code 1, yet they stay distinct PendingIntents
            // because PendingIntent matching compares the intent actions, and these differ.
            PendingIntent recordStopPendingIntent = PendingIntent.getBroadcast(context, 1, recordStop, 0);
            PendingIntent recodeResumePendingIntent = PendingIntent.getBroadcast(context, 1, recordResume, 0);
            PendingIntent recodePausePendingIntent = PendingIntent.getBroadcast(context, 1, recordPause, 0);
            PendingIntent recodeResumePendingIntent1 = PendingIntent.getBroadcast(context, 1, playResume, 0);
            PendingIntent recodePausePendingIntent1 = PendingIntent.getBroadcast(context, 1, playPause, 0);
            PendingIntent recodeStopPendingIntent = PendingIntent.getBroadcast(context, 1, playStop, 0);

            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_recordStopBtn, recordStopPendingIntent);
            // The start button sends resume, so from the panel it only continues a paused
            // recording.
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_recordStartBtn, recodeResumePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_recordPauseBtn, recodePausePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoPauseBtn, recodePausePendingIntent1);
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoPlayBtn, recodeResumePendingIntent1);
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoStopBtn, recodeStopPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_launch_voicememo, launch_snote_pending);
            remoteViews.setOnClickPendingIntent(R.id.voicememo_quickpanel, launch_snote_pending);
            // Attaching the views to the shared notification is what lets later view changes
            // appear when the notification is reposted.
            notification.contentView = remoteViews;
            notification.icon = R.drawable.stat_snote;

            // The device's quick panel event type (4) has no field on the platform Notification.

            remoteViews.setViewVisibility(R.id.snote_quickpanel_launch_voicememo, View.VISIBLE);
            // All controls start hidden; the show methods reveal the ones that fit the current
            // state.
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_playTime, View.GONE);
            remoteView = remoteViews;
        }

        return remoteView;
    }

    /**
     * Sets the chronometer base to now minus the recorded duration, so it reads the elapsed
     * recording time. For example, with 5,000 ms recorded it shows 0:05, and running false freezes
     * it there. Does nothing while the views are not built.
     */
    void updateChronometer(boolean running) {
        if(remoteViews != null){
            remoteViews.setChronometer(R.id.snote_quickpanel_recordTime, SystemClock.elapsedRealtime() - voiceMemoService.getRecDuration(), null, running);
        }
    }

    public final void showRecordingState() {
        if(remoteViews == null) {
            getRemoteViews();
        }

        remoteViews.setViewVisibility(R.id.snote_quickpanel_playTime, View.GONE);
        // This zero base is replaced straight away by updateChronometer below, which uses the real
        // recorded duration.
        remoteViews.setChronometer(R.id.snote_quickpanel_recordTime , SystemClock.elapsedRealtime() , null ,false);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn,View.VISIBLE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn,View.GONE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn,View.GONE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn,View.GONE);

        // STATE_RECORD shows pause and runs the chronometer; any other state shows the resume
        // button and freezes it.
        if (voiceMemoService.getState() == VoiceState.STATE_RECORD) {
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn, View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn,View.VISIBLE);
            updateChronometer(true);
        }
        else {
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn,View.GONE);
            updateChronometer(false);
        }

        // startForeground keeps the service in the foreground while the panel is shown; notify
        // posts the same notification under the same id.
        voiceMemoService.startForeground(87101713, notification);
        notificationManager.notify(87101713, notification);
        // Registration happens only once; later calls find receiver already set.
        setReceiverRegistered(true);
    }

    public final void showPlayingState() {
        if(remoteViews == null){
            getRemoteViews();
        }

        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime,View.GONE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn,View.GONE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordPauseBtn,View.GONE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_recordStartBtn,View.GONE);

        // Playing starts the 100 ms play time loop and paused clears it; in other states the loop
        // is left as it is.
        if (voiceMemoService.getState() == VoiceState.STATE_PLAY) {
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn,View.GONE);

            if (timerHandler != null) {
                timerHandler.sendEmptyMessage(0);
            }
        }
        else if (voiceMemoService.getState() == VoiceState.STATE_PLAY_PAUSE) {
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn,View.GONE);
            remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn,View.VISIBLE);
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
        }

        // The play time is written once here, so it is right even when paused and the loop is not
        // running.
        remoteViews.setTextViewText(R.id.snote_quickpanel_playTime, voiceMemoService.stringForTime(voiceMemoService.getCurrentPlayPosition()));
        remoteViews.setViewVisibility(R.id.snote_quickpanel_playTime,View.VISIBLE);
        remoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn,View.VISIBLE);
        voiceMemoService.startForeground(87101713, notification);
        notificationManager.notify(87101713, notification);
        setReceiverRegistered(true);
    }

    /**
     * Clearing the timer first stops its loop from reposting through startForeground after the
     * notification is cancelled; stopForeground(true) then removes the service notification, and
     * cancel removes the same id.
     */
    public final void hideNotification() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        voiceMemoService.stopForeground(true);
        updateChronometer(false);
        notificationManager.cancel(87101713);
        setReceiverRegistered(false);
    }


    /**
     * Keeps at most one registered receiver, with the receiver field as the marker. Enabling while
     * registered, or disabling while unregistered, does nothing.
     */
    private void setReceiverRegistered(boolean enabled) {
        if (enabled){
            if (receiver == null) {
                receiver = new QuickPanelReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.samsung.android.snote.note.voicerecorder.cancel");
                intentFilter.addAction("com.samsung.android.snote.note.voicerecorder.stop");
                intentFilter.addAction("com.samsung.android.snote.note.voicerecorder.resume");
                intentFilter.addAction("com.samsung.android.snote.note.voicerecorder.pause");
                intentFilter.addAction("com.samsung.android.snote.note.voicememo.stop");
                intentFilter.addAction("com.samsung.android.snote.note.voicememo.play");
                intentFilter.addAction("com.samsung.android.snote.note.voicememo.pause");
                intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
                // On API 33 and later the receiver is not exported, so only this app's broadcasts
                // and system broadcasts such as CONFIGURATION_CHANGED reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, intentFilter);
                }
            }
        } else if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets the next show call register a fresh receiver.
            receiver = null;
        }
    }
}
