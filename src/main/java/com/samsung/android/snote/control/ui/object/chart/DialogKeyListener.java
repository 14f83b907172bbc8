/*
 * Key handler for the grid dialog: Back closes the cursor and clears visible. It returns false for
 * every key, Back included, so default handling still runs and Back still dismisses the dialog.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ChartHistoryDialog owner;

    DialogKeyListener(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // The listener is called for both key down and key up, so this cleanup can run on each of
        // them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.owner.thumbnailLoader.close();
                this.owner.visible = false;
                break;
        }
        return false;
    }
}
