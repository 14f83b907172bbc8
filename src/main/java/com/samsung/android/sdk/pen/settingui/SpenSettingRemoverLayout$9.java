/*
 * Starts repeating size increases when the plus button is long-pressed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$9 implements View.OnLongClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$9(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onLongClick(View view)

    {

        // The flag must be set before posting because the first RptUpdater run checks it.
        // Returning true consumes the long click, so no single click follows.
        removerLayout.mAutoIncrement = true;

        removerLayout.mCutterPlusButton.setSelected(true);

        removerLayout.repeatUpdateHandler.post(new SpenSettingRemoverLayout$RptUpdater(removerLayout));

        return true;

    }

}
