/*
 * Creates a BlankTemplate with style 0 from the owner's context and page doc. ControlManager keeps
 * it as textBasicFactory, the factory for TYPE_TEXT_BASIC.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class VideoFrameControlFactory implements ControlFactory {
    final ControlManager owner;

    VideoFrameControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new BlankTemplate(this.owner.context, this.owner.pageDoc);
        control.setStyle(0);
        return control;
    }
}
