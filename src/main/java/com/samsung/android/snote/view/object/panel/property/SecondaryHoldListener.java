/*
 * A long press sets the palette's pendingMinus and posts the first HoldRepeatRunnable, which
 * starts stepping the progress down. SecondaryHoldReleaseListener stops this by clearing the flag.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.view.View;

final class SecondaryHoldListener implements View.OnLongClickListener {

    SecondaryHoldListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.palette.pendingMinus = true;
        this.palette.post(new HoldRepeatRunnable(this.palette));
        // Returning false leaves the long click not marked as handled.
        return false;
    }

    final PropertiesColorPalette palette;
}
