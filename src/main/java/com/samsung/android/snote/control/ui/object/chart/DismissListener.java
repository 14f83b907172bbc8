/*
 * When the notice alert is dismissed, saves the skip checkbox state and opens the grid dialog if
 * one exists and is not showing.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class DismissListener implements DialogInterface.OnDismissListener {
    final CheckBox historyCheckBox;
    final ChartHistoryDialog owner;

    DismissListener(ChartHistoryDialog owner, CheckBox checkBox) {
        this.owner = owner;
        this.historyCheckBox = checkBox;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        boolean historyMessage = this.historyCheckBox.isChecked();
        ChartHistoryDialog.saveHistoryMessage(this.owner, historyMessage);
        // After OK the grid is already showing, so this check keeps it from opening twice; while
        // dialog is still null, it is not opened here.
        if (this.owner.dialog != null && !this.owner.dialog.isShowing()) {
            this.owner.showDialog();
        }
    }
}
