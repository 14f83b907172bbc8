/*
 * Sets the layout's removerDetached flag whenever the remover settings layout reports a move;
 * nothing here clears it again.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;

final class RemoverLayoutActionListener implements SpenSettingRemoverLayout.ActionListener {
    final SettingViewLayout layout;

    RemoverLayoutActionListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onMoved() {
        this.layout.removerDetached = true;
    }
}
