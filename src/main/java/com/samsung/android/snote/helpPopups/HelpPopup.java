/*
 * Shows a full-screen translucent overlay window above the activity that walks the user through
 * one HelpStep at a time, using a blinking tap pointer, a text bubble with a north or south arrow,
 * and animated swipe or pinch hints, all placed relative to a target view. Callers set the step
 * and the target, then call show(), which posts a task that removes any earlier overlay, adds the
 * container window and runs refreshLayout. refreshLayout hides every part, lets the step choose
 * which parts to lay out, then restarts the animations and moves key focus. Every touch on the
 * overlay reaches onTouch, which passes it to the target view and the helper touch listener only
 * when it lands inside the target and meets the step's gesture and timing rules; otherwise it
 * cancels the touch or shows an invalid-action toast. The activity sits in a static field that
 * each new instance overwrites, and the views' layout parameter objects are changed in place on
 * every refresh.
 */
package com.samsung.android.snote.helpPopups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.help.ChangeMode;
import com.samsung.android.snote.control.ui.note.help.PanFinger;
import com.samsung.android.snote.control.ui.note.help.PanPen;
import com.samsung.android.snote.control.ui.note.help.ShowHideToolbar;
import com.samsung.android.snote.control.ui.note.help.ZoomIn;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.utils.DisplayUtil;
import com.samsung.android.snote.utils.ResourceUtil;
import com.samsung.android.snote.utils.Size;
import com.samsung.android.snote.utils.ViewUtil;

import java.util.ArrayList;

/**
 * The inflated container registers this object as its touch listener, so every touch that falls on
 * the overlay window is handled by onTouch below rather than by the activity underneath.
 */
public class HelpPopup implements View.OnTouchListener{

	/**
	 * Supplies the context, resources and inflater, and the two recent-file fragments that onTouch
	 * notifies in the Lock_OptionMenu, ViewPreview_Preview and AddPage_ExistNote_Preview_AddPage
	 * steps. The constructor casts getContext() to Activity, so the context returned here must be
	 * an Activity. The listener is also handed to HelpStep when the step's message text and window
	 * flags are looked up.
	 */
	public static interface IListener
	{
		public Context getContext();
		public Activity getActivity();
		public android.content.res.Resources getResources();
		public LayoutInflater getLayoutInflater();
		public MainHomeRecentFragment getRecentFragment();
		public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment();
	};

	private final IListener listener;
	/**
	 * Adds and removes the overlay container in the activity's window manager; isShowing and hide
	 * both delegate to it.
	 */
	private final WindowManagerHelper windowManagerHelper;
	/**
	 * One parameter object is reused for every show(). Its flags are passed through the current
	 * step's getWindowParamsFlag each time, and Lock_Dialog ORs in FLAG_NOT_FOCUSABLE on top of
	 * that.
	 */
	private final WindowManager.LayoutParams layoutParamsWindow;
	private final ViewGroup viewGroupHelpContainer;
	private final ImageView imageViewPoint;
	private final ImageView imageViewArrowNorthText;
	private final ImageView imageViewArrowSouthText;
	private final TextView textViewHelp;
	/**
	 * This is the pointer view's own layout parameter object. showPointer writes its margins and
	 * applies it again, and moveMotion reads the same margins to place the SelectionMode_Drag
	 * motion hint beside the pointer.
	 */
	private final ViewGroup.MarginLayoutParams marginLayoutParamsPoint;
	private final ImageView imageViewMotion;
	private final RelativeLayout containerTwoFingerContainer;
	private final RelativeLayout containerZoominContainer;
	private final RelativeLayout containerToolbarContainer;
	private final ImageView imageViewSmartScrollMotion;

	/**
	 * Static and assigned in the constructor, so it always holds the activity of the most recently
	 * created popup. The key listener, show, hide and every layout method read it.
	 */
	public static Activity mActivity;

	/**
	 * Passed to the ChangeMode, PanFinger, ZoomIn and ShowHideToolbar objects that refreshLayout
	 * creates, so it must be set before refreshLayout runs for those steps; otherwise they receive
	 * null.
	 */
	private IResultListener resultListener = null;
	private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private static final int TapTimeout = ViewConfiguration.getTapTimeout();
	/**
	 * The delay, counted from the down event, after which maskLongPress cancels a press. For
	 * example, a 100 ms tap timeout and a 500 ms long-press timeout give 600 ms, so a press still
	 * held at 600 ms is cancelled on the target.
	 */
	private static final int longPressTimeDownBegin = TapTimeout + longPressTimeout;
	/**
	 * The pending cancel that maskLongPress posts on viewTarget. Each new down removes the
	 * previous one first, so at most one is queued.
	 */
	private Runnable runnableLongPress = null;
	private HelpStep helpStep;
	private Point pointPrevious;
	private View viewTarget;

	private SNoteHelper.HelperTouchListener helperTouchListener = null;

	private Animation animationBubble;
	private Animation animationArrow;
	private Animation animationBlink;
	private Toast toast = null;

	/**
	 * A down that comes less than this many milliseconds after the last accepted up is dropped in
	 * the tap-style steps, together with the up and the moves that follow it.
	 */
	private static final long LIMIT_SINGLE_TAP_TIME = 500;

	/**
	 * mPrevEventTime is the event time of the last accepted up, and mCurEventTime is the time of
	 * the latest down that reached the timing check. The up and move checks compare these two
	 * fields, so a dropped down also drops the rest of its gesture.
	 */
	private long mPrevEventTime = 0;
	private long mCurEventTime = 0;
	/**
	 * Down time of the last two-finger press in ZoomIn_Zoom, used to cancel a second finger that
	 * lands again within 250 ms.
	 */
	private long mPrvTwoFingerTouchDownTime = 0;

