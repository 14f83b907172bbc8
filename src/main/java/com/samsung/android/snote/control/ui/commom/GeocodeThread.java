/*
 * Worker thread that turns the activity's stored latitude and longitude into an address kept in
 * mTagLocation, then sends message 1000 to fileHandler.
 */
package com.samsung.android.snote.control.ui.commom;

final class GeocodeThread extends Thread {

	GeocodeThread(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.mTagLocation = AMapAddTagActivity.getAddress(activity, AMapAddTagActivity.toLatLng(activity.latitude, activity.longitude));
		// Without a handler the address is still stored, but no message is sent.
		if (activity.fileHandler != null) {
			activity.fileHandler.sendEmptyMessage(1000);
		}
	}

	private final AMapAddTagActivity activity;
}
