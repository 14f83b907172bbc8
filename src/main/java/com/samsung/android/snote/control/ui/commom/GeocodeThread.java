package com.samsung.android.snote.control.ui.commom;

/**
 * Resolves the address off the UI thread and reports through tagHandler with message 1000.
 */
final class GeocodeThread extends Thread {

	GeocodeThread(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// locationText is written on this thread and read after message 1000 arrives.
		activity.locationText = activity.getAddressFromLatLng(AMapAddTagActivity.toLatLng(activity.latitude, activity.longitude));
		// If no handler exists, the address is stored without notice.
		if (activity.tagHandler != null) {
			activity.tagHandler.sendEmptyMessage(1000);
		}
	}

	private final AMapAddTagActivity activity;
}
