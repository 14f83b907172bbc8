/*
 * Draws the touch-autofocus indicator. initialize looks up its two images, reads size resources
 * into static fields and registers a listener, so each AF position reported by the engine's
 * AeAfManager reaches setTouchAfPosition. When phase AF is supported, both images are centred on
 * the point, the control image turns a quarter turn, and a delayed handler hides the view a second
 * later. Otherwise the whole view is moved to the point and the base image runs a chained
 * translate, grow and shrink animation whose end hides the view. initialize must run before any
 * touch position arrives.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.layout;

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

import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.CommonEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.AeAfManager;

public class AfView extends RelativeLayout {
    private static final String TAG = "RCL/2.1.53/" +
            AfView.class.getSimpleName();

    /**
     * Static, so every AfView shares these. Each initialize call and each touch on the non-phase
     * path overwrite them.
     */
    private static int CONTRAST_AF_WIDTH;
    private static int CONTRAST_AF_HEIGHT;
    private static int PROVIDER_SURFACE_WIDTH;
    private static int PROVIDER_SURFACE_HEIGHT;

    /**
     * Values for mMode. MODE_FOCUS marks an animation chain that has been requested but has not
     * yet begun running.
     */
    public static final int MODE_NOTREADY = 0;
    public static final int MODE_FOCUS = 1;

    /**
     * MAX_SCALE_VALUE feeds the grow animation's 1.1 target.
     */
    private static final float MAX_SCALE_VALUE = 1.0f;
    private static final float MIN_SCALE_VALUE = 0.9f;
    /**
     * Milliseconds: the length of the rotation, and the delay before the phase-AF indicator hides.
     */
    private static final int TOUCH_AF_VI_DURATION = 150;
    private static final int TOUCH_AF_VIEW_TIMER = 1000;

    private ImageView mAfBaseView;
    private ImageView mAfControlView;

    /**
     * Size of the indicator group, 1.2 times the contrast AF base size. Half of it is the offset
     * that centres the view on the touch point.
     */
    private int mAfGroupPosX;
    private int mAfGroupPosY;

    /**
     * Last translation applied on the non-phase path. Both start at 0, and each new target is
     * compared against them to filter out small moves.
     */
    private int mOldPosX;
    private int mOldPosY;

    private int mMode = MODE_NOTREADY;

    private CommonEngine mCommonEngine;
    private RclCameraFragmentImpl mProvider;

    private Context mContext;

    /**
     * Created on the constructing thread's looper, so the hide runnables posted here run on that
     * thread.
     */
    private final Handler mHideHandler = new Handler();

    private RotateAnimation mAfRotateAnimation;
    private Animation mTranslateGrowAnimation;
    private Animation mGrowScaleAnimation;
    private Animation mShrinkScaleAnimation;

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

    public void initialize(RclCameraFragmentImpl provider) {
        mProvider = provider;
        mCommonEngine = mProvider.getEngine();
        mAfBaseView = (ImageView) findViewById(R.id.af_base);
        mAfControlView = (ImageView) findViewById(R.id.af_control);

        CONTRAST_AF_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_width);
        CONTRAST_AF_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.__cp__af_base_height);
        // Example: a 100 px base gives a 120 px group, so the view is later offset by 60 px to
        // centre it on the touch.
        mAfGroupPosX = (int) (CONTRAST_AF_WIDTH * 1.2f);
        mAfGroupPosY = (int) (CONTRAST_AF_HEIGHT * 1.2f);

        // Registered last, once the image views and sizes that setTouchAfPosition relies on are
        // set.
        mCommonEngine.getAeAfManager().setAeAfEventListener(mAeAfEventListener);

        // Stack index 2 is the method that called initialize, so the log names the caller.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", " +
                "CONTRAST_AF_WIDTH : " + CONTRAST_AF_WIDTH + ", CONTRAST_AF_HEIGHT : " + CONTRAST_AF_HEIGHT);
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", " +
                "mAfGroupPosX : " + mAfGroupPosX + ", mAfGroupPosY : " + mAfGroupPosY);

    }

    private final AeAfManager.AeAfEventListener mAeAfEventListener = new AeAfManager.AeAfEventListener() {

        @Override
        public void onTouchAfPosChanged(int posX, int posY) {
            Log.v(TAG, "onTouchAfPosChanged, posX = " + posX + ", posY = " + posY);
            setTouchAfPosition(posX, posY);
        }

    };

    public void setTouchAfPosition(int posX, int posY) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        setVisibility(View.VISIBLE);
        // Phase path: each image is centred on the point separately. Example: posX 500 and an 80
        // px wide image give translationX 460, using integer half-width.
        if (mCommonEngine.isPhaseAFSupported()) {
            mAfBaseView.setTranslationX(posX - mAfBaseView.getWidth() / 2);
            mAfBaseView.setTranslationY(posY - mAfBaseView.getHeight() / 2);

            mAfControlView.setTranslationX(posX - mAfControlView.getWidth() / 2);
            mAfControlView.setTranslationY(posY - mAfControlView.getHeight() / 2);
            // A fresh quarter-turn rotation about the image centre is built on every touch, which
            // restarts any rotation in progress.
            mAfRotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAfRotateAnimation.setDuration(TOUCH_AF_VI_DURATION);
            mAfControlView.setAnimation(mAfRotateAnimation);
            mAfControlView.startAnimation(mAfControlView.getAnimation());
            // Each touch cancels any pending hide before posting its own, so an earlier touch's
            // timer cannot hide the indicator shown for a later one.
            mHideHandler.removeCallbacksAndMessages(null);
            mHideHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            }, TOUCH_AF_VIEW_TIMER);
        } else {
            mAfBaseView.setImageResource(R.drawable.__cp__camera_caf_w);
            mAfControlView.setVisibility(View.GONE);
            // Width and height are swapped unless the camera orientation is 0 or 180, so the
            // parent size given to the animations follows that orientation.
            int orientation = mCommonEngine.getCameraOrientation();

            if (orientation == 180 || orientation == 0) {
                PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewWidth();
                PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewHeight();
            } else {
                PROVIDER_SURFACE_WIDTH = (int) mProvider.getTextureViewHeight();
                PROVIDER_SURFACE_HEIGHT = (int) mProvider.getTextureViewWidth();
            }
            // Top-left position of the view that centres the group on the touch point.
            int transLateX = posX - mAfGroupPosX / 2;
            int transLateY = posY - mAfGroupPosY / 2;

            // Moves only when either axis changes by more than 6 px. Example: with an old value of
            // 100, a new 104 keeps the view still, while a new 107 moves it and records 107.
            if (Math.abs(mOldPosX - transLateX) > 6 || Math.abs(mOldPosY - transLateY) > 6) {
                mOldPosX = transLateX;
                mOldPosY = transLateY;
                setTranslationX(transLateX);
                setTranslationY(transLateY);
            }

            // The three animations are built only on the first non-phase touch, so the surface
            // size passed to their initialize() is the one read on that touch.
            if (mShrinkScaleAnimation == null) {
                // Final stage: shrinks from 1.1 to 0.8 over 300 ms and keeps that size; its end
                // hides the view.
                mShrinkScaleAnimation = new ScaleAnimation(1.1f, 0.8f, 1.1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mShrinkScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH, PROVIDER_SURFACE_HEIGHT);
                mShrinkScaleAnimation.setDuration(300);
                mShrinkScaleAnimation.setInterpolator(new OvershootInterpolator());
                mShrinkScaleAnimation.setFillAfter(true);

                mShrinkScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }

            if (mGrowScaleAnimation == null) {
                // Middle stage: grows from 1.0 to 1.1 over 100 ms, and its end starts the shrink.
                mGrowScaleAnimation = new ScaleAnimation(1.0f, MAX_SCALE_VALUE+0.1f, 1.0f, MAX_SCALE_VALUE+0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mGrowScaleAnimation.initialize(mAfGroupPosX, mAfGroupPosY, PROVIDER_SURFACE_WIDTH, PROVIDER_SURFACE_HEIGHT);
                mGrowScaleAnimation.setDuration(100);
                mGrowScaleAnimation.setInterpolator(new OvershootInterpolator());
                mGrowScaleAnimation.setFillAfter(true);

                mGrowScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mAfBaseView.setAnimation(mShrinkScaleAnimation);
                        mAfBaseView.startAnimation(mShrinkScaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }

            if (mTranslateGrowAnimation == null) {
                // A zero-distance translation that serves as a 50 ms first stage; its end starts
                // the grow.
                mTranslateGrowAnimation = new TranslateAnimation(0, 0, 0, 0);
                mTranslateGrowAnimation.initialize(CONTRAST_AF_WIDTH, CONTRAST_AF_HEIGHT, PROVIDER_SURFACE_WIDTH, PROVIDER_SURFACE_HEIGHT);
                mTranslateGrowAnimation.setDuration(50);
                mTranslateGrowAnimation.setInterpolator(new OvershootInterpolator());
                mTranslateGrowAnimation.setFillAfter(true);

                mTranslateGrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mAfBaseView.setAnimation(mGrowScaleAnimation);
                        mAfBaseView.startAnimation(mGrowScaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        mMode = MODE_NOTREADY;
                    }
                });
            }

            // Each stage's start listener sets mMode back to MODE_NOTREADY once that stage runs.
            // MODE_FOCUS therefore stops another touch from restarting the chain only until its
            // first stage begins.
            if (mMode != MODE_FOCUS) {
                setVisibility(View.VISIBLE);
                mAfBaseView.setAnimation(mTranslateGrowAnimation);
                mAfBaseView.startAnimation(mTranslateGrowAnimation);
                mMode = MODE_FOCUS;
            }
        }
    }
}
