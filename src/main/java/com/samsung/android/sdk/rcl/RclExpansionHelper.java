package com.samsung.android.sdk.rcl;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

import java.util.Map;

/**
 * Helper class for the animation and touch interaction of a bottom sheet container. The container
 * is collapsed to a minimum height, expanded to a maximum height, or closed and hidden.
 * <dl>
 * <dt>Expansion adjustment mode</dt>
 * <dd>{@link #EXPANSION_ADJUST_UNSPECIFIED}: the mode is chosen on layout,
 * {@link #EXPANSION_ADJUST_PAN} when the minimum height is 0, otherwise
 * {@link #EXPANSION_ADJUST_RESIZE}.</dd>
 * <dd>{@link #EXPANSION_ADJUST_PAN}: the root view keeps the maximum height of the container.</dd>
 * <dd>{@link #EXPANSION_ADJUST_RESIZE}: the root view matches the height of its parent.</dd>
 * <dt>Touch interaction</dt>
 * <dd>Swiping up expands the container to the maximum height.</dd>
 * <dd>Swiping down collapses the container to the minimum height, or closes it when the minimum
 * height is 0.</dd>
 * <dd>A fast fling down on the collapsed container closes it if fling-to-close is enabled.</dd>
 * </dl>
 */
public class RclExpansionHelper {

	private static final String TAG = "RclExpansionHelper";

	/**
	 * When the given height is EXPANSION_HEIGHT_AUTO, the collapsed height follows the measured
	 * height of the container.
	 */
	public static final int EXPANSION_HEIGHT_AUTO = -1;

	/**
	 * When the given height is EXPANSION_HEIGHT_MAX, the collapsed height is the maximum height
	 * available in the parent of the container.
	 */
	public static final int EXPANSION_HEIGHT_MAX = -2;

	/**
	 * An unspecified flag for the expansion adjust mode. The mode is chosen from the minimum height
	 * on layout.
	 */
	public static final int EXPANSION_ADJUST_UNSPECIFIED = 0;

	/**
	 * For the expansion adjust mode, the root view keeps the maximum height of the container.
	 */
	public static final int EXPANSION_ADJUST_PAN = 2;

	/**
	 * For the expansion adjust mode, the root view matches the height of its parent.
	 */
	public static final int EXPANSION_ADJUST_RESIZE = 1;

	/**
	 * Values written to "$what" in the expansion status callback map before its runnable runs.
	 */
	private static final int EXPANSION_ON_START = 1;
	private static final int EXPANSION_ON_PROGRESS = 2;
	private static final int EXPANSION_ON_FINISH = 3;
	private static final int EXPANSION_ON_REQUEST = 4;

	/**
	 * STATE_MOVING_UP and STATE_MOVING_DOWN mean a drag or animation is under way; STATE_CLOSING
	 * and STATE_CLOSED make touch handling return false at once.
	 */
	private static final int STATE_MOVING_UP = 1;
	private static final int STATE_MOVING_DOWN = 2;
	private static final int STATE_SHRUNK = 3;
	private static final int STATE_EXPANDED = 4;
	private static final int STATE_CLOSING = 5;
	private static final int STATE_CLOSED = 6;

	private static final int DURATION_SCROLL = 500;
	private static final int DURATION_SHORT_SCROLL = 300;
	private static final int DURATION_ALPHA = 300;

	/**
	 * Exponential moving average of the drag velocity: each move keeps 75% of the old value and
	 * adds 25% of the new sample. For example, old 800 px/s and sample 1600 px/s give 1000 px/s.
	 */
	private static final float VELOCITY_OLD_WEIGHT = 0.75f;
	private static final float VELOCITY_NEW_WEIGHT = (1.f - VELOCITY_OLD_WEIGHT);

	ViewGroup  mContainer;
	private Activity mActivity;
	private int mContainerId;

	ViewTreeObserver mRootViewTreeObserver;
	CustomGlobalLayoutListener mOnGlobalLayoutListener;
	ValueAnimator mAnimator;

	private boolean mIntroAnimation = false;
	boolean mIntercept = false;
	private boolean mSwipefromTop = false;
	boolean mInitialized;
	int mInitialValue;
	int mLatestNotifyHeight;

	int mState = STATE_SHRUNK;

	/**
	 * The minimum height(pixels) in the collapsed state
	 */
	int mMinHeight;

	/**
	 * The maximum height(pixels) in the expanded state
	 */
	int mMaxHeight;

	/**
	 * The heights as passed in, which may be EXPANSION_HEIGHT_AUTO or EXPANSION_HEIGHT_MAX;
	 * mMinHeight and mMaxHeight hold the resolved pixel values after layout.
	 */
	int mRequestedMinHeight;
	int mRequestedMaxHeight;

