/*
 * Dialog that, on any touch it receives, first dismisses the fragment's photo frame notice if one
 * is set and clears the reference, then handles the touch normally.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

final class TouchDialog extends Dialog {
    final InsertObjectFragment owner;

    TouchDialog(InsertObjectFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.owner.photoFrameNotice != null) {
            this.owner.photoFrameNotice.dismiss();
            // Clearing the field means later touches skip the dismiss, so the notice is dismissed
            // only once.
            this.owner.photoFrameNotice = null;
        }
        return super.onTouchEvent(event);
    }
}
