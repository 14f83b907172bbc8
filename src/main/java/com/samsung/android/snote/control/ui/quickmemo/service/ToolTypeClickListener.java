/*
 * Maps each linked-app button to a pendingAction code: call 1, contact 2, msg 3, email 4, web 5,
 * map 6, task 7, reminder 8, anything else 0.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

final class ToolTypeClickListener
        implements View.OnClickListener
{
    final QuickMemo_Service service;

    ToolTypeClickListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    public final void onClick(View paramView)
    {

        int i = paramView.getId();
        if (i == this.service.callBtn.getId()) {
            this.service.pendingAction = 1;
        } else if (i == this.service.contactBtn.getId()) {
            this.service.pendingAction = 2;
        } else if (i == this.service.webBtn.getId())  {
            this.service.pendingAction = 5;
        } else if ( i == this.service.emailBtn.getId()) {
            this.service.pendingAction = 4;
        } else if ( i == this.service.mapBtn.getId()) {
            this.service.pendingAction = 6;
        }  else if( i == this.service.msgBtn.getId()) {
            this.service.pendingAction = 3;
        }   else if(  i== this.service.taskBtn.getId()) {
            this.service.pendingAction = 7;
        } else if( i == this.service.reminderBtn.getId())  {
            this.service.pendingAction = 8;
        }  else{
            this.service.pendingAction = 0;
        }
        // Once recognition is done, the app launches at once, and this path also calls
        // launchLinkedApp for code 0. Otherwise the code waits: tapping map stores 6 and shows the
        // dialog, and 1006 later calls launchLinkedApp(6).
        if (this.service.recognizePending)
            this.service.launchLinkedApp(this.service.pendingAction);
        else
            this.service.showRecognizingDialog();
    }
}
