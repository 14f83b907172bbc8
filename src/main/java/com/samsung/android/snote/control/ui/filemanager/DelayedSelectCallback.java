package com.samsung.android.snote.control.ui.filemanager;

import android.os.Handler;

/**
 * Selection listener that applies a check 300 ms late but an uncheck at once.
 */
final class DelayedSelectCallback implements SelectionListener {
    final FileManagerFragment fragment;

    DelayedSelectCallback(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.SelectionListener
    public final void onItemChecked(int position, boolean enabled) {
        if (enabled) {
            Handler handler = new Handler();
            // A check is delayed 300 ms, so a quick uncheck runs before a check that was posted
            // earlier.
            handler.postDelayed(new DelayedSelectRunnable(this, position), 300L);
            return;
        }
        this.fragment.setItemChecked(position, false);
        this.fragment.updateActionBar();
    }
}
