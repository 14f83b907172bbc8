package com.samsung.android.sdk.pen.settingui;

/**
 * Runnable that enables rotatePosition on the next layout change.
 */
class SpenSettingRemoverLayout$19 implements Runnable

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$19(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void run()

    {

        this$0.mNeedRotateWhenSetPosition = true;

    }

}
