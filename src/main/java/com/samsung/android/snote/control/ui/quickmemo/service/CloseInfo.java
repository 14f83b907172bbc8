package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * How a screen-off memo closes: because the pen went back in, with nothing drawn, and whether
 * the device is put to sleep afterwards.
 */
final class CloseInfo {
    final boolean penInserted;
    final boolean emptyMemo;
    final boolean sleep;

    CloseInfo(boolean penInserted, boolean emptyMemo, boolean sleep) {
        this.penInserted = penInserted;
        this.emptyMemo = emptyMemo;
        this.sleep = sleep;
    }
}
