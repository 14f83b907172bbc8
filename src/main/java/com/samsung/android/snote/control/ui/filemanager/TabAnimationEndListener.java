/*
 * Animation listener for a tab switch: at start it records its mode as the activity's tab mode,
 * and at end it closes the navigation drawer if the shown flag that matches the mode is set.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.animation.Animation;

final class TabAnimationEndListener implements Animation.AnimationListener {
    final int mode;
    final MainHomeActivity activity;

    TabAnimationEndListener(MainHomeActivity mainHomeActivity, int m) {
        this.activity = mainHomeActivity;
        this.mode = m;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        this.activity.tabMode = this.mode;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Mode 0 checks modeThreeShown, mode 1 checks modeFourShown, and any other mode checks
        // modeFiveShown; for example mode 2 with modeFiveShown true closes the drawer.
        if (this.mode == 0 && this.activity.modeThreeShown) {
            this.activity.drawerLayout.closeDrawer(this.activity.drawerContainer);
        } else if (this.mode == 1 && this.activity.modeFourShown) {
            this.activity.drawerLayout.closeDrawer(this.activity.drawerContainer);
        } else if (this.mode != 0 && this.mode != 1 && this.activity.modeFiveShown) {
            this.activity.drawerLayout.closeDrawer(this.activity.drawerContainer);
        }
    }
}
