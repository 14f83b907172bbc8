/*
 * Posted task that hides the service's more-options layout, setting it to GONE so it also gives up
 * its layout space.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

final class HideViewRunnable implements Runnable
{
    HideViewRunnable(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        service.moreOptionLayout.setVisibility(View.GONE);
    }

    final QuickMemo_Service service;
}
