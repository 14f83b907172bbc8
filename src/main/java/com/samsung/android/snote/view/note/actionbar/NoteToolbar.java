/*
 * Runs a note editor's toolbar: it finds the buttons inside the given layout, hooks them to its
 * click, long-click and touch listeners, and passes every action on to a NoteToolbarListener. It
 * switches between an edit row and a view row, and it tracks the selected drawing tool in
 * currentTool and previousTool. The current pen's icon and tinted preview alternate between two
 * image slots, and animator sets cross-fade the slots. Hover popups and tool setting popups are
 * placed by the display rotation, which is kept in a static field. The constructor needs the
 * context first, then the pen styles, then the views, then refreshLayoutState, because each step
 * reads what the one before it set.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.SettingViewMode;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public final class NoteToolbar implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Message code posted to the handler when popup settings must be reloaded; any pending copy is
	 * removed first, so only one is ever queued.
	 */
	private static final int RELOAD_POPUP_SETTINGS = 100;
    // animation constant
	private static final int SLIDE_DURATION = 700;
	/**
	 * The slide animations move between this rest position and -1800 pixels along one axis.
	 */
	private static final int SLIDE_OFFSET = 0;
    /**
     * Delay in milliseconds before the queued popup-settings reload message is delivered.
     */
    private static final int PRESSED_DELAY = 100;
	private static final float FULL_ALPHA = 1.0F;
	private static final float ZERO_ALPHA = 0.0F;

	public ImageView drawingModeIcon;
	public ImageView drawingModeColor;
	public ImageView textModeColor;
	/**
	 * Keyed by the full pen class name and rebuilt in full by loadPenStyles; each entry holds the
	 * small, large and preview drawables of one pen.
	 */
	public Hashtable<String, MenuDrawables> penStyles;
	/** Current Pen name*/
	public String currentPenName;
	/** Pen Color*/
	private int penColor;
	
	/** current Tool type information*/
	public PenToolMode currentTool = PenToolMode.NONE;
	/** previous Tool type information*/
	private PenToolMode previousTool = PenToolMode.NONE;

	private final NoteHost noteUi;
	
	/** current viewMode information*/
	public ActionBarViewMode viewState = ActionBarViewMode.NONE;
	
	public ImageButton saveButton;	
	public FrameLayout drawingModeButton;
	public ImageView drawingImageFirst;
	public ImageView drawingPreviewFirst;
	public ImageView drawingImageSecond;
	public ImageView drawingPreviewSecond;
	/** Large(in animation) pen button*/
	public FrameLayout largeDrawingButton;
	public FrameLayout textModeButton;
	public ImageButton eraserModeButton;
	public ImageButton selectionModeButton;
	public ImageView bendedLine;
	public View dummySpaceView;
	/** The help pointer shown over the toolbar while the toolbar help runs; null until inflated. */
	public View emptyView;
	public ImageButton undoButton;
	public ImageButton redoButton;
	public ImageView undoRedoDivider;
	public ImageButton fingerButton;
	public ImageButton snapNoteModeButton;
	public ImageButton secondarySnapButton;
	public ImageButton zoomPadButton;
	public ImageButton pinButton;
	public ImageView tagButton;
	public ImageButton voiceButton;
	public ImageButton sketchRecordingButton;
	public ImageButton editModeButton;
	public ImageView shareButton;
	public ImageView exportButton;
	public View anchorView = null;

	/**
	 * Set by setToolbarVisibility and by the pin button; the pin button's selected state follows
	 * its opposite.
	 */
	public boolean toolbarHidden = false;
    /** Whether the voice button is hidden */
    private boolean voiceHidden = true;

	/** Whether sketch recording playback is available in view mode */
	public boolean sketchRecordingAvailable = false;
	
	RelativeLayout editModeLayout;
	private RelativeLayout viewModeLayout;
	private ImageButton moreButton;
	/**
	 * Gives the top and left margins of each tool's setting popup for a given rotation;
	 * refreshLayoutState copies them into the gravity and offset fields.
	 */
	public PopupSettingsRegistry popupSettings;
	/**
	 * True when the first preview slot holds the current pen; setCurrentPen flips it on each pen
	 * change made while drawing.
	 */
	private boolean isFirstSlot = true;
	/** blocks the preview hide animation */
	boolean animationBlocked = false;
	
	/**
	 * The gravity fields hold popupSettings top margins and the offset fields hold left margins,
	 * both for the current rotation; selectTool passes them to showSettingPopup when the tool that
	 * is already selected is tapped again.
	 */
	int penGravity;
	int textGravity;
	int eraserGravity;
	int selectionGravity; 
	int penOffset;
	int textOffset;
	int eraserOffset;
	int selectionOffset;
	/**
	 * Built once in initViews: the show sets move the slot image to previewMargin and fade both
	 * slot views in over 300 ms, and the hide sets move it to 0 and fade both out.
	 */
	public AnimatorSet firstPreviewShow;
	public AnimatorSet secondPreviewShow;
	public AnimatorSet firstPreviewHide;
	public AnimatorSet secondPreviewHide;

	/** Preview image margin used by the pen animations */
	private int previewMargin;
	public int textColor;
	
	
	public Animation hideAnimation;
	public Animation showAnimation;
	public RelativeLayout toolbarLayout;	
	public NoteToolbarListener toolbarListener;
	/**
	 * Static, so every toolbar instance shares it; refreshLayoutState writes it and both
	 * popup-gravity methods read it.
	 */
	private static int rotation = 0;
	
	/**
	 * Field initializers such as handler and the animation listeners have already run here, so
	 * initViews can attach them; context must be assigned before PopupSettingsRegistry,
	 * loadPenStyles and initViews read it.
	 */
	public NoteToolbar (NoteHost noteUi, RelativeLayout toolbarLayout, NoteToolbarListener listener) {
		this.context = noteUi.getActivity();
		this.toolbarLayout = toolbarLayout;
		this.noteUi = noteUi;
		this.toolbarListener = listener;
		this.popupSettings = new PopupSettingsRegistry(context);
		
		loadPenStyles();		
		initViews();
		
		refreshLayoutState();
	}

	/**
	 * Looks up each view, sets this object as its click listener, and gives undo, redo and finger
	 * a long-click listener and the shared touch listener as well; it also builds the slide
	 * animations and the four preview animator sets.
	 */
	public void initViews() {
		editModeLayout = (RelativeLayout) toolbarLayout.findViewById(R.id.note_toolbar_layout_editmode);
		viewModeLayout = (RelativeLayout) toolbarLayout.findViewById(R.id.note_toolbar_layout_viewmode);
		dummySpaceView = toolbarLayout.findViewById(R.id.dummy_space_view);

		saveButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_save);
		saveButton.setOnClickListener(this);
		bendedLine = (ImageView) toolbarLayout.findViewById(R.id.bended_line_1);
		moreButton = (ImageButton) toolbarLayout.findViewById(R.id.side_btnMore);
		moreButton.setOnClickListener(this);
		drawingModeButton = (FrameLayout) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_mode);
		drawingModeButton.setOnClickListener(this);
		setHoverPopupType(drawingModeButton, 1);

		drawingModeIcon = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_mode_icon);
		drawingModeColor = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_mode_color);		
		largeDrawingButton = (FrameLayout) toolbarLayout.findViewById(R.id.toolbar_large_button_layout);
		largeDrawingButton.setOnClickListener(this);
		setHoverPopupType(largeDrawingButton, 1);

		drawingImageFirst = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_image_first);
		drawingPreviewFirst = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_preview_image_first);
		drawingImageSecond= (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_image_second);
		drawingPreviewSecond = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_drawing_preview_image_second);
		pinButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_pin);
		pinButton.setOnClickListener(this);
		zoomPadButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_zoompad);
		zoomPadButton.setOnClickListener(this);

		textModeButton = (FrameLayout) toolbarLayout.findViewById(R.id.note_toolbar_btn_text_mode_1);
		textModeButton.setOnClickListener(this);
		setHoverPopupType(textModeButton, 1);

		textModeColor = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_btn_text_mode_color);
		eraserModeButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_eraser_mode_1);
		eraserModeButton.setOnClickListener(this);
		selectionModeButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_selection_mode_1);
		selectionModeButton.setOnClickListener(this);
		undoButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_undo_1);
		undoButton.setOnClickListener(this);
		undoButton.setOnLongClickListener(this);
		undoButton.setOnTouchListener(touchListener);
		
		redoButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_redo);
		redoButton.setOnClickListener(this);
		redoButton.setOnLongClickListener(this);
		redoButton.setOnTouchListener(touchListener);
		undoRedoDivider = (ImageView) toolbarLayout.findViewById(R.id.note_toolbar_undo_redo_divider);
		fingerButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_finger);
		fingerButton.setOnClickListener(this);
		fingerButton.setOnLongClickListener(this);
		fingerButton.setOnTouchListener(touchListener);
		
		// Without the feature, the finger button keeps the visibility set by the layout, though
		// showEditMode and showViewMode later make it visible.
		if (CommonUtils.hasSpenFeature(context)) {
			fingerButton.setVisibility(View.VISIBLE);
		}
		// Must be read before refreshLayoutState runs, since that method checks it for
		// scaled-window rotation remapping.
		multiWindowActivity = noteUi.getMultiWindowActivity();
		
		snapNoteModeButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_snap_note_mode);
		snapNoteModeButton.setOnClickListener(this);
		snapNoteModeButton.setVisibility(View.VISIBLE);

		editModeButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_edit_mode);
		editModeButton.setOnClickListener(this);
		voiceButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_voice);
		voiceButton.setOnClickListener(this);
		sketchRecordingButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_btn_sketch_recording);
		sketchRecordingButton.setOnClickListener(this);
		tagButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_tag);
		tagButton.setOnClickListener(this);
		shareButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_viewmode_btn_share);
		shareButton.setOnClickListener(this);
		exportButton = (ImageButton) toolbarLayout.findViewById(R.id.note_toolbar_viewmode_btn_export);
		exportButton.setOnClickListener(this);
		
		// At this point viewState is still NONE, so the edit-mode early return does not apply;
		// with voiceHidden true the call is (false, true), which hides the button if it is
		// visible.
		setVoiceVisibility(!voiceHidden, true);

		if(!toolbarHidden) {
			pinButton.setSelected(true);
		}
		
		// The orientation is read once here: portrait slides the toolbar vertically between 0 and
		// -1800, landscape slides it horizontally.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			hideAnimation = createSlideAnimation(SLIDE_OFFSET, SLIDE_OFFSET, SLIDE_OFFSET, -1800, SLIDE_DURATION);
			showAnimation = createSlideAnimation(SLIDE_OFFSET, SLIDE_OFFSET, -1800, SLIDE_OFFSET, SLIDE_DURATION);
		} else {
			hideAnimation = createSlideAnimation(SLIDE_OFFSET, -1800, SLIDE_OFFSET, SLIDE_OFFSET, SLIDE_DURATION);
			showAnimation = createSlideAnimation(-1800, SLIDE_OFFSET, SLIDE_OFFSET, SLIDE_OFFSET, SLIDE_DURATION);
		}
		
		// Portrait show animators move the slot image along X to this margin; in landscape the
		// image moves along Y to 0 and the margin goes unused.
		previewMargin = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_drawing_preview_image_margin_animation);
		firstPreviewShow = createPreviewAnimator(drawingImageFirst, drawingPreviewFirst, previewMargin, FULL_ALPHA);
		secondPreviewShow = createPreviewAnimator(drawingImageSecond, drawingPreviewSecond, previewMargin, FULL_ALPHA);
		// ZERO_ALPHA doubles as the translation target, so the hide sets bring the image back to
		// offset 0 while they fade it out.
		firstPreviewHide = createPreviewAnimator(drawingImageFirst, drawingPreviewFirst, ZERO_ALPHA, ZERO_ALPHA);
		secondPreviewHide = createPreviewAnimator(drawingImageSecond, drawingPreviewSecond, ZERO_ALPHA, ZERO_ALPHA);		
	}
	
	/**
	 * Reads the display rotation, remaps it for a scaled multi-window, re-aims every hover popup,
	 * recomputes the four tools' popup margins, and, if the listener asks, queues a delayed popup
	 * reload.
	 */
	public final void refreshLayoutState(){
		WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		rotation = winMgr.getDefaultDisplay().getRotation();
		
		if (multiWindowActivity != null) {
			if (multiWindowActivity.isScaleWindow()) {
				// Using the Surface constants, a scaled window turns ROTATION_90 (1) into
				// ROTATION_270 (3) and ROTATION_180 (2) into ROTATION_0, so only 0 and 3 reach the
				// margin lookups there.
				if (rotation == 1) {
					rotation = 3;
				}
				else if (rotation == 2) {
					rotation = 0;
				}
			}
		}
	
		updatePopupGravity();
		penGravity = popupSettings.getTopMargin(SettingViewMode.SETTING_VIEW_MODE_PEN, rotation);
		textGravity = popupSettings.getTopMargin(SettingViewMode.SETTING_VIEW_MODE_TEXT, rotation);
		eraserGravity = popupSettings.getTopMargin(SettingViewMode.SETTING_VIEW_MODE_REMOVER, rotation);
		selectionGravity = popupSettings.getTopMargin(SettingViewMode.SETTING_VIEW_MODE_SELECTION, rotation);
		penOffset = popupSettings.getLeftMargin(SettingViewMode.SETTING_VIEW_MODE_PEN, rotation);
		textOffset = popupSettings.getLeftMargin(SettingViewMode.SETTING_VIEW_MODE_TEXT, rotation);
		eraserOffset = popupSettings.getLeftMargin(SettingViewMode.SETTING_VIEW_MODE_REMOVER, rotation);
		selectionOffset = popupSettings.getLeftMargin(SettingViewMode.SETTING_VIEW_MODE_SELECTION, rotation);

		// Removing the pending message before sending again means rapid refreshes yield one reload
		// 100 ms after the last one; any exception from the listener or handler is printed rather
		// than thrown.
		try {
			if (toolbarListener!=null && toolbarListener.isPopupReloadNeeded()){
				if (handler.hasMessages(RELOAD_POPUP_SETTINGS)){
					handler.removeMessages(RELOAD_POPUP_SETTINGS);
				}
				handler.sendEmptyMessageDelayed(RELOAD_POPUP_SETTINGS, PRESSED_DELAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		

	}
	
	/** Applies the hover popup gravity flags matching the current rotation */
	public void updatePopupGravity() {

		// Picks a gravity pair and an x offset per rotation, with 90 and 270 sharing the same
		// values; a rotation value outside the four constants leaves every popup unchanged.
		if (rotation == Surface.ROTATION_0) {
			setPopupGravityAndOffset(16, 771, -20);
		} else if (rotation == Surface.ROTATION_180) {
			setPopupGravityAndOffset(16, 1285, 0);
		} else if (rotation == Surface.ROTATION_90) {
			setPopupGravityAndOffset(12336, 259, 0);
		} else if (rotation == Surface.ROTATION_270) {
			setPopupGravityAndOffset(12336, 259, 0);
		}
	}
	
	/**
	 * ORs the two gravity parts and applies them with the offset to each button that exists and
	 * has a hover popup; where the popup lookup returns null, that button is skipped.
	 */
	private void setPopupGravityAndOffset(int horizontalGravity, int verticalGravity, int offset) {
		
		if (largeDrawingButton != null && hoverPopup(largeDrawingButton) != null) {
			setPopupGravity(largeDrawingButton, horizontalGravity | verticalGravity);
			// Only the large drawing button gets an extra shift at 180 degrees, so with offset 0
			// its popup x offset becomes -160.
			if (rotation == Surface.ROTATION_180) {
				setPopupPosOffset(largeDrawingButton, offset-160,0);
			} else {
				setPopupPosOffset(largeDrawingButton, offset, 0);
			}
		}
		if (drawingModeButton != null && hoverPopup(drawingModeButton) != null) {
			setPopupGravity(drawingModeButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(drawingModeButton, offset, 0);
		}
		if (textModeButton != null && hoverPopup(textModeButton) != null) {
			setPopupGravity(textModeButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(textModeButton, offset, 0);
		}
		if (selectionModeButton != null && hoverPopup(selectionModeButton) != null) {
			setPopupGravity(selectionModeButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(selectionModeButton, offset, 0);
		}
		if (eraserModeButton != null && hoverPopup(eraserModeButton) != null) {
			setPopupGravity(eraserModeButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(eraserModeButton, offset, 0);
		}
		if (saveButton != null && hoverPopup(saveButton) != null) {
			setPopupGravity(saveButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(saveButton, offset, 0);
		}
		if (fingerButton != null && hoverPopup(fingerButton) != null) {
			setPopupGravity(fingerButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(fingerButton, offset, 0);
		}
		if (sketchRecordingButton != null && hoverPopup(sketchRecordingButton) != null) {
			setPopupGravity(sketchRecordingButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(sketchRecordingButton, offset, 0);
		}
		if (editModeButton != null && hoverPopup(editModeButton) != null) {
			setPopupGravity(editModeButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(editModeButton, offset, 0);
		}
		if (tagButton != null && hoverPopup(tagButton) != null) {
			setPopupGravity(tagButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(tagButton, offset, 0);
		}
		// Only one of the two snap buttons is adjusted, chosen by whether the OCR segmentation
		// package is installed.
		if (PackageUtils.isOcrSegInstalled(context)) {
	        if (snapNoteModeButton != null && hoverPopup(snapNoteModeButton) != null) {
	        	setPopupGravity(snapNoteModeButton, horizontalGravity | verticalGravity);
	        	setPopupPosOffset(snapNoteModeButton, offset, 0);
	        }
		} else {
	        if (secondarySnapButton!= null && hoverPopup(secondarySnapButton) != null) {
	        	setPopupGravity(secondarySnapButton, horizontalGravity | verticalGravity);
	        	setPopupPosOffset(secondarySnapButton, offset, 0);
	        }
		}
		
		if (undoButton != null && hoverPopup(undoButton) != null) {
			setPopupGravity(undoButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(undoButton, offset, 0);
		}
		if (redoButton != null && hoverPopup(redoButton) != null) {
			setPopupGravity(redoButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(redoButton, offset, 0);
		}
		if (voiceButton != null && hoverPopup(voiceButton) != null) {
			setPopupGravity(voiceButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(voiceButton, offset, 0);
		}
		if (shareButton != null && hoverPopup(shareButton) != null) {
			setPopupGravity(shareButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(shareButton, offset, 0);
		}
		if (exportButton != null && hoverPopup(exportButton) != null) {
			setPopupGravity(exportButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(exportButton, offset, 0);
		}
		if (moreButton != null && hoverPopup(moreButton) != null) {
			// At rotation 0 the more button takes the gravity value used for 90 and 270; this
			// reassigns the local value, which is safe only because this block comes last.
			if (rotation == Surface.ROTATION_0) {
				horizontalGravity = 12336;
			}
			setPopupGravity(moreButton, horizontalGravity | verticalGravity);
			setPopupPosOffset(moreButton, offset, 0);
		}
	}

	public final void setMoreSelected(boolean selected) {
		moreButton.setSelected(selected);
	}
	
	
	/**
	 * Applies the state to the current row's views and the more button; GONE also hides the small
	 * drawing button, while any other state restores whichever of the small or large drawing
	 * button matches currentTool.
	 */
	public final void setToolbarVisibility(int state) {
		if (viewState == ActionBarViewMode.EDIT) {
			largeDrawingButton.setVisibility(state);
			editModeLayout.setVisibility(state);
			saveButton.setVisibility(state);
			bendedLine.setVisibility(state);
		} else if (viewState == ActionBarViewMode.VIEW){
			viewModeLayout.setVisibility(state);			
		}
		moreButton.setVisibility(state);
		if (state == View.GONE) {
			drawingModeButton.setVisibility(state);
			toolbarHidden = true;
		} 
		else {
			// Overrides what was set above: for VISIBLE in edit mode with TEXT selected,
			// largeDrawingButton is first made VISIBLE and then GONE here.
			if (viewState == ActionBarViewMode.EDIT) {
				if ( currentTool != PenToolMode.DRAW) {
					drawingModeButton.setVisibility(View.VISIBLE);
					largeDrawingButton.setVisibility(View.GONE);
				} 
				else {
					drawingModeButton.setVisibility(View.GONE);
					largeDrawingButton.setVisibility(View.VISIBLE);
				}
			} 
			toolbarHidden = false;
		}
	}
	
	/**
	 * Switches to the edit row and notifies the listener before adjusting the drawing buttons;
	 * with DRAW selected, the large button shows, and in the first slot its preview is snapped
	 * into the shown state.
	 */
	public final void showEditMode() {
		viewState = ActionBarViewMode.EDIT;
		viewModeLayout.setVisibility(View.GONE);
		editModeLayout.setVisibility(View.VISIBLE);
		
		if(dummySpaceView.getVisibility() == View.GONE) {
			dummySpaceView.setVisibility(View.VISIBLE);
		}
		toolbarListener.onEditModeShown();

		
		if (currentTool == PenToolMode.DRAW) {
			drawingModeButton.setVisibility(View.GONE);
			if(isFirstSlot) {
				drawingImageFirst.setVisibility(View.VISIBLE);
				drawingPreviewFirst.setVisibility(View.VISIBLE);
				AnimatorSet animatorSet = new AnimatorSet();
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					animatorSet.playTogether(ObjectAnimator.ofFloat(drawingImageFirst, View.TRANSLATION_X, previewMargin)
							, ObjectAnimator.ofFloat(drawingImageFirst, View.ALPHA, FULL_ALPHA)
							, ObjectAnimator.ofFloat(drawingPreviewFirst, View.ALPHA, FULL_ALPHA));
				} else {
					animatorSet.playTogether(ObjectAnimator.ofFloat(drawingImageFirst, View.TRANSLATION_Y, 0)
							, ObjectAnimator.ofFloat(drawingImageFirst, View.ALPHA, FULL_ALPHA)
							, ObjectAnimator.ofFloat(drawingPreviewFirst, View.ALPHA, FULL_ALPHA));
				}
				// A zero duration makes the animator set jump straight to its end values, so the
				// first slot appears without a visible transition.
				animatorSet.setDuration(0).start();
	        }
			largeDrawingButton.setVisibility(View.VISIBLE);
        } else {
        	largeDrawingButton.setVisibility(View.GONE);
			drawingModeButton.setVisibility(View.VISIBLE);
        }
		bendedLine.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		fingerButton.setVisibility(View.VISIBLE);
		snapNoteModeButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches to the view row and hides the edit-only controls; the sketch and tag buttons are
	 * only ever shown here, never hidden, so updateViewModeButtons is what hides them.
	 */
	public final void showViewMode(){
		viewState = ActionBarViewMode.VIEW;
		editModeLayout.setVisibility(View.GONE);
		viewModeLayout.setVisibility(View.VISIBLE);
				
		if(dummySpaceView.getVisibility() == View.VISIBLE) {
			dummySpaceView.setVisibility(View.GONE);
		}
		
		bendedLine.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		largeDrawingButton.setVisibility(View.GONE);
		drawingImageFirst.setVisibility(View.INVISIBLE);
		drawingPreviewFirst.setVisibility(View.INVISIBLE);
		drawingModeButton.setVisibility(View.GONE);
        fingerButton.setVisibility(View.VISIBLE);

        
        // Cached from the listener at each view-mode entry; updateViewModeButtons asks the
        // listener again instead of reading this.
        sketchRecordingAvailable = toolbarListener.isSketchRecordingAvailable();
        
        if(sketchRecordingAvailable){
            sketchRecordingButton.setVisibility(View.VISIBLE);
            sketchRecordingButton.setEnabled(true);           
        }
        
		toolbarListener.onViewModeShown();

        if (toolbarListener.hasTags()) {
        	tagButton.setVisibility(View.VISIBLE);	
        }
		
		shareButton.setVisibility(View.VISIBLE);
		exportButton.setVisibility(View.VISIBLE);
	}

    /**
     * Initialized before the constructor body runs, so createSlideAnimation and
     * createPreviewAnimator can attach them during initViews.
     */
    private final Animation.AnimationListener animationListener = new ActionBarFadeListener(this);
    private final Animator.AnimatorListener animatorListener = new ActionBarDelayListener(this);        

	public final void setUndoRedoEnabled(boolean undoEnable, boolean redoEnable) {
		undoButton.setEnabled(undoEnable);
		redoButton.setEnabled(redoEnable);
	}
		
	/**
	 * Resolves the pen's drawables and shows its small icon; while drawing, the new pen enters the
	 * other slot with a cross-fade, and otherwise the current slot's images are replaced with no
	 * animation.
	 */
	public final void setCurrentPen(String penName) {
		if (penStyles == null) {
			loadPenStyles();
		}
		MenuDrawables menuDrawables = penStyles.get(penName);
		// The requested name is stored even when unknown, so setPenColor's MagicPen test sees the
		// name that was asked for, not the fallback.
		currentPenName = penName;
		
		if (menuDrawables == null) {
			// An unknown name falls back to the InkPen key's drawables; if even that entry is
			// missing, the icon and slots stay as they were.
			menuDrawables = penStyles.get("com.samsung.android.sdk.pen.pen.preload.InkPen");
		}
		// The Beautify name always shows the ChineseBrush key's drawables, even though it has no
		// entry of its own.
		if("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penName)){
			menuDrawables = penStyles.get("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
		}
		
		if (menuDrawables != null) {
			drawingModeIcon.setImageDrawable(menuDrawables.normalDrawable);
		}
		
		if (currentTool == PenToolMode.DRAW && (menuDrawables != null)) {
			if (isFirstSlot) {
				// Cancelling first stops a half-run show or hide on these same views from fighting
				// the new pair of animations.
				cancelPreviewAnimations();
				drawingImageSecond.setVisibility(View.VISIBLE);
				drawingPreviewSecond.setVisibility(View.VISIBLE);
				drawingPreviewSecond.setImageDrawable(menuDrawables.disabledDrawable);
				// Tints with the stored penColor, so the new preview keeps the color from the last
				// setPenColor call.
				drawingPreviewSecond.getDrawable().setColorFilter(penColor, PorterDuff.Mode.SRC_ATOP);
				drawingImageSecond.setImageDrawable(menuDrawables.pressedDrawable);
				// Example: with the first slot current, the second slot fades in and moves to
				// previewMargin while the first fades out, and then isFirstSlot becomes false.
				secondPreviewShow.start();
				firstPreviewHide.start();
				isFirstSlot = false;
			} else {
				cancelPreviewAnimations();
				drawingImageFirst.setVisibility(View.VISIBLE);
				drawingPreviewFirst.setVisibility(View.VISIBLE);   
				drawingPreviewFirst.setImageDrawable(menuDrawables.disabledDrawable);
				drawingPreviewFirst.getDrawable().setColorFilter(penColor, PorterDuff.Mode.SRC_ATOP);
				drawingImageFirst.setImageDrawable(menuDrawables.pressedDrawable);
				firstPreviewShow.start();
				secondPreviewHide.start();
				isFirstSlot = true;
			}
			//Update pen type to widget
			WidgetProvider.savePenType(currentPenName);
		} else {
			if (isFirstSlot) {				
				if (menuDrawables != null) {
					drawingImageFirst.setImageDrawable(menuDrawables.pressedDrawable);
					drawingPreviewFirst.setImageDrawable(menuDrawables.disabledDrawable);
				}
			} else {
				if (menuDrawables != null) {
					drawingImageSecond.setImageDrawable(menuDrawables.pressedDrawable);
					drawingPreviewSecond.setImageDrawable(menuDrawables.disabledDrawable);
				}
			} 
		}	
	}
	
	/**
	 * Builds a 300 ms set that animates the slot image's translation and both views' alpha to the
	 * given values; the translation axis follows the orientation at build time.
	 */
	private AnimatorSet createPreviewAnimator(View drawingImage, View previewImage, float margin, float alpha) {
		AnimatorSet animatorSet = new AnimatorSet();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {					
				animatorSet.playTogether(ObjectAnimator.ofFloat(drawingImage, View.TRANSLATION_X, margin)
						, ObjectAnimator.ofFloat(drawingImage, View.ALPHA, alpha)
						, ObjectAnimator.ofFloat(previewImage, View.ALPHA, alpha));
		} else {
			animatorSet.playTogether(ObjectAnimator.ofFloat(drawingImage, View.TRANSLATION_Y, 0)
					, ObjectAnimator.ofFloat(drawingImage, View.ALPHA, alpha)
					, ObjectAnimator.ofFloat(previewImage, View.ALPHA, alpha));
		}
		animatorSet.setDuration(300);
		animatorSet.addListener(animatorListener);
		return animatorSet;
	}
	
	/**
	 * Runs only when the tool just left was DRAW and hiding is not blocked; the current slot's
	 * preview disappears at once and the image then fades out. Example: DRAW to TEXT makes
	 * changeTool set previousTool to DRAW, so this plays.
	 */
	private void playPreviewHide() {
		if (!animationBlocked && previousTool == PenToolMode.DRAW) {		
			if (isFirstSlot) {
				drawingPreviewFirst.setVisibility(View.INVISIBLE);
				firstPreviewHide.start();
			} else {
				drawingPreviewSecond.setVisibility(View.INVISIBLE);
				secondPreviewHide.start();
			}
		}
	}
	
	/**
	 * Zoom pad is enabled only for the drawing and eraser tools
	 */
	private void setZoomPadEnabled(boolean enabled) {		
		if(enabled) {
			zoomPadButton.setEnabled(true);
		} else {
			zoomPadButton.setEnabled(false);
		}		
	}
		
	/**
	 * Receives the RELOAD_POPUP_SETTINGS messages queued by refreshLayoutState.
	 */
	private final Handler handler = new PopupReloadHandler(this);
	
	/**
	 * Shows the small drawing button unless DRAW is chosen, then notifies the stroke or object
	 * tool hook; a new tool is passed to setToolMode, while re-tapping the current tool reopens
	 * its setting popup at the stored margins.
	 */
	public final void selectTool(PenToolMode toolMode) {
		if (toolbarListener == null) {
			return;
		}		
		if (toolMode != PenToolMode.DRAW) {
			drawingModeButton.setVisibility(View.VISIBLE);
			largeDrawingButton.setVisibility(View.GONE);
		} else {
			drawingModeButton.setVisibility(View.GONE);
			largeDrawingButton.setVisibility(View.VISIBLE);
		}
		if (toolMode == PenToolMode.DRAW) {
			toolbarListener.onStrokeToolSelected();
			if(changeTool(toolMode)){
		    	toolbarListener.setToolMode(PenToolMode.DRAW);
		        // After a successful change to DRAW, the current slot's preview is shown again,
		        // since playPreviewHide faded it out when DRAW was left.
		        if (currentTool == PenToolMode.DRAW) {
		    		if (isFirstSlot) {
		    			drawingImageFirst.setVisibility(View.VISIBLE);
		    			drawingPreviewFirst.setVisibility(View.VISIBLE);
	                    cancelPreviewAnimations();
	                    firstPreviewShow.start();
		            } else {
		            	drawingImageSecond.setVisibility(View.VISIBLE);
		            	drawingPreviewSecond.setVisibility(View.VISIBLE);	            	
	                    cancelPreviewAnimations();
	                    secondPreviewShow.start();			            	
		            }
		        }      			
			} else {
				toolbarListener.hideSettingPopups();
				toolbarListener.showSettingPopup(PenToolMode.DRAW, penOffset, penGravity);
			}
			// The zoom pad button is enabled for DRAW and ERASE and disabled for TEXT and SELECT;
			// NONE only swaps the drawing buttons.
			setZoomPadEnabled(true);
		} else if (toolMode == PenToolMode.TEXT) {
			toolbarListener.onObjectToolSelected();
			if(changeTool(toolMode)) {
		    	toolbarListener.setToolMode(PenToolMode.TEXT);	    
		    	playPreviewHide();
			} else {
				toolbarListener.hideSettingPopups();
				toolbarListener.showSettingPopup(PenToolMode.TEXT, textOffset, textGravity);
			}
			setZoomPadEnabled(false);
		} else if (toolMode == PenToolMode.ERASE) {
			toolbarListener.onStrokeToolSelected();
			if (changeTool(toolMode)) {			
		    	toolbarListener.setToolMode(PenToolMode.ERASE); 	    		
		    	playPreviewHide();
			} else {
				toolbarListener.hideSettingPopups();
				toolbarListener.showSettingPopup(PenToolMode.ERASE, eraserOffset, eraserGravity); 
			}
			setZoomPadEnabled(true);
		} else if (toolMode == PenToolMode.SELECT) {
			toolbarListener.onObjectToolSelected();
			if (changeTool(toolMode)){
		    	toolbarListener.setToolMode(PenToolMode.SELECT); 	    		
		    	playPreviewHide();
			} else {
				toolbarListener.hideSettingPopups();
				toolbarListener.showSettingPopup(PenToolMode.SELECT, selectionOffset, selectionGravity); 
			}
			setZoomPadEnabled(false);
		}
	}
	
	/**
	 * Swaps the sketch button's icon and spoken description between stop while playing and play
	 * otherwise.
	 */
	public final void setSketchPlaying(boolean isPlayingSketch) {		
		if (isPlayingSketch) {
			sketchRecordingButton.setImageResource(R.drawable.snote_navi_spen_stop_normal);
			sketchRecordingButton.setContentDescription(context.getResources().getString(R.string.string_stop_sketch_recordings));
        } else {
        	sketchRecordingButton.setImageResource(R.drawable.snote_navi_spen_play_normal);
        	sketchRecordingButton.setContentDescription(context.getResources().getString(R.string.string_play_sketch_recordings));
        }
	}
	
	/** Load bended pen styles from the resources */
	public final void loadPenStyles() {
		penStyles = new Hashtable<String, MenuDrawables>();
		
		ArrayList<String> penList = new ArrayList<String>();
		penList.add("com.samsung.android.sdk.pen.pen.preload.Pencil");
		penList.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
		penList.add("com.samsung.android.sdk.pen.pen.preload.Brush");
		penList.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
		penList.add("com.samsung.android.sdk.pen.pen.preload.Marker");
		penList.add("com.samsung.android.sdk.pen.pen.preload.MagicPen");
		penList.add("com.samsung.android.sdk.pen.pen.preload.FountainPen");
		penList.add("com.samsung.android.sdk.pen.pen.preload.ObliquePen");
		
		TypedArray normalIcons;
		TypedArray pressedIcons;
		TypedArray disabledIcons;

		normalIcons = context.getResources().obtainTypedArray(R.array.toolbar_bended_pen_style_icon_small);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			pressedIcons = context.getResources().obtainTypedArray(R.array.toolbar_bended_pen_style_icon_large);
			disabledIcons = context.getResources().obtainTypedArray(R.array.toolbar_bended_pen_style_preview);
		} else {
			pressedIcons = context.getResources().obtainTypedArray(R.array.toolbar_bended_pen_style_icon_large_land);
			disabledIcons = context.getResources().obtainTypedArray(R.array.toolbar_bended_pen_style_preview_land);
		}

		final int count = penList.size();
		MenuDrawables menuDrawables;
		for (int curIndex = 0; curIndex < count; curIndex++) {
			menuDrawables = new MenuDrawables();
			menuDrawables.normalDrawable = normalIcons.getDrawable(curIndex);
			menuDrawables.pressedDrawable = pressedIcons.getDrawable(curIndex);
			menuDrawables.disabledDrawable = disabledIcons.getDrawable(curIndex);
			penStyles.put(penList.get(curIndex), menuDrawables);
		}
		// TypedArrays must be recycled once read; the drawables already taken from them stay in
		// the table.
		normalIcons.recycle();
		pressedIcons.recycle();
		disabledIcons.recycle();
	}

	/**
	 * True shows the on icon with the pen-only description; false shows the off icon with the
	 * finger-plus-pen description.
	 */
	public final void setFingerMode(boolean isPaletteMode) {
		if (isPaletteMode) {
			fingerButton.setImageResource(R.drawable.snote_toolbar_icon_spen_only_on);
			fingerButton.setContentDescription(context.getString(R.string.string_pen_only_mode));
		} else {
			fingerButton.setImageResource(R.drawable.snote_toolbar_icon_spen_only_off);
			fingerButton.setContentDescription(context.getString(R.string.string_finger_plus_pen_mode));
		}
	}
	
	/**
	 * Reports the layout's own visibility; the pin button only slides the layout with an animation
	 * and does not change its visibility in this class.
	 */
	public final boolean isToolbarVisible() {
		return (toolbarLayout.getVisibility() == View.VISIBLE);
	}
			
	
	/**
	 * Create the slide animation used to show and hide the toolbar
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @return slide animation
	 */
	private Animation createSlideAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, int duration) {
		// Translation deltas are in pixels relative to the layout; the animation always lasts 700
		// ms, and fillBefore applies its start position before it begins.
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(700);
		animation.setFillBefore(true);
		animation.setAnimationListener(animationListener);
		return animation;
	}

	// marks the button of the given tool as selected
	public final void setSelectedTool(PenToolMode mode) {
		
		// For a known tool, clears all four tool buttons, saves currentTool as previousTool, and
		// selects the new one; NONE gives no view, so the state stays unchanged.
		View button = getToolView(mode);
		if (button != null) {
			largeDrawingButton.setSelected(false);
			textModeButton.setSelected(false);
			eraserModeButton.setSelected(false);
			selectionModeButton.setSelected(false);
			
			previousTool = currentTool;
			currentTool = mode;
			button.setSelected(true);
		}
	}

	/**
	 * get tool icon view according to type
	 * @param mode drawing tool type
	 * @return tool icon view
	 */
	public final View getToolView(PenToolMode mode) {
		// Returns null for NONE or any other mode, which callers use to skip the selection change.
		View button = null;
		if (mode == PenToolMode.DRAW) {
			button = largeDrawingButton;
		} else if (mode == PenToolMode.TEXT) {
			button = textModeButton;
		} else if (mode == PenToolMode.ERASE) {
			button = eraserModeButton;
		} else if (mode == PenToolMode.SELECT) {
			button = selectionModeButton;
		}
		return button;
	}

	/**
	 * True means the selection actually switched; false means the same tool was tapped again,
	 * which selectTool treats as a request for that tool's settings popup.
	 */
	private boolean changeTool(PenToolMode mode){
		boolean popupEnabled = false;
		if(currentTool != mode){
			setSelectedTool(mode);
			popupEnabled = true;
		}
		
		return popupEnabled;
	}
	
	/**
	 * Null when the host has no multi-window activity; refreshLayoutState checks for that before
	 * using it.
	 */
	private SMultiWindowActivity multiWindowActivity;
	
    /**
     * Shared by the undo, redo and finger buttons, which also have click and long-click handlers.
     */
    private final View.OnTouchListener touchListener = new ToolbarTouchListener(this);

    /**
     * Consumes the long press only for undo, redo and finger, and only when a listener exists and
     * no static dialog is showing; returning false lets the framework continue as if unhandled.
     */
    @Override
	public final boolean onLongClick(View view) {

		if (toolbarListener == null) {
			return false;
		}
		ActionBarMenuType currentActionBarMenuState = toolbarListener.getMenuState();
		if (currentActionBarMenuState == ActionBarMenuType.STATIC_STATE_DIALOG) {
			return false;
		}

		switch (view.getId()) {
		case R.id.note_toolbar_btn_undo_1:
			toolbarListener.onUndoLongClick();
			return true;
		case R.id.note_toolbar_btn_redo:
			toolbarListener.onRedoLongClick();
			return true;
		case R.id.note_toolbar_btn_finger:
			toolbarListener.onFingerLongClick();
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Ignored when there is no listener, the window flag is set, or a static dialog is showing;
	 * otherwise listener.onClick sees every click before the per-button action.
	 */
	@Override
	public final void onClick(View view) {
		if (toolbarListener == null || CommonUtils.getWindowFlag()) {
			return;
		}

		ActionBarMenuType currentActionBarMenuState = toolbarListener.getMenuState();
		if (currentActionBarMenuState == ActionBarMenuType.STATIC_STATE_DIALOG) {
			return;
		}

		toolbarListener.onClick(view);
		
		int viewId = view.getId();
		
		switch (viewId) {
		case R.id.note_toolbar_btn_undo_1:
			toolbarListener.dismissPopups(true);
			toolbarListener.undo();
			break;
		case R.id.note_toolbar_btn_redo:
			toolbarListener.dismissPopups(true);
			toolbarListener.redo();
			break;
		case R.id.note_toolbar_btn_drawing_mode:
			// Tool buttons dismiss popups with false while undo, redo, snap and more pass true;
			// both drawing buttons select DRAW.
			toolbarListener.dismissPopups(false);
			selectTool(PenToolMode.DRAW);
			break;
		case R.id.toolbar_large_button_layout:
			toolbarListener.dismissPopups(false);
			selectTool(PenToolMode.DRAW);
			break;
		case R.id.note_toolbar_btn_text_mode_1:
			toolbarListener.dismissPopups(false);
			selectTool(PenToolMode.TEXT);
			break;
		case R.id.note_toolbar_btn_eraser_mode_1:
			toolbarListener.dismissPopups(false);
			selectTool(PenToolMode.ERASE);
			break;
		case R.id.note_toolbar_btn_selection_mode_1:
			toolbarListener.dismissPopups(false);
			selectTool(PenToolMode.SELECT);
			break;
		case R.id.note_toolbar_btn_pin:
			// Flips toolbarHidden and the pin's selected state, and slides the layout after a 200
			// ms start offset; the layout's visibility itself is not changed.
			if(toolbarHidden){
				toolbarHidden = false;
				showAnimation.setStartOffset(200);
				toolbarLayout.startAnimation(showAnimation);
				pinButton.setSelected(true);
			}else{
				toolbarHidden = true;
				hideAnimation.setStartOffset(200);
				toolbarLayout.startAnimation(hideAnimation);
				pinButton.setSelected(false);
			}
			break;
		case R.id.note_toolbar_btn_zoompad:
			// The zoom pad, insert and more menus are opened only when that menu is not already
			// the listener's menu state, so a second tap does nothing.
			if (currentActionBarMenuState != ActionBarMenuType.ZOOM_PAD) {
				toolbarListener.showZoomPad();
			} 
			break;
		case R.id.note_toolbar_btn_snap_note_mode:
			toolbarListener.dismissPopups(true);
			// A toast is shown instead of starting the snap note when the security mode is active
			// or the OCR segmentation package is missing.
			if (CommonUtils.isKnoxMode(context) || !PackageUtils.isOcrSegInstalled(context)) {
				Toast.makeText(context, context.getString(R.string.string_note_knox_security_policy_restrics_this_action), Toast.LENGTH_SHORT).show();
			} else {
				toolbarListener.startSnapNote();
			}
			break;
		case R.id.note_toolbar_btn_finger:
			// The listener toggles the mode and returns the new value, which then sets the icon.
			setFingerMode(toolbarListener.toggleFingerMode());
			break;
		case R.id.note_toolbar_btn_save:
			toolbarListener.save();
			break;
		case R.id.note_toolbar_btn_edit_mode:
			toolbarListener.switchToEditMode();
			// Restores the spacer that showViewMode hid, before the listener's mode switch takes
			// effect in the layout.
			if(dummySpaceView.getVisibility() == View.GONE) {
				dummySpaceView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.note_toolbar_btn_voice:
			toolbarListener.onVoiceClick();
			break;
		case R.id.note_toolbar_btn_sketch_recording:
			toolbarListener.toggleSketchPlayback();
			break;
		case R.id.note_toolbar_btn_insert:
			if (currentActionBarMenuState != ActionBarMenuType.INSERT_MENU) {
				toolbarListener.showInsertMenu();
			} 
			break;
		case R.id.note_toolbar_tag:
			toolbarListener.showTags();
			break;
		case R.id.note_toolbar_viewmode_btn_share:
			toolbarListener.shareNote();
			break;
		case R.id.note_toolbar_viewmode_btn_export:
			toolbarListener.exportNote();
			break;
		case R.id.side_btnMore:
			if (currentActionBarMenuState != ActionBarMenuType.MORE_MENU) {
				toolbarListener.dismissPopups(true);
				toolbarListener.showMoreMenu();
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * For DRAW, stores an opaque color and tints the current slot's preview, so currentPenName
	 * must already be set by setCurrentPen; for TEXT the color is stored and shown unchanged.
	 */
	public final void setPenColor(int penColor, PenToolMode toolType){
		
		if (toolType == PenToolMode.DRAW){
			
			// MagicPen gets a fully transparent color of 0, so its swatch and tint show nothing.
			if(currentPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")){
				this.penColor = 0x00000000;
				
			} else {
				// Forces the alpha byte to 0xFF: 0x00FF0000 becomes 0xFFFF0000, and a color that
				// already has alpha bits still ends up with alpha 0xFF.
				this.penColor = (0xFF << 24)|penColor;
				
			}
			drawingModeColor.setBackgroundColor(this.penColor);
			if( isFirstSlot) {
				drawingPreviewFirst.getDrawable().setColorFilter(this.penColor, PorterDuff.Mode.SRC_ATOP);
			} else {
				drawingPreviewSecond.getDrawable().setColorFilter(this.penColor, PorterDuff.Mode.SRC_ATOP);
			}
		} else if (toolType == PenToolMode.TEXT){
			textColor = penColor;			
			textModeColor.setBackgroundColor(penColor);
		}

	}
		
	/**
	 * Only acts for SELECT; shape 0 and shape 1 pick the two selection icons, and any other value
	 * leaves the icon as it is.
	 */
	public final void setSelectShape(int selectType, PenToolMode toolType) {
		if (toolType == PenToolMode.SELECT) {
			if (selectType == 0) {
				selectionModeButton.setImageResource(R.drawable.snote_toolbar_icon_rasso_normal);
			} else if (selectType == 1) {
				selectionModeButton.setImageResource(R.drawable.snote_toolbar_icon_rectangle_normal);
			}
		}
	}

	/**
	 * Does nothing in edit mode; recording shows the button, not recording with enabled true hides
	 * it, and not recording with enabled false leaves it alone.
	 */
	public final void setVoiceVisibility(boolean isRecording, boolean enabled) {
        if (viewState == ActionBarViewMode.EDIT) return;
		if(isRecording){
			if(voiceButton.getVisibility() != View.VISIBLE) {
				voiceButton.setVisibility(View.VISIBLE);
			}
		}else {
			if(enabled){
				if(voiceButton.getVisibility() == View.VISIBLE) {
					voiceButton.setVisibility(View.GONE);
				}
			}
		}

        // Recomputed from the real visibility, so it stays correct even when neither branch
        // changed the button.
        voiceHidden = voiceButton.getVisibility() != View.VISIBLE;
	}

	public final void setSketchActivated(boolean isActivated){
		sketchRecordingButton.setActivated(isActivated);
	}
	
	/**
	 * Unlike showViewMode, this also hides the tag and sketch buttons whenever the listener
	 * reports none or the toolbar is not in view mode.
	 */
	public final void updateViewModeButtons(){
		if (toolbarListener.hasTags() && viewState == ActionBarViewMode.VIEW) {
			tagButton.setVisibility(View.VISIBLE);
		} else {
			tagButton.setVisibility(View.GONE);
		}
		
		if (toolbarListener.isSketchRecordingAvailable() && viewState == ActionBarViewMode.VIEW) {
			sketchRecordingButton.setVisibility(View.VISIBLE);	
		} else {
			sketchRecordingButton.setVisibility(View.GONE);	
		}
		
	}
	
	/**
	 * Cancels only the sets that are running; a cancelled ObjectAnimator leaves its views at their
	 * current values, and the next start animates from there.
	 */
	public final void cancelPreviewAnimations() {
		if(firstPreviewShow != null) {
			if (firstPreviewShow.isRunning()) {
				firstPreviewShow.cancel();
			}
		}
		if(firstPreviewHide != null) {
			if (firstPreviewHide.isRunning()) {
				firstPreviewHide.cancel();					
			}
		}
		if(secondPreviewShow != null) {
			if (secondPreviewShow.isRunning()) {
				secondPreviewShow.cancel();		
			}
		}
		if(secondPreviewHide != null) {
			if (secondPreviewHide.isRunning()) {
				secondPreviewHide.cancel();
			}
		}
	}
	
	
	/**
	 * Assigned first in the constructor, because the registry, pen styles and view setup all read
	 * it.
	 */
	public final Context context;

	

	// The hover popups are a device framework part that the platform build may lack; there the
	// buttons keep no hover popup and these calls do nothing.
	private static Object hoverPopup(View view) {
		return DeviceExtras.call(view, "getHoverPopupWindow", new Class<?>[0]);
	}

	/**
	 * Type 1 is passed as given for the drawing, large drawing and text buttons; the other buttons
	 * keep whatever hover type they have.
	 */
	private static void setHoverPopupType(View view, int type) {
		DeviceExtras.call(view, "setHoverPopupType", new Class<?>[]{int.class}, type);
	}

	/**
	 * Each call looks the popup up again, so a view without one passes null on to DeviceExtras.
	 */
	private static void setPopupGravity(View view, int gravity) {
		DeviceExtras.call(hoverPopup(view), "setPopupGravity", new Class<?>[]{int.class}, gravity);
	}

	private static void setPopupPosOffset(View view, int x, int y) {
		DeviceExtras.call(hoverPopup(view), "setPopupPosOffset", new Class<?>[]{int.class, int.class}, x, y);
	}

	// The toolbar calls of the note action bar's handlers.
	public final void closePopups() {
		if (toolbarListener != null) {
			toolbarListener.dismissPopups(false);
		}
	}

	/** Tab 0 is the view mode's row, any other the edit mode's. */
	public final void selectTab(int tab) {
		// Any nonzero tab, negative ones included, shows the edit row.
		if (tab == 0) {
			showViewMode();
		} else {
			showEditMode();
		}
	}

	/**
	 * Updates only the selected button and the current and previous tools from the canvas mode,
	 * with no listener calls or animations; other modes leave the state unchanged.
	 */
	public final void updateToolState(com.samsung.android.snote.control.core.note.settings.CanvasMode state) {
		if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_PEN) {
			setSelectedTool(PenToolMode.DRAW);
		} else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_TEXT) {
			setSelectedTool(PenToolMode.TEXT);
		} else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
			setSelectedTool(PenToolMode.ERASE);
		} else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_SELECT) {
			setSelectedTool(PenToolMode.SELECT);
		}
	}

	/** With the pen off, the finger draws. */
	public final void setSpenEnabled(boolean enabled) {
		// Passes the flag straight on, so true shows the pen-only icon and description.
		setFingerMode(enabled);
	}
}
