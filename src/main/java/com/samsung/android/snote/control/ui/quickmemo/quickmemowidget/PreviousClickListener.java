package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.view.View;

/** Moves the two-step picker from its time step (layout mode 3) back to its date step (mode 2). */
final class PreviousClickListener implements View.OnClickListener {
    private final ReminderPickerActivity activity;

    PreviousClickListener(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReminderPickerActivity.switchLayoutState(activity, 2);
    }
}
