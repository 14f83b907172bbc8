/*
 * Listener on the welcome animation. As it starts, the start button is centred with its trailing
 * margin cleared, and both navigation buttons are shown. As it ends, the bottom bar and start
 * button are restyled, and the template selector fragment is created, shown and given the
 * activity's stepListener. Focus is then cleared from nextButton and an AccountFocusRunnable is
 * queued to run one second later.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debuglog.Logger;

final class SetupWizardHost implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    SetupWizardHost(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        Logger.debug(this.activity.TAG, "swWelcomeAniListener - onAnimationEnd");
        this.activity.buttonLayout.setBackgroundResource(R.drawable.tw_ab_bottom_transparent_mtrl);
        this.activity.startButton.setTextColor(this.activity.context.getResources().getColor(R.color.color_black));
        // The arrow is chosen by layout direction: setup_wizard_prev_btn_mtrl for right-to-left,
        // setup_wizard_nxt_btn_mtrl otherwise, placed on the end side.
        if (CommonUtils.isRtlLayout(this.activity.context)) {
            this.activity.startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.setup_wizard_prev_btn_mtrl, 0);
        }
        else {
            this.activity.startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.setup_wizard_nxt_btn_mtrl, 0);
        }
        this.activity.welcomeLayout.setBackground(null);
        this.activity.templateSelector = new TemplateSelectorFragment();
        this.activity.showFragment(this.activity.templateSelector, SetupWizardActivity.templateTag);
        final TemplateSelectorFragment templateSelector = this.activity.templateSelector;
        final ImportCallbacks stepListener = this.activity.stepListener;
        Logger.debug(templateSelector.logTag, "setInterface");
        templateSelector.scrollHelper = stepListener;
        this.activity.nextButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        this.activity.nextButton.clearFocus();
        // The Handler is created on the thread running this callback, so the runnable is posted to
        // that thread's looper and runs after 1000 ms.
        new Handler().postDelayed((Runnable)new AccountFocusRunnable(this), 1000L);
        this.activity.nextButton.setEnabled(true);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.startButton.getLayoutParams();
        // 17 is Gravity.CENTER.
        layoutParams.gravity = 17;
        // Right-to-left layouts clear the left margin and others clear the right one, which is the
        // trailing side in each case.
        if (CommonUtils.isRtlLayout(this.activity.context)) {
            layoutParams.leftMargin = 0;
        }
        else {
            layoutParams.rightMargin = 0;
        }
        this.activity.prepareWelcomeLayout();
        this.activity.startButton.setVisibility(View.VISIBLE);
        this.activity.startButton.requestLayout();
        this.activity.nextButton.setVisibility(View.VISIBLE);
    }
}
