/*
 * Creates a MenuControl with style 1. ControlManager maps TYPE_PASTE to it as pasteFactory, and
 * binds it to a hidden zero-size stroke when nothing is selected.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class TimePickerControlFactory implements ControlFactory {
    final ControlManager owner;

    TimePickerControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new MenuControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(1);
        return control;
    }
}