	// Enter on the focused pointer is turned into a tap (down, move, up) on it; back is forwarded
	@SuppressLint("Recycle")
	private final View.OnKeyListener mKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent kEvent) {
			// Enter is turned into a down, move and up at the pointer's centre, fed straight into
			// onTouch. These events therefore pass through the same in-target, timing and feedback
			// rules as a real finger. onTouch compares their coordinates with the target's
			// on-screen rectangle.
			if(kEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			{
				if(kEvent.getAction() == KeyEvent.ACTION_UP)
				{
					// Centre equals the view's position plus half its measured size. A pointer at
					// x 100 with a measured width of 60 gives x 130; the integer division happens
					// before the addition.
					float xCenter = imageViewPoint.getX() + imageViewPoint.getMeasuredWidth() / 2;
					float yCenter = imageViewPoint.getY() + imageViewPoint.getMeasuredHeight() / 2;
					onTouch(imageViewPoint, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_DOWN, xCenter, yCenter, 0));
					onTouch(imageViewPoint, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_MOVE, xCenter, yCenter, 0));
					onTouch(imageViewPoint, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_UP, xCenter, yCenter, 0));
				}
			}

			// In Lock_OptionMenu the back key event is sent to the target view itself; in every
			// other step the activity handles back. The listener returns true for every key, so no
			// key reaches the pointer's default handling while it has focus.
			if(kEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if(helpStep == HelpStep.Lock_OptionMenu)
				{
					viewTarget.dispatchKeyEvent(kEvent);
				}
				else if(mActivity != null && kEvent.getAction() == KeyEvent.ACTION_UP)
				{
					mActivity.onBackPressed();
				}
			}
			return true;
		}
	};

	/**
	 * Each call builds a fresh popup and, through the constructor, replaces the static activity
	 * shared by all instances.
	 */
	public static HelpPopup get(IListener listener) {
		return new HelpPopup(listener);
	}

	private HelpPopup(IListener listener) {
		this.listener = listener;
		mActivity = (Activity) listener.getContext();
		// The helper wraps the activity's own window manager, so the overlay belongs to this
		// activity's window session.
		this.windowManagerHelper = new WindowManagerHelper(mActivity.getWindowManager());

		// WindowManager.LayoutParams
		this.layoutParamsWindow = new WindowManager.LayoutParams();
		// The overlay is anchored at the top-left and matches the parent in both directions, so
		// margins set on child views are screen-relative offsets from the window's origin.
		this.layoutParamsWindow.x = 0;
		this.layoutParamsWindow.y = 0;

		//Set the Gravity for LayoutParams
		this.layoutParamsWindow.gravity = Gravity.LEFT | Gravity.TOP;

		this.layoutParamsWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.layoutParamsWindow.width = WindowManager.LayoutParams.MATCH_PARENT;

		// A fullscreen window that keeps the screen on while a step is displayed; the step may
		// change these flags on each show().
		this.layoutParamsWindow.flags =	WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		this.layoutParamsWindow.privateFlags |= 0x2000;
		this.layoutParamsWindow.privateFlags |= 0x100000;
		// With a translucent format, the activity stays visible through the transparent parts of
		// the help layout, and windowAnimations 0 makes the window appear and disappear without a
		// transition.
		this.layoutParamsWindow.format = PixelFormat.TRANSLUCENT;
		this.layoutParamsWindow.windowAnimations = 0;

		this.viewGroupHelpContainer = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.help_popup, null);
		// The container takes every touch the window receives. Child views such as the bubble can
		// still handle clicks, because the listener is set on the container only.
		this.viewGroupHelpContainer.requestDisallowInterceptTouchEvent(false);
		this.viewGroupHelpContainer.setOnTouchListener(this);

		this.imageViewPoint = (ImageView) this.viewGroupHelpContainer.findViewById(R.id.help_point);
		this.imageViewArrowNorthText = (ImageView) this.viewGroupHelpContainer.findViewById(R.id.help_popup_arrow_north_text);
		this.imageViewArrowSouthText = (ImageView) this.viewGroupHelpContainer.findViewById(R.id.help_popup_arrow_south_text);
		this.textViewHelp = (TextView) this.viewGroupHelpContainer.findViewById(R.id.help_text);
		// Tapping the bubble re-runs the whole layout, recomputing positions and restarting the
		// bubble, arrow and blink animations.
		this.textViewHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshLayout();
			}
		});
		// Cast here once. showPointer changes this object's margins and sets it back on the
		// pointer, so the pointer's layout in the XML must use margin-capable parameters.
		this.marginLayoutParamsPoint = (ViewGroup.MarginLayoutParams) this.imageViewPoint.getLayoutParams();

		// Motions
		this.imageViewMotion = (ImageView) this.viewGroupHelpContainer.findViewById(R.id.iv_help_direction_motion);
		this.containerTwoFingerContainer = (RelativeLayout) this.viewGroupHelpContainer.findViewById(R.id.help_twofinger_sweep_container);
		this.containerZoominContainer = (RelativeLayout) this.viewGroupHelpContainer.findViewById(R.id.help_zoomin_container);
		this.containerToolbarContainer = (RelativeLayout) this.viewGroupHelpContainer.findViewById(R.id.help_toolbar_zoom);
		this.imageViewSmartScrollMotion = (ImageView) this.viewGroupHelpContainer.findViewById(R.id.help_smartscroll_motion);

		// Starts as Invalid; if refreshLayout runs before a real step is set, it only hides the
		// window.
		this.helpStep = HelpStep.Invalid;
	}

	/**
	 * The tap drawable's size is used as the pointer size when the pointer is clamped, centred and
	 * offset throughout this class.
	 */
	private Size getSizeHelpTap(Resources resources){
		return ResourceUtil.getSizeDrawable(resources, R.drawable.help_tap);
	}

	private Size getSizeDisplay(){
		return DisplayUtil.getSizeDisplay(mActivity);
	}

	/**
	 * The text comes from the current step, which builds it using the listener; the ZoomPad steps
	 * use the Spanned variant below instead.
	 */
	private String getHelpMessage(){
		return this.helpStep.getHelpMessage(this.listener);
	}

	private Spanned getHelpImageMessage(){
		return this.helpStep.getHelpImageMessage(this.listener);
	}

	public HelpStep getHelpStep() {
		return helpStep;
	}

	/**
	 * Only stores the step. Nothing is redrawn until show() or refreshLayout runs.
	 */
	public void setHelpStep(HelpStep help_Mode) {
		this.helpStep = help_Mode;
	}

	/**
	 * Only stores the target; adjustViewTarget may later swap it for a view with the same id found
	 * in the decor view.
	 */
	public void setViewTarget(View viewTarget){
		this.viewTarget = viewTarget;
	}

	public View getViewTarget(){
		return this.viewTarget;
	}

	/**
	 * Always returns 0, so every subtraction of the status bar height in this class leaves screen
	 * coordinates unchanged.
	 */
	private int getStatusBarHeight(){
		return 0;
	}

	public boolean isShowing(){
		return this.windowManagerHelper.isShowing();
	}

	/**
	 * Posting with zero delay runs the work on a later pass of the calling thread's message queue,
	 * after the current message finishes; the Handler binds to the calling thread, so this must be
	 * called from a thread with a Looper such as the UI thread. hide() runs first so a repeated
	 * show() never adds the container twice, and refreshLayout runs only after addView so the
	 * views are laid out inside the window.
	 */
	public void show(){
		Handler handler = new Handler();
		Runnable runObject = new Runnable() {
			@Override
			public void run() {
				hide();
				setVisibleGoneAll();

				HelpPopup.this.layoutParamsWindow.flags = HelpPopup.this.helpStep.getWindowParamsFlag(HelpPopup.this.layoutParamsWindow.flags, HelpPopup.this.listener);

				if(mActivity.isFinishing() == false)
				{
					if(HelpPopup.this.helpStep == HelpStep.Lock_Dialog)
					{
						// FLAG_NOT_FOCUSABLE keeps key focus away from the overlay in Lock_Dialog,
						// so key input goes to the window underneath, such as the dialog.
						HelpPopup.this.layoutParamsWindow.flags |=	WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					}

					HelpPopup.this.windowManagerHelper.addView(HelpPopup.this.viewGroupHelpContainer, HelpPopup.this.layoutParamsWindow);
					refreshLayout();
				}

			}
		};

		handler.postDelayed(runObject, 0);

	}

	/**
	 * When the pointer is visible, it takes focus and gets the Enter and back listener.
	 * Otherwise the container takes focus, except in
	 * the listed steps where focus is left where it is. The container's own listener sends back to
	 * the activity and returns false, so the key is not marked as consumed.
	 */
	private void handleHelpFocus()
	{

		if(imageViewPoint.getVisibility() == View.VISIBLE)
		{
			imageViewPoint.requestFocus();
			imageViewPoint.setOnKeyListener(mKeyListener);
		}
		else{

			switch (helpStep) {

			case Lock_Dialog:
			case SelectionMode_Drag:
			case SelectionMode_Drag_Resize:
			case SelectionMode_Drag_Mode:
			case UseTextMode_Use_Keyboard:
			case UseTextMode_Insert_TextBox:

				break;

			default:
				viewGroupHelpContainer.requestFocus();
				break;
			}

			viewGroupHelpContainer.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View arg0, int arg1, KeyEvent kEvent) {

					if(kEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& kEvent.getAction() == KeyEvent.ACTION_UP
							&& mActivity != null){

						mActivity.onBackPressed();
					}	

					return false;
				}
			});

		}
	}
	
	/**
	 * The view list is ignored; this behaves exactly like show().
	 */
	public void show(ArrayList<View> views){
		this.show();
	}

	/**
	 * Removal is skipped once the activity is destroyed or finishing; otherwise every view added
	 * through the helper is removed.
	 */
	public void hide(){
		
		if(!mActivity.isDestroyed() && !mActivity.isFinishing()){
			this.windowManagerHelper.removeViewAll();
		}
	}



	/**
	 * Relayout is delayed by 200 ms, so target positions and display size are read after that
	 * delay rather than at the moment the configuration changes.
	 */
	public void onConfigurationChanged(){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshLayout();
			}
		}, 200);

	}

	/**
	 * The replacement persists in viewTarget for all later calls. If the decor view holds no view
	 * with that id, the old target is kept even at (0,0).
	 */
	private void adjustViewTarget(){
		// A target reported at (0,0) is looked up again by its id in the decor view
		if(viewTarget != null){
			Point pointLocationOnScreen = ViewUtil.getPointLocationOnScreen(viewTarget);
			if(pointLocationOnScreen!=null && pointLocationOnScreen.x == 0 && pointLocationOnScreen.y == 0)
			{
				View containerEnterContainer 
				= mActivity.getWindow().getDecorView().findViewById(viewTarget.getId());

				if(containerEnterContainer != null)
				{
					viewTarget = containerEnterContainer;
				}
			}
		}
	}

	/**
	 * Every part is hidden first, so each step shows only the parts its case lays out. For
	 * SelectionMode_Drag the pointer is placed before moveMotion because that motion hint reads
	 * the pointer's margins. The helper objects created in some cases are not stored, so whatever
	 * they do happens in their constructors. With a null step, nothing after the hide runs; with
	 * Invalid, the window is hidden but the animation and focus calls still run on the hidden
	 * views.
	 */
	public void refreshLayout(){
		setVisibleGoneAll();

		if(helpStep != null)
		{
			switch (this.helpStep) {
			case Lock_Dialog:
				// false requests the bubble below the target, with the north side used only when
				// the south side does not fit.
				moveArrowAndText(false);
				break;

			case SelectionMode_Drag:
				movePointerAndArrowAndText(false);
				moveMotion();
				break;
			case SelectionMode_Drag_Resize:
				moveMotion();
				movePointerAndArrowAndText(false); 
				break;
			case SelectionMode_Drag_Mode:
				moveMotion();
				movePointerAndArrowAndText(false);
				break;
			case UseTextMode_Use_Keyboard:
				moveArrowAndTextMotion(false);
				break;
			case UseTextMode_Insert_TextBox:
				// The pointer alone sits on the target's centre, while the bubble is placed from
				// the target's upper quarter by moveArrowAndTextMotion.
				movePointer(HelpMessagePopupPosition.Center);
				moveArrowAndTextMotion(false);
				break;
			case Invalid:
				hide();
				break;
			case ViewPreview_Folder:
				moveMotion();
				moveArrowAndTextMotion(true);

				break;

			case ViewPreview_Preview:
				movePointerAndArrowAndText(true);
				break;
			case ViewPreview_View:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case Lock_Setting:
				movePointerAndArrowAndText(false);
				break;
			case Lock_OptionMenu:
				// Only the pointer is shown, near the left part of the target, and Enter on it
				// taps through onTouch.
				movePointer(HelpMessagePopupPosition.CenterVerticalLeft);
				break;
			case Lock_Confirmation:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case Library_RecentNote:
			case Library_Show:
				movePointerAndArrowAndText(false);
				break;
			case Cancel:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case ChangeMode_Draw:
				// The last constructor argument chooses the variant, 0 here and 1 for
				// ChangeMode_Pan; the same holds for PanFinger and ShowHideToolbar below.
				new ChangeMode(mActivity, resultListener, 0);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
				
			case ChangeMode_PenMode:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case ChangeMode_Pan:
				new ChangeMode(mActivity, resultListener, 1);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case PanFinger_Sweep:
				new PanFinger(mActivity, resultListener, 0);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case PanFinger_DragBar:
				new PanFinger(mActivity, resultListener, 1);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case PanPen_Sweep:
				new PanPen(mActivity);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case ZoomIn_Zoom:
				new ZoomIn(mActivity, resultListener);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case ZoomIn_Zoom_Pan_Move:
				// Uses the PanFinger variant 1 with no result listener, unlike PanFinger_DragBar,
				// which receives resultListener.
				new PanFinger(mActivity, null, 1);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case AddPage_Arrow:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case AddIndex_Option:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case AddIndex_Page_Option:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case AddIndex_OptionItem:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case EditIndex_Popup:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case EditIndex_SeeAllPages:
				movePointer(HelpMessagePopupPosition.Center);
				break;
			case EditIndex_IndexMenu:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case EditIndex_Page:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case EditIndex_Ok:
				movePointer(HelpMessagePopupPosition.Center);
				break;

			case Toolbar_Close:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;

			case Toolbar_PinchZoomIn:
				new ShowHideToolbar(mActivity, resultListener,0);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case Toolbar_PinchZoomOut:
				new ShowHideToolbar(mActivity, resultListener,1);
				moveMotion();
				moveArrowAndTextMotion(true);
				break;

			case ShowGrid_Option:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case ShowGrid_Page_Option:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case ShowGrid_OptionMenu:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case ShowGrid_OptionIcon:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case ShowGrid_Ok:
				movePointer(HelpMessagePopupPosition.Center);
				break;
			case UseGrid_Drag:
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case AddPage_Templates_Option:
				movePointerAndArrowAndText(true);
				break;
			case AddPage_Templates_OptionMenu:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(true);
				break;
			case AddPage_Templates_Select:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case CreateNewNote_NewNote:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;

			case AddPage_ExistNote_Folder_AddPage:
				movePointerAndArrowAndText(false);
				break;
			case AddPage_ExistNote_NewPage:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case AddPage_ExistNote_Folder:
				moveMotion();
				moveArrowAndTextMotion(true);
				break;
			case AddPage_ExistNote_Preview_Move:
				movePointerAndArrowAndText(false);
				moveMotion();
				break;
			case AddPage_ExistNote_Preview_AddPage:
				movePointerAndArrowAndText(false);
				break;
			case AddPage_ExistNote_Preview_AddPage_View:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case EraseHandwriting_Select_Eraser_Mode:
				movePointerAndArrowAndText(false);
				break;
			case EraseHandwriting_Obj_Eraser:
				moveArrowAndText(false);
				break;
			case SelectionMode_Mode:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case SelectionMode_Tool:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case SelectionMode_Tool_Change:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case SelectionMode_Transform_Tool:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case SelectionMode_Transform_Text:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case EditLayout_Obj_Select:
				moveArrowAndText(false);
				break;
			case EditLayout_Open_Properties:
				// Phones in landscape show the text below the pointer
				boolean bIsUpArrow = (Common.IsTabletModel())? true : 
					(mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? true : false);
				movePointerAndArrowAndText(bIsUpArrow);

				break;
			case EditLayout_Obj_Back:
			case EditLayout_Obj_Front:
				movePointerAndArrowAndText(false);
				break;
			case PictureVideo_Insert:
				movePointerAndArrowAndText(true);
				break;
			case PictureVideo_Insert_Tap_Image:
			case PictureVideo_Tap_Photo_Frame:
				movePointerAndArrowAndText(false);
				break;

			case PictureVideo_Drag_Photo:
				moveArrowAndText(false);
				break;

			case PictureVideo_Touch_Photo:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case PictureVideo_Insert_Video:
				movePointerAndArrowAndText(true);
				break;

			case PictureVideo_Tap_Video:
			case PictureVideo_Tap_Record_Video:

				movePointerAndArrowAndText(false);
				break;

			case PictureVideo_Drag_Video:
				moveArrowAndText(true);
				break;
			case PictureVideo_Tap_Video_Frame_Play:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case PictureVideo_Tap_Video_Frame_Stop:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;
			case UseTextMode_Text_Mode:
				movePointer(HelpMessagePopupPosition.Center);
				movePointerAndArrowAndText(false);
				break;
			case UseTextMode_InsertBox_Use_Keyboard:
				moveArrowAndTextMotion(false);
				break;
			case UseTextMode_Complete:
				moveTextOnly(HelpMessagePopupPosition.Bottom);
				break;

				// case ZoomPad_Open: Touch Zoom Pad
			case ZoomPad_Open:
				movePointerAndArrowAndText(true);				
				break;
				// case ZoomPad_TextInPad: Text in Open Zoom Pad
			case ZoomPad_TextInPad:
				moveArrowAndTextMotion(true);				
				break;
				// case ZoomPad_ShownInScreen: Shown in whole screen
			case ZoomPad_ShownInScreen:
				moveArrowAndTextMotion(false);
				break;
				// case ZoomPad_Close: Touch Close Zoom Pad
			case ZoomPad_Close:
				movePointerAndArrowAndText(true);
				break;
			default:
				break;
			}

			// Runs after any case, including those that show no bubble; startAnimationBubble only
			// starts the arrow animation on an arrow that is visible.
			moveAnimation();

			handleHelpFocus();
		}


	}


	////////// Start Property Function By Information with customize Point /////////

	private Point adjustPointerRequest(Point pointRequest, int divide){
		Resources resources = mActivity.getResources();
		Size sizeHelpTap = getSizeHelpTap(resources);
		Size sizeDisplay = getSizeDisplay();
		Size sizeHelpTapHalf = sizeHelpTap.divideBy(divide);
		int xPosition = Math.max(sizeHelpTapHalf.width, Math.min(sizeDisplay.width-sizeHelpTapHalf.width, pointRequest.x));
		int yPosition = Math.max(sizeHelpTapHalf.height, Math.min(sizeDisplay.height-sizeHelpTapHalf.height, pointRequest.y));
		return new Point(xPosition, yPosition);
	}

	/**
	 * Turns a pointer centre into top-left margins by subtracting half the tap size. In
	 * SelectionMode_Drag, half the target's size is subtracted instead, so the pointer's corner is
	 * offset by the target's extent rather than its own. The blink animation restarts on every
	 * call.
	 */
	private void showPointer(final Point pointPointer, int divide){
		this.imageViewPoint.setVisibility(View.VISIBLE);

		Resources resources = mActivity.getResources();
		Size sizeHelpTap = getSizeHelpTap(resources);
		Size sizeHelpTapHalf = sizeHelpTap.divideBy(divide);
		if (helpStep == HelpStep.SelectionMode_Drag) {
			this.marginLayoutParamsPoint.leftMargin = pointPointer.x - viewTarget.getWidth() / 2;
			this.marginLayoutParamsPoint.topMargin = pointPointer.y - viewTarget.getHeight() / 2;
		} else {
			this.marginLayoutParamsPoint.leftMargin = pointPointer.x-sizeHelpTapHalf.width;
			this.marginLayoutParamsPoint.topMargin = pointPointer.y-sizeHelpTapHalf.height;
		}

		this.imageViewPoint.setLayoutParams(this.marginLayoutParamsPoint);

		startAnimationBlink();
	}

	/**
	 * Draws the arrow with its bottom at the point and the bubble above it. The arrow's top margin
	 * is raised to at least the bubble height so the bubble never starts above the window. For
	 * example, point y 400, arrow 30 and bubble height 100 give an arrow top of 370 and a bubble
	 * top of 270 plus the bottom margin, so the bubble overlaps the arrow by that margin.
	 */
	private void showTextBubbleNorthSideOfPoint(final Point point, String strHelpMessage){

		Size sizeDisplay = getSizeDisplay();
		Size sizeTextView = TextViewHelper.getSizeTextViewMeasuredOfAtMostWidthSizeDisplay(mActivity, textViewHelp, strHelpMessage,helpStep);

		Resources resources = mActivity.getResources();
		int arrowWidth = resources.getDrawable(R.drawable.help_popup_picker_b_c).getMinimumWidth();
		int arrowHeight = (int) resources.getDimension(R.dimen.help_popup_north_text_arrow_actual_height);
		this.imageViewArrowNorthText.setVisibility(View.VISIBLE);
		this.imageViewArrowSouthText.setVisibility(View.GONE);
		
		
		ViewGroup.MarginLayoutParams arrowTopLayoutParam = (ViewGroup.MarginLayoutParams) this.imageViewArrowNorthText.getLayoutParams();
		arrowTopLayoutParam.leftMargin = point.x - arrowWidth/2;
		arrowTopLayoutParam.topMargin = point.y - arrowHeight;
		if(arrowTopLayoutParam.topMargin < sizeTextView.height){
			// keep room for the bubble above the arrow
			arrowTopLayoutParam.topMargin = sizeTextView.height;
		}
		this.imageViewArrowNorthText.setLayoutParams(arrowTopLayoutParam);

		// The bubble is centred on the point, then pushed right to 0 and back left so it ends at
		// the display edge. A 300-wide bubble at x 100 first gets -50, then 0; at x 1000 on a 1080
		// display it gets 850, then 780.
		int xPositionTextBubble = point.x-sizeTextView.width / 2 ;

		xPositionTextBubble = Math.max(0, xPositionTextBubble);

		if(sizeDisplay.width < (xPositionTextBubble + sizeTextView.width))
			xPositionTextBubble = sizeDisplay.width - sizeTextView.width ;
		
		int textMarginBottom = (int) resources.getDimension(R.dimen.help_popup_bubble_text_bottom_margin); 



		this.textViewHelp.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams ) this.textViewHelp.getLayoutParams();
		textViewParams.leftMargin = xPositionTextBubble;
		
		textViewParams.topMargin = arrowTopLayoutParam.topMargin  - sizeTextView.height + textMarginBottom; 

		// The ZoomPad open and close bubbles are raised by an extra dimension, and the close
		// bubble is also moved left by another one.
		if (helpStep == HelpStep.ZoomPad_Open || helpStep == HelpStep.ZoomPad_Close) {
			int customizedTextMarginTop = (int) resources.getDimension(R.dimen.note_help_zoom_pad_margin_top); 
			textViewParams.topMargin  = arrowTopLayoutParam.topMargin  - sizeTextView.height + textMarginBottom - customizedTextMarginTop; 

			if (helpStep == HelpStep.ZoomPad_Close){
				int customizedTextMarginLeft = (int) resources.getDimension(R.dimen.note_help_zoom_pad_margin_left);
				textViewParams.leftMargin  = xPositionTextBubble - customizedTextMarginLeft;
			}
		}

		// The final clamp keeps the bubble from starting above the window even after the ZoomPad
		// adjustment.
		if(textViewParams.topMargin < 0)
			textViewParams.topMargin = 0;
		
		// Limitation of max width for Help Popup
		if (helpStep==HelpStep.ZoomIn_Zoom){
			textViewHelp.setMaxWidth((int) resources.getDimension(R.dimen.help_popup_text_max_width));
		}
		
		this.textViewHelp.setLayoutParams(textViewParams);
		
		// The ZoomPad steps show the styled image message, while the size above was measured with
		// the plain string.
		switch(helpStep){
		case ZoomPad_Open:
		case ZoomPad_Close:
			this.textViewHelp.setText(getHelpImageMessage());
			break;
		default:
			this.textViewHelp.setText(strHelpMessage);
			break;
		}

		// Putting the arrow last in drawing order draws it over the bubble where the margins make
		// them overlap.
		imageViewArrowNorthText.bringToFront();
	}

	/**
	 * Returns false without touching any view when the bubble would extend past the display
	 * bottom, letting the caller fall back to the north side. With a 1920-high display, arrow 30,
	 * bubble 200 and top margin 10, a point at y 1700 gives 1920 and fits, while y 1701 gives 1921
	 * and is refused.
	 */
	private boolean showTextBubbleSouthSideOfPoint(final Point point, String strHelpMessage){

		Size sizeDisplay = getSizeDisplay();
		Size sizeTextView = TextViewHelper.getSizeTextViewMeasuredOfAtMostWidthSizeDisplay(mActivity, textViewHelp, strHelpMessage, helpStep);

		Resources resources = mActivity.getResources();
		int arrowWidth = resources.getDrawable(R.drawable.help_popup_picker_t_c).getMinimumWidth();
		int arrowHeight = (int) resources.getDimension(R.dimen.help_popup_south_text_arrow_actual_height);
		int bubbleTopMargin = (int) resources.getDimension(R.dimen.help_popup_bubble_text_top_margin);
		
		int expectedbubbleBottom = getStatusBarHeight() + point.y + arrowHeight + sizeTextView.height - bubbleTopMargin; 
		
		Size sizeHelpTap = getSizeHelpTap(resources);
		Size sizeHelpTapHalf = sizeHelpTap.divideBy(2);

		// the bubble does not fit below the point
		if(sizeDisplay.height < expectedbubbleBottom)
			return false;

		this.imageViewArrowNorthText.setVisibility(View.GONE);
		this.imageViewArrowSouthText.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams arrowTopLayoutParam = (ViewGroup.MarginLayoutParams) this.imageViewArrowSouthText.getLayoutParams();
		arrowTopLayoutParam.leftMargin = point.x - arrowWidth/2 ;
		arrowTopLayoutParam.topMargin = point.y;
		this.imageViewArrowSouthText.setLayoutParams(arrowTopLayoutParam);

		int xPositionTextBubble = point.x-sizeTextView.width / 2;
		xPositionTextBubble = Math.max(0, xPositionTextBubble);

		if(sizeDisplay.width < (xPositionTextBubble + sizeTextView.width))
			xPositionTextBubble = sizeDisplay.width - sizeTextView.width ;

		this.textViewHelp.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams ) this.textViewHelp.getLayoutParams();
		textViewParams.leftMargin = xPositionTextBubble;
		
		// The bubble begins at the arrow's bottom minus the top margin, so the two overlap by that
		// margin.
		textViewParams.topMargin = arrowTopLayoutParam.topMargin + arrowHeight - bubbleTopMargin;

		/*
		 * Need to adjust special arrows
		 */
		if (helpStep == HelpStep.EditIndex_Page)
		{
			// For EditIndex_Page, the bubble is fixed to its measured height instead of the height
			// from the layout.
			int customizedTextHeight = sizeTextView.height;
			textViewParams.height = customizedTextHeight;
		}
		else if (helpStep == HelpStep.SelectionMode_Drag)
		{
			
			// In SelectionMode_Drag, the arrow and bubble move down by three arrow heights, or
			// five on tablets; with a 30 px arrow that is 90 or 150 px.
			int downPos=3;
			if (Common.IsTabletModel())
				downPos=5;
			
			textViewParams.topMargin =  textViewParams.topMargin+ (arrowHeight * downPos);
			arrowTopLayoutParam.topMargin =  arrowTopLayoutParam.topMargin+ (arrowHeight*downPos);
			this.imageViewArrowSouthText.setLayoutParams(arrowTopLayoutParam);

		}
		else if (helpStep == HelpStep.SelectionMode_Drag_Resize)
		{
			
			// For SelectionMode_Drag_Resize, both move down one arrow height, and the arrow moves
			// right by half the target width less half the tap width.
			textViewParams.topMargin =  textViewParams.topMargin + arrowHeight;
			arrowTopLayoutParam.topMargin =  arrowTopLayoutParam.topMargin+ (arrowHeight); 

			int centerIconOffset = sizeHelpTapHalf.width;
			arrowTopLayoutParam.leftMargin = point.x - arrowWidth/2 + viewTarget.getWidth()/2 - centerIconOffset;
			this.imageViewArrowSouthText.setLayoutParams(arrowTopLayoutParam);
			
			this.imageViewArrowSouthText.setLayoutParams(arrowTopLayoutParam);
		}
		else if (helpStep == HelpStep.SelectionMode_Drag_Mode)
		{
			// For SelectionMode_Drag_Mode, both move down two arrow heights plus half the tap
			// height.
			textViewParams.topMargin =  textViewParams.topMargin + (arrowHeight*2) + sizeHelpTapHalf.height;
			arrowTopLayoutParam.topMargin =  arrowTopLayoutParam.topMargin+ (arrowHeight*2) + sizeHelpTapHalf.height; 
			this.imageViewArrowSouthText.setLayoutParams(arrowTopLayoutParam);
		}

		this.textViewHelp.setLayoutParams(textViewParams);
		this.textViewHelp.setText(strHelpMessage);


		// The south arrow is brought to the front so it is drawn over the bubble it overlaps.
		this.imageViewArrowSouthText.bringToFront();
		return true;
	}
	////////// End Property Function By Information with customize Point /////////	



	//////////////////////////////////Get Point///////////////////////////////////	
	private void movePointer(HelpMessagePopupPosition position){
		// Does nothing without a target, without a screen location, or for positions other than
		// the two handled. Only the pointer is shown; no bubble or arrow is laid out here.
		if(this.viewTarget != null)
		{
			adjustViewTarget();

			Size sizeViewTarget = ViewUtil.getSizeMeasured(this.viewTarget);
			Point pointViewTargetOnScreen = ViewUtil.getPointLocationOnScreen(this.viewTarget);
			if(pointViewTargetOnScreen != null)
			{
				Point pointViewTarget = new Point(pointViewTargetOnScreen.x,pointViewTargetOnScreen.y - getStatusBarHeight());
				Point pointRequest = null;
				switch(position)
				{
				case Center:
					pointRequest = new Point(pointViewTarget.x + sizeViewTarget.width/2, pointViewTarget.y + sizeViewTarget.height/2);
					break;

				case CenterVerticalLeft:
					Resources resources = mActivity.getResources();
					// The x offset is the target width divided by a dimension read as a pixel
					// size; a 400 px wide target and a divider of 4 put the pointer 100 px from
					// the target's left edge, vertically centred.
					pointRequest = new Point(pointViewTarget.x + sizeViewTarget.width/resources.getDimensionPixelSize(R.dimen.help_popup_point_divider_value), pointViewTarget.y + sizeViewTarget.height/2);
					break;

				default:
					break;
				}

				if(pointRequest != null)
				{
					int divideHelpTapSize = 2; 
					Point pointAdjust = adjustPointerRequest(pointRequest,divideHelpTapSize);
					showPointer(pointAdjust,divideHelpTapSize);
				}
			}
		}
	}

	/**
	 * Aims at the centre of the target, or, in AddPage_ExistNote_Preview_Move, at the Gallery's
	 * selected child. The Library steps lift the point by the menu icon margin. The main work
	 * happens in the overload below.
	 */
	private void movePointerAndArrowAndText(Boolean isOnTheNorthOfPoint){
		Resources resources = mActivity.getResources();
		adjustViewTarget();  

		View viewTargetFocused = viewTarget;

		if(helpStep == HelpStep.AddPage_ExistNote_Preview_Move
				&& viewTarget instanceof Gallery){
			viewTargetFocused = ((Gallery) viewTarget).getSelectedView();
		}
		Size sizeViewTarget = ViewUtil.getSizeMeasured(viewTargetFocused);
		Point pointViewTargetOnScreen = ViewUtil.getPointLocationOnScreen(viewTargetFocused);
		if(pointViewTargetOnScreen != null)
		{
			// Running this branch requires the activity to be a NoteActivity, because its help
			// handler is fetched through a cast. Removing a pending EditLayout_Obj_Select message
			// before sending another keeps at most one queued.
			if(helpStep == HelpStep.EditLayout_Open_Properties 
					&& pointViewTargetOnScreen.equals(0, 0))
			{
				// target not laid out yet: go back to the object selection step
				hide();
				
				Handler handler = ((NoteActivity)mActivity).getSnoteHelpHandler();
				
				HelpStep.EditLayout_Obj_Select.removeMessageIfHas(handler);
				HelpStep.EditLayout_Obj_Select.sendEmptyMessageDelayed(handler, 200);
				
			}
			else
			{
				Point pointViewTarget;
				if(helpStep == HelpStep.Library_RecentNote ||
						helpStep == HelpStep.Library_Show) {
					pointViewTarget = new Point(pointViewTargetOnScreen.x,pointViewTargetOnScreen.y - getStatusBarHeight() - resources.getDimensionPixelSize(R.dimen.library_menu_icon_margin));
				} else {
					pointViewTarget = new Point(pointViewTargetOnScreen.x,pointViewTargetOnScreen.y - getStatusBarHeight());
				}

				Point pointRequest = new Point(pointViewTarget.x + sizeViewTarget.width/2, pointViewTarget.y + sizeViewTarget.height/2);
				movePointerAndArrowAndText(pointRequest,isOnTheNorthOfPoint);
			}
		}
	}

	/**
	 * The pointer is clamped and shown first, and the bubble is anchored on the pointer's bottom
	 * edge for the south side or its top edge for the north side. With a pointer centre at y 500
	 * and a 120-high tap drawable, the anchors are 560 and 440. The north side is used when
	 * requested or when the south bubble does not fit.
	 */
	private void movePointerAndArrowAndText(Point pointRequest,Boolean isOnTheNorthOfPoint){
		int divideHelpTapSize = 2; 
		Point pointAdjust = adjustPointerRequest(pointRequest,divideHelpTapSize);

		showPointer(pointAdjust,divideHelpTapSize);

		String strHelpGuide= getHelpMessage();
		
		Resources resources = mActivity.getResources();
		Size sizeHelpTap = getSizeHelpTap(resources);
		Size sizeHelpTapHalf = sizeHelpTap.divideBy(2);

		Point pointSouthSide = new Point(pointAdjust.x, pointAdjust.y+sizeHelpTapHalf.height);
		if(isOnTheNorthOfPoint || !showTextBubbleSouthSideOfPoint(pointSouthSide, strHelpGuide))
		{
			Point pointNorthSide = new Point(pointAdjust.x, pointAdjust.y - sizeHelpTapHalf.height);
			showTextBubbleNorthSideOfPoint(pointNorthSide, strHelpGuide);
		}
	}

	/**
	 * Places a motion view so its top-left is the target's centre minus half the given offsets;
	 * callers pass the drawable's size, or a multiple of it, as the offsets. A target at (200,
	 * 300) sized 400x200 has its centre at (400, 400), so offsets 80 and 40 give margins (360,
	 * 380). If the target has no screen location, the view keeps its margins.
	 */
	private void moveTargetViewInCenter(View viewAdjust,int xOffset, int yOffset){
		View viewTrg;
		if(helpStep == HelpStep.AddPage_ExistNote_Preview_Move
				&& viewTarget instanceof Gallery){
			viewTrg = ((Gallery) viewTarget).getSelectedView();
		}
		else{
			viewTrg = viewTarget;
		}
		Size sizeViewTarget = ViewUtil.getSizeMeasured(viewTrg);
		Point pointViewTargetOnScreen = ViewUtil.getPointLocationOnScreen(viewTrg);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) viewAdjust.getLayoutParams();

		if(pointViewTargetOnScreen != null)
		{
			param.leftMargin = pointViewTargetOnScreen.x + sizeViewTarget.width/2 - xOffset/2;
			param.topMargin = pointViewTargetOnScreen.y + sizeViewTarget.height/2 - yOffset/2;
		}
		
		viewAdjust.setLayoutParams(param);

	}

	/**
	 * Places the bubble and arrow for a gesture step without showing the pointer, anchored at the
	 * target's horizontal centre and upper quarter, clamped like a pointer. For a 400x800 target
	 * at (0, 100), the anchor is (200, 300).
	 */
	private void moveArrowAndTextMotion(Boolean isOnTheNorthOfPoint){

		adjustViewTarget();

		Size sizeViewTarget = ViewUtil.getSizeMeasured(this.viewTarget);
		Point pointViewTargetOnScreen = ViewUtil.getPointLocationOnScreen(this.viewTarget);
		if(pointViewTargetOnScreen != null)
		{
			Point pointViewTarget = new Point(pointViewTargetOnScreen.x,pointViewTargetOnScreen.y - getStatusBarHeight());
			Point pointRequest = new Point(pointViewTarget.x + sizeViewTarget.width/2, pointViewTarget.y + sizeViewTarget.height/4);



			int dividerSizePerHelpTap = 2; 
			Point pointAdjust = adjustPointerRequest(pointRequest,dividerSizePerHelpTap);

			String strHelpGuide= getHelpMessage();

			Resources resources = mActivity.getResources();
			Size sizeHelpTap = getSizeHelpTap(resources);
			Size sizeHelpTapHalf = sizeHelpTap.divideBy(2);


			Point pointSouthSide = new Point(pointAdjust.x, pointAdjust.y+sizeHelpTapHalf.height);

			if (isOnTheNorthOfPoint || !showTextBubbleSouthSideOfPoint(pointSouthSide, strHelpGuide)) {
				Point pointNorthSide;
				switch (helpStep) {
				// For these steps in landscape, the north bubble is anchored half a tap below the
				// point instead of above it, so it sits lower over the gesture hint. In portrait,
				// ZoomIn_Zoom uses the same lower anchor plus a further 50 px, while the other two
				// use the usual north anchor.
				case PanFinger_DragBar:
				case ZoomIn_Zoom:
				case ZoomIn_Zoom_Pan_Move:
					if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
						pointNorthSide = new Point(pointAdjust.x, pointAdjust.y + sizeHelpTapHalf.height);
					} else if(getOrientation() == Configuration.ORIENTATION_PORTRAIT){
						if (helpStep == HelpStep.ZoomIn_Zoom) {
							pointNorthSide = new Point(pointAdjust.x, pointAdjust.y + sizeHelpTapHalf.height + 50);

						} else {
							pointNorthSide = new Point(pointAdjust.x, pointAdjust.y - sizeHelpTapHalf.height);
						}
					} else {
						pointNorthSide = new Point(pointAdjust.x, pointAdjust.y - sizeHelpTapHalf.height);
					}

					break;
				default:
					pointNorthSide = new Point(pointAdjust.x, pointAdjust.y - sizeHelpTapHalf.height);
					break;
				}
				showTextBubbleNorthSideOfPoint(pointNorthSide, strHelpGuide);
			}
		}
	}


	/**
	 * Shows a bubble and arrow with no pointer, anchored at the bottom-centre of the target. If a
	 * south bubble there would pass the display bottom, the anchor is raised by the overflow. For
	 * example, a bottom at 1850 with arrow 30, bubble 200 and margin 10 gives 2070 on a 1920
	 * display, so the anchor moves up 150 to 1700. The south check that follows then uses the same
	 * measurements and passes, so the north side is used only when requested.
	 */
	private void moveArrowAndText(Boolean isOnTheNorthOfPoint){

		if(this.viewTarget != null)
		{
			adjustViewTarget();  

			Size sizeViewTarget = ViewUtil.getSizeMeasured(this.viewTarget);
			Size sizeViewTargetHalf = sizeViewTarget.divideBy(2);
			Point pointViewTargetOnScreen = ViewUtil.getPointLocationOnScreen(this.viewTarget);
			if(pointViewTargetOnScreen != null)
			{
				Point pointViewTarget = new Point(pointViewTargetOnScreen.x,pointViewTargetOnScreen.y - getStatusBarHeight());
				Point pointCenterOfTarget = new Point(pointViewTarget.x + sizeViewTargetHalf.width, pointViewTarget.y + sizeViewTargetHalf.height);


				String strHelpGuide= getHelpMessage();

				Size sizeDisplay = getSizeDisplay();
				Size sizeTextView = TextViewHelper.getSizeTextViewMeasuredOfAtMostWidthSizeDisplay(mActivity, textViewHelp, strHelpGuide, helpStep);

				Resources resources = mActivity.getResources();
				int arrowHeight = (int) resources.getDimension(R.dimen.help_popup_south_text_arrow_actual_height);
				int bubbleTopMargin = (int) resources.getDimension(R.dimen.help_popup_bubble_text_top_margin);

				Point pointSouthOfTarget = new Point(pointCenterOfTarget.x, pointCenterOfTarget.y+sizeViewTargetHalf.height);

				int expectedbubbleBottom = getStatusBarHeight() + pointSouthOfTarget.y + arrowHeight + sizeTextView.height - bubbleTopMargin; 
				
				if(sizeDisplay.height < expectedbubbleBottom)
					pointSouthOfTarget.y = pointSouthOfTarget.y - (expectedbubbleBottom - sizeDisplay.height);



				if(isOnTheNorthOfPoint || !showTextBubbleSouthSideOfPoint(pointSouthOfTarget, strHelpGuide))
				{
					Point pointNorthOfTarget = new Point(pointCenterOfTarget.x, pointCenterOfTarget.y - sizeViewTargetHalf.height);
					showTextBubbleNorthSideOfPoint(pointNorthOfTarget, strHelpGuide);
				}
			}


		}
	}

	/**
	 * Places only the bubble, at a fixed spot on the screen; no arrow or pointer is shown. Because
	 * the status bar height is 0, the application area is the whole display height.
	 */
	private void moveTextOnly(HelpMessagePopupPosition position){
		this.textViewHelp.setVisibility(View.VISIBLE);

		Size sizeTextView = TextViewHelper.getSizeTextViewMeasuredOfAtMostWidthSizeDisplay(mActivity, textViewHelp, getHelpMessage(),helpStep);
		Size sizeDisplay = getSizeDisplay();

		int applicationAreaHeight = sizeDisplay.height - getStatusBarHeight();

		Point pointPosition = new Point();
		int xPositionCenterHorizontal = (sizeDisplay.width/2) -  (sizeTextView.width / 2);
		int yPositionTop = 0;
		int yPositionCenterVertical = (applicationAreaHeight/2) - (sizeTextView.height / 2);

		switch(position)
		{
		case Center:
			pointPosition.x = xPositionCenterHorizontal;
			pointPosition.y = yPositionCenterVertical;
			break;

		case CenterVerticalLeft:
			pointPosition.x = 0;
			pointPosition.y = yPositionCenterVertical;
			break;

		case LeftTop:
			pointPosition.x = 0;
			pointPosition.y = yPositionTop;
			break;

		case Top:
			pointPosition.x = xPositionCenterHorizontal;
			pointPosition.y = yPositionTop;
			break;

		case RightTop:
			pointPosition.x = sizeDisplay.width - sizeTextView.width;
			pointPosition.y = yPositionTop;
			break;

		case CenterVerticalRight:
			pointPosition.x = sizeDisplay.width - sizeTextView.width;
			pointPosition.y = yPositionCenterVertical;
			break;

		case LeftBottom:
			pointPosition.x = 0;
			pointPosition.y = applicationAreaHeight - sizeTextView.height;
			break;

		case RightBottom:
			pointPosition.x = sizeDisplay.width - sizeTextView.width;
			pointPosition.y = applicationAreaHeight - sizeTextView.height;
			break;

		// Centred horizontally and lifted off the bottom by a padding dimension. A 1080x1920
		// display, a 600x150 bubble and a 40 px padding give (240, 1730). The case falls into
		// default, which does nothing.
		case Bottom:
			pointPosition.x = xPositionCenterHorizontal;
			pointPosition.y = applicationAreaHeight - sizeTextView.height - mActivity.getResources().getDimensionPixelSize(R.dimen.note_help_toolbar_arrow_padding_top);
		default:
			break;
		}

		ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams ) this.textViewHelp.getLayoutParams();
		textViewParams.leftMargin = pointPosition.x;
		textViewParams.topMargin = pointPosition.y;
		this.textViewHelp.setLayoutParams(textViewParams);
		this.textViewHelp.setText(getHelpMessage());
	}


	/**
	 * Each case shows one motion view or container for the current step. The existing frame
	 * animation is stopped, a new drawable is set, and the new one is started, because an
	 * animation-list drawable set on an ImageView does not start by itself. Steps not listed show
	 * no motion.
	 */
	public void moveMotion()
	{
			switch (this.helpStep) {
			case SelectionMode_Drag:
				imageViewSmartScrollMotion.setVisibility(View.VISIBLE);
				// Rotation turns the pan animation in the direction the user should move; 315
				// here, 90 for the mode and pen steps, 225 for UseGrid_Drag.
				imageViewSmartScrollMotion.setRotation(315);
				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).stop();
				}

				imageViewSmartScrollMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).start();
				}

				Resources resources = mActivity.getResources();
				Size sizeHelpTap = getSizeHelpTap(resources);
				Size sizeHelpTapHalf = sizeHelpTap.divideBy(2);

				ViewGroup.MarginLayoutParams pointParam = (ViewGroup.MarginLayoutParams) imageViewPoint.getLayoutParams();
				ViewGroup.MarginLayoutParams paramScrollMotion = (ViewGroup.MarginLayoutParams) imageViewSmartScrollMotion.getLayoutParams();
				// The hint sits one and a half tap widths to the right of the pointer's left
				// margin and half a tap height below its top margin; with a 120 px tap that is
				// +180 and +60. showPointer must run first so these margins are current.
				paramScrollMotion.setMargins(pointParam.leftMargin + sizeHelpTap.width + (sizeHelpTapHalf.width / 2), pointParam.topMargin + sizeHelpTapHalf.height, 0, 0);
				imageViewSmartScrollMotion.setLayoutParams(paramScrollMotion);
				break;

			case SelectionMode_Drag_Resize:
				imageViewSmartScrollMotion.setVisibility(View.VISIBLE);
				imageViewSmartScrollMotion.setRotation(315);
				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).stop();
				}

				imageViewSmartScrollMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).start();
				}
				// The x offset is the drawable's width less its height and the y offset is 0, so
				// the image's corner lands at the target's centre shifted left by half that
				// difference.
				int xOffset = imageViewSmartScrollMotion.getDrawable().getMinimumWidth() - imageViewSmartScrollMotion.getDrawable().getMinimumHeight();
				int yOffset = 0; 			         

				moveTargetViewInCenter(imageViewSmartScrollMotion,xOffset,yOffset);
				break;

			case SelectionMode_Drag_Mode:

				this.imageViewSmartScrollMotion.setVisibility(View.VISIBLE);
				this.imageViewSmartScrollMotion.setRotation(315);
				if(this.imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)this.imageViewSmartScrollMotion.getDrawable()).stop();
				}

				this.imageViewSmartScrollMotion.setImageResource(R.anim.help_motion_pan);

				if(this.imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)this.imageViewSmartScrollMotion.getDrawable()).start();
				}
				int xOffset2 = this.imageViewSmartScrollMotion.getDrawable().getMinimumWidth() - this.imageViewSmartScrollMotion.getDrawable().getMinimumHeight();
				int yOffset2 = 0; 			         

				moveTargetViewInCenter(this.imageViewSmartScrollMotion,xOffset2,yOffset2);
				break;

			case ViewPreview_Folder:
				imageViewMotion.setVisibility(View.VISIBLE);
				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case ChangeMode_Draw:
				imageViewMotion.setVisibility(View.VISIBLE);
				imageViewMotion.setRotation(90);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case ChangeMode_Pan:
				imageViewMotion.setVisibility(View.VISIBLE);
				imageViewMotion.setRotation(90);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case PanFinger_Sweep:
				imageViewSmartScrollMotion.setVisibility(View.VISIBLE);
				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).stop();
				}

				imageViewSmartScrollMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).start();
				}

				// Passing the full drawable size as offsets centres the motion image on the
				// target.
				int xOffset3 = imageViewSmartScrollMotion.getDrawable().getMinimumWidth(); 
				int yOffset3 = imageViewSmartScrollMotion.getDrawable().getMinimumHeight(); 
				moveTargetViewInCenter(imageViewSmartScrollMotion,xOffset3,yOffset3);
				break;

			case PanFinger_DragBar:
				containerTwoFingerContainer.setVisibility(View.VISIBLE);
				ImageView iv1 = (ImageView) containerTwoFingerContainer.findViewById(R.id.help_twofinger_sweep_1);
				ImageView iv2 = (ImageView) containerTwoFingerContainer.findViewById(R.id.help_twofinger_sweep_2);

				if(iv1.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv1.getDrawable()).stop();
				}
				if(iv2.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv2.getDrawable()).stop();
				}

				// Each finger gets its own rotated copy of the pan animation built by
				// convertAnimationDrawableResourceToDrawable, so the two can run independently.
				AnimationDrawable src1 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 90);
				iv1.setImageDrawable(src1);
				AnimationDrawable src2 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 90);
				iv2.setImageDrawable(src2);

				if(iv1.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv1.getDrawable()).start();
				}
				if(iv2.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv2.getDrawable()).start();
				}

				// Spacing is measured in multiples of one frame's height. With a 60 px frame,
				// portrait pads the first finger by 240 px and the second by 90 px at the bottom;
				// landscape pads the first by 60 px at the bottom and the second by 90 px at the
				// top.
				int gap = iv1.getDrawable().getIntrinsicHeight();

				if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					iv1.setPadding(0, 0, 0, gap*4);
					iv2.setPadding(0, 0, 0, (int)(gap*1.5));
				} else {
					iv1.setPadding(0, 0, 0, gap);
					iv2.setPadding(0, (int)(gap+gap*0.5), 0, 0);
				}
				break;
			case PanPen_Sweep:
				imageViewMotion.setVisibility(View.VISIBLE);
				imageViewMotion.setRotation(90);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case ZoomIn_Zoom:
			case ZoomIn_Zoom_Pan_Move:
			{
				containerZoominContainer.setVisibility(View.VISIBLE);
				ImageView ivLeft = (ImageView) containerZoominContainer.findViewById(R.id.help_zoomin_arrow_left_image);
				ImageView ivRight = (ImageView) containerZoominContainer.findViewById(R.id.help_zoomin_arrow_right_image);

				if(ivLeft.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)ivLeft.getDrawable()).stop();
				}
				if(ivRight.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)ivRight.getDrawable()).stop();
				}

				// Zoom-in uses opposite diagonals, 45 and 225 degrees, while the pan-move step
				// points both hints the same way at 90 degrees.
				int topDrgee = 45;
				int bottomDrgee = 225;

				if(helpStep == HelpStep.ZoomIn_Zoom_Pan_Move) {
					topDrgee = 90;
					bottomDrgee = 90;
				}

				AnimationDrawable src3 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, topDrgee);
				ivLeft.setImageDrawable(src3);
				AnimationDrawable src4 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, bottomDrgee);
				ivRight.setImageDrawable(src4);

				int gapWidth = src3.getIntrinsicWidth();
				int gapHeight = src3.getIntrinsicHeight();
				int paddingtop = (int) mActivity.getResources().getDimension(R.dimen.note_help_zoomin_arrow_padding_top);
				// This first padding is replaced in both branches below, which set the final
				// spacing for each step from one frame's size and a padding dimension.
				ivLeft.setPadding(0, gapHeight + paddingtop, gapWidth, 0);

				if(helpStep == HelpStep.ZoomIn_Zoom_Pan_Move)
				{
					ivRight.setPadding(gapWidth, 0, gapWidth, gapHeight - paddingtop);
					ivLeft.setPadding(gapWidth, gapHeight*2 + paddingtop, gapWidth, 0);
				}
				else if(helpStep == HelpStep.ZoomIn_Zoom)
				{

					ivRight.setPadding(gapWidth, 0, 0, gapHeight - paddingtop);
					ivLeft.setPadding(0, gapHeight + paddingtop, gapWidth, 0);
				}

				if(ivLeft.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)ivLeft.getDrawable()).start();
				}
				if(ivRight.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)ivRight.getDrawable()).start();
				}
				break;
			}

			case Toolbar_PinchZoomIn:
			case Toolbar_PinchZoomOut:
				containerToolbarContainer.setVisibility(View.VISIBLE);
				ImageView iv1_zoom = (ImageView) containerToolbarContainer.findViewById(R.id.help_toolbar_arrow_1);
				ImageView iv2_zoom = (ImageView) containerToolbarContainer.findViewById(R.id.help_toolbar_arrow_2);
				ImageView iv3_zoom = (ImageView) containerToolbarContainer.findViewById(R.id.help_toolbar_arrow_3);

				if(iv1_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv1_zoom.getDrawable()).stop();
				}
				if(iv2_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv2_zoom.getDrawable()).stop();
				}
				if(iv3_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv3_zoom.getDrawable()).stop();
				}

				// Zoom-in points the three arrows at 45, 180 and 315 degrees with gaps of 1.2
				// frame sizes. Zoom-out uses 225, the unrotated animation and 135, with gaps of
				// one frame size and a different padding dimension.
				if(helpStep == HelpStep.Toolbar_PinchZoomIn) {
					AnimationDrawable zoomin_src1 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 45);
					iv1_zoom.setImageDrawable(zoomin_src1);
					AnimationDrawable zoomin_src2 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 180);
					iv2_zoom.setImageDrawable(zoomin_src2);
					AnimationDrawable zoomin_src3 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 315);
					iv3_zoom.setImageDrawable(zoomin_src3);

					int gapWidth_zoom_in = zoomin_src3.getIntrinsicWidth();
					int gapheight_zoom_in = zoomin_src3.getIntrinsicHeight();
					int paddingtop = (int) mActivity.getResources().getDimension(R.dimen.note_help_zoomin_arrow_padding_top);

					iv1_zoom.setPadding(0, gapheight_zoom_in + paddingtop, (int)(gapWidth_zoom_in*1.2), 0);
					iv2_zoom.setPadding(0, 0, 0, ((int)(gapheight_zoom_in*1.2))-paddingtop);
					iv3_zoom.setPadding((int)(gapWidth_zoom_in*1.2), gapheight_zoom_in + paddingtop, 0, 0);
				} else {
					AnimationDrawable zoomout_src1 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 225);
					iv1_zoom.setImageDrawable(zoomout_src1);
					iv2_zoom.setImageResource(R.anim.help_motion_pan);
					AnimationDrawable zoomout_src3 = convertAnimationDrawableResourceToDrawable(R.anim.help_motion_pan, 135);
					iv3_zoom.setImageDrawable(zoomout_src3);

					int gapWidth_zoom_out = zoomout_src3.getIntrinsicWidth();
					int gapheight_zoom_out = zoomout_src3.getIntrinsicHeight();
					int paddingtop = (int) mActivity.getResources().getDimension(R.dimen.note_help_toolbar_arrow_padding_top);

					iv1_zoom.setPadding(0, gapheight_zoom_out + paddingtop, gapWidth_zoom_out, 0);
					iv2_zoom.setPadding(0, 0, 0, gapheight_zoom_out - paddingtop);
					iv3_zoom.setPadding(gapWidth_zoom_out, gapheight_zoom_out + paddingtop, 0, 0);
				}

				if(iv1_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv1_zoom.getDrawable()).start();
				}
				if(iv2_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv2_zoom.getDrawable()).start();
				}
				if(iv3_zoom.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)iv3_zoom.getDrawable()).start();
				}

				break;

			case UseGrid_Drag:
				imageViewMotion.setVisibility(View.VISIBLE);
				imageViewMotion.setRotation(225);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case AddPage_ExistNote_Folder:
				imageViewMotion.setVisibility(View.VISIBLE);
				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).stop();
				}

				imageViewMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewMotion.getDrawable()).start();
				}

				break;

			case AddPage_ExistNote_Preview_Move:
				imageViewSmartScrollMotion.setVisibility(View.VISIBLE);
				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).stop();
				}

				imageViewSmartScrollMotion.setImageResource(R.anim.help_motion_pan);

				if(imageViewSmartScrollMotion.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)imageViewSmartScrollMotion.getDrawable()).start();
				}

				// A five-width x offset puts the image's corner two and a half drawable widths
				// left of the target's centre.
				int xOffset4 = imageViewSmartScrollMotion.getDrawable().getMinimumWidth() * 5;
				int yOffset4 = imageViewSmartScrollMotion.getDrawable().getMinimumHeight();

				moveTargetViewInCenter(imageViewSmartScrollMotion,xOffset4,yOffset4);

				break;

			default:
				break;
			}
	}

	@SuppressWarnings("deprecation")
	private AnimationDrawable convertAnimationDrawableResourceToDrawable(int resrcId, float degree){
		AnimationDrawable result = new  AnimationDrawable();
		Drawable resDrawable = mActivity.getResources().getDrawable(resrcId);
		if(resDrawable instanceof AnimationDrawable){

			AnimationDrawable drawable = (AnimationDrawable) mActivity.getResources().getDrawable(resrcId);
			// Draw every frame into a bitmap and rotate it into a new frame

			for(int i = 0 ; i < drawable.getNumberOfFrames() ; i++){

				Drawable d = drawable.getFrame(i);
				Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				d.draw(canvas);
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight(), matrix, true);
				// The unrotated bitmap is recycled once the rotated copy exists; only the copy is
				// kept in the new frame.
				bitmap.recycle();
				result.addFrame(new BitmapDrawable(mActivity.getResources(), resizedBitmap), drawable.getDuration(i));
			}
			result.setOneShot(false);
		}
		return result;
	}

	/**
	 * Called on every refresh, so the bubble, arrow and pointer animations restart from the
	 * beginning each time the layout is recomputed.
	 */
	public void moveAnimation(){

		startAnimationBubble();
		startAnimationBlink();
	}

	/**
	 * Resets the overlay to empty before each layout, so parts shown by a previous step never
	 * remain visible.
	 */
	private void setVisibleGoneAll(){

		this.imageViewPoint.setVisibility(View.GONE);
		this.imageViewArrowSouthText.setVisibility(View.GONE);
		this.imageViewArrowNorthText.setVisibility(View.GONE);
		this.textViewHelp.setVisibility(View.GONE);

		this.imageViewMotion.setVisibility(View.GONE);
		this.containerTwoFingerContainer.setVisibility(View.GONE);
		this.containerZoominContainer.setVisibility(View.GONE);
		this.containerToolbarContainer.setVisibility(View.GONE);
		this.imageViewSmartScrollMotion.setVisibility(View.GONE);
	}

	/**
	 * Set by a down inside the target in the drag and object-eraser steps and cleared by the
	 * matching up; while set, moves and ups outside the target still go to the target.
	 */
	public boolean isTouch = false;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		HelpStep mHelpMode = this.helpStep; 
		boolean flag = false;
		// With no target, false is returned, so the touch is not consumed and nothing is
		// forwarded.
		if (viewTarget == null) {
			return flag;
		}

		// In these two steps, every touch is turned into a cancel and left unconsumed, so nothing
		// reaches the target or the helper listener.
		if (mHelpMode == HelpStep.ViewPreview_View 
				|| mHelpMode == HelpStep.Lock_Confirmation) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			return flag;
		}

		switch (mHelpMode) {

		// In these steps the target gets nothing; every action, including moves and ups, is
		// reported to the helper listener through onActionDown, and the touch is consumed.
		case PictureVideo_Drag_Photo:
		case PictureVideo_Drag_Video:
		case PictureVideo_Tap_Video_Frame_Stop:
			if(helperTouchListener != null){
				helperTouchListener.onActionDown(event);
			}
			return true;

		}

		// Multi-finger operation
		if(event.getPointerCount() > 1 && mHelpMode != HelpStep.PanFinger_Sweep)
		{
			if(mHelpMode != HelpStep.UseGrid_Drag) {
				// a second finger going down again too quickly is cancelled
				if(event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN && mHelpMode == HelpStep.ZoomIn_Zoom) {
					long nowTouchDownTime = event.getEventTime();
					if((nowTouchDownTime - mPrvTwoFingerTouchDownTime) < 250)
					{
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
					mPrvTwoFingerTouchDownTime = nowTouchDownTime;
				}

				// Bypass the event to viewTarget
				viewTarget.dispatchTouchEvent(event);
				if(helperTouchListener != null){
					helperTouchListener.onActionCancel(event);
				}
				return flag;
			} else {
				return true;
			}
	
		}
		else
		{
			// The hit test uses the raw screen position and strict comparisons, so a touch exactly
			// on the target's edge counts as outside.
			Point locationOnScreen = ViewUtil.getPointLocationOnScreen(viewTarget);
			if (locationOnScreen != null
					&& locationOnScreen.x < event.getRawX()
					&& event.getRawX() < locationOnScreen.x
					+ viewTarget.getMeasuredWidth()
					&& locationOnScreen.y < event.getRawY()
					&& event.getRawY() < locationOnScreen.y
					+ viewTarget.getMeasuredHeight()) {
				//action down process
				if (event.getAction()== MotionEvent.ACTION_DOWN) {

					
					
					if (mHelpMode == HelpStep.UseGrid_Drag) {
						// The four array values are used as left, top, right and bottom in raw
						// screen pixels; a down outside that rectangle reaches the target only as
						// a cancel.
						int[] point = mActivity.getResources().getIntArray(R.array.use_grid_touch_area);
						Rect rectPos = new Rect(point[0], point[1], point[2], point[3]);
						if (!rectPos.contains((int)event.getRawX(), (int)event.getRawY())) {
							event.setAction(MotionEvent.ACTION_CANCEL);
							viewTarget.dispatchTouchEvent(event);
							return true;
						}
					}
					
					// ignore taps following the previous one too quickly, except while dragging
					if(mHelpMode != HelpStep.SelectionMode_Drag 
							&& mHelpMode != HelpStep.SelectionMode_Drag_Resize 
							&& mHelpMode != HelpStep.SelectionMode_Drag_Mode) {
						// The down time is recorded before the check, and the previous up time
						// changes only when an up is accepted. With an accepted up at 10,000 ms, a
						// down at 10,300 gives 300 and is dropped; its up then fails the same
						// comparison and is dropped as well, while a down at 10,600 passes.
						mCurEventTime = event.getEventTime();
						if((mCurEventTime-mPrevEventTime)<LIMIT_SINGLE_TAP_TIME)
						{
							return true;
						}
					}


					if(mHelpMode == HelpStep.SelectionMode_Drag 
							|| mHelpMode == HelpStep.SelectionMode_Drag_Resize
							|| mHelpMode == HelpStep.SelectionMode_Drag_Mode
							|| helpStep == HelpStep.EraseHandwriting_Obj_Eraser) {
						isTouch = true;
					}

					viewTarget.dispatchTouchEvent(event);
					if(helperTouchListener != null){
						helperTouchListener.onActionDown(event);
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// Drag and eraser ups skip the timing rule and only end the tracked touch;
					// other ups must pass the same gap and then become the new reference time.
					if(helpStep == HelpStep.SelectionMode_Drag
							|| helpStep == HelpStep.SelectionMode_Drag_Resize
							|| helpStep == HelpStep.SelectionMode_Drag_Mode
							|| helpStep == HelpStep.EraseHandwriting_Obj_Eraser)
					{
						isTouch = false;
					} else {
						if ((mCurEventTime-mPrevEventTime)<LIMIT_SINGLE_TAP_TIME) {
							return true;
						}
						mPrevEventTime = event.getEventTime();
					}

					viewTarget.dispatchTouchEvent(event);
					if(helperTouchListener != null){
						helperTouchListener.onActionUp(event);
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					// Moves in the tracking steps always reach the target; moves in the gesture
					// steps are forwarded only if the gesture's down passed the timing rule; moves
					// in all other steps are ignored.
					switch(mHelpMode)
					{
					case SelectionMode_Drag:
					case SelectionMode_Drag_Resize:
					case SelectionMode_Drag_Mode:
					case EraseHandwriting_Obj_Eraser:
					case ZoomPad_TextInPad:
						viewTarget.dispatchTouchEvent(event);
						if(helperTouchListener != null){
							helperTouchListener.onActionMove(event);
						}
						break;
					case ViewPreview_Folder:
					case ChangeMode_Draw:
					case ChangeMode_Pan:
					case PanFinger_Sweep:
					case PanFinger_DragBar:
					case PanPen_Sweep:
					case ZoomIn_Zoom:
					case UseGrid_Drag:
					case AddPage_ExistNote_Folder:
					case AddPage_ExistNote_Preview_Move:
						if((mCurEventTime-mPrevEventTime)< LIMIT_SINGLE_TAP_TIME) {
							return true;
						}
						viewTarget.dispatchTouchEvent(event);
						if(helperTouchListener != null){
							helperTouchListener.onActionMove(event);
						}
						break;
					default:
						break;
					}
				}
			}
			else
			{
				// touch started inside the target and moved out of it
				if(isTouch)
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						viewTarget.dispatchTouchEvent(event);
						if(helperTouchListener != null)
						{
							helperTouchListener.onActionDown(event);
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_MOVE)
					{
						viewTarget.dispatchTouchEvent(event);
						if(helperTouchListener != null)
						{
							helperTouchListener.onActionMove(event);
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						viewTarget.dispatchTouchEvent(event);
						if(helperTouchListener != null)
						{
							helperTouchListener.onActionUp(event);
						}
						isTouch = false;
					}
				}
				else
				{
					if(isTouch && helpStep != HelpStep.EraseHandwriting_Obj_Eraser
							&& helpStep != HelpStep.AddPage_ExistNote_Preview_Move)
					{
						event.setAction(MotionEvent.ACTION_CANCEL);
						viewTarget.dispatchTouchEvent(event);
						showInvalidActionToast();
					}
					else
					{
						// A down outside the target in a step with no tracked touch shows the
						// toast and returns false, leaving the touch unconsumed.
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							showInvalidActionToast();
							return flag;
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							// An up outside the target is still forwarded when it passes the
							// timing rule, and it becomes the new reference time.
							if ((mCurEventTime-mPrevEventTime)<LIMIT_SINGLE_TAP_TIME) {
								return true;
							}
							mPrevEventTime = event.getEventTime();

							viewTarget.dispatchTouchEvent(event);
							if(helperTouchListener != null){
								helperTouchListener.onActionUp(event);
							}
						}
						else if (event.getAction() == MotionEvent.ACTION_MOVE)
						{
							// In AddPage_ExistNote_Preview_Move, a move outside the target shows
							// the toast; in other steps it is forwarded.
							if(helpStep == HelpStep.AddPage_ExistNote_Preview_Move){
								showInvalidActionToast();
								return flag;
							}
							viewTarget.dispatchTouchEvent(event);
							if(helperTouchListener != null){ 
								helperTouchListener.onActionMove(event);
							}
						}


					}
				}
			}
		}




		// This block runs for every touch that did not return early above, including some outside
		// the target, and adds click feedback or fragment calls on top of the forwarding.
		if (event.getAction()== MotionEvent.ACTION_DOWN)
		{
			if(mHelpMode == HelpStep.Lock_OptionMenu)
			{
				viewTarget.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				viewTarget.playSoundEffect(SoundEffectConstants.CLICK);
				if(listener.getRecentFragment() != null){
					// In Lock_OptionMenu, a down anywhere that reaches here selects the lock
					// action through the recent-file fragment, if one exists.
					listener.getRecentFragment().selectLock();
				}
			}
			else if(mHelpMode == HelpStep.ViewPreview_Preview)
			{
				viewTarget.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				viewTarget.playSoundEffect(SoundEffectConstants.CLICK);
				if(listener.getRecentPagePreviewFragment() != null){
					listener.getRecentPagePreviewFragment().selectPagePreviewHelp(event.getRawX(),event.getRawY());
				}
			}
			else if(mHelpMode == HelpStep.AddPage_ExistNote_Preview_AddPage)
			{
				viewTarget.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				viewTarget.playSoundEffect(SoundEffectConstants.CLICK);
				if(listener.getRecentPagePreviewFragment() != null){

					// The fragment decides from the raw position whether the down hits the
					// add-page area; a miss shows a fresh toast rather than the shared one.
					if(listener.getRecentPagePreviewFragment().isHelpAddPage(event.getRawX(),event.getRawY()))
					{
						listener.getRecentPagePreviewFragment().selectPagePreviewHelp(event.getRawX(),event.getRawY());
					}
					else
					{
						Toast.makeText(mActivity, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT).show();
					}
				}
			}


		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {

			// These steps give haptic and click feedback on the up that ends a tap; the action
			// itself reaches the target through the forwarding above.
			switch (mHelpMode)
			{
			case Library_Show:
			case ChangeMode_PenMode:
			case AddPage_Arrow:

			case AddIndex_OptionItem:
			case EditIndex_Popup:
			case ShowGrid_Option:
			case ShowGrid_OptionMenu:
			case ShowGrid_OptionIcon:

			case AddPage_Templates_Option:
			case AddPage_Templates_OptionMenu:
			case AddPage_Templates_Select:

			case AddPage_ExistNote_Preview_Move:
			case EraseHandwriting_Obj_Eraser:
			case SelectionMode_Transform_Tool:
			case SelectionMode_Transform_Text:

			case EditLayout_Obj_Select:
			case EditLayout_Open_Properties:

			case PictureVideo_Insert:
			case PictureVideo_Insert_Tap_Image:
			case PictureVideo_Insert_Video:
			case PictureVideo_Tap_Video:
			case PictureVideo_Tap_Record_Video:

				viewTarget.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				viewTarget.playSoundEffect(SoundEffectConstants.CLICK);
				break;
			}

		}

		// Any touch that gets this far is consumed.
		return true;
	}

	/**
	 * Changes and returns the same event. A down passes unchanged but schedules a cancel on the
	 * target after the tap and long-press timeouts, replacing any cancel already pending. A move
	 * or any other action removes the pending cancel and becomes a cancel itself, so only downs
	 * pass through unaltered.
	 */
	public MotionEvent maskLongPress(final MotionEvent eventOffsetLocationOnScreen){
		switch(eventOffsetLocationOnScreen.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(this.viewTarget != null)
			{
				if(runnableLongPress != null)
				{
					pointPrevious = null;
					this.viewTarget.removeCallbacks(runnableLongPress);
				}
				// cancel the touch once it becomes a long press
				runnableLongPress = new Runnable() {

					@Override
					public void run() {
						// The delayed cancel dispatches the captured down event object with its
						// action changed to cancel.
						if(HelpPopup.this.viewTarget != null)
						{
							eventOffsetLocationOnScreen.setAction(MotionEvent.ACTION_CANCEL);
							HelpPopup.this.viewTarget.dispatchTouchEvent(eventOffsetLocationOnScreen);
						}
					}
				};
				this.viewTarget.postDelayed(runnableLongPress, longPressTimeDownBegin);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			Point currentPoint = new Point((int)eventOffsetLocationOnScreen.getX(), (int)eventOffsetLocationOnScreen.getY());
			if(pointPrevious == null)
			{
				pointPrevious = currentPoint;
			}
			pointPrevious = null;
			this.viewTarget.removeCallbacks(runnableLongPress);
			eventOffsetLocationOnScreen.setAction(MotionEvent.ACTION_CANCEL);
			break;

		default:
			pointPrevious = null;
			this.viewTarget.removeCallbacks(runnableLongPress);
			eventOffsetLocationOnScreen.setAction(MotionEvent.ACTION_CANCEL);
			break;
		}

		return eventOffsetLocationOnScreen;
	}

	private int getOrientation() {
		return mActivity.getResources().getConfiguration().orientation;
	}

	/**
	 * Clears earlier animations so a restart begins from the first frame. The two animations are
	 * loaded once and reused; one arrow animation serves both arrows, since only one arrow is
	 * visible at a time. The bubble animation starts even when the bubble is hidden.
	 */
	private void startAnimationBubble()
	{
		if(this.textViewHelp!=null)
		{
			if(this.textViewHelp.getAnimation() != null)
			{
				this.textViewHelp.clearAnimation();
			}

		}


		if(this.imageViewArrowNorthText.getAnimation() != null)
		{
			this.imageViewArrowNorthText.clearAnimation();
		}

		if(this.imageViewArrowSouthText.getAnimation() != null)
		{
			this.imageViewArrowSouthText.clearAnimation();
		}

		if(this.animationBubble == null)
			this.animationBubble = AnimationUtils.loadAnimation(listener.getContext(), R.anim.bubble_animation);

		if(this.animationArrow == null)
			this.animationArrow = AnimationUtils.loadAnimation(listener.getContext(), R.anim.arrow_animation);

		if(this.imageViewArrowNorthText.getVisibility() == View.VISIBLE)
			this.imageViewArrowNorthText.startAnimation(this.animationArrow);

		if(this.imageViewArrowSouthText.getVisibility() == View.VISIBLE)
			this.imageViewArrowSouthText.startAnimation(this.animationArrow);

		if(this.textViewHelp!=null)
			this.textViewHelp.startAnimation(this.animationBubble);
	}

	/**
	 * Loads the blink animation once and restarts it on the pointer on every call, whether or not
	 * the pointer is visible.
	 */
	private void startAnimationBlink()
	{
		if(this.imageViewPoint.getAnimation() != null)
		{
			this.imageViewPoint.clearAnimation();
		}

		if(this.animationBlink == null)
			this.animationBlink = AnimationUtils.loadAnimation(listener.getContext(), R.anim.blink_pointer);

		this.imageViewPoint.startAnimation(this.animationBlink);
	}

	/**
	 * Only removes the window; the step, target and listeners keep their values.
	 */
	public void finishedHelpMode() {
		hide();
	}

	/**
	 * One toast is reused, updated with the message again, and shown only when its view is not
	 * already on screen, so repeated invalid touches do not queue several toasts.
	 */
	private void showInvalidActionToast(){
		if(toast==null){
			toast = Toast.makeText(this.listener.getContext(), R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT);
		}else{
			toast.setText(this.listener.getContext().getString(R.string.string_invalid_action_try_again));
		}
		if(!toast.getView().isShown())
			toast.show();
	}

	/**
	 * Receives the down, move, up and cancel reports that onTouch sends alongside forwarding to
	 * the target; may be null, in which case only the target gets the events.
	 */
	public void setHelperTouchListener(
			SNoteHelper.HelperTouchListener helperTouchListener) {
		this.helperTouchListener = helperTouchListener;
	}

	/**
	 * Implemented by the caller and handed to the gesture helper objects created in refreshLayout,
	 * which report through it whether the step is done.
	 */
	public interface IResultListener {
		public void returnResult(boolean isDone);
	}

	public void setResultListener(IResultListener listener) {
		this.resultListener = listener;
	}

}
