/*
 * Negative-button handler of the history grid dialog: it closes the chart cursor and marks the
 * dialog hidden, the same cleanup that DialogKeyListener runs on Back.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final ChartHistoryDialog owner;

    CancelClickListener(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.thumbnailLoader.close();
        this.owner.visible = false;
    }
}
