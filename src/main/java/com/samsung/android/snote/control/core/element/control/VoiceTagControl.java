/*
 * A ContainerControl whose setObject only passes the container to the base class, adding no
 * behaviour of its own. VoiceTagControlFactory builds it, and ControlManager maps
 * TYPE_CONTAINER_TABLE to that factory.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

public final class VoiceTagControl extends ContainerControl {
    public VoiceTagControl(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    @Override
    public final void setObject(SpenObjectContainer object) {
        super.setObject(object);
    }
}