	int mFixedHeight;

	private boolean mIsLocked = false;
	/**
	 * -1 means collapse, 1 means expand, 0 means nothing is pending; it is applied on the next
	 * layout in consumePendingExpansion().
	 */
	private int mPendingExpansion = 0;

	int mExpansionMode = 0;

	int mPaddingTop = 0;

	private int mMinimumFlingVelocity;
	private int mTouchSlopSquare;
	private float mAverageVelocity;
	private float mDownX;
	private float mDownY;
	private float mLastRawY;
	private long mLastEventTime;

	private boolean mFlingToClose = true;

	View mRootView;

	private Map<String, Object> mExpansionStatusCallback;
	OnExpansionStatusListener mOnExpansionStatusListener;

	/**
	 * Enables the helper with container information
	 * @param containerId specifies the view on which the expansion helper is binded
	 * @param minimumHeight specifies the minimum height
	 * @param maximumHeight specifies the maximum height
	 */
	public void enable(int containerId, int minimumHeight, int maximumHeight) {

		// On a repeated enable the current expansion is saved first, so the next layout restores
		// it with the new heights.
		if (mInitialized) {
			onConfigurationChanged();
			if (mOnExpansionStatusListener != null) {
				if (mState == STATE_EXPANDED && mMaxHeight != maximumHeight) {
					mOnExpansionStatusListener.onMaxHeightChanged(maximumHeight - mFixedHeight);
				} else if (mState == STATE_SHRUNK && mMinHeight != minimumHeight) {
					if (minimumHeight == 0) {
						mOnExpansionStatusListener.onMaxHeightChanged(maximumHeight - mFixedHeight);
					} else {
						mOnExpansionStatusListener.onMaxHeightChanged(minimumHeight - mFixedHeight);
					}
				}
			}

			mContainerId = containerId;
			if (mRequestedMinHeight != minimumHeight) {
				mRequestedMinHeight = mMinHeight = minimumHeight;
			}
			if (mRequestedMaxHeight != maximumHeight) {
				mRequestedMaxHeight = maximumHeight;
				// -1 marks the maximum as unresolved, so setExpansion() defers until the layout
				// listener computes it.
				mMaxHeight = -1;
			}
		} else {

			mInitialized = true;

			mContainerId = containerId;
			mRequestedMinHeight = mMinHeight = minimumHeight;
			mRequestedMaxHeight = maximumHeight;
			mMaxHeight = -1;
		}

		setup();
	}

	/**
	 * Enables the helper with saved container information
	 * @param bundle specifies configuration data
	 */
	public void enable(Bundle bundle) {

		mInitialized = true;

		mContainerId = bundle.getInt("$containerId");
		mExpansionMode = bundle.getInt("$expansionMode");
		mRequestedMinHeight = mMinHeight = bundle.getInt("$minHeight");
		mRequestedMaxHeight = bundle.getInt("$maxHeight");
		mFixedHeight = bundle.getInt("$fixedHeight");
		mMaxHeight = -1;

		// Setting mMaxHeight to -1 first makes this only record a pending expansion without
		// animation; it is applied on the next layout.
		setExpansion(bundle.getBoolean("$isExpanded"), false);

		setup();
	}

	/**
	 * Disable the expansion helper.
	 */
	public void disable() {

		if (mAnimator != null && mAnimator.isStarted()) {
			mAnimator.end();
		}

		mInitialized = false;
		mContainerId = 0;
		mExpansionMode = 0;
		mFixedHeight = 0;
		mMaxHeight = mMinHeight = mRequestedMinHeight = mRequestedMaxHeight = 0;
	}

