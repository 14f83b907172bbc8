/*
 * Ends a hold started by PrimaryHoldListener: on up or cancel it clears pendingPlus, so the next
 * repeat step posts nothing, and commits the seek bar's value with changeProgress(..., true).
 * Returning false lets the view handle the touch as well.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.view.MotionEvent;
import android.view.View;

final class PrimaryHoldReleaseListener implements View.OnTouchListener {

    PrimaryHoldReleaseListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // A plain tap never sets the flag, so it commits nothing here.
            if (this.palette.pendingPlus) {
                this.palette.pendingPlus = false;
                this.palette.changeProgress(this.palette.mSeekBar.getProgress(), true);
            }
        }
        return false;
    }

    final PropertiesColorPalette palette;
}
