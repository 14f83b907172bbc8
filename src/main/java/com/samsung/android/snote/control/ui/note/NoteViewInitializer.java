/*
 * Builds the note screen's action bar when run. It looks up views in the activity, wires the
 * toolbar, navigation bar and button listeners to callbacks held by NoteActionBar, and creates the
 * animations that ActionBarAnimationListener later compares against. Work happens only when the
 * action bar already has a note session and a text manager; otherwise a debug line is logged and
 * nothing is set up. The toolbar takes one of two forms chosen by
 * CommonUtils.isCocktailBarSupported: a NoteToolbar that tracks display rotation, or an inflated
 * ToolBarView. Later steps depend on earlier ones, since the navigation bar must be found and set
 * up before its child views are read, and a Logger trace times the whole run.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarView;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.note.actionbar.NoteToolbar;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

final class NoteViewInitializer implements Runnable {
	final NoteActionBar actionBar;

    NoteViewInitializer(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }
	
	@Override
	public final void run(){
		int traceToken;
		// The trace token opened here is closed at the end of run on every path, including the two
		// log-only cases.
		traceToken = Logger.startTrace(-1);
		if(this.actionBar.noteSession == null)
			Logger.d("NoteActionBar", "failed to create a instance of Note");
		else
		if(this.actionBar.textManager == null)
			Logger.d("NoteActionBar", "failed to create a instance of ObjectManager.");
		else {
		this.actionBar.textLabel = (TextView)this.actionBar.getActivity().findViewById(R.id.textView);
		this.actionBar.pauseIndicator = (ImageButton)this.actionBar.getActivity().findViewById(R.id.snote_actionbar_btn_indicator_pause);
		this.actionBar.zoomPercentLabel = (TextView)this.actionBar.getActivity().findViewById(R.id.zoomPercentText);
		
		// Exactly one toolbar form is built in this run. The cocktail-bar form records the current
		// display rotation in anchorPosition and registers displayListener, which, with a null
		// handler, is called on the looper of the registering thread.
		if(CommonUtils.isCocktailBarSupported())
		{
		this.actionBar.anchorPosition = ((WindowManager)this.actionBar.getActivity().getSystemService("window")).getDefaultDisplay().getRotation();
        this.actionBar.displayManager = (DisplayManager)this.actionBar.getActivity().getSystemService("display");
        this.actionBar.displayManager.registerDisplayListener(this.actionBar.displayListener, null);
        // NoteToolbar wraps the existing note_toolbar_1 layout and reports through tabletCallback.
        this.actionBar.tabletToolBar = new NoteToolbar(this.actionBar.contextHost, (RelativeLayout)this.actionBar.getActivity().findViewById(R.id.note_toolbar_1), this.actionBar.tabletCallback);
        this.actionBar.tabletToolBar.updateViewModeButtons();
        // The popup anchor stub is inflated only while moreMenuAnchor is still null, because a
        // ViewStub can be inflated only once and leaves the layout afterwards.
        if(this.actionBar.moreMenuAnchor == null)
        {
        ViewStub viewstub = (ViewStub)this.actionBar.getActivity().findViewById(R.id.edgescreen_popupmenu_view);
        this.actionBar.moreMenuAnchor = (RelativeLayout)viewstub.inflate();
        }
        // Pen, colour and selection state is copied in only when editState2 exists; the settings
        // view also receives the toolbar's popupSettings.
        if(this.actionBar.editState2 != null)
        {
        this.actionBar.tabletToolBar.setCurrentPen(this.actionBar.editState2.getPenName());
        this.actionBar.tabletToolBar.setPenColor(this.actionBar.editState2.getPenColor(), PenToolMode.DRAW);
        this.actionBar.tabletToolBar.setPenColor(this.actionBar.editState2.getTextColor(), PenToolMode.TEXT);
        this.actionBar.tabletToolBar.setSelectShape(this.actionBar.editState2.getSelectionType(), PenToolMode.SELECT);
        this.actionBar.editState2.settingView.setSideToolbarSpec(this.actionBar.tabletToolBar.popupSettings);
        }
		}else
		{
		// The phone form inflates the viewpage_toolbar_layout stub and takes the ToolBar view from
		// it; both more buttons are children of that toolbar, so they are looked up after it.
		this.actionBar.toolBar = (ToolBarView)((FrameLayout)((ViewStub)this.actionBar.getActivity().findViewById(R.id.viewpage_toolbar_layout)).inflate()).findViewById(R.id.ToolBar);
		this.actionBar.toolBar.setInterface(this.actionBar.toolBarCallback);
		this.actionBar.moreButtonRight = (ImageButton)this.actionBar.toolBar.findViewById(R.id.note_toolbar_btn_more);
		this.actionBar.moreButtonLeft = (ImageButton)this.actionBar.toolBar.findViewById(R.id.note_toolbar_viewmode_btn_more);
		// Same copy as in the cocktail-bar branch, using ToolMode and setModeColor in place of
		// PenToolMode and setPenColor.
		if(this.actionBar.editState2 != null)
		{
		this.actionBar.toolBar.setCurrentPen(this.actionBar.editState2.getPenName());
		this.actionBar.toolBar.setModeColor(this.actionBar.editState2.getPenColor(), ToolMode.DRAW);
		this.actionBar.toolBar.setModeColor(this.actionBar.editState2.getTextColor(), ToolMode.TEXT);
		this.actionBar.toolBar.setSelectionShape(this.actionBar.editState2.getSelectionType(), ToolMode.SELECT);
		}
		}
	
		this.actionBar.insertMenuContainer = (FrameLayout)this.actionBar.getActivity().findViewById(R.id.container_insertmenu);
		this.actionBar.voiceMemoContainer = (RelativeLayout)this.actionBar.getActivity().findViewById(R.id.container_voicememo);
		// setup gives the navigation bar its callback before its page count and voice views are
		// read into touchOverlay and hoverOverlay.
		this.actionBar.navigationBar = (NavigationBarView)this.actionBar.getActivity().findViewById(R.id.navibar_view);
		this.actionBar.navigationBar.setup(this.actionBar.navigationBarCallback);
		this.actionBar.touchOverlay = this.actionBar.navigationBar.getPageCountView();
		this.actionBar.hoverOverlay = this.actionBar.navigationBar.getBtnVoice();
		// The page label is filled from the session: for example, index 2 of 5 pages reaches
		// setPageText as 2 and 5.
		int currentPage = this.actionBar.noteSession.getCurrentPageIndex();
		int pageCount = this.actionBar.noteSession.getPageCount();
		this.actionBar.noteSession.hasRecordedObject();
		this.actionBar.navigationBar.setPageText(currentPage, pageCount);
		this.actionBar.prevPageHover = this.actionBar.navigationBar.findViewById(R.id.navigation_bar_prev_page_hover);
		this.actionBar.nextPageHover = this.actionBar.navigationBar.findViewById(R.id.navigation_bar_next_page_hover);
		this.actionBar.prevPageButton = this.actionBar.navigationBar.findViewById(R.id.navigation_bar_prev_page);
		this.actionBar.nextPageButton = this.actionBar.navigationBar.findViewById(R.id.navigation_bar_next_page);
		this.actionBar.pageCountButton = this.actionBar.navigationBar.findViewById(R.id.navigation_bar_page_count);
		// DeviceExtras invokes setHoverPopupType by name on the page count button, with an int
		// argument of 1.
		DeviceExtras.call(this.actionBar.pageCountButton, "setHoverPopupType", new Class<?>[]{int.class}, 1);
		// The page buttons share one touch listener, and the two hover areas share one hover
		// listener.
		this.actionBar.pageCountButton.setOnTouchListener(this.actionBar.touchListener);
		this.actionBar.prevPageButton.setOnTouchListener(this.actionBar.touchListener);
		this.actionBar.nextPageButton.setOnTouchListener(this.actionBar.touchListener);
		this.actionBar.prevPageHover.setOnHoverListener(this.actionBar.hoverListener);
		this.actionBar.nextPageHover.setOnHoverListener(this.actionBar.hoverListener);
		// The toolbar's eight buttons get the same shared listeners, but only when a ToolBarView
		// exists, and this run creates one only outside the cocktail-bar branch.
		if(this.actionBar.toolBar != null)
		{
		ToolBarView toolbarview = this.actionBar.toolBar;
		View.OnTouchListener ontouchlistener = this.actionBar.touchListener;
		View.OnHoverListener onhoverlistener = this.actionBar.hoverListener;
		toolbarview.undoButton.setOnTouchListener(ontouchlistener);
		toolbarview.undoButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.redoButton.setOnTouchListener(ontouchlistener);
		toolbarview.redoButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.textButton.setOnTouchListener(ontouchlistener);
		toolbarview.textButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.selectButton.setOnTouchListener(ontouchlistener);
		toolbarview.selectButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.penButton.setOnTouchListener(ontouchlistener);
		toolbarview.penButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.eraserButton.setOnTouchListener(ontouchlistener);
		toolbarview.eraserButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.insertButton.setOnTouchListener(ontouchlistener);
		toolbarview.insertButton.setOnHoverListener(onhoverlistener);
		
		toolbarview.viewModeButton.setOnTouchListener(ontouchlistener);
		toolbarview.viewModeButton.setOnHoverListener(onhoverlistener);
		}
		// contextHost may give back no activity, so the state change listener is registered only
		// when the cast result is non-null.
		this.actionBar.activity = (NoteActivity) this.actionBar.contextHost.getActivity();
		if(this.actionBar.activity != null)
			this.actionBar.activity.setStateChangeListener(this.actionBar.stateChangeListener);
		
		// ActionBarAnimationListener matches these instances with equals, so replacing one here
		// changes which start or end handling runs. The Long variants pass -1.5 where the short
		// ones pass -1.
		this.actionBar.leftSlideInAnim = this.actionBar.createTranslateAnimation(0.0F, 0.0F, -1F, 0.0F);
		this.actionBar.upSlideInAnim = this.actionBar.createTranslateAnimation(0.0F, 0.0F, 0.0F, -1F);
		this.actionBar.leftSlideInLongAnim = this.actionBar.createTranslateAnimation(0.0F, 0.0F, -1.5F, 0.0F);
		this.actionBar.upSlideInLongAnim = this.actionBar.createTranslateAnimation(0.0F, 0.0F, 0.0F, -1.5F);
		this.actionBar.editTextAlphaAnim = this.actionBar.loadAnimation(R.anim.note_view_edit_text_alpha);
		this.actionBar.zoomTextHideAnim = this.actionBar.loadAnimation(R.anim.note_zoom_text_hide_ani);
		this.actionBar.editModeHideAnim = this.actionBar.loadAnimation(R.anim.note_edit_mode_hide_ani);
		this.actionBar.leftSlideOutAnim = this.actionBar.createTranslateAnimation(-1F, 0.0F, 0.0F, 0.0F);
		this.actionBar.upSlideOutAnim = this.actionBar.createTranslateAnimation(0.0F, -1F, 0.0F, 0.0F);
		this.actionBar.leftSlideOutLongAnim = this.actionBar.createTranslateAnimation(-1.5F, 0.0F, 0.0F, 0.0F);
		this.actionBar.upSlideOutLongAnim = this.actionBar.createTranslateAnimation(0.0F, -1.5F, 0.0F, 0.0F);
		// Fades between 20% and full opacity, taking 100 ms each way.
		this.actionBar.alphaShowAnim = new AlphaAnimation(0.2F, 1.0F);
		this.actionBar.alphaShowAnim.setDuration(100L);
		this.actionBar.alphaHideAnim = new AlphaAnimation(1.0F, 0.2F);
		this.actionBar.alphaHideAnim.setDuration(100L);
		// Preferences come from the private note_activity_preference file, and the action bar
		// keeps their editor.
		this.actionBar.prefs = this.actionBar.getActivity().getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE);
		this.actionBar.prefsEditor = this.actionBar.prefs.edit();
		if(this.actionBar.editState2 != null)
		{
		// Finger drawing is the inverse of pen_only_mode, which defaults to false, so with no
		// stored value finger drawing is on. The minimum zoom comes from the session's fit ratio,
		// with false passed.
		this.actionBar.editState2.setFingerDrawing(!this.actionBar.prefs.getBoolean("pen_only_mode", false));
		this.actionBar.editState2.setMinZoomRatio(this.actionBar.noteSession.getFitZoomRatio(false));
		}
		// The cue icon is decoded once here into scratchBitmap.
		this.actionBar.scratchBitmap = BitmapFactory.decodeResource(this.actionBar.getActivity().getResources(), R.drawable.template_cue_icon);
		this.actionBar.presetCallButton = (ImageButton)this.actionBar.getActivity().findViewById(R.id.navigation_bar_preset_call);
		this.actionBar.presetCallButton.setContentDescription(this.actionBar.getActivity().getString(R.string.string_presets));
		this.actionBar.presetCallButton.setBackground(this.actionBar.getActivity().getResources().getDrawable(R.drawable.selector_snote_preset_call_btn));
		// getHoverPopupWindow is called by name. When it yields null, offset and gravity are left
		// alone; otherwise the offset uses the hover padding dimension in pixels, truncated to
		// int.
		Object hoverPopup = DeviceExtras.call(this.actionBar.presetCallButton, "getHoverPopupWindow", new Class<?>[0]);
		if(hoverPopup != null)
		{
		DeviceExtras.call(hoverPopup, "setPopupPosOffset", new Class<?>[]{int.class, int.class}, (int)this.actionBar.getActivity().getResources().getDimension(R.dimen.spen_presetcall_icon_hover_popup_padding), 0);
		DeviceExtras.call(hoverPopup, "setPopupGravity", new Class<?>[]{int.class}, 12341);
		}
		// Both navigation bar animations are loaded from XML and cast to AnimationSet, so the root
		// of each resource must be a set.
		this.actionBar.navibarShowUpAnim = (AnimationSet)AnimationUtils.loadAnimation(this.actionBar.getActivity(), R.anim.note_navibar_show_up);
		this.actionBar.navibarHideUpAnim = (AnimationSet)AnimationUtils.loadAnimation(this.actionBar.getActivity(), R.anim.note_navibar_hide_up);
		// The preset button starts invisible and gets its click listener last, after its
		// background, description and hover popup are set.
		this.actionBar.presetCallButton.setVisibility(View.INVISIBLE);
		this.actionBar.presetCallButton.setContentDescription(this.actionBar.getActivity().getResources().getString(R.string.string_preset));
		this.actionBar.presetCallButton.setOnClickListener(new ActionBarClickListener(this.actionBar));
		}
		Logger.endTrace(traceToken, "NOTE_DEBUG", "initView");
	}
}
