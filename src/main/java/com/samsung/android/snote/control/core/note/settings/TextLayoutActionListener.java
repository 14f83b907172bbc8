/*
 * Sets the layout's textDetached flag whenever the text settings layout reports a move; resize
 * reports are accepted but do nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;

final class TextLayoutActionListener implements SpenSettingTextLayout.ActionListener {
    final SettingViewLayout layout;

    TextLayoutActionListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onMoved() {
        this.layout.textDetached = true;
    }

    public final void onResized() {
    }
}
