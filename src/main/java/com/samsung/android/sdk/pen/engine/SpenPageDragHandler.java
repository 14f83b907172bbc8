/*
 * Drives a horizontal page-turn gesture between the current page and its previous or next
 * neighbour. Touch events and animator updates move a drag offset, and calculateRect turns that
 * offset into source and destination rectangles for two screenshots built from the pages' bitmap
 * layers. drawAnimation then paints the two screenshots with a shadow on the right one. On
 * release, getDirection decides between turning the page, snapping back, or stopping at once, and
 * the Listener gets onDrag, onRelease and onFinish in that order. setScreenResolution and
 * setCanvasInfo must run before setPageDoc, because setPageDoc reads the canvas width and origin
 * they store.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenPageDragHandler {
    private static final String TAG = "SpenPageTurn";
    /**
     * Direction codes shared with the listener: LEFT reveals the previous page from the left,
     * RIGHT reveals the next page from the right, and NONE keeps the current page.
     */
    public static final int PAGE_TRANSITION_EFFECT_NONE = 2;
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;

    /**
     * Both thresholds are in screen pixels. A release moved more than 50 px snaps back with an
     * animation, and a gesture whose total travel stays under 50 px counts as a tap.
     */
    private static final float PAGE_TURN_ANIMATION_THRESHOLD = 50.0f;
    private static final int PAGE_TURN_ANIMATION_DURATION = 200;
    private static final float PAGE_TURN_TAP_THRESHOLD = 50.0f;
    private static final int PAGE_ADD_ANIMATION_DURATION = 300;
    /**
     * Tolerance for matching a float anchor against the canvas right edge in calculateRect.
     */
    private static final float EPSILON = 0.0000001f;

    /**
     * Screen size in pixels, used for the background fill, the vertical centring of differently
     * sized neighbours and the maximum pan clamp.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mCanvasWidth;
    private int mCanvasHeight;

    private Paint mBackPaint;

    /**
     * Geometry of the current, previous and next pages. The neighbours' panY values are computed
     * during a drag and later returned by getPanY.
     */
    private PageInfo mPageInfo;
    private PageInfo mPrevPageInfo;
    private PageInfo mNextPageInfo;

    /**
     * The two pieces drawn during a drag: the left piece always shows the page that sits to the
     * left of the seam.
     */
    private Screenshot mLeftScreen;
    private Screenshot mRightScreen;
    private Drawable mDrawableShadow;

    /**
     * Anchor x of the gesture. Offsets are measured from it, and calculateRect moves it forward
     * when there is no neighbour in the dragged direction.
     */
    float mDownX;
    /**
     * Current horizontal offset from mDownX in screen pixels; positive means dragging right toward
     * the previous page.
     */
    float mDx = 0;
    /**
     * Accumulated absolute horizontal travel since ACTION_DOWN, so back-and-forth movement still
     * adds up and rules out a tap.
     */
    private float mMoveSumX = 0.0f;
    private float mPrevX;
    /**
     * Set only as a side effect of getDirection, and read by ACTION_UP right after that call.
     */
    private boolean mNeedAnimation;

    Listener mListener = null;

    /**
     * True while a drag or its animation is in progress.
     */
    boolean mWorking = false;
    private boolean mTap = false;
    boolean mAnimating = false;
    /**
     * True during a programmatic turn started by startAnimator(int); onTouch and finish ignore
     * everything until the animation ends.
     */
    boolean mForceWorking = false;
    private ValueAnimator mAnimator = null;

    /**
     * Allocates all page infos and screenshots once; close releases them, and the handler cannot
     * be used after that.
     */
    SpenPageDragHandler(Listener listener) {
        mListener = listener;

        mPageInfo = new PageInfo();
        mPrevPageInfo = new PageInfo();
        mNextPageInfo = new PageInfo();

        mLeftScreen = new Screenshot();
        mRightScreen = new Screenshot();
    }

    public void setScreenResolution(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    /**
     * Stores the canvas origin as the current page's start and keeps the canvas size; setPageDoc
     * derives the scale and the end coordinates from these values.
     */
    public void setCanvasInfo(int x, int y, int width, int height) {
        Log.d(TAG, "page drag: setCanvasInfo: x = " + x
                + ", y = " + y + ", w = " + width + ", h = " + height);
        mPageInfo.startX = x;
        mPageInfo.startY = y;
        mCanvasWidth = width;
        mCanvasHeight = height;
    }

    /**
     * The pan is truncated to whole pixels.
     */
    public void setPanY(float panY) {
        mPageInfo.panY = (int) panY;
    }

    /**
     * Computes the scale and the screen bounds of all three pages. currentPageDoc must be
     * non-null, while a null neighbour leaves its geometry from the last call untouched.
     * Neighbours always share the current page's horizontal bounds.
     */
    public void setPageDoc(SpenPageDoc prevPageDoc, SpenPageDoc currentPageDoc, SpenPageDoc nextPageDoc,
                           ArrayList<Bitmap> prevCanvasLayer, ArrayList<Bitmap> currentCanvasLayer,
                           ArrayList<Bitmap> nextCanvasLayer) {
        mPageInfo.pageDoc = currentPageDoc;
        mPageInfo.canvasLayer = currentCanvasLayer;
        mPageInfo.width = currentPageDoc.getWidth();
        mPageInfo.height = currentPageDoc.getHeight();
        // Screen pixels per page pixel, chosen so the page width fills the canvas: a 1080 px
        // canvas with a 720 px page gives 1.5, and a 1000 px tall page then spans 1500 px.
        mPageInfo.ratio = (float) mCanvasWidth / (float) mPageInfo.width;
        mPageInfo.endX = mPageInfo.startX + mCanvasWidth;
        mPageInfo.endY = (int) (mPageInfo.startY + mPageInfo.ratio * mPageInfo.height);

        mPrevPageInfo.pageDoc = prevPageDoc;
        mPrevPageInfo.canvasLayer = prevCanvasLayer;
        if (prevPageDoc != null) {
            mPrevPageInfo.width = prevPageDoc.getWidth();
            mPrevPageInfo.height = prevPageDoc.getHeight();
            mPrevPageInfo.startX = mPageInfo.startX;
            mPrevPageInfo.endX = mPageInfo.endX;
            // A neighbour of a different size gets its own scale and is placed vertically on its
            // own; a neighbour of the same size copies the current page's vertical bounds.
            if (mPrevPageInfo.width != mPageInfo.width || mPrevPageInfo.height != mPageInfo.height) {
                mPrevPageInfo.ratio = (float) mCanvasWidth / (float) mPrevPageInfo.width;
                // Pages taller than the screen are pinned to the top, and shorter ones are
                // centred: a 1200 px scaled height on a 1920 px screen starts at 360.
                if (mPrevPageInfo.ratio * mPrevPageInfo.height > mScreenHeight) {
                    mPrevPageInfo.startY = 0;
                } else {
                    mPrevPageInfo.startY = (int) ((mScreenHeight - mPrevPageInfo.ratio * mPrevPageInfo.height) / 2.0f);
                }
                mPrevPageInfo.endY = (int) (mPrevPageInfo.startY + mPrevPageInfo.ratio * mPrevPageInfo.height);
            } else {
                mPrevPageInfo.ratio = mPageInfo.ratio;
                mPrevPageInfo.startY = mPageInfo.startY;
                mPrevPageInfo.endY = mPageInfo.endY;
            }
        }

        mNextPageInfo.pageDoc = nextPageDoc;
        mNextPageInfo.canvasLayer = nextCanvasLayer;
        if (nextPageDoc != null) {
            mNextPageInfo.width = nextPageDoc.getWidth();
            mNextPageInfo.height = nextPageDoc.getHeight();
            mNextPageInfo.startX = mPageInfo.startX;
            mNextPageInfo.endX = mPageInfo.endX;
            if (mNextPageInfo.width != mPageInfo.width || mNextPageInfo.height != mPageInfo.height) {
                mNextPageInfo.ratio = (float) mCanvasWidth / (float) mNextPageInfo.width;
                if (mNextPageInfo.ratio * mNextPageInfo.height > mScreenHeight) {
                    mNextPageInfo.startY = 0;
                } else {
                    mNextPageInfo.startY = (int) ((mScreenHeight - mNextPageInfo.ratio * mNextPageInfo.height) / 2.0f);
                }
                mNextPageInfo.endY = (int) (mNextPageInfo.startY + mNextPageInfo.ratio * mNextPageInfo.height);
            } else {
                mNextPageInfo.ratio = mPageInfo.ratio;
                mNextPageInfo.startY = mPageInfo.startY;
                mNextPageInfo.endY = mPageInfo.endY;
            }
        }

        // If the scaled page is more than one pixel taller than the canvas, the canvas height
        // grows to match, so that drawAnimation compares the real drawn height against the screen.
        int surfaceHeight = (int) (mPageInfo.height * mPageInfo.ratio);
        if (surfaceHeight - mCanvasHeight > 1) {
            mCanvasHeight = surfaceHeight;
            mPageInfo.endY = mPageInfo.startY + surfaceHeight;
        }
        Log.d(TAG, "page drag: pageWidth = " + mPageInfo.width
                + ", pageHeight = " + mPageInfo.height
                + ", ratio = " + mPageInfo.ratio);
    }

    public void setPaint(Paint paint) {
        mBackPaint = paint;
    }

    public void setDrawableShadow(Drawable shadow) {
        mDrawableShadow = shadow;
    }

    public boolean isWorking() {
        return mWorking;
    }

    public boolean isForceWorking() {
        return mForceWorking;
    }

    public boolean isTap() {
        return mTap;
    }

    /**
     * Callbacks fired on the drag path: onDrag on each non-tap move, onRelease when the outcome is
     * known, and onFinish with the direction and the pan the next view should use.
     */
    public interface Listener {
        void onDrag();
        void onRelease(int transitionEffect);
        void onFinish(int transitionEffect, float panY);
    }

    /**
     * Per-page geometry: width and height in page pixels, start and end in screen pixels, and panY
     * as the vertical scroll offset.
     */
    static class PageInfo {
        SpenPageDoc pageDoc;
        ArrayList<Bitmap> canvasLayer;
        public int width;
        public int height;
        public float ratio;
        public int startX;
        public int startY;
        public int endX;
        public int endY;
        /**
         * For neighbours this is derived from the current page's pan in calculateRect.
         */
        public float panY;

        /**
         * Resets ratio to 1 rather than 0, so that later divisions by ratio do not divide by zero.
         */
        public void clean() {
            pageDoc = null;
            canvasLayer = null;
            width = 0;
            height = 0;
            ratio = 1;
            startX = 0;
            endX = 0;
            startY = 0;
            endY = 0;
            panY = 0f;
        }
    }

    /**
     * One drawn piece: src is the region in page-bitmap pixels, dst is where it lands on screen,
     * and layer holds the bitmaps drawn in list order.
     */
    static class Screenshot {
        public Rect src;
        public Rect dst;
        public ArrayList<Bitmap> layer;

        public Screenshot() {
            src = new Rect();
            dst = new Rect();
        }

        public void clean() {
            src.setEmpty();
            dst.setEmpty();
            layer = null;
        }
    }

    /**
     * Ends a user drag at once, cancelling any running animation. Notifying reports the direction
     * implied by the current offset. It does nothing during a programmatic turn.
     */
    public void finish(boolean notifyListener) {
        if (!mForceWorking) {
            if (mAnimating) {
                mAnimator.cancel();
            }
            mWorking = false;
            if (notifyListener && mListener != null) {
                int transitionEffect = getDirection(mDx);
                mListener.onRelease(transitionEffect);
                mListener.onFinish(transitionEffect, getPanY(transitionEffect));
            }
            mDx = 0;
            mTap = false;
        }
    }

    /**
     * The animator is cancelled and dropped only while it is running. Every page info and
     * screenshot is cleaned and nulled, so any later call that reads them would throw.
     */
    public void close() {
        if (mAnimator != null) {
            if (mAnimating) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }
        if (mPageInfo != null) {
            mPageInfo.clean();
            mPageInfo = null;
        }
        if (mPrevPageInfo != null) {
            mPrevPageInfo.clean();
            mPrevPageInfo = null;
        }
        if (mNextPageInfo != null) {
            mNextPageInfo.clean();
            mNextPageInfo = null;
        }
        if (mLeftScreen != null) {
            mLeftScreen.clean();
            mLeftScreen = null;
        }
        if (mRightScreen != null) {
            mRightScreen.clean();
            mRightScreen = null;
        }
        mListener = null;
    }

    /**
     * Paints the last rectangles computed by calculateRect. It needs the back paint and the shadow
     * drawable set beforehand.
     */
    public void drawAnimation(Canvas canvas) {
        if (mPageInfo.pageDoc == null) {
            return;
        }
        if (mLeftScreen.layer == null || mRightScreen.layer == null) {
            Log.e(TAG, "page drag: screen is null. left = " + mLeftScreen.layer + ", right = " + mRightScreen.layer);
            return;
        }
        // The background is filled only when the canvas does not exactly cover the screen, so any
        // margins around the pages get painted.
        if (mPageInfo.startX != 0 || mPageInfo.startY != 0 || mCanvasWidth != mScreenWidth || mCanvasHeight != mScreenHeight) {
            canvas.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), mBackPaint);
        }
        // Each layer list is drawn in order, so later bitmaps cover earlier ones.
        for (Bitmap layer:mLeftScreen.layer) {
            canvas.drawBitmap(layer, mLeftScreen.src, mLeftScreen.dst, null);
        }
        for (Bitmap layer:mRightScreen.layer) {
            canvas.drawBitmap(layer, mRightScreen.src, mRightScreen.dst, null);
        }
        // The shadow is laid over the right piece's destination, marking the edge where the pages
        // meet.
        mDrawableShadow.setBounds(mRightScreen.dst);
        mDrawableShadow.draw(canvas);
    }

    /**
     * Feeds one motion event into the gesture. The caller's current pan is recorded first, so that
     * neighbour pans are derived from it.
     */
    public void onTouch(MotionEvent event, float panY) {
        if (mPageInfo.pageDoc == null) {
            return;
        }
        // A stylus arriving as a second pointer during a drag ends the drag with notification.
        if (mWorking && event.getPointerCount() > 1 && event.getToolType(1) == MotionEvent.TOOL_TYPE_STYLUS) {
            finish(true);
        }
        mPageInfo.panY = (int) panY;
        mNeedAnimation = false;
        // Touches during a programmatic turn only reset the offset and tap state.
        if (mForceWorking) {
            mDx = 0;
            mTap = false;
            return;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Touching down mid-animation grabs the page where it is: the anchor is shifted
                // back by the current offset, so the drag continues without a jump.
                if (mAnimating) {
                    mDownX = event.getX() - mDx;
                    mAnimator.cancel();
                } else {
                    mWorking = true;
                    mMoveSumX = 0.0f;
                    mDownX = event.getX();
                    mPrevX = mDownX;
                    mDx = 0;
                }
                calculateRect(mDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mWorking) {
                    float x = event.getX();
                    // Travel is summed as absolute steps, so a 30 px move right followed by a 30
                    // px move left totals 60 and is no longer a tap.
                    mMoveSumX += Math.abs(x - mPrevX);
                    mPrevX = x;
                    mDx = x - mDownX;
                    // While the travel stays under the threshold, the rectangles are not updated
                    // and the listener hears nothing.
                    if (mMoveSumX < PAGE_TURN_TAP_THRESHOLD && mMoveSumX > -PAGE_TURN_TAP_THRESHOLD) {
                        mTap = true;
                    } else {
                        mTap = false;
                        if (mListener != null) {
                            mListener.onDrag();
                        }
                        calculateRect(event.getX());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mWorking) {
                    float x = event.getX();
                    // getDirection must run before mNeedAnimation is read, because it sets that
                    // flag.
                    int transitionEffect = getDirection(x - mDownX);
                    // An animated release reports the outcome now, and onFinish follows when the
                    // animator ends.
                    if (mNeedAnimation) {
                        mListener.onRelease(transitionEffect);
                        startAnimator(transitionEffect, x, PAGE_TURN_ANIMATION_DURATION);
                    } else {
                        // Without animation, the page returns to rest at once. A tap produces no
                        // callbacks at all.
                        calculateRect(mDownX);
                        mWorking = false;
                        if (!mTap) {
                            mListener.onRelease(transitionEffect);
                            mListener.onFinish(transitionEffect, getPanY(transitionEffect));
                        }
                        mDx = 0;
                    }
                    mTap = false;
                }
                break;
            // A second finger ends the drag immediately.
            case MotionEvent.ACTION_POINTER_DOWN:
                finish(true);
                break;
        }
    }

    /**
     * Starts a page turn in code, with no touch involved. The anchor is placed on the canvas edge
     * the new page enters from, and codes other than LEFT or RIGHT are ignored.
     */
    public void startAnimator(int dir) {
        switch (dir) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                mDownX = 0.0f;
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                mDownX = mPageInfo.startX + mCanvasWidth;
                break;
            default:
                return;
        }
        mWorking = true;
        // This blocks touches and finish until onAnimationEnd clears it.
        mForceWorking = true;
        if (mListener != null) {
            mListener.onRelease(dir);
        }
        startAnimator(dir, mDownX, PAGE_ADD_ANIMATION_DURATION);
    }

    /**
     * Turns a pointer x into the two screenshot rectangles. The offset is clamped to one canvas
     * width, its sign picks which neighbour shows, and screen offsets are converted into page
     * pixels through each page's ratio.
     */
    final void calculateRect(float moveX) {
        float dx = moveX - mDownX;
        int layer;

        if (dx < -mCanvasWidth) {
            dx = -mCanvasWidth;
        } else if (dx > mCanvasWidth) {
            dx = mCanvasWidth;
        }

        if (dx > 0) {
            layer = PAGE_TRANSITION_EFFECT_LEFT;
        } else if (dx < 0) {
            layer = PAGE_TRANSITION_EFFECT_RIGHT;
        } else {
            // With zero offset, an anchor at 0 or at the right canvas edge marks the first frame
            // of a programmatic turn, so the matching neighbour is chosen.
            if (mDownX == 0.0f) {
                layer = PAGE_TRANSITION_EFFECT_LEFT;
            } else if (Math.abs(mDownX - (mPageInfo.startX + mCanvasWidth)) < EPSILON) {
                layer = PAGE_TRANSITION_EFFECT_RIGHT;
            } else {
                layer = PAGE_TRANSITION_EFFECT_NONE;
            }
        }

        PageInfo left, right;
        float leftOffsetX = 0, rightOffsetX = 0;
        if (layer == PAGE_TRANSITION_EFFECT_LEFT) {
            mLeftScreen.layer = mPrevPageInfo.canvasLayer;
            mRightScreen.layer = mPageInfo.canvasLayer;
            // A panned current page passes its pan to a neighbour pinned at the top, clamped to
            // that neighbour's scroll range (scaled height minus screen height). Otherwise the
            // neighbour shows from its top.
            if (mPageInfo.panY != 0 && mPrevPageInfo.startY == 0) {
                mPrevPageInfo.panY = mPageInfo.panY;
                float maxPanY = (mPrevPageInfo.height * mPrevPageInfo.ratio) - mScreenHeight;
                if (mPrevPageInfo.panY > maxPanY) {
                    mPrevPageInfo.panY = maxPanY;
                }
            } else {
                mPrevPageInfo.panY = 0;
            }
            left = mPrevPageInfo;
            right = mPageInfo;
            // Converts the screen offset into page pixels: a 540 px drag at ratio 1.5 moves 360
            // page pixels.
            leftOffsetX = dx / mPrevPageInfo.ratio;
            rightOffsetX = dx / mPageInfo.ratio;
        } else if (layer == PAGE_TRANSITION_EFFECT_RIGHT) {
            mLeftScreen.layer = mPageInfo.canvasLayer;
            mRightScreen.layer = mNextPageInfo.canvasLayer;
            if (mPageInfo.panY != 0 && mNextPageInfo.startY == 0) {
                mNextPageInfo.panY = mPageInfo.panY;
                float maxPanY = (mNextPageInfo.height * mNextPageInfo.ratio) - mScreenHeight;
                if (mNextPageInfo.panY > maxPanY) {
                    mNextPageInfo.panY = maxPanY;
                }
            } else {
                mNextPageInfo.panY = 0;
            }
            left = mPageInfo;
            right = mNextPageInfo;
            leftOffsetX = dx / mPageInfo.ratio;
            rightOffsetX = dx / mNextPageInfo.ratio;
        } else {
            mLeftScreen.layer = mRightScreen.layer = mPageInfo.canvasLayer;
            left = right = mPageInfo;
        }

        if (dx > 0) {
            if (mPrevPageInfo.pageDoc != null) {
                // Dragging right shows the right edge of the previous page: for a 720 px page, dx
                // 540 and ratio 1.5, page columns 360 to 720 fill the screen from startX to
                // startX+540, and the current page's columns 0 to 360 fill the rest.
                mLeftScreen.src.set(left.width - (int) leftOffsetX, (int) left.panY, left.width, left.height + (int) left.panY);
                mLeftScreen.dst.set(left.startX, left.startY, (int) (left.startX + dx), left.endY);
                mRightScreen.src.set(0, (int) right.panY, right.width - (int) rightOffsetX, right.height + (int) right.panY);
                mRightScreen.dst.set((int) (right.startX + dx), right.startY, right.endX, right.endY);
            } else {
                // Without a previous page, the anchor follows the pointer, so movement past the
                // edge is absorbed and the current page stays put.
                mDownX = moveX;
                mLeftScreen.src.setEmpty();
                mLeftScreen.dst.setEmpty();
                mRightScreen.src.set(0, (int) right.panY, right.width, right.height + (int) right.panY);
                mRightScreen.dst.set(right.startX, right.startY, right.endX, right.endY);
                return;
            }
        } else if (dx < 0) {
            if (mNextPageInfo.pageDoc != null) {
                // Dragging left mirrors the case above: the current page loses columns on its left
                // side, and the next page's leftmost columns appear against the right edge.
                mLeftScreen.src.set(-(int) leftOffsetX, (int) left.panY, left.width, left.height + (int) left.panY);
                mLeftScreen.dst.set(left.startX, left.startY, left.endX + (int) dx, left.endY);
                mRightScreen.src.set(0, (int) right.panY, -(int) rightOffsetX, right.height + (int) right.panY);
                mRightScreen.dst.set(right.endX + (int) dx, right.startY, right.endX, right.endY);
            } else {
                mDownX = moveX;
                mLeftScreen.src.set(0, (int) left.panY, left.width, left.height + (int) left.panY);
                mLeftScreen.dst.set(left.startX, left.startY, left.endX, left.endY);
                mRightScreen.src.setEmpty();
                mRightScreen.dst.setEmpty();
                return;
            }
        } else {
            // At rest the current page is drawn whole, in the right piece when the anchor is 0 and
            // in the left piece otherwise.
            if (mDownX == 0) {
                mLeftScreen.src.setEmpty();
                mLeftScreen.dst.setEmpty();
                mRightScreen.src.set(0, (int) right.panY, right.width, right.height + (int) right.panY);
                mRightScreen.dst.set(right.startX, right.startY, right.endX, right.endY);
            } else {
                mLeftScreen.src.set(0, (int) left.panY, left.width, left.height + (int) left.panY);
                mLeftScreen.dst.set(left.startX, left.startY, left.endX, left.endY);
                mRightScreen.src.setEmpty();
                mRightScreen.dst.setEmpty();
            }
        }
    }

    /**
     * Animates the pointer x from startX to the end position for dir, replaying calculateRect on
     * each frame. LEFT ends one canvas width right of the anchor, RIGHT one width left, and NONE
     * ends back at the anchor, so a release at 400 with anchor 300 slides back to 300.
     */
    private void startAnimator(int dir, float startX, int duration) {
        final float endX;
        float dx = startX - mDownX;
        if (dir == PAGE_TRANSITION_EFFECT_LEFT) {
            endX = mDownX + mCanvasWidth;
        } else if (dir == PAGE_TRANSITION_EFFECT_RIGHT) {
            endX = mDownX - mCanvasWidth;
        } else if (dir == PAGE_TRANSITION_EFFECT_NONE) {
            endX = startX - dx;
        } else {
            endX = 0.0f;
        }

        mAnimator = ValueAnimator.ofFloat(startX, endX);
        // From Lollipop on, a cubic curve that starts fast and eases out is used; older versions
        // fall back to linear timing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Interpolator interpolator = new PathInterpolator(0.0f, 0.0f, 0.2f, 1);
            mAnimator.setInterpolator(interpolator);
        } else {
            LinearInterpolator interpolator = new LinearInterpolator();
            interpolator.getInterpolation(0.8f);
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.setDuration(duration);
        final int finalLayer = dir;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The offset is recomputed from the animated x, so ACTION_DOWN can resume from it
                // if the user grabs the page mid-flight.
                mDx = (Float) animation.getAnimatedValue() - mDownX;
                calculateRect(mDownX + mDx);
                mWorking = true;
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A snap-back reports its outcome only here, and only for user drags. A turn
                // already sent onRelease, so it sends just onFinish with the new page's pan.
                mAnimating = false;
                if (mListener != null) {
                    if (finalLayer == PAGE_TRANSITION_EFFECT_NONE) {
                        mWorking = false;
                        if (!mForceWorking) {
                            int transitionEffect = getDirection(mDx);
                            mListener.onRelease(transitionEffect);
                            mListener.onFinish(transitionEffect, getPanY(transitionEffect));
                        }
                        mDx = 0;
                    } else {
                        mListener.onFinish(finalLayer, getPanY(finalLayer));
                    }
                }
                // Cleared after the callbacks, so touches stay blocked until they have run.
                mForceWorking = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // This only stops the animation state; the offset is left as it is.
                mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        mAnimator.start();
    }

    /**
     * Classifies a release offset and sets mNeedAnimation as a side effect. A full width or more
     * means the turn is complete. Beyond an eighth of the width means a turn if that neighbour
     * exists, or NONE otherwise. Smaller moves return NONE, animated only past 50 px. With a 1080
     * px canvas: 200 turns with animation, 100 snaps back with animation, and 30 stops at once.
     */
    private int getDirection(float dx) {
        int dir;
        if (dx >= mCanvasWidth) {
            dir = PAGE_TRANSITION_EFFECT_LEFT;
            mNeedAnimation = false;
        } else if (dx <= -mCanvasWidth) {
            dir = PAGE_TRANSITION_EFFECT_RIGHT;
            mNeedAnimation = false;
        } else if (dx == 0) {
            dir = PAGE_TRANSITION_EFFECT_NONE;
            mNeedAnimation = false;
        } else if (dx > mCanvasWidth/8) {
            if (mPrevPageInfo.pageDoc != null) {
                dir = PAGE_TRANSITION_EFFECT_LEFT;
                mNeedAnimation = true;
            } else {
                dir = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else if (dx < -mCanvasWidth/8) {
            if (mNextPageInfo.pageDoc != null) {
                dir = PAGE_TRANSITION_EFFECT_RIGHT;
                mNeedAnimation = true;
            } else {
                dir = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else {
            mNeedAnimation = true;
            if (dx > PAGE_TURN_ANIMATION_THRESHOLD || dx < -PAGE_TURN_ANIMATION_THRESHOLD) {
                dir = PAGE_TRANSITION_EFFECT_NONE;
            } else {
                dir = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        }
        return dir;
    }

    /**
     * Returns the pan of whichever page ends up current: a neighbour's pan comes from
     * calculateRect, and NONE keeps the current page's pan. Unknown codes give 0.
     */
    final float getPanY(int transitionEffect) {
        float panY = 0;
        switch (transitionEffect) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                panY = mPrevPageInfo.panY;
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                panY = mNextPageInfo.panY;
                break;
            case PAGE_TRANSITION_EFFECT_NONE:
                panY = mPageInfo.panY;
                break;
            default:
                break;
        }

        return panY;
    }
}
