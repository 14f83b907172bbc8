/*
 * Creates a CalendarControl with style 1 on the owner's context and page doc. ControlManager keeps
 * it as scheduleDayFactory for TYPE_CONTAINER_SCHEDULE_DAY.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class CalendarControlFactory implements ControlFactory {
    final ControlManager owner;

    CalendarControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new CalendarControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(1);
        return control;
    }
}
