/*
 * Scrolls the fragment's label scroller fully to its right edge when run; it holds only the
 * fragment, so the same instance can be posted more than once.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable
{
    final EditPageFragment activity;

    ScrollToBottomRunnable(EditPageFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
