/*
 * Runs one step of a hold-to-repeat. Each run steps the palette's progress up while pendingPlus is
 * set, or down while pendingMinus is set, and posts a new copy of itself. Once both flags are
 * false it posts nothing and the chain ends. pendingPlus is checked first, so if both are set only
 * up steps run.
 */
package com.samsung.android.snote.view.object.panel.property;

final class HoldRepeatRunnable implements Runnable {

    HoldRepeatRunnable(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final void run() {
        // repeats every 20 ms while a button is held
        if (this.palette.pendingPlus) {
            this.palette.progressUp();
            this.palette.postDelayed(new HoldRepeatRunnable(this.palette), 20);
        } else if (this.palette.pendingMinus) {
            this.palette.progressDown();
            this.palette.postDelayed(new HoldRepeatRunnable(this.palette), 20);
        }
    }

    final PropertiesColorPalette palette;
}
