/*
 * Runs the note editor's interactive help tutorials as a chain of steps posted to a Handler. Each
 * message's what value maps to a HelpStep, and dispatchMessage builds an SNoteHelper overlay that
 * points at the view or canvas area that step teaches. A touch on the overlay, a layout change, an
 * object change or a helper result callback then clears any pending copy of the next step's
 * message and posts it. The tutorial advances one message at a time until finishActivityHelpMode
 * is called. Only one helper is live at a time, and fields such as strokeTouchFlag, the cached
 * canvas and dialog, and recorded object rects carry one step's outcome into the next.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.SettingView;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.panel.PanelListener;
import com.samsung.android.snote.control.ui.note.NoteActionBar.NoteUiMode;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.helper.SNoteHelper.HelperTouchListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Note editor activity. Besides the action-bar, gesture-service and help-popup callbacks it
 * implements, it hosts the static handler below, which reaches the activity through mContext and a
 * weak reference.
 */
public class NoteActivity extends YouTubeBaseActivity implements GestureListener, GestureManager.ServiceConnectionListener,
																NoteActionBar.ActionBarListener, HelpPopup.IListener {

	/**
	 * Activity shared with SnoteHelperHandler. The handler casts it to NoteActivity to get the
	 * help-mode canvas, and uses it for resources, toasts and the intent passed to setStep. It
	 * starts null, so it must be set before any step that reads it runs.
	 */
	private static Activity mContext = null;

	/**
	 * Drives the step-by-step help mode: each help step message sets up the
	 * helper view for that step and chains to the next step on user input.
	 */
	public static class SnoteHelperHandler extends Handler {

		/**
		 * Weak reference to the activity. dispatchMessage reads it once per message as parent, and
		 * the panel-size listener at the end reads it again when it re-aims the helper.
		 */
		WeakReference<NoteActivity> noteActivity = null;
		/**
		 * The single helper overlay currently on screen. Each step hides and drops it before
		 * creating its own, and several touch handlers set it to null after advancing, so the null
		 * checks guard against a step that has already moved on.
		 */
		SNoteHelper mSNoteHelper = null;
		/**
		 * Note whose canvas helper, page document and canvas layout every step reads. It must be
		 * set before the first help message arrives, because most cases dereference it without a
		 * null check.
		 */
		Note note = null;
		/**
		 * Action bar used to open insert panels, option menus and navigation items on the user's
		 * behalf, so the help flow can reach menus the user would otherwise open by hand.
		 */
		NoteActionBar noteActionBar = null;
		/**
		 * When true, every help message stops after the base dispatch, which ends the chain even
		 * if later steps are still queued.
		 */
		boolean isCancel = false;
		/**
		 * Boxed one-shot latch shared between steps. Touch handlers set or clear it, and
		 * layout-change listeners test it, so a step advances once per user action rather than on
		 * every layout pass.
		 */
		Boolean strokeTouchFlag = false;
		/**
		 * Help-mode canvas, fetched lazily from mContext by the selection steps. It supplies the
		 * expansion panel whose transform popup and panel manager those steps drive.
		 */
		NoteCanvas handlerNoteCanvas;
		/**
		 * Properties dialog fetched by the first arrange step and kept, so the front step finds
		 * its button in the same dialog window as the back step.
		 */
		PropertiesMainDialog propertiesDialog;
		/**
		 * Frame view for the video stop step. It is kept in a field so the touch listener can
		 * forward events to it after the case has returned.
		 */
		View mStrokeFrameView = null;
		/**
		 * Object rectangles of the current page, captured when the object-eraser step first
		 * appears. Only the length of this array is compared later.
		 */
		private RectF[] objRects;
		/**
		 * Text-box controls found by the two keyboard steps. Their getText results decide when the
		 * user has typed enough to move on.
		 */
		SpenControlTextBox mSpenCtrBoxFst = null, mSpenCtrBoxSnd = null;

		/**
		 * Lets the base Handler deliver the message first, then treats msg.what as a help step
		 * number and builds that step's UI. A number that maps to no step skips everything below.
		 */
		@Override
		public void dispatchMessage(Message msg) {

			NoteActivity parent = noteActivity.get();

			// Because the base dispatch runs before any step work, a callback or handleMessage on
			// this message still runs even when the step is cancelled below.
			super.dispatchMessage(msg);

			HelpStep helpStep =  HelpStep.valueOf(msg.what);

			// Both guards return before the switch, so a cancelled flow or a detached activity
			// also skips the listener wiring after the switch.
			if(helpStep != null) {
				if(isCancel) {
					return;
				}
				if(parent.getContext() == null) {
					return;
				}

				switch (helpStep) {
					case SelectionMode_Mode:
						// Every case opens with this check. A repeat message for the step already
						// on screen only re-shows the helper and returns, which also skips the
						// listener registration after the switch, so listeners do not pile up. Any
						// other helper is hidden and dropped first.
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is the selection-mode toolbar button, which is enabled here
						// so the step works whatever state the toolbar left it in.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Mode, ((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode));
						((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode).setEnabled(true);

						// The canvas is panned relative to the target before show, so the helper
						// is drawn over the panned view.
						mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note , null);
						mSNoteHelper.show();

						// Any tap release advances. Removing a queued copy first keeps at most one
						// SelectionMode_Tool message pending, so quick repeated taps cannot run
						// that step twice. Every later step follows this remove-then-send pattern.
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.SelectionMode_Tool.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Tool.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						break;

					case SelectionMode_Tool:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Same toolbar button as the previous step, now explaining the tool. This
						// case does not enable the button again.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Tool, ((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Sets type 0 on the help-mode selection setting before advancing,
								// so the setting is in that type when the next step points into
								// its layout.
								SpenSettingSelectionInfo settingInfo;
								SettingView settingViewForHelpmode = note.getCanvasHelper().getSettingViewForHelpmode();
								settingInfo = settingViewForHelpmode.getCurrentAppSelectionInfo();
								settingInfo.type = 0;
								settingViewForHelpmode.setSelectionInfo(settingInfo);
								HelpStep.SelectionMode_Tool_Change.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Tool_Change.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;
					case SelectionMode_Tool_Change:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The target is found by fixed child positions (child 1, then child 1,
						// then child 1) inside the selection setting layout, so this step relies
						// on those children existing in that order.
						ViewGroup mSpenSettingSelectionParent =note.getSettingView().getSpenSettingSelectionLayout();
						ViewGroup childAt1 = (ViewGroup) mSpenSettingSelectionParent.getChildAt(1);
						ViewGroup childAt = (ViewGroup) childAt1.getChildAt(1);

						mSNoteHelper = new SNoteHelper(parent,HelpStep.SelectionMode_Tool_Change, childAt.getChildAt(1));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.SelectionMode_Drag.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Drag.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;

					case SelectionMode_Drag:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// There is no target view. setTargetViewRect aims the helper at the note's
						// canvas area, and every down, move and up goes to the pen view so the
						// user really drags the selected object. The panel-size listener after the
						// switch handles advancing.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
								// Events are passed through unchanged, so the pen view sees the
								// drag exactly as the user made it.
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}

						});
						break;

					// Downs are swallowed, and only moves and ups reach the pen view's control.
					// Each null in the chain stops the forward without effect. The object-changed
					// listener after the switch moves on to the transform step.
					case SelectionMode_Drag_Mode:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag_Mode);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
								if (note != null) {
									if(note.getCanvasHelper() != null) {
										if (note.getCanvasHelper().getSpenView() != null) {
											if (note.getCanvasHelper().getSpenView().getControl() != null) {
												note.getCanvasHelper().getSpenView().getControl().dispatchTouchEvent(event);
											}
										}
									}
								}
							}

							@Override
							public void onActionUp(MotionEvent event) {
								if (note != null) {
									if(note.getCanvasHelper() != null) {
										if (note.getCanvasHelper().getSpenView() != null) {
											if (note.getCanvasHelper().getSpenView().getControl() != null) {
												note.getCanvasHelper().getSpenView().getControl().dispatchTouchEvent(event);
											}
										}
									}
								}
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}
						});
						break;

					// Like Drag_Mode, but moves and ups go to the pen view itself. An object
					// change then sends Drag_Mode through the control listener after the switch.
					case SelectionMode_Drag_Resize:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag_Resize);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}
						});
						break;

					case SelectionMode_Transform_Tool:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Fetched once and reused by the later selection steps and by the panel
						// listener at the end.
						if(handlerNoteCanvas == null) {
							handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
						}

						// The context menu is looked up 600 ms later, and its entry at index 2
						// becomes the target. If it is not there yet, the flow falls back to
						// Drag_Mode, so the user moves the object again and returns here.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								View childAt = getObjContentMenu(2);

								if (childAt != null) {
									mSNoteHelper = new SNoteHelper(parent,HelpStep.SelectionMode_Transform_Tool, childAt);
									mSNoteHelper.onConfigurationChanged();
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override
										public void onActionUp(MotionEvent event) {
											// Opens the transform popup before advancing, so the
											// next step can point at its dialog.
											handlerNoteCanvas.getHelpModePanelExpan().createTransformintoPopup();
											HelpStep.SelectionMode_Transform_Text.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.SelectionMode_Transform_Text.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										}

										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override public void onActionDown(MotionEvent event) {}
										@Override public void onActionCancel(MotionEvent event) {}

									});
								}else{
									HelpStep.SelectionMode_Drag_Mode.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.SelectionMode_Drag_Mode.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}

						}, 600);
						break;

					case SelectionMode_Transform_Text:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						if(handlerNoteCanvas == null) {
							handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
						}

						// The selection dialog opened by createTransformintoPopup is read 200 ms
						// later and used as the target.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Transform_Text, handlerNoteCanvas.getHelpModePanelExpan().getHelpSelectionModeDialog());
								mSNoteHelper.show();

								mSNoteHelper.setTouchListener(new HelperTouchListener() {
									@Override
									public void onActionUp(MotionEvent event) {
										// Chooses the text transform by its localised string, then
										// ends help mode 500 ms later.
										mSNoteHelper.hide();
										handlerNoteCanvas.getHelpModePanelExpan()
												.getHelpModeSelectedTrasform(mContext.getResources().getString(R.string.string_text));
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												finishActivityHelpMode();
											}
										}, 500);

									}

									@Override public void onActionMultiTouch(MotionEvent event) {}
									@Override public void onActionMove(MotionEvent event) {}
									@Override public void onActionLongPress() {}
									@Override public void onActionDown(MotionEvent event) {}
									@Override public void onActionCancel(MotionEvent event) {}
								});
							}
						}, 200);
						break;

					// Enables the eraser toolbar button and points at it. onConfigurationChanged
					// is called only on a tablet in portrait or a phone in landscape; the call
					// comes after the helper exists and before it is shown.
					case EraseHandwriting_Select_Eraser_Mode:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						View toolbarEraserMode = ((Activity) parent).findViewById(R.id.note_toolbar_btn_eraser_mode);
						toolbarEraserMode.setEnabled(true);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EraseHandwriting_Select_Eraser_Mode, toolbarEraserMode);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Release moves to the object-eraser step on the canvas.
								HelpStep.EraseHandwriting_Obj_Eraser.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EraseHandwriting_Obj_Eraser.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case EraseHandwriting_Obj_Eraser:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Covers the canvas with the helper and applies the same tablet-portrait
						// or phone-landscape adjustment as the previous step.
						mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EraseHandwriting_Obj_Eraser);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						// Remember the object rects so a successful erase can be detected later
						if (objRects == null) {
							// The snapshot is taken only when none is held. A re-run of this step
							// keeps comparing against the rects from its first entry until a
							// successful erase clears them.
							ArrayList<SpenObjectBase> objectList = note.getCurrentPageDoc().getObjectList();
							objRects = new RectF[objectList.size()];
							for (int i = 0; i < objectList.size(); i++) {
								objRects[i] = objectList.get(i).getRect();
							}
						}
						// Down and move go to the pen view so the eraser acts on the real page.
						// The up is not forwarded; it only runs the check below.
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								// Success is judged by object count alone. For example, 3 rects
								// recorded and 2 objects now differ in length, so the snapshot is
								// cleared and help mode ends. An unchanged count shows a try-again
								// toast and keeps the step, and a larger count also ends help
								// mode.
								ArrayList<SpenObjectBase> objectList = note.getCurrentPageDoc().getObjectList();
								RectF[] eraserRects = new RectF[objectList.size()];
								for (int i = 0; i < objectList.size(); i++) {
									eraserRects[i] = objectList.get(i).getRect();
								}
								if (objRects.length != eraserRects.length) {
									objRects = null;
									finishActivityHelpMode();
								} else {
									Toast.makeText(mContext, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT).show();
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					case EditLayout_Obj_Select:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Down and up reach the pen view so the tap selects a real object. The up
						// then requests the properties step whether or not anything was selected;
						// that step falls back here if no context menu appears.
						mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EditLayout_Obj_Select);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
								HelpStep.EditLayout_Open_Properties.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditLayout_Open_Properties.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override
							public void onActionDown(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;

					case EditLayout_Open_Properties:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// After 300 ms, context menu entry 0 becomes the target. Without it, the
						// flow returns to object selection so the user can select again.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								View targetView = getObjContentMenu(0);
								if (targetView == null) {
									HelpStep.EditLayout_Obj_Select.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.EditLayout_Obj_Select.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								} else {
									mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EditLayout_Open_Properties, targetView);
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override
										public void onActionUp(MotionEvent event) {
											// Release on the menu entry moves on to the send-back
											// button in the properties dialog.
											HelpStep.EditLayout_Obj_Back.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.EditLayout_Obj_Back.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										}

										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override public void onActionDown(MotionEvent event) {}
										@Override public void onActionCancel(MotionEvent event) {}
									});
								}
							}
						}, 300);
						break;

					case EditLayout_Obj_Back:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// propertiesDialog is fetched once, and its window's decor view is
						// searched for the send-back button. The front step below reuses the same
						// dialog.
						if (propertiesDialog == null) {
							propertiesDialog = (PropertiesMainDialog) getPropertiesDialog();
						}
						View objBack = propertiesDialog.getWindow().getDecorView().findViewById(R.id.insert_object_property_arrange_back_image_button);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditLayout_Obj_Back, objBack);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.EditLayout_Obj_Front.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditLayout_Obj_Front.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					// Same dialog as the back step. Releasing on its bring-front button ends help
					// mode.
					case EditLayout_Obj_Front:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						if (propertiesDialog == null) {
							propertiesDialog = (PropertiesMainDialog) getPropertiesDialog();
						}
						View objFront = propertiesDialog.getWindow().getDecorView().findViewById(R.id.insert_object_property_arrange_front_image_button);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditLayout_Obj_Front, objFront);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								finishActivityHelpMode();
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					// Points at the navigation insert button and puts the insert fragment into its
					// help view. On release, the insert panel is opened for the user and the
					// image-tap step is requested.
					case PictureVideo_Insert:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert, ((Activity) parent).findViewById(R.id.navigation_bar_insert_option));
						noteActionBar.getObjectInsertFragment().setHelpModeView();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteShowInsertHelpMode();
								HelpStep.PictureVideo_Insert_Tap_Image.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Insert_Tap_Image.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case PictureVideo_Insert_Tap_Image:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is child 1 of the insert object list, which sits in the panel
						// opened by the previous step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert_Tap_Image, ((ViewGroup) ((Activity) parent).findViewById(R.id.insert_object_list)).getChildAt(1));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Opens the insert dialog for this step, hides the fragment and
								// queues the photo-frame step with a 500 ms delay instead of 0.
								// The helper is dropped at once, so nothing overlays the dialog
								// meanwhile.
								ObjectInsertFragment objectInsertFragment = noteActionBar.getObjectInsertFragment();
								objectInsertFragment.onHelpModeInsertDialog(HelpStep.PictureVideo_Insert_Tap_Image);
								objectInsertFragment.hide();
								HelpStep.PictureVideo_Tap_Photo_Frame.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Photo_Frame.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 500);
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						// The helper is shown 300 ms later, and only while the help case is
						// picture_video. Under any other case this step builds its helper but
						// leaves it hidden.
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case PictureVideo_Tap_Photo_Frame:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is helper point view 2 of the insert fragment.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Photo_Frame, noteActionBar.getObjectInsertFragment().getHelperPointView(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Triggers the photo-frame action, queues the drag step and passes
								// the activity intent to that step's setStep, then drops this
								// helper.
								noteActionBar.getObjectInsertFragment()
										.sendHelperPointAction(R.string.string_photo_frame);
								HelpStep.PictureVideo_Drag_Photo.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Drag_Photo.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.PictureVideo_Drag_Photo.setStep(mContext.getIntent());
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case PictureVideo_Drag_Photo:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// This step has no advancing touch handler. The first down hides the
						// helper and sets strokeTouchFlag, and the layout listener added after the
						// switch moves on to Touch_Photo at the next layout of the canvas root.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Drag_Photo);
						mSNoteHelper.setTargetViewRect(parent, note, null);

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionUp(MotionEvent event) {}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionDown(MotionEvent event) {
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									strokeTouchFlag = true;
								}
							}
						});

						mSNoteHelper.show();
						break;

					case PictureVideo_Touch_Photo:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// getStrokeFrameView finds the frame view for this step inside the current
						// canvas layout, and the helper is aimed at it.
						View strokeFrameView11 = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Touch_Photo, strokeFrameView11);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionMove(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Release moves on to inserting a video. The touch itself is not
								// forwarded to the frame.
								HelpStep.PictureVideo_Insert_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Insert_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override
							public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					// Same pattern as PictureVideo_Insert, but it leads to the video tap step and
					// always shows after 300 ms, whatever the help case.
					case PictureVideo_Insert_Video:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert_Video,
								((Activity) parent).findViewById(R.id.navigation_bar_insert_option));
						noteActionBar.getObjectInsertFragment().setHelpModeView();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteShowInsertHelpMode();
								HelpStep.PictureVideo_Tap_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;
					case PictureVideo_Tap_Video:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The video entry is child 2 of the insert object list.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video,
								((ViewGroup) ((Activity) parent).findViewById(R.id.insert_object_list)).getChildAt(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								ObjectInsertFragment objectInsertFragment = noteActionBar.getObjectInsertFragment();
								// Opens the insert dialog for the video step, hides the fragment
								// and queues the record step 500 ms out, then drops the helper.
								objectInsertFragment.onHelpModeInsertDialog(HelpStep.PictureVideo_Tap_Video);
								objectInsertFragment.hide();
								HelpStep.PictureVideo_Tap_Record_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Record_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 500);
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;
					// Reuses helper point view 2, now acting with the video-frame string. The show
					// delay here is 500 ms, and the helper is shown only under the picture_video
					// help case.
					case PictureVideo_Tap_Record_Video:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Record_Video,
								noteActionBar.getObjectInsertFragment().getHelperPointView(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.getObjectInsertFragment()
										.sendHelperPointAction(R.string.string_video_frame);
								HelpStep.PictureVideo_Drag_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Drag_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.PictureVideo_Drag_Video.setStep(mContext.getIntent());
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 500);
						}
						break;

					// Mirrors Drag_Photo. The layout listener after the switch sends the
					// frame-play step instead of the touch-photo step.
					case PictureVideo_Drag_Video:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Drag_Video);
						mSNoteHelper.setTargetViewRect(parent, note, null);

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}

							@Override
							public void onActionDown(MotionEvent event) {
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									strokeTouchFlag = true;
								}
							}

							@Override public void onActionCancel(MotionEvent event) {}
						});

						mSNoteHelper.show();
						break;

					// Any release on the frame view's helper goes straight to the stop step. The
					// touch itself is not forwarded.
					case PictureVideo_Tap_Video_Frame_Play:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						View strokeFrameView = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());

						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video_Frame_Play,strokeFrameView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event)
							{
								HelpStep.PictureVideo_Tap_Video_Frame_Stop.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Video_Frame_Stop.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case PictureVideo_Tap_Video_Frame_Stop:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Unlike the play step, down and up are forwarded to the frame view. The
						// down sets strokeTouchFlag, so the next root layout ends help mode
						// through the listener after the switch.
						mStrokeFrameView = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video_Frame_Stop,mStrokeFrameView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								mStrokeFrameView.dispatchTouchEvent(event);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}

							@Override
							public void onActionDown(MotionEvent event) {
								mStrokeFrameView.dispatchTouchEvent(event);
								strokeTouchFlag = true;
							}

							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case UseTextMode_Text_Mode:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Enables the text-mode toolbar button before pointing at it. The release
						// queues the keyboard step and passes the activity intent to its setStep.
						View w = ((Activity) parent).findViewById(R.id.note_toolbar_btn_text_mode);
						w.setEnabled(true);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Text_Mode, w);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.UseTextMode_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.UseTextMode_Use_Keyboard.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.UseTextMode_Use_Keyboard.setStep(((Activity)parent).getIntent());
							}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});

						mSNoteHelper.show();
						break;

					case UseTextMode_Use_Keyboard:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The search for a text box runs 200 ms after this message. If none is
						// found it is retried, as described below.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
								int childIdx = -1;
								// On tablets the canvas layout sits three levels deeper (child 0,
								// then 0, then 0). In tablet portrait the canvas is also zoomed to
								// 0.67 at the origin, and the layout listener below sets the zoom
								// back to 1.
								if (Common.IsTabletModel()) {
									if(((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
										note.getCanvasHelper().setZoom(0, 0, 0.67f);
									}
									ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
									ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
									currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
								}
								childIdx = getSpenContextViewPos(currentCanvasLayout);
								// A result of -1 means no text box was found. Text mode is set
								// again and this same step is re-sent, so the search repeats every
								// 200 ms until a box appears.
								if (childIdx == -1) {
									noteActionBar.setHelpModeUsingText();
									HelpStep.UseTextMode_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.UseTextMode_Use_Keyboard.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
									HelpStep.UseTextMode_Use_Keyboard.setStep(((Activity)parent).getIntent());

								} else {
									// The text control at childIdx and the target view at childIdx
									// + 1 are assumed adjacent. The latch starts true, so layout
									// passes before the user touches the box cannot advance.
									strokeTouchFlag = true;
									mSpenCtrBoxFst = (SpenControlTextBox) currentCanvasLayout.getChildAt(childIdx);
									View spenCtrText = currentCanvasLayout.getChildAt(childIdx+1);
									mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Use_Keyboard, spenCtrText);
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override
										public void onActionUp(MotionEvent event) {
											if (mSNoteHelper != null) {
												mSNoteHelper.hide();
												mSNoteHelper = null;
											}
											// Once the helper is gone, setTouchSpenCtrText passes
											// the tap on to the text view.
											setTouchSpenCtrText(parent, spenCtrText);
										}

										// A touch on the box clears the latch, which arms the
										// layout listener below.
										@Override public void onActionDown(MotionEvent event) {
											strokeTouchFlag = false;
										}

										@Override public void onActionCancel(MotionEvent event) {}
									});

									// Each layout of the text view restores zoom 1 and checks the
									// typed text. If the trimmed text is longer than two
									// characters (for example "abc", but not " ab ") and the latch
									// is clear, the insert-textbox step is queued and the latch is
									// set again, so later layouts do not repeat it.
									spenCtrText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
										@Override
										public void onLayoutChange(View arg0,
												int arg1, int arg2, int arg3,
												int arg4, int arg5, int arg6,
												int arg7, int arg8) {

											if (helpStep == HelpStep.UseTextMode_Use_Keyboard) {
												if (mSpenCtrBoxFst != null) {
													note.getCanvasHelper().setZoom(0, 0, 1);
													String spenCtrBoxMsg = mSpenCtrBoxFst.getText(false);
													if (spenCtrBoxMsg.trim().length() > 2) {
														if (!strokeTouchFlag) {
															HelpStep.UseTextMode_Insert_TextBox.removeMessageIfHas(SnoteHelperHandler.this);
															HelpStep.UseTextMode_Insert_TextBox.sendEmptyMessageDelayed(
																	SnoteHelperHandler.this, 0);
															HelpStep.UseTextMode_Insert_TextBox.setStep(((Activity) parent).getIntent());
															strokeTouchFlag = true;
														}
													}
												}
											}
										}
									});
								}
							}
						}, 200);

						break;

					case UseTextMode_Insert_TextBox:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// setViewState switches the action bar for the current help case. The
						// helper covers the canvas; a down clears the latch, and the release
						// inserts a text box where the user tapped.
						final SpenSurfaceView spenUesTextView = note.getCanvasHelper().getSpenView();
						noteActionBar.setViewState(parent.getHelpCase());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Insert_TextBox);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override
							public void onActionUp(MotionEvent event) {
								// In portrait, raw y is shifted by the gap between half the
								// display height and half the zoomed page height. Example: a 1920
								// px display gives 960, and a 1600-high page at zoom 1.0 gives
								// 800, so the gap is 160 and a tap at raw y 1000 inserts at 840.
								// In landscape the gap stays 0.
								int gap = 0;
								float txtBoxWidth = mContext.getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
								float txtBoxHeight = mContext.getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
								int displayHeightHalf = 0;
								int canvasHeight = 0;
								if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									displayHeightHalf = ((ContextThemeWrapper) parent).getResources().getDisplayMetrics().heightPixels / 2;
									canvasHeight = (int) ((note.getCurrentNoteDoc().getHeight() / 2) * note.getCanvasHelper().getZoomRatio());
									gap = displayHeightHalf - canvasHeight;
								}
								// getHelpModeObjManager inserts the box at the shifted point,
								// using the default blank textbox width and height from resources.
								parent.getHelpModeObjManager().insertMainTextBox(event.getRawX(), (event.getRawY() - gap), txtBoxWidth, txtBoxHeight);
							}

							@Override
							public void onActionDown(MotionEvent event) {
								strokeTouchFlag = false;
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);

						// Any later layout of the root view resets zoom to 1. If the latch is
						// clear, it queues the keyboard step once and sets the latch, and it
						// leaves the latch set for that step's finish check.
						spenUesTextView.getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
							@Override
							public void onLayoutChange(View arg0, int arg1, int arg2,
									int arg3, int arg4, int arg5, int arg6, int arg7,
									int arg8)
							{
								note.getCanvasHelper().setZoom(0, 0, 1);
								if (helpStep == HelpStep.UseTextMode_Insert_TextBox) {
									if (!strokeTouchFlag) {
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.setStep(((Activity) parent).getIntent());
										strokeTouchFlag = true;
									}
								}
							}

						});
						break;
					case UseTextMode_InsertBox_Use_Keyboard:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Searches the canvas layout the same way as Use_Keyboard but without the
						// -1 retry. The found index is used directly, with the text control at
						// childIdx and the target at childIdx + 1.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
								if (Common.IsTabletModel()) {
									ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
									ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
									currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
								}
								mSpenCtrBoxSnd = null;
								int childIdx = getSpenContextViewPos(currentCanvasLayout);
								mSpenCtrBoxSnd = (SpenControlTextBox) currentCanvasLayout.getChildAt(childIdx);
								final View spenCtrText = currentCanvasLayout.getChildAt(childIdx + 1);
								mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_InsertBox_Use_Keyboard, spenCtrText);
								mSNoteHelper.show();
								mSNoteHelper.setTouchListener(new HelperTouchListener() {
									@Override public void onActionMultiTouch(MotionEvent event) {}
									@Override public void onActionMove(MotionEvent event) {}
									@Override public void onActionLongPress() {}
									@Override public void onActionDown(MotionEvent event) {}
									@Override public void onActionCancel(MotionEvent event) {}
									@Override
									public void onActionUp(MotionEvent event) {
										if (mSNoteHelper != null) {
											mSNoteHelper.hide();
											mSNoteHelper = null;
										}
										// Hides and drops the helper, then passes the tap to the
										// text view through setTouchSpenCtrText.
										setTouchSpenCtrText(parent, spenCtrText);
									}
								});
								spenCtrText.addOnLayoutChangeListener(new OnLayoutChangeListener() {

									@Override
									public void onLayoutChange(View arg0, int arg1,
											int arg2, int arg3, int arg4, int arg5,
											int arg6, int arg7, int arg8) {

										// Ends help mode 300 ms after a layout in which the second
										// box holds more than two characters once trimmed. The
										// latch must be set here, and it still is from the insert
										// step advancing.
										if (helpStep == HelpStep.UseTextMode_InsertBox_Use_Keyboard) {
											if (mSpenCtrBoxSnd != null) {
												String spenCtrBoxMsg = mSpenCtrBoxSnd.getText(false);
												if (spenCtrBoxMsg.trim().length() > 2) {
													if (strokeTouchFlag) {
														new Handler().postDelayed(new Runnable() {

															@Override
															public void run() {
																finishActivityHelpMode();
															}
														}, 300);
													}
												}
											}
										}

									}
								});

							}
						}, 200);
						break;

					// The down records whether the zoom pad was already on. The up then watches
					// root layouts, and only when the pad was off before the tap does the next
					// layout queue the text-in-pad step and set the latch, so it fires once.
					case ZoomPad_Open:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_Open, ((Activity) parent).findViewById(R.id.navigation_bar_zoom_pad));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionDown(MotionEvent event) {
								strokeTouchFlag = note.getCanvasHelper().getSpenView().isZoomPadEnabled();
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
							@Override
							public void onActionUp(MotionEvent event) {
								note.getCurrentCanvasLayout().getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
									@Override
									public void onLayoutChange(View arg0, int arg1,
											int arg2, int arg3, int arg4, int arg5,
											int arg6, int arg7, int arg8) {
										if (helpStep == HelpStep.ZoomPad_Open) {
											if (!strokeTouchFlag) {
												HelpStep.ZoomPad_TextInPad.removeMessageIfHas(SnoteHelperHandler.this);
												HelpStep.ZoomPad_TextInPad.sendEmptyMessageDelayed(
														SnoteHelperHandler.this, 0);
												HelpStep.ZoomPad_TextInPad.setStep(((Activity) parent).getIntent());
												strokeTouchFlag = true;
											}
										}
									}
								});
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ZoomPad_TextInPad:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The keypad view sits at child 4 of the canvas layout on phones and at
						// child 2 of the nested layout on tablets.
						int zoomIdx = 4;

						RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
						if (Common.IsTabletModel()) {
							ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
							ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
							currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
							zoomIdx = 2;
						}

						final View childKeypad = currentCanvasLayout.getChildAt(zoomIdx);
						final boolean padStatus = note.getCanvasHelper().getSpenView().isZoomPadEnabled();
						// With no keypad view, or with the pad turned off, the open step is queued
						// again and the latch is set to the pad state. This case still goes on to
						// build its helper, and the queued message replaces that helper when it is
						// handled.
						if ((childKeypad == null) || (!padStatus)) {
							HelpStep.ZoomPad_Open.removeMessageIfHas(SnoteHelperHandler.this);
							HelpStep.ZoomPad_Open.sendEmptyMessageDelayed(
									SnoteHelperHandler.this, 0);
							HelpStep.ZoomPad_Open.setStep(((Activity) parent).getIntent());
							strokeTouchFlag = padStatus;
						}
						// The pad rect is captured once, when the step is built. Later touches are
						// tested against this copy even if the pad moves.
						final RectF zoomPadRect = note.getCanvasHelper().getSpenView().getZoomPadRect();
						if (note.getCanvasHelper().getPenOnly()) {
							note.getCanvasHelper().setPenOnly(false);
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_TextInPad);
						mSNoteHelper.setTargetViewRect(parent, note, zoomPadRect);
						final View helper_childKeypad = childKeypad;
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}

							// Moves are forwarded to the keypad only when the raw point, truncated
							// to int, falls inside the captured pad rect. Any exception while
							// forwarding is caught and the touch is dropped.
							@Override
							public void onActionMove(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									}
								} catch (Exception ex) {
								}
							}

							@Override
							public void onActionUp(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									} else {
										Toast.makeText(mContext, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT).show();
									}
									// Advances as soon as the page holds any object, whatever this
									// touch did. An up outside the pad shows the try-again toast
									// but can still advance if objects already exist.
									if (note.getCurrentPageDoc().getObjectList().size() > 0) {
										HelpStep.ZoomPad_ShownInScreen.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.ZoomPad_ShownInScreen.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
										HelpStep.ZoomPad_ShownInScreen.setStep(((Activity) parent).getIntent());
									}
								} catch (Exception ex) {
								}
							}

							// Downs use the same inside-the-pad test as moves before reaching the
							// keypad.
							@Override
							public void onActionDown(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									}
								} catch (Exception ex) {
								}
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;


					// Points at the zoom pad box rect on the canvas. Any release moves on to the
					// close step.
					case ZoomPad_ShownInScreen:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_ShownInScreen);
						final RectF zoomPadBoxRect = note.getCanvasHelper().getSpenView().getZoomPadBoxRect();
						mSNoteHelper.setTargetViewRect(parent, note, zoomPadBoxRect);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.ZoomPad_Close.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ZoomPad_Close.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.ZoomPad_Close.setStep(((Activity) parent).getIntent());
							}

						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ZoomPad_Close:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The close control is child 4 of the group at child 5 on phones, or of
						// the group at child 3 of the nested layout on tablets. Releasing on it
						// ends help mode.
						RelativeLayout currentCanvasLayout2 = note.getCurrentCanvasLayout();
						int child = 5;
						if (Common.IsTabletModel()) {
							ViewGroup fream = (ViewGroup) currentCanvasLayout2.getChildAt(0);
							ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
							currentCanvasLayout2 = (RelativeLayout) fream2.getChildAt(0);
							child = 3;
						}
						final ViewGroup relativeLayout = (ViewGroup)currentCanvasLayout2.getChildAt(child);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_Close, relativeLayout.getChildAt(4));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								finishActivityHelpMode();
							}

						});
						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					// Unlike the other cases, this setup runs before the same-step check. It
					// happens on every delivery of this message: the guide coordinate size is set
					// to 126, the screen is refreshed and the clipart is inserted.
					case UseGrid_Drag:
						note.getGuideLineHelper().setCoordinateSize(126);
						note.getCanvasHelper().updateScreen();

						final String imagePath = "preload/clipart/badge_08.png";

						Bitmap bitmap = null;
						final AssetManager mgr = ((ContextWrapper) parent).getAssets();

						// If the asset cannot be opened, the IOException is printed and bitmap
						// stays null. No clipart is inserted, but the helper is still built.
						try {
							bitmap = BitmapFactory.decodeStream(mgr.open(imagePath));
						} catch (final IOException e) {
							e.printStackTrace();
						}

						final ObjectManager objectManager = new ObjectManager();
						if(bitmap != null) {
							objectManager.insertClipartImage(imagePath, bitmap, 1, ObjectConfigSpec.ObjectType.TYPE_IMAGE_CLIPART);
						}

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The helper targets the canvas control and gets no touch listener, so
						// this step never queues another step itself.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseGrid_Drag, note.getCanvasHelper().getControl());

						mSNoteHelper.show();
						break;

					case AddPage_ExistNote_NewPage:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The helper has a null target and no listener, so this case queues no
						// next step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_ExistNote_NewPage, null);
						mSNoteHelper.show();
						break;

					case AddPage_Arrow:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Release hides the helper and fires navigation option item 9. No next
						// step is queued from here.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Arrow, ((Activity) parent).findViewById(R.id.navigation_bar_next_page));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override public void onActionUp(MotionEvent event) {
								mSNoteHelper.hide();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(9);
							}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						mSNoteHelper.show();
						break;
					case AddPage_Templates_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Templates_Option, ((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							// Queues the option-menu step, then has the action bar show its menu
							// in help mode with the EDIT option menu hidden.
							@Override public void onActionUp(MotionEvent event) {
								HelpStep.AddPage_Templates_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.AddPage_Templates_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						mSNoteHelper.show();
						break;

					case AddPage_Templates_OptionMenu:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// getOptionMenuIndexInHelp finds the position of the add-template entry in
						// the option list. When getNullChkHelpView returns true, the step stops
						// before any helper is made.
						ViewGroup mViewGroupOption = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						int keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_add_template_no_abb);
						View tempatesOptView = (View) mViewGroupOption.getChildAt(keyId);

						if(getNullChkHelpView(tempatesOptView, helpStep)) {
							return;
						}
						// The page option list is toggled only after the entry has been found.
						noteActionBar.noteTogglePageOptionHelpMode();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Templates_OptionMenu, tempatesOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {

								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}

								// Drops the helper, closes the option list and selects option item
								// 10.
								noteActionBar.closeOption();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(10);
							}

							@Override public void onActionCancel(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionMultiTouch(MotionEvent event) {}

						});

						// As in the picture-video steps, the helper is shown 300 ms later only
						// when the help case matches, here add_page_edit.
						if ("add_page_edit".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;
					case EditIndex_Popup:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Release on the page count queues the see-all-pages step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditIndex_Popup, ((Activity) parent).findViewById(R.id.navigation_bar_page_count));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionCancel(MotionEvent event) {

							}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.EditIndex_SeeAllPages.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditIndex_SeeAllPages.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

						});

						mSNoteHelper.show();
						break;

					case EditIndex_SeeAllPages:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Toggles the page count view before looking up the preview edit button in
						// the window. The listener below does nothing, so this handler queues no
						// next step.
						noteActionBar.navigationInterface.noteTogglePageCount();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditIndex_SeeAllPages, ((Activity) parent).getWindow().getDecorView().findViewById(R.id.note_editpage_preview_edit_btn));

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {
							}

							@Override
							public void onActionUp(MotionEvent event) {
							}

						});
						mSNoteHelper.show();
						break;

					case AddIndex_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// With a hardware menu key, this step skips its own helper. It queues
						// AddIndex_OptionItem, opens the menu in help mode with the NONE menu
						// hidden, and returns.
						if(ViewConfiguration.get(parent).hasPermanentMenuKey()){
							HelpStep.AddIndex_OptionItem.removeMessageIfHas(this);
							HelpStep.AddIndex_OptionItem.sendEmptyMessageDelayed(
									this, 0);
							noteActionBar.noteShowGridlandHelpMode();
							noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE).setVisibility(View.INVISIBLE);
							return;
						}
						else {
							mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_Option,
																((Activity) parent).findViewById(R.id.navigation_bar_page_option));

							mSNoteHelper.setTouchListener(new HelperTouchListener() {
								@Override
								public void onActionMultiTouch(MotionEvent event) {
								}

								@Override
								public void onActionMove(MotionEvent event) {
								}

								@Override
								public void onActionLongPress() {
								}

								@Override
								public void onActionDown(MotionEvent event) {
								}

								@Override
								public void onActionCancel(MotionEvent event) {
								}

								// Closes the options, queues the page-option step and reopens the
								// menu in help mode with the EDIT menu hidden.
								@Override
								public void onActionUp(MotionEvent event) {
									noteActionBar.closeOption();
									HelpStep.AddIndex_Page_Option.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.AddIndex_Page_Option.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
									noteActionBar.noteShowGridlandHelpMode();
									noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
								}
							});
						}
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case AddIndex_Page_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Toggles the page option list, then finds the page-options entry. keyId
						// is the variable declared in an earlier case, since all cases share one
						// switch scope.
						noteActionBar.noteTogglePageOptionHelpMode();
						ViewGroup IdxPageOpt = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_page_options);
						View IdxPageOptView = (View) IdxPageOpt.getChildAt(keyId);

						if(getNullChkHelpView(IdxPageOptView, helpStep)) {
							return;
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_Page_Option, IdxPageOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Release closes options, queues the option-item step and reopens
								// the menu in NONE mode.
								noteActionBar.closeOption();
								HelpStep.AddIndex_OptionItem.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.AddIndex_OptionItem.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							}

						});
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);

						break;

					case AddIndex_OptionItem:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						ViewGroup IdxOptItem = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						// The target defaults to child 1 of the option list, or to child 3 when
						// the device has a hardware menu key.
						View idxOptItem = (View) IdxOptItem.getChildAt(1);
						if(ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							idxOptItem = (View) IdxOptItem.getChildAt(3);
						}
						if(getNullChkHelpView(idxOptItem, helpStep)) {
							return;
						}
						noteActionBar.noteTogglePageOptionHelpMode();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_OptionItem, idxOptItem);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Fires option item 17 and drops the helper. No further step is
								// queued.
								noteActionBar.closeOption();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(17);
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

						});
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;

					case ShowGrid_OptionMenu:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						noteActionBar.noteTogglePageOptionHelpMode();
						ViewGroup v = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						// The grid entry is child 3 by default. With a hardware menu key, its
						// index is looked up by the show-grid string instead.
						View gridOptView = (View) v.getChildAt(3);

						if (ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_show_grid);
							gridOptView = (View) v.getChildAt(keyId);
						}

						if(getNullChkHelpView(gridOptView, helpStep)) {
							return;
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_OptionMenu, gridOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.closeOption();
								// Fires option item 19 and drops the helper, which ends this
								// chain.
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(19);
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

						});
						// The helper is shown 300 ms later, and only under the show_grid help
						// case.
						if("show_grid".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case ShowGrid_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Points at the page option button. Release closes options, queues the
						// page-option step and opens the menu in help mode with EDIT hidden.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_Option,
								((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {

								noteActionBar.closeOption();
								HelpStep.ShowGrid_Page_Option.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_Page_Option.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
							}

							@Override
							public void onActionLongPress() {
							}

							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ShowGrid_Page_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// With a hardware menu key, this step hands straight over to
						// ShowGrid_OptionMenu without a helper of its own.
						if (ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(this);
							HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(this, 0);
							noteActionBar.noteShowGridlandHelpMode();
							noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							return;
						}

						ViewGroup vPageOpt = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_page_options);
						View gridPageOptView = (View) vPageOpt.getChildAt(keyId);
						if(getNullChkHelpView(gridPageOptView, helpStep)) {
							return;
						}
						noteActionBar.noteTogglePageOptionHelpMode();
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_Page_Option, gridPageOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							// Release closes options, queues ShowGrid_OptionMenu and reopens the
							// menu in help mode with mode NONE.
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.closeOption();
								HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							}

						});
						if("show_grid".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case ChangeMode_Draw:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Steps aimed at the pen view use a result listener instead of touches. A
						// true result from the helper queues the next step, while false leaves the
						// step in place.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_Draw, note.getCanvasHelper().getSpenView());
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.ChangeMode_PenMode.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.ChangeMode_PenMode.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case ChangeMode_PenMode:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The pen-only toggle is set to false for the helper. When the user taps
						// the button it is set to true, before the pan step is queued.
						noteActionBar.noteToggleSpenHelpMode(false);

						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_PenMode, ((Activity) parent).findViewById(R.id.navigation_bar_pen_only));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteToggleSpenHelpMode(true);
								HelpStep.ChangeMode_Pan.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ChangeMode_Pan.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}
						});
						mSNoteHelper.show();
						break;

					case ChangeMode_Pan:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The pan step ends with no listener, so this chain stops here.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_Pan, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case PanFinger_Sweep:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is the horizontal panning bar inside the panning bar view. A
						// true result moves on to the drag-bar step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanFinger_Sweep, ((Activity) parent).findViewById(R.id.PanningBarView).findViewById(R.id.HorizontalPanningBar));
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.PanFinger_DragBar.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.PanFinger_DragBar.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case PanFinger_DragBar:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// No listener is attached, so the chain ends at this step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanFinger_DragBar, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case PanPen_Sweep:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// A single step on the pen view, with no listener.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanPen_Sweep, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;
					case ZoomIn_Zoom:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomIn_Zoom, note.getCanvasHelper().getSpenView());
						// A true result moves on to the zoom pan-move step, which has no listener
						// and ends the chain.
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.ZoomIn_Zoom_Pan_Move.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.ZoomIn_Zoom_Pan_Move.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case ZoomIn_Zoom_Pan_Move:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomIn_Zoom_Pan_Move, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case Toolbar_Close:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The listener is attached after show. Release queues the pinch-in step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_Close, ((Activity) parent).findViewById(R.id.note_toolbar_btn_visible));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.Toolbar_PinchZoomIn.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.Toolbar_PinchZoomIn.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
							}
						});
						break;

					case Toolbar_PinchZoomIn:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// A successful pinch hides all action bar items and queues the pinch-out
						// step. That step's success shows them again, and the pair ends this
						// chain.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_PinchZoomIn, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									noteActionBar.setHideAll();
									HelpStep.Toolbar_PinchZoomOut.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.Toolbar_PinchZoomOut.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
								}
							}
						});
						break;

					case Toolbar_PinchZoomOut:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_PinchZoomOut, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									noteActionBar.setShowAll();
								}
							}
						});
						break;

					case ShowGrid_OptionIcon:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Same start as ShowGrid_Option, but the release goes straight to
						// ShowGrid_OptionMenu.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_OptionIcon, ((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
							}

							@Override
							public void onActionLongPress() {
							}

							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});
						mSNoteHelper.show();
						break;

					case Cancel:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Shows a helper with no target and no listener.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Cancel, null);
						mSNoteHelper.show();
						break;

					default:
						break;
				}
				// Drag steps and the frame-stop step add a root layout listener each time they are
				// built. It acts only while strokeTouchFlag is set by the step's down handler, and
				// it picks the next step from the helper's current mode rather than from helpStep.
				if (helpStep == HelpStep.PictureVideo_Drag_Photo || helpStep == HelpStep.PictureVideo_Drag_Video || helpStep == HelpStep.PictureVideo_Tap_Video_Frame_Stop) {
					final SpenSurfaceView spenVideoView = note.getCanvasHelper().getSpenView();
					spenVideoView.getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {

						@Override
						public void onLayoutChange(View arg0, int arg1, int arg2,
													int arg3, int arg4, int arg5, int arg6, int arg7,
													int arg8) {
							if (strokeTouchFlag) {
								if (mSNoteHelper != null) {
									HelpStep helpMode = mSNoteHelper.getHelpMode();
									if (helpMode != null) {
										// Drag_Video leads to frame play, Drag_Photo leads to
										// touch photo, and frame stop ends help mode after 300 ms.
										// Any other mode only drops the helper and clears the
										// latch.
										if (helpMode == HelpStep.PictureVideo_Drag_Video) {
											HelpStep.PictureVideo_Tap_Video_Frame_Play.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.PictureVideo_Tap_Video_Frame_Play.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										} else if (helpMode == HelpStep.PictureVideo_Drag_Photo) {
											HelpStep.PictureVideo_Touch_Photo.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.PictureVideo_Touch_Photo.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										} else if (helpMode == HelpStep.PictureVideo_Tap_Video_Frame_Stop) {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													finishActivityHelpMode();
												}
											}, 300);
										}
										// Dropping the helper and clearing the latch keeps this
										// listener, and any earlier copies still attached, idle
										// until another down sets the flag.
										if (mSNoteHelper != null) {
											mSNoteHelper.hide();
											mSNoteHelper = null;
										}
										strokeTouchFlag = false;
									}
								}
							}
						}
					});
				}
				// For the resize and mode drag steps, the canvas object control listener is
				// replaced. Only onObjectChanged acts; the other callbacks return false and do
				// nothing else here.
				if (helpStep == HelpStep.SelectionMode_Drag_Resize || helpStep == HelpStep.SelectionMode_Drag_Mode)

				{
					if (handlerNoteCanvas == null) {
						handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
					}

					note.getCanvasHelper().setObjectControlListener(new SpenControlListener() {

								@Override
								public boolean onMenuSelected(
										ArrayList<SpenObjectBase> object,
										int itemId) {
									return false;
								}

								@Override
								public void onRotationChanged(float rotation,
																SpenObjectBase object) {
								}

								@Override
								public void onRectChanged(RectF rect,
															SpenObjectBase object) {
								}

								@Override
								public void onObjectChanged(ArrayList<SpenObjectBase> object) {
									// Resize leads to Drag_Mode and Drag_Mode leads to the
									// transform tool, so each object change moves one step
									// further.
									if (helpStep == HelpStep.SelectionMode_Drag_Resize) {
										HelpStep.SelectionMode_Drag_Mode.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Drag_Mode.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									} else {
										HelpStep.SelectionMode_Transform_Tool.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Transform_Tool.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									}
								}

								@Override
								public boolean onCreated(
										ArrayList<SpenObjectBase> object,
										ArrayList<Rect> rect,
										ArrayList<SpenContextMenuItemInfo> contextMenu,
										ArrayList<Integer> id, int count, PointF point) {
									return false;
								}

								@Override
								public boolean onClosed(ArrayList<SpenObjectBase> object) {
									return false;
								}
							});
				}
				// The panel listener is replaced for all five selection steps. It runs whenever
				// the control size changes, and a null panel rect makes it ignore the change.
				if (helpStep == HelpStep.SelectionMode_Drag || helpStep == HelpStep.SelectionMode_Drag_Resize
						|| helpStep == HelpStep.SelectionMode_Drag_Mode
						|| helpStep == HelpStep.SelectionMode_Transform_Tool
						|| helpStep == HelpStep.SelectionMode_Transform_Text) {
					if(handlerNoteCanvas == null) {
						handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
					}
					handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().setOnControlSizeChangeListener(new PanelListener.OnControlSizeChanged() {

						@Override
						public void onControlSizeChanged(RectF rectF) {
							Rect mRect = handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().getPanelRect();
							if (mRect != null) {
								if (helpStep == HelpStep.SelectionMode_Drag) {
									// For example, helper width 310 against panel width 300 passes
									// all three tests and closes the panel. A helper width of 300
									// or 250 fails them and queues the resize step instead.
									if (mSNoteHelper.getRectWidth(parent) != mRect.width() &&
											mSNoteHelper.getRectWidth(parent) > (mRect.width() - 1) &&
											mSNoteHelper.getRectWidth(parent) > (mRect.width() - 66)) {
										handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().closePanel();
									} else {
										HelpStep.SelectionMode_Drag_Resize.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Drag_Resize.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									}
								} else if (helpStep == HelpStep.SelectionMode_Drag_Resize || helpStep == HelpStep.SelectionMode_Drag_Mode) {
									// The resize and mode steps recompute the helper's target
									// rect, and the transform-text step re-pans, so the overlay
									// follows the resized control.
									mSNoteHelper.setTargetViewRect(noteActivity.get(), note, null);
								} else if (helpStep == HelpStep.SelectionMode_Transform_Text) {
									mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note, null);
								}
							}
						}
					});
				}
			}
		}

	}
}
