/*
 * Refreshes the result fragment's list on every broadcast it receives; the intent and its action
 * are not checked, so which events trigger it depends on how it is registered.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListRefreshReceiver extends BroadcastReceiver {
    final ViewByResultFragment owner;

    ListRefreshReceiver(ViewByResultFragment viewbyresultfragment) {
        super();
        owner = viewbyresultfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.refreshList();
    }
}
