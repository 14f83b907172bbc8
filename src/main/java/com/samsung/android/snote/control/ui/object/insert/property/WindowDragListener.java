/*
 * Lets the user drag the color picker dialog by touch. On press it stores the offset between the
 * finger and the window position, and on each move it places the window at the finger minus that
 * offset. In a non-normal multi-window mode the window rect's origin is subtracted as well. It
 * always returns false, so the touch is not consumed.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.ui.note.NoteHost;

final class WindowDragListener implements View.OnTouchListener
{
    WindowDragListener(ColorPickerDialog colorPickerDialog) {
		this.dialog = colorPickerDialog;
	}
	final ColorPickerDialog dialog;

	@Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            WindowManager.LayoutParams downParams = dialog.getWindow().getAttributes();
            // For example, a press at raw x 300 with the window at x 100 stores 200, so a later
            // move to 350 places the window at 150.
            dialog.lastX = (int) motionEvent.getRawX() - downParams.x;
            dialog.lastY = (int) motionEvent.getRawY() - downParams.y;
            break;
        case MotionEvent.ACTION_MOVE:
        	WindowManager.LayoutParams moveParams = dialog.getWindow().getAttributes();
            moveParams.x = (int) motionEvent.getRawX() - dialog.lastX;
            moveParams.y = (int) motionEvent.getRawY() - dialog.lastY;
            // The cast below assumes every Activity context here is a NoteHost, and any
            // other Activity throws ClassCastException.
            if (dialog.context != null && (dialog.context instanceof Activity)) {
            	SMultiWindowActivity multiWindowActivity = ((NoteHost) dialog.context).getMultiWindowActivity();
                if (multiWindowActivity != null && !multiWindowActivity.isNormalWindow()) {
                    Rect windowRect = dialog.getWindowRect();
                    // Subtracting the window rect's left and top shifts the raw screen position
                    // into the multi-window's own coordinates.
                    if (windowRect != null) { // multi-window adjust
                        moveParams.x -= windowRect.left;
                        moveParams.y -= windowRect.top;
                    }
                }
            }
            dialog.getWindow().setAttributes(moveParams);
            break;
        default:
            break;
        }
        return false;
	}
}
