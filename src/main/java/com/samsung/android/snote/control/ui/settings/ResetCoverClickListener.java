/*
 * Saves the covers chosen in ChangeDefaultCoverActivity when its view is clicked, by calling the
 * activity's saveSelectedCovers. The listener holds nothing but the activity reference.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;

/**
 * A {@link View.OnClickListener} that saves the selected covers of {@link ChangeDefaultCoverActivity}.
 * 
 */
final class ResetCoverClickListener implements View.OnClickListener {

    /** Mode setting Change default cover activity. */
    final ChangeDefaultCoverActivity activity;

    /**
     * @param activity : {@link ChangeDefaultCoverActivity}
     */
    ResetCoverClickListener(ChangeDefaultCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveSelectedCovers();
    }
}
