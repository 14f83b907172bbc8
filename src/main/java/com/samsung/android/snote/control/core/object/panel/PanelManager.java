/*
 * Connects the app to whichever selection control is active. One of the image, stroke, text, list,
 * container or paste panels is registered through its set*Panel method, and that panel also
 * becomes mPanelBase, which the generic calls (show, hide, fit, rect, rotation, context menu) act
 * on. Property getters and setters test the typed panel fields in a fixed order and use the first
 * non-null one; a getter with no matching panel returns -1, 0 or null. Menu items are collected
 * into menuItem and pushed to a panel with setContextualMenu. Taps return through OnMenuSelected
 * to a per-type handler that drives ObjectManager, notifies OnSelectedContextMenu and may close
 * the panel. ObjectManager callbacks reach this class only after setObjectManager, and clear or
 * deselectPanel drop every panel reference.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Font;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.PanelTouchType;
import com.samsung.android.snote.control.core.object.ObjectListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.recognition.RecognitionControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PanelManager.java
 * 우항 패널의 모든 기능을 총괄 관리한다 
 * @category object.Panel
 */
public class PanelManager 
{
	/**
	 * Application context, used for the audio service, for pt/SDK unit conversion in ObjectUtil
	 * and for building RecognitionControl instances.
	 */
	private final Context mContext;
	/**
	 * Assigned by setObjectManager; the menu handlers create a new ObjectManager when it is null.
	 * The crop, pan, Sor and recognition pass-throughs read it directly, so setObjectManager must
	 * have been called before them.
	 */
	private ObjectManager mObjectManager;
	/**
	 * Always the panel passed to the most recent set*Panel call. The show, hide, fit, keep-ratio,
	 * rotation and context menu methods act on this reference no matter which typed field is set.
	 */
	private SpenControlBase mPanelBase;
	/**
	 * Typed panel references. A set*Panel call assigns only its own field and does not null the
	 * others; clear() and deselectPanel reset them all. Dispatch methods test these in a
	 * per-method order and use the first non-null one.
	 */
	private PanelImage mPanelImage;
	private PanelStroke mPanelStroke;
	private PanelText mPanelText;
	private PanelList mPanelList;
	private PanelContainer mPanelContainer;
	private PanelPaste mPanelPaste;

	/**
	 * Outward callbacks, each assigned by its setter; every forwarding method checks for null, so
	 * an unset listener just drops the event.
	 */
	private PanelListener.OnTouchListener 	mTouchListener;
	private PanelListener.OnRectChanged 	mOnRectChangeListener;
	private PanelListener.OnImageFilePathListener mImagePathListener;
	private PanelListener.OnSelectedContextMenu mOnSelectedContextMenu;
	private PanelListener.OnControlSizeChanged mOnControlSizeChangeListener;

	/**
	 * Fixed menu slots. A setContextual*Name call fills one slot and appends it to menuItem, and
	 * the selected*Menu handlers recognise taps by comparing the tapped id with each slot's id
	 * field. Calling the same setter twice appends the same instance twice.
	 */
	private final SpenContextMenuItemInfo baseMenuCopy 			= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuCut 			= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuDelete 		= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuTransform 	= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuTranslate 	= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuSetting 		= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuPaste 		= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuCrop 			= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo baseMenuCancel 		= new SpenContextMenuItemInfo();

	/**
	 * Media menu slots, handled in selectedImageMenu; the take-picture id is also checked by
	 * selectedContainerMenu, with a different effect there.
	 */
	private final SpenContextMenuItemInfo SorMenuImages 		= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo SorMenuTakePicture 	= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo SorMenuRecordVideo 	= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo SorMenuPlayVideo 		= new SpenContextMenuItemInfo();
	private final SpenContextMenuItemInfo SorMenuPlayYoutube 	= new SpenContextMenuItemInfo();

	/**
	 * The shared menu, in the order the setContextual* calls were made; setContextualMenu hands
	 * this list to a panel.
	 */
	private final ArrayList<SpenContextMenuItemInfo> menuItem	= new ArrayList<SpenContextMenuItemInfo>();

