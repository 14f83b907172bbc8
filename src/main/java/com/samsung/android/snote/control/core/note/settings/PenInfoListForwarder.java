/*
 * Forwards pen info list changes to a SettingViewLayout: each onPenInfoChanged call passes the
 * received list unchanged to the layout's setPenInfoList.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;

final class PenInfoListForwarder implements PenInfoChangeListener {
    final SettingViewLayout settingLayout;

    PenInfoListForwarder(SettingViewLayout settingViewLayout) {
        this.settingLayout = settingViewLayout;
    }

    @Override
    public final void onPenInfoChanged(ArrayList<SpenSettingPenInfo> arrayList) {
        this.settingLayout.setPenInfoList(arrayList);
    }
}
