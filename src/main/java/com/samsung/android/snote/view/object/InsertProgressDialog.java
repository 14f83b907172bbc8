package com.samsung.android.snote.view.object;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Bar progress dialog of a batch insert that keeps its maximum and progress readable, so the
 * insert can tell when the last item is in.
 */
public class InsertProgressDialog extends ProgressDialog {
    public int max;
    public int progress;

    public InsertProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);
        this.max = max;
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
        this.progress = value;
    }
}
