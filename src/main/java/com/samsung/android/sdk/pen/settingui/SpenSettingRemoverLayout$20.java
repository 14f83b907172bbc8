package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

/**
 * Updates the movable rect and, while visible, repositions the layout after a rotation or a
 * recalculation request.
 */
class SpenSettingRemoverLayout$20 implements android.view.View.OnLayoutChangeListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$20(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)

    {

        try

        {

            this$0.mMovableRect.set(this$0.getMovableRect());

            // Visibility 8 is GONE. A hidden layout just drops the pending rotation flag without
            // moving.
            if(this$0.getVisibility() == View.GONE)

            {

                if(this$0.mIsRotated)

                    this$0.mIsRotated = false;

            } else

            {

                if(this$0.mIsRotated)

                {

                    // The position is rotated only once the delayed runnable has allowed it.
                    // mIsRotated is cleared either way.
                    if(this$0.mNeedRotateWhenSetPosition)

                        this$0.rotatePosition();

                    this$0.mIsRotated = false;

                } else

                {

                    boolean flag = this$0.mNeedRecalculateRotate;

                    if(flag)

                        this$0.checkPosition();

                }

                (new Handler()).post(new SpenSettingRemoverLayout$20$1(this));

            }

        }

        catch(NullPointerException nullpointerexception)

        {

            // A NullPointerException here is logged so a layout pass during teardown does not
            // crash.
            nullpointerexception.printStackTrace();

        }

    }

}
