/*
 * Runs a page-deletion crumple effect as a chain of states. startAnimation shows the DeleteView
 * and asks the host for a capture of the current page; the capture callback loads the shadow and
 * page bitmaps into the view; the view's ready callback deletes the page and posts the animation;
 * the animation-end callback hides the view and frees the page bitmap. Every step goes through
 * doNextAction, which records the new state only on success, and each callback acts only when the
 * recorded state is the one it expects.
 */
package com.samsung.android.snote.control.ui.note.animation;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.sec.android.visualeffect.delete.DeleteView;

public class AnimationDelEffect implements IAnimationBase {
    private static final String TAG = "AnimationDelEffect";

    /**
     * Geometry reported by the host; getScaledCanvasRect turns it into the rectangle where the
     * page image is placed inside the frame.
     */
    public static class CanvasInfo {
        public int screenWidth;
        public int screenHeight;
        public float zoomRatio;
        public float frameWidth;
        public float frameHeight;
    }

    /**
     * Host callbacks. getCurrentPageImage must later invoke the given response with the captured
     * bitmap at index 2 of its result. The boolean from deletePage is ignored, and isPortrait is
     * never called here.
     */
    public interface AnimationDelEffectInterface {
        boolean isPortrait();
        CanvasInfo getCanvasInfo();
        boolean getCurrentPageImage(ITaskResponse iTaskResponse);
        boolean deletePage();
    }

    private final AnimationDelEffectInterface mInterface;

    private DeleteView mDeleteView;

    private Bitmap mPageImage;
    private Bitmap mShadowImage;

    /**
     * Listed in the order startAnimation and the callbacks walk through them; ACTION_NONE means
     * idle or finished.
     */
    enum ActionState {
        ACTION_NONE,
        ACTION_REQUET_CREATE_VIEW,
        ACTION_REQUEST_GET_PAGE_IMAGE,
        ACTION_REQUEST_INIT_SHADOW,
        ACTION_REQUEST_SET_PAGE_IMAGE,
        ACTION_DELETE_PAGE,
        ACTION_REQUEST_PLAY_ANIMATION,
        ACTION_PLAY_ANIMATION
    }

    /**
     * Callbacks compare against this, so a late capture or view event that arrives after a reset
     * is ignored.
     */
    private ActionState mCurrentState;
    /**
     * Posting to the main looper defers the animation start to a later main-thread message instead
     * of starting it inside onViewReady.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by onCreate and onResume, cleared by onPause and onDestroy; steps that need the view on
     * screen fail while it is false.
     */
    private boolean mIsVisible;

    public AnimationDelEffect(AnimationDelEffectInterface iface) {
        mInterface = iface;
    }

