/*
 * Passes every visibility change of the remover settings layout unchanged to the layout's
 * setContextMenu, without filtering the value.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;

final class RemoverLayoutViewListener implements SpenSettingRemoverLayout.ViewListener {
    final SettingViewLayout layout;

    RemoverLayoutViewListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onVisibilityChanged(int visibility) {
        this.layout.setContextMenu(visibility);
    }
}
