/*
 * Main-thread handler for the tag activity: message 1000 moves the main marker to the current
 * position and shows the resolved address, and 1001 enters map selection. It holds the activity
 * weakly, so a queued message does not keep a finished activity alive and is dropped once the
 * activity is collected.
 */
package com.samsung.android.snote.control.ui.commom;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class UiHandler extends Handler {

	private final WeakReference<AddTagActivity> activityRef;


	UiHandler(AddTagActivity activity) {
		activityRef = new WeakReference<AddTagActivity>(activity);
	}

	@Override
	public final void handleMessage(final Message msg) {

		AddTagActivity activity = activityRef.get();

		if (null != activity && null != msg) {
			switch (msg.what) {
			case 1000:
				// 주소 로딩이 끝난 뒤 현재 위치를 맵에 반영한다.
				AddTagActivity.moveMarker(activity, activity.mainMap, AddTagActivity.toLatLng(activity.latitude, activity.longitude), activity.mainMarker);

				AddTagActivity.showOldLocation(activity);

				break;

			case 1001:
				activity.enterMapSelection();
				break;

			default:
				break;
			}
		}
	}
}
