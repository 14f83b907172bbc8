/*
 * A property control for a list of selected objects that hands its events to two replaceable
 * listeners. Each menu selection goes to the menu listener. Each size change goes to the size
 * listener after the superclass has handled it, as a copy of the control rect. Setting a listener
 * replaces the earlier one, and while a listener is null its event is not forwarded.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ObjectPropertyControl;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;
import com.samsung.android.snote.control.core.note.NoteHelper;

import java.util.ArrayList;

/**
 * Control that forwards menu selections and size changes to the registered listeners.
 */
public final class MenuOverlayControl extends ObjectPropertyControl {
    private IntListener menuListener;
    private RectListener sizeListener2;

    public MenuOverlayControl(Context context, SpenPageDoc page,
            NoteHelper helper) {
        super(context, page, helper);
    }
    
    @Override
    public void setOnMenuSelected(IntListener listener) {
        menuListener = listener;
    }
    
    @Override
    public void onMenuSelected(int index) {
        if (menuListener != null) {
            menuListener.onIndex(index);
        }
    }
    
    @Override
    public void setOnControlSizeChanged(RectListener listener) {
        sizeListener2 = listener;
    }
    
    @Override
    public void onSizeChanged(int left, int top, int right, int bottom) {
        super.onSizeChanged(left, top, right, bottom);
        
        if (sizeListener2 != null) {
            // A new RectF is passed so the receiver can keep or change it without altering the
            // control's own rect.
            sizeListener2.onRect(new RectF(getRect()));
        }
    }
    
    @Override
    public void setObject(ArrayList<SpenObjectBase> object) {
        super.setObject(object);
    }
}
