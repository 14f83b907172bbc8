/*
 * Broadcast receiver that first refreshes the activity layout, then replaces the activity's item
 * list with the serialized list in the intent's mArrDownlding extra, unregistering itself through
 * the activity once that list is empty.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class DownloadingReceiver extends BroadcastReceiver
{
    final BgDownloadedActivity activity;

    DownloadingReceiver(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onReceive(Context context, Intent intent)
    {
        activity.updateLayout(true);
        activity.items = (ArrayList) intent.getSerializableExtra("mArrDownlding");

        if (activity.items.size() == 0)
            activity.unregisterDownloadReceiver();
    }
}
