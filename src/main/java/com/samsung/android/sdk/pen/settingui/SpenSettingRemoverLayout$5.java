/*
 * Drives dragging of the remover layout through a GestureDetector. onDown records where the finger
 * sits relative to the layout's margins, and onLongPress switches the layout into move mode. The
 * remaining callbacks return false or do nothing, leaving scrolls, flings and taps unhandled.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout$5 implements android.view.GestureDetector.OnGestureListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$5(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public boolean onDown(MotionEvent motionevent)

    {

        // The movable area is refreshed first, so it matches the current layout.
        removerLayout.mMovableRect.set(removerLayout.getMovableRect());

        int i = (int)motionevent.getRawX();

        int j = (int)motionevent.getRawY();

        // The layout params must be MarginLayoutParams, or the cast throws. Each delta is the raw
        // screen point minus the margin: a touch at raw x 500 on a layout with left margin 120
        // gives mXDelta 380.
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)removerLayout.getLayoutParams();

        removerLayout.mXDelta = i - marginlayoutparams.leftMargin;

        removerLayout.mYDelta = j - marginlayoutparams.topMargin;

        return true;

    }



    @Override

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)

    {

        return false;

    }



    @Override

    public void onLongPress(MotionEvent motionevent)

    {

        // This runs only while mNeedCalculateMargin is set. Each margin is the raw touch position,
        // minus the canvas layout's screen position, minus the touch's local offset. Example: raw
        // x 600, canvas at 100 and local x 50 give mLeftMargin 450.
        if(removerLayout.mNeedCalculateMargin)

        {

            int location[] = new int[2];

            removerLayout.mCanvasLayout.getLocationOnScreen(location);

            removerLayout.mLeftMargin = (int)(motionevent.getRawX() - (float)location[0] - motionevent.getX());

            removerLayout.mTopMargin = (int)(motionevent.getRawY() - (float)location[1] - motionevent.getY());

            int rootLocation[] = new int[2];

            removerLayout.getRootView().getLocationOnScreen(rootLocation);

            removerLayout.mNeedCalculateMargin = false;

        }

        // Haptic feedback on the title layout happens only on the first long press.
        if(removerLayout.mFirstLongPress)

        {

            removerLayout.mTitleLayout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            removerLayout.mFirstLongPress = false;

        }

        removerLayout.mMovableRect.set(removerLayout.getMovableRect());

        // Setting mMoveSettingLayout marks move mode, and both indicators are hidden while moving.
        removerLayout.mMoveSettingLayout = true;

        removerLayout.mIndicator.setVisibility(View.GONE);

        removerLayout.mRightIndicator.setVisibility(View.GONE);

    }



    @Override

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)

    {

        return false;

    }



    @Override

    public void onShowPress(MotionEvent motionevent)

    {

    }



    @Override

    public boolean onSingleTapUp(MotionEvent motionevent)

    {

        return false;

    }

}
