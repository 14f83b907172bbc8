/*
 * Dialog dismiss listener that calls the ObjectManager's lifecycle listener onStart each time the
 * dialog is dismissed; lifecycleListener must be non-null by then.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    final ObjectManager controller;

    public DismissHandler(ObjectManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        controller.lifecycleListener.onStart();
    }
}
