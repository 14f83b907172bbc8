/*
 * Scrolls the host's label scroller fully to its right edge when run; it reaches the host through
 * the FolderPathClickListener that posted it.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class ScrollToBottomAfterPostRunnable implements Runnable
{
    final FolderPathClickListener parent;

    ScrollToBottomAfterPostRunnable(FolderPathClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.host.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
