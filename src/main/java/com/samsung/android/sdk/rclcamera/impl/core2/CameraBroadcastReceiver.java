/*
 * Routes system and camera broadcasts into the RclCameraFragmentImpl provider or re-sends them
 * through CameraLocalBroadcastManager. A single anonymous receiver is registered under two filters
 * on mContext. That is why one unregisterReceiver call in unregisterReceivers removes both
 * registrations.
 */
package com.samsung.android.sdk.rclcamera.impl.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.rclcamera.impl.core2.provider.CameraLocalBroadcastManager;

public class CameraBroadcastReceiver {

	private static final String TAG = "RCL/2.1.53/"
			+ CameraBroadcastReceiver.class.getSimpleName();

	private Context mContext;
	private RclCameraFragmentImpl mProvider;

	protected CameraBroadcastReceiver(Context context, RclCameraFragmentImpl provider) {
		super();
		mContext = context;
		mProvider = provider;
	}

	protected void registerReceivers() {
		Log.v(TAG, "registerReceivers");
		IntentFilter filter = new IntentFilter();
		// Battery changes are a sticky broadcast, so the current battery state reaches onReceive
		// right after registration.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(Intent.ACTION_SHUTDOWN);
		filter.addAction("camera.action.VIDEO_CAPABILITY");
		filter.addAction("camera.action.WIFI_DISPLAY_NOT_ALLOWED");

		mContext.registerReceiver(mReceiver, filter);

		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media intents carry file-scheme data, so they need their own filter with a data scheme.
		// Adding the scheme to the first filter would stop the data-less battery and headset
		// intents from matching.
		mediaFilter.addDataScheme("file");

		mContext.registerReceiver(mReceiver, mediaFilter);
	}

	protected void unregisterReceivers() {
		Log.v(TAG, "unregisterReceivers");
		try {
			// Unregistering a receiver that is not registered throws, and that exception is
			// swallowed here, so repeated calls are harmless.
			mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// ignore
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.v(TAG, "onReceive [" + action + "]");
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				mProvider.handleBatteryChanged(intent);
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// In a headset intent, state 1 means plugged and microphone 1 means the headset
				// has a mic. For example, state 1 with mic 0 sets the flag to false and shows no
				// toast.
				int mic = intent.getIntExtra("microphone", 0);
				if (intent.getIntExtra("state", 0) == 1) {
					mProvider.setMicrophonePlugged(mic == 1);
					if (mic == 1) {
						Log.v(TAG, "Headset with microphone is plugged");
						if (mProvider.isRecording()) {
							Log.v(TAG, "Headset with microphone is plugged during recording");
							Toast.makeText(mContext,
									R.string.__cp__recording_using_earphone_mic,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// On unplug the flag is cleared whatever the mic extra says.
					mProvider.setMicrophonePlugged(false);
				}
			} else if ("camera.action.VIDEO_CAPABILITY".equals(action)) {
				// Forwards the action as a new local intent without the original extras.
				CameraLocalBroadcastManager.send(context, new Intent(
						"camera.action.VIDEO_CAPABILITY"));
			} else if ("camera.action.WIFI_DISPLAY_NOT_ALLOWED".equals(action)) {
				CameraLocalBroadcastManager.send(context, new Intent(
						"camera.action.WIFI_DISPLAY_NOT_ALLOWED"));
			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
					|| Intent.ACTION_MEDIA_EJECT.equals(action)
					|| Intent.ACTION_MEDIA_REMOVED.equals(action)) {
				// 1 means the SD card storage
				if (mProvider.getCameraSettings().getStorage() == 1) {
					// With any storage value other than 1, media removal is ignored.
					CameraLocalBroadcastManager.send(context, new Intent(
							"camera.action.MEDIA_UNMOUNTED"));
				}
			} else if (Intent.ACTION_SHUTDOWN.equals(action)) {
				// Device shutdown is passed on as the camera-specific shutdown action.
				CameraLocalBroadcastManager
						.send(context, new Intent("camera.action.SHUTDOWN"));
			}
		}
	};
}
