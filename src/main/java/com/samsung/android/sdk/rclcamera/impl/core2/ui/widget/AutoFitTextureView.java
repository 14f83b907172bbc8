/*
 * Sizes a camera preview surface to the largest box that fits its container at the preview's
 * aspect ratio, and records where that box sits. initialize must run first, because
 * setAspectRatio, getCropOffsetRatio and onTouchEvent all read the provider it stores.
 * setAspectRatio computes the size, and only when the size, orientation or a static refresh flag
 * calls for it does it rewrite the layout params, the margin state and mPreviewRect. It then
 * always hands the size to the engine's transform and requests layout, and onMeasure reports the
 * stored size. getCropOffsetRatio reads the resulting margins back as fractions of the view size.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

public class AutoFitTextureView extends TextureView {

    private static final String TAG = "RCL/2.1.53/" + AutoFitTextureView.class.getSimpleName();

    private RclCameraFragmentImpl mProvider;
    private Context mContext;
    /**
     * Size chosen by setAspectRatio; 0 means no size has been computed yet, and onMeasure then
     * falls back to the parent's size.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Set by setAspectRatio only for a 4:3 preview that has room for the align margin;
     * getCropOffsetRatio reports zero offsets while it is false.
     */
    private boolean mHasMargin = false;
    public int posX = 0;

    /**
     * Unswapped preview size as passed to setAspectRatio, so getAspectRatio is width over height
     * of the preview itself, whatever the device orientation.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    private double mAspectRatio = 0;

    /**
     * -1 matches no configuration orientation value, so the first setAspectRatio call always takes
     * the re-layout branch.
     */
    private int mOrientation = -1;
    private Rect mPreviewRect = new Rect(0, 0, 0, 0);

    public AutoFitTextureView(Context context) {
        super(context);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Returns -1 until setAspectRatio has stored a size; for example, 1440x1080 gives about 1.333.
     */
    public double getAspectRatio() {
        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            return -1;
        }

        return (double) mPreviewWidth / (double) mPreviewHeight;
    }

    /**
     * Each offset counts only when the margin plus the view's size reaches the camera UI's size on
     * that axis, meaning the view is pushed against that edge. Example: right margin 60, view
     * width 1440, UI width 1500 gives 60 + 1440 >= 1500, so the right ratio is 60 / 1440, about
     * 0.042.
     */
    public Pair<Float, Float> getCropOffsetRatio() {
        if (!mHasMargin) {
            return new Pair<>(0f, 0f);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        float right = (float) layoutParams.rightMargin;
        float bottom = 0;

        if (right + getWidth() >= mProvider.getCameraUI().getWidth()) {
            right /= getWidth();
        } else {
            right = 0;
        }

        bottom = (float) layoutParams.bottomMargin;
        if (bottom + getHeight() >= mProvider.getCameraUI().getHeight()) {
            bottom /= getHeight();
        } else {
            bottom = 0;
        }

        return new Pair<>(right, bottom);
    }

    public void initialize(Context context, RclCameraFragmentImpl provider) {
        mProvider = provider;
        mContext = context;
    }

    public Rect getPreviewRect() {
        return mPreviewRect;
    }

    /**
     * Works on a copy of the event so the caller's event keeps its coordinates, and returns true
     * for every action so this view keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        Log.v(TAG, "onTouchEvent:" + event.getAction());

        MotionEvent newEvent = MotionEvent.obtain(event);
        int afBaseWidth = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        int afBaseHeight = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);

        // Keep the touch point inside the texture view by half of the AF area size.
        // When the texture view is taller than the camera UI, the top bound is shifted
        // down by half of the height difference.
        if (mProvider.getTextureViewHeight() > mProvider.getCameraUI().getHeight()) {
            newEvent.setLocation(
                    ProviderUtil.clamp((int) newEvent.getX(), afBaseWidth / 2,
                            (int) mProvider.getTextureViewWidth() - afBaseWidth / 2),
                    ProviderUtil.clamp((int) newEvent.getY(),
                            ((int) mProvider.getTextureViewHeight() - mProvider.getCameraUI()
                                    .getHeight()) / 2 + afBaseHeight / 2,
                            (int) mProvider.getTextureViewHeight() - afBaseHeight / 2));
        } else {
            newEvent.setLocation(
                    ProviderUtil.clamp((int) newEvent.getX(), afBaseWidth / 2,
                            (int) mProvider.getTextureViewWidth() - afBaseWidth / 2),
                    ProviderUtil.clamp((int) newEvent.getY(), afBaseHeight / 2,
                            (int) mProvider.getTextureViewHeight() - afBaseHeight / 2));
        }
        // The clamped point is the centre of the AF box. With a base width of 100 and a texture
        // width of 1080, x is held within 50..1030.
        int posX = (int) newEvent.getX();
        int posY = (int) newEvent.getY();
        // This is the display's rotation constant as returned by the window manager, passed on as
        // is.
        int degree = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        ProviderUtil
                .transformEventByScreenOrientation(newEvent, degree,
                        (int) mProvider.getTextureViewWidth(),
                        (int) mProvider.getTextureViewHeight());
        // The copy from obtain is handed back to the event pool once it has been used.
        newEvent.recycle();

        return ret;
    }

    /**
     * Throws IllegalArgumentException for a non-positive width or height before any state is
     * changed.
     */
    public void setAspectRatio(int width, int height, int layoutDirection) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid ratio.");
        }

        mPreviewWidth = width;
        mPreviewHeight = height;
        // In device landscape the preview's long side lies horizontally, so width and height are
        // swapped before fitting. The stored preview size keeps its original order.
        if (Util.isDeviceLandscape(mProvider.getActivity())) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        int availableWidth = mProvider.getMaximumContainerWidth();
        int availableHeight = mProvider.getMaximumContainerHeight();
        // While recording in landscape, the tab's height is taken off the usable height.
        if (mProvider.getEngine().isRecordingStarted() &&
                getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
            availableHeight = availableHeight - getResources()
                    .getDimensionPixelSize(R.dimen.__cp__tab_height);
        }
        int newWidth;
        int newHeight;

        // Keeps the width and fits the height when the container is narrower than the ratio needs,
        // and otherwise keeps the height. Portrait example: a 1440x1080 preview in a 1080x2000
        // container gives 1080 < 2000*1080/1440 = 1500, so the size is 1080x1440. The landscape
        // swap turns the same preview into 1080x1440, and in a 2000x1080 container 2000 < 1440 is
        // false, so the size is 1440x1080.
        if (availableWidth < availableHeight * height / width) {
            newWidth = availableWidth;
            newHeight = availableWidth * width / height;
        } else {
            newWidth = availableHeight * height / width;
            newHeight = availableHeight;
        }

        // Layout params are rewritten only on a real change or when the static refresh flag forces
        // it. The flag is cleared further down, so a forced refresh happens once.
        if (newWidth != mViewWidth || newHeight != mViewHeight ||
                mOrientation != getResources().getConfiguration().orientation ||
                RclCameraFragmentImpl.mNeedToUpdateTexture) {

            Log.d(TAG, "mViewWidth = " + mViewWidth + ", mViewHeight : " + mViewHeight + ", mOrientation : " + mOrientation + ", mPreviewWidth : " + mPreviewWidth + ", mPreviewHeight : " + mPreviewHeight);
            Log.d(TAG, "Container size = " + availableWidth + "x" + availableHeight);
            Log.d(TAG, "Texture size = " + newWidth + "x" + newHeight);
            mViewWidth = newWidth;
            mViewHeight = newHeight;
            mOrientation = getResources().getConfiguration().orientation;

            int previewRightMargin = getResources().getDimensionPixelSize(R.dimen.__cp__preview_align_margin);
            int w = 0;
            // The screen width is read only outside multi-window and DeX; it is then forced to be
            // the longer side, so w is the landscape width. Otherwise w stays 0.
            if (!mProvider.getCameraSettings().getMultiwindowState() && !mProvider.getCameraSettings().getDexwindowState()) {
                w = getResources().getDisplayMetrics().widthPixels;
                int h = getResources().getDisplayMetrics().heightPixels;
                if (w <= h) {
                    int tmp = w;
                    w = h;
                    h = tmp;
                }
                Log.d(TAG, "Screen size = " + w + "x" + h);
            }

            boolean hasSpaceForRightMargin = false;
            // The align margin must fit along the long axis: the width in landscape, the height in
            // portrait.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                hasSpaceForRightMargin = mViewWidth + previewRightMargin <= mProvider.getMaximumContainerWidth();
            } else {
                hasSpaceForRightMargin = mViewHeight + previewRightMargin <= mProvider.getMaximumContainerHeight();
            }

            // Only a 4:3 preview gets the align margin
            if (!(Math.abs(4.0 / 3.0 - getAspectRatio()) > 0.001) && hasSpaceForRightMargin) {
                Log.d(TAG, "Apply preview align margin: " + getAspectRatio());
                mHasMargin = true;
            } else {
                Log.d(TAG, "Current ratio does not need margin: " + getAspectRatio() + ", enough space for margin=" + hasSpaceForRightMargin);
                mHasMargin = false;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.rightMargin = 0;
                if (!mProvider.getCameraSettings().getMultiwindowState() && !mProvider.getCameraSettings().getDexwindowState()) {
                    layoutParams.topMargin = 0;
                    // Only a 16:9 preview in full-screen landscape is pushed to the far edge. With
                    // w = 2400 and a view width of 1920, posX and the start margin are 480. Other
                    // ratios start at 0.
                    if (getAspectRatio() == 16.0 / 9.0) {
                        posX = w - mViewWidth;
                        layoutParams.setMarginStart(posX);
                    } else {
                        layoutParams.setMarginStart(0);
                    }
                }
                // Both branches zero the right and bottom margins. Start and top are changed only
                // outside multi-window and DeX, so they keep their previous values there.
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.rightMargin = 0;
                if (!mProvider.getCameraSettings().getMultiwindowState() && !mProvider.getCameraSettings().getDexwindowState()) {
                    layoutParams.setMarginStart(0);
                    layoutParams.topMargin = 0;
                }
                layoutParams.bottomMargin = 0;
            }

            layoutParams.width = mViewWidth;
            layoutParams.height = mViewHeight;
            setLayoutParams(layoutParams);
            // mPreviewRect is rebuilt from the params just applied, so it matches the laid-out
            // position only when this branch runs.
            mPreviewRect.set(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);

            if (RclCameraFragmentImpl.mNeedToUpdateTexture) {
                RclCameraFragmentImpl.mNeedToUpdateTexture = false;
            }
        }
        // Runs on every call, even when the size did not change, so the engine's transform always
        // matches the current view size.
        mProvider.getEngine().configureTransform(mViewWidth, mViewHeight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Once setAspectRatio has chosen a size, it overrides whatever the parent offered.
        if (mViewWidth != 0 && mViewHeight != 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
