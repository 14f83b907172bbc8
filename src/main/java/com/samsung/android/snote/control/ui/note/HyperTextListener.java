/*
 * Reacts to a hyper-text data change by building a text action dialog from the text, its type and
 * data, the object manager and a flag telling whether the canvas is in view mode. When easy mode
 * is off, the dialog is shown as a fragment tagged "hyper_text". Otherwise it is never shown.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnDataChangedListener;
import com.samsung.android.snote.control.ui.note.actions.TextActionDialog;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class HyperTextListener implements OnDataChangedListener {
    final NoteCanvasController noteCanvas;

    HyperTextListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final void onDataChanged(String text, int type, Object data) {
        TextActionDialog dialog = TextActionDialog.newInstance(
                type, text, this.noteCanvas.noteHost.getActivity().getBaseContext(), data,
                this.noteCanvas.objectManager, this.noteCanvas.canvasHelper.canvasMode == CanvasMode.CANVAS_MODE_VIEW);

        // In easy mode the first action runs directly instead of showing the dialog
        if (!CommonUtils.isEasyModeOff(this.noteCanvas.noteHost.getActivity().getContentResolver())) {
            Activity activity = this.noteCanvas.noteHost.getActivity();
            dialog.buildItems(activity);
            // Only the first built item runs. Nothing happens when building yields no adapter or
            // no items.
            if (dialog.adapter != null && dialog.adapter.getCount() > 0) {
                dialog.adapter.getItem(0).execute(activity, dialog.text);
            }
        } else {
            dialog.show(this.noteCanvas.noteHost.getActivity().getFragmentManager(), "hyper_text");
        }
    }
}
