/*
 * Hides the pen-detach picture view with GONE when run, skipping a view that is already null.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * The pen-detach picture goes once its animation has played.
 */
final class PenDetachFinishListener implements Runnable {
    final InstantMemo_Service service;

    PenDetachFinishListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.penDetachView != null) {
            service.penDetachView.setVisibility(View.GONE);
        }
    }
}
