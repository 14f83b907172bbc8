/*
 * Creates a TextImageControl with style 2 on the owner's context and page doc. ControlManager
 * stores it as voiceTagFactory for TYPE_CONTAINER_VOICETAG.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class TextBasicControlFactory implements ControlFactory {
    final ControlManager owner;

    TextBasicControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new TextImageControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(2);
        return control;
    }
}
