package com.samsung.android.sdk.rcl;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class RclExpansionHelper$CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final RclExpansionHelper helper;

	RclExpansionHelper$CustomGlobalLayoutListener(RclExpansionHelper helper) {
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
				if (helper.mRequestedMaxHeight != RclExpansionHelper.EXPANSION_HEIGHT_AUTO) {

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
