/*
 * Turns horizontal drags into an animated page turn between the current page and its neighbours.
 * Callers set screen size and canvas placement first, then setPageDoc works out each page's scale
 * and screen rectangle. onTouch tracks the finger, and calculateRect turns the drag offset into
 * source and destination rectangles in the two Screenshot objects, which the listener draws. On
 * release, getDirection picks the previous page (0), the next page (1) or staying (2), and the
 * result is either reported at once or after a ValueAnimator run. The steps share fields such as
 * mDownX, mDx, mWorking and mNeedAnimation, so the order of calls matters.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenGLPageDragHandler {
    public static final int PAGE_DRAGGING_LEFT = 1;
    public static final int PAGE_DRAGGING_NONE = 0;
    public static final int PAGE_DRAGGING_RIGHT = 2;
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_NONE = 2;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
    /**
     * Tolerance for comparing the float mDownX with the canvas's right edge in calculateRect.
     */
    private static final float EPSILON = 1.0E-7f;
    private static final int PAGE_ADD_ANIMATION_DURATION = 300;
    private static final int PAGE_TURN_ANIMATION_DURATION = 200;
    private static final float PAGE_TURN_ANIMATION_THRESHOLD = 50.0f;
    /**
     * Total finger travel, in pixels, below which a gesture counts as a tap. It is also the
     * smallest offset that still springs back with an animation.
     */
    private static final float PAGE_TURN_TAP_THRESHOLD = 50.0f;
    private static final String TAG = "SpenGLPageDragHandler";
    /**
     * The left half of the frame; during a turn to the previous page it shows the previous page,
     * and otherwise the current page.
     */
    private SpenGLPageDragHandler$Screenshot mLeftScreen;
    private SpenGLPageDragHandler$PageInfo mNextPageInfo;
    private SpenGLPageDragHandler$PageInfo mPageInfo;
    private SpenGLPageDragHandler$PageInfo mPrevPageInfo;
    private SpenGLPageDragHandler$Screenshot mRightScreen;
    private int mScreenHeight;
    private int mScreenWidth;
    private int mCanvasWidth, mCanvasHeight;
    /**
     * Screen x the drag offset is measured from. It is moved when there is no neighbour to drag
     * toward, and when a touch resumes an animation.
     */
    float mDownX;
    /**
     * Current drag offset in screen pixels; positive means the finger moved right.
     */
    float mDx;
    private float mPrevX;
    /**
     * Sum of absolute x moves, so wiggling back and forth still adds up toward the tap threshold.
     */
    private float mMoveSumX;
    SpenGLPageDragHandler$Listener mListener;
    boolean mWorking;
    private boolean mTap;
    boolean mAnimating;
    /**
     * Set by the public startAnimator for a page turn run from code; while set, onTouch ignores
     * gestures and finish does nothing.
     */
    boolean mForceWorking;
    private ValueAnimator mAnimator;
    private boolean mNeedAnimation;
    private int mDraggingDirection;

    SpenGLPageDragHandler(SpenGLPageDragHandler$Listener listener) {
        this.mDx = 0.0f;
        this.mMoveSumX = 0.0f;
        this.mListener = null;
        this.mWorking = false;
        this.mTap = false;
        this.mAnimating = false;
        this.mForceWorking = false;
        this.mAnimator = null;
        this.mListener = listener;
        this.mPageInfo = new SpenGLPageDragHandler$PageInfo();
        this.mPrevPageInfo = new SpenGLPageDragHandler$PageInfo();
        this.mNextPageInfo = new SpenGLPageDragHandler$PageInfo();
        this.mLeftScreen = new SpenGLPageDragHandler$Screenshot();
        this.mRightScreen = new SpenGLPageDragHandler$Screenshot();
    }

    public void setScreenResolution(int width, int height) {
        this.mScreenWidth = width;
        this.mScreenHeight = height;
    }

    /**
     * Only startX and startY are stored on the page; width and height are kept separately as
     * canvas size for use by setPageDoc.
     */
    public void setCanvasInfo(int startX, int startY, int width, int height) {
        Log.d("SpenGLPageDragHandler", "page drag: setCanvasInfo: x = " + startX + ", y = " + startY + ", w = " + width + ", h = " + height);
        this.mPageInfo.startX = startX;
        this.mPageInfo.startY = startY;
        this.mCanvasWidth = width;
        this.mCanvasHeight = height;
    }

    public void setPanY(float panY) {
        // The scroll value is cut to a whole number, matching the integer rectangles built from
        // it.
        mPageInfo.panY = (int) panY;
    }

    /**
     * Needs setScreenResolution and setCanvasInfo first, since it reads canvas size, screen height
     * and the start corner. pageDoc must be non-null, while either neighbour may be null. A null
     * neighbour keeps its old geometry, but a null pageDoc is what later code checks.
     */
    public void setPageDoc(SpenPageDoc prevPageDoc, SpenPageDoc pageDoc, SpenPageDoc nextPageDoc, ArrayList<Bitmap> prevCanvasLayer,
            ArrayList<Bitmap> canvasLayer, ArrayList<Bitmap> nextCanvasLayer) {
        this.mPageInfo.pageDoc = pageDoc;
        this.mPageInfo.canvasLayer = canvasLayer;
        this.mPageInfo.width = pageDoc.getWidth();
        this.mPageInfo.height = pageDoc.getHeight();
        // Fits the page to the canvas width. For example, a 1080 px canvas and a page 720 units
        // wide give ratio 1.5, so a page 1000 units high ends 1500 px below startY.
        this.mPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mPageInfo.width);
        this.mPageInfo.endX = this.mPageInfo.startX + this.mCanvasWidth;
        this.mPageInfo.endY = (int) (((float) this.mPageInfo.startY) + (((float) this.mPageInfo.height) * this.mPageInfo.ratio));
        this.mPrevPageInfo.pageDoc = prevPageDoc;
        this.mPrevPageInfo.canvasLayer = prevCanvasLayer;
        if (prevPageDoc != null) {
            this.mPrevPageInfo.width = prevPageDoc.getWidth();
            this.mPrevPageInfo.height = prevPageDoc.getHeight();
            this.mPrevPageInfo.startX = this.mPageInfo.startX;
            this.mPrevPageInfo.endX = this.mPageInfo.endX;
            // A neighbour of the same size shares the current page's scale and vertical placement,
            // so the two line up during the drag.
            if (this.mPrevPageInfo.width == this.mPageInfo.width && this.mPrevPageInfo.height == this.mPageInfo.height) {
                this.mPrevPageInfo.ratio = this.mPageInfo.ratio;
                this.mPrevPageInfo.startY = this.mPageInfo.startY;
                this.mPrevPageInfo.endY = this.mPageInfo.endY;
            } else {
                this.mPrevPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mPrevPageInfo.width);
                // A different-sized neighbour is fitted to width and centred vertically when it is
                // shorter than the screen. For example, screen 1920, scaled height 1000: startY =
                // (1920 - 1000) / 2 = 460 and endY = 1460. A taller page starts at the top.
                if (((float) this.mPrevPageInfo.height) * this.mPrevPageInfo.ratio > ((float) this.mScreenHeight)) {
                    this.mPrevPageInfo.startY = 0;
                } else {
                    this.mPrevPageInfo.startY = (int) ((((float) this.mScreenHeight) - (((float) this.mPrevPageInfo.height) * this.mPrevPageInfo.ratio)) / 2.0f);
                }
                this.mPrevPageInfo.endY = (int) (((float) this.mPrevPageInfo.startY) + (((float) this.mPrevPageInfo.height) * this.mPrevPageInfo.ratio));
            }
        }
        this.mNextPageInfo.pageDoc = nextPageDoc;
        this.mNextPageInfo.canvasLayer = nextCanvasLayer;
        if (nextPageDoc != null) {
            this.mNextPageInfo.width = nextPageDoc.getWidth();
            this.mNextPageInfo.height = nextPageDoc.getHeight();
            this.mNextPageInfo.startX = this.mPageInfo.startX;
            this.mNextPageInfo.endX = this.mPageInfo.endX;
            if (this.mNextPageInfo.width == this.mPageInfo.width && this.mNextPageInfo.height == this.mPageInfo.height) {
                this.mNextPageInfo.ratio = this.mPageInfo.ratio;
                this.mNextPageInfo.startY = this.mPageInfo.startY;
                this.mNextPageInfo.endY = this.mPageInfo.endY;
            } else {
                this.mNextPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mNextPageInfo.width);
                if (((float) this.mNextPageInfo.height) * this.mNextPageInfo.ratio > ((float) this.mScreenHeight)) {
                    this.mNextPageInfo.startY = 0;
                } else {
                    this.mNextPageInfo.startY = (int) ((((float) this.mScreenHeight) - (((float) this.mNextPageInfo.height) * this.mNextPageInfo.ratio)) / 2.0f);
                }
                this.mNextPageInfo.endY = (int) (((float) this.mNextPageInfo.startY) + (((float) this.mNextPageInfo.height) * this.mNextPageInfo.ratio));
            }
        }
        // If the scaled page is more than 1 px taller than the canvas height given, canvas height
        // and endY grow to fit it; smaller rounding gaps are left alone.
        int pageHeight = (int) (((float) this.mPageInfo.height) * this.mPageInfo.ratio);
        if (pageHeight - this.mCanvasHeight > 1) {
            this.mCanvasHeight = pageHeight;
            this.mPageInfo.endY = this.mPageInfo.startY + pageHeight;
        }
        Log.d("SpenGLPageDragHandler", "page drag: pageWidth = " + this.mPageInfo.width + ", pageHeight = " + this.mPageInfo.height + ", ratio = " + this.mPageInfo.ratio);
    }

    public void setPaint(Paint paint) {
    }

    public void setDrawableShadow(Drawable shadow) {
    }

    public boolean isWorking() {
        return this.mWorking;
    }

    public boolean isForceWorking() {
        return this.mForceWorking;
    }

    public boolean isTap() {
        return this.mTap;
    }

    /**
     * Ends a drag at once with no settle animation; does nothing during a forced turn. With find
     * set, the current offset picks the direction, which is reported with that page's panY. Any
     * mNeedAnimation set by getDirection is not acted on here.
     */
    public void finish(boolean find) {
        if (!this.mForceWorking) {
            if (this.mAnimating) {
                this.mAnimator.cancel();
            }
            this.mWorking = false;
            // The listener hears onFinished whether or not a direction is reported afterward.
            if (this.mListener != null && !this.mWorking) {
                this.mListener.onFinished();
            }
            if (find && this.mListener != null) {
                int direction = getDirection(this.mDx);
                this.mListener.onRelease(direction);
                this.mListener.onFinish(direction, getPanY(direction));
            }
            this.mDx = 0.0f;
            this.mTap = false;
        }
    }

    /**
     * Stops a running animation and drops all page data, screenshots and the listener; the
     * page-info fields become null, so the handler is not usable after this.
     */
    public void close() {
        if (this.mAnimator != null && this.mAnimating) {
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
        if (this.mPageInfo != null) {
            this.mPageInfo.clean();
            this.mPageInfo = null;
        }
        if (this.mPrevPageInfo != null) {
            this.mPrevPageInfo.clean();
            this.mPrevPageInfo = null;
        }
        if (this.mNextPageInfo != null) {
            this.mNextPageInfo.clean();
            this.mNextPageInfo = null;
        }
        if (this.mLeftScreen != null) {
            this.mLeftScreen.clean();
            this.mLeftScreen = null;
        }
        if (this.mRightScreen != null) {
            this.mRightScreen.clean();
            this.mRightScreen = null;
        }
        this.mListener = null;
    }

    /**
     * Redraws the last computed frame; both layers must already have been set by calculateRect,
     * otherwise it logs and draws nothing.
     */
    public void drawAnimation(Canvas c) {
        if (this.mPageInfo.pageDoc != null) {
            if (this.mLeftScreen.layer == null || this.mRightScreen.layer == null) {
                Log.e("SpenGLPageDragHandler", "page drag: screen is null. left = " + this.mLeftScreen.layer + ", right = " + this.mRightScreen.layer);
                return;
            }
            if (this.mListener != null) {
                // The final false is passed here, while the same call made during a move passes
                // true.
                this.mListener.onDrawAnimation(this.mLeftScreen.src, this.mLeftScreen.dst, this.mRightScreen.src, this.mRightScreen.dst, new Rect(0, 0, this.mScreenWidth, this.mScreenHeight), this.mDraggingDirection, false);
            }
        }
    }

    /**
     * panY is the current page's vertical scroll at this event, stored before any gesture handling
     * so calculateRect and getPanY see the latest value.
     */
    public void onTouch(MotionEvent event, float panY) {
        if (this.mPageInfo.pageDoc != null) {
            // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS: a stylus as second pointer during a
            // drag ends the drag and commits its direction.
            if (!(!this.mWorking || event.getPointerCount() <= 1 || event.getToolType(1) != 2)) {
                finish(true);
            }
            this.mPageInfo.panY = (int) panY;
            // Cleared on each event so only a getDirection call made for this event can request an
            // animation.
            this.mNeedAnimation = false;
            if (this.mForceWorking) {
                this.mDx = 0.0f;
                this.mTap = false;
                return;
            }
            float x;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Touching during an animation resumes it: mDownX is set back by the current
                    // offset so the page stays where it is under the finger, then the animator is
                    // stopped.
                    if (this.mAnimating) {
                        this.mDownX = event.getX() - this.mDx;
                        this.mAnimator.cancel();
                    } else {
                        this.mWorking = true;
                        this.mMoveSumX = 0.0f;
                        this.mPrevX = event.getX();
                        this.mDownX = this.mPrevX;
                        this.mDx = 0.0f;
                    }
                    calculateRect(this.mDownX);
                    return;
                case MotionEvent.ACTION_UP:
                    if (this.mWorking) {
                        x = event.getX();
                        // getDirection must run before mNeedAnimation is read, because it sets
                        // that flag.
                        int direction = getDirection(x - this.mDownX);
                        if (this.mNeedAnimation) {
                            this.mListener.onRelease(direction);
                            // An animated release uses 200 ms and leaves the final reporting to
                            // the animator's listeners.
                            startAnimator(direction, x, 200);
                        } else {
                            calculateRect(this.mDownX);
                            this.mWorking = false;
                            if (this.mListener != null && !this.mWorking) {
                                this.mListener.onFinished();
                            }
                            // A tap gets onFinished but no direction, so the page is not turned.
                            if (!this.mTap && this.mListener != null) {
                                this.mListener.onRelease(direction);
                                this.mListener.onFinish(direction, getPanY(direction));
                            }
                            this.mDx = 0.0f;
                        }
                        this.mTap = false;
                        return;
                    }
                    return;
                case MotionEvent.ACTION_MOVE:
                    if (this.mWorking) {
                        x = event.getX();
                        this.mMoveSumX += Math.abs(x - this.mPrevX);
                        this.mPrevX = x;
                        this.mDx = x - this.mDownX;
                        // Once travel reaches 50 px the gesture is a drag: the frame is recomputed
                        // and drawn live. Below that it is marked a tap and nothing is redrawn.
                        if (this.mMoveSumX >= PAGE_TURN_TAP_THRESHOLD || this.mMoveSumX <= -50.0f) {
                            this.mTap = false;
                            if (this.mListener != null) {
                                this.mListener.onDrag();
                            }
                            calculateRect(event.getX());
                            if (this.mListener != null) {
                                this.mListener.onDrawAnimation(this.mLeftScreen.src, this.mLeftScreen.dst, this.mRightScreen.src, this.mRightScreen.dst, new Rect(0, 0, this.mScreenWidth, this.mScreenHeight), this.mDraggingDirection, true);
                                return;
                            }
                            return;
                        }
                        this.mTap = true;
                        return;
                    }
                    return;
                // A second finger touching down ends the drag at once, using the current offset.
                case MotionEvent.ACTION_POINTER_DOWN:
                    finish(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Turns a page from code: 0 starts the offset at x = 0 to reveal the previous page, 1 starts
     * at the canvas's right edge to reveal the next page, and any other value is ignored. It runs
     * for 300 ms.
     */
    public void startAnimator(int direction) {
        switch (direction) {
            case 0:
                this.mDownX = 0.0f;
                break;
            case 1:
                this.mDownX = (float) (this.mPageInfo.startX + this.mCanvasWidth);
                break;
            default:
                return;
        }
        this.mWorking = true;
        this.mForceWorking = true;
        if (this.mListener != null) {
            this.mListener.onRelease(direction);
        }
        startAnimator(direction, this.mDownX, 300);
    }

    /**
     * Builds both screenshot rectangles for a finger at x. Source rectangles are in page units, so
     * screen offsets are divided by each page's ratio; destination rectangles are in screen
     * pixels.
     */
    final void calculateRect(float x) {
        int transition = 2;
        float dx = x - this.mDownX;
        // Limit the drag offset to one canvas width in either direction
        if (dx < (float) (-this.mCanvasWidth)) {
            dx = (float) (-this.mCanvasWidth);
        } else if (dx > (float) this.mCanvasWidth) {
            dx = (float) this.mCanvasWidth;
        }
        // The offset sign picks which pair of pages is shown: 1/transition 0 pairs previous and
        // current, 2/transition 1 pairs current and next. With zero offset, an anchor at 0 or at
        // the right edge, as set by the public startAnimator, still picks a side.
        if (dx > 0.0f) {
            this.mDraggingDirection = 1;
            transition = 0;
        } else if (dx < 0.0f) {
            this.mDraggingDirection = 2;
            transition = 1;
        } else if (this.mDownX == 0.0f) {
            this.mDraggingDirection = 1;
            transition = 0;
        } else if (Math.abs(this.mDownX - (float) (this.mPageInfo.startX + this.mCanvasWidth)) < EPSILON) {
            this.mDraggingDirection = 2;
            transition = 1;
        } else {
            this.mDraggingDirection = 0;
        }
        SpenGLPageDragHandler$PageInfo leftPage;
        SpenGLPageDragHandler$PageInfo rightPage;
        float leftOffset;
        float rightOffset;
        if (transition == 0) {
            this.mLeftScreen.layer = this.mPrevPageInfo.canvasLayer;
            this.mRightScreen.layer = this.mPageInfo.canvasLayer;
            // Only a neighbour starting at the screen top (taller than the screen or aligned with
            // the current page) takes over the current scroll. That scroll is capped at its scaled
            // height minus the screen height; other neighbours show from their top.
            if (this.mPageInfo.panY != 0.0f && this.mPrevPageInfo.startY == 0) {
                this.mPrevPageInfo.panY = this.mPageInfo.panY;
                float maxPanY = ((float) this.mPrevPageInfo.height) * this.mPrevPageInfo.ratio - ((float) this.mScreenHeight);
                if (this.mPrevPageInfo.panY > maxPanY) {
                    this.mPrevPageInfo.panY = maxPanY;
                }
            } else {
                this.mPrevPageInfo.panY = 0.0f;
            }
            leftPage = this.mPrevPageInfo;
            rightPage = this.mPageInfo;
            // Converts the screen offset to page units. For example, ratio 0.5 and dx 200 give an
            // offset of 400 units.
            leftOffset = dx / this.mPrevPageInfo.ratio;
            rightOffset = dx / this.mPageInfo.ratio;
        } else if (transition == 1) {
            this.mLeftScreen.layer = this.mPageInfo.canvasLayer;
            this.mRightScreen.layer = this.mNextPageInfo.canvasLayer;
            if (this.mPageInfo.panY != 0.0f && this.mNextPageInfo.startY == 0) {
                this.mNextPageInfo.panY = this.mPageInfo.panY;
                float maxPanY = ((float) this.mNextPageInfo.height) * this.mNextPageInfo.ratio - ((float) this.mScreenHeight);
                if (this.mNextPageInfo.panY > maxPanY) {
                    this.mNextPageInfo.panY = maxPanY;
                }
            } else {
                this.mNextPageInfo.panY = 0.0f;
            }
            leftPage = this.mPageInfo;
            rightPage = this.mNextPageInfo;
            leftOffset = dx / this.mPageInfo.ratio;
            rightOffset = dx / this.mNextPageInfo.ratio;
        } else {
            this.mLeftScreen.layer = this.mRightScreen.layer = this.mPageInfo.canvasLayer;
            rightPage = this.mPageInfo;
            leftPage = rightPage;
            rightOffset = 0.0f;
            leftOffset = 0.0f;
        }
        if (dx > 0.0f) {
            if (this.mPrevPageInfo.pageDoc != null) {
                // Continuing that example with a page 1600 units wide: the left source takes units
                // 1200 to 1600 of the previous page, shown from startX to startX + 200. The
                // current page's units 0 to 1200 fill the rest of the screen to endX.
                this.mLeftScreen.src.set(leftPage.width - (int) leftOffset, (int) leftPage.panY, leftPage.width, leftPage.height + (int) leftPage.panY);
                this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, (int) (((float) leftPage.startX) + dx), leftPage.endY);
                this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width - (int) rightOffset, rightPage.height + (int) rightPage.panY);
                this.mRightScreen.dst.set((int) (((float) rightPage.startX) + dx), rightPage.startY, rightPage.endX, rightPage.endY);
            } else {
                // With no previous page, the anchor follows the finger so the offset stays zero
                // and the current page is drawn whole and still.
                this.mDownX = x;
                this.mLeftScreen.src.setEmpty();
                this.mLeftScreen.dst.setEmpty();
                this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width, rightPage.height + (int) rightPage.panY);
                this.mRightScreen.dst.set(rightPage.startX, rightPage.startY, rightPage.endX, rightPage.endY);
            }
        } else {
            if (dx < 0.0f) {
                if (this.mNextPageInfo.pageDoc != null) {
                    // dx is negative here, so -leftOffset is positive. The current page's left
                    // part slides off while the next page's first -rightOffset units fill the gap
                    // at the right.
                    this.mLeftScreen.src.set(-(int) leftOffset, (int) leftPage.panY, leftPage.width, leftPage.height + (int) leftPage.panY);
                    this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, leftPage.endX + (int) dx, leftPage.endY);
                    this.mRightScreen.src.set(0, (int) rightPage.panY, -(int) rightOffset, rightPage.height + (int) rightPage.panY);
                    this.mRightScreen.dst.set(rightPage.endX + (int) dx, rightPage.startY, rightPage.endX, rightPage.endY);
                    return;
                }
                // With no next page, the anchor follows the finger and the code below draws the
                // current page whole.
                this.mDownX = x;
            } else if (this.mDownX == 0.0f) {
                this.mLeftScreen.src.setEmpty();
                this.mLeftScreen.dst.setEmpty();
                this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width, rightPage.height + (int) rightPage.panY);
                this.mRightScreen.dst.set(rightPage.startX, rightPage.startY, rightPage.endX, rightPage.endY);
                return;
            }
            // Other cases show the whole left-side page, which is the current page here, on the
            // left screenshot and leave the right one empty.
            this.mLeftScreen.src.set(0, (int) leftPage.panY, leftPage.width, leftPage.height + (int) leftPage.panY);
            this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, leftPage.endX, leftPage.endY);
            this.mRightScreen.src.setEmpty();
            this.mRightScreen.dst.setEmpty();
        }
    }

    /**
     * Animates x from fromX toward the end value for the chosen direction. 0 ends one canvas width
     * right of the anchor, 1 ends one width left of it, and 2 returns to the anchor. For example,
     * mDownX 300 and fromX 360 animate back to 300.
     */
    private void startAnimator(int destDirection, float fromX, int duration) {
        float toX = 0.0f;
        float dx = fromX - this.mDownX;
        switch (destDirection) {
            case 0:
                toX = this.mCanvasWidth + this.mDownX;
                break;
            case 1:
                toX = this.mDownX - this.mCanvasWidth;
                break;
            case 2:
                toX = fromX - dx;
                break;
        }
        this.mAnimator = ValueAnimator.ofFloat(new float[]{fromX, toX});
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later the curve starts steep and eases into the end.
            this.mAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
        } else {
            LinearInterpolator interpolator = new LinearInterpolator();
            interpolator.getInterpolation(0.8f);
            this.mAnimator.setInterpolator(interpolator);
        }
        this.mAnimator.setDuration((long) duration);
        // The update listener gets fromX and the end listener gets the direction.
        this.mAnimator.addUpdateListener(new SpenGLPageDragHandler$1(this, fromX));
        this.mAnimator.addListener(new SpenGLPageDragHandler$2(this, destDirection));
        this.mAnimator.start();
    }

    /**
     * Maps a drag offset to 0 (previous page), 1 (next page) or 2 (stay) and sets mNeedAnimation.
     * Take a canvas 800 px wide: dx 120 passes 800/8 = 100 and, with a previous page, gives 0
     * animated. dx 60 gives 2 animated, a spring back. dx 30 gives 2 with no animation. An offset
     * of a full width or more turns with no animation.
     */
    private int getDirection(float dx) {
        int direction;
        // A full-width offset returns 0 or 1 without checking that the neighbour exists.
        if (dx >= ((float) this.mCanvasWidth)) {
            direction = 0;
        } else if (dx <= ((float) (-this.mCanvasWidth))) {
            direction = 1;
        } else if (dx == 0.0f) {
            direction = 2;
        } else if (dx > ((float) (this.mCanvasWidth / 8))) {
            if (this.mPrevPageInfo.pageDoc != null) {
                this.mNeedAnimation = true;
                return 0;
            }
            direction = 2;
        } else if (dx < ((float) ((-this.mCanvasWidth) / 8))) {
            if (this.mNextPageInfo.pageDoc != null) {
                this.mNeedAnimation = true;
                return 1;
            }
            direction = 2;
        } else if (dx > PAGE_TURN_TAP_THRESHOLD || dx < -50.0f) {
            this.mNeedAnimation = true;
            return 2;
        } else {
            direction = 2;
        }
        this.mNeedAnimation = false;
        return direction;
    }

    /**
     * Gives the vertical scroll to report for the destination page, using the neighbour scroll
     * that calculateRect set. Unknown directions give 0.
     */
    final float getPanY(int direction) {
        switch (direction) {
            case 0:
                return this.mPrevPageInfo.panY;
            case 1:
                return this.mNextPageInfo.panY;
            case 2:
                return this.mPageInfo.panY;
            default:
                return 0.0f;
        }
    }
}
