/*
 * Drags the pen settings layout by its handle. Each touch goes first to mGestureDetector. Moves it
 * does not consume shift the layout's left and top margins, clamped to the canvas width and the
 * movable rect's height, and shrink the expand bar when the layout would run past the bottom. On
 * release the listener is told of the move, and the current movable rect and location are stored
 * in mOldMovableRect and mOldLocation. Parent interception is disallowed on every event, and the
 * event is always consumed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$18 implements View.OnTouchListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$18(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if ((this.layout.mGestureDetector != null) && (this.layout.mGestureDetector.onTouchEvent(event)))
        {
            this.layout.requestDisallowInterceptTouchEvent(true);
        }
        else
        {
            // Raw coordinates are used because the layout moves under the finger, and positions
            // relative to the view would shift as it moves.
            int x = Math.round(event.getRawX());
            int y = Math.round(event.getRawY());
            if (event.getAction() != MotionEvent.ACTION_DOWN)
            {
                if (event.getAction() != MotionEvent.ACTION_UP)
                {
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        if (this.layout.mMoveSettingLayout)
                        {
                            // The new top-left corner is the raw point minus mXDelta and mYDelta,
                            // kept at least 0 and at most the canvas width minus the layout width
                            // minus 2.
                            int mX = x - this.layout.mXDelta;
                            int mY = y - this.layout.mYDelta;
                            if (mX < 0)
                            {
                                mX = 0;
                            }
                            if (mY < 0)
                            {
                                mY = 0;
                            }
                            if (mX > this.layout.mCanvasLayout.getWidth() - this.layout.getWidth() - 2)
                            {
                                mX = this.layout.mCanvasLayout.getWidth() - this.layout.getWidth() - 2;
                            }
                            int height = this.layout.getHeight();
                            Log.e("settingui-settingPen", "height = " + height);
                            Log.i("settingui-settingPen", "before mMoveY = " + mY);
                            // A layout at or below minHeight is only kept where minHeight still
                            // fits inside the movable rect.
                            if (height <= SpenSettingPenLayout.minHeight)
                            {
                                if (mY > this.layout.mMovableRect.height() - SpenSettingPenLayout.minHeight)
                                {
                                    mY = this.layout.mMovableRect.height() - SpenSettingPenLayout.minHeight;
                                }
                            }
                            else if (mY > this.layout.mMovableRect.height() - height)
                            {
                                // A taller layout gives the expand bar the space left below its
                                // top edge minus 67 scaled units; at density 1, a rect height of
                                // 1000 and mY of 500 give 433. mY is then capped at the rect
                                // height minus minHeight.
                                this.layout.setExpandBarPosition(this.layout.mMovableRect.height() - mY - this.layout.mDrawableImg.getIntValueAppliedDensity(67.0F));
                                if (mY > this.layout.mMovableRect.height() - SpenSettingPenLayout.minHeight)
                                {
                                    mY = this.layout.mMovableRect.height() - SpenSettingPenLayout.minHeight;
                                }
                            }
                            Log.w("settingui-settingPen", "after mMoveY = " + mY);
                            // Clamped to 0 again because the bottom caps above can go negative
                            // when the rect is shorter than the layout.
                            if (mX < 0)
                            {
                                mX = 0;
                            }
                            if (mY < 0)
                            {
                                mY = 0;
                            }
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.layout.getLayoutParams();
                            lp.leftMargin = mX;
                            lp.topMargin = mY;
                            this.layout.mCurrentTopMargin = lp.topMargin;
                            this.layout.setLayoutParams(lp);
                        }
                    }
                }
                else if (this.layout.mMoveSettingLayout)
                {
                    // A release after a drag notifies the action listener if one is set, then
                    // records the rect and location the layout ended at.
                    if (this.layout.mActionListener != null) {
                        this.layout.mActionListener.onMoved();
                    }
                    this.layout.mOldMovableRect.set(this.layout.getMovableRect());
                    // The stored location adds the rect's origin to the layout's position; a left
                    // of 30 in a rect starting at 100 stores 130.
                    this.layout.mOldLocation[0] = (this.layout.getLeft() + this.layout.mOldMovableRect.left);
                    this.layout.mOldLocation[1] = (this.layout.getTop() + this.layout.mOldMovableRect.top);
                }
            }
            this.layout.requestDisallowInterceptTouchEvent(true);
        }
        boolean eventHandled = true;
        return eventHandled;
    }
}
