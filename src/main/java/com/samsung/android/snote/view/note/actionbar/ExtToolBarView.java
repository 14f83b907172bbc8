/*
 * A note-editor toolbar that inflates a tablet or phone layout into itself, becomes the click and
 * long-click listener of its buttons, and turns presses into calls on the ToolBarListener given to
 * setInterface and the ExtInterface given to setExtInterface. It tracks the current tool in
 * toolBarMode and the bar's shape in toolBarState: SHOW is the full bar with the left edit area,
 * SHORT slides that area out and keeps the right container plus two sub-mode buttons in
 * hideContainer, and HIDE follows the sketch-record hide. Most animations built here report to
 * ToolbarAnimationListener, whose start and end callbacks set and clear animationRunning, which
 * onClick, flings and the animate methods read. The constructor is followed by init, which
 * inflates, loads pen icons, finds views in setupView and computes indicator positions; release
 * comes last. Indicator positions are pixel x offsets handed to the listener when a settings view
 * is requested or moved.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.library.pen.config.PenSupportChecker;
import com.samsung.android.snote.library.utils.DeviceUtils;
import com.samsung.android.snote.library.utils.FeatureFlags;
import com.samsung.android.snote.library.utils.PerformanceTracer;
import com.samsung.android.snote.library.utils.PermissionUtils;
import com.samsung.android.snote.library.utils.TraceMarker;
import com.samsung.android.snote.library.utils.anim.SmoothInterpolator;
import com.samsung.android.snote.platform.PlatformConstants;
import com.samsung.android.snote.platform.ViewStyler;
import com.samsung.android.snote.util.VibratorChecker;
import com.samsung.android.snote.view.common.ButtonBackgroundFrameLayout;
import com.samsung.android.snote.view.common.ButtonBackgroundTextViewToolBarNote;
import com.samsung.android.snote.view.common.ScaledTextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExtToolBarView extends ToolBarView implements View.OnClickListener, View.OnLongClickListener{

	/**
	 * Kept in step with modeIcon by setSelectIconType and showSubModeButtons: both show the lasso
	 * for selection type 0 and the rectangle for type 1.
	 */
	public ImageView selectionModeIcon;
	public FrameLayout insertButton;
	/**
	 * These four come from createFadeSet, which builds horizontal slides measured in parent
	 * widths: editRightIn leaves to the right, leftIn enters from the right, leftOut enters from
	 * the left and editRightOut leaves to the left.
	 */
	AnimationSet editRightInAnimation;
	AnimationSet leftInAnimation;
	AnimationSet editRightOutAnimation;
	AnimationSet leftOutAnimation;
	public FrameLayout selectionModeButton;
	public FrameLayout modeDummyButton;
	public ImageView modeIcon;
	public ImageButton expandButton;
	/**
	 * Stays visible in the short form; getToolbarShortMode returns it, and its width sets the
	 * slide distance in updateSlideAnimations.
	 */
	public LinearLayout rightContainer;
	/**
	 * Hidden when a fold ends and shown again on unfold; a RelativeLayout on tablets and a
	 * LinearLayout on phones.
	 */
	public View leftContainer;
	/**
	 * Looked up only on phones, so it stays null on tablets.
	 */
	public LinearLayout editModeButtonContainer;
	public RelativeLayout viewModeButtonLayout;
	/**
	 * Slides the left edit area left by its own width and holds it there; used by animateLeftIn in
	 * left-to-right layouts.
	 */
	public Animation translateHideAnimation;
	public Animation hideLeftAnimation;
	/**
	 * Rebuilt by updateSlideAnimations with distances taken from the current screen and container
	 * widths; ToolbarAnimationListener recognises them by identity.
	 */
	public Animation editSlideOutAnimation;
	public Animation editSlideInAnimation;
	/**
	 * Also slides from createFadeSet rather than alpha changes: fadeOut enters from one parent
	 * width to the right in 300 ms, fadeIn leaves to the right in 550 ms.
	 */
	public AnimationSet fadeOutAnimation;
	public AnimationSet fadeInAnimation;
	/**
	 * Computed by setIndicatorPositions beside the inherited draw and eraser positions; switchMode
	 * and updateIndicatorPositions pass it for selection on the full bar.
	 */
	public int selectIndicatorPosition;
	/**
	 * Pen class name to its small icon, filled by loadPenIcons, read by setPenIcon and
	 * showSubModeButtons, cleared by release.
	 */
	public Hashtable<String, DrawModeResourceData> penIconMap;
	/**
	 * Receives insert clicks and the first switch into selection mode; switchMode and onClick use
	 * it without a null check.
	 */
	public ExtInterface extInterface;
	/**
	 * The save button's cap as set by initToolbarLayout.
	 */
	int saveButtonMaxWidth = 0;
	private int rtlOffset = 0;
	int layoutOffset = 0;
	/**
	 * Subtracted from the fold distance in updateSlideAnimations, once or twice depending on the
	 * mode.
	 */
	int modeOffset = 0;
	/**
	 * Starts as SHOW; animateToolbar, animateLeftIn, resetToShowMode and enterShortStateIfHidden
	 * move it between SHOW, SHORT and HIDE.
	 */
	public ToolBarState toolBarState = ToolBarState.SHOW;
	boolean toolbarReady = false;
	/**
	 * A single instance, added to rightContainer's tree observer by initToolbarLayout.
	 */
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new RightContainerLayoutListener(this);
	/**
	 * Fed every intercepted touch through gestureDetector, which setupView creates.
	 */
	public final GestureDetector.OnGestureListener gestureListener = new ToolbarGestureListener(this);
	/**
	 * Shared by most Animations built here; see ToolbarAnimationListener for what start and end
	 * do.
	 */
	public final Animation.AnimationListener animationListener = new ToolbarAnimationListener(this);
	/**
	 * The constructor's context; resources for indicator positions are read from it and
	 * getWidthScreenView casts it to NoteActivity.
	 */
	public Context context;

	/**
	 * Switches the seven edit-mode buttons between YES and NO for accessibility; save, more, type,
	 * mode-dummy and the view-mode text buttons keep their setting. The buttons are dereferenced
	 * without checks, so setupView must have run.
	 */
	static void setButtonsImportantForAccessibility(ExtToolBarView view, boolean important) {
		if (important) {
			view.penButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.eraserButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.textButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.insertButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.selectionModeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.undoButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			view.redoButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		} else {
			view.penButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.eraserButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.textButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.insertButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.selectionModeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.undoButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			view.redoButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}
	}

	/**
	 * Stores the context only; no layout exists until init runs, so the view fields declared here
	 * stay null until then.
	 */
	public ExtToolBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Inflation comes first because setupView finds its views in the inflated layout, and
	 * setIndicatorPositions reads the buttons setupView assigns. Both layout files must hold every
	 * id setupView casts without a null check.
	 */
	@Override
	public final void init(){

		Log.d("ExtToolBarView"," init");
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The trace marker brackets only the inflation; icon loading and view setup fall outside
		// it.
		PerformanceTracer.begin(TraceMarker.MARKER_NOTE_TOOLBAR_VIEW_LAYOUT);

		if (DeviceUtils.isTablet()) {
			inflater.inflate(R.layout.note_ext_toolbar_view_tablet, this);
		} else {
			inflater.inflate(R.layout.note_ext_toolbar_view, this);
		}
		PerformanceTracer.end();
		loadPenIcons(this.context);
		setupView(this.context);
		setIndicatorPositions(this.context);

	}

	/**
	 * Positions are multiples of half the pen button width plus the T right margin: one half for
	 * draw, three halves for eraser and nine halves for selection, the last two less the
	 * indicator_setting_layout_offset integer. Example: width 60, margin 10, offset 4, indicator
	 * 20 gives draw 30+10-10=30, eraser 90+10-4-10=86, selection 270+10-4-10=266; integer division
	 * makes width 61 give 274 before the margin for selection. Before the first layout pass
	 * getWidth() returns 0, so the call from init keeps only the dimension terms; switchMode calls
	 * this again before opening a settings view.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setIndicatorPositions(Context paramContext) {
		int width = penButton.getWidth();

		int dimensionPixelSize = paramContext.getResources().getDimensionPixelSize(
				R.dimen.tool_bar_width_indicator);
		int layoutWidth = paramContext.getResources().getDimensionPixelSize(
				R.dimen.tool_bar_layout_T_margin_right);

		drawIndicatorPosition = width / 2 + layoutWidth;
		eraserIndicatorPosition = width * 3 / 2 + layoutWidth
				- mContext.getResources().getInteger(R.integer.indicator_setting_layout_offset);
		selectIndicatorPosition = width * 9 / 2 + layoutWidth
				- mContext.getResources().getInteger(R.integer.indicator_setting_layout_offset);
		// All three shift left by half of tool_bar_width_indicator, e.g. 10 px for a 20 px
		// indicator.
		drawIndicatorPosition -= dimensionPixelSize / 2;
		eraserIndicatorPosition -= dimensionPixelSize / 2;
		selectIndicatorPosition -= dimensionPixelSize / 2;

		computeIndicatorOffsets();
	}

	/**
	 * Computes the two positions used by the short form from the save and more buttons' current
	 * widths. With save 100, more 50, an extended toolbar whose ext margin is 8, pen width 60 and
	 * T margin 10: shortDraw = 100+50+8+90+8+10 = 266, and short = 158+30+8+10 plus the offset
	 * integer, 210 when it is 4. The ext margin is added once on every device and a second time on
	 * extended toolbars. Returns early without a context; saveButton and moreButton are
	 * dereferenced without checks.
	 */
	public final void computeIndicatorOffsets() {
		int areaTwoWidth = 0;
		if (this.context == null) {
			return;
		}
		if (penButton != null) {
			areaTwoWidth = penButton.getWidth();
		}
		int layoutWidth = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_T_margin_right);

		int additionalPadding = 0;
		if (DeviceUtils.isExtendedToolbar(this.context)) {
			additionalPadding = context.getResources()
					.getDimensionPixelSize(R.dimen.tool_bar_ext_layout_margin_right);
		}

		shortDrawIndicatorPosition = (int) (saveButton.getWidth() + moreButton.getWidth() + additionalPadding + (areaTwoWidth * 1.5f)
				+ getResources().getDimensionPixelSize(R.dimen.tool_bar_ext_layout_margin_right) + layoutWidth);
		int offset = saveButton.getWidth() + moreButton.getWidth() + additionalPadding;
		shortIndicatorPosition = offset + areaTwoWidth / 2
				+ getResources().getDimensionPixelSize(R.dimen.tool_bar_ext_layout_margin_right) + layoutWidth
				+ mContext.getResources().getInteger(R.integer.indicator_setting_layout_offset)
				;
		// Layout direction 1 is View.LAYOUT_DIRECTION_RTL; there both short positions move left by
		// half of rtlOffset, rounded down by integer division.
		if (getResources().getConfiguration().getLayoutDirection() == 1) {
			shortDrawIndicatorPosition = shortDrawIndicatorPosition - rtlOffset / 2;
			shortIndicatorPosition = shortIndicatorPosition - rtlOffset / 2;
		}
	}


	/**
	 * Runs from init after inflation, finds each view and wires the buttons to this view's click
	 * handler. Order matters twice: save and more are measured before the fit and width rules read
	 * their measured widths, and initToolbarLayout runs only after every button it resizes has
	 * been found.
	 */
	@Override
	public void setupView(Context context) {
		toolBarLayout = (RelativeLayout) findViewById(R.id.note_ext_toolbar);
		hideContainer = (RelativeLayout) findViewById(R.id.note_ext_toolbar_hide_container);
		penButton = (ButtonBackgroundFrameLayout) findViewById(R.id.note_ext_toolbar_btn_drawing_mode);
		penButton.setOnClickListener(this);
		ViewStyler.applyStyle(penButton, context, 0, PlatformConstants.BUTTON_STYLE);

		// The pen button's original padding is saved so updateButtonWidth can reapply it after
		// changing the width.
		drawPaddingTop = this.penButton.getPaddingTop();
		drawPaddingLeft = this.penButton.getPaddingLeft();
		drawPaddingRight = this.penButton.getPaddingRight();
		drawPaddingBottom = this.penButton.getPaddingBottom();

		drawIcon = (ImageView) findViewById(R.id.note_ext_toolbar_btn_drawing_mode_icon);
		drawColorView = (ImageView) findViewById(R.id.note_ext_toolbar_btn_drawing_mode_color);

		drawIcon.setDrawingCacheEnabled(true);
		drawColorView.setDrawingCacheEnabled(true);
		selectionModeIcon = (ImageView) findViewById(R.id.note_ext_toolbar_btn_selection_mode_icon);
		selectionModeIcon.setDrawingCacheEnabled(true);

		textButton = (ButtonBackgroundFrameLayout) findViewById(R.id.note_ext_toolbar_btn_text_mode);
		textButton.setOnClickListener(this);
		ViewStyler.applyStyle(textButton, context, 0, PlatformConstants.BUTTON_STYLE);
		textColorView = (ImageView) findViewById(R.id.note_ext_toolbar_btn_text_mode_color);
		textColorView.setDrawingCacheEnabled(true);

		
		eraserButton = (ButtonBackgroundFrameLayout) findViewById(R.id.note_ext_toolbar_btn_eraser_mode);
		eraserButton.setOnClickListener(this);
		ViewStyler.applyStyle(eraserButton, context, 0, PlatformConstants.BUTTON_STYLE);

		
		selectionModeButton = (FrameLayout) findViewById(R.id.note_ext_toolbar_btn_selection_mode);
		selectionModeButton.setOnClickListener(this);
		ViewStyler.applyStyle(selectionModeButton, context, 0, PlatformConstants.BUTTON_STYLE);

		
		undoButton = (ButtonBackgroundFrameLayout) findViewById(R.id.note_ext_toolbar_btn_undo);
		undoImage = (ImageView) findViewById(R.id.note_ext_toolbar_btn_undo_img);
		// Undo and redo start disabled until setUndoRedoEnabled turns them on; their long clicks
		// reach onLongClick for undo all and redo all.
		undoButton.setEnabled(false);
		undoButton.setOnClickListener(this);
		undoButton.setOnLongClickListener(this);
		
		ViewStyler.applyStyle(undoButton, context, 0, PlatformConstants.BUTTON_STYLE);

		
		redoButton = (ButtonBackgroundFrameLayout) findViewById(R.id.note_ext_toolbar_btn_redo);
		redoImage = (ImageView) findViewById(R.id.note_ext_toolbar_btn_redo_img);
		redoButton.setEnabled(false);
		redoButton.setOnClickListener(this);
		redoButton.setOnLongClickListener(this);
		ViewStyler.applyStyle(redoButton, context, 0, PlatformConstants.BUTTON_STYLE);

		// Right-to-left layouts give the undo button the redo drawable and the redo button the
		// undo drawable. Only the images trade places: ids and handlers stay, so a press on
		// undoButton still calls onUndo.
		if (getResources().getConfiguration().getLayoutDirection() == 1) {
			undoImage.setImageResource(R.drawable.selector_note_toolbar_btn_redo);
			redoImage.setImageResource(R.drawable.selector_note_toolbar_btn_undo);
		}


		rightContainer = (LinearLayout) findViewById(R.id.note_ext_toolbar_layout_right_container);
		// Tablet layouts hold these two as RelativeLayouts and have no editModeButtonContainer
		// lookup, so that field stays null there and setToolbarWidth checks for it.
		if (DeviceUtils.isTablet()){
			editModeLeftLayout = (RelativeLayout) findViewById(R.id.note_ext_toolbar_layout_editmode_left);
			leftContainer = (RelativeLayout) findViewById(R.id.note_ext_toolbar_layout_left_container);
		}
		else {
		editModeLeftLayout = (LinearLayout) findViewById(R.id.note_ext_toolbar_layout_editmode_left);
		leftContainer =  (LinearLayout) findViewById(R.id.note_ext_toolbar_layout_left_container);
		editModeButtonContainer = (LinearLayout) findViewById(R.id.note_ext_toolbar_layout_editmode_button_container);
		}
		
		viewModeButtonLayout = (RelativeLayout) findViewById(R.id.note_ext_toolbar_viewmode_button);
		expandButton = (ImageButton) findViewById(R.id.note_ext_toolbar_arrow_expand);
		expandButton.setOnClickListener(this);

		saveButton = (ButtonBackgroundTextViewToolBarNote) findViewById(R.id.note_ext_toolbar_textview_save);
		saveButton.setOnClickListener(this);

		// Extended toolbars take the inner more frame, others its parent frame; onClick lists both
		// ids, so either can serve as moreButton.
		if (DeviceUtils.isExtendedToolbar(context)) {
			moreButton = (FrameLayout) findViewById(R.id.note_toolbar_framelayout_more);
		} else {
			moreButton = (FrameLayout) findViewById(R.id.note_toolbar_framelayout_more_parent);
		}

		moreImage = (ImageView) findViewById(R.id.note_toolbar_image_more);
		moreTextView = (ButtonBackgroundTextViewToolBarNote) findViewById(R.id.note_toolbar_textview_more);		
		// Tablets show the more button as a text label instead of the icon.
		if (DeviceUtils.isTablet()) {
			moreTextView.setVisibility(VISIBLE);
			moreImage.setVisibility(GONE);
		}

		moreButton.setOnClickListener(this);
		ViewStyler.applyStyle(moreButton, context, 0, PlatformConstants.BUTTON_STYLE);
		

		// measure(0, 0) passes UNSPECIFIED specs, giving the natural widths before any layout;
		// updateTextButtonsFit and updateSaveButtonMaxWidth read these measured widths.
		saveButton.measure(0, 0);
		moreButton.measure(0, 0);
		fontScale = this.getContext().getResources().getConfiguration().fontScale;

		// At a font scale of 1.0 or less the width rule runs with the current textButtonsFit and
		// both text buttons are shown. Larger fonts recompute textButtonsFit first, because
		// updateSaveButtonMaxWidth reads it, and leave visibility as the layout set it.
		if (fontScale <= 1.0) {
			updateSaveButtonMaxWidth();
			saveButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
		} else {			
			updateTextButtonsFit();
			updateSaveButtonMaxWidth();
		}


		modeDummyButton = (FrameLayout) findViewById(R.id.note_ext_toolbar_btn_mode_dummy);
		modeDummyButton.setOnClickListener(this);
		ViewStyler.applyStyle(modeDummyButton, context, 0, PlatformConstants.BUTTON_STYLE);

		modeIcon = (ImageView) findViewById(R.id.note_ext_toolbar_btn_mode);
		typeButton = (FrameLayout) findViewById(R.id.note_ext_toolbar_btn_type);
		typeButton.setOnClickListener(this);
		ViewStyler.applyStyle(typeButton, context, 0, PlatformConstants.BUTTON_STYLE);

		typeColorView = (ImageView) findViewById(R.id.note_ext_toolbar_btn_mode_color);
		typeIcon = (ImageView) findViewById(R.id.note_ext_toolbar_btn_mode_icon);

		
		insertButton = (FrameLayout) findViewById(R.id.note_ext_toolbar_btn_insert);
		insertButton.setOnClickListener(this);
		ViewStyler.applyStyle(insertButton, context, 0, PlatformConstants.BUTTON_STYLE);

		editTextButton = (ScaledTextView) findViewById(R.id.note_ext_toolbar_viewmode_tv_edit);
		editTextButton.setOnClickListener(this);

		shareTextButton = (ScaledTextView) findViewById(R.id.note_ext_toolbar_viewmode_tv_share);
		shareTextButton.setOnClickListener(this);

		deleteTextButton = (ScaledTextView) findViewById(R.id.note_ext_toolbar_viewmode_tv_delete);
		deleteTextButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.note_ext_toolbar_viewmode_back);
		backButton.setOnClickListener(this);
		ViewStyler.applyStyle(backButton, context, 0, PlatformConstants.BUTTON_STYLE);


		initToolbarLayout();
		initAnimations();

		// onInterceptTouchEvent feeds this detector without a null check, so it must exist before
		// touches arrive; flings reach ToolbarGestureListener.
		gestureDetector = new GestureDetector(context, gestureListener);

		// Each button gets its own ToolbarButtonAccessibilityDelegate bound to this view.
		if (penButton != null) {
			penButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (eraserButton != null) {
			eraserButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (textButton != null) {
			textButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (undoButton != null) {
			undoButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (redoButton != null) {
			redoButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (insertButton != null) {
			insertButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (selectionModeButton != null) {
			selectionModeButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (typeButton != null) {
			typeButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}

		if (modeDummyButton != null) {
			modeDummyButton.setAccessibilityDelegate(new ToolbarButtonAccessibilityDelegate(this));
		}
				
		if (penButton != null) {
			penButton.setContentDescription(getResources().getString(R.string.string_drawing_mode));
		}

		if (eraserButton != null) {
			eraserButton.setContentDescription(getResources().getString(R.string.string_eraser_mode));
		}

		if (textButton != null) {
			textButton.setContentDescription(getResources().getString(R.string.string_text_mode));
		}

		if (undoButton != null) {
			undoButton.setContentDescription(getResources().getString(R.string.string_undo));
		}

		if (redoButton != null) {
			redoButton.setContentDescription(getResources().getString(R.string.string_redo));
		}

		if (insertButton != null) {
			insertButton.setContentDescription(getResources().getString(R.string.string_insert));
		}

		if (selectionModeButton != null) {
			selectionModeButton.setContentDescription(getResources().getString(R.string.string_selection_mode));
		}

		if (moreButton != null) {
			moreButton.setContentDescription(getResources().getString(R.string.string_more_options));
		}

		// In draw or erase mode the two sub-mode buttons read as drawing and eraser, in selection
		// mode the dummy reads as selection, in text mode the type button reads as text.
		// showSubModeButtons sets the same descriptions again when it shows them.
		if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
			
			if (typeButton != null) {
				typeButton.setContentDescription(getResources().getString(R.string.string_drawing_mode));
			}
			if (modeDummyButton != null) {
				modeDummyButton.setContentDescription(getResources().getString(R.string.string_eraser_mode));
			}
		}

		if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT && modeDummyButton!=null) {
			modeDummyButton.setContentDescription(getResources().getString(R.string.string_selection_mode));
		}

		if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT && typeButton!=null) {
			typeButton.setContentDescription(getResources().getString(R.string.string_text_mode));
		}

	}

	/**
	 * Returns the value last stored by updateTextButtonsFit; nothing is measured here.
	 */
	@Override
	public final boolean canFitTextButtons() {
		return textButtonsFit;
	}

	/**
	 * Decides whether the save and more text buttons fit side by side. A visible share button, as
	 * in view mode, makes it false; a font scale up to 1.0 or landscape makes it true; in portrait
	 * with larger fonts their summed measured widths are compared with
	 * tool_bar_available_for_both_buttons. Example: save 180 plus more 90 is 270, so an allowance
	 * of 260 gives false and 280 gives true. The widths must have been measured first, as
	 * setupView does.
	 */
	final void updateTextButtonsFit() {
		fontScale = this.getContext().getResources().getConfiguration().fontScale;
		if (shareTextButton != null && shareTextButton.getVisibility() == View.VISIBLE) {
			textButtonsFit = false;
		} else {
			if (fontScale <= 1.0) {
				textButtonsFit = true;
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					textButtonsFit = true;
				} else {

					int temp = 0;
					temp = saveButton.getMeasuredWidth()
							+ moreButton.getMeasuredWidth();

					if (temp >= mContext.getResources().getDimensionPixelSize(
							R.dimen.tool_bar_available_for_both_buttons)) {
						textButtonsFit = false;
					} else {
						textButtonsFit = true;
					}

				}

			}
		}
	}

	/**
	 * Reads slideLayoutHeight before building the vertical slides that use it. Every Animation
	 * built here carries the shared animationListener; the two edit-area slides are built by
	 * updateSlideAnimations instead.
	 */
	@Override
	public final void initAnimations() {
		largeImageMarginTop = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_large_image_layout_margin_top);
		slideLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_slide_layout_height);
		// The display width less tool_bar_right_side_width_animation, e.g. 1080 - 400 = 680 px.
		rightSideAnimationOffset = this.context.getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.tool_bar_right_side_width_animation);

		fadeOutAnimation = createFadeSet(1.0f, 0.0f, 300);
		fadeInAnimation = createFadeSet(0.0f, 1.0f, 550);
		fadeInAnimation.setAnimationListener(animationListener);
		fadeOutAnimation.setAnimationListener(animationListener);
		// Type 1 is Animation.RELATIVE_TO_SELF: the view moves from its place to one own width to
		// the left over 300 ms and stays there because fillAfter is set.
		TranslateAnimation slideOutAnimation = new TranslateAnimation(1, -1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(animationListener);

		translateHideAnimation = slideOutAnimation;
		// The cast requires the anim resource's root to be a set; a single-animation root would
		// throw ClassCastException here.
		hideLeftAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.note_navibar_hide_left);

		hideLeftAnimation.setAnimationListener(animationListener);
		translateHideAnimation.setAnimationListener(animationListener);

		leftInAnimation = createFadeSet(1.0f, 0.0f, 300);
		editRightInAnimation = createFadeSet(0.0f, 1.0f, 550);
		editRightInAnimation.setAnimationListener(animationListener);
		leftInAnimation.setAnimationListener(animationListener);
		leftOutAnimation = createFadeSet(-1.0f, 0.0f, 300);
		editRightOutAnimation = createFadeSet(0.0f, -1.0f, 300);
		editRightOutAnimation.setAnimationListener(animationListener);
		leftOutAnimation.setAnimationListener(animationListener);
		// Vertical slides of the whole bar: show drops in from slideLayoutHeight above in 300 ms,
		// hide rises by the same height in 550 ms. hideToolbarAnimated plays this exact
		// hideSlideAnimation instance, which the listener compares against.
		showSlideAnimation = createTranslateYAnimation(-slideLayoutHeight, 0, 300);
		hideSlideAnimation = createTranslateYAnimation(0, -slideLayoutHeight, 550);

	}

	/**
	 * Caps the save label's width. Landscape uses a fixed dimension. Portrait gives save what the
	 * text-button space leaves after more's measured width: with 300 available and more at 80,
	 * save may take 220. When more has reached tool_bar_more_btn_max_width and both buttons fit, a
	 * separate dimension replaces that difference. It reads textButtonsFit, so
	 * updateTextButtonsFit should run first.
	 */
	final void updateSaveButtonMaxWidth() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			saveButton.setMaxWidth(
					mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_save_btn_max_width_land));
		} else {
			int savedTextWidth = 0, moreMenuWidth = 0;
			moreMenuWidth = moreButton.getMeasuredWidth();
			savedTextWidth = mContext.getResources().getDimensionPixelSize(
								R.dimen.tool_bar_available_space_for_text_buttons) - moreMenuWidth;

			if (moreMenuWidth >= mContext.getResources().getDimensionPixelSize(
							R.dimen.tool_bar_more_btn_max_width) && textButtonsFit) {
				savedTextWidth = mContext.getResources().getDimensionPixelSize(
									R.dimen.tool_bar_available_for_save_button_at_more_max);
			}
			saveButton.setMaxWidth(savedTextWidth);

		}
	}

	/**
	 * A new LayoutParams replaces the container's existing one, so only the given width and a
	 * match-parent height remain. Nothing happens on tablets, where the container is never looked
	 * up.
	 */
	@Override
	public void setToolbarWidth(int paramInt) {
		if (editModeButtonContainer != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.width = paramInt;
			editModeButtonContainer.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Runs only while toolbarConfigChanged is false, so after setToolbarConfigChanged(true) later
	 * calls return at once. It gives the seven edit buttons one width, recomputes indicator
	 * positions, sets the more button's look on extended toolbars, recalculates text fit and then
	 * the save cap, rebuilds the slide animations, refreshes the bar width and registers the
	 * layout listeners.
	 */
	@Override
	public final void initToolbarLayout() {
		if (!this.toolbarConfigChanged) {

			int widthNaviButton = getResources().getDimensionPixelSize(R.dimen.tool_bar_ext_btn_width);

			ViewGroup.LayoutParams drawButtonLayoutParam = this.penButton.getLayoutParams();
			drawButtonLayoutParam.width = widthNaviButton;
			this.penButton.setLayoutParams(drawButtonLayoutParam);

			ViewGroup.LayoutParams selectionModeButtonLayoutParam = selectionModeButton.getLayoutParams();
			selectionModeButtonLayoutParam.width = widthNaviButton;
			selectionModeButton.setLayoutParams(selectionModeButtonLayoutParam);

			ViewGroup.LayoutParams eraserLayoutParam = this.eraserButton.getLayoutParams();
			eraserLayoutParam.width = widthNaviButton;
			this.eraserButton.setLayoutParams(eraserLayoutParam);

			ViewGroup.LayoutParams textLayoutParam = this.textButton.getLayoutParams();
			textLayoutParam.width = widthNaviButton;
			this.textButton.setLayoutParams(textLayoutParam);

			ViewGroup.LayoutParams undoButtonLayoutParam = this.undoButton.getLayoutParams();
			undoButtonLayoutParam.width = widthNaviButton;
			this.undoButton.setLayoutParams(undoButtonLayoutParam);

			ViewGroup.LayoutParams redoButtonLayoutParam = this.redoButton.getLayoutParams();
			redoButtonLayoutParam.width = widthNaviButton;
			this.redoButton.setLayoutParams(redoButtonLayoutParam);

			ViewGroup.LayoutParams insertButtonLayoutParam = this.insertButton.getLayoutParams();
			insertButtonLayoutParam.width = widthNaviButton;
			this.insertButton.setLayoutParams(insertButtonLayoutParam);


			setIndicatorPositions(this.context);

			// On extended tablets the more frame loses its background and focus; on extended
			// phones it gets the more background and is made focusable and clickable.
			if (DeviceUtils.isExtendedToolbar(mContext)) {
				if (DeviceUtils.isTablet()){
					moreButton.setBackground(null);
					moreButton.setFocusable(false);
				}
				else {
				moreButton.setBackgroundResource(R.drawable.snote_toolbar_textview_backgroud_button_more);
				moreButton.setFocusable(true);
				moreButton.setClickable(true);
				}
			}
			updateTextButtonsFit();
			updateSaveButtonMaxWidth();
			saveButtonMaxWidth = this.saveButton.getMaxWidth();
			this.updateSlideAnimations();
			refreshToolbarWidth();
			// A new DragListener is added on each pass through this block, while rightContainer
			// receives the single globalLayoutListener instance.
			this.saveButton.getViewTreeObserver().addOnGlobalLayoutListener(new DragListener(this));
			rightContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);

			// Any mode but NONE starts a zero-length slide that ends at offset 0, leaving the bar
			// in its resting place; its start and end still go through the shared listener.
			if (this.toolBarMode != com.samsung.android.snote.view.note.actionbar.ToolMode.NONE) {
				toolBarLayout.startAnimation(createTranslateYAnimation(-this.slideLayoutHeight, 0, 0));
			}

			if (isShowState()) {
				setBackgroundToolbarInAnimation(false);
			}
			// Cleared at once, although the zero-length slide sets and clears it again through the
			// listener when it runs during drawing.
			animationRunning = false;
		}
	}

	@Override
	public void setToolbarConfigChanged(boolean arg) {
		this.toolbarConfigChanged = arg;
	}

	/**
	 * Each touch passes through the gesture detector, but false is returned so the children still
	 * receive it; a fling acts only through ToolbarGestureListener and does not take the touch
	 * from the buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return false;
	}

	/**
	 * Builds penIconMap from a list of pen class names and a typed array of small icons, pairing
	 * entry i of one with entry i of the other, so the array must list its icons in the same order
	 * as the names. The array is recycled at the end and cannot be read afterwards.
	 */
	@Override
    public final void loadPenIcons(Context context) {
		this.penIconMap = new Hashtable<String, DrawModeResourceData>();
		this.penNames = new ArrayList<String>();

        // When both PenSupportChecker checks pass, seven names with their own icon array are used,
        // in which Brush, FountainPen and ObliquePen give way to two other pens; otherwise eight
        // names with the standard array.
        if (PenSupportChecker.isMontblancModel() && PenSupportChecker.isMontblancEnabled(this.mContext)){
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.Pencil2");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.Marker");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.MagicPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen");
			this.penIconArray = getResources().obtainTypedArray(R.array.toolbar_pen_style_icon_small_MontBlanc);
		} else {
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.Pencil2");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.Brush");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.Marker");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.MagicPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			this.penNames.add("com.samsung.android.sdk.pen.pen.preload.ObliquePen");
			this.penIconArray = getResources().obtainTypedArray(R.array.toolbar_pen_style_icon_small);
		}

		int count = this.penNames.size();

		// Each DrawModeResourceData is created here and holds only the small pen-style image, so a
		// map lookup returns null only for a name that was not loaded.
		for (int i = 0; i < count; ++i) {
			DrawModeResourceData penIcon = new DrawModeResourceData();
			penIcon.drawModePenStyleSmallImage = this.penIconArray.getDrawable(i);
			this.penIconMap.put(this.penNames.get(i), penIcon);
		}

		this.penIconArray.recycle();
	}

	/**
	 * Only DRAW has an effect: the draw icon and its colour view are shown. Callers pass
	 * previousMode after switching to text, erase or selection, so the draw indicator appears when
	 * the tool came from drawing.
	 */
	@Override
	public final void onModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		if(mode== com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW){
			if (getModeButton(mode) != null) {
				showDrawIndicator(0);
			}
		}
	}

	@Override
	public final void showDrawIndicator(int paramInt) {
		drawIcon.setVisibility(View.VISIBLE);
		drawColorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides the icon and colour swatch inside typeButton together.
	 */
	@Override
	public final void setIndicatorVisibility(int visibility) {
		typeIcon.setVisibility(visibility);
		typeColorView.setVisibility(visibility);
	}

	/**
	 * Maps the four tools to their full-bar buttons; NONE and any other value give null.
	 */
	@Override
	public final View getModeButton(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		View view = null;
		if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
			view = penButton;
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
			view = textButton;
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
			view = eraserButton;
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
			view = selectionModeButton;
		}
		return view;
	}

	/**
	 * Returns without change when no button matches, unless the mode is SELECT. Otherwise clears
	 * the four buttons' selection, moves the old toolBarMode into previousMode, stores the new
	 * mode and selects its button; eraserSelectionView, when present, mirrors whether the eraser
	 * is the selected button. Calling it twice with one mode would leave previousMode equal to the
	 * current mode, which setModeIfChanged avoids.
	 */
	@Override
	public void setSelectedToolbarButton(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		final View modeButton = getModeButton(mode);
		if (modeButton == null && mode != com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
			return;
		}
		penButton.setSelected(false);
		textButton.setSelected(false);
		eraserButton.setSelected(false);
		selectionModeButton.setSelected(false);
		previousMode = toolBarMode;
		toolBarMode = mode;
		if (modeButton != null) {
			modeButton.setSelected(true);
			if (eraserSelectionView != null) {
				if (modeButton.equals(eraserButton)) {
					eraserSelectionView.setSelected(true);
				} else {
					eraserSelectionView.setSelected(false);
				}
			}
		}
	}

	/**
	 * true splits the background between the left edit area and the right container while an
	 * animation plays and leaves the bar itself bare. false puts one background on the whole bar,
	 * clears the two halves and zeroes the bar's top and bottom padding, taking left and right
	 * padding from this view rather than from toolBarLayout.
	 */
	@Override
	public void setBackgroundToolbarInAnimation(boolean status) {
		if (status) {
			toolBarLayout.setBackground(null);
			editModeLeftLayout.setBackgroundResource(R.drawable.snote_toolbar_bg_left_ani);
			rightContainer.setBackgroundResource(R.drawable.snote_toolbar_bg_right_ani);
		} else {
			toolBarLayout.setBackgroundResource(R.drawable.snote_toolbar_bg_duplicated);
			editModeLeftLayout.setBackground(null);
			rightContainer.setBackground(null);
			toolBarLayout.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
		}
	}

	/**
	 * Display width, or the window rect's width in multi-window mode when the window is not a
	 * normal one; a null rect keeps the display width. The context is cast to NoteActivity, so the
	 * view must be hosted by that activity.
	 */
	@Override
	public int getWidthScreenView() {
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		SMultiWindowActivity multiWindowActivity = ((NoteActivity) this.context).getMultiWindowActivity();
		if (MultiWindowUtils.isMultiWindowMode(multiWindowActivity, (Activity) getContext())
				&& !MultiWindowUtils.isNormalWindow(multiWindowActivity)) {
			Rect popoverBound = MultiWindowUtils.getWindowRect(multiWindowActivity);
			if (popoverBound != null) {
				widthPixels = popoverBound.width();
			}
		}
		return widthPixels;
	}

	/**
	 * While an animation runs this cancels the four slides and clears animationRunning without
	 * building new ones. Otherwise it replaces both edit-area slides with new ones sized to the
	 * room left of rightContainer; ToolbarAnimationListener reacts only to the instances stored
	 * here last.
	 */
	@Override
	public final void updateSlideAnimations() {
		if (animationRunning) {
			if (translateHideAnimation != null && hideLeftAnimation != null) {
				translateHideAnimation.cancel();
				hideLeftAnimation.cancel();
			}
			if (editSlideOutAnimation != null && editSlideInAnimation != null) {
				editSlideOutAnimation.cancel();
				editSlideInAnimation.cancel();
			}
			animationRunning = false;
		} else {
			// The fold stops short of the full distance by modeOffset once for text and selection
			// and twice for draw, erase and NONE. Example: display 1080, rightContainer 400 and T
			// left margin 20 give width 1080-400-40 = 640; with modeOffset 30 the slide-out ends
			// at 580 in draw mode and at 610 in selection mode, while the slide-in starts at 640.
			int mode = 1;
			if (this.toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || this.toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE
					|| this.toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.NONE) {
				mode = 2;
			}
			int modeOffset = this.modeOffset;
			int width = this.getWidthScreenView() - rightContainer.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_T_margin_left) * 2;
			editSlideOutAnimation = createTranslateXAnimation(0, width - mode * modeOffset, 550);
			editSlideInAnimation = createTranslateXAnimation(width, 0, 550);

			// Right-to-left slides mirror the distance to -width in both directions and leave out
			// modeOffset.
			if (DeviceUtils.isRtl(this.context)) {
				editSlideOutAnimation = createTranslateXAnimation(0, -width,
						550);
				editSlideInAnimation = createTranslateXAnimation(-width, 0,
						550);
			}
		}
	}

	/**
	 * false, as from a fling, slides the left edit area back in and marks SHOW at once; the
	 * listener hides hideContainer and the sub-mode buttons when the slide ends. true picks slides
	 * by direction: outside SHORT it animates the left area and right container and marks SHOW; in
	 * SHORT it animates the whole bar, shows hideContainer and stays SHORT. Both true cases make
	 * the right container visible.
	 */
	@Override
	public final  void animateLeftIn(boolean longPressAction) {
		if (longPressAction) {
			if (toolBarState != ToolBarState.SHORT) {
				if (DeviceUtils.isRtl(this.context)) {
					editModeLeftLayout.startAnimation(leftInAnimation);
					rightContainer.startAnimation(leftOutAnimation);
				} else {
					editModeLeftLayout.startAnimation(translateHideAnimation);
					rightContainer.startAnimation(fadeOutAnimation);
				}
				editModeLeftLayout.setVisibility(View.VISIBLE);
				toolBarState = ToolBarState.SHOW;
			} else {
				if (DeviceUtils.isRtl(this.context)) {
					toolBarLayout.startAnimation(leftOutAnimation);
				} else {
					toolBarLayout.startAnimation(fadeOutAnimation);
				}
				hideContainer.setVisibility(View.VISIBLE);
                toolBarState = ToolBarState.SHORT;
			}
			rightContainer.setVisibility(View.VISIBLE);
		} else {
			editModeLeftLayout.startAnimation(editSlideInAnimation);
			leftContainer.setVisibility(View.VISIBLE);
			toolBarState = ToolBarState.SHOW;
		}
	}

	/**
	 * false folds the full bar by sliding the left edit area out and marks SHORT before the slide
	 * ends; the listener then hides leftContainer and shows the sub-mode buttons. true first
	 * settles any running slide and then, only in sketch record mode, slides parts away and marks
	 * HIDE, or keeps SHORT when the bar is already short.
	 */
	@Override
	public final void animateToolbar(boolean action) {
		if (action) {
			if (this.editModeLeftLayout.getVisibility() == View.VISIBLE) {
				if (animationRunning) {
					// A running fold is cancelled and its end layout applied directly: left
					// container gone, hideContainer and sub-mode buttons shown, one background on
					// the left area.
					if (toolBarState == ToolBarState.SHORT) {
						editSlideOutAnimation.cancel();
						leftContainer.setVisibility(View.GONE);
						hideContainer.setVisibility(View.VISIBLE);
						this.showSubModeButtons();
						editModeLeftLayout.setBackgroundResource(R.drawable.snote_toolbar_bg_duplicated);
					} else {
						// A running unfold is cancelled; animationCancelled tells the listener's
						// slide-in end handler to leave hideContainer and the sub-mode buttons
						// alone, and the split backgrounds are set again.
						if (toolBarState == ToolBarState.SHOW) {
							translateHideAnimation.cancel();
							editSlideInAnimation.cancel();
							animationCancelled = true;
							rightContainer.clearAnimation();
							toolBarLayout.clearAnimation();
							setBackgroundToolbarInAnimation(true);
						}
					}
					animationRunning = false;
				}
				// In sketch record mode the left edit area leaves to the right in right-to-left
				// layouts through editRightInAnimation, otherwise through hideLeftAnimation.
				if (this.sketchRecordMode) {
					if (DeviceUtils.isRtl(this.context)) {
						editModeLeftLayout.startAnimation(editRightInAnimation);
					} else {
						editModeLeftLayout.startAnimation(hideLeftAnimation);
					}
				}
			}
			// Outside SHORT the right container leaves, to the left in right-to-left layouts and
			// to the right otherwise, and the state becomes HIDE; in SHORT the whole bar leaves
			// the same way and the state stays SHORT.
			if (this.sketchRecordMode) {
				if (toolBarState != ToolBarState.SHORT) {
					if (DeviceUtils.isRtl(this.context)) {
						rightContainer.startAnimation(editRightOutAnimation);
					} else {
						rightContainer.startAnimation(fadeInAnimation);
					}
					toolBarState = ToolBarState.HIDE;
				} else {
					if (DeviceUtils.isRtl(this.context)) {
						toolBarLayout.startAnimation(editRightOutAnimation);
					} else {
						toolBarLayout.startAnimation(fadeInAnimation);
					}
					toolBarState = ToolBarState.SHORT;
				}
			}
		} else {
			// The state is SHORT from this point, before the slide has finished.
			editModeLeftLayout.startAnimation(editSlideOutAnimation);
			toolBarState = ToolBarState.SHORT;
		}
	}

	@Override
	public final  void showToolbarAnimated() {
		// A new animation is built on each call, so a cancelled or ended earlier showSlideAnimation
		// does not affect this one.
		showSlideAnimation = createTranslateYAnimation(-this.slideLayoutHeight, 0, 300);
		toolBarLayout.startAnimation(showSlideAnimation);
		toolBarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Instant counterpart of showToolbarAnimated that also re-enables the view-mode buttons,
	 * accepts touches again and clears animationRunning.
	 */
	@Override
	public final void showToolbar() {
		toolBarLayout.setVisibility(View.VISIBLE);
		setButtonsEnabled(true);
		setTouchable(true);
		animationRunning = false;
	}

	/**
	 * When this slide ends the listener sets toolBarLayout to GONE, because this is the
	 * hideSlideAnimation instance it compares against.
	 */
	@Override
	public final void hideToolbarAnimated() {
		toolBarLayout.startAnimation(hideSlideAnimation);
	}

	@Override
	public final void cancelHideAnimation() {
		if (hideSlideAnimation != null) {
			hideSlideAnimation.cancel();
		}
	}

	/**
	 * Fades one part out over 150 ms. false fades the view-mode buttons and shows the pen button;
	 * true fades the left edit area when it is visible, or else hides the pen button and fades
	 * hideContainer.
	 */
	@Override
	public final void animateAlpha(boolean action) {
		AlphaAnimation fadeOutAnimation = createAlphaAnimation(1, 0, 150);
		if (!action) {
			viewModeButtonLayout.startAnimation(fadeOutAnimation);
			penButton.setVisibility(View.VISIBLE);
		} else {
			if (editModeLeftLayout.getVisibility() == View.VISIBLE) {
				editModeLeftLayout.startAnimation(fadeOutAnimation);
			} else {
				penButton.setVisibility(View.GONE);
				hideContainer.startAnimation(fadeOutAnimation);
			}
		}
		// Set after startAnimation, which still takes effect because the animation begins on a
		// later frame; it replaces the shared listener from createAlphaAnimation, so this fade
		// does not set or clear animationRunning.
		fadeOutAnimation.setAnimationListener(new FadeAnimationListener(this, action));
	}

	/**
	 * Needs toolBarListener to be set; the edit text button is hidden while the listener reports
	 * the note as not editable.
	 */
	@Override
	public final  void hideEditButtonIfNeeded() {
		if (!this.toolBarListener.isEditable() && editTextButton.getVisibility() == View.VISIBLE) {
			editTextButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The first argument enables undo, the second redo.
	 */
	@Override
	public final void setUndoRedoEnabled(boolean action, boolean who) {
		undoButton.setEnabled(action);
		redoButton.setEnabled(who);
	}	

	@Override
	public final  void setPenIcon(String pen) {
		
		// Montblanc pens are swapped in only when the model and the setting both allow them;
		// otherwise their names fall back to the plain pens. loadPenIcons uses the same test,
		// so the map and the name agree.
		if (PenSupportChecker.isMontblancModel() && PenSupportChecker.isMontblancEnabled(this.mContext)) {
			if (pen.contains("FountainPen")) {
				pen = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
			} else if (pen.contains("ObliquePen")) {
				pen = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
			}
		} else {
			if (pen.contains("MontblancFountainPen")) {
				pen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
			} else if (pen.contains("MontblancCalligraphyPen")) {
				pen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
			}	
		}
		
		// Loads the icons again when the map is null.
		if (this.penIconMap == null) {
			this.loadPenIcons(this.context);
		}

		DrawModeResourceData penIcon = null;
		if (this.penIconMap != null) {
			penIcon = this.penIconMap.get(pen);
		}
		this.mCurrentPenName = pen;

		// An unknown pen name shows the ink pen icon, while mCurrentPenName keeps the name actually
		// requested.
		if (this.penIconMap != null && penIcon == null) {
			penIcon = this.penIconMap
					.get("com.samsung.android.sdk.pen.pen.preload.InkPen");
		}

		// Beautify is not among the loaded names, so its lookup first falls back to InkPen and
		// this check then replaces that with the ChineseBrush icon, while mCurrentPenName keeps
		// Beautify.
		if (this.penIconMap != null
				&& "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(pen)) {
			penIcon = this.penIconMap
					.get("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
		}

		// The same image goes to the full-bar pen button and to typeButton in the short form.
		if (penIcon != null) {
			this.drawIcon.setImageDrawable(penIcon.drawModePenStyleSmallImage);
			this.typeIcon.setImageDrawable(penIcon.drawModePenStyleSmallImage);
		}

		if (this.toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW && penIcon != null) {
		}
	}

	/**
	 * true lays out edit mode: save and the left edit area shown, view-mode buttons and back
	 * hidden. false lays out view mode: back and view-mode buttons shown, and either delete alone
	 * or share with more, depending on isDeleteOnly. Both end with the single full-bar background,
	 * since the true branch reverses the split background set first; hideContainer is hidden
	 * either way.
	 */
	@Override
	public void setStartMode(boolean isVisible) {
		toolBarLayout.setVisibility(View.VISIBLE);
		hideContainer.setVisibility(View.GONE);
		setBackgroundToolbarInAnimation(isVisible);
		onModeChanged(toolBarMode);
		if (isVisible) {
			setBackgroundToolbarInAnimation(false);
			viewModeButtonLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
			editModeLeftLayout.setVisibility(View.VISIBLE);
		} else {
			editModeLeftLayout.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			viewModeButtonLayout.setVisibility(View.VISIBLE);

			if (toolBarListener.isDeleteOnly()) {
				deleteTextButton.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.GONE);
				shareTextButton.setVisibility(View.GONE);
			} else {
				deleteTextButton.setVisibility(View.GONE);
				moreButton.setVisibility(View.VISIBLE);
				shareTextButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * For DRAW the colour goes to the pen button's swatch and typeButton's swatch with alpha
	 * forced opaque, except for MagicPen, which stores 0, a fully transparent colour. For TEXT the
	 * value is stored and shown as given.
	 */
	@Override
	public final void setTextOrDrawColor(int drawColor, com.samsung.android.snote.view.note.actionbar.ToolMode aNow) {
		if (aNow == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
			if (getCurrentPenName() != null && getCurrentPenName().equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
				mDrawModeColor = 0;
			} else {
				// Example: 0x00FF0000 becomes 0xFFFF0000; an already opaque colour is unchanged.
				mDrawModeColor = drawColor | 0xff000000;
			}
			drawColorView.setBackgroundColor(mDrawModeColor);
			typeColorView.setBackgroundColor(mDrawModeColor);
		} else if (aNow == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
			mTextModeColor = drawColor;
			textColorView.setBackgroundColor(drawColor);
			typeColorView.setBackgroundColor(drawColor);
			// With short toolbar icons, a narrow layout and the SHORT state, the pen button's
			// swatch also takes the text colour.
			if (FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext)
						&& toolBarState == ToolBarState.SHORT) {
				drawColorView.setBackgroundColor(drawColor);
			}
		}
	}

	@Override
	public int getCurrentTextButtonColor() {
		return mTextModeColor;
	}

	/**
	 * Acts only when called for SELECT. Type 0 shows the lasso and type 1 the rectangle on both
	 * selection icons and, in the short narrow state with the flag set, on the pen button's icon
	 * too; other values are stored in selectionType with no icon change.
	 */
	@Override
	public final void setSelectIconType(int mode, com.samsung.android.snote.view.note.actionbar.ToolMode aNow) {
		if (aNow == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
			selectionType = mode;
			if (mode == 0) {
				modeIcon.setImageResource(R.drawable.snote_toolbar_icon_lasso_tint);
				selectionModeIcon.setImageResource(R.drawable.snote_toolbar_icon_lasso_tint);
				if (FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext)
						&& toolBarState == ToolBarState.SHORT) {
					drawIcon.setImageResource(R.drawable.snote_toolbar_icon_lasso_tint);
				}
			} else if (mode == 1) {
				modeIcon.setImageResource(R.drawable.snote_toolbar_icon_rectangle_tint);
				selectionModeIcon.setImageResource(R.drawable.snote_toolbar_icon_rectangle_tint);
				if (FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext)
						&& toolBarState == ToolBarState.SHORT) {
					drawIcon.setImageResource(R.drawable.snote_toolbar_icon_rectangle_tint);
				}
			}
		}
	}

	/**
	 * Restores the full edit layout in one step without animation: state SHOW, view-mode buttons,
	 * back and hideContainer hidden, save, more and both containers shown, single background and
	 * animationRunning cleared.
	 */
	@Override
	public final void resetToShowMode() {
		toolBarState = ToolBarState.SHOW;
		hideContainer.setVisibility(View.GONE);
		viewModeButtonLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		shareTextButton.setVisibility(View.GONE);
		editTextButton.setVisibility(View.GONE);
		deleteTextButton.setVisibility(View.GONE);
		editModeLeftLayout.setVisibility(View.VISIBLE);
		leftContainer.setVisibility(View.VISIBLE);
		rightContainer.setVisibility(View.VISIBLE);

		toolBarLayout.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		setBackgroundToolbarInAnimation(false);
		animationRunning = false;
	}

	/**
	 * View-mode layout with the edit text button: edit area, hideContainer and save hidden, back
	 * and view-mode buttons shown.
	 */
	@Override
	public final void showEditViewMode() {
		editModeLeftLayout.setVisibility(View.GONE);
		hideContainer.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		rightContainer.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		viewModeButtonLayout.setVisibility(View.VISIBLE);
		leftContainer.setVisibility(View.VISIBLE);
		viewModeButtonLayout.setVisibility(View.VISIBLE);
		editTextButton.setVisibility(View.VISIBLE);
		// Outside delete-only mode share replaces delete and moreButton's visibility is left as it
		// was; in delete-only mode delete is the one action shown.
		if (!toolBarListener.isDeleteOnly()) {
			shareTextButton.setVisibility(View.VISIBLE);
			deleteTextButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			shareTextButton.setVisibility(View.GONE);

			deleteTextButton.setVisibility(View.VISIBLE);
		}
		setBackgroundToolbarInAnimation(false);
	}

	/**
	 * Does nothing while hideContainer is GONE, so it only refreshes the short form. It resets
	 * both sub-mode buttons; typeButton then shows the text icon and colour in text mode or the
	 * current pen icon and draw colour in draw or erase, and modeDummyButton shows the eraser
	 * outside text mode or the selection icon in selection mode. typeButton is selected for draw
	 * and text, modeDummyButton for erase and selection; in NONE the dummy appears with nothing
	 * selected.
	 */
	@Override
	public final void showSubModeButtons() {
		if (hideContainer.getVisibility() != View.GONE) {
			hideSubModeButtons();
			expandButton.setImageResource(R.drawable.snote_toolbar_reduce_handler_mirror);

			if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT
					|| toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
				typeButton.setVisibility(View.VISIBLE);
				if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
					setIndicatorVisibility(View.VISIBLE);
					typeIcon.setImageResource(R.drawable.snote_toolbar_icon_text_tint);
					typeColorView.setBackgroundColor(toolBarListener.getTextColor());

					typeButton.setContentDescription(getResources().getString(R.string.string_text_mode));
				}
				// Without braces this mode test governs just the penIconMap block below; the pen
				// lookup repeats setPenIcon's InkPen and ChineseBrush fallbacks.
				if ((toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE))
				if (this.penIconMap != null) {
					setIndicatorVisibility(View.VISIBLE);
					DrawModeResourceData penIcon = this.penIconMap.get(getCurrentPenName());
					if (penIcon == null) {
						penIcon = this.penIconMap
								.get("com.samsung.android.sdk.pen.pen.preload.InkPen");

					}
					if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(getCurrentPenName())) {
						penIcon = this.penIconMap
								.get("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
					}
					if (penIcon != null) {
						typeIcon.setImageDrawable(penIcon.drawModePenStyleSmallImage);
						this.typeColorView.setBackgroundColor(this.mDrawModeColor);

					}
					typeButton.setContentDescription(getResources().getString(R.string.string_drawing_mode));
					modeDummyButton.setContentDescription(getResources().getString(R.string.string_eraser_mode));
				}
				if (toolBarMode != com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE)
					typeButton.setSelected(true);
				else
					modeDummyButton.setSelected(true);
			}
			if (this.toolBarMode != com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
				modeDummyButton.setVisibility(View.VISIBLE);

				modeIcon.setImageResource(R.drawable.snote_toolbar_icon_eraser_tint);
				modeDummyButton.setContentDescription(getResources().getString(R.string.string_eraser_mode));
			}
			if (this.toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
				if (this.selectionType == 0) {

					modeIcon
							.setImageResource(R.drawable.snote_toolbar_icon_lasso_tint);
					selectionModeIcon
							.setImageResource(R.drawable.snote_toolbar_icon_lasso_tint);
				} else if (this.selectionType == 1) {

					modeIcon
							.setImageResource(R.drawable.snote_toolbar_icon_rectangle_tint);
					selectionModeIcon
							.setImageResource(R.drawable.snote_toolbar_icon_rectangle_tint);
				}
				modeDummyButton.setSelected(true);

				modeDummyButton.setContentDescription(getResources().getString(R.string.string_selection_mode));	
			}
		}
	}

	/**
	 * Hides and deselects both sub-mode buttons; showSubModeButtons calls it before rebuilding
	 * them.
	 */
	@Override
	public final void hideSubModeButtons() {
		typeButton.setVisibility(View.GONE);
		modeDummyButton.setVisibility(View.GONE);
		typeButton.setSelected(false);
		modeDummyButton.setSelected(false);
	}

	/**
	 * Handles taps on the two sub-mode buttons of the short form and returns at once without a
	 * listener. Tapping the button of the inactive tool switches between draw and erase and
	 * rebuilds the sub-mode buttons; tapping the active one, or text or selection, closes popups
	 * and requests that tool's settings view at a short-form position.
	 */
	@Override
	public final void performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode action) {
		if (toolBarListener == null) {
			return;
		}
		ToolBarListener controller;
		if (action == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
			if (modeDummyButton.isSelected()) {
				toolBarListener.onToolModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
				setSelectedToolbarButton(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
				onModeChanged(toolBarMode);
				modeDummyButton.setSelected(false);
				showSubModeButtons();
			} else {
				toolBarListener.closeSettingPopups();
				controller = toolBarListener;
				int width = shortDrawIndicatorPosition;
				boolean flag = true;
				// The direction flag is the negation of isRtl, as in updateIndicatorPositions for
				// the short form, while the full-bar calls in switchMode pass isRtl itself.
				if (DeviceUtils.isRtl(context)) {
					flag = false;
				}
				controller.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW, width, flag);
			}
		} else if (action == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
			setIndicatorVisibility(View.VISIBLE);
			if (typeButton.isSelected()) {
				toolBarListener.onToolModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
				setSelectedToolbarButton(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
				// previousMode is the draw mode just left, so onModeChanged shows the draw
				// indicator.
				onModeChanged(previousMode);
				typeButton.setSelected(false);
				showSubModeButtons();
			} else {
				toolBarListener.closeSettingPopups();
				controller = toolBarListener;
				com.samsung.android.snote.view.note.actionbar.ToolMode mode = com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE;
				int width = shortIndicatorPosition;
				boolean flag = true;
				if (DeviceUtils.isRtl(context)) {
					flag = false;
				}
				controller.onSettingViewRequested(mode, width, flag);
			}
		} else if (action == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
			toolBarListener.closeSettingPopups();
			controller = toolBarListener;
			com.samsung.android.snote.view.note.actionbar.ToolMode mode = com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT;
			// Text settings are requested with the flag fixed at true in both directions.
			int width = shortIndicatorPosition;
			boolean flag = true;
			controller.onSettingViewRequested(mode, width, flag);
		} else if (action == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
			toolBarListener.closeSettingPopups();
			controller = toolBarListener;
			com.samsung.android.snote.view.note.actionbar.ToolMode mode = com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT;
			int width = shortIndicatorPosition;
			boolean flag = true;
			if (DeviceUtils.isRtl(context)) {
				flag = false;
			}
			controller.onSettingViewRequested(mode, width, flag);
		}
	}

	@Override
	public View getTabletToolbarShowMode() {
		return tabletShowModeView;
	}

	/**
	 * The right container serves as the short-form toolbar view.
	 */
	@Override
	public View getToolbarShortMode() {
		return this.rightContainer;
	}

	@Override
	public int getToolbarVisibility() {
		return this.toolBarLayout.getVisibility();
	}

	public void setExtInterface(ExtInterface extInterface) {
		this.extInterface = extInterface;
	}
	
	@Override
	public void setInterface(ToolBarListener note) {
		this.toolBarListener = note;
	}

	/**
	 * Returns false and leaves selection and previousMode alone when the mode is already current;
	 * otherwise selects it and returns true. switchMode uses the result to tell a new tool from a
	 * second tap on the current one.
	 */
	@Override
	public final boolean setModeIfChanged(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		if (toolBarMode == mode) {
			return false;
		}
		setSelectedToolbarButton(mode);
		return true;
	}

	/**
	 * A first tap on a tool selects it and notifies the listener; a tap on the active tool closes
	 * popups and opens its settings view, recomputing positions from current widths for draw,
	 * erase and selection. Afterwards the slides are rebuilt, since their distance depends on the
	 * mode, and in the short form the sub-mode buttons are refreshed. Without a listener nothing
	 * happens; NONE reaches only those last two steps.
	 */
	@Override
	public final void switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		if (toolBarListener == null) {
			return;
		}
		if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {			
			if (setModeIfChanged(mode)) {
				toolBarListener.onToolModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
				onModeChanged(toolBarMode);
				
			} else {
				toolBarListener.onDrawModeReselected();
				toolBarListener.closeSettingPopups();
				setIndicatorPositions(context);
				toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW, drawIndicatorPosition, DeviceUtils.isRtl(mContext));
			}
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
			// Text and selection call both prepare methods before the mode changes, erase only
			// prepareNonDrawMode, draw neither.
			toolBarListener.prepareTextOrSelection();
			toolBarListener.prepareNonDrawMode();			
			if (setModeIfChanged(mode)) {
				toolBarListener.onToolModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT);
				onModeChanged(previousMode);
				
			} else {
				toolBarListener.closeSettingPopups();
				// In the short narrow state with the flag set, text settings open at
				// drawIndicatorPosition instead of textIndicatorPosition.
				if ( FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext)
						&& toolBarState == ToolBarState.SHORT) {
					toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT, drawIndicatorPosition, false);
				} else {
					toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT, textIndicatorPosition, false);
				}

			}
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
			toolBarListener.prepareNonDrawMode();			
			if (setModeIfChanged(mode)) {
				toolBarListener.onToolModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
				onModeChanged(previousMode);
				
			} else {
				toolBarListener.closeSettingPopups();
				setIndicatorPositions(context);
				toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE, eraserIndicatorPosition, DeviceUtils.isRtl(mContext));
			}
		} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
			toolBarListener.prepareTextOrSelection();
			toolBarListener.prepareNonDrawMode();			
			if (setModeIfChanged(mode)) {
				// A new selection mode is reported to extInterface instead of onToolModeChanged,
				// so setExtInterface must have been called.
				extInterface.onSelectionModeSelected();
				onModeChanged(previousMode);
				
			} else {
				toolBarListener.closeSettingPopups();
				setIndicatorPositions(context);
				if (FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext)
						&& toolBarState == ToolBarState.SHORT) {
					toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT, drawIndicatorPosition, false);
				} else {
					toolBarListener.onSettingViewRequested(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT, selectIndicatorPosition,
							DeviceUtils.isRtl(mContext));
				}
			}
		}
		
		updateSlideAnimations();
		if (toolBarState == ToolBarState.SHORT) {
			showSubModeButtons();
		}
	}

	/**
	 * Moves an open settings view to the indicator of the given mode. The full bar has positions
	 * for draw, erase and selection and passes isRtl, sending nothing for text; the short form
	 * uses shortDrawIndicatorPosition for draw and shortIndicatorPosition for erase, text and
	 * selection, and passes the negated isRtl.
	 */
	@Override
	public final void updateIndicatorPositions(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {
		if (toolBarListener == null) {
			return;
		}
		if (toolBarState != ToolBarState.SHORT) {
			if (DeviceUtils.isRtl(context)) {
				boolean rtl = DeviceUtils.isRtl(context);				
				if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW, drawIndicatorPosition, rtl);
				} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE, eraserIndicatorPosition, rtl);
				} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT, selectIndicatorPosition, rtl);
				}
			} else {
				if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW, drawIndicatorPosition, false);
				} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE, eraserIndicatorPosition, false);
				} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
					toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT, selectIndicatorPosition, false);
				}
			}
		} else {
			boolean _RTL = !DeviceUtils.isRtl(context);
			if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
				toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW, shortDrawIndicatorPosition, _RTL);
			} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
				toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE, shortIndicatorPosition, _RTL);
			} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
				toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT, shortIndicatorPosition, _RTL);
			} else if (mode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
				toolBarListener.onSettingViewChanged(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT, shortIndicatorPosition, _RTL);
			}
		}
	}
	@Override
	public void setSketchRecordMode(boolean sketchRecordMode) {
		this.sketchRecordMode = sketchRecordMode;
	}


	/**
	 * HIDE and SHORT both become SHORT; SHOW is left as it is.
	 */
	@Override
	public final void enterShortStateIfHidden() {
		if (!isShowState()) {
			toolBarState = ToolBarState.SHORT;
		}
	}

	@Override
	public void setTouchable(boolean touchable) {
		this.mTouchable = touchable;
	}
	
	/**
	 * Sets focusability on the nine toolbar buttons; super.setFocusable is not called, so this
	 * view's own flag is untouched.
	 */
	@Override
	public void setFocusable(boolean flag){
		Log.d("ExtToolBarView", "setFocusable() " + flag);
		penButton.setFocusable(flag);
		eraserButton.setFocusable(flag);
		textButton.setFocusable(flag);
		insertButton.setFocusable(flag);
		selectionModeButton.setFocusable(flag);
		undoButton.setFocusable(flag);
		redoButton.setFocusable(flag);
		saveButton.setFocusable(flag);
		moreButton.setFocusable(flag);
	}

	/**
	 * Only the share and edit text buttons receive these listeners; releaseListeners removes them
	 * again.
	 */
	@Override
	public final void setTextTouchListeners(View.OnTouchListener listener, View.OnHoverListener hoverListener) {
		shareTextButton.setOnTouchListener(listener);
		shareTextButton.setOnHoverListener(hoverListener);
		editTextButton.setOnTouchListener(listener);
		editTextButton.setOnHoverListener(hoverListener);
	}

	@Override
	public boolean getTouchable() {
		return mTouchable;
	}

	@Override
	public final boolean isShowState() {
		return toolBarState == ToolBarState.SHOW;
	}

	/**
	 * In the short form in draw mode this only ends sketch record mode; other short modes show
	 * hideContainer again, and the full bar shows the left edit area.
	 */
	@Override
	public final  void restoreVisibility() {
		if (toolBarState == ToolBarState.SHORT && toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
			if (sketchRecordMode) {
				sketchRecordMode = false;
			}
		} else if (toolBarState == ToolBarState.SHORT) {
			hideContainer.setVisibility(View.VISIBLE);
		} else {
			editModeLeftLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View view) {

	    // Clicks count only when touches are allowed, a listener is set, it is not busy and no
	    // animation runs; then the id picks the action and the click is passed on to
	    // toolBarListener.onClick.
	    if (getTouchable() == true && toolBarListener != null && !toolBarListener.isBusy() && !animationRunning) {
        int id = view.getId();
        switch (id) {
            case R.id.note_ext_toolbar_btn_drawing_mode:
                toolBarListener.onToolbarButtonPressed(false);
                // In the short narrow state with the flag set, the pen button stands for the
                // active text or selection tool, so pressing it re-taps that tool and opens its
                // settings instead of switching to drawing.
                if (FeatureFlags.SHORT_TOOLBAR_ICONS && !DeviceUtils.isWideLayout(this.mContext) && toolBarState == ToolBarState.SHORT &&
                        (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT)) {
                    switchMode(toolBarMode);
                } else {
                    switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
                }
                break;
            case R.id.note_ext_toolbar_btn_eraser_mode:
                toolBarListener.onToolbarButtonPressed(false);
                switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
                break;
            case R.id.note_ext_toolbar_btn_text_mode:
                toolBarListener.onTextButtonPressed(false, false);
                switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT);
                break;
            case R.id.note_ext_toolbar_btn_insert:
                extInterface.onInsertClicked();
                break;
            case R.id.note_ext_toolbar_btn_selection_mode:
                toolBarListener.onToolbarButtonPressed(false);
                switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT);
                break;
            case R.id.note_ext_toolbar_btn_undo:
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.onUndo();
                break;
            case R.id.note_ext_toolbar_btn_redo:
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.onRedo();
                break;
            // The slides and the bar width are refreshed before the listener is asked to restore
            // the toolbar.
            case R.id.note_ext_toolbar_arrow_expand:
                toolBarListener.onToolbarButtonPressed(true);
                updateSlideAnimations();
                refreshToolbarWidth();
                toolBarListener.onRestoreToolbar();
                break;
            // The dummy button means erase in draw and erase modes and selection in selection
            // mode; in text mode it does nothing beyond the press notice.
            case R.id.note_ext_toolbar_btn_mode_dummy:
                toolBarListener.onToolbarButtonPressed(false);
                if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
                    performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
                } else if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT) {
                    performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT);
                }
                break;
            // The type button means drawing in draw and erase modes and text in text mode; in
            // selection mode it does nothing beyond the press notice.
            case R.id.note_ext_toolbar_btn_type:
                toolBarListener.onToolbarButtonPressed(false);
                if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW || toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE) {
                    performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
                } else if (toolBarMode == com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT) {
                    performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT);
                }
                break;
            // Saving also ends sketch record mode.
            case R.id.note_ext_toolbar_textview_save:
                if (sketchRecordMode) {
                    sketchRecordMode = false;
                }
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.onSaveRequested();
                break;
            // The button's layout direction follows the app's before the more menu is requested;
            // the early return skips the forwarded onClick.
            case R.id.note_toolbar_framelayout_more:
            case R.id.note_toolbar_framelayout_more_parent:
                if (moreButton != null) {
                    if (DeviceUtils.isRtl(this.context)) {
                        moreButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } else {
                        moreButton.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    toolBarListener.onToolbarButtonPressed(true);
                    toolBarListener.onMoreMenuRequested();
                } else {
                    return;
                }
                break;
            case R.id.note_ext_toolbar_viewmode_tv_edit:
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.onEditRequested();
                break;
            case R.id.note_ext_toolbar_viewmode_tv_share:
                // When checkPermission returns false share is not called, though the click is
                // still forwarded below.
                if (PermissionUtils.checkPermission((Activity) this.mContext,
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    toolBarListener.onToolbarButtonPressed(true);
                    toolBarListener.share();
                }
                break;
            case R.id.note_ext_toolbar_viewmode_tv_delete:
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.delete();
                break;
            case R.id.note_ext_toolbar_viewmode_back:
                toolBarListener.onToolbarButtonPressed(true);
                toolBarListener.goBack();
                break;

        }
        toolBarListener.onClick(view);
    }
}

	/**
	 * Long presses on undo and redo call undo all and redo all and return true, consuming the
	 * press; other ids return false. Unlike onClick this does not check animationRunning.
	 */
	@Override
	public boolean onLongClick(View view) {
		boolean result = false;

        if (getTouchable() == true && toolBarListener != null && !toolBarListener.isBusy()) {
            int id = view.getId();
            // "vibrator" is the value of Context.VIBRATOR_SERVICE.
            Vibrator vibrator = (Vibrator) this.mContext.getSystemService("vibrator");

            switch (id) {
                case R.id.note_ext_toolbar_btn_undo:
                    toolBarListener.onUndoAll();
                    // When VibratorChecker reports no haptics, haptic feedback is turned off on
                    // this button.
                    if (!VibratorChecker.isHapticEnabled(vibrator)) {
                        undoButton.setHapticFeedbackEnabled(false);
                    }
                    result = true;
                    break;

                case R.id.note_ext_toolbar_btn_redo:
                    toolBarListener.onRedoAll();
                    if (!VibratorChecker.isHapticEnabled(vibrator)) {
                        redoButton.setHapticFeedbackEnabled(false);
                    }
                    result = true;
                    break;

                default:
                    break;
            }
        }
        return result;
    }

	/**
	 * Vertical slide in absolute pixels with fillBefore. A slide ending at 0, as when showing the
	 * bar, uses SmoothInterpolator; one ending at another offset keeps the default interpolator.
	 * The result reports to the shared listener.
	 */
	@Override
	public final Animation createTranslateYAnimation(int fromTop, int toTop, int duration) {
			TranslateAnimation animation = null;
			animation = new TranslateAnimation(0, 0, fromTop, toTop);
		animation.setDuration(duration);
		animation.setFillBefore(true);

			if (toTop==0) {
				animation.setInterpolator(new SmoothInterpolator());
			}
			animation.setAnimationListener(animationListener);
		return animation;
	}

	/**
	 * Horizontal slide in absolute pixels with fillBefore, reporting to the shared listener;
	 * updateSlideAnimations builds the edit-area slides with it.
	 */
	@Override
	public final Animation createTranslateXAnimation(int fromLeft, int toLeft, int duration) {
		TranslateAnimation animation = new TranslateAnimation(fromLeft, toLeft, 0.0f, 0.0f);
		animation.setDuration(550);
		animation.setFillBefore(true);
		animation.setAnimationListener(animationListener);
		return animation;
	}

	/**
	 * Returns a set holding one horizontal TranslateAnimation whose offsets are fractions of the
	 * parent's width, e.g. 1.0 to 0.0 enters from one parent width to the right; no alpha change
	 * is involved. fillAfter is set on the inner slide and the shared listener on the set.
	 */
	@Override
	public final AnimationSet createFadeSet(float fromXDelta, float toXDelta, int duration) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta,
				Animation.RELATIVE_TO_PARENT, toXDelta,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		set.setAnimationListener(animationListener);
		return set;
	}

	/**
	 * A property animator on TRANSLATION_X with a single target value, so it starts from the
	 * view's current translation; it reports to mAnimatorListener rather than to the Animation
	 * listener.
	 */
	@Override
	public final AnimatorSet createTranslationAnimator(ViewGroup viewGroup,
			int endX, long duration) {
		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.setDuration(300);
		animatorSet.addListener(this.mAnimatorListener);
		animatorSet.play(ObjectAnimator.ofFloat(viewGroup,
				View.TRANSLATION_X, new float[] { endX }));

		return animatorSet;
	}

	/**
	 * Alpha from fromAlpha to toAlpha with fillBefore, reporting to the shared listener unless the
	 * caller replaces it, as animateAlpha does.
	 */
	@Override
	public final AlphaAnimation createAlphaAnimation(int fromAlpha, int toAlpha, int duration) {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		fadeOutAnimation.setDuration(150);
		fadeOutAnimation.setFillBefore(true);
		fadeOutAnimation.setAnimationListener(animationListener);
		return fadeOutAnimation;
	}
	/**
	 * Only the view-mode, share and edit buttons change; edit-mode buttons keep their enabled
	 * state.
	 */
	@Override
	public final void setButtonsEnabled(boolean enable) {
		if (viewModeButton != null) {
			viewModeButton.setEnabled(enable);
		}
		if (shareTextButton != null) {
			shareTextButton.setEnabled(enable);
		}
		if (editTextButton != null) {
			editTextButton.setEnabled(enable);
		}
	}

	/**
	 * Called from ToolbarAnimationListener.onAnimationStart; the split background stays until an
	 * end callback or another setBackgroundToolbarInAnimation(false).
	 */
	@Override
	public final void markAnimationRunning() {
		animationRunning = true;
		setBackgroundToolbarInAnimation(true);
	}	

	/**
	 * Acts only when largeImageLayout exists. Draw mode widens the pen button to the large-image
	 * width, other modes use the normal button width, and the padding saved in setupView is
	 * reapplied. The cast requires the pen button's parent to be a RelativeLayout.
	 */
	@Override
	public final void updateButtonWidth(com.samsung.android.snote.view.note.actionbar.ToolMode aNow) {
		if (largeImageLayout != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) penButton
					.getLayoutParams();
			if (aNow == com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW) {
				layoutParams
						.width = context.getResources().getDimensionPixelSize(
						R.dimen.tool_bar_large_image_layout_width);
			} else {
				layoutParams.width = context.getResources()
						.getDimensionPixelSize(R.dimen.tool_bar_btn_width);
			}

			penButton.setPadding(drawPaddingLeft, drawPaddingTop, drawPaddingRight, drawPaddingBottom);
			penButton.setLayoutParams(layoutParams);
		}
	}

	@Override
	public final boolean isToolbarVisible() {
		return toolBarLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Detaches click, long-click, touch and hover listeners from the buttons named here and the
	 * listeners of the stored animations; save, more, insert, expand and the sub-mode buttons are
	 * not among them.
	 */
	@Override
	public final void releaseListeners() {
		if (penButton != null) {
			penButton.setOnClickListener(null);
		}
		if (textButton != null) {
			textButton.setOnClickListener(null);
		}
		if (eraserButton != null) {
			eraserButton.setOnClickListener(null);
		}
		if (eraserSelectionView != null) {
			eraserSelectionView.setOnClickListener(null);
		}
		if (selectionModeButton != null) {
			selectionModeButton.setOnClickListener(null);
		}
		if (undoButton != null) {
			undoButton.setOnClickListener(null);
			undoButton.setOnLongClickListener(null);
		}
		if (redoButton != null) {
			redoButton.setOnClickListener(null);
			redoButton.setOnLongClickListener(null);
		}
		if (viewModeButton != null) {
			viewModeButton.setOnClickListener(null);
			viewModeButton.setOnTouchListener(null);
			viewModeButton.setOnHoverListener(null);
		}
		if (shareTextButton != null) {
			shareTextButton.setOnClickListener(null);
			shareTextButton.setOnTouchListener(null);
			shareTextButton.setOnHoverListener(null);
		}
		if (editTextButton != null) {
			editTextButton.setOnClickListener(null);
			editTextButton.setOnTouchListener(null);
			editTextButton.setOnHoverListener(null);
		}
		if (showSlideAnimation != null) {
			showSlideAnimation.setAnimationListener(null);
		}
		if (hideSlideAnimation != null) {
			hideSlideAnimation.setAnimationListener(null);
		}
		if (editSlideInAnimation != null) {
			editSlideInAnimation.setAnimationListener(null);
		}
		if (editSlideOutAnimation != null) {
			editSlideOutAnimation.setAnimationListener(null);
		}
		if (fadeOutAnimation != null) {
			fadeOutAnimation.setAnimationListener(null);
		}
		if (fadeInAnimation != null) {
			fadeInAnimation.setAnimationListener(null);
		}
		if (hideLeftAnimation != null) {
			hideLeftAnimation.setAnimationListener(null);
		}
		if (translateHideAnimation != null) {
			translateHideAnimation.setAnimationListener(null);
		}
	}

	/**
	 * Detaches listeners and then drops references to the buttons, slides, bar layout, icons and
	 * listener. Other methods dereference these fields without checks, so nothing should be called
	 * on the view afterwards.
	 */
	@Override
	public final void release() {
		releaseListeners();
		penButton = null;
		textButton = null;
		eraserButton = null;
		eraserSelectionView = null;
		selectionModeButton = null;
		undoButton = null;
		redoButton = null;
		showSlideAnimation = null;
		hideSlideAnimation = null;
		if (toolBarLayout != null) {
			toolBarLayout.setAnimation(null);
			toolBarLayout = null;
		}
		if (penIconMap != null) {
			penIconMap.clear();
			penIconMap = null;
		}
		drawIcon = null;
		drawColorView = null;
		textColorView = null;
		toolBarListener = null;
	}
	
	@Override
	public com.samsung.android.snote.view.note.actionbar.ToolMode getCurrentToolBarMode(){
		// Logs on each call at info level.
		Log.i("ExtToolBarView", "getCurrentToolBarMode() - mSelectedMode : " + toolBarMode);
		return toolBarMode;
	}
	
	@Override
	public boolean getAnimationRunning() {
		return animationRunning;
	}

	@Override
	public String getCurrentPenName() {
		return mCurrentPenName;
	}

	// The two handlers below are nested: the package holds ToolBarAnimationListener and
	// ToolBarGestureListener, whose file names differ from theirs only in case.

	/**
	 * Every animation of the extended toolbar reports here: taps wait while one runs, and when it ends
	 * the bar takes the layout of the state it moved to (the short form keeps only the sub-mode
	 * buttons, a hidden bar is gone).
	 */
	static final class ToolbarAnimationListener implements Animation.AnimationListener {

		/**
		 * The view whose fields this listener reads and resets.
		 */
		final ExtToolBarView toolBarView;

		ToolbarAnimationListener(ExtToolBarView pToolbarView) {
			this.toolBarView = pToolbarView;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
			// Each start marks the toolbar busy and splits the background, so taps and flings are
			// ignored until an end.
			toolBarView.markAnimationRunning();
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		/**
		 * Matches the view's current slide instances by identity; whichever animation ends,
		 * animationRunning is cleared and the single background restored.
		 */
		@Override
		public final void onAnimationEnd(Animation animation) {
			if (animation == toolBarView.editSlideOutAnimation) {
				// End of the fold: left container gone and the short form shown with its sub-mode
				// buttons.
				toolBarView.leftContainer.setVisibility(View.GONE);
				toolBarView.hideContainer.setVisibility(View.VISIBLE);
				toolBarView.showSubModeButtons();
			} else if (animation == toolBarView.editSlideInAnimation) {
				// A slide-in cancelled by animateToolbar leaves the layout to the hide that follows.
				if (toolBarView.animationCancelled) {
					toolBarView.animationCancelled = false;
				} else {
					toolBarView.hideContainer.setVisibility(View.GONE);
					toolBarView.hideSubModeButtons();
				}
			} else if (animation == toolBarView.hideSlideAnimation) {
				// End of the hide slide: the bar leaves the layout.
				toolBarView.toolBarLayout.setVisibility(View.GONE);
			}
			toolBarView.animationRunning = false;
			toolBarView.setBackgroundToolbarInAnimation(false);
		}
	}

	/**
	 * Swipes over the extended toolbar: toward the start of the line the full bar folds to its short
	 * form, toward the end the short form unfolds, as the expand arrow does. Sketch recording and a
	 * running slide turn swipes off.
	 */
	static final class ToolbarGestureListener extends GestureDetector.SimpleOnGestureListener {

		final ExtToolBarView toolBarView;

		ToolbarGestureListener(ExtToolBarView pToolbarView) {
			this.toolBarView = pToolbarView;
		}

		@Override
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 can be null, so it is checked before the distance is read.
			if (e1 == null || toolBarView.sketchRecordMode || toolBarView.animationRunning) {
				return false;
			}
			// Needs more than 120 px of horizontal travel and a horizontal speed above 80.
			float distance = e2.getX() - e1.getX();
			if (Math.abs(distance) <= 120 || Math.abs(velocityX) <= 80) {
				return false;
			}
			// towardStart is a leftward swipe in left-to-right layouts and a rightward one in
			// right-to-left; e.g. distance -150 with velocity 300 in left-to-right folds a full
			// bar.
			boolean towardStart = DeviceUtils.isRtl(toolBarView.getContext()) ? distance > 0 : distance < 0;
			if (towardStart && toolBarView.toolBarState == ToolBarState.SHOW) {
				toolBarView.updateSlideAnimations();
				toolBarView.animateToolbar(false);
				return true;
			} else if (!towardStart && toolBarView.toolBarState == ToolBarState.SHORT) {
				toolBarView.updateSlideAnimations();
				toolBarView.refreshToolbarWidth();
				toolBarView.animateLeftIn(false);
				return true;
			}
			// A swipe in the other direction, or any swipe while in HIDE, is not consumed.
			return false;
		}
	}
}
