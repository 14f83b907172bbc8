/*
 * Deferred step posted by the layout change listener. When run, it asks the eraser settings layout
 * to lay itself out again.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingEraserLayoutChangeRunnable implements Runnable {
    final SpenSettingEraserLayoutChangeListener parent;

    SpenSettingEraserLayoutChangeRunnable(SpenSettingEraserLayoutChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.eraserLayout.requestLayout();
    }
}
