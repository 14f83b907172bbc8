/*
 * Drives the chart history picker: a grid dialog of thumbnails backed by a ChartCursor, plus
 * runnables for the optional notice alert and for inserting the chosen chart. showDialog loads the
 * cursor, sizes the grid by row count and attaches a ChartHistoryAdapter. Clicking an item records
 * its position and posts loadThumbnailTask, which builds a content URI that ThumbnailCallback
 * hands to the ObjectManager for insertion. The visible flag and the skip-notice preference are
 * state shared with the listeners.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.clipboard.chart.ChartCursor;

public final class ChartHistoryDialog {
    public AlertDialog dialog;
    public final Context context;
    /**
     * Mirrors the stored key_history_message preference; when it is true, ShowAlertRunnable opens
     * the grid without showing the notice.
     */
    boolean historyMessage = false;
    final ObjectManager host;
    private LinearLayout layout;
    Runnable loadThumbnailTask = new LoadThumbnailRunnable(this);
    /**
     * Grid index set by ItemClickListener just before loadThumbnailTask is posted, and read when
     * that task runs.
     */
    int position;
    public Runnable showAlertTask = new ShowAlertRunnable(this);
    public ChartCursor thumbnailLoader;
    /**
     * Set at the end of showDialog and cleared by Cancel, Back or an item click.
     */
    public boolean visible = false;
    public GridView gridView;
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    // Stores the "skip history message" choice and keeps the field in sync.
    static void saveHistoryMessage(ChartHistoryDialog owner, boolean historyMessage) {
        // commit writes synchronously, so the choice is stored before the field is updated.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
        editor.putBoolean("key_history_message", historyMessage);
        editor.commit();
        owner.historyMessage = historyMessage;
    }

    public ChartHistoryDialog(Context context, ObjectManager objectManager) {
        this.context = context;
        this.host = objectManager;
        this.historyMessage = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("key_history_message", false);
        // The cursor is built with the callback that inserts the chosen chart through the host
        // ObjectManager.
        this.thumbnailLoader = new ChartCursor(context, new ThumbnailCallback(this));
    }

    public void showDialog() {
        this.layout = (LinearLayout) View.inflate(this.context, R.layout.chart_history_grid, null);
        this.gridView = (GridView) this.layout.findViewById(R.id.grid_history_image);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        // The dialog is shown before the cursor loads; the grid gets its height and adapter
        // afterwards.
        this.dialog = new AlertDialog.Builder(this.context).setTitle(this.context.getResources().getString(R.string.string_from_history)).setView(this.layout).setNegativeButton(this.context.getResources().getString(R.string.string_cancel), new CancelClickListener(this)).setOnKeyListener(new DialogKeyListener(this)).show();
        try {
            this.thumbnailLoader.load();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.gridView.getLayoutParams();
            // More than two rows gets the full-height dimension, and two or fewer the minimum
            // height; for example, a count of 3 uses chart_history_dialog_height.
            if (this.thumbnailLoader.getCount() > 2) {
                param.height = (int) this.context.getResources().getDimension(R.dimen.chart_history_dialog_height);
            } else {
                param.height = (int) this.context.getResources().getDimension(R.dimen.chart_history_dialog_min_height);
            }
            this.gridView.setLayoutParams(param);
            this.gridView.setAdapter(new ChartHistoryAdapter(this.context, this.thumbnailLoader));
        } catch (ExceptionInInitializerError ex) {
            ex.printStackTrace();
        }
        this.visible = true;
    }
}
