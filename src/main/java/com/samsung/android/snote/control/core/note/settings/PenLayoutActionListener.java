/*
 * Sets the layout's penDetached flag whenever the pen settings layout reports a move; resize
 * reports are accepted but do nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;

final class PenLayoutActionListener implements SpenSettingPenLayout.ActionListener {
    final SettingViewLayout layout;

    PenLayoutActionListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onMoved() {
        this.layout.penDetached = true;
    }

    public final void onResized() {
    }
}
