/*
 * Turns a click on a pen-type button into a penSelectIndex call with the button's position in
 * mPenTypeView.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$13 implements View.OnClickListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$13(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity, and a view not in the list is ignored.
        for (int i = 0; i < this.layout.mPenTypeView.size(); i++)
        {
            if (v == this.layout.mPenTypeView.get(i))
            {
                this.layout.penSelectIndex(i);
                break;
            }
        }
    }
}
