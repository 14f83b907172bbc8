/*
 * Sets the layout's selectionDetached flag whenever the selection settings layout reports a move;
 * this listener only sets it, never clears it.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingSelectionLayout;

final class SelectionLayoutActionListener implements SpenSettingSelectionLayout.ActionListener {
    final SettingViewLayout layout;

    SelectionLayoutActionListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onMoved() {
        this.layout.selectionDetached = true;
    }
}
