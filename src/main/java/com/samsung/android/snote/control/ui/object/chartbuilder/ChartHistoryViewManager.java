/*
 * Opens the chart history picker. startManager posts a task that, 30 ms later, builds a dialog
 * holding a grid of history thumbnails and then shows an informational alert. The grid's adapter
 * is attached only after the dialog is shown and after initDbCursor, because the adapter reads the
 * cursor as soon as it is constructed. Tapping a cell dismisses the picker, stores the tapped
 * position in mPosition, and 30 ms later asks the history manager to insert that chart. Cancel and
 * the back key close the chart cursor. The alert appears unless a stored preference says to skip
 * it, and its OK button saves that preference from a checkbox.
 */
package com.samsung.android.snote.control.ui.object.chartbuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.chartbuilder.ChartHistoryManager;

public class ChartHistoryViewManager {

    /**
     * Default shared-preferences key; a stored true suppresses the history alert.
     */
    public static final String KEY_HISTORY_MESSAGE = "key_history_message";

    private final Context mContext;

    public ChartHistoryViewManager(Context context) {
        this.mContext = context;
        this.mHistoryManager = new ChartHistoryManager(context);
    }

    ChartHistoryManager mHistoryManager;

    public void startManager() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the UI thread.
        new Handler().postDelayed(runnableHistory, 30);
    }

    /**
     * The picker is built and shown first, and the alert is shown after it.
     */
    Runnable runnableHistory = new Runnable() {
        @Override
        public void run() {
            createChartHistory();
            createAlertDialog();
        }
    };

    /**
     * Reads mPosition when it runs, not when it is posted, so it inserts the most recently tapped
     * cell.
     */
    Runnable runnableInsertChart = new Runnable() {
        @Override
        public void run() {
            ChartHistoryViewManager.this.mHistoryManager.insertChart(mPosition);
        }
    };

    AlertDialog mHistoryDialog;

    /**
     * Grid position of the last tap; it is written before runnableInsertChart is posted.
     */
    int mPosition;

    AdapterView.OnItemClickListener mGridClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mHistoryDialog.isShowing())
                mHistoryDialog.dismiss();
            mPosition = position;
            // The insert runs later through this thread's message queue instead of inside the
            // click callback.
            new Handler().postDelayed(runnableInsertChart, 30);
        }
    };

    private void createChartHistory() {
        LinearLayout imageLayout = (LinearLayout) View.inflate(this.mContext,
                R.layout.chart_history_grid, null);
        GridView historyGrid = (GridView) imageLayout.findViewById(R.id.grid_history_image);
        historyGrid.setOnItemClickListener(this.mGridClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        this.mHistoryDialog = builder
                .setTitle(
                        this.mContext.getResources().getString(R.string.string_from_history))
                .setView(imageLayout)
                .setNegativeButton(
                        this.mContext.getResources().getString(R.string.string_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChartHistoryViewManager.this.mHistoryManager.closeChartCursor();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ChartHistoryViewManager.this.mHistoryManager.closeChartCursor();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // Runs for every key event, so one back press (down, then up) reaches
                    // closeChartCursor twice.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                ChartHistoryViewManager.this.mHistoryManager.closeChartCursor();
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the key unconsumed, so the dialog still applies
                        // its default back handling and closes.
                        return false;
                    }
                }).show();

        try {
            // The cursor must exist before the adapter is built, because the adapter's constructor
            // preloads thumbnails from it. Only ExceptionInInitializerError is caught here; any
            // other exception propagates to the caller.
            this.mHistoryManager.initDbCursor();
            ChartHistoryImageAdapter adapter = new ChartHistoryImageAdapter(this.mContext,
                    this.mHistoryManager);
            historyGrid.setAdapter(adapter);
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    private void createAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.mContext);
        View view = LayoutInflater.from(this.mContext).inflate(
                R.layout.chart_history_alert_dialog_checkbox, null);
        final CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.check_hitory_alert_skip);
        final TextView dontShowAgainText = (TextView) view.findViewById(R.id.textview_check_history);
        // The description string is formatted with 10 as its only argument.
        final String message = String.format(
                this.mContext.getString(R.string.string_history_can_be_deleted_desc),
                Integer.valueOf(10));
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dontShowAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label flips the checkbox, so the text behaves as part of the
                // checkbox.
                if (dontShowAgain.isChecked())
                    dontShowAgain.setChecked(false);
                else
                    dontShowAgain.setChecked(true);

            }
        });
        alertDialog.setView(view);
        alertDialog.setTitle(this.mContext.getResources().getString(R.string.string_from_history));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(this.mContext.getString(R.string.string_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button saves the preference, and it saves the box's current
                        // state. Closing the alert any other way stores nothing.
                        boolean checkBoxResult = false;
                        if (dontShowAgain.isChecked()) {
                            checkBoxResult = true;
                        }
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(ChartHistoryViewManager.this.mContext);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean(KEY_HISTORY_MESSAGE, checkBoxResult);
                        edit.commit();
                    }
                });

        // The default is false, so the alert keeps appearing until the user confirms with the box
        // checked.
        boolean skipMessage = PreferenceManager
                .getDefaultSharedPreferences(this.mContext).getBoolean(KEY_HISTORY_MESSAGE, false);
        if (!skipMessage) {
            alertDialog.show();
        }
    }
}
