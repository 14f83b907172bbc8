/*
 * A deferred task that hides the memo window of the service reached through the owning
 * ToolbarClickListener; the minimize button posts it with a 100 ms delay.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

final class HideWindowRunnable
        implements Runnable
{
    final ToolbarClickListener owner;

    HideWindowRunnable(ToolbarClickListener paramToolbarClickListener)
    {
        this.owner = paramToolbarClickListener;
    }

    public final void run()
    {
        owner.service.hide();
    }
}
