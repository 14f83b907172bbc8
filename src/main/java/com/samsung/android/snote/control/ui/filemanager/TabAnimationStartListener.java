/*
 * Animation listener that starts a tab change when its animation begins and closes the navigation
 * drawer when it ends, for every mode.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.animation.Animation;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class TabAnimationStartListener implements Animation.AnimationListener {
    final int mode;
    final MainHomeActivity activity;

    TabAnimationStartListener(MainHomeActivity mainHomeActivity, int m) {
        this.activity = mainHomeActivity;
        this.mode = m;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        // Mode 0 goes to recent only if tabMode is not 0. Mode 1 selects menu item 1 when the
        // folder path differs from the app data directory, otherwise goes to the list unless
        // tabMode is 1. Mode 2 selects menu item 2 unless tabMode is 2; other modes do nothing
        // here.
        if (this.mode == 0 && this.activity.tabMode != 0) {
            this.activity.onGotoRecent();
        } else if (this.mode == 1) {
            if (this.activity.folderInfo != null && !CommonUtils.snoteDataDir.equals(this.activity.folderInfo.getPath())) {
                this.activity.selectMenuItem(1);
            } else if (this.activity.tabMode != 1) {
                this.activity.onGotoList();
            }
        } else if (this.mode == 2 && this.activity.tabMode != 2) {
            this.activity.selectMenuItem(2);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.activity.drawerLayout.closeDrawer(this.activity.drawerContainer);
    }
}
