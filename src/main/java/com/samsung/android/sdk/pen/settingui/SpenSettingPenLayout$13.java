package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$13 implements View.OnClickListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$13(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v)
    {
        // Only a click on one of the known pen views selects a pen; the first match wins.
        for (int i = 0; i < this.this$0.mPenTypeView.size(); i++)
        {
            if (v == this.this$0.mPenTypeView.get(i))
            {
                this.this$0.penSelectIndex(i);
                break;
            }
        }
    }
}
