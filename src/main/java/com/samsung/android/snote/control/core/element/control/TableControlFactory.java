/*
 * Creates a CropControl with style 0 and the caller's objectHandler. ControlManager uses it as
 * cropFactory for TYPE_CROP, and binds it to a hidden image placeholder when nothing is selected.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class TableControlFactory implements ControlFactory {
    final ControlManager owner;

    TableControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new CropControl(this.owner.context, this.owner.pageDoc, objectHandler);
        control.setStyle(0);
        return control;
    }
}
