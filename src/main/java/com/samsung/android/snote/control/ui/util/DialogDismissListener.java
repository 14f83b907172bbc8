/*
 * Dismisses the fragment's previewDialog when any dialog button is pressed; the dialog passed in
 * is ignored, so the held field decides which dialog closes.
 */
package com.samsung.android.snote.control.ui.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final TemplateFragment fragment;

    DialogDismissListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.previewDialog.dismiss();
    }
}
