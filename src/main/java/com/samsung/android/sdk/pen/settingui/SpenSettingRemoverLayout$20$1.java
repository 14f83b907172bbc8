/*
 * Requests a fresh layout of the remover layout. The layout-change listener posts this, so the
 * request runs after the current layout pass.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout$20$1 implements Runnable

{

    final SpenSettingRemoverLayout$20 listener;



    SpenSettingRemoverLayout$20$1(SpenSettingRemoverLayout$20 layoutChangeListener)

    {

        listener = layoutChangeListener;

    }



    @Override

    public void run()

    {

        listener.removerLayout.requestLayout();

    }

}
