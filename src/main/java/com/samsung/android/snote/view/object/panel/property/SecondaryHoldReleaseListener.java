/*
 * Ends a hold started by SecondaryHoldListener: on up or cancel it clears pendingMinus, so the
 * next repeat step posts nothing, and commits the seek bar's value with changeProgress(..., true).
 * Returning false lets the view handle the touch too.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.view.MotionEvent;
import android.view.View;

final class SecondaryHoldReleaseListener implements View.OnTouchListener {

    SecondaryHoldReleaseListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // A plain tap never sets the flag, so it commits nothing here.
            if (this.palette.pendingMinus) {
                this.palette.pendingMinus = false;
                this.palette.changeProgress(this.palette.mSeekBar.getProgress(), true);
            }
        }
        return false;
    }

    final PropertiesColorPalette palette;
}
