/*
 * Ends the plus button's repeating size increase when the Enter key is released while the button
 * is selected.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingRemoverLayout$11 implements View.OnKeyListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$11(SpenSettingRemoverLayout spensettingremoverlayout)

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
            if(removerLayout.mCutterPlusButton.isSelected() && keyevent.getAction() == KeyEvent.ACTION_UP)

            {

                removerLayout.mCutterPlusButton.setSelected(false);

                removerLayout.mAutoIncrement = false;

            }

            break;

        }

        return false;

    }

}
