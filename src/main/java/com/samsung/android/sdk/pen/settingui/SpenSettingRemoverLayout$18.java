/*
 * Lets the left and right D-pad keys step the focused size seek bar one unit at a time.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingRemoverLayout$18 implements View.OnKeyListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$18(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onKey(View view, int i, KeyEvent keyevent)

    {

        boolean flag;

        flag = true;

        switch(i)

        {

        case KeyEvent.KEYCODE_DPAD_LEFT: 

            // Only a key-down on the focused seek bar moves it. incrementProgressBy then fires the
            // seek bar's change listener, just as a drag would.
            if(removerLayout.mCutterSizeSeekBar.isFocused() && keyevent.getAction() == KeyEvent.ACTION_DOWN)

            {

                // At zero the key is reported as unhandled, so focus navigation can move on. Left
                // or right events that are key-up, or that arrive without seek bar focus, still
                // return true.
                if(removerLayout.mCutterSizeSeekBar.getProgress() != 0)

                    removerLayout.mCutterSizeSeekBar.incrementProgressBy(-1);

                else

                    flag = false;

            }

            break;



        case KeyEvent.KEYCODE_DPAD_RIGHT:

            if(removerLayout.mCutterSizeSeekBar.isFocused() && keyevent.getAction() == KeyEvent.ACTION_DOWN)

            {

                if(removerLayout.mCutterSizeSeekBar.getProgress() != removerLayout.mCutterSizeSeekBar.getMax())

                    removerLayout.mCutterSizeSeekBar.incrementProgressBy(1);

                else

                    flag = false;

            }

            break;



        // Any other key returns false and falls through to default handling.
        default:

            flag = false;

            break;

        }

        return flag;

    }

}
