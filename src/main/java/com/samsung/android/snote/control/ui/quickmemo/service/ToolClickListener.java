/*
 * Routes taps on the instant memo's tool buttons by view id to the service, which owns the canvas,
 * the buttons and the closing logic; an id it does not know is ignored.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;
import com.samsung.android.snote.R;

/**
 * Pen and eraser choose the canvas tool; delete asks before deleting the memo, save saves it and
 * closes.
 */
final class ToolClickListener implements View.OnClickListener {
    final InstantMemo_Service service;

    ToolClickListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.blackmemo_pen:
            // Pen and eraser always set their selected flags opposite each other, so after either
            // tap exactly one of the two shows as chosen.
            service.canvasView.setToolTypeAction(2, 2);
            service.penButton.setSelected(true);
            service.eraserButton.setSelected(false);
            break;
        case R.id.blackmemo_eraser:
            service.canvasView.setToolTypeAction(2, 4);
            service.penButton.setSelected(false);
            service.eraserButton.setSelected(true);
            break;
        case R.id.blackmemo_delete:
            service.handleClose(true);
            break;
        case R.id.blackmemo_save:
            // Whether the memo is empty is read at the moment of the tap and passed to the closing
            // animation along with two false flags.
            service.startClosingAnimation(false, service.isEmptyMemo(), false);
            break;
        default:
            break;
        }
    }
}
