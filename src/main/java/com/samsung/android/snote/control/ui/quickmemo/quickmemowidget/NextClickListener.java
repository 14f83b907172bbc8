package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.view.View;

/** Moves the two-step picker from its date step (layout mode 2) to its time step (mode 3). */
final class NextClickListener implements View.OnClickListener {
    private final ReminderPickerActivity activity;

    NextClickListener(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReminderPickerActivity.switchLayoutState(activity, 3);
    }
}
