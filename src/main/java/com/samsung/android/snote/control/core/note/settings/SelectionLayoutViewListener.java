/*
 * Passes each visibility change of the selection settings layout unchanged to the layout's
 * setContextMenu, the same handling the remover and text layouts get.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingSelectionLayout;

final class SelectionLayoutViewListener implements SpenSettingSelectionLayout.ViewListener {
    final SettingViewLayout layout;

    SelectionLayoutViewListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onVisibilityChanged(int visibility) {
        this.layout.setContextMenu(visibility);
    }
}
