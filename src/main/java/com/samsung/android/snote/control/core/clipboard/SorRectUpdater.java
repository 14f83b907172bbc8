/*
 * Realigns a running SOR with its object after the canvas changes. It repositions videos that are
 * not ready, restores the zoom and pan snapshot taken at load while the orientation is unchanged,
 * and passes the object's current screen rect to the runtime. It reads the controller's
 * package-private state and does nothing when there is no runtime or current object.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.common.ObjectType;

final class SorRectUpdater implements Runnable {

    final SorController controller;

    SorRectUpdater(SorController sorController) {
        controller = sorController;
    }

    @Override
    public final void run() {
        if (controller.runtime != null) {
            final SpenObjectBase sorObject = controller.getCurrentSor();

            if (sorObject == null) {
                return;
            }

            ObjectType type = ImageUtil.getObjectType(sorObject);

            if (type != null && type != ObjectType.TYPE_NONE) {
                // A VIDEO without a VideoPath extra is skipped entirely, setRect included; every
                // other type continues.
                if (type != ObjectType.TYPE_SOR_VIDEO || sorObject.getExtraDataString("VideoPath") != null) {
                    if (type == ObjectType.TYPE_SOR_VIDEO || type == ObjectType.TYPE_SOR_VIDEOFRAME) {

                        // Only a not-ready video is repositioned: a VIDEO that has a VideoPath, or
                        // a VIDEOFRAME whose videoFrameMode is not 1.
                        if (!controller.isVideoReady(sorObject, type)) {
                            if (CanvasPanZoomHelper.setCanvasPosition2(controller.context, sorObject,
                                    controller.autoRatioListener, controller.noteDocument,
                                    controller.isControlRotated2())) {
                                controller.refreshFrame();
                            }
                        }

                        // restore the zoom and pan saved at start while the orientation is unchanged
                        if (ImageUtil.isPortrait(controller.context) == controller.portraitMode
                                && controller.sorStarted && controller.savedZoom != controller.noteDocument.getBaseHelper().getZoomRatio()) {
                            // For example, a savedZoom of 2.0 against a current 1.5 zooms back to
                            // 2.0 about the object's screen centre and reapplies savedPan. Equal
                            // ratios leave the canvas as it is.
                            RectF rect = ImageUtil.toScreenRect(sorObject.getRect(), controller.noteDocument);
                            controller.noteDocument.getBaseHelper().setZoomAt(rect.centerX(), rect.centerY(), controller.savedZoom);
                            controller.noteDocument.getBaseHelper().setCanvasPan(controller.savedPan);
                        }

                        if (!controller.noteDocument.isEditMode()) {
                            controller.noteDocument.updateScreenFrameBuffer();
                        }
                    }

                    // The rect is converted after any zoom or pan change above, so the runtime
                    // gets the object's final screen position.
                    controller.runtime.setRect(ImageUtil.toScreenRect(sorObject.getRect(), controller.noteDocument));
                }
            }
        }
    }

}
