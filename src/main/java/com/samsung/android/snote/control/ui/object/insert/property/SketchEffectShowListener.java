package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.DialogInterface;

/**
 * Marks the progress dialog of a sketch effect task as shown.
 */
final class SketchEffectShowListener implements DialogInterface.OnShowListener {
    /**
     * Sets the task's dialogShown flag when its dialog appears.
     */
    final SketchEffectTask task;

    SketchEffectShowListener(SketchEffectTask sketchEffectTask) {
        this.task = sketchEffectTask;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.task.dialogShown = true;
    }
}
