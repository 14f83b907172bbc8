/*
 * Finishes a single-item tap. When the click animation on the fragment's mView ends, it flips that
 * item's selected flag and checkbox, keeps mSelectedNum in step and updates the listener's busy
 * state. It then clears the fragment's click guard so the next tap is accepted.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.animation.Animation;
import android.widget.CheckBox;

import com.samsung.android.snote.R;

final class ItemClickAnimationListener implements Animation.AnimationListener {
    final SetupWizardCoverFragment fragment;
    final int position;

    ItemClickAnimationListener(SetupWizardCoverFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // mView is the tapped cell found in onItemClick, so this looks up that cell's own
        // checkbox.
        CheckBox mCheckBox = (CheckBox) this.fragment.mView.findViewById(R.id.select_cover_check);
        if (!this.fragment.mItems[this.position].selected) {
            this.fragment.mItems[this.position].selected = true;
            mCheckBox.setChecked(true);
            this.fragment.mListener.setBusy(true);
            this.fragment.mSelectedNum++;
        } else if (this.fragment.mItems[this.position].selected) {
            this.fragment.mItems[this.position].selected = false;
            mCheckBox.setChecked(false);
            this.fragment.mView.setAlpha(1.0f);
            this.fragment.mSelectedNum--;
            // Busy is cleared only when the last selected cover is deselected, e.g. going from 1
            // to 0.
            if (this.fragment.mSelectedNum == 0) {
                this.fragment.mListener.setBusy(false);
            }
        }
        SetupWizardCoverFragment.resetClickState(this.fragment, false);
    }
}
