package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.MotionEvent;
import android.view.View;

/** Hover on the title passes through to the window. */
final class TitleHoverListener implements View.OnHoverListener {
    final QuickMemo_Service service;

    TitleHoverListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        return false;
    }
}