    private final Runnable mEffectRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecked because the chain may have been reset or the view destroyed between the
            // post and this run.
            if (getActionState() == ActionState.ACTION_REQUEST_PLAY_ANIMATION && mDeleteView != null) {
                doNextAction(ActionState.ACTION_PLAY_ANIMATION);
            }
        }
    };

    private final ITaskResponse mPageCapturedResponse = new ITaskResponse() {
        @Override
        public void onResponse(Object... result) {
            // Only element 2 is read; a null bitmap is logged with width and height -1 and handed
            // on as is.
            mPageImage = (Bitmap)result[2];
            Log.v(TAG, "onResponse bimmap %s, width %d, height %d", mPageImage, mPageImage != null ? mPageImage.getWidth() : -1, mPageImage != null ? mPageImage.getHeight() : -1);
            final ActionState state = getActionState();

            if (state == ActionState.ACTION_REQUEST_GET_PAGE_IMAGE) {
                // The shadow goes in before the page image; if it fails, doNextAction has already
                // reset the chain, so the page step is skipped.
                if (doNextAction(ActionState.ACTION_REQUEST_INIT_SHADOW)) {
                    doNextAction(ActionState.ACTION_REQUEST_SET_PAGE_IMAGE);
                }
            }
        };
    };

    /**
     * Passes the bitmap from onCreate to the view. Any exception becomes false, so doNextAction's
     * failure path deletes the page and resets.
     */
    private boolean setShadowImage() {
        boolean retVal = false;

        Log.v(TAG, "setShadowImage %s %d %d", mShadowImage, mShadowImage != null ? mShadowImage.getWidth() : -1, mShadowImage != null ? mShadowImage.getHeight() : -1);

        try {
            mDeleteView.initView(mShadowImage);
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private boolean setPageImage() {
        boolean retVal = false;

        final Rect rect = getScaledCanvasRect();

        try {
            // The same rectangle is passed twice, once before and once after the bitmap.
            mDeleteView.initModel(rect.left, rect.top, rect.width(), rect.height(),
                        mPageImage,
                        rect.left, rect.top, rect.width(), rect.height(),
                        false, 1);
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Runs one step and records argState only if it returns true. A failed capture, shadow or
     * page-image step still deletes the page and stops the view; a failed play step only stops it.
     * ACTION_REQUET_CREATE_VIEW and ACTION_DELETE_PAGE always count as success.
     */
    private boolean doNextAction(ActionState argState) {
        boolean retVal = true;

        Log.v(TAG, "doNextAction: state [%s] isVisible [%s]", argState, mIsVisible);

        switch (argState) {
            case ACTION_REQUET_CREATE_VIEW:
                mDeleteView.setVisibility(View.VISIBLE);
                mDeleteView.setStartState();
                break;
            case ACTION_REQUEST_INIT_SHADOW:
                retVal = mIsVisible ? setShadowImage() : false;
                break;
            case ACTION_REQUEST_GET_PAGE_IMAGE:
                retVal = mIsVisible ? mInterface.getCurrentPageImage(mPageCapturedResponse) : false;
                break;
            case ACTION_REQUEST_SET_PAGE_IMAGE:
                retVal = mIsVisible ? setPageImage() : false;
                break;
            case ACTION_DELETE_PAGE:
                mInterface.deletePage();
                break;
            case ACTION_REQUEST_PLAY_ANIMATION:
                // Handler.post returns false when the main looper is quitting, which sends this
                // step down the failure path.
                retVal = mIsVisible ? mHandler.post(mEffectRunnable) : false;
                break;
            case ACTION_PLAY_ANIMATION:
                if (mIsVisible) {
                    mDeleteView.startCrumplingAnimation(false);
                } else {
                    retVal = false;
                }
                break;
            case ACTION_NONE:
                // Always true, so returning to idle always records ACTION_NONE.
                retVal = stopDeleteEffect();
                break;
        }

        if (retVal) {
            setActionState(argState);
        } else {
            Log.v(TAG, "doNextAction: failed to excute state [%s]", argState);
            if (argState == ActionState.ACTION_REQUEST_GET_PAGE_IMAGE ||
                argState == ActionState.ACTION_REQUEST_INIT_SHADOW ||
                argState == ActionState.ACTION_REQUEST_SET_PAGE_IMAGE ||
                argState == ActionState.ACTION_PLAY_ANIMATION ||
                argState == ActionState.ACTION_REQUEST_PLAY_ANIMATION) {
                // By the play steps the page was already deleted in ACTION_DELETE_PAGE, so it is
                // not deleted a second time.
                if (argState != ActionState.ACTION_REQUEST_PLAY_ANIMATION && argState != ActionState.ACTION_PLAY_ANIMATION)
                    mInterface.deletePage();
                stopDeleteEffect();
                setActionState(ActionState.ACTION_NONE);
            }
        }

        return retVal;
    }

    /**
     * Keeps the shadow bitmap for the next run; only onDestroy recycles it.
     */
    private boolean stopDeleteEffect() {
        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.INVISIBLE);
            mDeleteView.setStopState();
        }

        deletePageImage();
        return true;
    }

    private final DeleteView.CrumplingEventListener mListener = new DeleteView.CrumplingEventListener() {
        @Override
        public void onViewReady() {
            Log.v(TAG, "onViewReady");
            final ActionState state = getActionState();
            // Only the ready event that follows setPageImage continues the chain: the page is
            // deleted first, then the animation is requested.
            if (state == ActionState.ACTION_REQUEST_SET_PAGE_IMAGE) {
                if (doNextAction(ActionState.ACTION_DELETE_PAGE)) {
                    doNextAction(ActionState.ACTION_REQUEST_PLAY_ANIMATION);
                }
            }
        }
        @Override
        public void onViewCreated() {
            Log.v(TAG, "onViewCreated");
        }
        @Override
        public void onMovingEnd() {
        }
        @Override
        public void onCrumplingEnd() {
        }
        @Override
        public void onAnimationEnd() {
            Log.v(TAG, "onAnimationEnd");
            final ActionState state = getActionState();
            // Finishing the animation returns to ACTION_NONE, which hides the view and frees the
            // page image.
            if (state == ActionState.ACTION_PLAY_ANIMATION) {
                doNextAction(ActionState.ACTION_NONE);
            }
        }
    };

    @Override
    public void onCreate(View view, Bitmap bitmap) {
        Log.v(TAG, "onCreate view[%s] bitmap[%s]", view, bitmap);
        // The shadow bitmap is owned from here on and recycled in onDestroy.
        mShadowImage = bitmap;
        mPageImage = null;

        // A ViewStub is inflated and its result cast to DeleteView. Any other view type leaves
        // mDeleteView as it was.
        if (view instanceof DeleteView) {
            mDeleteView = (DeleteView)view;
        } else if (view instanceof ViewStub){
            Log.v(TAG, "onCreate ViewStub");
            mDeleteView = (DeleteView)((ViewStub)view).inflate();
        }

        if (mDeleteView != null) {
            mDeleteView.setCrumplingEventListener(mListener);
            // Starts stopped and idle; the view stays hidden until startAnimation makes it
            // visible.
            mDeleteView.setStopState();
        }
        mIsVisible = true;
        setActionState(ActionState.ACTION_NONE);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy view [%s]", mDeleteView);
        // Assumes onCreate produced a view; mDeleteView is used here without a null check.
        mDeleteView.setCrumplingEventListener(null);
        mDeleteView = null;
        if (mShadowImage != null && !mShadowImage.isRecycled()) {
            mShadowImage.recycle();
            mShadowImage = null;
        }
        deletePageImage();
        mIsVisible = false;
    }

    @Override
    public void onConfigurationChanged() {
        Log.v(TAG, "onConfigurationChanged view [%s]", mDeleteView);
        if (mDeleteView != null) {
            // Hides the view only when idle, so a chain in progress keeps its view.
            if (mDeleteView.getVisibility() == View.VISIBLE && getActionState() == ActionState.ACTION_NONE) {
                mDeleteView.setVisibility(View.INVISIBLE);
                mDeleteView.setStopState();
            }
        }
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume view [%s]", mDeleteView);
        mIsVisible = true;
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onPause view [%s]", mDeleteView);
        if (mDeleteView != null) {
            if (mDeleteView.getVisibility() == View.VISIBLE && getActionState() == ActionState.ACTION_NONE) {
                mDeleteView.setVisibility(View.INVISIBLE);
                mDeleteView.setStopState();
            }
        }
        // Any step attempted while paused fails, which aborts the chain and, before the page is
        // deleted, still deletes it.
        mIsVisible = false;
    }

    @Override
    public void onCurrentPageChange(int newPageIndex, int totalPage) {
    }

    @Override
    public boolean startAnimation() {
        boolean retVal = false;
        if (mDeleteView != null) {
            Log.v(TAG, "startAnmation");
            if (doNextAction(ActionState.ACTION_REQUET_CREATE_VIEW)) {
                retVal = doNextAction(ActionState.ACTION_REQUEST_GET_PAGE_IMAGE);
            }
        }

        return retVal;
    }

    @Override
    public boolean stopAnimation() {
        // Does nothing and reports success; a running chain is not interrupted.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    private ActionState getActionState() {
        return mCurrentState;
    }

    private void setActionState(ActionState state) {
        mCurrentState = state;
    }

    /**
     * Recycles the capture if it is still live and clears the field, so a second call does nothing
     * more.
     */
    private void deletePageImage() {
        if (mPageImage != null && !mPageImage.isRecycled()) {
            mPageImage.recycle();
        }
        mPageImage = null;
    }

    /**
     * Centres the zoomed screen size inside the frame. Example: screen 1000x800, zoom 0.5, frame
     * 600x900 gives 500x400, so left = floor(100/2) = 50, top = floor(500/2) = 250, right = 550,
     * bottom = 650. With zoom 1 the width 1000 is clamped to 600 and left becomes 0.
     */
    private Rect getScaledCanvasRect() {
        final CanvasInfo info = mInterface.getCanvasInfo();
        Log.v(TAG, "getScaledCanvasRect screenWidth[%d] screenHeight[%d] zoomRatio[%f] frameWidth[%f] frameHeight[%f]", info.screenWidth, info.screenHeight, info.zoomRatio, info.frameWidth, info.frameHeight);

        float ratioWidth = (float)info.screenWidth * info.zoomRatio;
        float ratioHeight = (float)info.screenHeight * info.zoomRatio;

        if (ratioWidth > info.frameWidth) {
            ratioWidth = info.frameWidth;
        }
        if (ratioHeight > info.frameHeight) {
            ratioHeight = info.frameHeight;
        }

        // canvas width and its height in document frame
        float ratioCvsItsFrmWidth;
        // For ordinary values the clamp above makes this ratioWidth; only when ratioWidth is NaN
        // does it fall back to frameWidth.
        if (ratioWidth < info.frameWidth) {
            ratioCvsItsFrmWidth = ratioWidth;
        } else {
            ratioCvsItsFrmWidth = info.frameWidth;
        }

        float ratioCvsItsFrmHeight;
        if (ratioHeight < info.frameHeight) {
            ratioCvsItsFrmHeight = ratioHeight;
        } else {
            ratioCvsItsFrmHeight = info.frameHeight;
        }

        Rect rect = new Rect();
        rect.left = (int) Math.floor((info.frameWidth - ratioCvsItsFrmWidth) / 2.0F);
        rect.top = (int) Math.floor((info.frameHeight - ratioCvsItsFrmHeight) / 2.0F);

        // Width and height use the clamped sizes, rounded up after adding to the floored corner.
        rect.right = (int) Math.ceil(rect.left + ratioWidth);
        rect.bottom = (int) Math.ceil(rect.top + ratioHeight);

        Log.v(TAG, "getScaledCanvasRect left[%d] top[%d] right[%d] bottom[%d] width[%d] height[%d]", rect.left, rect.top, rect.right, rect.bottom, rect.width(), rect.height());

        return rect;
    }
}
