/*
 * Receives the stroke frame result for SorController. Completion tags and selects the new
 * container and restores the canvas. Cancellation cancels the capture and reports the first
 * matching cause bit as an event.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.library.log.Logger;

final class StrokeFrameCallback implements SpenStrokeFrameListener {

    final SorController controller;

    StrokeFrameCallback(SorController sorController) {
        controller = sorController;
    }

    @Override
    public final void onCompleted(int state, SpenObjectContainer container) {
        Logger.debug(this, "SpenStrokeFrameListener, onComplete(), arg:" + state);
        controller.strokeFrameMode = 0;

        // The container is marked for retake and typed as a stroke frame. strokeVisibility records
        // 0 if its first child is visible and 1 otherwise.
        container.setExtraDataString("isRetake", "true");
        container.setExtraDataInt("Type", ObjectType.TYPE_SOR_STROKEFRAME.value);
        if (container.getObject(0).isVisible()) {
            controller.strokeVisibility = 0;
        } else {
            controller.strokeVisibility = 1;
        }

        controller.noteDocument.getCurrentPageDoc().selectObject(container);

        controller.refreshFrame();
        controller.noteDocument.refreshNote();

        // Unlike onCanceled, the capture is not cancelled here; only the SOR mode is released and
        // the auto zoom restored.
        controller.releaseSorMode2();

        if (controller.hasAutoRatio) {
            controller.restoreCanvasRatio();
        }
    }

    @Override
    public final void onCanceled(int state, SpenObjectContainer container) {
        Logger.info(this, "onCanceled() Strokeframe, state:" + state);
        controller.strokeFrameMode = 0;

        controller.cancelStrokeFrame2();

        // Bits are tested in the order 4, 8, 0x10, 0x20 and only the first match is dispatched.
        // For example, state 12 (4 and 8) gives 4097 only, while 0 or any other bits dispatch
        // nothing.
        if ((state & 4) > 0) {
            controller.dispatchEvent(4097, null);
        } else if ((state & 8) > 0) {
            controller.dispatchEvent(4098, null);
        } else if ((state & 0x10) > 0) {
            controller.dispatchEvent(4099, null);
        } else if ((state & 0x20) > 0) {
            controller.dispatchEvent(4104, null);
        }
    }
}
