/*
 * Scrolls the host fragment's label scroller all the way to its right edge when run, for example
 * after being posted to a view.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class ScrollToBottomTask implements Runnable
{
    final EditPageFragment host;

    ScrollToBottomTask(EditPageFragment host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        host.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
