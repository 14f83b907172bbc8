package com.samsung.android.sdk.pen.settingui;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture handling for dragging the settings layout by its title.
 */
class SpenSettingRemoverLayout$5 implements android.view.GestureDetector.OnGestureListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$5(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public boolean onDown(MotionEvent motionevent)

    {

        this$0.mMovableRect.set(this$0.getMovableRect());

        int i = (int)motionevent.getRawX();

        int j = (int)motionevent.getRawY();

        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)this$0.getLayoutParams();

        // The offset between the touch point and the current margins is kept, so the drag moves
        // the layout without it jumping under the finger.
        this$0.mXDelta = i - marginlayoutparams.leftMargin;

        this$0.mYDelta = j - marginlayoutparams.topMargin;

        // Returning true claims the down event, so later long presses are delivered.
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

        // Margins relative to the canvas are worked out once from the first long press. Raw minus
        // the canvas screen position, minus the local offset, gives the view's origin.
        if(this$0.mNeedCalculateMargin)

        {

            int location[] = new int[2];

            this$0.mCanvasLayout.getLocationOnScreen(location);

            this$0.mLeftMargin = (int)(motionevent.getRawX() - (float)location[0] - motionevent.getX());

            this$0.mTopMargin = (int)(motionevent.getRawY() - (float)location[1] - motionevent.getY());

            int rootLocation[] = new int[2];

            this$0.getRootView().getLocationOnScreen(rootLocation);

            this$0.mNeedCalculateMargin = false;

        }

        // Haptic feedback (constant 1) fires only on the first long press.
        if(this$0.mFirstLongPress)

        {

            this$0.mTitleLayout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            this$0.mFirstLongPress = false;

        }

        this$0.mMovableRect.set(this$0.getMovableRect());

        // Enters move mode and hides both indicators while dragging.
        this$0.mMoveSettingLayout = true;

        this$0.mIndicator.setVisibility(View.GONE);

        this$0.mRightIndicator.setVisibility(View.GONE);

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
