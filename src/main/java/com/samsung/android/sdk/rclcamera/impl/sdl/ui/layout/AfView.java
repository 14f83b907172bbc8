/*
 * Shows a focus indicator at a tapped preview point and animates it. initialize must run first: it
 * binds the camera engine and the two indicator images and computes the group size that
 * setTouchAfPosition uses. setTouchAfPosition picks a path from the engine: with phase AF it
 * centres both images on the tap, spins the control image and hides the view after a timer;
 * otherwise it moves the whole view and runs a translate, grow, shrink chain whose listeners start
 * each next step and finally hide the view, with mMode shared by that chain.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.CameraEngine;

public class AfView extends RelativeLayout {
    private static final float MAX_SCALE_VALUE = 1.0f;

    private static final float MIN_SCALE_VALUE = MAX_SCALE_VALUE * 9 / 10;

    public static final int MODE_FOCUS = 1;
    public static final int MODE_NOTREADY = 0;
    private static final String TAG = "RCL/2.0.64/" + AfView.class.getSimpleName();
    /**
     * Delay before mHideRunnable hides the view on the phase-AF path; the control image's 90
     * degree spin there lasts TOUCH_AF_VI_DURATION.
     */
    private static final int TOUCH_AF_VIEW_TIMER = 1000; // ms
    private static final int TOUCH_AF_VI_DURATION = 150; // ms
    /**
     * Package-private, and read by the AfView$3 and AfView$4 listeners together with the two scale
     * animations.
     */
    ImageView mAfBaseView;
    Animation mGrowScaleAnimation;
    Animation mShrinkScaleAnimation;
    /**
     * Set to MODE_FOCUS when the contrast chain starts; each step's start callback sets it back to
     * MODE_NOTREADY, and while it is MODE_FOCUS another call moves the view without restarting the
     * chain.
     */
    int mMode = MODE_NOTREADY;
    private CameraEngine mCameraEngine;
    private ImageView mAfControlView;
    /**
     * Holds the indicator group's width in pixels, 1.2 times the base image width; set by
     * initialize.
     */
    private int mAfGroupPosX;
    private int mAfGroupPosY;
    private RotateAnimation mAfRotateAnimation;
    /**
     * Static, so every AfView shares these values and the most recent initialize call sets them.
     */
    private static int CONTRAST_AF_WIDTH, CONTRAST_AF_HEIGHT;
    /**
     * Preview surface size, with width and height swapped for any orientation other than 0 or 180;
     * refilled on each contrast-AF call.
     */
    private static int PROVIDER_SURFACE_WIDTH, PROVIDER_SURFACE_HEIGHT;
    private Context mContext;
    private RclCameraFragmentImpl mProvider;
    private Animation mTranslateGrowAnimation;
    /**
     * Last applied group offset; it starts at 0, so a first offset within 6 pixels of the origin
     * leaves the translation unchanged.
     */
    private int mOldPosX;
    private int mOldPosY;
    /**
     * Handler bound to the thread that creates the view; mHideRunnable posted here hides the whole
     * view, not just one image.
     */
    private final Handler mHideHandler = new Handler();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public AfView(Context context) {
        super(context);

        mContext = context;
    }

    public AfView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public AfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
    }

    public AfView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
    }

    /**
     * Must run after the layout holding R.id.af_base and R.id.af_control is inside this view, and
     * before setTouchAfPosition, which uses the engine and both images. For example, a 100 by 80
     * pixel base gives a 120 by 96 group.
     */
    public void initialize(RclCameraFragmentImpl provider) {
        mProvider = provider;
        mCameraEngine = mProvider.getEngine();

        mAfBaseView = (ImageView) findViewById(R.id.af_base);
        mAfControlView = (ImageView) findViewById(R.id.af_control);
        CONTRAST_AF_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        CONTRAST_AF_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);

        // Contrast AF G view size = AF_view size * 1.2
        mAfGroupPosX = (int) (CONTRAST_AF_WIDTH * 1.2f);
        mAfGroupPosY = (int) (CONTRAST_AF_HEIGHT * 1.2f);
    }

    public void setTouchAfPosition(int finalAfPosX, int finalAfPosY) {
        int afPosX;
        int afPosY;
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        setVisibility(VISIBLE);

        if (mCameraEngine.isPhaseAFSupported()) {
            // Translations centre each image on the tap: a 200-pixel-wide base tapped at x 500
            // gets translation 400.
            mAfBaseView.setTranslationX(finalAfPosX - (mAfBaseView.getWidth() / 2));
            mAfBaseView.setTranslationY(finalAfPosY - (mAfBaseView.getHeight() / 2));
            mAfControlView.setTranslationX(finalAfPosX - (mAfControlView.getWidth() / 2));
            mAfControlView.setTranslationY(finalAfPosY - (mAfControlView.getHeight() / 2));
            // Pivot is relative to the image itself, so the control image spins about its own centre.
            mAfRotateAnimation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mAfRotateAnimation.setDuration(TOUCH_AF_VI_DURATION);
            mAfControlView.setAnimation(mAfRotateAnimation);
            mAfControlView.startAnimation(mAfControlView.getAnimation());
            // Removing before posting restarts the timer, so after repeated taps the view hides
            // 1000 ms after the last one.
            mHideHandler.removeCallbacks(mHideRunnable);
            mHideHandler.postDelayed(mHideRunnable, TOUCH_AF_VIEW_TIMER);

        } else {
            // On the contrast path the control image is hidden and the whole view is moved instead
            // of the images.
            mAfBaseView.setImageResource(R.drawable.__cp__camera_caf_w);
            mAfControlView.setVisibility(View.GONE);

            int cameraOrientation = mCameraEngine.getCameraOrientation();

            // A 1080 by 1920 texture at orientation 90 gives a surface of 1920 by 1080.
            if (cameraOrientation == 180 || cameraOrientation == 0) {
                PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewWidth();
                PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewHeight();
            } else {
                PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewHeight();
                PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewWidth();
            }

            // Top-left offset that centres the group on the tap: a 120-pixel group tapped at x 500
            // gives 440.
            afPosX = finalAfPosX - (mAfGroupPosX / 2);
            afPosY = finalAfPosY - (mAfGroupPosY / 2);

            // Move the view by translation only when the position changed by more than a few pixels.
            if (Math.abs(mOldPosX - afPosX) > 6 || Math.abs(mOldPosY - afPosY) > 6) {
                // Old offset (440, 700) and new (444, 703) differ by at most 6, so the view stays
                // put; a move to (450, 700) updates both and translates.
                mOldPosX = afPosX;
                mOldPosY = afPosY;

                setTranslationX(afPosX);
                setTranslationY(afPosY);
            }

            // Each animation is built once and reused, so its initialize call uses the surface
            // size known at the first contrast-AF call.
            if (mShrinkScaleAnimation == null) {
                // Last step: scales from 1.1 down to 0.8 about the image centre in 300 ms with
                // overshoot, holds the final frame, then hides the view when it ends.
                mShrinkScaleAnimation = new ScaleAnimation(MAX_SCALE_VALUE + 0.1f, 0.8f,
                        MAX_SCALE_VALUE + 0.1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mShrinkScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH,
                        PROVIDER_SURFACE_HEIGHT);
                mShrinkScaleAnimation.setDuration(300);
                mShrinkScaleAnimation.setInterpolator(new OvershootInterpolator());
                mShrinkScaleAnimation.setFillAfter(true);

                mShrinkScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }
            if (mGrowScaleAnimation == null) {
                // Middle step: scales from 1.0 up to 1.1 in 100 ms, and its end starts the shrink,
                // so the two play back to back.
                mGrowScaleAnimation = new ScaleAnimation(MAX_SCALE_VALUE, MAX_SCALE_VALUE + 0.1f, MAX_SCALE_VALUE,
                        MAX_SCALE_VALUE + 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mGrowScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH,
                        PROVIDER_SURFACE_HEIGHT);
                mGrowScaleAnimation.setDuration(100);
                mGrowScaleAnimation.setInterpolator(new OvershootInterpolator());
                mGrowScaleAnimation.setFillAfter(true);

                mGrowScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAfBaseView.setAnimation(mShrinkScaleAnimation);
                        mAfBaseView.startAnimation(mShrinkScaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }

            if (mTranslateGrowAnimation == null) {
                // First step: a zero-distance translate lasting 50 ms whose end starts the grow,
                // so the whole chain runs about 450 ms.
                mTranslateGrowAnimation = new TranslateAnimation(0, 0, 0, 0);
                mTranslateGrowAnimation.initialize(CONTRAST_AF_WIDTH, CONTRAST_AF_HEIGHT, PROVIDER_SURFACE_WIDTH,
                        PROVIDER_SURFACE_HEIGHT);
                mTranslateGrowAnimation.setDuration(50);
                mTranslateGrowAnimation.setInterpolator(new OvershootInterpolator());
                mTranslateGrowAnimation.setFillAfter(true);

                mTranslateGrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAfBaseView.setAnimation(mGrowScaleAnimation);
                        mAfBaseView.startAnimation(mGrowScaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }

            if (mMode != MODE_FOCUS) {
                setVisibility(View.VISIBLE);
                mAfBaseView.setAnimation(mTranslateGrowAnimation);
                mAfBaseView.startAnimation(mTranslateGrowAnimation);
                mMode = MODE_FOCUS;
            }
        }
    }
}
