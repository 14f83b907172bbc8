/*
 * Starts the history flow. If the user chose to skip the notice, it opens the grid dialog
 * directly. Otherwise it shows a notice alert with a skip checkbox, and the alert's OK and dismiss
 * handlers save that choice and open the grid.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class ShowAlertRunnable implements Runnable {
    final ChartHistoryDialog owner;

    ShowAlertRunnable(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // There is no return here: the alert is still built below but not shown, because the final
        // check reads the same flag.
        if (this.owner.historyMessage) {
            this.owner.showDialog();
        }
        ChartHistoryDialog chartHistoryDialog = this.owner;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(chartHistoryDialog.context);
        View historyAlertDialog = LayoutInflater.from(chartHistoryDialog.context).inflate(R.layout.chart_history_alert_dialog_checkbox, null);
        CheckBox historyCheckBox = (CheckBox) historyAlertDialog.findViewById(R.id.check_hitory_alert_skip);
        TextView detailDescription = (TextView) historyAlertDialog.findViewById(R.id.easy_chart_history_display);
        // The value 10 fills the format placeholder of the description string from resources.
        detailDescription.setText(String.format(chartHistoryDialog.context.getString(R.string.string_history_can_be_deleted_desc), new Object[]{Integer.valueOf(10)}));
        historyCheckBox.setOnClickListener(new EmptyClickListener(chartHistoryDialog));
        alertBuilder.setView(historyAlertDialog);
        alertBuilder.setTitle(chartHistoryDialog.context.getResources().getString(R.string.string_from_history));
        // OK and dismiss read the same checkbox instance, so the state saved is the one at the
        // moment the alert closes.
        alertBuilder.setPositiveButton(chartHistoryDialog.context.getString(R.string.string_ok), new OkClickListener(chartHistoryDialog, historyCheckBox));
        alertBuilder.setOnDismissListener(new DismissListener(chartHistoryDialog, historyCheckBox));
        if (!chartHistoryDialog.historyMessage) {
            alertBuilder.show();
        }
    }
}
