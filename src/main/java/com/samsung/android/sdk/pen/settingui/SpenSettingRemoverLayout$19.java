/*
 * Sets mNeedRotateWhenSetPosition, which the layout-change listener reads to decide whether to
 * call rotatePosition after a rotation.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout$19 implements Runnable

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$19(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void run()

    {

        removerLayout.mNeedRotateWhenSetPosition = true;

    }

}
