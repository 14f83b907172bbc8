/*
 * A Runnable that, when run, sends an accessibility-focused event from the host activity's
 * selectCoverTitle view and makes the template selector's portrait grid focusable.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.accessibility.AccessibilityEvent;

final class AccountFocusRunnable implements Runnable {
    final SetupWizardHost host;

    AccountFocusRunnable(SetupWizardHost host) {
        this.host = host;
    }

    @Override public final void run() {
        this.host.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        this.host.activity.templateSelector.portraitGrid.setFocusable(true);
    }
}
