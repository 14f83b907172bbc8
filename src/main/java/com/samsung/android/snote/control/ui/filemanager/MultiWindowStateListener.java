/*
 * Re-lays out the recent-items fragment when the multi-window state changes, but only while
 * menuPosition is 0 and the activity's multi-window helper exists. Zone and size changes, and a
 * switch back to normal mode, all defer to updateLayoutForOrientation. Leaving normal mode applies
 * the tablet portrait layout in portrait on tablet configurations. In landscape it sets the
 * content layout to the screen_width dimension, centered horizontally.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {
    final MainHomeActivity activity;

    MultiWindowStateListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModeChanged(boolean isNormalMode) {
        if (this.activity.menuPosition == 0 && this.activity.multiWindow != null) {
            if (isNormalMode) {
                this.activity.recentFragment.updateLayoutForOrientation();
            } else {
                RecentFragment recentFragment = this.activity.recentFragment;
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is
                // ORIENTATION_LANDSCAPE; non-tablet portrait keeps its current layout.
                if (recentFragment.getResources().getConfiguration().orientation == 1) {
                    if (recentFragment.getResources().getBoolean(R.bool.tablet_config)) {
                        recentFragment.applyTabletPortraitLayout();
                    }
                } else if (recentFragment.getResources().getConfiguration().orientation == 2) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recentFragment.contentLayout.getLayoutParams();
                    layoutParams.width = recentFragment.getResources().getDimensionPixelSize(R.dimen.screen_width);
                    // Gravity 1 is Gravity.CENTER_HORIZONTAL.
                    layoutParams.gravity = 1;
                    recentFragment.contentLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onZoneChanged(int isNormalMode) {
        if (this.activity.menuPosition == 0 && this.activity.multiWindow != null) {
            this.activity.recentFragment.updateLayoutForOrientation();
        }
    }

    @Override
    public final void onSizeChanged(Rect newFrame) {
        if (this.activity.menuPosition == 0 && this.activity.multiWindow != null) {
            this.activity.recentFragment.updateLayoutForOrientation();
        }
    }
}
