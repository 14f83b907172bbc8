/*
 * Creates an ImageControl with style 0 and hands it the objectHandler. ControlManager uses it as
 * basicImageFactory for five image types: basic, idea sketch, clipart, map and chart.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class StrokeControlFactory implements ControlFactory {
    final ControlManager owner;

    StrokeControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new ImageControl(this.owner.context, this.owner.pageDoc, objectHandler);
        control.setStyle(0);
        return control;
    }
}
