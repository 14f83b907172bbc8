/*
 * Handles the clear-all click: it tells the cutter listener, if one is registered, to clear
 * everything, then hides the remover layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$3 implements View.OnClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$3(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        // A null listener is skipped, but the layout is hidden regardless.
        if(removerLayout.mCutterListener != null)

            removerLayout.mCutterListener.onClearAll();

        removerLayout.setVisibility(View.GONE);

    }

}
