/*
 * Starts repeating size decreases when the minus button is long-pressed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$12 implements View.OnLongClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$12(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onLongClick(View view)

    {

        // The flag must be set before posting because the first RptUpdater run checks it.
        // Returning true consumes the long click, so no single click follows.
        removerLayout.mAutoDecrement = true;

        removerLayout.mCutterMinusButton.setSelected(true);

        removerLayout.repeatUpdateHandler.post(new SpenSettingRemoverLayout$RptUpdater(removerLayout));

        return true;

    }

}
