/*
 * Opens the activity's selection popup by posting to the action bar view, so the popup shows after
 * the current click has been handled.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {

    final ShapeClipartActivity activity;

    SelectAllClickListener(ShapeClipartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.mSelectionActionBar.post(new ShowDialogRunnable(this));
    }
}
