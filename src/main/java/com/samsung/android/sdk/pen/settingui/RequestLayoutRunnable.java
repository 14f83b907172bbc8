/*
 * Wraps the layout's requestLayout call so it can be posted and run later.
 */
package com.samsung.android.sdk.pen.settingui;

class RequestLayoutRunnable implements Runnable {
    final SpenSettingEraserLayout2 layout;

    RequestLayoutRunnable(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.requestLayout();
    }
}
