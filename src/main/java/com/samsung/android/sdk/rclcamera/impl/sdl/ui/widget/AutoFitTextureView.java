/*
 * Sizes a camera preview TextureView to the largest box that fits the provider's maximum container
 * at the preview's aspect ratio, and turns taps on it into touch-autofocus requests. initialize
 * must run before setAspectRatio, onTouchEvent or the margin branch of getCropOffsetRatio, because
 * each of them reads mProvider. setAspectRatio stores the fitted size in mViewWidth and
 * mViewHeight, and onMeasure reports that size on the next layout pass. onTouchEvent clamps and
 * rotates a copy of each tap, then hands it to the provider's engine to start autofocus on
 * release.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.COMMAND_TYPE;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil;

/**
 * Texture view that resize based on aspect ratio.
 */

public class AutoFitTextureView extends TextureView {
    private static final String TAG = "RCL/2.0.64/" + AutoFitTextureView.class.getSimpleName();

    private RclCameraFragmentImpl mProvider;
    private Context mContext;
    /**
     * Fitted view size computed by setAspectRatio; while either is zero, onMeasure falls back to
     * the parent's spec sizes.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private boolean mHasMargin = false;
    /**
     * Preview size as passed in, before any rotation swap; zero means unset and makes
     * getAspectRatio return -1.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    /**
     * -1 matches no Configuration orientation value, so the first setAspectRatio call always
     * passes its change check.
     */
    private int mOrientation = -1;

    /**
     * {@inheritDoc}
     */
    public AutoFitTextureView(final Context context) {
        super(context);
        mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    public AutoFitTextureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Get widget aspect ratio.
     * @return Aspect ratio
     */
    public double getAspectRatio() {
        // -1 signals that no preview size has been set; otherwise the result is width over height,
        // for example 1440x1080 gives 1.333.
        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            return -1;
        }

        final double ratio = (double) mPreviewWidth / (double) mPreviewHeight;
        return ratio;
    }

    /**
     * Get factor to convert crop point to surface point.
     *
     * @return (Horizontal, Vertical) factor
     */
    public Pair<Float, Float> getCropOffsetRatio() {
        // Without a margin there is no offset between crop and surface coordinates.
        if (!mHasMargin) {
            return new Pair<>(0.0f, 0.0f);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            float wRatio = 0.0f;
            float hRatio = 0.0f;
            // A ratio is reported only when the view plus its right margin reaches the camera UI
            // width; for example rightMargin 60 and width 1080 give 0.0556. The cast requires a
            // RelativeLayout parent.
            if (layoutParams.rightMargin + getWidth() >= mProvider.getCameraUI().getWidth()) {
                wRatio = (float) layoutParams.rightMargin / getWidth();
            }
            if (layoutParams.bottomMargin + getHeight() >= mProvider.getCameraUI().getHeight()) {
                hRatio = (float) layoutParams.bottomMargin / getHeight();
            }

            return new Pair<>(wRatio, hRatio);
        }
    }

    /**
     * Initialize local variable.
     * @param context Service context
     */
    public void initialize(final Context context, final RclCameraFragmentImpl fragmentProvider) {
        // Replaces the context taken in the constructor and supplies the provider that all sizing
        // and focus calls depend on.
        mProvider = fragmentProvider;
        mContext = context;
    }

