/*
 * Wraps an AlertDialog.Builder around an inflated progress layout showing a message, percentage,
 * bar and item count. Title, cancelability and the negative button go on the builder, so they must
 * be set before createDialog; message, progress and count update the layout views directly and
 * work before or after it. Callers set max and total before setProgress, setCount or resetCount.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class ProgressDialogHelper {
    public int max;
    public int total;
    private AlertDialog.Builder builder;
    private TextView countText;
    public Dialog dialog;
    private boolean canceledOnTouchOutside;
    private Context context;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView processingText;

    public ProgressDialogHelper(Context ctx) {
        this.context = ctx;
        this.builder = new AlertDialog.Builder(this.context);
        View view = LayoutInflater.from(this.builder.getContext()).inflate(R.layout.custom_progress_dialog, null);
        this.processingText = (TextView) view.findViewById(R.id.processing);
        this.percentText = (TextView) view.findViewById(R.id.percent);
        this.countText = (TextView) view.findViewById(R.id.count);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.builder.setView(view);
    }

    public final void addNegativeButton(int resId, CharSequence cs, DialogInterface.OnClickListener ocl) {
        this.builder.setNegativeButton(cs, ocl);
    }

    public final Dialog createDialog() {
        this.dialog = this.builder.create();
        // canceledOnTouchOutside is never assigned here, so it stays false.
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        return this.dialog;
    }

    public final void setTitle(CharSequence title) {
        this.builder.setTitle(title);
    }

    public final void setCancelable(boolean flag) {
        this.builder.setCancelable(false);
    }

    public final void setMessage(CharSequence message) {
        this.processingText.setText(message);
    }

    public final void setProgress(int currentSize) {
        if (!(this.percentText == null || this.progressBar == null)) {
            // Truncated percentage: 37 of max 120 gives 30.8, shown as 30%; a max of 0 makes
            // Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
            int prg = (int) ((((float) currentSize) / ((float) this.max)) * 100.0f);
            this.percentText.setText(prg + "%");
            this.progressBar.setProgress(prg);
        }
    }

    public final void setCount(int size) {
        if (this.countText != null) {
            // Shows done over total, for example 3/10.
            this.countText.setText(size + "/" + this.total);
        }
    }

    public final void resetCount() {
        if (this.countText != null) {
            this.countText.setText("0/" + this.total);
        }
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Nulled so a repeated dismiss does nothing until createDialog runs again.
            this.dialog = null;
        }
    }
}
