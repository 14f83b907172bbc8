/*
 * OK button of the notice alert: saves the skip checkbox state, then opens the grid dialog.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class OkClickListener implements DialogInterface.OnClickListener {
    final CheckBox historyCheckBox;
    final ChartHistoryDialog owner;

    OkClickListener(ChartHistoryDialog owner, CheckBox checkBox) {
        this.owner = owner;
        this.historyCheckBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean historyMessage = this.historyCheckBox.isChecked();
        // Saving first makes historyMessage current before showDialog runs; the DismissListener
        // that fires afterwards finds the grid showing and does not open it again.
        ChartHistoryDialog.saveHistoryMessage(this.owner, historyMessage);
        this.owner.showDialog();
    }
}
