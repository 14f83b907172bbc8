/*
 * Maps runtime callbacks for the loaded SOR onto SorController. Updates either redraw the canvas
 * or write the new rect back to the object. Completion keeps the SOR's edits by clearing the
 * history tag before unloading. Cancellation unloads, which undoes back to the tag.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntime;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.log.Logger;

final class SorUpdateListener implements SpenObjectRuntime.UpdateListener {

    final SorController controller;

    SorUpdateListener(SorController sorController) {
        controller = sorController;
    }

    @Override
    public final void onObjectUpdated(RectF rect, Object state) {
        if (state != null) {
            // state is treated as the updated object. Video types only redraw the canvas, while
            // other types get the rect converted with convertRect and stored on the object.
            ObjectType type = ImageUtil.getObjectType((SpenObjectBase) state);
            if (type == ObjectType.TYPE_SOR_VIDEOFRAME || type == ObjectType.TYPE_SOR_VIDEO) {
                controller.noteDocument.refreshCanvas();
            } else {
                rect = ImageUtil.convertRect(rect, false, controller.noteDocument);
                ((SpenObjectBase) state).setRect(rect, false);
            }
        }

        if (controller.frameController != null) {
            controller.frameController.onCoverClosed();
        }
    }

    @Override
    public final void onCompleted(Object state) {
        Logger.info(this, "onCompleted()");

        // Clearing savedVideoPath and the history tag first means the later unloadSor2 writes no
        // path and undoes nothing, so the completed edits stay.
        controller.savedVideoPath = null;

        controller.noteDocument.refreshNote();
        controller.clearHistorySorTag2();
        controller.stopHistoryGroup2();

        controller.strokeFrameMode = 0;
        controller.videoFrameMode = 0;

        if (controller.getControl() != null && controller.noteDocument.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            controller.showSorFrame();
        }

        if (controller.frameController != null) {
            controller.frameController.onCoverOpened();
        }

        // A null state only hides the frame and leaves the runtime loaded; any other state
        // unloads.
        if (state == null) {
            controller.hideSorFrame();

        } else {
            controller.unloadSor2();
        }
    }

    @Override
    public final void onCanceled(int errorCode, Object state) {
        Logger.info(this, "onCanceled(), errornum : " + errorCode);

        if (controller.getControl() != null && controller.noteDocument.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            controller.showSorFrame();
        }

        // Only error code 32 dispatches event 4118 before unloading; other codes are just logged.
        if (errorCode == 32) {
            controller.dispatchEvent(4118, null);
        }
        controller.unloadSor2();
    }
}
