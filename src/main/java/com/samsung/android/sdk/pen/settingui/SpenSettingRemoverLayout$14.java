/*
 * Ends the minus button's repeating size decrease when the Enter key is released while the button
 * is selected.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingRemoverLayout$14 implements View.OnKeyListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$14(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onKey(View view, int i, KeyEvent keyevent)

    {

        switch(i)

        {

        case KeyEvent.KEYCODE_ENTER: 

            // Only the key-up clears the state. Returning false in every case lets the key event
            // continue to other handlers.
            if(removerLayout.mCutterMinusButton.isSelected() && keyevent.getAction() == KeyEvent.ACTION_UP)

            {

                removerLayout.mCutterMinusButton.setSelected(false);

                removerLayout.mAutoDecrement = false;

            }

            break;

        }

        return false;

    }

}
