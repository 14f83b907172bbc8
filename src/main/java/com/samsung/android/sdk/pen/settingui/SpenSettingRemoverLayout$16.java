/*
 * Routes a click to cutterTypeSetting, passing the clicked view itself.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout$16 implements View.OnClickListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$16(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onClick(View view)

    {

        removerLayout.cutterTypeSetting(view);

    }

}
