/*
 * When run, scrolls the fragment's portraitScrollView to its bottom; ScrollAnimationListener
 * triggers it by posting it to that view.
 */
package com.samsung.android.snote.control.ui.util;

final class ScrollToBottomTask implements Runnable {

    final TemplateFragment fragment;

    ScrollToBottomTask(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void run() {
        // 130 is View.FOCUS_DOWN
        this.fragment.portraitScrollView.fullScroll(130);
    }
}
