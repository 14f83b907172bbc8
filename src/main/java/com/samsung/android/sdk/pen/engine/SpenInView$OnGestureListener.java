/*
 * Passes GestureDetector callbacks to the native canvas. Single taps go to native tap handling.
 * Long presses first place or hide the eraser or remover cursor circle, then go to native
 * long-press handling. Flings with tool action 1 go to the smart scale detector. Down, show-press
 * and scroll do nothing and report not consumed.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenInView$OnGestureListener implements GestureDetector.OnGestureListener {
    final SpenInView inView;

    SpenInView$OnGestureListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every native call here is guarded by a non-zero nativeCanvas handle.
        if (this.inView.nativeCanvas != 0) {
            this.inView.Native_onSingleTapUp(this.inView.nativeCanvas, e, e.getToolType(0));
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.inView.nativeCanvas != 0 && !this.inView.isSkipTouch && this.inView.mIsLongPressEnable) {
            // While a stroke is drawing, or with tool action 3, the long press is dropped if the
            // current path is longer than MIN_STROKE_LENGTH. This keeps a drawn stroke from also
            // being taken as a long press.
            if (this.inView.mIsStrokeDrawing || this.inView.getToolTypeAction(e.getToolType(0)) == 3) {
                this.inView.mMeasure.setPath(this.inView.mPath, false);
                if (this.inView.mMeasure.getLength() > this.inView.MIN_STROKE_LENGTH) {
                    return;
                }
            }
            if (this.inView.mLongPressListener != null) {
                this.inView.mLongPressListener.onLongPressed(e);
            }
            // This action comes from the native canvas, not from getToolTypeAction.
            int action = this.inView.Native_getToolTypeAction(this.inView.nativeCanvas, e.getToolType(0));
            // With the eraser cursor shown, action 3 uses half the eraser size times the zoom as
            // its radius. Action 4 uses 10 or 20 times the zoom for remover type 0 or 1; for
            // example, ratio 2 with type 1 gives 40. The circle centre adds the screen start to
            // the view coordinates.
            if (this.inView.isEraserCursor) {
                if (action == 3 || action == 4) {
                    if (action == 3) {
                        this.inView.mCircleRadius = (this.inView.mEraserSettingInfo.size * this.inView.mRatio) / 2.0f;
                    } else if (action == 4) {
                        if (this.inView.mRemoverSettingInfo.type == 0) {
                            this.inView.mRemoverRadius = (20.0f * this.inView.mRatio) / 2.0f;
                        } else if (this.inView.mRemoverSettingInfo.type == 1) {
                            this.inView.mRemoverRadius = (40.0f * this.inView.mRatio) / 2.0f;
                        }
                    }
                    this.inView.mCirclePoint.x = e.getX() + ((float) this.inView.mScreenStartX);
                    this.inView.mCirclePoint.y = e.getY() + ((float) this.inView.mScreenStartY);
                    this.inView.mCirclePaint.setStrokeWidth(2.0f * this.inView.mRatio);
                }
            } else {
                // With no eraser cursor, the radii and centre are set to -100 so that no circle is
                // placed on screen.
                this.inView.isEraserCursor = false;
                this.inView.mCircleRadius = -100.0f;
                this.inView.mRemoverRadius = -100.0f;
                this.inView.mCirclePoint.x = -100.0f;
                this.inView.mCirclePoint.y = -100.0f;
            }
            // The stroke flag is cleared before the native long press, so the next long press does
            // not run the path-length check unless a stroke starts again.
            this.inView.mIsStrokeDrawing = false;
            this.inView.Native_onLongPress(this.inView.nativeCanvas, e, e.getToolType(0));
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean processed = false;
        // Returns true only when the start event exists, its tool action is 1, the detector exists
        // and flinging has not been cancelled.
        if (e1 != null && this.inView.getToolTypeAction(e1.getToolType(0)) == 1 && this.inView.mSmartScaleGestureDetector != null && !this.inView.mIsCancelFling) {
            this.inView.mSmartScaleGestureDetector.onFling(e1, e2, velocityX, velocityY);
            processed = true;
        }
        return processed;
    }
}
