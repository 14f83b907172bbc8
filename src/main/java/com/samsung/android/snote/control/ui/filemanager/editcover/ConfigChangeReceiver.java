/*
 * Receives broadcasts and closes the activity when the current configuration's leading token no
 * longer matches the summary the activity saved; nothing happens while that summary is null.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConfigChangeReceiver extends BroadcastReceiver
{
    final SelectCoverTypeActivity activity;

    ConfigChangeReceiver(SelectCoverTypeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String configString = this.activity.getResources().getConfiguration().toString();

        // Leading token of the configuration string, compared with the one saved by the activity
        String configQualifier = configString.substring(1, configString.indexOf(" "));

        if ((this.activity.configSummary != null) && (!this.activity.configSummary.equals(configQualifier)))
        {
            this.activity.finish();
        }
    }
}
