/*
 * Confirms the previewed template. It clears the selection for previewMode, marks previewIndex as
 * the current adapter's selected position, refreshes the adapter and dismisses the preview dialog.
 * Unless selectionMode is set, it then reads the item at previewIndex and, if that item is not
 * null, reports its type, dir and name via setResultAndFinish before finishing the activity.
 */
package com.samsung.android.snote.control.ui.util;

import android.content.DialogInterface;

final class TemplateDialogOkListener implements DialogInterface.OnClickListener {

    final TemplateFragment fragment;

    TemplateDialogOkListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.clearSelection(this.fragment.previewMode);
        this.fragment.getCurrentAdapter().selectedPosition = this.fragment.previewIndex;
        this.fragment.getCurrentAdapter().notifyDataSetChanged();
        this.fragment.previewDialog.dismiss();
        if (!this.fragment.selectionMode) {
            this.fragment.selectedItem = (TemplateItem) this.fragment.getCurrentAdapter().getItem(this.fragment.previewIndex);
            // A null item leaves the activity open; only the selection update and dismissal above
            // have taken effect.
            if (this.fragment.selectedItem != null) {
                try {
                    TemplateFragment.setResultAndFinish(this.fragment, this.fragment.selectedItem.type, this.fragment.selectedItem.dir, this.fragment.selectedItem.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish() runs even when setResultAndFinish threw, because the exception is
                // caught and only printed.
                this.fragment.activity.finish();
            }
        }
    }
}
