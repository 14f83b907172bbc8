/*
 * Lets the user drag the voice memo dialog after a long press. On down it records the dialog
 * position, the raw finger position and the time. On move it turns drag mode on once the press has
 * lasted over 500 ms, the finger is still near its start and the service is not in edit mode, then
 * moves the dialog by the finger's offset. On up, drag mode is reset only if the dialog is at its
 * home position.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.R;

final class VoiceDialogDragListener implements View.OnTouchListener
{
    long touchDownTime;
    float dragStartViewX;
    float dragStartViewY;
    float dragStartRawX;
    float dragStartRawY;

    final VoiceMemoFragment fragment;

    VoiceDialogDragListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
        this.touchDownTime = 0L;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	boolean ret = true;
    	if (event == null) {
    		return true;
    	}
    	
    	// dialogView is taken from the layout view's parent on the first touch that finds it
    	// unset.
    	if (this.fragment.dialogView == null) {
    		this.fragment.dialogView = (View) this.fragment.layoutView.getParent();
    	}
    	
    	switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		this.dragStartViewX = this.fragment.dialogView.getX();
	    		this.dragStartViewY = this.fragment.dialogView.getY();
	    		this.dragStartRawX = event.getRawX();
	    		this.dragStartRawY = event.getRawY();
	    		this.touchDownTime = System.currentTimeMillis();
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	            // Example: dialog at x 40 and finger down at raw x 200, then moved to 260, gives
	            // viewX 100, so the dialog keeps its offset to the finger.
	            float viewX = this.dragStartViewX + (event.getRawX() - this.dragStartRawX);
	            float viewY = this.dragStartViewY + (event.getRawY() - this.dragStartRawY);
	            // dragging starts once the finger has been held nearly still for more than 500 ms
	    		if (!this.fragment.dialogMoved && !this.fragment.mService.isEditMode() &&
	                    (System.currentTimeMillis() - this.touchDownTime > 500) &&
	                    (Math.abs(event.getRawX() - this.dragStartRawX) < 100) &&
	                    (Math.abs(event.getRawY() - this.dragStartRawY) < 100)) {
	            	this.fragment.dialogMoved = true;
	    			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    			this.touchDownTime = 0;
	    		}
	    		if (this.fragment.dialogMoved) {
	    			this.fragment.moveDialog(viewX, viewY);
	    			this.fragment.changeSize(false);
	    		}
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		// The home position is the left margin dimension horizontally and the toolbar
	    		// height vertically; the dialog must match both exactly.
	    		if (this.fragment.dialogX == this.fragment.getResources().getDimension(R.dimen.voicememo_dialog_margin_left) &&
		    			this.fragment.dialogY == this.fragment.toolBarHeight) {
	    			this.fragment.dialogMoved = false;
	    		}
	    		break;
    		default:
    			break;
    	}
    	// Every event is reported as consumed, including null ones.
    	return ret;
    }
}