	/**
	 * Sets the fixed height which is subtracted from the heights reported through
	 * {@link OnExpansionStatusListener#onMaxHeightChanged(int)}.
	 * @param height the fixed height in pixels
	 */
	public void setFixedHeight(int height) {
		mFixedHeight = height;
		if (mOnExpansionStatusListener != null) {
			if (mState == STATE_EXPANDED) {
				mOnExpansionStatusListener.onMaxHeightChanged(mMaxHeight - mFixedHeight);
			} else if (mState == STATE_SHRUNK) {
				mOnExpansionStatusListener.onMaxHeightChanged(mMinHeight - mFixedHeight);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {

		outState.putInt("$containerId", mContainerId);
		outState.putBoolean("$isExpanded", isExpanded());
		outState.putInt("$expansionMode", mExpansionMode);
		outState.putInt("$minHeight", mRequestedMinHeight);
		outState.putInt("$maxHeight", mRequestedMaxHeight);
		outState.putInt("$fixedHeight", mFixedHeight);
	}

	/**
	 * Remembers the current expansion so that it is restored after the next layout.
	 */
	final void onConfigurationChanged() {

		// An expansion that is already pending takes precedence and is not overwritten by the
		// current state.
		if (mContainer != null && mPendingExpansion == 0) {
			if (mState == STATE_SHRUNK || mState == STATE_MOVING_DOWN) {
				mPendingExpansion = -1;
			}

			if (mState == STATE_EXPANDED || mState == STATE_MOVING_UP) {
				mPendingExpansion = 1;
			}
		}
	}

	public void setActivity(Activity activity) {
		if (mActivity == null) {
			mActivity = activity;
			setup();
		}
	}

	public void setRootView(View view) {
		mRootView = view;
		setup();
	}

	private void setup() {

		// Does nothing until enable(), setActivity() and setRootView() have all been called,
		// whatever their order.
		if (mInitialized && mActivity != null && mRootView != null) {
			mContainer = mActivity.findViewById(mContainerId);
			if (mContainer == null) {
				throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(mContainerId));
			}

			// Only one layout listener is registered; the listener clears this field when it
			// removes itself, which lets a later setup() register again.
			if (mOnGlobalLayoutListener == null) {
				mOnGlobalLayoutListener = new CustomGlobalLayoutListener(this);
				mContainer.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
				if (mContainer.isAttachedToWindow()) {
					mRootViewTreeObserver = mContainer.getViewTreeObserver();
				}
			}

			// Squaring the slop lets the touch code compare squared distances without a square
			// root.
			final ViewConfiguration configuration = ViewConfiguration.get(mContainer.getContext()
					.getApplicationContext());
			final int touchSlop = configuration.getScaledTouchSlop();
			mTouchSlopSquare = touchSlop * touchSlop;
			mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		}
	}

	private int getPaddingTop() {

		return ((ViewGroup)mContainer.getParent()).getPaddingTop() + mPaddingTop;
	}

	@SuppressWarnings("unused")
	private void statusLog(String msg) {

		Log.d(TAG, msg + " mState:" + mState
				+ " mIntercept:" + mIntercept
				+ " isLocked:" + mIsLocked
				+ " height:" + (mContainer == null ? "null" : mContainer.getMeasuredHeight())
				+ " mMinHeight:" + mMinHeight
				+ " mMaxHeight:" + mMaxHeight
				+ " mPendingExpansion:" + mPendingExpansion
				+ " mAnimator running:" + (mAnimator == null ? "null" : mAnimator.isRunning()));
	}

	final void consumePendingExpansion() {

		// If an animation was running, it is cancelled and the new state is animated as well, so
		// the move stays smooth.
		boolean animate = mIntroAnimation;
		if (mAnimator != null && mAnimator.isStarted()) {
			mAnimator.cancel();
			animate = true;
		}

		int height = mContainer.getMeasuredHeight();
		// A height between the two limits snaps to the nearer one, using the midpoint as the
		// threshold. For example, with min 200 and max 1000 a height below 600 collapses.
		if (mPendingExpansion == 0 && height != mMinHeight && height != mMaxHeight) {
			if (height < (mMaxHeight + mMinHeight) / 2) {
				mPendingExpansion = -1;
			} else {
				mPendingExpansion = 1;
			}
		}

		// With a minimum height of 0, collapsing would hide a container that has visible height,
		// so it is expanded instead.
		if (mPendingExpansion == -1 && mMinHeight == 0) {
			if (height > 0) {
				mPendingExpansion = 1;
			}
		}

		if (mPendingExpansion != 0) {
			setExpansion(mPendingExpansion == 1, animate);
			if (!animate) {
				// skip one frame so that the new height is drawn at once
				mContainer.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Returning false cancels the current frame, so the old height is never
						// drawn before the layout change.
						mContainer.getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
			}
		}

		mPendingExpansion = 0;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {

		return onTouchEventInternal(event);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Always consumes the event so the gesture keeps coming to this view.
		onTouchEventInternal(event);

		return true;
	}

	private boolean onTouchEventInternal(MotionEvent event) {

		if (mIsLocked || mState == STATE_CLOSING || mState == STATE_CLOSED) {
			return false;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastRawY = event.getRawY();
			mLastEventTime = event.getEventTime();
			mAverageVelocity = 0.f;
			mSwipefromTop = false;
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			// A touch during an animation stops it and takes over the drag from the current
			// height.
			if (mAnimator != null && mAnimator.isStarted()) {

				mAnimator.cancel();
				mIntercept = true;
				mInitialValue = mContainer.getMeasuredHeight();
			}

			break;

		case MotionEvent.ACTION_MOVE:

			// A zero time delta would divide by zero, so that sample is skipped.
			if (event.getEventTime() - mLastEventTime > 0) {
				mAverageVelocity =
						VELOCITY_OLD_WEIGHT * mAverageVelocity + VELOCITY_NEW_WEIGHT
								* ((event.getRawY() - mLastRawY) * 1000.f)
								/ (event.getEventTime() - mLastEventTime);
			}

			mLastRawY = event.getRawY();
			mLastEventTime = event.getEventTime();

			if (!mIntercept) {

				// A mostly horizontal move is left to the children.
				if (Math.abs(event.getRawY() - mDownY) < Math.abs(event.getRawX() - mDownX)) {
					return false;
				}

				int offset = (int) (event.getRawY() - mDownY);
				if (offset * offset > mTouchSlopSquare) {

					int height = mContainer.getMeasuredHeight();
					// Intercepts an upward or downward drag when the container is collapsed and
					// can grow, or is between the limits. When it is fully expanded, only a
					// downward drag (offset > 0) is intercepted.
					if ((mMinHeight < mMaxHeight && height == mMinHeight)
							|| (height != mMinHeight && height != mMaxHeight)) {

						mIntercept = true;
					} else if (height == mMaxHeight && offset > 0) {

						mIntercept = true;
						boolean isFullScreen =
								(mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
						Resources ar = mActivity.getApplicationContext().getResources();
						int resourceId =
								ar.getIdentifier("status_bar_height", "dimen", "android");
						// In full screen, a drag that starts within the status bar height is
						// marked and never resizes the container, so the status bar gesture can
						// take it.
						if (isFullScreen && resourceId > 0) {

							int statusBarHeight = mActivity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
							if (mDownY <= statusBarHeight) {

								mSwipefromTop = true;
							}
						}
					}

					if (mIntercept) {

						// The origin moves to the point where interception began, so the resize
						// starts without a jump of one slop distance.
						mDownX = event.getRawX();
						mDownY = event.getRawY();
						mInitialValue = mLatestNotifyHeight = mContainer.getMeasuredHeight();
						if (mOnExpansionStatusListener != null && mInitialValue != mMaxHeight) {
							mOnExpansionStatusListener.onMaxHeightChanged(mMaxHeight - mFixedHeight);
						}
					}
				}
			}

			if (mIntercept && !mSwipefromTop) {

				int offset = (int) (event.getRawY() - mDownY);
				scrollForResize(offset);
			}

			break;

		case MotionEvent.ACTION_UP:
			if (mIntercept) {

				mIntercept = false;

				// A positive velocity means moving down. A fast fling down that ends at the
				// minimum height closes the container.
				if (mFlingToClose && !mSwipefromTop
						&& mAverageVelocity > mMinimumFlingVelocity
						&& (mState == STATE_SHRUNK || mState == STATE_EXPANDED)
						&& mContainer.getMeasuredHeight() == mMinHeight) {
					closeAnimation(true);
					return true;
				}

				mSwipefromTop = false;
				if (mState == STATE_MOVING_DOWN || mState == STATE_MOVING_UP) {
					// On release the direction of the last velocity decides: zero or upward
					// expands, downward collapses, or closes when the minimum height is 0.
					if (mAverageVelocity <= 0.f) {
						startAnimation(true);
					} else {
						if (mMinHeight == 0) {
							closeAnimation(true);
						} else {
							startAnimation(false);
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIntercept) {

				mIntercept = false;
				mSwipefromTop = false;
				if (mState == STATE_MOVING_UP) {
					startAnimation(true, false);
				} else {
					if (mState == STATE_MOVING_DOWN) {

						if (mMinHeight == 0) {
							closeAnimation(false);
						} else {
							startAnimation(false, false);
						}
					}
				}
			}
			break;
		}

		return mIntercept;
	}

	/**
	 * The layout height is clamped to the range mMinHeight to mMaxHeight. The state changes only
	 * when progress was notified, that is, when the height actually changed.
	 */
	private void scrollForResize(int offset) {

		if (offset != 0) {
			int orgHeight = mContainer.getLayoutParams().height;
			mContainer.getLayoutParams().height = mInitialValue - offset;
			if (mContainer.getLayoutParams().height <= mMinHeight) {
				mContainer.getLayoutParams().height = mMinHeight;
			}
			if (mContainer.getLayoutParams().height >= mMaxHeight) {
				mContainer.getLayoutParams().height = mMaxHeight;
			}
			mContainer.requestLayout();
			if (notifyExpansionProgress()) {
				if (orgHeight > mContainer.getLayoutParams().height) {
					mState = STATE_MOVING_DOWN;
				}
				if (orgHeight < mContainer.getLayoutParams().height) {
					mState = STATE_MOVING_UP;
				}
			}
		}
	}

	private void startAnimation(final boolean expand) {

		startAnimation(expand, true);
	}

	private void startAnimation(final boolean expand, boolean animation) {

		if (!animation) {

			mContainer.getLayoutParams().height = expand ? mMaxHeight : mMinHeight;
			mContainer.requestLayout();
			notifyExpansionState();
			
		} else {
			
			if (mAnimator != null && mAnimator.isStarted()) {
				mAnimator.cancel();
			}

			if (expand) {
				// Already at the target height: no animation runs, but the end is still reported
				// so the state and listeners stay in step.
				if (mContainer.getMeasuredHeight() == mMaxHeight) {
					if (mIntroAnimation) {
						mIntroAnimation = false;
					}
					notifyExpansionEnd(true);
					return;
				}
				mAnimator = ValueAnimator.ofInt(mContainer.getMeasuredHeight(), mMaxHeight);
			} else {
				if (mContainer.getMeasuredHeight() == mMinHeight) {
					if (mIntroAnimation) {
						mIntroAnimation = false;
					}
					notifyExpansionEnd(false);
					return;
				}
				mAnimator = ValueAnimator.ofInt(mContainer.getMeasuredHeight(), mMinHeight);
			}

			// A release after a drag finishes with the short decelerating scroll. A programmatic
			// change reports its start first and uses the longer path curve.
			if (mState == STATE_MOVING_UP || mState == STATE_MOVING_DOWN) {

				mAnimator.setInterpolator(new DecelerateInterpolator());
				mAnimator.setDuration(DURATION_SHORT_SCROLL);
			} else {

				notifyExpansionStart(expand);
				mAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f));
				mAnimator.setDuration(DURATION_SCROLL);
			}
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					mContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
					mContainer.requestLayout();
					notifyExpansionProgress();
				}
			});

			mAnimator.addListener(new Animator.AnimatorListener() {
				private boolean mNotifyEnd = true;

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// Cleared first so that isStarted() checks elsewhere do not see a finished
					// animator.
					mAnimator = null;
					// After a cancel, onAnimationEnd still runs; the end is not reported, because
					// whoever cancelled sets the next state.
					if (mNotifyEnd) {
						notifyExpansionEnd(expand);
					}
					// Keeps later progress calculations relative to the height the animation ended
					// at.
					mLatestNotifyHeight = mContainer.getLayoutParams().height;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

					mNotifyEnd = false;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			mAnimator.start();

			// A container coming back from the closed state also fades in.
			if (mIntroAnimation) {
				mIntroAnimation = false;
				mContainer.setAlpha(0.f);
				mContainer.animate().alpha(1.f).setDuration(DURATION_ALPHA).start();
			}
		}
	}

	private void closeAnimation(boolean animate) {

		if (!animate) {
			if (mInitialized && mOnExpansionStatusListener != null) {
				mOnExpansionStatusListener.onFinish(false);
				mOnExpansionStatusListener.onClose();
			}
			mContainer.setVisibility(View.INVISIBLE);
			mContainer.getLayoutParams().height = mMinHeight;
			mContainer.requestLayout();
			mState = STATE_CLOSED;
		} else {

			// Saved so that onFinish(false) is sent only when the close interrupted a drag or
			// animation.
			final int state = mState;
			mState = STATE_CLOSING;
			// Slides the container down by mMaxHeight minus its current y position, then hides it
			// and resets it to the minimum height.
			mContainer.animate()
			.translationY(mMaxHeight - mContainer.getY())
			.setDuration(DURATION_ALPHA)
			.setInterpolator(new DecelerateInterpolator())
			.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					mContainer.animate().setListener(null);
					mContainer.setTranslationY(0.f);
					mContainer.setVisibility(View.INVISIBLE);
					mContainer.getLayoutParams().height = mMinHeight;
					mContainer.requestLayout();
					if (mInitialized && mOnExpansionStatusListener != null) {
						if (state == STATE_MOVING_DOWN || state == STATE_MOVING_UP) {
							mOnExpansionStatusListener.onFinish(false);
						}
						mOnExpansionStatusListener.onClose();
					}
					mState = STATE_CLOSED;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}}).start();
		}
	}

	/**
	 * Lock the expansion status of the container. Touch events are ignored until
	 * {@link #unlock()} is invoked.
	 */
	public void lock() {

		mIsLocked = true;
	}

	/**
	 * Unlock the expansion status of the container.
	 */
	public void unlock() {

		mIsLocked = false;
	}

	/**
	 * Return the lock status of the container.
	 * @return the lock status of the container
	 */
	public boolean isLocked() {

		return mIsLocked;
	}

	/**
	 * Return the expanded status of the container.
	 * @return the expanded status of the container
	 */
	public boolean isExpanded() {

		return mContainer != null && mState == STATE_EXPANDED;
	}

	/**
	 * Set the expanded status of the container.
	 * @param expand specifies if expanded status
	 * @return false if the minimum and maximum heights are equal, true otherwise
	 */
	public boolean setExpansion(boolean expand) {

		return setExpansion(expand, true);
	}

	private boolean setExpansion(boolean expand, boolean animate) {

		// Any explicit expansion request also releases a lock.
		mIsLocked = false;

		// Before the activity is set or both heights are resolved, or while closing, the request
		// is stored and applied on the next layout.
		if (mActivity == null || mMinHeight < 0 || mMaxHeight < 0 || mState == STATE_CLOSING) {
			mPendingExpansion = expand ? 1 : -1;
			mIntroAnimation = animate;
			return true;
		} else {
			if (mMinHeight == mMaxHeight) {
				return false;
			}

			if (mState == STATE_CLOSED) {
				mIntroAnimation = true;
			}

			mContainer.setVisibility(View.VISIBLE);

			mPendingExpansion = 0;
			startAnimation(expand, animate);
			return true;
		}
	}

	/**
	 * Set the callback to get notified of status changes.
	 * @param listener the callback for changing status
	 */
	public void setExpansionStatusListener(OnExpansionStatusListener listener) {

		this.mOnExpansionStatusListener = listener;
	}

	/**
	 * Set the callback for expansion information callback by the framework.
	 * @param params a Map holding the runnable to run and the status values passed to it
	 */
	public void setExpansionStatusCallback(Object params) {

		this.mExpansionStatusCallback = (Map<String, Object>)params;
	}

	final void notifyExpansionState() {

		// Reports a change made by setting the layout height directly as a full start and finish
		// pair, so the state matches the height.
		if (mState == STATE_EXPANDED && mContainer.getLayoutParams().height == mMinHeight
				&& mMinHeight < mMaxHeight) {
			notifyExpansionStart(false);
			notifyExpansionEnd(false);
		} else if (mState == STATE_SHRUNK && mContainer.getLayoutParams().height == mMaxHeight) {
			notifyExpansionStart(true);
			notifyExpansionEnd(true);
		}
	}

	private void notifyExpansionStart(boolean expand) {

		if (expand) {
			mState = STATE_MOVING_UP;
		} else {
			mState = STATE_MOVING_DOWN;
		}
		if (mExpansionStatusCallback != null) {
			Runnable runnable = (Runnable)mExpansionStatusCallback.get("$runnable");
			mExpansionStatusCallback.put("$what", EXPANSION_ON_START);
			mExpansionStatusCallback.put("$isExpanded", expand);
			runnable.run();
		}
		if (mOnExpansionStatusListener != null) {
			mOnExpansionStatusListener.onStart(expand);
		}

		// Keeps the progress baseline from being taken when min equals max, where the progress
		// division would be by zero.
		if (mMaxHeight != mMinHeight) {
			mLatestNotifyHeight = mContainer.getMeasuredHeight();
		}
	}

	final boolean notifyExpansionProgress() {

		boolean ret = false;
		if (mMaxHeight != mMinHeight) {
			int height = mContainer.getLayoutParams().height;
			if (height != mLatestNotifyHeight) {
				// The first change away from a settled state reports a start in the direction away
				// from that state.
				if (mState == STATE_SHRUNK || mState == STATE_EXPANDED) {
					notifyExpansionStart(mState == STATE_SHRUNK);
				}

				// Integer percentage from min to max. For example, with min 200, max 1000 and
				// height 600 the progress is 50. Only a change in the whole percentage is
				// reported.
				final int progress =
						((height - mMinHeight) * 100)
								/ (mMaxHeight - mMinHeight);
				final int originalProgress =
						((mLatestNotifyHeight - mMinHeight) * 100)
								/ (mMaxHeight - mMinHeight);
				if (progress != originalProgress) {
					mLatestNotifyHeight = height;
					if (mExpansionStatusCallback != null) {
						Runnable runnable =
								(Runnable)mExpansionStatusCallback.get("$runnable");
						mExpansionStatusCallback.put("$what", EXPANSION_ON_PROGRESS);
						mExpansionStatusCallback.put("$progress", progress);
						runnable.run();
					}
					if (mOnExpansionStatusListener != null) {
						mOnExpansionStatusListener.onProgress(progress);
					}
				}
				ret = true;
			}
		}

		return ret;
	}

	final void notifyExpansionEnd(boolean expand) {

		mState = expand ? STATE_EXPANDED : STATE_SHRUNK;

		if (mOnExpansionStatusListener != null) {
			if (mState == STATE_SHRUNK) {
				mOnExpansionStatusListener.onMaxHeightChanged(mMinHeight - mFixedHeight);
			} else {
				mOnExpansionStatusListener.onMaxHeightChanged(mMaxHeight - mFixedHeight);
			}
		}

		if (mExpansionStatusCallback != null) {
			Runnable runnable = (Runnable)mExpansionStatusCallback.get("$runnable");
			mExpansionStatusCallback.put("$what", EXPANSION_ON_FINISH);
			mExpansionStatusCallback.put("$isExpanded", expand);
			runnable.run();
		}
		if (mOnExpansionStatusListener != null) {
			mOnExpansionStatusListener.onFinish(expand);
		}
	}

	/**
	 * Requests an expansion change through the expansion status callback.
	 * @param isExpanded the requested expanded status
	 */
	public void requestExpansion(boolean isExpanded) {
		if (mExpansionStatusCallback != null) {
			Runnable runnable = (Runnable)mExpansionStatusCallback.get("$runnable");
			mExpansionStatusCallback.put("$what", EXPANSION_ON_REQUEST);
			mExpansionStatusCallback.put("$isExpanded", isExpanded);
			runnable.run();
		}
	}

	/**
	 * Set the expansion adjust mode.
	 * @param mode {@link #EXPANSION_ADJUST_PAN} sets the root view to the maximum height
	 *             {@link #EXPANSION_ADJUST_RESIZE} lets the root view match its parent
	 */
	public void setExpansionMode(int mode) {

		if (mExpansionMode != mode) {
			if (mAnimator != null && mAnimator.isStarted()) {
				mAnimator.end();
			}

			mExpansionMode = mode;

			// Negative heights are not resolved yet; the layout listener applies the mode once
			// they are.
			if (mMinHeight >= 0 && mMaxHeight >= 0) {
				switch (mode) {
				case EXPANSION_ADJUST_RESIZE:
					if (mRootView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {

						mRootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						mRootView.requestLayout();
					}
					break;

				case EXPANSION_ADJUST_PAN:
					if (mRootView.getLayoutParams().height != mMaxHeight) {

						mRootView.getLayoutParams().height = mMaxHeight;
						mRootView.requestLayout();
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns the expansion adjust mode.
	 * @see #setExpansionMode(int)
	 * @return {@link #EXPANSION_ADJUST_PAN}, {@link #EXPANSION_ADJUST_RESIZE} or {@link #EXPANSION_ADJUST_UNSPECIFIED}
	 */
	public int getExpansionMode() {

		return mExpansionMode;
	}

	/**
	 * Returns the ID of the container to bind this expansion helper.
	 * @return the container ID
	 */
	public int getContainerId() {
		return mContainerId;
	}

	/**
	 * Enable or disable the fling-to-close by finger gesture.
	 * <dl>
	 *   <dt><b>NOTE:</b></dt>
	 *   <dd>this option is enabled in default.
	 *   It closes the collapsed container when it is flung down fast.</dd>
	 * </dl>
	 * @param flingToClose specifies if flinging to close is enabled
	 */
	public void enableFlingToClose(boolean flingToClose) {

		mFlingToClose = flingToClose;
	}

	/**
	 * Callbacks from RclExpansionHelper about the container height and the expansion state. All calls
	 * are made from inside the helper's touch, layout and animation handling.
	 */
	public interface OnExpansionStatusListener {

		/**
		 * Notified for change in the height limit of the container. This can be used to adjust
		 * application layout.
		 * @param height the current height limit of the container minus the fixed height
		 */
		void onMaxHeightChanged(int height);

		/**
		 * Notified when the collapsing/expanding are ready to get started.
		 * @param expand specifies if the container is expanded.
		 */
		void onStart(boolean expand);

		/**
		 * Notified for progress of animation.
		 * @param progress specifies progress value from 0 (collapsed) to 100 (expanded).
		 */
		void onProgress(int progress);

		/**
		 * Notified for complete of collapsing/expanding.
		 * @param expand specifies if the container is expanded.
		 */
		void onFinish(boolean expand);

		/**
		 * Notified when the container has been closed and hidden.
		 */
		void onClose();
	}

	static class CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
		final RclExpansionHelper helper;

		CustomGlobalLayoutListener(RclExpansionHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onGlobalLayout() {

			// The observer is captured once the container is attached.
			if (helper.mRootViewTreeObserver == null && helper.mContainer.isAttachedToWindow()) {
				helper.mRootViewTreeObserver = helper.mContainer.getViewTreeObserver();
			}

			// Once disabled or detached, the listener removes itself; a later setup() registers a new
			// one.
			if (!(helper.mInitialized && helper.mContainer.isAttachedToWindow())) {
				helper.mRootViewTreeObserver.removeOnGlobalLayoutListener(this);
				helper.mOnGlobalLayoutListener = null;
				helper.mRootViewTreeObserver = null;
			} else {
				// 6: closed
				if (helper.mState != 6) {
					ViewGroup viewGroup = (ViewGroup) helper.mContainer.getParent();
					// The available height is the parent's inner height. A requested maximum below it
					// is used instead, and the gap is kept in mPaddingTop.
					int maxHeight = viewGroup.getMeasuredHeight()
							- viewGroup.getPaddingTop() - viewGroup.getPaddingBottom();
					int minHeight = helper.mMinHeight;
					if (helper.mRequestedMaxHeight != RclExpansionHelper.EXPANSION_HEIGHT_AUTO
							&& helper.mRequestedMaxHeight != RclExpansionHelper.EXPANSION_HEIGHT_MAX) {

						helper.mPaddingTop = maxHeight - helper.mRequestedMaxHeight;
						if (helper.mPaddingTop < 0) {
							helper.mPaddingTop = 0;
						}
						maxHeight = Math.min(helper.mRequestedMaxHeight, maxHeight);
					}
					switch (minHeight) {
					case RclExpansionHelper.EXPANSION_HEIGHT_AUTO:
						minHeight = helper.mContainer.getMeasuredHeight();
						break;
					case RclExpansionHelper.EXPANSION_HEIGHT_MAX:
						minHeight = maxHeight;
						break;
					default:
						if (helper.mRequestedMinHeight >= 0) {
							minHeight = helper.mRequestedMinHeight;
						}
						break;
					}

					// The collapsed height never exceeds the expanded height.
					if (minHeight > maxHeight) {
						minHeight = maxHeight;
					}

					if (minHeight != helper.mMinHeight || maxHeight != helper.mMaxHeight) {
						helper.onConfigurationChanged();
						if (helper.mOnExpansionStatusListener != null) {
							// 3: shrunk, 4: expanded
							if (helper.mState == 3
									&& (helper.mMinHeight != minHeight || minHeight == 0)) {
								if (minHeight == 0) {
									helper.mOnExpansionStatusListener.onMaxHeightChanged(maxHeight - helper.mFixedHeight);
								} else {
									helper.mOnExpansionStatusListener.onMaxHeightChanged(minHeight - helper.mFixedHeight);
								}
							} else if (helper.mState == 4 && helper.mMaxHeight != maxHeight) {
								helper.mOnExpansionStatusListener.onMaxHeightChanged(maxHeight - helper.mFixedHeight);
							} else if (helper.mIntercept && helper.mMaxHeight != maxHeight) {
								helper.mInitialValue = helper.mInitialValue + (maxHeight - helper.mMaxHeight);
								helper.mLatestNotifyHeight = helper.mInitialValue;
								helper.mOnExpansionStatusListener.onMaxHeightChanged(maxHeight - helper.mFixedHeight);
							}
						}
						helper.mMinHeight = minHeight;
						helper.mMaxHeight = maxHeight;

						if (helper.mExpansionMode == 0) {
							if (helper.mMinHeight == 0) {
								helper.mExpansionMode = RclExpansionHelper.EXPANSION_ADJUST_PAN;
							} else {
								helper.mExpansionMode = RclExpansionHelper.EXPANSION_ADJUST_RESIZE;
							}
						}

						if (helper.mExpansionMode == RclExpansionHelper.EXPANSION_ADJUST_PAN
								&& helper.mRootView.getLayoutParams().height != helper.mMaxHeight) {

							helper.mRootView.getLayoutParams().height = helper.mMaxHeight;
							helper.mRootView.requestLayout();
						}

						if (helper.mState == 4
								&& helper.mContainer.getLayoutParams().height != helper.mMaxHeight) {

							helper.mContainer.getLayoutParams().height = helper.mMaxHeight;
							helper.mContainer.requestLayout();
						} else if (helper.mState == 3
								&& helper.mContainer.getLayoutParams().height != helper.mMinHeight) {

							helper.mContainer.getLayoutParams().height = helper.mMinHeight;
							helper.mContainer.requestLayout();
						}

						// Runs only after the new limits are stored, because it snaps to them.
						helper.consumePendingExpansion();
					}

					helper.notifyExpansionState();
				}
			}
		}
	}
}
