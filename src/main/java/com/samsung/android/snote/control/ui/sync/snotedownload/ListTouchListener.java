package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the import list: none is consumed, the list handles them itself. */
final class ListTouchListener implements View.OnTouchListener {
    final ImportSCloudListActivity activity;

    ListTouchListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
