/*
 * Implements a note editor's bottom navigation bar: one inflated layout with page-step buttons, a
 * page counter and groups of mode buttons that slide in and out. init inflates the layout, caches
 * every view, wires this object as the click listener, and loads one AnimationSet per slide
 * direction. setup must then supply a NavigationBarInterface, because clicks and several layout
 * methods call it without a null check. Edit/view switches start hide animations and set
 * isModeChange, and the shared animation listener lays out the target mode when one of them ends.
 * Page-step taps lock the buttons for 400 ms through mClickHandler.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;

public class NavigationBarView extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;

	// View
	private ImageButton mVoice;
	private ImageButton mViewVoice;
	private ImageButton mInsertOption;
	private ImageButton mPageOption;
	private ImageButton mPenonly;
	private ImageButton mSketchRecording;
	private ImageButton mTag;
	private ImageButton mZoomPad;
	private Button mPrev;
	private Button mNext;

	private TextView mPageCounter;

	/**
	 * Whether the note has a sketch replay; updatePageCount and setIsReplay store it, and the
	 * layout methods show the sketch-recording group only while it is true.
	 */
	private boolean isReplay = false;
	/**
	 * True only while a mode switch is waiting for a hide animation to end; the animation listener
	 * reads it to choose between finishing the switch and dismissing the tag popup.
	 */
	private boolean isModeChange = false;

	private AnimationSet mShowAnimationLeft;
	private AnimationSet mHideAnimationLeft;
	private AnimationSet mShowAnimationRight;
	private AnimationSet mHideAnimationRight;
	private AnimationSet mShowAnimationUp;
	private AnimationSet mHideAnimationDown;

	private AnimationSet mShowSketchRecording;
	private AnimationSet mHideSketchRecording;

	private AnimationSet mShowTag;
	private AnimationSet mHideTag;

	private AnimationSet mShowViewVoice;
	private AnimationSet mHideViewVoice;

	/**
	 * Set when the keyboard hides a visible voice button, so setViewOnTextMode can show it again
	 * once the keyboard closes.
	 */
	private boolean isShowVoiceIcon = false;
	/**
	 * Checked first in onClick; while false, every button tap is ignored.
	 */
	private boolean mTouchable = true;
	private NavigationBarInterface mInterface;

	private RelativeLayout mCountLayout;

	private RelativeLayout mBtnLayoutLeft;
	private RelativeLayout mBtnLayoutRight;
	private RelativeLayout mBtnLayoutSketchRecording;
	private RelativeLayout mBtnLayoutViewVoice;
	private RelativeLayout mBtnLayoutTag;

	/**
	 * Re-enables the page-step buttons after the delay set in disablePageNaviButton. It looks the
	 * buttons up by id again if their fields have been cleared, for example by destruct.
	 */
	private final Handler mClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPrev == null) {
				mPrev = (Button) findViewById(R.id.navigation_bar_prev_page);
			}
			if (mNext == null) {
				mNext = (Button) findViewById(R.id.navigation_bar_next_page);
			}
			mPrev.setClickable(true);
			mNext.setClickable(true);
		}
	};

	public NavigationBarView(Context context) {
		super(context);
		init(context);
	}

	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The layout chosen depends on the permanent menu key. The kitkat variant is used when there
	 * is none.
	 */
	protected void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		boolean isPermanentMenuKey = Common.hasPermanentMenuKey(mContext);
		// inflate with a non-null root attaches to it and returns that root, so this condition in
		// effect only chooses which layout to inflate.
		if ((isPermanentMenuKey && inflater.inflate(R.layout.note_navibar_view,this)!=null)
			|| (!isPermanentMenuKey && inflater.inflate(R.layout.note_navibar_view_kitkat,this)!=null)) {		
			mPrev = (Button) findViewById(R.id.navigation_bar_prev_page);
			mNext = (Button) findViewById(R.id.navigation_bar_next_page);
			mInsertOption = (ImageButton) findViewById(R.id.navigation_bar_insert_option);
			mPageOption = (ImageButton) findViewById(R.id.navigation_bar_page_option);
			mVoice = (ImageButton) findViewById(R.id.navigation_bar_voice);
			mViewVoice = (ImageButton) findViewById(R.id.navigation_bar_voice_recording);
			mPenonly = (ImageButton) findViewById(R.id.navigation_bar_pen_only);
			mSketchRecording = (ImageButton) findViewById(R.id.navigation_bar_sketch_recording);
			mTag = (ImageButton) findViewById(R.id.navigation_bar_tag);
			mZoomPad = (ImageButton) findViewById(R.id.navigation_bar_zoom_pad);
			mZoomPad.setVisibility(View.VISIBLE);
			mPageCounter = (TextView) findViewById(R.id.navigation_bar_page_count);

			mBtnLayoutLeft = (RelativeLayout) findViewById(R.id.navigation_bar_btn_layout_left);
			mBtnLayoutRight = (RelativeLayout) findViewById(R.id.navigation_bar_btn_layout_right);
			mCountLayout = (RelativeLayout) findViewById(R.id.navigation_bar_count_layout);
			mBtnLayoutSketchRecording = (RelativeLayout) findViewById(R.id.navigation_bar_btn_layout_viewmode_right);
			mBtnLayoutTag = (RelativeLayout) findViewById(R.id.navigation_bar_btn_layout_viewmode_tag);
			mBtnLayoutViewVoice = (RelativeLayout) findViewById(R.id.navigation_bar_btn_layout_viewmode_left);

			mPrev.setOnClickListener(this);
			mNext.setOnClickListener(this);

			mInsertOption.setOnClickListener(this);
			mPageOption.setOnClickListener(this);
			mVoice.setOnClickListener(this);
			mViewVoice.setOnClickListener(this);
			mPenonly.setOnClickListener(this);
			mPageCounter.setOnClickListener(this);
			mSketchRecording.setOnClickListener(this);

			mTag.setOnClickListener(this);
			mZoomPad.setOnClickListener(this);

			// The long click is consumed, so no plain click follows it. setup must have run before
			// the user can reach it.
			mPenonly.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					mInterface.noteLongClickSpen();
					return true;
				}
			});

			// Returning true consumes every hover event over the counter area, so hover does not
			// reach views beneath it.
			mCountLayout.setOnHoverListener(new View.OnHoverListener() {
				public boolean onHover(View v, MotionEvent ev) {
					return true;
				}
			});

			// All groups start hidden; setStartMode or setLayoutShow makes them visible later.
			mBtnLayoutLeft.setVisibility(View.GONE);

			mBtnLayoutRight.setVisibility(View.GONE);

			mBtnLayoutSketchRecording.setVisibility(View.GONE);

			mBtnLayoutTag.setVisibility(View.GONE);

			mBtnLayoutViewVoice.setVisibility(View.GONE);

			mCountLayout.setVisibility(View.GONE);

			mShowAnimationUp = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_show_up);
			mHideAnimationDown = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_hide_up);
			mShowAnimationLeft = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_show_left);
			mHideAnimationLeft = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_hide_left);
			mShowAnimationRight = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_show_right);
			mHideAnimationRight = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_hide_right);

			// The voice group uses its own instances of the left slide, and mHideViewVoice gets no
			// listener. Its hide therefore never matches an identity check in
			// navigationAnimationListnListener and never finishes a mode switch.
			mShowViewVoice = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_show_left);
			mHideViewVoice = (AnimationSet) AnimationUtils.loadAnimation(
					mContext, R.anim.note_navibar_hide_left);

			// With a menu key the sketch-recording group slides from the right; otherwise it
			// slides from the left.
			if (Common.hasPermanentMenuKey(mContext)) {
				mShowSketchRecording = (AnimationSet) AnimationUtils
						.loadAnimation(mContext,
								R.anim.note_navibar_show_right);
				mHideSketchRecording = (AnimationSet) AnimationUtils
						.loadAnimation(mContext,
								R.anim.note_navibar_hide_right);
			} else {
				mShowSketchRecording = (AnimationSet) AnimationUtils
						.loadAnimation(mContext,
								R.anim.note_navibar_show_left);
				mHideSketchRecording = (AnimationSet) AnimationUtils
						.loadAnimation(mContext,
								R.anim.note_navibar_hide_left);
			}
			mShowTag = (AnimationSet) AnimationUtils.loadAnimation(mContext,
					R.anim.note_navibar_show_right);
			mHideTag = (AnimationSet) AnimationUtils.loadAnimation(mContext,
					R.anim.note_navibar_hide_right);

			// Only these four hide animations report to the listener, and it tells them apart by
			// identity. Loading a new instance without re-attaching the listener would stop mode
			// switches from completing.
			mHideAnimationLeft.setAnimationListener(navigationAnimationListnListener);
			mHideSketchRecording.setAnimationListener(navigationAnimationListnListener);
			mHideTag.setAnimationListener(navigationAnimationListnListener);
			mHideAnimationRight.setAnimationListener(navigationAnimationListnListener);

		}
	}

	/**
	 * Shared end-of-hide handler for the left, right, sketch-recording and tag groups.
	 */
	private final Animation.AnimationListener navigationAnimationListnListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation ani) {
			// The tag button stops taking taps as soon as its group starts sliding out;
			// setLayoutShow and setViewLayout make it clickable again.
			if (ani.equals(mHideTag)) {
				if (mTag != null)
				    mTag.setClickable(false);
			}
		}

		public void onAnimationRepeat(Animation ani) {
		}

		// Outside a mode switch, the end of any of these hides dismisses the tag popup. During a
		// switch, the first hide to end lays out the target mode and clears isModeChange, so hides
		// that end later fall through to disableTagPopup.
		public void onAnimationEnd(Animation ani) {
			if(!isModeChange){
				if (mInterface != null)
					mInterface.disableTagPopup();
				
			}else {
				if (ani.equals(mHideAnimationLeft)) {
					setViewLayout();
				} else if (ani.equals(mHideSketchRecording)) {
					setEditLayout();
				} else if (ani.equals(mHideTag)) {
					setEditLayout();
				} else if (ani.equals(mHideAnimationRight)) {
					setEditLayout();
				}
				isModeChange = false;			
			}	
		}
	};

	public void setup(NavigationBarInterface in) {
		mInterface = in;
	}

	/**
	 * The counter is one-based. For example current 0 and max 5 show "1/5", and the formatted
	 * description gets 1 and 5. Extra groups appear only while the edit-only left group is hidden
	 * and the counter is visible. They animate only when they go from hidden to shown, so repeated
	 * calls don't replay the slide.
	 */
	public void updatePageCount(int current, int max, boolean isReplay) {
		this.isReplay = isReplay;
		mPageCounter.setText((current + 1) + "/" + max);
		mPageCounter.setContentDescription(String.format(mContext.getString(R.string.string_p1ss_page_of_p2ss_pages), current+1,max));

		if(isReplay && mBtnLayoutLeft.getVisibility() != View.VISIBLE && mCountLayout.getVisibility() == View.VISIBLE){
			if (mBtnLayoutSketchRecording.getVisibility() != View.VISIBLE) {
				mBtnLayoutSketchRecording.startAnimation(mShowSketchRecording);
			}
			mBtnLayoutSketchRecording.setVisibility(View.VISIBLE);
		}else{
			mBtnLayoutSketchRecording.setVisibility(View.GONE);
		}
		
		// Calls mInterface without a null check, so setup must have run first.
		if(mInterface.noteHasTag() && mBtnLayoutLeft.getVisibility() != View.VISIBLE && mCountLayout.getVisibility() == View.VISIBLE){
			if(mBtnLayoutTag.getVisibility()!= View.VISIBLE){
				mBtnLayoutTag.startAnimation(mShowTag);
			}
			mBtnLayoutTag.setVisibility(View.VISIBLE);
		}else{
			mBtnLayoutTag.setVisibility(View.GONE);
		}
		
	}

	public void updatePenMode(boolean pen) {

		if (pen) {
			mPenonly.setImageResource(R.drawable.snote_navi_spen_only);
			mPenonly.setContentDescription(mContext.getString(R.string.string_pen_only_mode));
		} else {
			mPenonly.setImageResource(R.drawable.snote_navi_spen_normal);
			mPenonly.setContentDescription(mContext.getString(R.string.string_finger_plus_pen_mode));
		}
	}

	public void setIsReplay(boolean isReplay) {
		this.isReplay = isReplay;
	}

	/**
	 * Disabled buttons are also made unfocusable, which keeps keyboard focus off them. On the last
	 * page the next button is reskinned as an add-page button with a matching description.
	 */
	public void updatePrevAndNextButton(boolean prev, boolean next,
										boolean isLast) {
		
		mPrev.setEnabled(prev);
		mNext.setEnabled(next);

		mPrev.setFocusable(prev);
		mNext.setFocusable(next);

		if (isLast) {
			mNext.setBackgroundResource(R.drawable.selector_note_navibar_addpage);
			mNext.setContentDescription(mContext.getString(R.string.string_add_page));
			
		} else {
			mNext.setBackgroundResource(R.drawable.selector_note_navibar_next_view);
			mNext.setContentDescription(mContext.getString(R.string.string_next_page));
		}

	}

	/**
	 * Sets the first layout for a mode with no animation and clears any pending mode switch. In
	 * edit mode the voice button and tag group are hidden. The pen button is shown only on devices
	 * with the S Pen feature.
	 */
	public void setStartMode(boolean isEditMode) {

		mCountLayout.setVisibility(View.VISIBLE);

		setCountEnable(true);

		if (isEditMode) {
			mBtnLayoutRight.setVisibility(View.VISIBLE);
			if (Common.hasSPenFeature(mContext)) {
				mPenonly.setVisibility(View.VISIBLE);
			}
			mBtnLayoutLeft.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mBtnLayoutTag.setVisibility(View.GONE);

		} else {
			// Without a menu key the right group is the only way to reach its options, so view
			// mode shows it too.
			if (!Common.hasPermanentMenuKey(mContext))
				mBtnLayoutRight.setVisibility(View.VISIBLE);
			if(isReplay){
				mBtnLayoutSketchRecording.setVisibility(View.VISIBLE);
			}
			if(mInterface.noteHasTag()){
				mBtnLayoutTag.setVisibility(View.VISIBLE);
			}

		}

		isModeChange = false;

	}

	/**
	 * Slides the bar back in after setLayoutHide. The counter always rises from below, and the
	 * groups that follow depend on the mode and on isReplay and noteHasTag.
	 */
	public void setLayoutShow(boolean isViewMode) {
		mCountLayout.startAnimation(mShowAnimationUp);
		mCountLayout.setVisibility(View.VISIBLE);
		setCountEnable(true);

		if (isViewMode) {
			if (!Common.hasPermanentMenuKey(mContext)) {

				mBtnLayoutRight.startAnimation(mShowAnimationRight);

				// The page option is disabled by setLayoutHide, so it is enabled here again.
				mPageOption.setEnabled(true);

				mBtnLayoutRight.setVisibility(View.VISIBLE);
			}
			if(isReplay){
				mBtnLayoutSketchRecording.startAnimation(mShowSketchRecording);				
				mBtnLayoutSketchRecording.setVisibility(View.VISIBLE);
			}
			if(mInterface.noteHasTag()){
				if(mTag != null){
					mTag.setEnabled(true);
					mTag.setClickable(true);
				}
				mBtnLayoutTag.startAnimation(mShowTag);
				mBtnLayoutTag.setVisibility(View.VISIBLE);
			}

		} else {
			mBtnLayoutLeft.startAnimation(mShowAnimationLeft);
			mBtnLayoutLeft.setVisibility(View.VISIBLE);
			mBtnLayoutRight.startAnimation(mShowAnimationRight);
			mBtnLayoutRight.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Mirrors setLayoutShow. Visibility changes at once and the hide animations run alongside it.
	 * Because isModeChange is normally false here, the end of a tracked hide calls
	 * disableTagPopup.
	 */
	public void setLayoutHide(boolean isViewMode) {
		mCountLayout.startAnimation(mHideAnimationDown);
		mCountLayout.setVisibility(View.GONE);
		setCountEnable(false);
		if (isViewMode) {
			if (!Common.hasPermanentMenuKey(mContext)) {
				mBtnLayoutRight.startAnimation(mHideAnimationRight);
				mPageOption.setEnabled(false);

				mBtnLayoutRight.setVisibility(View.GONE);
			}
			if (isReplay) {
				mBtnLayoutSketchRecording.startAnimation(mHideSketchRecording);
				mBtnLayoutSketchRecording.setVisibility(View.GONE);
			}
			if (mInterface.noteHasTag()) {

				if (mTag != null) {
					mTag.setEnabled(false);
				}
				mBtnLayoutTag.startAnimation(mHideTag);
				mBtnLayoutTag.setVisibility(View.GONE);
			}
		} else {
			mBtnLayoutLeft.startAnimation(mHideAnimationLeft);

			mBtnLayoutLeft.setVisibility(View.GONE);

			mBtnLayoutRight.startAnimation(mHideAnimationRight);

			mBtnLayoutRight.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts the switch to edit mode by sliding out the view-only groups. If the right group is
	 * visible, the listener calls setEditLayout when its hide ends. Otherwise nothing is waited
	 * on, so the flag is cleared and the edit layout is applied at once.
	 */
	public void setEditMode() {
		isModeChange = true;
		mVoice.setVisibility(View.GONE);
			if (mBtnLayoutViewVoice.getVisibility() == VISIBLE) {
				mBtnLayoutViewVoice.startAnimation(mHideViewVoice);
				mBtnLayoutViewVoice.setVisibility(GONE);
			}
			if (mBtnLayoutTag.getVisibility() == VISIBLE) {
				mBtnLayoutTag.startAnimation(mHideTag);
				mBtnLayoutTag.setVisibility(View.GONE);
		}
		if (mBtnLayoutSketchRecording.getVisibility() == VISIBLE) {
			mSketchRecording.setEnabled(false);
			mBtnLayoutSketchRecording.startAnimation(mHideSketchRecording);
			mBtnLayoutSketchRecording.setVisibility(View.GONE);

		}
		if (mBtnLayoutRight.getVisibility() == VISIBLE) {
			mBtnLayoutRight.startAnimation(mHideAnimationRight);
			mBtnLayoutRight.setVisibility(View.GONE);
				
		} else {
			isModeChange = false;
			setEditLayout();
		}

	}

	/**
	 * Animates the switch only when both the left and right groups are visible. Then the end of
	 * the left hide calls setViewLayout. In any other state the view layout is applied at once
	 * with no pending switch.
	 */
	public void setViewMode() {
		isModeChange = true;

		if (mBtnLayoutLeft.getVisibility() == View.VISIBLE && mBtnLayoutRight.getVisibility() == View.VISIBLE) {
			mBtnLayoutLeft.startAnimation(mHideAnimationLeft);
			mBtnLayoutRight.startAnimation(mHideAnimationRight);
			mBtnLayoutLeft.setVisibility(View.GONE);
			mBtnLayoutRight.setVisibility(View.GONE);
		} else {
			isModeChange = false;
			setViewLayout();
		}

	}

	/**
	 * Shows each edit group only if it is hidden, so repeated calls from several hide ends never
	 * replay a slide. The counter is made clickable only when it was hidden.
	 */
	private void setEditLayout() {
		if (mCountLayout.getVisibility() != View.VISIBLE) {
			mCountLayout.setVisibility(View.VISIBLE);
			mCountLayout.startAnimation(mShowAnimationUp);
			setCountEnable(true);
		}

		if (mBtnLayoutLeft.getVisibility() != View.VISIBLE) {
			mBtnLayoutLeft.startAnimation(mShowAnimationLeft);
			mBtnLayoutLeft.setVisibility(View.VISIBLE);
		}

		if (mBtnLayoutRight.getVisibility() != View.VISIBLE) {
			mBtnLayoutRight.startAnimation(mShowAnimationRight);
			mBtnLayoutRight.setVisibility(View.VISIBLE);
		}

		if (Common.hasSPenFeature(mContext)) {
			mPenonly.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Unlike setEditLayout, this replays the slide on the right, sketch and tag groups even if
	 * they are already visible, and it leaves the counter's clickable state alone.
	 */
	private void setViewLayout() {
		if (mCountLayout.getVisibility() != View.VISIBLE) {
			mCountLayout.setVisibility(View.VISIBLE);
			mCountLayout.startAnimation(mShowAnimationUp);
		}

		if (!Common.hasPermanentMenuKey(mContext)) {
			mBtnLayoutRight.startAnimation(mShowAnimationRight);

			mBtnLayoutRight.setVisibility(View.VISIBLE);
		}

		if (Common.hasSPenFeature(mContext)) {
			mPenonly.setVisibility(View.GONE);
		}

		if (isReplay) {
			mSketchRecording.setEnabled(true);
			mBtnLayoutSketchRecording.startAnimation(mShowSketchRecording);
			mBtnLayoutSketchRecording.setVisibility(View.VISIBLE);
		}

		if (mInterface.noteHasTag()) {
			if(mTag != null)
				mTag.setClickable(true);
			mBtnLayoutTag.startAnimation(mShowTag);
			mBtnLayoutTag.setVisibility(View.VISIBLE);

		}
		
	}

	/**
	 * Removing any pending message restarts the lock on each tap. For example, taps at 0 ms and
	 * 300 ms re-enable the buttons at 700 ms, not at 400 ms.
	 */
	public void disablePageNaviButton() {
		mPrev.setClickable(false);
		mNext.setClickable(false);

		mClickHandler.removeMessages(0);
		mClickHandler.sendEmptyMessageDelayed(0, 400);
	}

	/**
	 * Clearing the pressed state keeps a button from staying highlighted when it stops taking
	 * clicks in the middle of a press.
	 */
	public void setCountEnable(boolean value) {
		mPrev.setClickable(value);
		mNext.setClickable(value);
		mPageCounter.setClickable(value);
		mPrev.setPressed(false);
		mNext.setPressed(false);
		mPageCounter.setPressed(false);
	}

	public void setTouchable(boolean value) {
		mTouchable = value;
	}

	public boolean getTouchable() {
		return mTouchable;
	}

	/**
	 * Both the edit-mode voice button and the view-mode voice button toggle voice the same way.
	 * After a page step both step buttons lock for 400 ms.
	 */
	public void onClick(View v) {
		if (getTouchable()) {
			if (v == mPrev) {
				mInterface.noteMovePrev();
				disablePageNaviButton();
			} else if (v == mNext) {
				mInterface.noteMoveNext();
				disablePageNaviButton();
			} else if (v == mPageOption) {
				mInterface.noteTogglePageOption();
			} else if (v == mInsertOption) {
				mInterface.noteToggleInsertOption();
			} else if (v == mVoice) {
				mInterface.noteToggleVoice();
			} else if (v == mPenonly) {
				// noteToggleSpen returns the new mode: true shows the pen-only icon, false shows
				// the finger-plus-pen icon.
				if (mInterface.noteToggleSpen()) {
					mPenonly.setImageResource(R.drawable.snote_navi_spen_only);
					mPenonly.setContentDescription(mContext.getString(R.string.string_pen_only_mode));
				} else {
					mPenonly.setImageResource(R.drawable.snote_navi_spen_normal);
					mPenonly.setContentDescription(mContext.getString(R.string.string_finger_plus_pen_mode));
				}
			} else if (v == mPageCounter) {
				mInterface.noteTogglePageCount();
			} else if (v == mSketchRecording) {
				mInterface.noteSketchReplay();
			} else if (v == mViewVoice) {
				mInterface.noteToggleVoice();
			} else if (v == mTag) {
				mInterface.noteClickTag();
			} else if (mZoomPad != null && v == mZoomPad) {
				mInterface.noteZoomPad();
			}
		}
	}

	public void setViewSketchActivate(boolean isActivated) {
		mSketchRecording.setActivated(isActivated);
	}


	public void setVoiceMemoEnable(boolean enabled) {
		mVoice.setEnabled(enabled);
	}


	/**
	 * Replaces the voice icon with an animation-list drawable and starts it. The cast relies on
	 * that resource inflating to an AnimationDrawable.
	 */
	public void startRecord() {
		mVoice.setImageResource(R.anim.voicememo_recording_ani);
		AnimationDrawable anim = (AnimationDrawable) mVoice.getDrawable();
	    anim.start();
	}

	/**
	 * The running frame animation stops showing because the drawable is replaced with the static
	 * off icon; clearAnimation only affects view animations.
	 */
	public void pauseRecord() {
		mVoice.clearAnimation();
		mVoice.setImageResource(R.drawable.snote_navi_voice_record_off);
	}

	public void stopRecord() {
		mVoice.clearAnimation();
	}

	/**
	 * Expects a View visibility constant and applies it with no animation.
	 */
	public void setViewVoiceVisible(int view) {

		mBtnLayoutViewVoice.setVisibility(view);
	}

	/**
	 * Showing animates only when the group is hidden. Hiding always replays the slide.
	 */
	public void setViewVoiceShowAni(boolean show) {
		if (show) {
			if (mBtnLayoutViewVoice.getVisibility() != VISIBLE) {
				mBtnLayoutViewVoice.startAnimation(mShowViewVoice);
				mBtnLayoutViewVoice.setVisibility(View.VISIBLE);
			}

		} else {
			mBtnLayoutViewVoice.startAnimation(mHideViewVoice);
			mBtnLayoutViewVoice.setVisibility(GONE);
		}

	}


	public void setVoiceRecordIcon(boolean hasList) {
		if (hasList) {
			mVoice.setImageResource(R.drawable.snote_navi_voice_play_normal);
		} else {
			mVoice.setImageResource(R.drawable.snote_navi_voice_normal);
		}
	}

	/**
	 * The image and visibility depend on the flags. When diable is true, voice picks the record
	 * icon over the play icon and the button is made visible. Otherwise the icon is reset to the
	 * record image, and the button is hidden only when removeIcon is true.
	 */
	public void setVoiceIcon(boolean diable, boolean voice, boolean removeIcon) {
		if (diable) {
			if (voice) {
				mVoice.setImageResource(R.drawable.snote_navi_voice_normal);
			} else {
				mVoice.setImageResource(R.drawable.snote_navi_voice_play_normal);
			}

			if (mVoice.getVisibility() != VISIBLE) {
				mVoice.setVisibility(View.VISIBLE);
			}
		} else {
			if (removeIcon) {
				if (mVoice.getVisibility() == VISIBLE) {
					mVoice.setVisibility(GONE);
				}
			}
			mVoice.setImageResource(R.drawable.snote_navi_voice_normal);
		}
	}

	public void setZoomPadVisible(int view) {
		mZoomPad.setVisibility(view);
	}


	/**
	 * Callbacks into the hosting note screen. noteHasTag is also read by the layout methods to
	 * decide whether the tag group appears.
	 */
	public interface NavigationBarInterface {
		public void noteSketchReplay();

		void noteMoveNext();

		void noteMovePrev();

		void noteTogglePageCount();

		void noteTogglePageOption();

		void noteToggleInsertOption();

		void noteToggleVoice();

		boolean noteToggleSpen();

		void noteClickTag();

		void noteLongClickSpen();

		void noteZoomPad();

		public boolean checkVoiceMemo();

		public boolean noteHasTag();

		public void disableTagPopup();

		public void noteMoveNextWithOutAdd();

		public boolean isVisibleNaviBtn();

	}

	/**
	 * Sets the icon that each help mode needs, then disables the main controls whatever the mode
	 * is. A null or unmatched mode only disables. Nothing here enables them again.
	 */
	public void setViewInHelpMode(String mode) {

		if (mode != null) {
			if (mode.equals("pan_pen")) {
				mPenonly.setImageResource(R.drawable.snote_navi_spen_only);
				mPenonly.setContentDescription(mContext.getString(R.string.string_pen_only_mode));
			} else if (mode.equals("pan_finger")) {
				mPenonly.setImageResource(R.drawable.snote_navi_spen_normal);
				mPenonly.setContentDescription(mContext.getString(R.string.string_finger_plus_pen_mode));
			} else if (mode.equals("change_mode_edit")) {

				mPenonly.setImageResource(R.drawable.snote_navi_spen_normal);
				mPenonly.setContentDescription(mContext.getString(R.string.string_finger_plus_pen_mode));

			} else if (mode.equals("add_page_edit")) {
				
				mNext.setBackgroundResource(R.drawable.snote_page_right_plus_normal);
			} else if (mode.equals("selection_mode") || mode.equals("use_text_mode")) {
				mPenonly.setImageResource(R.drawable.snote_navi_spen_normal);
				mPenonly.setContentDescription(mContext.getString(R.string.string_finger_plus_pen_mode));
			}
		}
		mInsertOption.setEnabled(false);
		mVoice.setEnabled(false);
		mPageOption.setEnabled(false);
		mPenonly.setEnabled(false);
		mPrev.setEnabled(false);
		mNext.setEnabled(false);
		mPageCounter.setEnabled(false);
	}

	/**
	 * Detaches click listeners and clears view and animation references. After this only the
	 * methods that null-check, such as setViewOnTextMode and isVisibleVoiceBtn, can still run
	 * without failing.
	 */
	public void destruct() {
		if (mPrev != null) {
			mPrev.setOnClickListener(null);
			mPrev = null;
		}
		if (mNext != null) {
			mNext.setOnClickListener(null);
			mNext = null;
		}
		if (mZoomPad != null) {
			mZoomPad.setOnClickListener(null);
			mZoomPad = null;
		}
		if (mInsertOption != null) {
			mInsertOption.setOnClickListener(null);
			mInsertOption = null;
		}
		if (mPageOption != null) {
			mPageOption.setOnClickListener(null);
			mPageOption = null;
		}
		if (mVoice != null) {
			mVoice.setOnClickListener(null);
			mVoice = null;
		}
		if (mViewVoice != null) {
			mViewVoice.setOnClickListener(null);
			mViewVoice = null;
		}
		if (mPenonly != null) {
			mPenonly.setOnClickListener(null);
			mPenonly = null;
		}
		if (mPageCounter != null) {
			mPageCounter.setOnClickListener(null);
			mPageCounter = null;
		}
		if (mSketchRecording != null) {
			mSketchRecording.setOnClickListener(null);
			mSketchRecording = null;
		}
		if (mTag != null) {
			mTag.setOnClickListener(null);
			mTag = null;
		}

		// Only the hide animations had listeners, so only they need detaching.
		if (mHideAnimationLeft != null) {
			mHideAnimationLeft.setAnimationListener(null);
			mHideAnimationLeft = null;
		}
		if (mHideAnimationRight != null) {
			mHideAnimationRight.setAnimationListener(null);
			mHideAnimationRight = null;
		}
		if (mHideSketchRecording != null) {
			mHideSketchRecording.setAnimationListener(null);
			mHideSketchRecording = null;
		}
		if (mHideTag != null) {
			mHideTag.setAnimationListener(null);
			mHideTag = null;
		}

		if (mBtnLayoutLeft != null) {
			mBtnLayoutLeft.setAnimation(null);
			mBtnLayoutLeft = null;
		}
		
		if (mBtnLayoutSketchRecording != null) {
			mBtnLayoutSketchRecording.setAnimation(null);
			mBtnLayoutSketchRecording = null;
		}
		if (mBtnLayoutTag != null) {
			mBtnLayoutTag.setAnimation(null);
			mBtnLayoutTag = null;
		}
		if (mCountLayout != null) {
			mCountLayout.setAnimation(null);
			mCountLayout = null;
		}
		if (mBtnLayoutLeft != null) {
			mBtnLayoutLeft.setAnimation(null);
			mBtnLayoutLeft = null;
		}
		if (mBtnLayoutRight != null) {
			mBtnLayoutRight.setAnimation(null);
			mBtnLayoutRight = null;
		}
		if (mBtnLayoutViewVoice != null) {
			mBtnLayoutViewVoice.setAnimation(null);
			mBtnLayoutViewVoice = null;
		}

	}
	/**
	 * When the keyboard opens, the tag, voice, left, right and counter groups are hidden without
	 * animation. When it closes, the left, right and counter groups return, the pen button returns
	 * on S Pen devices, and the voice button returns only if it was hidden earlier. The tag group
	 * is not shown again here. Every field is null-checked, so this can run after destruct.
	 */
	public void setViewOnTextMode(boolean isKeypad){
		if(isKeypad){
			if(mBtnLayoutTag != null && mBtnLayoutTag.getVisibility() == View.VISIBLE){
				mBtnLayoutTag.setVisibility(View.GONE);
			}
			if(mVoice != null && mVoice.getVisibility() == VISIBLE){
				mVoice.setVisibility(View.GONE);
				isShowVoiceIcon = true;
			}
			if (mBtnLayoutLeft != null) {
				mBtnLayoutLeft.setVisibility(View.GONE);
			}
			if (mBtnLayoutRight != null) {
				mBtnLayoutRight.setVisibility(View.GONE);

			}
			if (mCountLayout != null) {
				mCountLayout.setVisibility(View.GONE);
			}
		}else{


			if (mBtnLayoutLeft != null) {
				mBtnLayoutLeft.setVisibility(View.VISIBLE);
			}
			if (mBtnLayoutRight != null) {
				mBtnLayoutRight.setVisibility(View.VISIBLE);

			}
			if (mCountLayout != null) {
				mCountLayout.setVisibility(View.VISIBLE);
			}
			if (Common.hasSPenFeature(mContext) && mPenonly != null){
				mPenonly.setVisibility(View.VISIBLE);
			}
			if(isShowVoiceIcon && mVoice != null){
				mVoice.setVisibility(View.VISIBLE);
				isShowVoiceIcon = false;
			}

		}
		
		
	}
	
	/**
	 * Dereferences mZoomPad without a check, so it must not be called after destruct.
	 */
	public boolean isVisibleZoomPadBtn(){
		boolean ret = false;
		if(mZoomPad.getVisibility()==VISIBLE)
			ret=true;
		return ret;
	}
	
	public boolean isVisibleVoiceBtn(){
		boolean ret = false;
		if(mVoice != null){
			if(mVoice.getVisibility()==VISIBLE)
				ret=true;	
		}
		return ret;
	}
	
	/**
	 * True when any of the left, right or counter groups is visible. Cleared fields count as
	 * hidden.
	 */
	public boolean isVisibleNaviBtn(){
		boolean ret = false;
		if(mBtnLayoutLeft != null && mBtnLayoutLeft.getVisibility()==VISIBLE){
			ret=true;
		}else if(mBtnLayoutRight !=null && mBtnLayoutRight.getVisibility()==VISIBLE){
			ret=true;
		}else if(mCountLayout != null && mCountLayout.getVisibility()==VISIBLE){
			ret=true;
		}
		return ret;
	}

}
