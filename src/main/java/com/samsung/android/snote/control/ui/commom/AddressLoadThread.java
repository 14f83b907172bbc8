/*
 * Resolves the activity's latitude and longitude into oldLocation on a background thread, then
 * sends message 1000, which UiHandler answers by moving the main marker and showing that address.
 */
package com.samsung.android.snote.control.ui.commom;

final class AddressLoadThread extends Thread {

	final AddTagActivity activity;


	AddressLoadThread(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		activity.oldLocation = AddTagActivity.getAddress(activity, AddTagActivity.toLatLng(activity.latitude, activity.longitude));

		if (null != activity.mUiHandler) {
			activity.mUiHandler.sendEmptyMessage(1000);
		}
	}

}
