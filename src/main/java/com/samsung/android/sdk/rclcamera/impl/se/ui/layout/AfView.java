/*
 * Draws the touch-to-focus indicator at the point the user touched on the preview.
 * setTouchAfPosition takes one of two paths depending on whether the camera engine reports phase
 * AF. With phase AF, it centres the base and control images on the touch point, spins the control
 * image and hides the view one second later. Without phase AF, it moves the whole view to the
 * touch point and plays a translate, grow, shrink chain that hides the view at the end. initialize
 * must run first, after inflation, because it looks up the child images, the engine and the
 * indicator size that both paths use.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.layout;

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

import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraEngine;

public class AfView extends RelativeLayout {

    private static final String TAG = "RCL/2.0.64/" + AfView.class.getSimpleName();

    public static final int MODE_FOCUS = 1;
    public static final int MODE_NOTREADY = 0;
    
    private static final float MAX_SCALE_VALUE =  1.f;
    private static final float MIN_SCALE_VALUE =  0.9f;
    ImageView mAfBaseView;
    private ImageView mAfControlView;
    private int mAfGroupPosX;
    private int mAfGroupPosY;
    private RotateAnimation mAfRotateAnimation;
    private Handler mHideHandler;
    Animation mGrowScaleAnimation;

    private Context mContext;
    private CameraEngine mCameraEngine;

    private RclCameraFragmentImpl mProvider;
    Animation mShrinkScaleAnimation;
    private Animation mTranslateGrowAnimation;

    // static
    private static int CONTRAST_AF_WIDTH = 0;
    /**
     * These size fields are static, so every AfView instance shares them and the last call to
     * initialize or setTouchAfPosition sets them for all.
     */
    private static int CONTRAST_AF_HEIGHT = 0;
    // touch af
    private static final int TOUCH_AF_VI_DURATION = 150;
    private static final int TOUCH_AF_VIEW_TIMER = 1000 ;
    private static int PROVIDER_SURFACE_WIDTH = 0;
    private static int PROVIDER_SURFACE_HEIGHT = 0;

    /**
     * Last top-left position applied on the contrast-AF path; they start at 0 and let small
     * changes in the touch point be ignored.
     */
    private int mOldPosX;
    private int mOldPosY;

    /**
     * Set to MODE_FOCUS when the contrast-AF chain is started, and set back to MODE_NOTREADY by
     * each animation's onAnimationStart, so a repeated touch starts a new chain only once the
     * previous one has begun playing.
     */
    int mMode = MODE_NOTREADY;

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

    public AfView(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr, style);
        mContext = context;
    }

    /**
     * Must run after the layout has been inflated, since it finds the af_base and af_control
     * children by id, and before any setTouchAfPosition call, which needs mCameraEngine and the
     * indicator size.
     */
    public void initialize(RclCameraFragmentImpl provider) {
        mProvider = provider;
        mCameraEngine = mProvider.getEngine();
        
        // AF
        mAfBaseView = (ImageView) findViewById(R.id.af_base);
        mAfControlView = (ImageView) findViewById(R.id.af_control);
        CONTRAST_AF_WIDTH =  (int) mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        CONTRAST_AF_HEIGHT = (int) mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);
        // The contrast-AF indicator box is 1.2 times the base image size; a 100 x 80 px base gives
        // a box of 120 x 96 px.
        mAfGroupPosX = (int) (CONTRAST_AF_WIDTH * 1.2f);
        mAfGroupPosY = (int) (CONTRAST_AF_HEIGHT * 1.2f);

    }

    /**
     * tcPosX and tcPosY are the touch point in this view's parent coordinates; the view is made
     * visible at once on both paths.
     */
    public void setTouchAfPosition(int tcPosX, int tcPosY) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        this.setVisibility(View.VISIBLE);
        
        // Phase AF moves only the two child images and leaves the view's own translation as it is,
        // then returns before any contrast-AF setup runs.
        if (mCameraEngine.isPhaseAFSupported()) {
            // Subtracting half of each image's measured size puts its centre on the touch point; a
            // 60 px wide base touched at x=300 is translated to x=270.
            int afPosX = (int) tcPosX - (int) (mAfBaseView.getWidth() / 2);
            int afPosY = (int) tcPosY - (int) (mAfBaseView.getHeight() / 2);
            mAfBaseView.setTranslationX(afPosX);
            mAfBaseView.setTranslationY(afPosY);
            int afControlViewPosX = (int) tcPosX - (int) (mAfControlView.getWidth() / 2);
            int afControlViewPosY = (int) tcPosY - (int) (mAfControlView.getHeight() / 2);
            mAfControlView.setTranslationX(afControlViewPosX);
            mAfControlView.setTranslationY(afControlViewPosY);

            // The pivot is the control image's own centre, which sits on the touch point.
            mAfRotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            mAfRotateAnimation.setDuration(TOUCH_AF_VI_DURATION);
            mAfControlView.setAnimation(mAfRotateAnimation);
            mAfControlView.startAnimation(mAfControlView.getAnimation());

            // Hides the view 1000 ms after the latest touch; an earlier pending hide is dropped.
            if (mHideHandler == null) {
                // Created on the first phase-AF touch, on the calling thread's looper, and reused
                // afterwards so that removeCallbacksAndMessages can cancel the hide posted by the
                // previous touch.
                mHideHandler = new Handler();
            }
            mHideHandler.removeCallbacksAndMessages(null);
            mHideHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    setVisibility(View.INVISIBLE);
                }
            }, TOUCH_AF_VIEW_TIMER);
            return;
        }

        mAfBaseView.setImageResource(R.drawable.__cp__camera_caf_w);
        mAfControlView.setVisibility(View.GONE);

        // At 0 or 180 degrees the texture view's width and height are used as they are; at any
        // other orientation they are swapped before being used as the surface size for the
        // animations.
        int orientation = mCameraEngine.getCameraOrientation();
        if (orientation == 180 || orientation == 0) {
            PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewWidth();
            PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewHeight();
        } else {
            PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewHeight();
            PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewWidth();
        }

        // Puts the centre of the 1.2x box on the touch point: with a 120 x 96 box and a touch at
        // (500, 400), the view is moved to (440, 352).
        int afPosX = tcPosX - mAfGroupPosX / 2;
        int afPosY = tcPosY - mAfGroupPosY / 2;

        // The view is moved only when the new position differs from the last one by more than 6 px
        // on either axis; moving from 440 to 444 keeps the old spot, while moving to 447 updates
        // it.
        if (Math.abs(mOldPosX - afPosX) > 6 || Math.abs(mOldPosY - afPosY) > 6) {
            mOldPosX = afPosX;
            mOldPosY = afPosY;
            setTranslationX(afPosX);
            setTranslationY(afPosY);
        }

        // Each of the three animations is built once, on the first contrast-AF touch, and reused,
        // so the surface size passed to initialize comes from that first call.
        if (mShrinkScaleAnimation == null) {
            mShrinkScaleAnimation = new ScaleAnimation(1.1f
                    , 0.8f, 1.1f, 0.8f
                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mShrinkScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH
                    , PROVIDER_SURFACE_HEIGHT);
            mShrinkScaleAnimation.setDuration(300);
            mShrinkScaleAnimation.setInterpolator(new OvershootInterpolator());
            mShrinkScaleAnimation.setFillAfter(true);
            // The shrink step is the last in the chain: it scales from 1.1 down to 0.8 over 300 ms
            // and then hides the whole view.
            mShrinkScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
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
            mGrowScaleAnimation = new ScaleAnimation(MAX_SCALE_VALUE, 1.1f
                    , MAX_SCALE_VALUE, 1.1f, Animation.RELATIVE_TO_SELF
                    , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mGrowScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH
                    , PROVIDER_SURFACE_HEIGHT);
            mGrowScaleAnimation.setDuration(100);
            mGrowScaleAnimation.setInterpolator(new OvershootInterpolator());
            mGrowScaleAnimation.setFillAfter(true);
            mGrowScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The grow step scales the base image from 1.0 to 1.1 over 100 ms about its
                    // centre and then hands over to the shrink step.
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
            mTranslateGrowAnimation = new TranslateAnimation(0, 0, 0, 0);
            mTranslateGrowAnimation.initialize(CONTRAST_AF_WIDTH, CONTRAST_AF_HEIGHT
                    , PROVIDER_SURFACE_WIDTH, PROVIDER_SURFACE_HEIGHT);
            mTranslateGrowAnimation.setDuration(50);
            mTranslateGrowAnimation.setInterpolator(new OvershootInterpolator());
            mTranslateGrowAnimation.setFillAfter(true);
            mTranslateGrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The translate step has zero offset and lasts 50 ms, so it serves only as a
                    // short delay before the grow step starts.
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
        // Only here is the chain started, always from its translate step; while mMode is still
        // MODE_FOCUS, the view is moved but no new chain starts.
        if (mMode != MODE_FOCUS) {
            this.setVisibility(View.VISIBLE);
            mAfBaseView.setAnimation(mTranslateGrowAnimation);
            mAfBaseView.startAnimation(mTranslateGrowAnimation);
            mMode = MODE_FOCUS;
        }
    }
}
