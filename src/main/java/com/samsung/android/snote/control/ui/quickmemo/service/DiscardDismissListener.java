/*
 * Whenever the discard dialog is dismissed, by any button or otherwise, the dim view over the
 * canvas is hidden.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;
import android.view.View;

/**
 * The canvas dim goes with the question.
 */
final class DiscardDismissListener implements DialogInterface.OnDismissListener {
    final InstantMemo_Service service;

    DiscardDismissListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If the dim view was never created, it is skipped.
        if (service.dimCanvasView != null) {
            service.dimCanvasView.setVisibility(View.GONE);
        }
    }
}
