/*
 * When an animation ends and the fragment has a selected item, passes that item's type, directory
 * and name to TemplateFragment.setResultAndFinish; start and repeat events do nothing.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.animation.Animation;

final class TemplateAnimationListener implements Animation.AnimationListener {
    final TemplateFragment fragment;

    TemplateAnimationListener(final TemplateFragment mFragment) {
        this.fragment = mFragment;
    }

    /**
     * The byte argument is ignored; this behaves exactly as the one-argument constructor.
     */
    TemplateAnimationListener(final TemplateFragment mFragment, final byte marker) {
        this(mFragment);
    }

    public final void onAnimationEnd(final Animation animation) {
        if (this.fragment.selectedItem != null) {
            try {
                TemplateFragment.setResultAndFinish(this.fragment, this.fragment.selectedItem.type, this.fragment.selectedItem.dir, this.fragment.selectedItem.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onAnimationRepeat(final Animation animation) {

    }

    public final void onAnimationStart(final Animation animation) {
    }
}
