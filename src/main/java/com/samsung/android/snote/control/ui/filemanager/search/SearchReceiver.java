/*
 * Handles the broadcasts SearchActivity registers. A PRIVATE_MODE_ON intent first marks private
 * mode active in CommonUtils. Then every received intent, of any action, logs a message and asks
 * the activity's search fragment to refresh if the fragment exists.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class SearchReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    SearchReceiver(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.intent.action.PRIVATE_MODE_ON".equals(intent.getAction())) {
            CommonUtils.setPrivateModeActive(true);
        }

        SearchActivity searchActivity = activity;
        if (searchActivity.searchFragment != null) {
            Logger.log("SearchActivity", "start refreshing!");
            searchActivity.searchFragment.refresh();
        }
    }
}
