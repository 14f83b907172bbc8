/*
 * Reacts to each layout change of the remover layout by first refreshing the movable area. It then
 * applies a pending rotation, rechecks the position, or just clears the rotation flag when the
 * layout is hidden.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingRemoverLayout$20 implements android.view.View.OnLayoutChangeListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$20(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)

    {

        // A NullPointerException from any step is caught and printed, so the callback returns
        // normally.
        try

        {

            removerLayout.mMovableRect.set(removerLayout.getMovableRect());

            // While the layout is hidden, a pending rotation is dropped rather than applied, and
            // no relayout is posted.
            if(removerLayout.getVisibility() == View.GONE)

            {

                if(removerLayout.mIsRotated)

                    removerLayout.mIsRotated = false;

            } else

            {

                if(removerLayout.mIsRotated)

                {

                    // The rotation is applied only if mNeedRotateWhenSetPosition was set, which
                    // SpenSettingRemoverLayout$19 does. mIsRotated is cleared either way, so a
                    // rotation is handled once.
                    if(removerLayout.mNeedRotateWhenSetPosition)

                        removerLayout.rotatePosition();

                    removerLayout.mIsRotated = false;

                } else

                {

                    // Without a rotation, the position is rechecked only when
                    // mNeedRecalculateRotate is set.
                    boolean flag = removerLayout.mNeedRecalculateRotate;

                    if(flag)

                        removerLayout.checkPosition();

                }

                (new Handler()).post(new SpenSettingRemoverLayout$20$1(this));

            }

        }

        catch(NullPointerException nullpointerexception)

        {

            nullpointerexception.printStackTrace();

        }

    }

}
