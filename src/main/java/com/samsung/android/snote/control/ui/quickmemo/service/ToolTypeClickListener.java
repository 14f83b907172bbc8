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
        if (i == this.service.optionButton1.getId()) {
            this.service.selectedOption = 1;
        } else if (i == this.service.optionButton2.getId()) {
            this.service.selectedOption = 2;
        } else if (i == this.service.optionButton5.getId())  {
            this.service.selectedOption = 5;
        } else if ( i == this.service.optionButton4.getId()) {
            this.service.selectedOption = 4;
        } else if ( i == this.service.optionButton6.getId()) {
            this.service.selectedOption = 6;
        }  else if( i == this.service.optionButton3.getId()) {
            this.service.selectedOption = 3;
        }   else if(  i== this.service.optionButton7.getId()) {
            this.service.selectedOption = 7;
        } else if( i == this.service.optionButton8.getId())  {
            this.service.selectedOption = 8;
        }  else{
            this.service.selectedOption = 0;
        }
        if (this.service.isControlReady)
            QuickMemo_Service.access$16500(this.service, this.service.selectedOption);
        else
            QuickMemo_Service.access$8800(this.service);
    }
}