    /**
     * Method for handling touch events.
     *
     * @param event Motion event
     * @return true if processed
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        Log.v(TAG, "onTouchEvent:" + event.getAction());
        // Works on a copy so the rewrites below leave the event the framework delivered untouched;
        // the copy is recycled before returning.
        MotionEvent oldEvent = MotionEvent.obtain(event);

        // Keep the AF area fully inside the visible preview
        int afBaseWidth = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        int afBaseHeight = getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);
        // When the texture is taller than the camera UI, the lower Y bound also moves down by half
        // the overflow; for example texture 2000, UI 1800 and an AF height of 200 clamp Y to
        // 200..1900.
        if(mProvider.getTextureViewHeight() > mProvider.getCameraUI().getHeight()) {
            oldEvent.setLocation(
                ProviderUtil.clamp((int) oldEvent.getX(), (int)afBaseWidth/2, (int) mProvider.getTextureViewWidth() - (int)afBaseWidth/2),
                ProviderUtil.clamp((int) oldEvent.getY(), (int)afBaseHeight/2 + ((int)mProvider.getTextureViewHeight() - mProvider.getCameraUI().getHeight())/2, (int) mProvider.getTextureViewHeight() - (int)afBaseHeight/2));
        } else {
            oldEvent.setLocation(
                ProviderUtil.clamp((int) oldEvent.getX(), (int)afBaseWidth/2, (int) mProvider.getTextureViewWidth() - (int)afBaseWidth/2),
                ProviderUtil.clamp((int) oldEvent.getY(), (int)afBaseHeight/2, (int) mProvider.getTextureViewHeight() - (int)afBaseHeight/2));
        }

        // Captured after clamping but before the rotation transform: the provider gets these
        // screen coordinates, and the engine gets the transformed ones.
        int x = (int) oldEvent.getX();
        int y = (int) oldEvent.getY();
        WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Maps the clamped point according to the current display rotation, using the texture's
        // width and height.
        ProviderUtil.transformEventByScreenOrientation(oldEvent, rotation, (int) mProvider.getTextureViewWidth(), (int) mProvider.getTextureViewHeight());

        // While recording is being prepared, taps are dropped but still consumed, because the
        // method still returns true.
        if (mProvider.getEngine().isPrepareRecording()) {
            Log.v(TAG, "isPrepareRecording, ignore onTouchEvent");
        } else {
            switch (oldEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release acts, and only if the "auto" focus mode is available; down
                    // and move events do nothing.
                    if (mProvider.getEngine().isFocusAvailable("auto")) {
                        mProvider.setTouchAfPosition(x, y);
                        mProvider.getEngine().setTouchFocusPosition((int) oldEvent.getX(), (int) oldEvent.getY());
                        // The focus position is set before the autofocus command is scheduled, so
                        // the command uses the new point.
                        mProvider.getEngine().scheduleCameraCommand(COMMAND_TYPE.START_AUTO_FOCUS);
                    }
                    break;
                default:
                    break;
            }
        }
        oldEvent.recycle();

        // Returning true claims the whole gesture, so this view keeps getting the move and up
        // events after ACTION_DOWN.
        return true;
    }

    /** Width and height already in screen orientation, so nothing is swapped. */
    public void setAspectRatio(int width, int height) {
        // Rotation 0 means no width/height swap happens.
        setAspectRatio(width, height, 0);
    }

    /**
     * Set aspect ratio of preview size.
     * @param width Preview width
     * @param height Preview height
     */
    public void setAspectRatio(final int width, final int height, final int rotation) {
        // Rejecting non-positive sizes also rules out division by zero in the fitting step below.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid ratio.");
        }

        mPreviewWidth = width;
        mPreviewHeight = height;
        int adjustWidth = width;
        int adjustHeight = height;
        // At 90 or 270 degrees the sides swap; for example 1440x1080 becomes 1080x1440 for
        // fitting, while mPreviewWidth and mPreviewHeight keep the original values.
        if(rotation == 90 || rotation == 270) {
                adjustWidth = height;
                adjustHeight = width;
        }

        int w = mProvider.getMaximumContainerWidth();
        int h = mProvider.getMaximumContainerHeight();
        // fit width
        if (w < h * adjustWidth / adjustHeight) {
            h = w * adjustHeight / adjustWidth;
        } else {
            w = h * adjustWidth / adjustHeight;
        }

        // Layout is touched only when the fitted size or the screen orientation changed, so
        // repeated calls with the same input cost nothing.
        if (w != mViewWidth || h != mViewHeight || mOrientation != getResources().getConfiguration().orientation) {
            Log.d(TAG, "Container size = " + mProvider.getMaximumContainerWidth() + "x" + mProvider.getMaximumContainerHeight());
            Log.d(TAG, "Texture size = " + w + "x" + h);
            mViewWidth = w;
            mViewHeight = h;
            mOrientation = getResources().getConfiguration().orientation;

            // Add Preview Align Margin
            boolean hasEnoughSpaceForMargin;
            int align = getResources().getDimensionPixelSize(R.dimen.__cp__preview_align_margin);

            // The margin is checked along the width in landscape and along the height otherwise.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                hasEnoughSpaceForMargin = mViewWidth + align <= mProvider.getMaximumContainerWidth();
            } else {
                hasEnoughSpaceForMargin = mViewHeight + align <= mProvider.getMaximumContainerHeight();
            }

            // Only a 4:3 preview gets the align margin
            if (Math.abs(1.3333333333333333 - getAspectRatio()) > 0.001 || !hasEnoughSpaceForMargin) {
                Log.d(TAG, "Current ratio does not need margin: " + getAspectRatio() + ", enough space for margin=" + hasEnoughSpaceForMargin);
                mHasMargin = false;
            } else {
                Log.d(TAG, "Apply preview align margin: " + getAspectRatio());
                mHasMargin = true;
            }

            int orientation = mOrientation;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // The margins are written as zero, and setLayoutParams requests a new layout in which
            // onMeasure reports the new mViewWidth and mViewHeight.
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Measures the width and height.
     *
     * @param widthMeasureSpec Width measure spec
     * @param heightMeasureSpec Height measure spec
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Before any aspect ratio is set, the view simply takes the sizes offered by its parent.
        if (0 == mViewWidth || 0 == mViewHeight) {
            this.setMeasuredDimension(width, height);
        } else {
            this.setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }
}
