/*
 * Click handler that opens the activity's spinner popup, deferred through the selection action bar
 * view's message queue.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final ShapeClipartPickerActivity activity;

    ShowDialogClickListener(ShapeClipartPickerActivity paramShapeClipartPickerActivity) {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final void onClick(View paramView) {
        // Posting runs the show only after this click has finished dispatching.
        this.activity.selectionActionBarView.post(new ShowDialogRunnable2(this));
    }
}
