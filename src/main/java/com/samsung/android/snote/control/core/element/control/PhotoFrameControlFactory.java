/*
 * Creates a MinSizeDashControl with style 0, passing the owner's context and page doc and the
 * caller's objectHandler. ControlManager keeps it as youtubeFactory for TYPE_SOR_YOUTUBE.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class PhotoFrameControlFactory implements ControlFactory {
    final ControlManager owner;

    PhotoFrameControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new MinSizeDashControl(this.owner.context, this.owner.pageDoc, objectHandler);
        control.setStyle(0);
        return control;
    }
}
