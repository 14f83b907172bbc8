/*
 * Hides the remover layout on click by setting its visibility to GONE, with no other state change.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$6 implements View.OnClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$6(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        removerLayout.setVisibility(View.GONE);

    }

}
