/*
 * Forwards each visibility change of the text settings layout unchanged to the layout's
 * setContextMenu, as the remover and selection view listeners do.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;

final class TextLayoutViewListener implements SpenSettingTextLayout.ViewListener {
    final SettingViewLayout layout;

    TextLayoutViewListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onVisibilityChanged(int visibility) {
        this.layout.setContextMenu(visibility);
    }
}
