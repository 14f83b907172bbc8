/*
 * Turns a broadcast into a refresh of the activity's search fragment, which is looked up on the
 * activity at each delivery.
 */
package com.samsung.android.snote.control.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On snote.intent.action.SEARCH_REFRESH, refreshes the search shown by its activity. */
final class SearchRefreshReceiver extends BroadcastReceiver {
    private final SearchActivity activity;

    SearchRefreshReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment field can be null; when it is, the broadcast does nothing.
        if (activity.fragment != null) {
            activity.fragment.refresh();
        }
    }
}
