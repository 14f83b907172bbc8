/*
 * Shows an ongoing quick-panel notification for a voice memo service while it records or plays,
 * with buttons that send broadcasts back to this object. showNotificationRecord and
 * showNotificationPlay build the RemoteViews on first use, with the layout picked by orientation.
 * They set which buttons and timer are visible, make the service foreground with the shared
 * Notification, and register the control receiver. The receiver checks a random token, passes
 * button actions to the service, and on a configuration change drops the cached views so they are
 * rebuilt. PlayTimerHandler refreshes the play position every 100 ms; hideNotification stops it,
 * removes the notification and unregisters, and destruct releases all references, so it must be
 * the final call.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class VoiceMemoQuickpanelManager {

	/**
	 * One notification id shared by startForeground, notify and cancel, so every call updates or
	 * removes the same quick-panel entry.
	 */
	private static final int SNOTE_VOICE_NOTIFICATION = 87101713;
	/**
	 * Extra key under which every button broadcast carries mControlToken.
	 */
	private static final String EXTRA_CONTROL_TOKEN = "com.samsung.android.snote.note.voicememo.control_token";
	/**
	 * A fresh random value for each instance. The receiver ignores control actions whose token
	 * differs, so only broadcasts built by this instance's own PendingIntents act on the service.
	 */
	private final String mControlToken = UUID.randomUUID().toString();
	private NotificationManager mNotificationMgr;

	private RemoteViews mRemoteViews;

	private BroadcastReceiver mBroadcastReceiverControl;

	private Context mContext;

	private VoiceMemoService mService;
	/**
	 * The handler keeps only a weak reference back to this manager.
	 */
	private final PlayTimerHandler mPlayTimerHandler = new PlayTimerHandler(this);
	/**
	 * One Notification object is mutated and posted again for every change; edits to its views
	 * show only after the next startForeground or notify.
	 */
	private Notification mVoiceNotification;

	public VoiceMemoQuickpanelManager(Context context, VoiceMemoService service) {
		this.mContext = context;
		this.mService = service;
		this.mNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.mVoiceNotification = new Notification();
		this.mVoiceNotification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Content intent built from an empty Intent with request code 0; the launch area gets its
		// own activity intent in createRemoteView.
		PendingIntent pintent = PendingIntent.getActivity(this.mContext, 0, new Intent(), 0);
		this.mVoiceNotification.contentIntent = pintent;
		this.mVoiceNotification.when = System.currentTimeMillis();

		this.mRemoteViews = null;
	}

	/**
	 * Returns the cached views if present. Otherwise it builds them once, choosing the layout from
	 * the orientation at build time, and attaches them to mVoiceNotification. A rotation reaches
	 * this path again only because the receiver nulls mRemoteViews.
	 */
	private RemoteViews createRemoteView() {
		if (mRemoteViews != null) {
			return mRemoteViews;
		}

		if (mService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.voicememo_quickpanel_land_view);
		} else {
			mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.voicememo_quickpanel_view);
		}

		// Targets the class of mContext; SINGLE_TOP with REORDER_TO_FRONT brings an existing
		// instance forward instead of stacking a new one.
		Intent intentQ = new Intent(mContext, mContext.getClass());
		intentQ.setAction(Intent.ACTION_MAIN);
		intentQ.addCategory(Intent.CATEGORY_LAUNCHER);
		intentQ.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentQ.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		PendingIntent pintent_launch = PendingIntent.getActivity(mContext, 1, intentQ, 0);
		// All five broadcasts use request code 1, but they stay separate PendingIntents because
		// their actions differ. FLAG_UPDATE_CURRENT replaces the extras, so each one carries this
		// instance's current token.
		PendingIntent pintent_recordStop = PendingIntent.getBroadcast(mContext, 1,
				createControlIntent("com.samsung.android.snote.note.voicerecorder.stop"), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pintent_recordCancel = PendingIntent.getBroadcast(mContext, 1,
				createControlIntent("com.samsung.android.snote.note.voicerecorder.cancel"), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pintent_voiceMemoPlay = PendingIntent.getBroadcast(mContext, 1,
				createControlIntent("com.samsung.android.snote.note.voicememo.play"), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pintent_voiceMemoPause = PendingIntent.getBroadcast(mContext, 1,
				createControlIntent("com.samsung.android.snote.note.voicememo.pause"), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pintent_voiceMemoStop = PendingIntent.getBroadcast(mContext, 1,
				createControlIntent("com.samsung.android.snote.note.voicememo.stop"), PendingIntent.FLAG_UPDATE_CURRENT);

		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_recordStopBtn, pintent_recordStop);
		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_recordCancelBtn, pintent_recordCancel);
		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoPauseBtn, pintent_voiceMemoPause);
		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoPlayBtn, pintent_voiceMemoPlay);
		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_voiceMemoStopBtn, pintent_voiceMemoStop);

		mRemoteViews.setOnClickPendingIntent(R.id.snote_quickpanel_launch_voicememo, pintent_launch);

		mVoiceNotification.contentView = mRemoteViews;
		mVoiceNotification.icon = R.drawable.stat_snote;

		/* initialize layout */
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_launch_voicememo, View.VISIBLE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordCancelBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime, View.VISIBLE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_playTime, View.GONE);

		return mRemoteViews;
	}

	/**
	 * setPackage keeps the broadcast inside this app, and the token lets the receiver tell it came
	 * from this instance.
	 */
	private Intent createControlIntent(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(EXTRA_CONTROL_TOKEN, mControlToken);
		return intent;
	}

	/**
	 * While recording is paused, shows the duration as static text. Otherwise it sets a
	 * chronometer whose base is now minus the duration, so it starts at the elapsed length: 5000
	 * ms recorded gives base now−5000, shown as 0:05. start decides whether it ticks. Does nothing
	 * before the views exist.
	 */
	private void updateQuickPanelRecordingTime(boolean start) {
		if (mRemoteViews != null) {
			if (mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE) {
				mRemoteViews.setTextViewText(R.id.snote_quickpanel_recordTime, mService.stringForTime(mService.getRecDuration()));
			} else {
				mRemoteViews.setChronometer(R.id.snote_quickpanel_recordTime, SystemClock.elapsedRealtime() - mService.getRecDuration(), null,
						start);
			}
		}
	}

	public void showNotificationRecord() {

		if (mRemoteViews == null) {
			createRemoteView();
		}

		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_playTime, View.GONE);

		// Resets the chronometer to zero and stopped; updateQuickPanelRecordingTime below then
		// sets the real base.
		mRemoteViews.setChronometer(R.id.snote_quickpanel_recordTime, SystemClock.elapsedRealtime(), null, false);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime, View.VISIBLE);

		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.VISIBLE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordCancelBtn, View.VISIBLE);

		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.GONE);

		// The chronometer ticks only while recording is active; in any other state it is frozen.
		if (mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD) {
			updateQuickPanelRecordingTime(true);
		} else {
			updateQuickPanelRecordingTime(false);
		}

		// Posts the updated views, then registers the receiver; a second registration is skipped.
		mService.startForeground(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
		mNotificationMgr.notify(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
		updateControlReceiver(true);
	}

	public void showNotificationPlay() {

		if (mRemoteViews == null) {
			createRemoteView();
		}

		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordTime, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordStopBtn, View.GONE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_recordCancelBtn, View.GONE);

		// PLAY shows pause and starts the refresh loop; PLAY_PAUSE shows play and stops it. In any
		// other state both buttons keep their earlier visibility.
		if (mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY) {
			mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.VISIBLE);
			mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);

			if (mPlayTimerHandler != null) {
				// Starts the self-rescheduling refresh in PlayTimerHandler.handleMessage.
				mPlayTimerHandler.sendEmptyMessage(0);
			}
		} else if (mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE) {
			mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
			mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.VISIBLE);

			if (mPlayTimerHandler != null) {
				mPlayTimerHandler.removeCallbacksAndMessages(null);
			}
		}

		// Writes the position now so the text is correct before the first tick, and in the paused
		// case, where no tick follows.
		mRemoteViews.setTextViewText(R.id.snote_quickpanel_playTime, mService.stringForTime(mService.getCurrentPlayPosition()));
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_playTime, View.VISIBLE);
		mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.VISIBLE);

		mService.startForeground(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
		mNotificationMgr.notify(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
		updateControlReceiver(true);
	}

	public void hideNotification() {

		// Stops the loop first, since each tick calls startForeground and would put the
		// notification back after stopForeground.
		if (mPlayTimerHandler != null) {
			mPlayTimerHandler.removeCallbacksAndMessages(null);
		}

		mService.stopForeground(true);
		// Passing false freezes the record chronometer in the cached views.
		updateQuickPanelRecordingTime(false);
		mNotificationMgr.cancel(SNOTE_VOICE_NOTIFICATION);
		updateControlReceiver(false);
	}

	/**
	 * true registers the receiver once; false unregisters it and clears the field. Because of the
	 * null checks, repeated calls do nothing.
	 */
	private void updateControlReceiver(boolean status) {
		if (status) {
			if (mBroadcastReceiverControl == null) {
				mBroadcastReceiverControl = new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Configuration changes come from the system without the token, so they
						// are exempt; every other action must carry a matching token.
						if (!Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())
								&& !mControlToken.equals(intent.getStringExtra(EXTRA_CONTROL_TOKEN))) {
							return;
						}
						// Stop saves the recording, removes the notification and confirms with a
						// toast; cancel below discards it without a toast.
						if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.stop")) {
							mService.recordStop();
							hideNotification();
							Toast.makeText(mContext, R.string.string_recording_saved, Toast.LENGTH_SHORT).show();

						} else if (intent.getAction().equals("com.samsung.android.snote.note.voicerecorder.cancel")) {
							mService.recordCancel();
							hideNotification();
						} else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.stop")) {
							mService.playStop();
							hideNotification();
						} else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.play")) {
							// Resuming restarts the refresh loop and swaps pause for play. Calling
							// startForeground again pushes the changed views to the quick panel.
							mService.playStart();

							if (mPlayTimerHandler != null) {
								mPlayTimerHandler.sendEmptyMessage(0);
							}

							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.VISIBLE);
							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.GONE);
							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.VISIBLE);

							mService.startForeground(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
						} else if (intent.getAction().equals("com.samsung.android.snote.note.voicememo.pause")) {
							mService.playPause();

							if (mPlayTimerHandler != null) {
								mPlayTimerHandler.removeCallbacksAndMessages(null);
							}

							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPauseBtn, View.GONE);
							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoPlayBtn, View.VISIBLE);
							mRemoteViews.setViewVisibility(R.id.snote_quickpanel_voiceMemoStopBtn, View.VISIBLE);

							mService.startForeground(SNOTE_VOICE_NOTIFICATION, mVoiceNotification);
						} else if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {

							// Drops the cached views so the show method below rebuilds them with
							// the layout for the new orientation. Idle states leave the
							// notification as it is.
							if (mRemoteViews != null) {
								mRemoteViews = null;
							}

							if (mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD
									|| mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE) {
								showNotificationRecord();
							} else if (mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY
									|| mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE) {
								showNotificationPlay();
							}
						}

					}
				};
				// The five button actions plus configuration change; the receiver exists only
				// between show and hide.
				IntentFilter iFilter = new IntentFilter();
				iFilter.addAction("com.samsung.android.snote.note.voicerecorder.cancel");
				iFilter.addAction("com.samsung.android.snote.note.voicerecorder.stop");
				iFilter.addAction("com.samsung.android.snote.note.voicememo.stop");
				iFilter.addAction("com.samsung.android.snote.note.voicememo.play");
				iFilter.addAction("com.samsung.android.snote.note.voicememo.pause");
				iFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
				mContext.registerReceiver(mBroadcastReceiverControl, iFilter);
			}
		} else {
			if (mBroadcastReceiverControl != null) {
				mContext.unregisterReceiver(mBroadcastReceiverControl);
				mBroadcastReceiverControl = null;
			}
		}
	}

	/**
	 * Unregisters the receiver and clears references, so no show or hide call may follow. It does
	 * not cancel the notification or stop the timer loop; hideNotification does that.
	 */
	public void destruct() {
		if (mBroadcastReceiverControl != null) {
			mContext.unregisterReceiver(mBroadcastReceiverControl);
			mBroadcastReceiverControl = null;
		}

		mContext = null;
		mService = null;
		mNotificationMgr = null;
		mVoiceNotification = null;
		mRemoteViews = null;
	}

	/**
	 * Static, with a weak reference, so delayed messages do not keep the manager alive.
	 */
	private static class PlayTimerHandler extends Handler {
		private final WeakReference<VoiceMemoQuickpanelManager> mQuickpanelManager;

		PlayTimerHandler(VoiceMemoQuickpanelManager quickpanelManager) {
			mQuickpanelManager = new WeakReference<VoiceMemoQuickpanelManager>(quickpanelManager);
		}

		@Override
		public void handleMessage(Message msg) {
			VoiceMemoQuickpanelManager quickpanelManager = mQuickpanelManager.get();
			// A null mContext means destruct has run; returning without posting again ends the
			// loop.
			if (quickpanelManager == null || quickpanelManager.mContext == null)
				return;
			quickpanelManager.mRemoteViews.setTextViewText(R.id.snote_quickpanel_playTime,
					quickpanelManager.mService.stringForTime(quickpanelManager.mService.getCurrentPlayPosition()));
			// Calling startForeground again with the same notification pushes the new position
			// text to the quick panel.
			quickpanelManager.mService.startForeground(SNOTE_VOICE_NOTIFICATION, quickpanelManager.mVoiceNotification);

			if (quickpanelManager.mPlayTimerHandler != null) {
				// Reposts itself every 100 ms. The loop ends only through
				// removeCallbacksAndMessages in pause or hide, or the destruct check above.
				sendEmptyMessageDelayed(0, 100);
			}
		}
	}
}
