/*
 * Holds a progress dialog's builder, its inflated custom view and the counters a caller updates
 * while work runs. The constructor only prepares the builder with the view. dialog stays null
 * until the caller creates and stores it, and every field but context is public for the caller to
 * read and change.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class ProgressDialogHolder {

    public AlertDialog.Builder builder;

    public Dialog dialog;

    public TextView percentText;

    public TextView processingText;

    public TextView countText;
    public ProgressBar progressBar;
    public boolean cancelled;
    public int progressMax;
    public int progressValue;
    public int currentCount;
    public int totalCount;
    private Context context;

    public ProgressDialogHolder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(this.context);
        // Inflating through the builder's context gives the view the dialog's theme rather than
        // the caller's.
        View inflate = LayoutInflater.from(this.builder.getContext()).inflate(R.layout.custom_progress_dialog, null);
        this.processingText = (TextView) inflate.findViewById(R.id.processing);
        this.percentText = (TextView) inflate.findViewById(R.id.percent);
        this.countText = (TextView) inflate.findViewById(R.id.count);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        this.builder.setView(inflate);
    }

    public final boolean isShowing() {
        // Gives false, not a failure, while no dialog has been stored yet.
        return this.dialog == null ? false : this.dialog.isShowing();
    }
}
