/*
 * A Handler that reaches AMapAddTagActivity through a weak reference, so queued messages do
 * nothing once the activity has been collected.
 */
package com.samsung.android.snote.control.ui.commom;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TagHandler extends Handler {
    private final WeakReference<AMapAddTagActivity> activityRef;

    TagHandler(AMapAddTagActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AMapAddTagActivity activity = this.activityRef.get();
        if (activity != null && msg != null) {
            switch (msg.what) {
                // Message 1000 moves mMarker on mMap to the stored latitude and longitude and
                // refreshes the location text. 1001 calls showMapSearchMode. Other codes and null
                // messages are ignored.
                case 1000:
                    AMapAddTagActivity.moveMarker(activity, activity.mMap, AMapAddTagActivity.toLatLng(activity.latitude, activity.longitude), activity.mMarker);
                    AMapAddTagActivity.updateLocationText(activity);
                    return;
                case 1001:
                    activity.showMapSearchMode();
                    return;
                default:
                    return;
            }
        }
    }
}
