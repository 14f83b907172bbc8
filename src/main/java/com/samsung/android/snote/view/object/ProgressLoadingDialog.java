package com.samsung.android.snote.view.object;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Bar progress dialog of a shared-data insert that keeps its maximum readable, so the insert
 * knows when the last item is loaded.
 */
public class ProgressLoadingDialog extends ProgressDialog {
    public int maxProgress;

    public ProgressLoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);
        this.maxProgress = max;
    }
}
