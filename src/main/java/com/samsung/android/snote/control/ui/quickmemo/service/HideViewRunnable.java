package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * Hides the submenu when it is posted as a delayed task.
 */
final class HideViewRunnable implements Runnable
{
    HideViewRunnable(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        // 8 is View.GONE.
        service.moreOptionLayout.setVisibility(8);
    }

    final QuickMemo_Service service;
}
