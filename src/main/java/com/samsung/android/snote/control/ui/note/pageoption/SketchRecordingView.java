/*
 * Lazily inflates a floating sketch-recording toolbar from a ViewStub on the first show() and
 * forwards its button clicks to a SketchRecordingInterface. The user can drag the toolbar by its
 * handle, but it is held inside the screen, below the tool bar band and above the navigation bar
 * band. The record and replay state methods swap icons, enabled flags and content descriptions on
 * the shared button fields. Until show() has inflated the view, those buttons are null and the
 * state methods do nothing. customConfigurationChanged() recomputes the drag bounds and pulls the
 * toolbar back inside them.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;

public class SketchRecordingView implements View.OnClickListener {
	private LinearLayout mView;
	private ImageView mHandleBtn, mRecordBtnDivider, mPlayBtnDivider;
	private ImageButton mRecordBtn, mPlayBtn, mDeleteBtn, mCancelBtn;
    private AnimationDrawable anim;

	private final Activity mActivity;
	private final SketchRecordingInterface mInterface;


	/**
	 * Drag bounds in pixels. The height has the top of the visible display frame taken off, so it
	 * covers only the area below that offset.
	 */
	int mScreenWidth;
	int mScreenHeight;
	/**
	 * Pixel bands kept clear at the top (tool bar height plus margin) and bottom (navigation bar
	 * height plus margin); the toolbar's top may not go above moveMarginTop and its bottom may not
	 * go below mScreenHeight - moveMarginBottom.
	 */
	int moveMarginTop;
	int moveMarginBottom;

	/**
	 * View position and raw finger position captured at ACTION_DOWN. Each move adds the raw screen
	 * delta to the start position, so moving the view does not shift the reference point.
	 */
	private float startPosX;
	private float startPosY;
	private float startX;
	private float startY;

	View.OnTouchListener sketchHandleListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A null event is not consumed.
			if (event == null) {
				return false;
			}

			ViewParent parent = mView.getParent();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startPosX = mView.getX();
				startPosY = mView.getY();
				startX = event.getRawX();
				startY = event.getRawY();
				// The parent's background is made transparent for the drag and cleared to no
				// drawable on ACTION_UP.
				if (parent instanceof View) {
					((View) parent).setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: view at x=100, finger down at raw x=300 and now at 350, gives moveX =
				// 100 + 50 = 150.
				float moveX = startPosX + (event.getRawX() - startX);
				float moveY = startPosY + (event.getRawY() - startY);

				// Example: screen width 1080 and measured width 400 keep x within 0..680.
				if (moveX < 0) {
					moveX = 0;
				} else if (moveX > (mScreenWidth - mView.getMeasuredWidth())) {
					moveX = mScreenWidth - mView.getMeasuredWidth();
				}

				if (moveY < moveMarginTop) {
					moveY = moveMarginTop;
				} else if (moveY > (mScreenHeight - moveMarginBottom - mView
						.getMeasuredHeight())) {
					moveY = mScreenHeight - moveMarginBottom
							- mView.getMeasuredHeight();
				}
				mView.setX(moveX);
				mView.setY(moveY);
				break;
			case MotionEvent.ACTION_UP:
				if (parent instanceof View) {
					((View) parent).setBackgroundDrawable(null);
				}
				break;
			}
			// Consuming ACTION_DOWN is what makes the handle receive the MOVE and UP events of the
			// same gesture.
			return true;
		}
	};

	/**
	 * Hides the divider beside the record or play button while that button has focus, and shows it
	 * again when focus leaves.
	 */
	View.OnFocusChangeListener sketchFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			if (arg0 == mRecordBtn) {
				if (arg1) {
					mRecordBtnDivider.setVisibility(View.INVISIBLE);
				} else {
					mRecordBtnDivider.setVisibility(View.VISIBLE);
				}
			} else if (arg0 == mPlayBtn) {
				if (arg1) {
					mPlayBtnDivider.setVisibility(View.INVISIBLE);
				} else {
					mPlayBtnDivider.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Only stores references; no view is looked up until show() calls init().
	 */
	public SketchRecordingView(Activity activty,
			SketchRecordingInterface sketchRecordingInterface) {
		mActivity = activty;
		mInterface = sketchRecordingInterface;
	}

	/**
	 * If the stub is not found, for example because it was already inflated, mView stays null and
	 * show() leaves nothing visible.
	 */
	private void init() {
		ViewStub ViewStub = (ViewStub) mActivity
				.findViewById(R.id.sketch_recording_stub);
		if (ViewStub != null) {

			mView = (LinearLayout) ViewStub.inflate();

			mView.setVisibility(View.GONE);

			Rect rect = new Rect();
			Window window = mActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
			mScreenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
			// Example: a display height of 1920 with rect.top 75 leaves 1845 for vertical bounds.
			mScreenHeight -= rect.top;


			moveMarginBottom = mActivity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_height) + mActivity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_margin_bottom);
			moveMarginTop = mActivity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height) + mActivity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);

			// setView() must run before setListner(), because the listeners are attached to the
			// button fields it fills.
			setView();
			setListner();
		}

	}

	private void setView() {
		mHandleBtn = (ImageView) mView
				.findViewById(R.id.note_sketch_recording_handle);
		mRecordBtn = (ImageButton) mView
				.findViewById(R.id.note_sketch_recording_record);
		mPlayBtn = (ImageButton) mView
				.findViewById(R.id.note_sketch_recording_play);
		mDeleteBtn = (ImageButton) mView
				.findViewById(R.id.note_sketch_recording_delete);
		mCancelBtn = (ImageButton) mView
				.findViewById(R.id.note_sketch_recording_cancel);
		mRecordBtnDivider = (ImageView) mView
				.findViewById(R.id.note_sketch_recording_record_divider);
		mPlayBtnDivider = (ImageView) mView
				.findViewById(R.id.note_sketch_recording_play_divider);
	}

	public LinearLayout getView() {
		return mView;
	}

	/**
	 * Uses the same bounds computation as init(), then clamps the current position using the
	 * measured size from the last layout. This way a rotation cannot leave the toolbar outside the
	 * new bounds.
	 */
	public void customConfigurationChanged() {
		Rect rect = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
		mScreenHeight -= rect.top;

		moveMarginBottom = mActivity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_height) + mActivity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_margin_bottom);
		moveMarginTop = mActivity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height) + mActivity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);

		if (mView != null) {
			if (mView.getX() < 0) {
				mView.setX(0);
			} else if (mView.getX() > mScreenWidth - mView.getMeasuredWidth()) {
				mView.setX(mScreenWidth - mView.getMeasuredWidth());
			}

			if (mView.getY() < moveMarginTop) {
				mView.setY(moveMarginTop);
			} else if (mView.getY() > mScreenHeight - moveMarginBottom - mView
					.getMeasuredHeight()) {
				mView.setY(mScreenHeight - moveMarginBottom
						- mView.getMeasuredHeight());
			}
		}
	}

	private void setListner() {
		mRecordBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mHandleBtn.setOnTouchListener(sketchHandleListener);
		mRecordBtn.setOnFocusChangeListener(sketchFocusChangeListener);
		mPlayBtn.setOnFocusChangeListener(sketchFocusChangeListener);

		// Returning true consumes every hover event over the toolbar.
		mView.setOnHoverListener(new View.OnHoverListener() {

			@Override
			public boolean onHover(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	/**
	 * Replaces the record icon with the animation resource and starts it; the cast requires that
	 * resource to produce an AnimationDrawable. Play is disabled while recording.
	 */
	public void startRecord() {
		if (mRecordBtn != null && mPlayBtn != null) {
			mRecordBtn.setImageResource(R.anim.sketch_recording_ani);
			mPlayBtn.setActivated(false);
			mPlayBtn.setEnabled(false);

			anim = (AnimationDrawable)mRecordBtn.getDrawable();
			anim.start();
		}
	}

	/**
	 * Restores the static record icon and enables play again so the recording can be replayed.
	 */
	public void stopRecord() {
		if (mRecordBtn != null && mPlayBtn != null) {
			mRecordBtn
					.setImageResource(R.drawable.snote_popup_icon_recording_01);
			mPlayBtn.setActivated(false);
			mPlayBtn.setEnabled(true);
		}
	}

	/**
	 * Marks play as activated, relabels it "stop" for accessibility, dims the record icon and
	 * disables delete for the duration of replay.
	 */
	public void startReplay() {
		if (mPlayBtn != null && mRecordBtn != null) {
			mPlayBtn.setActivated(true);
			mDeleteBtn.setEnabled(false);
			mPlayBtn.setContentDescription(mActivity.getResources().getString(
					R.string.string_stop));
			mRecordBtn
					.setImageResource(R.drawable.snote_popup_icon_recording_02_dim);
		}
	}

	/**
	 * Reverses startReplay(): play is re-enabled and labelled "play", delete is enabled again and
	 * the record icon is restored.
	 */
	public void stopReplay() {
		if (mPlayBtn != null && mRecordBtn != null) {
			mPlayBtn.setActivated(false);
			mPlayBtn.setEnabled(true);
			mDeleteBtn.setEnabled(true);
			mPlayBtn.setContentDescription(mActivity.getResources().getString(
					R.string.string_play));
			mRecordBtn
					.setImageResource(R.drawable.snote_popup_icon_recording_01);
		}
	}

	/**
	 * The delete button is shown exactly when play is enabled, so there is nothing to delete while
	 * there is nothing to play.
	 */
	public void playBtnEnable(boolean b) {
		if (mPlayBtn != null && mDeleteBtn != null) {
			mPlayBtn.setEnabled(b);
			if (b) {
				mDeleteBtn.setVisibility(View.VISIBLE);
			} else {
				mDeleteBtn.setVisibility(View.GONE);
			}
		}
	}

	public void recordBtnEnable(boolean b) {
		if (mRecordBtn != null) {
			mRecordBtn.setEnabled(b);
		}
	}

	/**
	 * Reports GONE before the first inflation, so "never shown" reads the same as hidden.
	 */
	public int getShowState() {
		if (mView == null) {
			return View.GONE;
		} else {
			return mView.getVisibility();
		}
	}

	/**
	 * The first call inflates; later calls only change visibility.
	 */
	public void show() {
		if (mView == null) {
			init();
		}

		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (mView != null) {
			mView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == mRecordBtn) {
			mInterface.DeselectObject();
			mInterface.RecordBtn();
		} else if (arg0 == mPlayBtn) {
			mInterface.DeselectObject();
			mInterface.PlayBtn();
		} else if (arg0 == mCancelBtn) {
			mInterface.CancelBtn();
		} else if (arg0 == mDeleteBtn) {
			mInterface.DeleteBtn();
		}
	}

	public interface SketchRecordingInterface {
		public void RecordBtn();

		public void PlayBtn();

		public void CancelBtn();

		public void DeleteBtn();

		public void DeselectObject();
	}

	// The recorder calls of the note action bar's handlers, on the buttons above.
	public void start() {
		startRecord();
	}

	public void stop() {
		stopRecord();
	}

	public void play() {
		startReplay();
	}

	public void pause() {
		stopReplay();
	}

	public void resume() {
		startReplay();
	}

	/** Shows the bar ready to record. */
	public void prepare() {
		show();
		recordBtnEnable(true);
	}

	public void reload() {
		customConfigurationChanged();
	}

	public void updateLayout() {
		customConfigurationChanged();
	}

	/** Nothing recorded: only recording is offered. */
	public void reset() {
		stopRecord();
		playBtnEnable(false);
	}

	public void clear() {
		reset();
	}

	public void dismiss() {
		hide();
	}

	public int getStatus() {
		return getShowState();
	}

	public void showIdle() {
		stopReplay();
	}

	public void showPlaying() {
		startReplay();
	}

	public void showRecording() {
		startRecord();
	}
}
