/*
 * A click handler that hides the service's select view through showSelectView(false), whichever
 * view was clicked.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

final class HideOptionsListener
implements View.OnClickListener
{
    final QuickMemo_Service service;

    HideOptionsListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    public final void onClick(View paramView)
    {
        service.showSelectView(false);
    }
}
