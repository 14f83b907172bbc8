/*
 * Creates a CalendarTemplate with style 2 on the owner's context and page doc. ControlManager
 * keeps it as montblancYearFactory for TYPE_CONTAINER_MONTBLANC_YEAR.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class YearControlFactory implements ControlFactory {
    final ControlManager owner;

    YearControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new CalendarTemplate(this.owner.context, this.owner.pageDoc);
        control.setStyle(2);
        return control;
    }
}