	/**
	 * Passed to requestAudioFocus when the take-picture item is chosen on an image panel.
	 */
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int arg0) {
		}};
		
	/**
	 * PanelManager
	 * 우항 패널의 모든 기능을 총괄 관리한다
	 * @param context	 
	 */		
	public PanelManager(Context context) {
		// Only stores the context; no ObjectManager callbacks are wired until setObjectManager is
		// called with a non-null manager.
		mContext = context;
	}
					
	/**
	 * setOnRectChangeListener
	 *	   	 * @param listener 
	 */	
	public void setOnRectChangeListener(PanelListener.OnRectChanged listener) {
		mOnRectChangeListener = listener;
	}
	
	/**
	 * onRectChanged
	 *	   * @param rect	 
	 */	
	public void onRectChanged(RectF rect) {
		// Relays a rectangle from a panel to the registered OnRectChanged listener, or drops it
		// when none is set.
		if(mOnRectChangeListener != null) mOnRectChangeListener.onRectChanged(rect);
	}

	/**
	 * setOnTouchListener
	 *	   	 * @param listener 
	 */		
	public void setOnTouchListener(PanelListener.OnTouchListener listener) {
		mTouchListener = listener;
	}
	
	/**
	 * onTouchListener
	 *	   * @param rect
	 *	   * @param type	 
	 */		
	public void onTouchListener(RectF rect, PanelTouchType type) {
		// Relays a panel touch and its PanelTouchType to the registered touch listener, if any.
		if(mTouchListener != null) mTouchListener.onTouchListener(rect, type);
	}

	/**
	 * setOnImageFilePathListener
	 *	   	 * @param listener 
	 */		
	public void setOnImageFilePathListener(PanelListener.OnImageFilePathListener listener) {
		mImagePathListener = listener;
	}
	
	/**
	 * setOnControlSizeChangeListener
	 *	   	 * @param listener 
	 */			
	public void setOnControlSizeChangeListener(PanelListener.OnControlSizeChanged listener) {
		mOnControlSizeChangeListener = listener;
	}
	
	/**
	 * getImageFilePath
	 *	   * @param type
	 *	   * @return	 
	 */			
	public String getImageFilePath(ObjectType type) {
		// Returns null when no path listener is registered, so callers must handle a null path for
		// every ObjectType.
		if(mImagePathListener != null) return mImagePathListener.onImageFilePathListener(type);
		return null;
	}

	/**
	 * setOnSelectedContextMenu
	 *	   	 * @param listener 
	 */			
	public void setOnSelectedContextMenu(PanelListener.OnSelectedContextMenu listener) {
		mOnSelectedContextMenu = listener;
	}
	
	/**
	 * initListener
	 */			
	private void initListener()
	{
		// Each call builds two new callback objects and hands them to the current manager. One
		// maps context menu visibility to showPanel/hidePanel; the other lets the manager close,
		// refresh and refit this class's panels.
		if(mObjectManager != null) {
			// 컨텍스트 메뉴 모양 변화
			ObjectListener.OnContextMenuVisible menulistener = new ObjectListener.OnContextMenuVisible() {
				@Override
				public void onContextMenuVisible(boolean visible) {
					// showPanel and hidePanel check mPanelBase themselves, so this callback is
					// harmless when no panel is registered.
					if(visible) {
						showPanel();
					} else {
						hidePanel();
					}
				}
			};
			mObjectManager.setOnContextMenuVisible(menulistener);
			
			// 패널 제어용 리스너
			ObjectListener.OnPanelListener panelListener = new ObjectListener.OnPanelListener() {
				@Override
				public void clearPanel(boolean forceClose) {
					// A forced close first re-enables touch, so isEnableTouch returns true and
					// closePanel runs. Without forceClose, a panel whose touch is disabled (for
					// example after invisiblePanel) stays open.
					if(forceClose && mPanelBase != null) mPanelBase.setTouchEnabled(true);
					if(isEnableTouch()) closePanel();
				}

				@Override
				public void onPanelRefresh() {
					// Only one panel is refreshed: the image panel when set, otherwise the
					// container panel; other panel types are not refreshed.
					if(mPanelImage != null) mPanelImage.refresh();
					else if(mPanelContainer != null) mPanelContainer.refresh();
				}
		
				@Override
				public void fitPanel() {
					// When the manager's current control is a text box control, that control is
					// fitted and redrawn instead of the registered panel; otherwise mPanelBase is
					// fitted, if one exists.
					SpenControlBase control = mObjectManager.getCurrentControl();
					if(control != null && control instanceof SpenControlTextBox) {
						((SpenControlTextBox) control).fit();
						control.invalidate();
					} else if(mPanelBase != null) {
						mPanelBase.fit();
						mPanelBase.invalidate();
					}
				}

				@Override
				public void fitPanel(boolean checkCursorPosition) {
					// Same selection as fitPanel(), but checkCursorPosition reaches only the text
					// box control's fit; the mPanelBase path calls plain fit() and ignores the
					// flag.
					SpenControlBase control = mObjectManager.getCurrentControl();
					if(control != null && control instanceof SpenControlTextBox) {
						((SpenControlTextBox) control).fit(checkCursorPosition);
						control.invalidate();
					} else if(mPanelBase != null) {
						mPanelBase.fit();
						mPanelBase.invalidate();
					}
				}				
			};
			mObjectManager.setOnPanelListener(panelListener);
		}
	}

	/**
	 * setObjectManager
	 *	   * @param objectManager	 
	 */		
	public void setObjectManager(ObjectManager objectManager) {
		// A null manager is stored without registering callbacks; a non-null one gets fresh
		// callbacks through initListener.
		mObjectManager = objectManager;
		if(mObjectManager != null) initListener();
	}
			
	/**
	 * setContextualMenu
	 *	   * @param panel	 
	 */	
	public void setContextualMenu(SpenControlBase panel)
	{
		// Pushes the shared list only when it holds at least one item, so an empty menuItem leaves
		// the panel's existing menu untouched. panel must not be null.
		if(menuItem.size() > 0) panel.setContextMenu(menuItem);
	}

	/**
	 * setContextualMenu
	 *	   * @param menu
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualMenu(SpenContextMenuItemInfo menu, int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// Fills the given slot in place, always sets enable to true, and appends the slot to
		// menuItem; the slot's id is what the handlers compare later.
		menu.id = id;
		menu.name = name;
		menu.drawableNormalItem = drawable;
		menu.enable = true;
		menu.drawableBackgroundNormal = bgNomal;
		menu.drawableBackgroundPressed = bgPress;
		menuItem.add(menu);
	}

	/**
	 * setContextualCopyName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualCopyName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// The slot wrappers below each bind one fixed slot, so a tap whose id equals the id given
		// here reaches the matching branch in the selected*Menu handlers.
		setContextualMenu(baseMenuCopy, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualCutName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualCutName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(baseMenuCut, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualDeleteName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualDeleteName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(baseMenuDelete, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualSettingName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualSettingName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(baseMenuSetting, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualTransformName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */	
	public void setContextualTransformName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(baseMenuTransform, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualTranslateName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualTranslateName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress){
		setContextualMenu(baseMenuTranslate, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualPasteName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */	
	public void setContextualPasteName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// Only selectedPasteMenu reacts to this id, and it does so by inserting the pasted object.
		setContextualMenu(baseMenuPaste, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualTakePictureName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualTakePictureName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// On an image panel this id loads the object with a null type after requesting audio
		// focus; on a container panel it retakes the stroke frame. Both skip objects that carry an
		// isTemplate extra.
		setContextualMenu(SorMenuTakePicture, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualImagesName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualImagesName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(SorMenuImages, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualRecordVideoName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualRecordVideoName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(SorMenuRecordVideo, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualPlayVideoName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */	
	public void setContextualPlayVideoName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(SorMenuPlayVideo, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualPlayYoutubeName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */		
	public void setContextualPlayYoutubeName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		setContextualMenu(SorMenuPlayYoutube, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualCropName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */			
	public void setContextualCropName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// selectedImageMenu reacts to this id by completing the crop and applying the crop bitmap
		// to the image panel.
		setContextualMenu(baseMenuCrop, id, name, drawable, bgNomal, bgPress);
	}

	/**
	 * setContextualCancelName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */			
	public void setContextualCancelName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// selectedImageMenu reacts to this id by closing the image panel.
		setContextualMenu(baseMenuCancel, id, name, drawable, bgNomal, bgPress);
	}
	
	/**
	 * setContextualCustomName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param bgNomal
	 *	   * @param bgPress	 
	 */			
	public void setContextualCustomName(int id, String name, Drawable drawable, Drawable bgNomal, Drawable bgPress) {
		// Custom items are not stored in a slot field, so no handler branch matches their id. They
		// reach the app only through the OnSelectedContextMenu callback, which every handler calls
		// with any id.
		menuItem.add(new SpenContextMenuItemInfo(id, drawable, bgNomal, bgPress, name, true));
	}
	
	/**
	 * setContextualCustomName
	 *	   * @param id
	 *	   * @param name
	 *	   * @param drawable
	 *	   * @param drawableDim
	 *	   * @param bgNomal
	 *	   * @param bgPress
	 *	   * @param enable 
	 */	
	public void setContextualCustomName(int id, String name, Drawable drawable, Drawable drawableDim, Drawable bgNomal, Drawable bgPress, boolean enable) {
		// Same as the simpler overload, but also sets the dimmed drawable and lets the caller
		// choose whether the item starts enabled.
		menuItem.add(new SpenContextMenuItemInfo(id, drawable, drawableDim, bgNomal, bgPress, name, enable));
	}
		
	/**
	 * clearContextualMenu
	 */		
	public void clearContextualMenu() {
		// Empties only the shared list; the slot objects keep their ids and drawables, so a later
		// setContextual* call can add them again.
		menuItem.clear(); 
	}

	/**
	 * editChart
	 *	   * @param uri
	 *	   * @param isTemplate	 
	 */	
	public void editChart(Uri uri, boolean isTemplate) {
		// Chart editing is forwarded only to an image panel; with any other panel type the call
		// does nothing.
		if(mPanelImage != null) mPanelImage.editChart(uri, isTemplate);
	}

	/**
	 * loadSor
	 *	   * @param object
	 */		
	public void loadSor(SpenObjectBase object) {
		// Always loads with TYPE_SOR_RATING, whatever the object's own type; requires
		// mObjectManager to be set.
		mObjectManager.loadSor(object, ObjectType.TYPE_SOR_RATING);
	}

	/**
	 * setImagePanel
	 *	   * @param panel	 
	 */	
	public void setImagePanel(PanelImage panel) {
		// Makes the image panel the active mPanelBase. Menu taps are routed to selectedImageMenu,
		// and size changes go through the shared controlSizeChanged so that both the manager and
		// the external listener see them. panel must not be null.
		mPanelImage = panel;
		mPanelBase = mPanelImage;
		
		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedImageMenu(action);	}
		};
		mPanelImage.setOnMenuSelected(menuSelected);
		mPanelImage.setOnControlSizeChanged(controlSizeChanged);		
	}

	/**
	 * selectedImageMenu
	 *	   * @param id	 
	 */	
	private void selectedImageMenu(int id)
	{
		// isSetPanelClose is set only by copy, cut and delete; isExist carries setPasteMode's
		// result to the listener and stays false for every other id.
		boolean isSetPanelClose = false;
		boolean isExist = false;
		
		if(mObjectManager == null) mObjectManager = new ObjectManager();
		
		if(baseMenuCopy.id == id) {
			// Copy puts the object on the clipboard first and then turns on paste mode.
			mObjectManager.copyToClipboard(mPanelImage.getObject());
			isExist = mObjectManager.setPasteMode(true);
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuCut.id == id) {
			// Cut enables paste mode before checking isClipboardAllowed(true); when that check
			// fails, the object is neither copied nor removed, yet the panel still closes.
			isExist = mObjectManager.setPasteMode(true);
			if(mObjectManager.isClipboardAllowed(true)) {
				mObjectManager.copyToClipboard(mPanelImage.getObject());
				mObjectManager.removeObject(mPanelImage.getObject());
			}
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuDelete.id == id) {
			mObjectManager.removeObject(mPanelImage.getObject());
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(SorMenuPlayVideo.id == id) {
			mObjectManager.loadSor(mPanelImage.getObject(), ObjectType.TYPE_SOR_VIDEO);
		} else if(SorMenuRecordVideo.id == id) {
			// When the object already holds a VideoPath, that path is handed to the manager and
			// cleared on the object, IsRetake is set to "true", and frame mode 4 is selected
			// before the object is reloaded. Rotation is locked in both cases.
			if(mPanelImage.getObject().getExtraDataString("VideoPath") != null) {
				mObjectManager.saveVideoPathExtraDataString(mPanelImage.getObject().getExtraDataString("VideoPath"));
				mPanelImage.getObject().setExtraDataString("VideoPath", null);
				mPanelImage.getObject().setExtraDataString("IsRetake", "true");
				mObjectManager.setVideoFrameMode(4);
			}
			mObjectManager.setLockRotation(true);
			mObjectManager.loadSor(mPanelImage.getObject(), ObjectType.TYPE_SOR_VIDEOFRAME);
		} else if(SorMenuPlayYoutube.id == id) {
			mObjectManager.loadSor(mPanelImage.getObject(), ObjectType.TYPE_SOR_YOUTUBE);
		} else if(SorMenuTakePicture.id == id) {
			// Objects that carry an isTemplate extra are skipped. Otherwise music-stream audio
			// focus is requested with AUDIOFOCUS_GAIN, and the object is loaded with a null
			// ObjectType.
			if(mPanelImage.getObject().getExtraDataString("isTemplate") == null) {
				AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				am.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				mObjectManager.loadSor(mPanelImage.getObject(), null);
			}
		} else if(baseMenuCrop.id == id) {
			// Copies of both crop rects are taken before completeCrop runs, so setCropBitmap
			// receives the values seen before completion.
			Rect cropRect = null;
			RectF objectRect = null;
			if(mPanelImage.getImageCropRect() != null) {
				cropRect = new Rect(mPanelImage.getImageCropRect()); 
			}
			if(mPanelImage.getObjectCropRect() != null) {
				objectRect = new RectF(mPanelImage.getObjectCropRect());
			}
			mObjectManager.completeCrop();

			// The crop bitmap is applied only when both rects existed; if either getter returned
			// null, only completeCrop takes effect.
			if(cropRect != null && objectRect != null) {
				mPanelImage.setCropBitmap(cropRect, objectRect);
			}
		} else if(baseMenuCancel.id == id) {
			mPanelImage.close();
		}
		// The listener hears every id, including ids no branch matched, and is notified before the
		// panel is closed.
		if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, isExist, null, null);
		if(isSetPanelClose) mPanelBase.close();
		if(mObjectManager == null) mObjectManager = new ObjectManager();
	}

	/**
	 * changeImage
	 *	   * @param bitmap
	 *	   * @param extData	
	 */		
	public void changeImage(Bitmap bitmap, int extData) {
		// Changes the image of the image panel when one is set, otherwise of the container panel.
		if(mPanelImage != null) mPanelImage.changeImage(bitmap, extData);
		else if(mPanelContainer != null) mPanelContainer.changeImage(bitmap, extData);
	}

	/**
	 * setStrokeColor
	 *	   * @param color	
	 */	
	public void setStrokeColor(int color) { mPanelImage.setStrokeColor(color); }

	/**
	 * getStrokeColor
	 *	   * @return	
	 */		
	public int getStrokeColor() { return mPanelImage.getStrokeColor(); }
	
	/**
	 * getCropRect
	 *	   * @return	
	 */	
	public RectF getCropRect() {
		// For an image panel, the result is built from the object's own crop rect. For a container
		// panel it is converted from the panel's Rect and is null when that is null. It is null
		// when neither panel is set.
		RectF rect = null;
		if(mPanelImage != null) {
			rect = new RectF(mPanelImage.getObject().getCropRect());
		} else if(mPanelContainer != null) {
			Rect cropRect = mPanelContainer.getCropRect();
			if(cropRect != null) rect = new RectF(cropRect);
		}
		return rect;
	}
	
	/**
	 * resoreCropRect
	 */	
	public void resoreCropRect() {
		// Completes the crop first. The manager's stored crop and object rects are written back to
		// an image panel only when a crop rect exists and the crop is not in its first state. The
		// panel is closed in every case.
		completeCrop();
		if(mObjectManager.getCropRect() != null && mObjectManager.isCropStateFirst() == false) {
			if(mPanelImage != null) {
				mPanelImage.setCropRect(mObjectManager.getCropRect(), mObjectManager.getCropObjectRect());
			}
		}
		closePanel();
	}
	
	/**
	 * unloadSor
	 */	
	public void unloadSor() { if(mObjectManager != null) mObjectManager.unloadSor(); }

	/**
	 * setRectSor
	 *	   * @param rect
	 */	
	public void setRectSor(RectF rect) { if(mObjectManager != null) mObjectManager.setRectSor(rect); }

	/**
	 * setTextPanel
	 *	   * @param panel
	 */	
	public void setTextPanel(PanelText panel) {
		// Makes the text panel the active mPanelBase and routes its menu taps to selectedTextMenu,
		// sharing controlSizeChanged with the other panel types.
		mPanelText = panel;
		mPanelBase = mPanelText;
		
		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedTextMenu(action); }
		};
		mPanelText.setOnMenuSelected(menuSelected);
		mPanelText.setOnControlSizeChanged(controlSizeChanged);
	}

	/**
	 * selectedTextMenu
	 *	   * @param id
	 */	
	private void selectedTextMenu(int id) {
		// The whole handler is guarded by mPanelText; when it is null, not even the
		// OnSelectedContextMenu listener is called.
		boolean isSetPanelClose = false;
		boolean isExist = false;
		
		if(mPanelText != null) {
			if(mObjectManager == null) mObjectManager = new ObjectManager();
			if(baseMenuCopy.id == id) {
				mObjectManager.copyToClipboard(mPanelText.getObject());
				isExist = mObjectManager.setPasteMode(true);
				if(mPanelBase != null) isSetPanelClose = true;
			} else if(baseMenuCut.id == id) {
				// Cut follows the same order as in selectedImageMenu: paste mode first, then copy
				// and remove only when the clipboard is allowed.
				isExist = mObjectManager.setPasteMode(true);
				if(mObjectManager.isClipboardAllowed(true)) {
					mObjectManager.copyToClipboard(mPanelText.getObject());
					mObjectManager.removeObject(mPanelText.getObject());
				}
				if(mPanelBase != null) isSetPanelClose = true;
			} else if(baseMenuDelete.id == id) {
				mObjectManager.removeObject(mPanelText.getObject());
				if(mPanelBase != null) isSetPanelClose = true;
			} else if(baseMenuTranslate.id == id) {
				// Translate passes the text object to the manager and closes the panel, but does
				// not change isExist.
				mObjectManager.translateObject(mPanelText.getObject());
				if(mPanelBase != null) isSetPanelClose = true;
			}
			if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, isExist, null, null);
			if(isSetPanelClose) mPanelBase.close();
		}
	}
	
	/**
	 * setTextTime
	 *	   * @param text
	 *	   * @param subString
	 *	   * @param hour
	 *	   * @param minute
	 *	   * @param checkTime	 
	 */	
	public void setTextTime(String text, String subString, int hour, int minute, int checkTime) {
		// Sets the text panel's own time, then looks up the paired picker of the opposite type so
		// that an empty partner can be filled in.
		if(mPanelText == null) return;
		
		mPanelText.setTime(text, subString, hour, minute);

		// 쌍 객체의 시간 변경
		SpenObjectTextBox subObj = null;
		// The object's kind comes from its Type int extra, compared with the enum's toInt value.
		if(mPanelText.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_STARTTIMEPICKER.toInt()) {
			// The partner is fetched through the manager and cast to a text box; mObjectManager
			// must be set.
			subObj = (SpenObjectTextBox)mObjectManager.getObject(ObjectType.TYPE_TEXT_ENDTIMEPICKER);
		} else if(mPanelText.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_ENDTIMEPICKER.toInt()) {
			subObj = (SpenObjectTextBox)mObjectManager.getObject(ObjectType.TYPE_TEXT_STARTTIMEPICKER);
		} else {
			// For a text object that is not a time picker, only its own time is set.
			return;
		}
		
		// The partner is filled only while its text is null, so a time already set there is never
		// overwritten. Its HOUR becomes hour + checkTime without wrapping: hour 9 with checkTime 1
		// stores 10, and hour 23 with checkTime 1 stores 24. MINUTE is copied unchanged.
		if(subObj != null) {
			String subText = subObj.getText();
			if(subText == null) {
				subObj.setText(subString);
				subObj.setExtraDataInt("HOUR", hour + checkTime);
				subObj.setExtraDataInt("MINUTE", minute);
			}
		}	
	}

	/**
	 * Reads the HOUR extra written by the time setters, or returns -1 when no text panel is
	 * registered.
	 */
	public int getTextTimeHour() {
		if(mPanelText != null) return mPanelText.getObject().getExtraDataInt("HOUR");
		return -1;
	}

	/**
	 * Reads the MINUTE extra, or returns -1 when no text panel is registered.
	 */
	public int getTextTimeMinute() {
		if(mPanelText != null) return mPanelText.getObject().getExtraDataInt("MINUTE");
		return -1;
	}

	/**
	 * setAddress
	 *	   * @param address
	 */	
	public void setAddress(String address) {
		if(mPanelText != null) {
			SpenObjectTextBox object = mPanelText.getObject();
			// The address is written only while the text panel still holds an object.
			if(object != null) mPanelText.setText(address);
		}
	}

	/**
	 * setDate
	 *	   * @param strDate
	 *	   * @param strDateStyle
	 *	   * @param strNameDay
	 *	   * @param strYoon
	 *	   * @param nWeek
	 *	   * @param currentTime
	 *	   * @param selectDateTime	 
	 */	
	public void setDate(String strDate, String strDateStyle, String strNameDay, String strYoon, int nWeek, 
			String currentTime, long selectDateTime) {
		// The container panel takes priority over the text panel. selectDateTime is also stored on
		// the object as a decimal string under DATE, which is where getDate reads it back.
		if(mPanelContainer != null) {
			SpenObjectContainer object = mPanelContainer.getObject();
			if(object != null) {
				mPanelContainer.setDate(strDate, strDateStyle, strNameDay, strYoon, 
						nWeek, currentTime, selectDateTime);
				object.setExtraDataString("DATE", String.valueOf(selectDateTime));
			}
		} else if(mPanelText != null) {
			SpenObjectTextBox object = mPanelText.getObject();
			if(object != null) {
				mPanelText.setDate(strDate, strDateStyle, strNameDay, strYoon, nWeek, currentTime);
				object.setExtraDataString("DATE", String.valueOf(selectDateTime));
			}
		}
	}

	/**
	 * getDate
	 * @return
	 */	
	public long getDate() {
		// The text panel takes priority over the container panel. The result is 0 when there is no
		// object, no DATE extra, or a value Long.valueOf cannot parse; every exception is
		// swallowed. A DATE of "12345" returns 12345L.
		long resultTime = 0L;
		SpenObjectBase object = null;
		
		if(mPanelText != null) object = mPanelText.getObject();
		else if(mPanelContainer != null) object = mPanelContainer.getObject();
		
		if(object == null) return resultTime;
		
		String dateTime = object.getExtraDataString("DATE");
		try {
			resultTime = Long.valueOf(dateTime);
		} catch(Exception e) {}
		
		return resultTime;
	}
	
	/**
	 * getFontList
	 *	   * @return	 
	 */	
	public List<String> getFontList() {
		// Logs the font count and then returns a second call to Font.getFontList().
		Log.e("fontList", "mFont count : " + Font.getFontList().size());
		return Font.getFontList();
	}

	/**
	 * setStrokePanel
	 *	   * @param panel	 
	 */	
	public void setStrokePanel(PanelStroke panel) {
		// Makes the stroke panel the active mPanelBase and routes its menu taps to
		// selectedStrokeMenu.
		mPanelStroke = panel;
		mPanelBase = mPanelStroke;
		
		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedStrokeMenu(action); }
		};
		mPanelStroke.setOnMenuSelected(menuSelected);
		mPanelStroke.setOnControlSizeChanged(controlSizeChanged);
	}

	/**
	 * selectedStrokeMenu
	 *	   * @param id	 
	 */	
	private void selectedStrokeMenu(int id) {
		boolean isSetPanelClose = false;
		boolean isExist = false;

		if(mObjectManager == null) mObjectManager = new ObjectManager();
		
		if(baseMenuCopy.id == id) {
			// Copy works on the panel's object; cut and delete below instead remove the manager's
			// current selection with removeSelectObject.
			mObjectManager.copyToClipboard(mPanelStroke.getObject());
			isExist = mObjectManager.setPasteMode(true);
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuCut.id == id) {
			isExist = mObjectManager.setPasteMode(true);
			if(mObjectManager.isClipboardAllowed(true)) {
				mObjectManager.copyToClipboard(mPanelStroke.getObject());
				mObjectManager.removeSelectObject();
			}
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuDelete.id == id) {
			mObjectManager.removeSelectObject();
			if(mPanelBase != null) isSetPanelClose = true;
		}
		
		if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, isExist, null, null);
		if(isSetPanelClose) mPanelBase.close();
	}

	/**
	 * setListPanel
	 *	   * @param panel	 
	 */	
	public void setListPanel(PanelList panel) {
		// Makes the list panel the active mPanelBase and routes its menu taps to selectedListMenu.
		mPanelList = panel;
		mPanelBase = mPanelList;

		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedListMenu(action); }
		};
		mPanelList.setOnMenuSelected(menuSelected);
		mPanelList.setOnControlSizeChanged(controlSizeChanged);
	}

	/**
	 * selectedListMenu
	 *	   * @param id	 
	 */		
	private void selectedListMenu(int id) {
		// The voice tag lists are created only for cut and delete, and filled before
		// removeSelectObject while the selected objects are still present. For copy and all other
		// ids the listener receives null lists.
		boolean isSetPanelClose = false;
		boolean isExist = false;
		
		ArrayList<String> voiceTagName = null;
		ArrayList<Integer> voiceTagTime = null;
		
		if(mObjectManager == null) mObjectManager = new ObjectManager();
		
		if(baseMenuCopy.id == id) {
			mObjectManager.copyToClipboard(mPanelList.getObjectList());
			isExist = mObjectManager.setPasteMode(true);
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuCut.id == id) {
			isExist = mObjectManager.setPasteMode(true);
			if(mObjectManager.isClipboardAllowed(true)) {
				mObjectManager.copyToClipboard(mPanelList.getObjectList());
				// VoiceTag 객체 체크
				voiceTagName = new ArrayList<String>();
				voiceTagTime = new ArrayList<Integer>();
				// Cut collects voice tags only when the clipboard is allowed, in the same branch
				// that removes the objects.
				findVoiceTag(mPanelList.getObjectList(), voiceTagName, voiceTagTime);
				
				mObjectManager.removeSelectObject();
			}
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuDelete.id == id) {
			// VoiceTag 객체 체크
			voiceTagName = new ArrayList<String>();
			voiceTagTime = new ArrayList<Integer>();
			findVoiceTag(mPanelList.getObjectList(), voiceTagName, voiceTagTime);

			mObjectManager.removeSelectObject();
			if(mPanelBase != null) isSetPanelClose = true;
		}
		
		// The listener receives the collected voice tag paths and times, or null lists, together
		// with isExist.
		if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, isExist, voiceTagName, voiceTagTime);
		if(isSetPanelClose) mPanelBase.close();
	}

	/**
	 * findVoiceTag
	 *	   * @param list
	 *	   * @param name
	 *	   * @param time	 
	 */		
	private void findVoiceTag(ArrayList<SpenObjectBase> list, ArrayList<String> name, ArrayList<Integer> time) {
		// Any null argument logs and returns without filling anything.
		if(list == null || name == null || time == null) {
			Log.e("findVoiceTag", "null");
			return;
		}
		
		for(SpenObjectBase object : list) {
			// The path and time are added in the same iteration, so index i of name and index i of
			// time always describe the same voice tag object.
			if(ObjectUtil.getObjectType(object) == ObjectType.TYPE_CONTAINER_VOICETAG) {
				name.add(new String(object.getExtraDataString("filePath")));
				time.add(object.getExtraDataInt("time"));
			}
		}
	}
	
	/**
	 * setContainerPanel
	 *	   * @param panel	 
	 */	
	public void setContainerPanel(PanelContainer panel) {
		// Makes the container panel the active mPanelBase and routes its menu taps to
		// selectedContainerMenu.
		mPanelContainer = panel;
		mPanelBase = mPanelContainer;
		
		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedContainerMenu(action); }
		};
		mPanelContainer.setOnMenuSelected(menuSelected);
		mPanelContainer.setOnControlSizeChanged(controlSizeChanged);
	}

	
	/**
	 * setVoiceTagName
	 *	   * @param name
	 *	   * @param width	 
	 */	
	public void setVoiceTagName(String name, int width) {
		// Updates the label and the title extra. The container's child 0 is read as the background
		// image and child 2 as the text box.
		mPanelContainer.setText(name);

		SpenObjectContainer objectContainer = mPanelContainer.getObject();
		objectContainer.setExtraDataString("title", name);

		SpenObjectImage backimageObject = (SpenObjectImage) objectContainer.getObject(0);
		SpenObjectTextBox textObject = (SpenObjectTextBox) objectContainer.getObject(2);

		RectF textobjectRect = textObject.getRect();	//텍스트 객체의 rect 구간
		RectF containerRect = objectContainer.getRect();	//컨테이너 객체의 rect 구간
		RectF backgroundRect = backimageObject.getRect();	// 배경이미지의 Rect 구간

		float diff = textobjectRect.width();		// 텍스트 textbox의 길이

		// Shrinks only, never grows. With a text width of 300 and a width of 200, the container,
		// text and background right edges each move left by 100. When the text fits, no rect is
		// changed.
		if(diff > width) {
			containerRect.right -= diff - width;	// 텍스트의 길이가 김에 따라 Container의 Rect를 변화시키고 
			textobjectRect.right -= diff - width;	// 텍스트의 길이가 김에 따라 텍스트의 width를 변화시킨다. 
			backgroundRect.right -= diff - width;	// 텍스트의 길이가 김에 따라 바탕이미지의 width를 변화시킨다.
			textObject.setRect(textobjectRect, true);
			objectContainer.setRect(containerRect, true);
			backimageObject.setRect(backgroundRect, true);
		} 
	}

	/**
	 * getVoiceTagName
	 *	   * @return	
	 */	
	public String getVoiceTagName() {
		// Returns the container panel's text; requires a registered container panel.
		return mPanelContainer.getText();
	}

	
	/**
	 * setImageList
	 *	   * @param icon 
	 *	   * @param FilePath	
	 */	
	public void setImageList(Bitmap icon, String FilePath) {
		// Forwarded only when a container panel is registered.
		if(mPanelContainer != null)
			mPanelContainer.setImageList(icon, FilePath);
	}
	
	/**
	 * setImageListRectChangeListner
	 *	   * @param mChangeListner
	 *	   
	 */	
	public void setImageListRectChangeListner(PanelImageList.imageListDialogRectChange mChangeListner) {
		// Forwarded only when a container panel is registered.
		if(mPanelContainer != null)
			mPanelContainer.setRecctChangeListner(mChangeListner);
	}
	
	
	/**
	 * selectedContainerMenu
	 *	   * @param id	 
	 */		
	private void selectedContainerMenu(int id) {
		// Copy, cut and delete mirror the image handler; take-picture retakes the stroke frame
		// unless the container carries an isTemplate extra.
		boolean isSetPanelClose = false;
		boolean isExist = false;

		if(mObjectManager == null) mObjectManager = new ObjectManager();
		
		if(baseMenuCopy.id == id) {
			mObjectManager.copyToClipboard(mPanelContainer.getObject());
			isExist = mObjectManager.setPasteMode(true);
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuCut.id == id) {
			isExist = mObjectManager.setPasteMode(true);
			if(mObjectManager.isClipboardAllowed(true)) {
				mObjectManager.copyToClipboard(mPanelContainer.getObject());
				mObjectManager.removeObject(mPanelContainer.getObject());
			}
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(baseMenuDelete.id == id) {
			mObjectManager.removeObject(mPanelContainer.getObject());
			if(mPanelBase != null) isSetPanelClose = true;
		} else if(SorMenuTakePicture.id == id) {
			if(mPanelContainer.getObject().getExtraDataString("isTemplate") == null) {
				mObjectManager.retakeStrokeFrame();
			}
		}

		if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, isExist, null, null);
		if(isSetPanelClose) mPanelBase.close();
	}

	
	/**
	 * setPastePanel
	 *	   * @param panel	 
	 */	
	public void setPastePanel(PanelPaste panel) {
		// Makes the paste panel the active mPanelBase; unlike the other panels it is not given
		// controlSizeChanged.
		mPanelPaste = panel;
		mPanelBase = mPanelPaste;
		
		PanelListener.OnMenuSelected menuSelected = new PanelListener.OnMenuSelected() {
			@Override
			public void onMenuSelected(int action) { selectedPasteMenu(action); }
		};
		mPanelPaste.setOnMenuSelected(menuSelected);		
	}

	/**
	 * selectedPasteMenu
	 *	   * @param id	 
	 */	
	private void selectedPasteMenu(int id) {
		// Here the listener is told first, always with isExist false, and the paste is inserted
		// afterwards; no panel is closed by this handler.
		if(mObjectManager == null) mObjectManager = new ObjectManager();
		
		if(mOnSelectedContextMenu != null) mOnSelectedContextMenu.onSelectedContextMenu(id, false, null, null);
		if(baseMenuPaste.id == id) mObjectManager.insertPasteObject();
	}

	/**
	 * setLineSize
	 *	   * @param size	 
	 */	
	public void setLineSize(float size) {
		// A text panel gets a border width, while the others get a stroke size. Each panel
		// receives the pt value together with ObjectUtil.getPtConstant().
		if(mPanelText != null) mPanelText.setBorderWidth(size, ObjectUtil.getPtConstant());
		else if(mPanelImage != null) mPanelImage.setStrokeSize(size, ObjectUtil.getPtConstant());
		else if(mPanelContainer != null) mPanelContainer.setStrokeSize(size, ObjectUtil.getPtConstant());
		else if(mPanelStroke != null) mPanelStroke.setStrokeSize(size, ObjectUtil.getPtConstant());
		else if(mPanelList != null) mPanelList.setStrokeSize(size, ObjectUtil.getPtConstant());
	}
	
	/**
	 * getLineSize
	 *	   * @return	 
	 */	
	public float getLineSize() { 
		// Reads the active panel's SDK width and converts it to pt with ObjectUtil; returns 0 when
		// no panel is registered.
		float lineSize = 0;
		
		if(mPanelText != null) {
			lineSize = mPanelText.getObject().getLineBorderWidth();
			lineSize = ObjectUtil.changeToPtLineSize(mContext, lineSize, ObjectUtil.getPtConstant());
		} else if(mPanelImage != null) {
			lineSize = mPanelImage.getStrokeSize();
			lineSize = ObjectUtil.changeToPtLineSize(mContext, lineSize, ObjectUtil.getPtConstant());
		} else if(mPanelContainer != null) {
			lineSize = mPanelContainer.getStrokeSize();
			lineSize = ObjectUtil.changeToPtLineSize(mContext, lineSize, ObjectUtil.getPtConstant());
		} else if(mPanelStroke != null) {
			lineSize = mPanelStroke.getStrokeSize();
			lineSize = ObjectUtil.changeToPtLineSize(mContext, lineSize, ObjectUtil.getPtConstant());
		} else if(mPanelList != null) {
			lineSize = mPanelList.getStrokeSize();
			lineSize = ObjectUtil.changeToPtLineSize(mContext, lineSize, ObjectUtil.getPtConstant());
		}
		return lineSize;
	}

	/**
	 * getMinLineSize
	 *	   * @return	 
	 */	
	public int getMinLineSize() {
		// The value is scaled by 10 before the cast: a stroke minimum of 1.5 gives 15. Image
		// values pass through unscaled and list values are only truncated; the
		// result is -1 when no panel matches. The stroke panel is tested before the container and
		// image panels here.
		int lineSize = -1;
		if(mPanelStroke != null) {
			lineSize = (int) (mPanelStroke.getMinPenSize() * 10);
		} else if(mPanelContainer != null) {
			lineSize = (int) (mPanelContainer.getStrokeMinSize() * 10);
		} else if(mPanelImage != null) {
			lineSize = mPanelImage.getMinLineSize();
		} else if (mPanelList != null) {
			lineSize = (int) mPanelList.getMinStrokeSize();
		}	
		return lineSize;
	}

	/**
	 * getMaxLineSize
	 *	   * @return	 
	 */	
	public int getMaxLineSize() {
		// Uses the same times-10-then-cast rule as getMinLineSize, so a maximum of 7.8 gives 78.
		int lineSize = -1;
		if(mPanelStroke != null) {
			lineSize = (int)(mPanelStroke.getMaxPenSize() * 10);
		} else if(mPanelContainer != null) {
			lineSize = (int)(mPanelContainer.getStrokeMaxSize() * 10);
		}  else if(mPanelImage != null) {
			lineSize = mPanelImage.getMaxLineSize();
		} else if (mPanelList != null) {
			lineSize = (int) mPanelList.getMaxStrokeSize();
		}
		return lineSize;
	}
	
	/**
	 * setLineColor
	 *	   * @param color	 
	 */	
	public void setLineColor(int color) {
		// For a text panel the line color is its border color; the other panels set their stroke
		// color.
		if(mPanelText != null) mPanelText.setBorderColor(color);
		else if(mPanelImage != null) mPanelImage.setStrokeColor(color);
		else if(mPanelContainer != null) mPanelContainer.setStrokeColor(color);
		else if(mPanelStroke != null) mPanelStroke.setStrokeColor(color);
		else if (mPanelList != null) mPanelList.setStrokeColor(color);
	}

	/**
	 * getLineColor
	 *	   * @return	 
	 */	
	public int getLineColor() {
		// Text panels report their object's border color; the result is 0 when no panel is
		// registered.
		if(mPanelText != null) return mPanelText.getObject().getLineBorderColor();
		else if(mPanelImage != null) return mPanelImage.getStrokeColor();
		else if(mPanelContainer != null) return mPanelContainer.getStrokeColor();
		else if(mPanelStroke != null) return mPanelStroke.getStrokeColor();
		else if (mPanelList != null) return mPanelList.getStrokeColor();
		return 0;
	}
	
	/**
	 * setKeepRatio
	 *	   * @param keepRatio	 
	 */		 
	public void setKeepRatio(boolean keepRatio) {
		// Writes KeepRatio 1 for true and 2 for false to every object of the active panel.
		if(mPanelBase == null) return;
		
		if(keepRatio) {
			for(SpenObjectBase object : mPanelBase.getObjectList()) {
				object.setExtraDataInt("KeepRatio", 1);
			}
		} else {
			for(SpenObjectBase object : mPanelBase.getObjectList()) {
				object.setExtraDataInt("KeepRatio", 2);
			}
		}
	}
	
	/**
	 * getKeepRatio
	 *	   * @return	
	 */	
	public boolean getKeepRatio() {
		// Only the first object is inspected, and both 1 and 0 count as keeping the ratio. The
		// method returns false without a panel and needs a non-empty object list otherwise.
		return mPanelBase != null ? 
				(mPanelBase.getObjectList().get(0).getExtraDataInt("KeepRatio") == 1 || 
				mPanelBase.getObjectList().get(0).getExtraDataInt("KeepRatio") == 0 ) : false;
	}

	/**
	 * getObjectRotate
	 *	   * @return	
	 */		
	public float getObjectRotate() {
		float varreturn = 0;
		// Rotation of the first object in the panel, or 0 without a panel; compare getRotation,
		// which asks the control itself and returns -1 without a panel.
		if(mPanelBase != null) varreturn = mPanelBase.getObjectList().get(0).getRotation();
		return varreturn; 
	}	

	/**
	 * getPanelRect
	 *	   * @return	
	 */	
	public Rect getPanelRect() {
		// The float panel rect is truncated toward zero to build an int Rect; the result is null
		// without a panel.
		return mPanelBase != null ? 
				new Rect((int) mPanelBase.getRect().left, (int) mPanelBase.getRect().top, 
						(int) mPanelBase.getRect().right, (int) mPanelBase.getRect().bottom) : null;
	}

	/**
	 * showPanel
	 */	
	public void showPanel() {
		// The context menu is shown only when it is hidden and the panel accepts touch, so after
		// invisiblePanel it stays hidden.
		if(mPanelBase != null) {
			if(!mPanelBase.isContextMenuVisible()) {
				if(mPanelBase.isTouchEnabled()) mPanelBase.setContextMenuVisible(true);
			}
		}
	}
	
	/**
	 * hidePanel
	 */	
	public void hidePanel() {
		if(mPanelBase != null) {
			// Hides the context menu only when it is currently visible.
			if(mPanelBase.isContextMenuVisible()) mPanelBase.setContextMenuVisible(false);
		}
	}	

	/**
	 * showControl
	 */	
	public void showControl() {
		// Unlike showPanel, this acts on the control view itself, through visiblePanel.
		if(mPanelBase != null) {
			if(!mPanelBase.isShown()) visiblePanel();
		}
	}
	

	/**
	 * hideControl
	 */	
	public void hideControl() {
		// Hides the control view through invisiblePanel, which also disables touch.
		if(mPanelBase != null) {
			if(mPanelBase.isShown()) invisiblePanel();
		}
	}
		
	/**
	 * getObjectBitmap
	 *	   * @return	
	 */	
	public Bitmap getObjectBitmap() {
		// Returns the bitmap of the image panel when set, otherwise of the container panel,
		// otherwise null.
		if(mPanelImage != null) return mPanelImage.getObjectBitmap();
		else if(mPanelContainer != null) return mPanelContainer.getObjectBitmap();
		return null;
	}

	/**
	 * getSketchEffect
	 *	   * @param srcBm
	 *	   * @param filterType
	 *	   * @param filterLevel
	 *	   * @return	
	 */	
	public Bitmap getSketchEffect(Bitmap srcBm, int filterType, int filterLevel) {
		// The panel receives a mutable copy with the same config, never srcBm itself; srcBm must
		// be non-null when a panel is registered. The result is null when neither panel is
		// registered.
		if(mPanelImage != null) {
			Bitmap bitmap = srcBm.copy(srcBm.getConfig(), true);
			return mPanelImage.getSketchEffect(bitmap, filterType, filterLevel);
		} else if(mPanelContainer != null) {
			Bitmap bitmap = srcBm.copy(srcBm.getConfig(), true);
			return mPanelContainer.getSketchEffect(bitmap, filterType, filterLevel);
		}
		return null;
	}
	
	/**
	 * setSketchEffect
	 *	   * @param filterType
	 *	   * @param filterLevel	 
	 */	
	public void setSketchEffect(int filterType, int filterLevel) {
		// Applies the filter to the image panel, otherwise to the container panel.
		if(mPanelImage != null) mPanelImage.setSketchEffect(filterType, filterLevel);
		else if(mPanelContainer != null) mPanelContainer.setSketchEffect(filterType, filterLevel);
	}
	
	/**
	 * getRotation
	 *	   * @return	
	 */	
	
	public float getRotation() {
		// Rotation of the control itself, or -1f when no panel is registered.
		return mPanelBase != null ? mPanelBase.getRotation() : -1f;
	}
	
	/**
	 * getTextColor
	 *	   * @return	
	 */	
	public int getTextColor() {
		// The text properties below use the text panel first and the list panel second. Getters
		// return -1, or null for the font, when neither panel is registered, and setters then do
		// nothing.
		return mPanelText != null ? (mPanelText.getTextColor()) : ((mPanelList != null) ? mPanelList.getTextColor() : -1);
	}

	/**
	 * setTextColor
	 *	   * @param color	 
	 */	
	public void setTextColor(int color) {
		if(mPanelText != null) mPanelText.setTextColor(color);
		else if(mPanelList != null) mPanelList.setTextColor(color);
	}

	/**
	 * getTextStyle
	 *	   * @return	
	 */	
	public int getTextStyle() {
		return mPanelText != null ? (mPanelText.getTextStyle()) : ((mPanelList != null) ? (mPanelList.getTextStyle()) : -1);
	}

	/**
	 * setTextStyle
	 *	   * @param style
	 *	   * @param add	 
	 */	
	public void setTextStyle(int style, boolean add) {
		if(mPanelText != null) mPanelText.setTextStyle(style, add);
		else if(mPanelList != null) mPanelList.setTextStyle(style, add);
	}
	
	/**
	 * getTextSize
	 *	   * @return	
	 */	
	public float getTextSize() {
		// The SDK size is converted to pt for the caller; with a pt constant unchanged,
		// getTextSize followed by setTextSize round-trips the value.
		return mPanelText != null ? ObjectUtil.changeToPtFontsize(mContext, mPanelText.getTextSize(), ObjectUtil.getPtConstant()) : 
			((mPanelList != null) ? ObjectUtil.changeToPtFontsize(mContext, mPanelList.getTextSize(), ObjectUtil.getPtConstant()) : -1f);
	}

	/**
	 * setTextSize
	 *	   * @param size	 
	 */	
	public void setTextSize(float size) {
		// Converts the pt size to SDK units once. The text panel's SpenSettingTextInfo is read,
		// only size is changed, and the info is written back so the other settings are kept.
		float fontSize = ObjectUtil.changeToSdkFontSize(mContext, size, ObjectUtil.getPtConstant());
		
		if(mPanelText != null) {
			SpenSettingTextInfo info = mPanelText.getTextSettingInfo();
			info.size = fontSize;
			mPanelText.setTextSettingInfo(info);
		} else if(mPanelList != null) {
			mPanelList.setTextSize(fontSize);
		}
	}
	
	/**
	 * getTextFont
	 *	   * @return	
	 */	
	public String getTextFont() {
		return mPanelText != null ? (mPanelText.getTextFont()) : ((mPanelList != null) ? mPanelList.getTextFont() : null);
	}

	/**
	 * setTextFont
	 *	   * @param font	 
	 */	
	public void setTextFont(String font) {
		if(mPanelText != null) mPanelText.setTextFont(font);
		else if(mPanelList != null) mPanelList.setTextFont(font);
	}

	/**
	 * getTextDirection
	 *	   * @return	
	 */	
	public int getTextDirection() {
		return mPanelText != null ? (mPanelText.getStringDirection()) : ((mPanelList != null) ? (mPanelList.getStringDirection()) : (-1));
	}

	/**
	 * setTextDirection
	 *	   * @param direction	 
	 */	
	public void setTextDirection(int direction) {
		if(mPanelText != null) mPanelText.setStringDirection(direction);
		else if(mPanelList != null) mPanelList.setStringDirection(direction);
	}
	
	/**
	 * getTextAlign
	 *	   * @return	
	 */		
	public int getTextAlign() {
		return mPanelText != null ? (mPanelText.getTextAlign()) : ((mPanelList != null) ? (mPanelList.getTextAlign()) : -1);
	}

	/**
	 * setTextAlign
	 *	   * @param align	 
	 */	
	public void setTextAlign(int align) { 
		if(mPanelText != null) mPanelText.setTextAlign(align);
		else if(mPanelList != null) mPanelList.setTextAlign(align);
	}
		
	/**
	 * getTextLineSpacing
	 *	   * @return	
	 */	
	public float getTextLineSpacing() {
		// Mode 0 spacing is converted to pt like a font size, and mode 1 is returned raw. Without
		// a text or list panel the mode is -1, so -1f is returned.
		int mode = getTextLineSpacingMode();
		if(mode == 0) {
			if(mPanelText != null) return ObjectUtil.changeToPtFontsize(mContext, mPanelText.getTextLineSpacing(), ObjectUtil.getPtConstant());
			else if(mPanelList != null) return ObjectUtil.changeToPtFontsize(mContext, mPanelList.getTextLineSpacing(), ObjectUtil.getPtConstant());
		} else if(mode == 1) {
			if(mPanelText != null) return mPanelText.getTextLineSpacing();
			else if(mPanelList != null) return mPanelList.getTextLineSpacing();
		}
		return -1f;
	}

	/**
	 * setTextLineSpacing
	 *	   * @param lineSpacing
	 *	   * @param mode	 
	 */	
	public void setTextLineSpacing(float lineSpacing, int mode) {
		// Mirrors getTextLineSpacing: mode 0 values are converted from pt to SDK units, mode 1 is
		// passed raw, and any other mode is ignored.
		if(mode == 0) {
			float fontCap = ObjectUtil.changeToSdkFontSize(mContext, lineSpacing, ObjectUtil.getPtConstant());
			if(mPanelText != null) mPanelText.setTextLineSpacing(fontCap, mode);
			else if(mPanelList != null) mPanelList.setTextLineSpacing(fontCap, mode);
		} else if(mode == 1) {
			if(mPanelText != null) mPanelText.setTextLineSpacing(lineSpacing, mode);
			else if(mPanelList != null) mPanelList.setTextLineSpacing(lineSpacing, mode);
		}
	}

	/**
	 * getTextLineSpacingMode
	 *	   * @return	
	 */	
	public int getTextLineSpacingMode() {
		return mPanelText != null ? (mPanelText.getTextLineSpacingMode()) : ((mPanelList != null) ? (mPanelList.getTextLineSpacingMode()) : -1);
	}
	
	/**
	 * setTextLineSpacingMode
	 *	   * @param type	 
	 */	
	public void setTextLineSpacingMode(int type) {
		if(mPanelText != null) mPanelText.setTextLineSpacingMode(type);
		else if(mPanelList != null) mPanelList.setTextLineSpacingMode(type);
	}

	/**
	 * getTextLineIndent
	 *	   * @return	
	 */	
	public int getTextLineIndent() {
		return mPanelText != null ? (mPanelText.getTextLineIndent()) : ((mPanelList != null) ? (mPanelList.getTextLineIndent()) : -1);
	}

	/**
	 * setTextLineIndent
	 *	   * @param lineIndent	 
	 */	
	public void setTextLineIndent(int lineIndent) {
		if(mPanelText != null) mPanelText.setTextLineIndent(lineIndent);
		else if(mPanelList != null) mPanelList.setTextLineIndent(lineIndent);
	}

	/**
	 * setFill
	 *	   * @param color	 
	 */	
	public void setFill(int color) {
		// Applies the fill to the image panel first, then text, then list.
		if(mPanelImage != null) mPanelImage.setFill(color);
		else if(mPanelText != null) mPanelText.setFill(color);
		else if(mPanelList != null) mPanelList.setFill(color);
	}

	/**
	 * getFill
	 *	   * @return	
	 */	
	public int getFill() {
		// Reads the fill from image, text, container or list, in that order; returns 0 when no
		// panel is registered.
		if(mPanelImage != null) return mPanelImage.getFill();
		else if(mPanelText != null) return mPanelText.getFill();
		else if(mPanelContainer != null) return mPanelContainer.getFill();
		else if(mPanelList != null) return mPanelList.getFill();
		else return 0;
	}

	/**
	 * setImageBorder
	 *	   * @param image
	 *	   * @param imgRect
	 *	   * @param border
	 *	   * @param margin	 
	 */	
	public void setImageBorder(Bitmap image, Rect imgRect, int border, RectF margin) {
		// The border image goes to the image panel first, then list, then container.
		if(mPanelImage != null) mPanelImage.setImageBorder(image, imgRect, border, margin);
		else if(mPanelList != null) mPanelList.setImageBorder(image, imgRect, border, margin);
		else if(mPanelContainer != null) mPanelContainer.setImageBorder(image, imgRect, border, margin);
	}

	/**
	 * getImageBorder
	 *	   * @return	
	 */	
	public int getImageBorder() {
		// Returns the border of the image, list or container panel, or -1 when none is registered.
		if(mPanelImage != null) return mPanelImage.getImageBorder();
		else if(mPanelList != null) return mPanelList.getImageBorder();
		else if(mPanelContainer != null) return mPanelContainer.getImageBorder();

		return -1;
	}

	/**
	 * getBorderWidth
	 *	   * @return	
	 */	
	public float getBorderWidth() {
		// The -1f sentinel is not converted, so a caller without a panel gets exactly -1f. Any
		// real width is converted from SDK units to pt.
		float result = -1f;
		if(mPanelImage != null) result = mPanelImage.getObject().getLineBorderWidth();
		else if(mPanelText != null) result = mPanelText.getObject().getLineBorderWidth();
		else if(mPanelContainer != null) result = mPanelContainer.getBorderWidth();
		else if(mPanelList != null) result = mPanelList.getBorderWidth();

		if(result != -1f) result = ObjectUtil.changeToPtLineSize(mContext, result, ObjectUtil.getPtConstant());

		return result;
	}

	/**
	 * setBorderWidth
	 *	   * @param borderWidth	 
	 */	
	public void setBorderWidth(float borderWidth) {
		// The pt width is converted to SDK units once, before dispatch, and goes to the image,
		// list or container panel.
		float sdkBorderWidth = ObjectUtil.changeToSdkLineSize(mContext, borderWidth, ObjectUtil.getPtConstant());

		if(mPanelImage != null) mPanelImage.setBorderWidth(sdkBorderWidth);
		else if(mPanelList != null ) mPanelList.setBorderWidth(sdkBorderWidth);
		else if(mPanelContainer != null ) mPanelContainer.setBorderWidth(sdkBorderWidth);
		else if(mPanelList != null) mPanelList.setBorderWidth(sdkBorderWidth);
	}

	/**
	 * getBorderColor
	 *	   * @return	
	 */	
	public int getBorderColor() {
		// Image and text panels report their object's border color directly; the result is -1 when
		// no panel is registered.
		if(mPanelImage != null) return mPanelImage.getObject().getLineBorderColor();
		else if(mPanelText != null) return mPanelText.getObject().getLineBorderColor();
		else if(mPanelContainer != null) return mPanelContainer.getBorderColor() ;
		else if(mPanelList != null) return mPanelList.getBorderColor(); 
		
		return -1;
	}

	/**
	 * setBorderColor
	 *	   * @param borderColor	 
	 */	
	public void setBorderColor(int borderColor) {
		// Sets the border color on the image, text, list or container panel, in that order.
		if(mPanelImage != null) mPanelImage.setBorderColor(borderColor);
		else if(mPanelText != null) mPanelText.setBorderColor(borderColor);
		else if(mPanelList != null) mPanelList.setBorderColor(borderColor);
		else if(mPanelContainer != null) mPanelContainer.setBorderColor(borderColor) ;
	}

	/**
	 * setBringToFront
	 */	
	public void setBringToFront() {
		// Moves every object of the active panel to the front; requires mObjectManager.
		if(mPanelBase != null) mObjectManager.bringToFront(mPanelBase.getObjectList());
	}

	/**
	 * setSendToBack
	 */	
	public void setSendToBack() {
		// Moves every object of the active panel to the back; requires mObjectManager.
		if(mPanelBase != null) mObjectManager.sendToBack(mPanelBase.getObjectList());
	}

	/**
	 * getObjectCount
	 *	   * @return	
	 */	
	public int getObjectCount() {
		// Only image and text panels report a count; every other case returns -1.
		if(mPanelImage != null) return mPanelImage.getObjectCount();
		else if(mPanelText != null) return mPanelText.getObjectCount();

		return -1;
	}

	/**
	 * getObjectIndex
	 *	   * @return	
	 */	
	public int getObjectIndex() {
		// Only image and text panels report an index; every other case returns -1.
		if(mPanelImage != null) return mPanelImage.getObjectIndex();
		else if(mPanelText != null) return mPanelText.getObjectIndex();

		return -1;
	}

	/**
	 * setObjectRect
	 *	   * @param width
	 *	   * @param height	 
	 */	
	public void setObjectRect(float width, float height) {
		// Each panel type uses its own resize method; the order is image, text, list, container,
		// stroke.
		if(mPanelImage != null) mPanelImage.setImageRect(width, height);
		else if(mPanelText != null) mPanelText.setTextRect(width, height);
		else if(mPanelList != null) mPanelList.setListRect(width, height);
		else if(mPanelContainer != null) mPanelContainer.setRect(width, height) ;
		else if(mPanelStroke != null) mPanelStroke.setRect(width, height);
	}

	/**
	 * getObjectWidth
	 *	   * @return	
	 */	
	public float getObjectWidth() {
		// The image panel reports its own width, the list panel its list rect, and the others
		// their object's rect; the result is -1 when none is registered.
		return mPanelImage != null ? mPanelImage.getObjectWidth() : 
			(mPanelText != null ? (mPanelText.getObject().getRect().width()) : 
				((mPanelList != null) ? mPanelList.getListRect().width() : 
					((mPanelContainer != null) ? mPanelContainer.getObject().getRect().width() : 
						((mPanelStroke != null) ? mPanelStroke.getObject().getRect().width() : -1))));
	}

	/**
	 * getObjectHeight
	 *	   * @return	
	 */	
	public float getObjectHeight() {
		// Uses the same order and sources as getObjectWidth, but for height.
		return mPanelImage != null ? mPanelImage.getObjectHeight() :
			(mPanelText != null ? mPanelText.getObject().getRect().height() :
				((mPanelList != null) ? mPanelList.getListRect().height() :
					((mPanelContainer != null) ? mPanelContainer.getObject().getRect().height() :
						((mPanelStroke != null) ? mPanelStroke.getObject().getRect().height() : -1))));
	}

	/**
	 * visiblePanel
	 */	
	public void visiblePanel() {
		// The panel is refitted and redrawn after becoming visible, and only then accepts touch
		// again. mPanelBase must be non-null; showControl checks this.
		mPanelBase.setVisibility(View.VISIBLE);
		mPanelBase.fit();
		mPanelBase.invalidate();
		mPanelBase.setTouchEnabled(true);
	}
	
	/**
	 * invisiblePanel
	 */	
	public void invisiblePanel() {
		// Disabling touch here also blocks showPanel and the unforced clearPanel close until touch
		// is re-enabled.
		mPanelBase.setVisibility(View.GONE);
		mPanelBase.setTouchEnabled(false);
	}

	/**
	 * fitPanel
	 */			
	public void fitPanel() {
		// Refits and redraws the active panel; does nothing without one.
		if(mPanelBase != null) {
			mPanelBase.fit();
			mPanelBase.invalidate();
		}
	}
	
	/**
	 * isEnableTouch
	 *	   * @return	
	 */	
	public boolean isEnableTouch() { return mPanelBase == null ? true : mPanelBase.isTouchEnabled(); }

	/**
	 * The pan position saved by repositionCanvasForCreateProperty and restored, then nulled, by
	 * repositionCanvasForRemoveProperty, so the two calls must be made as a pair and in that
	 * order.
	 */
	private PointF mCanvasPosition;
	
	/**
	 * repositionCanvasForCreateProperty
	 *	   * @param dispYsize	 
	 */		
	public void repositionCanvasForCreateProperty(int dispYsize) {
		// The pan is saved before any change. The scroll is the object's centre y minus the pan y
		// minus half the display height: with centre 900, pan y 100 and dispYsize 1000, the scroll
		// is 900 - 100 - 500 = 300 and the new pan y is 400.
		if(mPanelImage != null) {
			// 스크린의 중앙 y좌표
			int displayYcenter = dispYsize / 2;
			// 이미지 객체의 중앙 y좌표
			float ObjectRect = mPanelImage.getObject().getRect().centerY();

			mCanvasPosition = new PointF(mObjectManager.getPan().x, mObjectManager.getPan().y);
			Rect changeRect = null;

			Rect panelRect = new Rect((int) mPanelImage.getRect().left, (int) mPanelImage.getRect().top, (int) mPanelImage.getRect().right, (int) mPanelImage.getRect().bottom);

			// 이미지 객체가 캔버스 중앙으로
			float mScrollLength = ObjectRect - mCanvasPosition.y - displayYcenter;
			// A zero scroll leaves the pan and the panel untouched, but the saved position is
			// still recorded for the later restore.
			if(mScrollLength != 0) {
				mObjectManager.setPan(new PointF(mCanvasPosition.x, mCanvasPosition.y + mScrollLength));

				changeRect = new Rect(panelRect);
				changeRect.top = (int) (panelRect.top - mScrollLength);
				changeRect.bottom = (int) (panelRect.bottom - mScrollLength);
				mPanelBase.fit();
				mPanelBase.invalidate();
			}
		} else if(mPanelText != null) {
			// 스크린의 중앙 y좌표
			int displayYcenter = dispYsize / 2;
			// 텍스트 객체의 중앙 y좌표
			float ObjectRect = mPanelText.getObject().getRect().centerY();

			mCanvasPosition = new PointF(mObjectManager.getPan().x, mObjectManager.getPan().y);
			Rect changeRect = null;

			Rect panelRect = new Rect((int) mPanelText.getRect().left, (int) mPanelText.getRect().top, (int) mPanelText.getRect().right, (int) mPanelText.getRect().bottom);
			// 텍스트 객체가 캔버스 중앙으로
			float mScrollLength = ObjectRect - mCanvasPosition.y - displayYcenter;

			// The text panel uses the same centring formula as the image branch, applied to the
			// text object's rect.
			if(mScrollLength != 0) {
				mObjectManager.setPan(new PointF(mCanvasPosition.x, mCanvasPosition.y + mScrollLength));

				changeRect = new Rect(panelRect);
				changeRect.top = (int) (panelRect.top - mScrollLength);
				changeRect.bottom = (int) (panelRect.bottom - mScrollLength);
				mPanelBase.fit();
				mPanelBase.invalidate();
			}
		}
	}
	
	/**
	 * repositionCanvasForRemoveProperty
	 */	
	public void repositionCanvasForRemoveProperty() {
		// Restores the pan saved earlier and refits the panel. The restore runs only when an image
		// or text panel is registered, and it needs a prior create call so that mCanvasPosition is
		// set.
		if(mPanelImage != null) {
			PointF pos = mObjectManager.getPan();
			mObjectManager.setPan(mCanvasPosition);

			Rect rect = new Rect((int) mPanelImage.getRect().left, (int) mPanelImage.getRect().top, (int) mPanelImage.getRect().right, (int) mPanelImage.getRect().bottom);
			rect.offset((int) (pos.x - mCanvasPosition.x), (int) (pos.y - mCanvasPosition.y));
			mPanelBase.fit();
			mPanelBase.invalidate();

			mCanvasPosition = null;
		} else if(mPanelText != null) {
			PointF pos = mObjectManager.getPan();
			mObjectManager.setPan(mCanvasPosition);

			Rect rect = new Rect((int) mPanelText.getRect().left, (int) mPanelText.getRect().top, (int) mPanelText.getRect().right, (int) mPanelText.getRect().bottom);
			rect.offset((int) (pos.x - mCanvasPosition.x), (int) (pos.y - mCanvasPosition.y));
			mPanelBase.fit();
			mPanelBase.invalidate();

			mCanvasPosition = null;
		}
	}
	
	/**
	 * clear
	 */		
	public void clear() {
		// Drops every panel reference without closing any panel; menu items, listeners and the
		// manager are kept.
		mPanelImage = null;
		mPanelStroke = null;
		mPanelText = null;
		mPanelContainer = null;
		mPanelPaste = null;
		mPanelList = null;
		mPanelBase = null;
	}

	/**
	 * forceClosePanel
	 */	
	public void forceClosePanel() {
		// Re-enables touch first, so the panel's close runs even after invisiblePanel disabled it.
		if(mPanelBase != null) mPanelBase.setTouchEnabled(true);
		closePanel();
	}
	
	/**
	 * closePanel
	 */	
	public void closePanel() {
		// Closes only the first registered typed panel. With none registered, it closes the
		// manager's current control or unloads the Sor state. Without a manager it uses the
		// control of a new Note's canvas helper, or unloads through a new ObjectManager.
		if(mPanelImage != null) mPanelImage.close();
		else if(mPanelText != null) mPanelText.close();
		else if(mPanelStroke != null) mPanelStroke.close();
		else if(mPanelContainer != null) mPanelContainer.close();
		else if(mPanelPaste != null) mPanelPaste.close();
		else if (mPanelList != null) mPanelList.close();
		else {
			if(mObjectManager != null) {
				SpenControlBase control = mObjectManager.getCurrentControl();
				if(control != null) control.close();
				else mObjectManager.unloadSor();
			} else {
				SpenControlBase control = new Note().getCanvasHelper().getControl();
				if(control != null) control.close();
				else new ObjectManager().unloadSor();
			}
		}
	}

	/**
	 * deselectPanel
	 */	
	public void deselectPanel() {
		// Only image and text panels receive onDeselect; whichever branch runs, clear() then nulls
		// every reference.
		if(mPanelImage != null) {
			mPanelImage.onDeselect();
			mPanelImage = null;
		} else if(mPanelText != null) {
			mPanelText.onDeselect();
			mPanelText = null;
		} else if(mPanelStroke != null) {
			mPanelStroke = null;
		} else if(mPanelContainer != null) {
			mPanelContainer = null;
		} else if(mPanelPaste != null) {
			mPanelPaste = null;
		} else if (mPanelList != null){
			mPanelList = null;
		}
		clear();
	}

	/**
	 * sendEventMessage
	 *	   * @param event
	 *	   * @param msg	 
	 */		
	public void sendEventMessage(int event, Object msg) {
		// Forwards the event and payload to the manager; requires mObjectManager.
		mObjectManager.sendEventMessage(event, msg);
	}

	/**
	 * selecetedTransform
	 *	   * @param type	 
	 */	
	public void selecetedTransform(RecognitionControl.RecognitionConstants type) {
		// Builds a RecognitionControl for the given type and runs it; checked exceptions from
		// construction are only printed.
		RecognitionControl mRecogControl = null;

		try {
			mRecogControl = new RecognitionControl(mContext, type);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	/**
	 * selectedTransShape
	 */	
	public void selectedTransShape() {
		RecognitionControl mRecogControl = null;
		// Builds a shape recognition control and runs it.
		RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_SHAPE;
		try {
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	/**
	 * selectedTransFormula
	 *	   * @param listener
	 *	   * @param objRect	 
	 */		
	public void selectedTransFormula(RecognitionControl.FormulaListener listener, Rect objRect) {
		RecognitionControl mRecogControl = null;
		RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_FORMULA;

		try {
			// The recognition area is the active panel's rect from getPanelRect, which is null
			// without a panel. The listener is attached before run.
			mRecogControl = new RecognitionControl(mContext, uuid, getPanelRect());
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) {
			mRecogControl.setFormulaListener(listener);
			mRecogControl.run();
		}
	}

	/**
	 * selectedTransText
	 */	
	public void selectedTransText() {
		RecognitionControl mRecogControl = null;
		// Builds a text recognition control and runs it.
		RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_TEXT;
		try {
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	/**
	 * selectedTransTable
	 */	
	public void selectedTransTable() {
		RecognitionControl mRecogControl = null;
		// Builds a table recognition control and runs it.
		RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_TABLE;
		try {
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	/**
	 * selectedTransChart
	 */	
	public void selectedTransChart() {
		RecognitionControl mRecogControl = null;
		// Builds a chart recognition control and runs it.
		RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_CHART;
		try {
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	/**
	 * selectedTransShapePlusText
	 */	
	public void selectedTransShapePlusText() {
		RecognitionControl mRecogControl = null;
		try {
			// Shape recognition runs to completion first; a second, separate control then runs
			// text recognition.
			RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_COMBINATION_SHAPE;
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();

		try {
			RecognitionControl.RecognitionConstants uuid = RecognitionControl.RecognitionConstants.UUID_COMBINATION_TEXT;
			mRecogControl = new RecognitionControl(mContext, uuid);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		if(mRecogControl != null) mRecogControl.run();
	}

	public ArrayList<SpenContextMenuItemInfo> getContextMenu() {
		// Returns the active panel's menu, or null without a panel.
		return mPanelBase != null ? mPanelBase.getContextMenu() : null;
	}
	
	public void setContextMenu(ArrayList<SpenContextMenuItemInfo> contextMenu) {
		// Replaces the active panel's menu; requires mPanelBase.
		mPanelBase.setContextMenu(contextMenu);
	}
	
	public SpenObjectImage getCropObject() {
		// Returns the manager's crop object; requires mObjectManager.
		return mObjectManager.getCropObject();
	}

	public void setVisibleContextMenu(boolean visible) {
		// Forwards the visibility to the manager; requires mObjectManager.
		mObjectManager.setVisibleContextMenu(visible);
	}

	private RectF mCropImageRect;
	private RectF mCropPanelRect;
	private RectF mCropHandleRect;
	private float mCropPanelRotate;
	private Bitmap mCropHandleIcon;
	/**
	 * Stores float copies of the three rects, so later changes to the caller's objects do not
	 * affect them; the icon and rotation are kept as given. These values are read only through the
	 * getters below.
	 */
	public void setCropRect(Rect objectPanelRect, RectF imageRect, Rect handleRect, float rotate, Bitmap icon) {
		mCropImageRect = new RectF(imageRect);
		mCropPanelRect = new RectF(objectPanelRect);
		mCropHandleRect = new RectF(handleRect);
		mCropPanelRotate = rotate;
		mCropHandleIcon = icon;
	}
	
	public RectF getCropImageRect() { return mCropImageRect; }
	public RectF getCropPanelRect() { return mCropPanelRect; }
	public RectF getCropHandleRect() { return mCropHandleRect; }
	public float getCropPanelRotate() { return mCropPanelRotate; }
	public Bitmap getCropHandleIcon() { return mCropHandleIcon; }
	
	/**
	 * The crop pass-throughs that follow all need mObjectManager.
	 */
	public boolean isCropMode() { return mObjectManager.isCropMode(); }
	public void setCropMode(boolean mode) { mObjectManager.setCropMode(mode); }
	public void completeCrop() { mObjectManager.completeCrop(); }	

	public void setCropStateFirst(boolean isFirst) { mObjectManager.setCropStateFirst(isFirst); }
	
	/**
	 * Returns the manager's stroke frame type; requires mObjectManager.
	 */
	public int getStrokeFrameType() { return mObjectManager.getStrokeFrameType(); }

	/**
	 * Mask size of the container panel, or -1f when no container panel is registered.
	 */
	public float getObjectMaskSizeWidth() { return mPanelContainer != null ? mPanelContainer.getObjectMaskSizeWidth() : -1f; }
	
	/**
	 * Mask height of the container panel, or -1f when no container panel is registered.
	 */
	public float getObjectMaskSizeHeight() { return mPanelContainer != null ? mPanelContainer.getObjectMaskSizeHeight() : -1f; }
	
	/**
	 * Removes the manager's current selection, but only while some panel is registered.
	 */
	public void deleteObject() {
		if(mPanelBase != null) {
			mObjectManager.removeSelectObject();
		}
	}
	
	/**
	 * Shared by the image, text, stroke, list and container panels. It updates the manager's Sor
	 * rect first, then informs the external size listener; each step is skipped when its target is
	 * unset.
	 */
	PanelListener.OnControlSizeChanged controlSizeChanged = new PanelListener.OnControlSizeChanged() {
		@Override
		public void onControlSizeChanged(RectF rect) {
			if(mObjectManager != null) mObjectManager.changeRectSor(rect);
			if(mOnControlSizeChangeListener != null) mOnControlSizeChangeListener.onControlSizeChanged(rect);
		}
	};
	
	public void onHelpStepProperty(){
		// Reports R.string.string_property to the menu listener as if it were a menu id, with
		// isExist false and no voice tag lists; the listener must already be set.
		mOnSelectedContextMenu.onSelectedContextMenu(R.string.string_property, false, null, null);
	}
}
