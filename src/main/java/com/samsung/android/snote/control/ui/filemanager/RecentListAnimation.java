/*
 * Animates pages of a RecentViewPager in two ways. Property animators slide the centre page down
 * and back up. View animations slide up to two neighbouring pages on each side out of sight or
 * back into place. Neighbours are found by the Integer tag on each pager child, counted from the
 * selected index. Only the centre animations report to the optional PagerAnimatorListener,
 * together with mAniState. Animated views are kept in fields that the listeners read when they
 * fire, so all calls on one instance share that state.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.sec.android.easing.SineIn33;

public class RecentListAnimation {

	/**
	 * Public states reported to PagerAnimatorListener; they are separate from the private move
	 * types below, even though values overlap.
	 */
	public static final int ANIMATION_DEFAULT = 1;
	public static final int ANIMATION_DOWN = 0;
	/**
	 * Move types for getPagerAnimator: LEFT and RIGHT use translationX, UP and DOWN use
	 * translationY, and LEFT and UP negate the distance.
	 */
	private static final int ANIMATION_MOVE_LEFT = 0;
	private static final int ANIMATION_MOVE_RIGHT = 1;
	private static final int ANIMATION_MOVE_UP = 2;
	private static final int ANIMATION_MOVE_DOWN = 3;
	
	private RecentViewPager mRecentPager = null;
	/**
	 * Set at the start of a hide or show call, not when it ends, so it reflects the last request
	 * even mid-animation.
	 */
	private boolean mIsShowSide = true;
	private int mAniState = ANIMATION_DEFAULT;
	
	private View mLeftView = null;
	private View mLeftLeftView = null;	
	private View mCenterView = null;
	private View mRightView = null;
	private View mRightRightView = null;
	
	private PagerAnimatorListener mUserAniListener = null;
	
	/**
	 * Resting x offset of a side page; hide animations start here and show animations end here.
	 */
	private static final float ANIMATION_VETICAL_DEFAULT_DISTANCE = 0.0f;
	public RecentListAnimation() {
		init();		
	}
	
	private void init() {
		mAniState = ANIMATION_DEFAULT;
		mIsShowSide = true;
	}
	
	private View getPagerChildView(int childTag) {
		View item = null;
		// A tag outside 0 to childCount-1 gives null; for example, with selPagerIndex 0 the left
		// lookups ask for -1 and -2, both null, so only right pages move.
		if (childTag >= 0 && childTag < mRecentPager.getChildCount()) {			
			for (int i = 0; i < mRecentPager.getChildCount(); i++) {
				item = mRecentPager.getChildAt(i);
				if (item.getTag() == null) {
					return item;
				}
				
				// Tags must be Integers; any other tag type fails on this cast.
				int tagValue = (Integer)item.getTag();
				if (childTag == tagValue) {
					return item;
				}
				item = null;
			}
		}
		return item;
	}
	
	public void transDownCenterItem(View center, float range, long duration, boolean isNoListener) {
		// The state is set before start so every listener callback for this run reports
		// ANIMATION_DOWN.
		mAniState = ANIMATION_DOWN;
		mCenterView = center;
		Animator anim1 = null;		
		if (mCenterView != null) {
			// With range 150 the page's translationY animates from its current value to 150,
			// pushing it down.
			anim1 = getPagerAnimator(ANIMATION_MOVE_DOWN, range, mCenterView, duration);
		}
		AnimatorSet ani = null;
		if (anim1 != null) {
			ani = new AnimatorSet();
			ani.play(anim1);
		}
		if (ani != null) {
			// Passing isNoListener true runs the animation without notifying the user listener.
			if (isNoListener == false) {
				ani.addListener(mAniListener);
			}
			ani.start();
		}
	}
	
	public void transOrgPosCenterItem(View center, long duration, boolean isNoListener) {
		mAniState = ANIMATION_DEFAULT;
		mCenterView = center;
		Animator anim1 = null;		
		if (mCenterView != null) {
			// The distance 0 is negated to 0, so the page returns to translationY 0 from wherever
			// it is.
			anim1 = getPagerAnimator(ANIMATION_MOVE_UP, 0.0f, mCenterView, duration);
		}
		AnimatorSet ani = null;
		if (anim1 != null) {
			ani = new AnimatorSet();
			ani.play(anim1);
		}
		if (ani != null) {
			if (isNoListener == false) {
				ani.addListener(mAniListener);
			}
			ani.start();
		}
	}
	
	public boolean isSideShow() {
		return mIsShowSide;
	}
	
	public void transSideItemHideMove(RecentViewPager pager, int selPagerIndex, long duration, float left, float rightLeft) {
		mRecentPager = pager;
		mIsShowSide = false;
		// Example: selPagerIndex 3, left 200, rightLeft 400 moves tag 2 to x -200, tag 1 to -400,
		// tag 4 to +200 and tag 5 to +400.
		mLeftView = getPagerChildView(selPagerIndex-1);//left
		mLeftLeftView = getPagerChildView(selPagerIndex-2);//leftleft
		mRightView = getPagerChildView(selPagerIndex+1); //right
		mRightRightView = getPagerChildView(selPagerIndex+2); //right right

		
		Animation anim1 = null;
		Animation anim2 = null;
		
		if (mLeftView != null) {
			// The inner left page slides left by left, and the outer left page further by
			// rightLeft; right pages mirror this with positive offsets.
			anim1 = getAbsoluteTranslateAnimation(duration, ANIMATION_VETICAL_DEFAULT_DISTANCE, -1*left);

			anim1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					if (mLeftView != null) {
						// A TranslateAnimation moves only the drawing and keeps no end position,
						// so the view is set GONE here or it would reappear in place. The field is
						// then cleared so later callbacks skip it.
						mLeftView.setVisibility(View.GONE);
						mLeftView.setAnimation(null);
						mLeftView = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			});
		}
		
		if (mLeftLeftView != null) {
			anim2 = getAbsoluteTranslateAnimation(duration, ANIMATION_VETICAL_DEFAULT_DISTANCE, -1*rightLeft);

			anim2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					if (mLeftLeftView != null) {
						mLeftLeftView.setVisibility(View.GONE);
						mLeftLeftView.setAnimation(null);
						mLeftLeftView = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
			});
		}

		Animation anim3 = null;
		Animation anim4 = null;
		
		if (mRightView != null) {
			anim3 = getAbsoluteTranslateAnimation(duration, ANIMATION_VETICAL_DEFAULT_DISTANCE, left);

			anim3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					if (mRightView != null) {
						mRightView.setVisibility(View.GONE);
						mRightView.setAnimation(null);
						mRightView = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			});
		}
		
		if (mRightRightView != null) {
			anim4 = getAbsoluteTranslateAnimation(duration, ANIMATION_VETICAL_DEFAULT_DISTANCE, rightLeft);

			anim4.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					if (mRightRightView != null) {
						mRightRightView.setVisibility(View.GONE);
						mRightRightView.setAnimation(null);
						mRightRightView = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
			});
		}
		
		// Animations start only after all four are built. Each start is guarded again because a
		// page missing from the pager leaves its field null.
		if (mLeftView != null) {
			mLeftView.startAnimation(anim1);
		}
		
		if (mLeftLeftView != null) {
			mLeftLeftView.startAnimation(anim2);
		}
		
		if (mRightView != null) {
			mRightView.startAnimation(anim3);
		}
		
		if (mRightRightView != null) {
			mRightRightView.startAnimation(anim4);
		}		
	}
	
	public void transSideItemShowMove(RecentViewPager pager, int selPagerIndex, long duration, float left, float rightLeft) {
		mRecentPager = pager;
		mIsShowSide = true;
		mLeftView = getPagerChildView(selPagerIndex-1);//left
		mLeftLeftView = getPagerChildView(selPagerIndex-2);//leftleft
		mRightView = getPagerChildView(selPagerIndex+1); //right
		mRightRightView = getPagerChildView(selPagerIndex+2); //right right

		Animation anim1 = null;
		Animation anim2 = null;
		
		if (mLeftView != null) {
			// Reverse of the hide move: the page starts at its hidden offset and slides back to 0.
			anim1 = getAbsoluteTranslateAnimation(duration, -1*left, ANIMATION_VETICAL_DEFAULT_DISTANCE);

			anim1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {					
					// On end only the field is cleared; the view stays VISIBLE in its own layout
					// position.
					mLeftView = null;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					if (mLeftView != null) {
						// The page is made visible on start because a previous hide left it GONE.
						mLeftView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		if (mLeftLeftView != null) {
			anim2 = getAbsoluteTranslateAnimation(duration, -1*rightLeft, ANIMATION_VETICAL_DEFAULT_DISTANCE);

			anim2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {										
					mLeftLeftView = null;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					if (mLeftLeftView != null) {
						mLeftLeftView.setVisibility(View.VISIBLE);
					}					
				}
			});
		}

		Animation anim3 = null;
		Animation anim4 = null;
		
		if (mRightView != null) {
			anim3 = getAbsoluteTranslateAnimation(duration, left, ANIMATION_VETICAL_DEFAULT_DISTANCE);

			anim3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {					
					mRightView = null;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					if (mRightView != null) {
						mRightView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		if (mRightRightView != null) {
			anim4 = getAbsoluteTranslateAnimation(duration, rightLeft, ANIMATION_VETICAL_DEFAULT_DISTANCE);

			anim4.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {					
					mRightRightView = null;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					if (mRightRightView != null) {
						mRightRightView.setVisibility(View.VISIBLE);
					}					
				}
			});
		}
		
		if (mLeftView != null) {
			mLeftView.startAnimation(anim1);
		}
		
		if (mLeftLeftView != null) {
			mLeftLeftView.startAnimation(anim2);
		}
		
		if (mRightView != null) {
			mRightView.startAnimation(anim3);
		}
		
		if (mRightRightView != null) {
			mRightRightView.startAnimation(anim4);
		}
	}
	
	/**
	 * Offsets are ABSOLUTE pixels relative to the view's own position, and y stays 0, so the page
	 * moves only horizontally and slows toward the end.
	 */
	private Animation getAbsoluteTranslateAnimation(long duration, float xFrom, float xTo) {
		Animation anim = null;
		anim = new TranslateAnimation(Animation.ABSOLUTE, xFrom, Animation.ABSOLUTE, xTo
				, Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE, 0.0f);
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator());
		return anim;
	}
	
	public View getCenterView() {
		return mCenterView;
	}

	public void setCenterView(View view) {
		mCenterView = view;
	}
	
	public interface PagerAnimatorListener {
		public void onPagerAnimationCancel(Animator ani, int aniState);
		public void onPagerAnimationStart(Animator ani, int aniState);
		public void onPagerAnimationEnd(Animator ani, int aniState);
		public void onPagerAnimationRepeat(Animator ani, int aniState);
	}
	
	public void setAnimatorListener(PagerAnimatorListener listener) {
		mUserAniListener = listener;
	}

	/**
	 * mAniState is read when each callback fires, not when the animation started, so a
	 * setCurrentAniState call or another transition in between changes what the listener receives.
	 */
	private final Animator.AnimatorListener mAniListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationCancel(Animator ani) {
			if (mUserAniListener != null) {
				mUserAniListener.onPagerAnimationCancel(ani, mAniState);
			}
		}

		@Override
		public void onAnimationEnd(Animator ani) {
			if (mUserAniListener != null) {
				mUserAniListener.onPagerAnimationEnd(ani, mAniState);
			}
		}

		@Override
		public void onAnimationRepeat(Animator ani) {
			if (mUserAniListener != null) {
				mUserAniListener.onPagerAnimationRepeat(ani, mAniState);
			}
		}

		@Override
		public void onAnimationStart(Animator ani) {
			if (mUserAniListener != null) {
				mUserAniListener.onPagerAnimationStart(ani, mAniState);
			}
		}
	};
		
	/**
	 * The property chosen depends on direction, and var is the target value of that translation,
	 * not a delta.
	 */
	private ObjectAnimator getPagerAnimator(int type, float var, View animView, long duration) {
		float val = var;
		
		Property<View, Float> prop;
		switch (type) {
		case ANIMATION_MOVE_LEFT:
			prop = View.TRANSLATION_X;
			break;
		case ANIMATION_MOVE_RIGHT:
			prop = View.TRANSLATION_X;
			break;
		case ANIMATION_MOVE_UP:
			prop = View.TRANSLATION_Y;
			break;
		case ANIMATION_MOVE_DOWN:
			prop = View.TRANSLATION_Y;
			break;
		default:
			prop = View.TRANSLATION_X;
			break;
		}
		
		if (type == ANIMATION_MOVE_LEFT || type == ANIMATION_MOVE_UP) {
			val *= -1.0f;
		}
		// With a single value, ofFloat animates from the view's current property value to val.
		ObjectAnimator ani = ObjectAnimator.ofFloat(animView, prop, val);
		ani.setDuration(duration);
		// Vertical moves use the SineIn33 easing, and horizontal moves decelerate.
		if (type == ANIMATION_MOVE_DOWN || type == ANIMATION_MOVE_UP) {
			ani.setInterpolator(new SineIn33());
		} else {
			ani.setInterpolator(new DecelerateInterpolator());
		}
		return ani;
	}
	
	public int getCurrentAniState() {
		return mAniState;
	}

	/**
	 * Changes the state that later callbacks of mAniListener will report.
	 */
	public void setCurrentAniState(int currentAniState) {
		this.mAniState = currentAniState;
	}
}
