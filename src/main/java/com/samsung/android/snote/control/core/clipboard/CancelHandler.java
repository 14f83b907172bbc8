/*
 * Dialog cancel listener that calls the ObjectManager's lifecycle listener onStop;
 * lifecycleListener must be non-null whenever the dialog is canceled.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.DialogInterface;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    final ObjectManager controller;

    public CancelHandler(ObjectManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.lifecycleListener.onStop();
    }
}
