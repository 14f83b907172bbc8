/*
 * Creates a StrokeControl with style 0 from the owner's context and page doc. ControlManager holds
 * it as strokeCommonFactory and maps only TYPE_STROKE_COMMON to it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.element.control.base.StrokeControl;

final class DateControlFactory implements ControlFactory {
    final ControlManager owner;

    DateControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new StrokeControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(0);
        return control;
    }
}
