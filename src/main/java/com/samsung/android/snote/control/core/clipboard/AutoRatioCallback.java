/*
 * Zoom listener that copies the first X and Y ratios it receives into its SorController, so that
 * restoreCanvasRatio can zoom back to them later.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.snote.library.log.Logger;

final class AutoRatioCallback implements OnZoomChangeListener {
    final SorController controller;

    AutoRatioCallback(SorController sorController) {
        controller = sorController;
    }

    @Override
    public final void onZoomChanged(float ratioX, float ratioY) {
        Logger.info(this, "onAutoRatioChanged, saved");
        // Only the first change after hasAutoRatio is cleared is kept. Later ones are ignored
        // until restoreCanvasRatio resets the flag.
        if (!controller.hasAutoRatio) {
            controller.autoRatioX = ratioX;
            controller.autoRatioY = ratioY;
            controller.hasAutoRatio = true;
        }
    }
}
