/*
 * Creates a TextBoxTemplate with style 0 on the owner's context and page doc. ControlManager
 * registers it as locationFactory for TYPE_TEXT_LOCATION.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class PasteControlFactory implements ControlFactory {
    final ControlManager owner;

    PasteControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new TextBoxTemplate(this.owner.context, this.owner.pageDoc);
        control.setStyle(0);
        return control;
    }
}
