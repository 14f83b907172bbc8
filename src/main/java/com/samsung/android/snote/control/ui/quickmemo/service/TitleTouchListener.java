package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * The title bar takes its touches, so none reach the canvas below it.
 */
final class TitleTouchListener implements View.OnTouchListener {
    final InstantMemo_Service service;

    TitleTouchListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
