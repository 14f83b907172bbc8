package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$18 implements View.OnTouchListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$18(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Gestures recognised by the detector take precedence over dragging.
        if ((this.this$0.mGestureDetector != null) && (this.this$0.mGestureDetector.onTouchEvent(event)))
        {
            this.this$0.requestDisallowInterceptTouchEvent(true);
        }
        else
        {
            int x = Math.round(event.getRawX());
            int y = Math.round(event.getRawY());
            // Actions are 0 down, 1 up and 2 move.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
            {
                if (event.getAction() != MotionEvent.ACTION_UP)
                {
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        if (this.this$0.mMoveSettingLayout)
                        {
                            // mXDelta and mYDelta are the offsets from the raw touch point to the
                            // layout's top-left corner.
                            int mX = x - this.this$0.mXDelta;
                            int mY = y - this.this$0.mYDelta;
                            if (mX < 0)
                            {
                                mX = 0;
                            }
                            if (mY < 0)
                            {
                                mY = 0;
                            }
                            // Keeps a 2-pixel gap from the right edge of the canvas layout.
                            if (mX > this.this$0.mCanvasLayout.getWidth() - this.this$0.getWidth() - 2)
                            {
                                mX = this.this$0.mCanvasLayout.getWidth() - this.this$0.getWidth() - 2;
                            }
                            int height = this.this$0.getHeight();
                            Log.e("settingui-settingPen", "height = " + height);
                            Log.i("settingui-settingPen", "before mMoveY = " + mY);
                            // A layout no taller than minHeight may move until its bottom meets
                            // the movable area.
                            if (height <= SpenSettingPenLayout.minHeight)
                            {
                                if (mY > this.this$0.mMovableRect.height() - SpenSettingPenLayout.minHeight)
                                {
                                    mY = this.this$0.mMovableRect.height() - SpenSettingPenLayout.minHeight;
                                }
                            }
                            else if (mY > this.this$0.mMovableRect.height() - height)
                            {
                                this.this$0.setExpandBarPosition(this.this$0.mMovableRect.height() - mY - this.this$0.mDrawableImg.getIntValueAppliedDensity(67.0F));
                                if (mY > this.this$0.mMovableRect.height() - SpenSettingPenLayout.minHeight)
                                {
                                    mY = this.this$0.mMovableRect.height() - SpenSettingPenLayout.minHeight;
                                }
                            }
                            Log.w("settingui-settingPen", "after mMoveY = " + mY);
                            // Clamped again because the bottom limits can go negative when the
                            // movable area is shorter than minHeight.
                            if (mX < 0)
                            {
                                mX = 0;
                            }
                            if (mY < 0)
                            {
                                mY = 0;
                            }
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.this$0.getLayoutParams();
                            lp.leftMargin = mX;
                            lp.topMargin = mY;
                            // Saved so other code can read the current top position of the layout.
                            this.this$0.mCurrentTopMargin = lp.topMargin;
                            this.this$0.setLayoutParams(lp);
                        }
                    }
                }
                else if (this.this$0.mMoveSettingLayout)
                {
                    if (this.this$0.mActionListener != null) {
                        this.this$0.mActionListener.onMoved();
                    }
                    // On release the new position is saved as movable-area offset plus local
                    // position.
                    this.this$0.mOldMovableRect.set(this.this$0.getMovableRect());
                    this.this$0.mOldLocation[0] = (this.this$0.getLeft() + this.this$0.mOldMovableRect.left);
                    this.this$0.mOldLocation[1] = (this.this$0.getTop() + this.this$0.mOldMovableRect.top);
                }
            }
            this.this$0.requestDisallowInterceptTouchEvent(true);
        }
        boolean eventHandled = true;
        return eventHandled;
    }
}
