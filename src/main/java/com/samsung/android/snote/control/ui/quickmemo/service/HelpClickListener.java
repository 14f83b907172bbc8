/*
 * On click, opens the help screen at the "action_memo" section and then minimizes the memo window
 * if it is not already minimized.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class HelpClickListener
implements View.OnClickListener
{
    final QuickMemo_Service service;

    HelpClickListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    public final void onClick(View paramView)
    {
        try
        {
            Intent localIntent = new Intent("com.samsung.helphub.HELP");
            localIntent.putExtra("helphub:section", "action_memo");
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity. SINGLE_TOP and REORDER_TO_FRONT bring an existing
            // instance forward instead of stacking a new one.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            service.getApplicationContext().startActivity(localIntent);
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            localActivityNotFoundException.printStackTrace();
        }
        if (!service.minimized)
        {
            // The flag is set before hiding, so a second click skips hide() and the animation. The
            // animation arguments, 0 to 200 with 200 and 100002, match the other minimize paths.
            service.minimized = true;
            service.hide();
            service.startSizeAnimation(0.0F, 200.0F, 200, 100002);
        }
    }
}
