/*
 * A stroke control that keeps one menu listener and passes each selected menu index to it;
 * selections that arrive while no listener is set are dropped.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.StrokeControl;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

public final class MenuControl extends StrokeControl {
    private IntListener listener;

    @Override
    public void setOnMenuSelected(IntListener listener) {
        this.listener = listener;
    }
    
    public MenuControl(Context context, SpenPageDoc object) {
        super(context, object);
        
        // Also stores the page in the inherited mPageDoc field after the superclass constructor
        // has run.
        this.mPageDoc = object;
    }
    
    @Override
    public void onMenuSelected(int index) {
        if (listener != null) {
            listener.onIndex(index);
        }
    }
}
