/*
 * Creates a FormTextBoxControl with style 2 from the owner's context and page doc. ControlManager
 * keeps it as dateContainerFactory, which serves TYPE_CONTAINER_DATE.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class RatingControlFactory implements ControlFactory {
    final ControlManager owner;

    RatingControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new FormTextBoxControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(2);
        return control;
    }
}
