/*
 * Creates a CalendarDateTemplate with style 1 on the owner's context and page doc. ControlManager
 * stores it as scheduleFactory, the factory for TYPE_CONTAINER_SCHEDULE.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class LocationControlFactory implements ControlFactory {
    final ControlManager owner;

    LocationControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new CalendarDateTemplate(this.owner.context, this.owner.pageDoc);
        control.setStyle(1);
        return control;
    }
}
