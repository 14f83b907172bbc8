/*
 * Stand-in for the device maker's page "crumple" delete effect view of the same name. The effect
 * renderer is a device library this machine lacks; this view shows the page image it is given and
 * reports the effect's events in their order (ready after the model is set, crumpling and
 * animation end after the animation is started) so the delete flow that waits on them goes on.
 */
package com.sec.android.visualeffect.delete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DeleteView extends View {
    public interface CrumplingEventListener {
        void onViewReady();

        void onViewCreated();

        void onMovingEnd();

        void onCrumplingEnd();

        void onAnimationEnd();
    }

    private CrumplingEventListener mListener;
    private Bitmap mPageImage;
    private final Rect mPageRect = new Rect();

    public DeleteView(Context context) {
        super(context);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCrumplingEventListener(CrumplingEventListener listener) {
        mListener = listener;
    }

    public void initView(Bitmap shadowImage) {
        if (mListener != null) {
            mListener.onViewCreated();
        }
    }

    public void initModel(int left, int top, int width, int height, Bitmap pageImage,
            int imageLeft, int imageTop, int imageWidth, int imageHeight, boolean rtl, int type) {
        mPageImage = pageImage;
        mPageRect.set(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onViewReady();
                }
            }
        });
    }

    public void setStartState() {
        invalidate();
    }

    public void setStopState() {
        mPageImage = null;
        invalidate();
    }

    public void startCrumplingAnimation(boolean reverse) {
        post(new Runnable() {
            @Override
            public void run() {
                mPageImage = null;
                invalidate();
                if (mListener != null) {
                    mListener.onMovingEnd();
                    mListener.onCrumplingEnd();
                    mListener.onAnimationEnd();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageImage != null && !mPageImage.isRecycled()) {
            canvas.drawBitmap(mPageImage, null, mPageRect, null);
        }
    }
}
