/*
 * A preview surface that sizes itself to fit the camera preview ratio inside the provider's
 * maximum container, and places itself with layout margins. Callers run initialize first, because
 * setAspectRatio, onTouchEvent and getCropOffsetRatio all read the provider. setAspectRatio
 * computes mViewWidth and mViewHeight, onMeasure then applies them, and the same call sets
 * mHasMargin, which getCropOffsetRatio reads. Touches are clamped to the texture area and rotated
 * to screen orientation. On release they become touch-autofocus requests to the camera engine.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraCommand;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil;

public class AutoFitTextureView extends TextureView {
    private static final String TAG = "RCL/2.0.64/" + AutoFitTextureView.class.getSimpleName();

    /**
     * Fitted view size from the last setAspectRatio; while either is 0, onMeasure keeps the size
     * the parent offers.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private boolean mHasMargin = false;
    /**
     * Last start or top margin computed for the view when the preview ratio equals the fixed wide
     * constant; it is left unchanged otherwise.
     */
    public int posX = 0;
    /**
     * Preview size as passed to setAspectRatio, stored before any swap for camera orientation, so
     * getAspectRatio reports the unswapped ratio.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    private RclCameraFragmentImpl mProvider;
    /**
     * Starts at -1, which matches no Configuration orientation value, so the first setAspectRatio
     * call always updates the layout.
     */
    private int mOrientation = -1;
    private Context mContext;

    public AutoFitTextureView(Context context) {
        super(context);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public double getAspectRatio() {
        // Gives -1 while no ratio has been set, so callers can tell "unknown" apart from a real
        // ratio.
        return (mPreviewWidth == 0 || mPreviewHeight == 0) ? -1 : (double) mPreviewWidth / mPreviewHeight;
    }

    /**
     * Returns each margin as a fraction of the view's own size, or 0 where the view plus that
     * margin stays inside the camera UI. For example, a rightMargin of 100, view width 1000 and UI
     * width 1000 give 1100, which is not less than 1000, so the right ratio is 0.1.
     */
    public Pair<Float, Float> getCropOffsetRatio() {
        if (!mHasMargin) {
            return new Pair<>(0f, 0f);
        }
        // Assumes the view sits in a RelativeLayout; any other parent makes this cast fail.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        float rightOffsetRatio = 0;
        float bottomOffsetRatio = 0;
        if (params.rightMargin + this.getWidth() < mProvider.getCameraUI().getWidth()) {
            rightOffsetRatio = 0;
        } else {
            rightOffsetRatio = (float) params.rightMargin / this.getWidth();
        }
        if (params.bottomMargin + this.getHeight() < mProvider.getCameraUI().getHeight()) {
            bottomOffsetRatio = 0;
        } else {
            bottomOffsetRatio = (float) params.bottomMargin / this.getHeight();
        }
        return new Pair<>(rightOffsetRatio, bottomOffsetRatio);
    }

    public void initialize(Context context, RclCameraFragmentImpl provider) {
        mProvider = provider;
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v(TAG, "onTouchEvent:" + event.getAction());
        int touchX;
        int touchY;
        // Works on a copy so that clamping and rotation never change the event the framework
        // passes on; the copy is recycled at the end.
        MotionEvent touchEvent = MotionEvent.obtain(event);
        int afMarginWidth = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        int afMarginHeight = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);
        // When the texture is taller than the camera UI, the lowest allowed Y is raised by half
        // the overflow. For example, texture height 2000, UI height 1800 and an AF height of 200
        // give a Y range of 200 to 1900 instead of 100 to 1900, so the AF box stays inside the
        // visible UI.
        if (mProvider.getTextureViewHeight() > mProvider.getCameraUI().getHeight()) {
            touchEvent.setLocation(
                    ProviderUtil.clamp(
                            (int) touchEvent.getX(),
                            afMarginWidth / 2,
                            (int) mProvider.getTextureViewWidth() - (afMarginWidth / 2)),
                    ProviderUtil.clamp(
                            (int) touchEvent.getY(),
                            ((int) mProvider.getTextureViewHeight() - mProvider.getCameraUI().getHeight()) / 2 + (afMarginHeight / 2),
                            (int) mProvider.getTextureViewHeight() - (afMarginHeight / 2)));
        } else {
            touchEvent.setLocation(
                    ProviderUtil.clamp(
                            (int) touchEvent.getX(),
                            afMarginWidth / 2,
                            (int) mProvider.getTextureViewWidth() - (afMarginWidth / 2)),
                    ProviderUtil.clamp(
                            (int) touchEvent.getY(),
                            afMarginHeight / 2,
                            (int) mProvider.getTextureViewHeight() - (afMarginHeight / 2)));
        }
        // Saved before the orientation transform, so the provider gets view coordinates while the
        // engine gets the rotated ones.
        touchX = (int) touchEvent.getX();
        touchY = (int) touchEvent.getY();
        WindowManager wm = (WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        ProviderUtil.transformEventByScreenOrientation(touchEvent, disp.getRotation(),
                (int) mProvider.getTextureViewWidth(), (int) mProvider.getTextureViewHeight());
        // Touches are dropped while recording is being prepared, so focus is not restarted during
        // that phase.
        if (mProvider.getEngine().isPrepareRecording()) {
            Log.v(TAG, "isPrepareRecording, ignore onTouchEvent");
        } else {
            switch (touchEvent.getAction()) {
                // Focus starts only on release, and only when the engine reports auto focus mode
                // as available.
                case MotionEvent.ACTION_UP:
                    if (mProvider.getEngine().isFocusAvailable(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        mProvider.setTouchAfPosition(touchX, touchY);
                        mProvider.getEngine().setTouchFocusPosition((int) touchEvent.getX(), (int) touchEvent.getY());
                        mProvider.getEngine().scheduleCameraCommand(CameraCommand.COMMAND_TYPE.START_AUTO_FOCUS);
                    }
                    break;
                default:
                    break;
            }
        }
        touchEvent.recycle();
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** Width and height already in screen orientation, so nothing is swapped. */
    public void setAspectRatio(int width, int height) {
        setAspectRatio(width, height, 0);
    }

    /**
     * mProvider must be set through initialize first. With a camera orientation of 90 or 270 the
     * sides are swapped before fitting, so 1920x1080 is fitted as 1080x1920.
     */
    public void setAspectRatio(int width, int height, int cameraOrientation) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid ratio.");
        }
        mPreviewWidth = width;
        mPreviewHeight = height;

        if (cameraOrientation == 90 || cameraOrientation == 270) {
            width = mPreviewHeight;
            height = mPreviewWidth;
        }
        int containerWidth = mProvider.getMaximumContainerWidth();
        int containerHeight = mProvider.getMaximumContainerHeight();
        int scaledWidth = 0;
        int scaledHeight = 0;

        // Fits the ratio to whichever container side limits it first, using integer math. For
        // example, a 1000x800 container and a 1600x1200 ratio give 800*1600/1200 = 1066, which
        // exceeds 1000, so the result is 1000x750.
        if (containerWidth < containerHeight * width / height) {
            scaledWidth = containerWidth;
            scaledHeight = containerWidth * height / width;
        } else {
            scaledHeight = containerHeight;
            scaledWidth = containerHeight * width / height;
        }

        // Layout params are rewritten only when the fitted size or the screen orientation changes,
        // which avoids a layout pass on repeated calls with the same values.
        if ((scaledWidth != mViewWidth) || (scaledHeight != mViewHeight) ||
                (mOrientation != getResources().getConfiguration().orientation)) {
            Log.d(TAG, "Container size = " + containerWidth + "x" + containerHeight);
            Log.d(TAG, "Texture size = " + scaledWidth + "x" + scaledHeight);
            mViewWidth = scaledWidth;
            mViewHeight = scaledHeight;
            mOrientation = getResources().getConfiguration().orientation;

            int previewMargin = getResources().getDimensionPixelSize(R.dimen.__cp__preview_align_margin);
			int screenWidth = 0;
			int screenHeight = 0;
			boolean isEnoughSpaceForMargin;
			
			// Screen metrics are read only outside multi-window and DeX modes; in those modes
			// screenWidth stays 0, and the start and top margin code below is also skipped.
			if(!mProvider.getSetting().getMultiwindowState() && !mProvider.getSetting().getDexwindowState()) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                screenHeight = getResources().getDisplayMetrics().heightPixels;
                // screenWidth holds the longer side
                if (screenWidth <= screenHeight) {
                    screenWidth = screenHeight;
                    screenHeight = getResources().getDisplayMetrics().widthPixels;
                }
                Log.d(TAG, "Screen size = " + screenWidth + "x" + screenHeight);
            }
            // The margin fits only if the fitted side along the long axis plus the align margin
            // stays within the container.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mViewWidth + previewMargin <= mProvider.getMaximumContainerWidth()) {
                    isEnoughSpaceForMargin = true;
                } else {
                    isEnoughSpaceForMargin = false;
                }
            } else {
                if (mViewHeight + previewMargin <= mProvider.getMaximumContainerHeight()) {
                    isEnoughSpaceForMargin = true;
                } else {
                    isEnoughSpaceForMargin = false;
                }
            }
			// mHasMargin is true only when the stored ratio is within 0.001 of the fixed constant
			// and there is room for the margin.
			if(Math.abs(1.3333333333333333 - getAspectRatio()) > 0.001 || !isEnoughSpaceForMargin) {
                Log.d(TAG, "Current ratio does not need margin: " + getAspectRatio() + ", enough space for margin=" + isEnoughSpaceForMargin);
                mHasMargin = false;
            } else {
                Log.d(TAG, "Apply preview align margin: " + getAspectRatio());
                mHasMargin = true;
            }
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                params.rightMargin = 0;
		if (!mProvider.getSetting().getMultiwindowState() && !mProvider.getSetting().getDexwindowState()) {
                    params.topMargin = 0;
                    // This is an exact double comparison, so it matches only when the width
                    // divided by the height yields this same double. In that case the view is
                    // pushed to the far end of the long side: for example, screen width 2220 and
                    // fitted width 1920 give a start margin of 300.
                    if (getAspectRatio() == 1.7777777777777777){
                        posX = (int) (screenWidth - scaledWidth);
                        params.setMarginStart(posX);
                    } else {
                        params.setMarginStart(0);
                    }
                }
                params.bottomMargin = 0;
                this.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                params.rightMargin = 0;
		if (!mProvider.getSetting().getMultiwindowState() && !mProvider.getSetting().getDexwindowState()) {
                    params.setMarginStart(0);
                    // In portrait the same offset goes to the top margin, using the longer screen
                    // side minus the fitted height.
                    if (getAspectRatio() == 1.7777777777777777) {
                        posX = (int) (screenWidth - scaledHeight); // Actually this is Y since we used landscape mode.
                        params.topMargin = posX;
                    } else {
                        params.topMargin = 0;
                    }
                }
                params.bottomMargin = 0;
                this.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still runs first, then its measured size is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mViewWidth == 0 || mViewHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }
}
