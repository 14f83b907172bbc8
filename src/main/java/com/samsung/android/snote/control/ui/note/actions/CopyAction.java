/*
 * Copies the chosen text to the device's extended clipboard service as a text item.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.samsung.android.snote.R;

final class CopyAction extends ActionItem {
    CopyAction(int resId) {
        super(R.string.string_copy);
    }

    @Override
    public final void execute(Activity activity, String text) {
        // Requires the "clipboardEx" system service to be available on the device.
        ClipboardExManager clipboard = (ClipboardExManager) activity.getSystemService("clipboardEx");
        ClipboardDataText data = new ClipboardDataText();
        data.SetText(text);
        clipboard.setData(activity, data);
    }
}
