/*
 * Receives AutoSaveDialog outcomes: onDiscard on cancel, onSaveDecision with true for OK and false
 * for Discard.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

public interface SaveChoiceCallback {
    void onDiscard(FileItemInfo fileItemInfo);

    void onSaveDecision(Context context, Intent intent, String str, boolean z);
}
