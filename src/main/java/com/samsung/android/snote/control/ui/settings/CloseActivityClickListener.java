/*
 * Closes ChangeDefaultCoverActivity on a click by calling finish on the activity it was built
 * with. It stores nothing else, so one instance can serve several views.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;

/**
 * A {@link View.OnClickListener} that closes {@link ChangeDefaultCoverActivity}.
 * 
 */
final class CloseActivityClickListener implements View.OnClickListener {

    /** Mode setting Change default cover activity. */
    final ChangeDefaultCoverActivity activity;

    /**
     * Reference to {@link ChangeDefaultCoverActivity}, which is finished on click.
     * @param activity : {@linkplain ChangeDefaultCoverActivity}
     */
    CloseActivityClickListener(ChangeDefaultCoverActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        this.activity.finish();
    }
}
