/*
 * Reacts to the end of a navigation bar hide animation, and only while the bar has a hide pending.
 * The page hide animation brings back the page count layout and the voice hide animation brings
 * back the page count.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.animation.Animation;

final class NavigationBarAnimationListener implements Animation.AnimationListener {
    final NavigationBarView navBar;

    NavigationBarAnimationListener(NavigationBarView navigationBarView) {
        this.navBar = navigationBarView;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if (this.navBar.hidePending) {
            if (animation.equals(this.navBar.pageHideAnimation)) {
                this.navBar.showPageCountLayout();
            } else if (animation.equals(this.navBar.voiceHideAnimation)) {
                this.navBar.showPageCount();
            }
            // The animating flag is cleared whenever a hide is pending, even when the ended
            // animation matches neither hide animation.
            this.navBar.setAnimating(false);
        }
    }
}
