/*
 * Creates an ImageControl2 with style 1, passing the owner's context and page doc plus
 * objectHandler. ControlManager holds it as ratingFactory and uses it only for TYPE_SOR_RATING.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class StrokeFrameControlFactory implements ControlFactory {
    final ControlManager owner;

    StrokeFrameControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new ImageControl2(this.owner.context, this.owner.pageDoc, objectHandler);
        control.setStyle(1);
        return control;
    }
}
