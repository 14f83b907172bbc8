/*
 * Click handler that sets RESULT_CANCELED with no data intent, so the caller gets no timestamp,
 * then finishes ReminderPickerActivity.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.view.View;

/** Closes the picker without setting a reminder. */
final class CancelClickListener implements View.OnClickListener {
    private final ReminderPickerActivity activity;

    CancelClickListener(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(ReminderPickerActivity.RESULT_CANCELED);
        activity.finish();
    }
}
