package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK on the connection notice: with "do not show again" ticked, the notice for the connection in
 * use is not shown any more.
 */
public final class DataInfoClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public DataInfoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (VoiceInputLauncher.dataCheckBox != null && VoiceInputLauncher.dataCheckBox.isChecked()) {
            if (NuanceVoiceUtil.isMobileDataConnected(activity)) {
                NuanceVoiceUtil.setIntSetting(activity, "show_data_info", 1);
            } else if (NuanceVoiceUtil.isWifiConnected(activity)) {
                NuanceVoiceUtil.setIntSetting(activity, "show_wifi_info", 1);
            }
        }
        dialog.dismiss();
    }
}
