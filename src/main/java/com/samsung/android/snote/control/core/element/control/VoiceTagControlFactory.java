/*
 * Creates a VoiceTagControl with style 0 on the owner's context and page doc. ControlManager
 * stores it as tableFactory and maps TYPE_CONTAINER_TABLE to it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

final class VoiceTagControlFactory implements ControlFactory {
    final ControlManager owner;

    VoiceTagControlFactory(ControlManager controlManager) {
        this.owner = controlManager;
    }

    @Override
    public final SpenControlBase create(ObjectContextMenu objectHandler) {
        SpenControlBase control = new VoiceTagControl(this.owner.context, this.owner.pageDoc);
        control.setStyle(0);
        return control;
    }
}
