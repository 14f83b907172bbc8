/*
 * Forwards nearly every call to one static ObjectManagerSt, so all ObjectManager instances share
 * the same object-handling state: selection, clipboard and paste, crop, sor playback, stroke
 * frames and panels. The first constructor call creates that delegate and later calls reuse it.
 * construct(context) must reach the delegate before isReady reports true. Most methods are
 * one-line delegations that return the delegate's result unchanged. isSelectedVideo, showPasteMenu
 * and showCropMenu add logic of their own: they combine delegate queries with the registered panel
 * listener and pass this manager to it as the panel's owner.
 */
package com.samsung.android.snote.control.core.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenu.ContextMenuListener;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeSorRunStatus;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeToolbarMode;
import com.samsung.android.snote.control.core.object.ObjectListener.OnColorPickerListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnContextMenuVisible;
import com.samsung.android.snote.control.core.object.ObjectListener.OnEventMessageListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnPanelListener;

import java.util.ArrayList;

public class ObjectManager {

	/**
	 * The single delegate shared by every instance. Because it is static, an ObjectManager created
	 * anywhere, even inside a broadcast receiver, acts on the same state as the instance that
	 * called construct.
	 */
	private static ObjectManagerSt mSt;
	/**
	 * Number of instances constructed so far. Only the zero test in the constructor reads it, and
	 * nothing here decrements it, so mSt is created once and then reused.
	 */
	private static int mStCount = 0;

	/**
	 * A constructor
	 */
	public ObjectManager() {
		Log.d(this, "ObjectManager() count:" + mStCount);
		// Only the first instance creates the delegate; every later instance skips this and shares
		// it.
		if (mStCount == 0)
			mSt = new ObjectManagerSt();

		mStCount++;
	}

	/**
	 * Hands the context to the shared delegate, so a call through any one instance changes the
	 * context seen by all of them.
	 */
	public void construct(Context context) {
		Log.d(this, "construct() context set");
		mSt.construct(context);
	}

	/**
	 * Only forwards to the delegate. Neither mSt nor mStCount is reset here, so instances created
	 * afterwards reuse the same delegate instead of building a new one.
	 */
	public void destruct() {
		mSt.destruct();
	}

	/**
	 * check itself
	 * @return boolean
	 */
	public boolean isReady() {
		// True only when the delegate exists and its getContext returns non-null; construct is the
		// shown way to give it a context.
		boolean ret = false;
		if (mSt != null && mSt.getContext() != null)
			ret = true;

		return ret;
	}

	/**
	 * get string data attached to object
	 * @param key String
	 */
	public String getObjectExtraDataString(String key) {
		return mSt.getObjectExtraDataString(key);
	}

	/**
	 * get binary data attached to object
	 * @param key String
	 */
	public byte[] getObjectExtraDataByteArray(String key) {
		return mSt.getObjectExtraDataByteArray(key);
	}

	/**
	 * get int data attached to object
	 * @param key String
	 */
	public int getObjectExtraDataInt(String key) {
		return mSt.getObjectExtraDataInt(key);
	}

	/**
	 * attach string data to object
	 * @param key String
	 */
	public void setObjectExtraDataString(String key, String data) {
		mSt.setObjectExtraDataString(key, data);
	}

	/**
	 * get current selected object type list
	 */
	public ArrayList<ObjectType> getObjectTypeList() {
		return mSt.getObjectTypeList();
	}

	/**
	 * get current object type
	 */
	public int getObjectType() {
		return mSt.getObjectType();
	}

	/**
	 * find keep-ratio option on current object
	 */
	public boolean findKeepRatioObject() {
		return mSt.findKeepRatioObject();
	}


	/**
	 * copy object to clipboard
	 */
	public void copyToClipboard(SpenObjectBase obj) {
		mSt.copyToClipboard(obj);
	}

	/**
	 * copy object to clipboard
	 */
	public void copyToClipboard(ArrayList<SpenObjectBase> selectedObjectList) {
		mSt.copyToClipboard(selectedObjectList);
	}

	public void copyToClipboard(String clipboardString, RectF selectRect) {
		mSt.copyToClipboard(clipboardString, selectRect);
	}


	/**
	 * load object from clipboard
	 */
	public void pasteToClipboard(float dropX, float dropY, float maxWidth, float maxHeight) {
		mSt.pasteToClipboard(dropX, dropY, maxWidth, maxHeight);
	}

	/**
	 * translate object position
	 */
	public void translateObject(SpenObjectBase pentObject) {
		mSt.translateObject(pentObject);
	}

	/**
	 * insert image
	 */
	public void insertImage(String imagePath, Bitmap imageBitmap, Point point, ObjectType objectType) {
		mSt.insertImage(imagePath, imageBitmap, point, objectType);
	}

	/**
	 * Takes the same arguments as the void overload above in a different order, but unlike it,
	 * returns the delegate's boolean to the caller.
	 */
	public boolean insertImage(String imagePath, Bitmap imageBitmap, ObjectType objectType, Point point) {
		return mSt.insertImage(imagePath, imageBitmap, objectType, point);
	}

	public void insertImage(RectF imageRect, Bitmap imageBitmap, String imagePath) {
		mSt.insertImage(imageRect, imageBitmap, imagePath);
	}

	/**
	 * Like the three-argument overload, plus the isHistory flag, and it returns the delegate's
	 * boolean; both values pass through untouched.
	 */
	public boolean insertImage(RectF imageRect, Bitmap imageBitmap, String imagePath, boolean isHistory) {
		return mSt.insertImage(imageRect, imageBitmap, imagePath, isHistory);
	}

	public void insertImage(String imagePath, ObjectType objectType) {
		mSt.insertImage(imagePath, objectType);
	}

	/**
	 * insert map image
	 */
	public void insertMapImage(String packageName, String fileName, ObjectType objectType, String jsonMapStr) {
		mSt.insertMapImage(packageName, fileName, objectType, jsonMapStr);
	}

	/**
	 * clipart insert
	 */
	public void insertClipartImage(String imagePath, Bitmap imageBitmap, int closeimageid, ObjectType objectType ) {
		mSt.insertClipartImage(imagePath, imageBitmap, closeimageid, objectType);
	}

	
	/**
	 * shape insert
	 */
	public void insertShapeImage(String filepath, int closeimageid, Point maxsize, ObjectType objectType) {
		
		mSt.insertShapeImage(filepath, closeimageid,maxsize,objectType);

	}
	

	/**
	 * insert formula
	 */
	public void insertFormula(Bitmap imageBitmap, Rect thumbRect, SpenObjectContainer selectedObjectContainer) {
		mSt.insertFormula(imageBitmap, thumbRect, selectedObjectContainer);
	}

	/**
	 * revert formula
	 */
	public void revertFormular() {
		mSt.revertFormular();
	}

	/**
	 * insert chart
	 */
	public void insertChart(Uri extraStream, ObjectType objectType) {
		mSt.insertChart(extraStream, objectType);
	}

	/**
	 * insert condition image
	 */
	public void insertConditionImage(Bitmap imageBitmap, ObjectType objectType, int iconList) {
		mSt.insertConditionImage(imageBitmap, objectType, iconList);
	}

	/**
	 * insert text box
	 */
	public void insertText(int dropX, int dropY, float maxWidth, float maxHeight) {
		mSt.insertText(dropX, dropY, maxWidth, maxHeight);
	}

	public void insertText(String str, Rect textBoxRect) {
		mSt.insertText(str, textBoxRect);
	}

	/**
	 * Unlike the other insertText overloads, this one hands back the RectF the delegate returns.
	 */
	public RectF insertText(String str) {
		return mSt.insertText(str);
	}

	/**
	 * drag and drop text box
	 */
	public boolean dragNdropText(SpenObjectBase pentObject, float dropX, float dropY, float maxWidth, float maxHeight) {
		// The delegate's boolean is returned as is; the drop point and the maximum size go to it
		// unchanged.
		return mSt.dragNdropText(pentObject, dropX, dropY, maxWidth, maxHeight);
	}

	/**
	 * insert main text box
	 */
	public void insertMainTextBox(float dropX, float dropY, float maxWidth, float maxHeight) {
		mSt.insertMainTextBox(dropX, dropY, maxWidth, maxHeight);
	}

	/**
	 * insert text from external
	 */
	public void insertExternalText(String data, boolean bTabletUX) {
		mSt.insertExternalText(data, bTabletUX);
	}

	/**
	 * insert thumbnail of Youtube
	 */
	public void insertYoutube(Bitmap thumb, String url) {
		mSt.insertYoutube(thumb, url);
	}

	
	/**
	 * Voice Tag
	 */
	public void insertVoiceTag(Bitmap backgroundBitmap, String title, String path, int duration, Bitmap resBackImage, Rect ninePatchRect, float maxWidthSize,RectF backgroundRect, RectF iconRect, RectF textobjectRect,int textFontSize, float textObjectRightPadding){
		
		// Every geometry, font and padding value is forwarded unchanged; no sizes are computed or
		// checked at this level.
		mSt.insertVoiceTag(backgroundBitmap, title, path, duration, resBackImage, ninePatchRect, maxWidthSize, backgroundRect, iconRect, textobjectRect, textFontSize, textObjectRightPadding);	}
	

	/**
	 * insert video
	 */
	public void insertVideo(ObjectType objType, int place) {
		// The insertVideo overloads differ in how placement is given (a place value, a stroke
		// index, a Point or a RectF) and in whether isHistory is passed. The boolean-returning
		// ones give back the delegate's result unchanged.
		mSt.insertVideo(objType, place);
	}

	public void insertVideo(String videoPath, Bitmap videoBitmap, ObjectType objectType, int strokeIndex) {
		mSt.insertVideo(videoPath, videoBitmap, objectType, strokeIndex);
	}

	public boolean insertVideo(String videoPath, Bitmap videoBitmap, ObjectType objectType, int strokeIndex, Point setWidth) {
		return mSt.insertVideo(videoPath, videoBitmap, objectType, strokeIndex, setWidth);
	}

	public void insertVideo(String videoPath, Bitmap videoBitmap, RectF videoRect, ObjectType objectType, int strokeIndex) {
		mSt.insertVideo(videoPath, videoBitmap, videoRect, objectType, strokeIndex);
	}

	public boolean insertVideo(String videoPath, Bitmap videoBitmap, RectF videoRect, ObjectType objectType, int strokeIndex, boolean isHistory) {
		return mSt.insertVideo(videoPath, videoBitmap, videoRect, objectType, strokeIndex, isHistory);
	}

	/**
	 * get current stroke frame mode
	 */
	public int getStrokeFrameMode() {
		return mSt.getStrokeFrameMode();
	}

	public void insertVideoFrameSor(Bitmap selectToolBitmap) {
		mSt.insertVideoFrameSor(selectToolBitmap);
	}


	/**
	 * loadSor and unloadSor are used as a pair in isSelectedVideo below, which unloads first and
	 * then loads for the newly selected object.
	 */
	public void loadSor(SpenObjectBase obj, ObjectType objectType) {
		mSt.loadSor(obj, objectType);
	}

	public void setLockRotation(boolean enable) {
		mSt.setLockRotation(enable);
	}

	public void changeRectSor(RectF rect) {
		mSt.changeRectSor(rect);
	}

	public void unloadSor() {
		mSt.unloadSor();
	}

	public void setVisibleContextMenu(boolean set) {
		mSt.setVisibleContextMenu(set);
	}

	public void setVisibleControlBorder(boolean set) {
		mSt.setVisibleControlBorder(set);
	}

	public void configurationChanged() {
		mSt.configurationChanged();
	}

	public void setRectSor(RectF rect) {
		mSt.setRectSor(rect);
	}

	/**
	 * Both overloads set the delegate's current object; isSelectedVideo uses the single-object
	 * form right after selecting the object in the page document.
	 */
	public void setCurrentObject(ArrayList<SpenObjectBase> objectList) {
		mSt.setCurrentObject(objectList);
	}

	public void setCurrentObject(SpenObjectBase object) {
		mSt.setCurrentObject(object);
	}

	public void setFocusCurrentObject() {
		mSt.setFocusCurrentObject();
	}

	public SpenObjectBase getFirstOfCurrentObject() {
		return mSt.getFirstOfCurrentObject();
	}

	public SpenObjectBase getCurrentObject(int index) {
		return mSt.getCurrentObject(index);
	}

	public ArrayList<SpenObjectBase> getSelectedObjectList() {
		return mSt.getSelectedObjectList();
	}

	public RectF getRect(int index) {
		return mSt.getRect(index);
	}

	public void updateNote() {
		mSt.updateNote();
	}

	public PointF getPan() {
		return mSt.getPan();
	}

	public void setPan(PointF pan) {
		mSt.setPan(pan);
	}

	public void removeObject(SpenObjectBase obj) {
		mSt.removeObject(obj);
	}

	public void removeSelectObject() {
		mSt.removeSelectObject();
	}

	/**
	 * select the video object at the given point and open its panel
	 */
	public boolean isSelectedVideo(float x, float y) {
		// Stays false unless the delegate reports an object at (x, y); all selection and panel
		// work below runs only in that case.
		boolean ret = false;
		ArrayList<ObjectType> typeList = new ArrayList<ObjectType>();
		// The delegate's hit test returns an object for the point or null; null skips everything
		// below and the method returns false.
		SpenObjectBase obj = mSt.isSelectedVideo(x, y);

		if (obj != null) {
			ret = true;
			// Selects the object in the current page document and also records it as the
			// delegate's current object, so both hold the same selection before the panel opens.
			Note mNote = new Note();
			mNote.getCurrentPageDoc().selectObject(obj);
			mSt.setCurrentObject(obj);

			// Clears whatever sor the delegate has loaded; loadSor at the end then loads one for
			// obj, so the order here is unload first, load last.
			mSt.unloadSor();
			
			// Maps the object type to one panel type. TYPE_SOR_VIDEO and TYPE_SOR_VIDEOFRAME both
			// become TYPE_SOR_VIDEO, and TYPE_SOR_YOUTUBE stays itself. Any other type, or a null
			// type, leaves typeList empty.
			ObjectType objectType = ObjectUtil.getObjectType(obj);
			if (objectType != null) {
				switch (objectType) {
				case TYPE_SOR_VIDEO:
				case TYPE_SOR_VIDEOFRAME:
					typeList.add(ObjectType.TYPE_SOR_VIDEO);
					break;
				case TYPE_SOR_YOUTUBE:
					typeList.add(ObjectType.TYPE_SOR_YOUTUBE);
					break;
				default:
					break;
				}
			}

			ObjectListener.ObjectPanelListener customView = mSt.getCustomView();

			// The panel opens only when a panel listener is registered and exactly one type was
			// mapped; for this panel no rectangle list is passed.
			if (customView != null && typeList.size() == 1) {
				customView.onCreatePanel(typeList, null, this);
			}

			// Each getCurrentControl call asks the delegate again. When a control exists, its
			// context menu is hidden, its style is set to 1, it is redrawn and touch on it is
			// turned off.
			if (getCurrentControl() != null) {
				setVisibleContextMenu(false);
				getCurrentControl().setStyle(1);
				getCurrentControl().invalidate();
				getCurrentControl().setTouchEnabled(false);
			}
			// Reads the first mapped type, so this line needs typeList to hold an entry, which
			// only the three object types handled in the switch produce.
			mSt.loadSor(obj, typeList.get(0));
		}

		return ret;
	}

	/**
	 * CheckSelectedVoiceTag
	 */
	public boolean isSelectedVoiceTag(float mTouchedDownX, float mTouchedDownY, StringBuffer tempFullPath, StringBuffer tempCurrentSize){
		
		return mSt.isSelectedVoiceTag(mTouchedDownX, mTouchedDownY, tempFullPath, tempCurrentSize);
	}

	/**
	 * isFindTextObject
	 */
	public boolean isFindTextObject(float x, float y) {
		return mSt.isFindTextObject(x, y);
	}

	/**
	 * isfindObject
	 */
	public boolean isfindObject(float x, float y) {
		return mSt.isfindObject(x, y);
	}

	/**
	 * The listener stored here is what isSelectedVideo, showPasteMenu and showCropMenu read back
	 * through getCustomView to open their panels.
	 */
	public void setCustomView(ObjectListener.ObjectPanelListener customView) {
		mSt.setCustomView(customView);
	}

	public SpenControlBase getCurrentControl() {
		return mSt.getCurrentControl();
	}

	public void showPasteMenu(int dropX, int dropY) {
		// Without a registered panel listener nothing happens, not even the delegate's
		// showPasteMenu call.
		ObjectListener.ObjectPanelListener customView = mSt.getCustomView();
		if (customView != null) {
			ArrayList<Rect> rectList = mSt.showPasteMenu(dropX, dropY);

			// A null result from the delegate means no paste panel. Otherwise the returned
			// rectangles go to a TYPE_PASTE panel owned by this manager.
			if (rectList != null) {
				ArrayList<ObjectType> typeList = new ArrayList<ObjectType>();
				typeList.add(ObjectType.TYPE_PASTE);
				customView.onCreatePanel(typeList, rectList, this);
			}
		}
	}

	public PointF getPasteTouchPoint() {
		return mSt.getPasteTouchPoint();
	}

	public void insertPasteObject() {
		mSt.insertPasteObject();
	}

	public void clearPasteObject() {
		mSt.clearPasteObject();
	}

	public boolean isPasteMode() {
		return mSt.isPasteMode();
	}

	public boolean setPasteMode(boolean isPaste) {
		return mSt.setPasteMode(isPaste);
	}

	public void fitPanel() {
		mSt.fitPanel();
	}

	public void fitPanel(boolean scroll) {
		mSt.fitPanel(scroll);
	}

	/**
	 * undo to sor tag
	 */
	public boolean undoToSorTag() {
		return mSt.undoToSorTag();
	}

	public void clearHistorySorTag() {
		mSt.clearHistorySorTag();
	}

	public void closePanel() {
		mSt.closePanel();
	}

	public void forceClosePanel() {
		mSt.forceClosePanel();
	}

	public boolean isShowClipboardDialog() {
		return mSt.isShowClipboardDialog();
	}

	public void dismissClipboardDialog() {
		mSt.dismissClipboardDialog();
	}

	public ExternalDataManager getExternalDataManager() {
		return mSt.getExternalDataManager();
	}

	public void setOnChangeToolbarMode(OnChangeToolbarMode listner) {
		mSt.setOnChangeToolbarMode(listner);
	}

	public void setOnChangeSorRunStatus(OnChangeSorRunStatus listner) {
		mSt.setOnChangeSorRunStatus(listner);
	}

	public void setOnContextMenuVisible(OnContextMenuVisible listner) {
		mSt.setOnContextMenuVisible(listner);
	}

	public void setOnPanelListener(OnPanelListener listner) {
		mSt.setOnPanelListener(listner);
	}

	public SpenObjectBase getObject(ObjectType objectType) {
		return mSt.getObject(objectType);
	}

	public void sendToBack(ArrayList<SpenObjectBase> selectedObjectList) {
		mSt.sendToBack(selectedObjectList);
	}

	public void bringToFront(ArrayList<SpenObjectBase> selectedObjectList) {
		mSt.bringToFront(selectedObjectList);
	}

	/**
	 * The public color-picker methods are spelled Pikcer while the delegate methods they call are
	 * spelled Picker; callers use the spelling shown here.
	 */
	public void setCanvasColorPickerMode() {
		mSt.setCanvasColorPickerMode();
	}

	public void restoreCanvasColorPickerMode() {
		mSt.restoreCanvasColorPickerMode();
	}

	public void setOnColorPickerListener(OnColorPickerListener listner) {
		mSt.setCanvasColorPickerListener(listner);
	}

	public void setOnEventMessageListener(OnEventMessageListener listner) {
		mSt.setOnEventMessageListener(listner);
	}

	public void sendEventMessage(int message, Object param) {
		mSt.sendEventMessage(message, param);
	}

	/**
	 * pauseObject
	 */
	public void pauseObject(){
		mSt.pauseObject();
	}

	
	public SpenContextMenu createContextMenu(ArrayList<SpenContextMenuItemInfo> itemList, ContextMenuListener listener) {
		return mSt.createContextMenu(itemList, listener);
	}

	public void pasteToClipboardText() {
		mSt.pasteToClipboardText();
	}

	public String getPasteText() {
		return mSt.getPasteText();		
	}

	public boolean isClipboardEmpty() {
		return mSt.isClipboardEmpty();
	}

	public boolean isMoreButtonDown(float x, float y, float w) {
		return mSt.isMoreButtonDown(x, y, w);
	}

	/**
	 * find main text boxes
	 */
	public ArrayList<SpenObjectTextBox> findMainTextBox() {
		return mSt.findMainTextBox();
	}

	/**
	 * save path of video as extra data string
	 */
	public void saveVideoPathExtraDataString(String path) {
		mSt.saveVideoPathExtraDataString(path);
	}

	/**
	 * get width of note
	 */
	public int getNoteWidth() {
		return mSt.getNoteWidth();
	}

	/**
	 * get height of note
	 */
	public int getNoteHeight() {
		return mSt.getNoteHeight();
	}

	public void setVideoFrameMode(int mode) {
		mSt.setVideoFrameMode(mode);
	}

	public boolean isPlaySor() {
		return mSt.isPlaySor();
	}

	/**
	 * showDialog passes straight through; SCoverReceiver calls this with false when the cover
	 * closes.
	 */
	public boolean forceStopSor(boolean showDialog) {
		return mSt.forceStopSor(showDialog);
	}

	public boolean forceStopCameraSor(boolean showDialog) {
		return mSt.forceStopCameraSor(showDialog);
	}

	public boolean isPlayStrokeFrame() {
		return mSt.isPlayStrokeFrame();
	}

	public String getCurrentSettingFont() {
		return mSt.getCurrentSettingFont();
	}

	public boolean selectTextFromHypertext(Object u, String targetUri) {
		return mSt.selectTextFromHypertext(u, targetUri);
	}

	public void focusMainTextBox() {
		mSt.focusMainTextBox();
	}

	/**
	 * Crop state lives in the delegate: setCropObject and setCropRect store it, and showCropMenu
	 * reads the rectangle back through getCropRect.
	 */
	public void setCropObject(SpenObjectImage obj) {
		mSt.setCropObject(obj);
	}

	public void setCropRect(Rect rect, RectF objectRect) {
		mSt.setCropRect(rect, objectRect);
	}

	public SpenObjectImage getCropObject() {
		return mSt.getCropObject();
	}

	public Rect getCropRect() {
		return mSt.getCropRect();
	}

	public RectF getCropObjectRect() {
		return mSt.getCropObjectRect();
	}

	/**
	 * Opens a TYPE_CROP panel whose single rectangle is a new Rect filled from the crop rect, so
	 * the panel never holds the Rect instance the delegate returns.
	 */
	public void showCropMenu() {
		ObjectListener.ObjectPanelListener customView = mSt.getCustomView();

		if (customView != null) {
			Rect cmRect = new Rect();
			// When getCropRect returns null, the panel still gets a rectangle, with all four edges
			// left at 0. Otherwise each edge is copied, so a crop rect (10, 20, 110, 220) yields
			// the same four values. getCropRect goes to the delegate again for every edge read.
			if(getCropRect() != null){
				cmRect.left = getCropRect().left;
				cmRect.top = getCropRect().top;
				cmRect.right = getCropRect().right;
				cmRect.bottom = getCropRect().bottom;
			}

			ArrayList<Rect> rectList = new ArrayList<Rect>();
			rectList.add(cmRect);

			ArrayList<ObjectType> typeList = new ArrayList<ObjectType>();
			typeList.add(ObjectType.TYPE_CROP);
			customView.onCreatePanel(typeList, rectList, this);
		}
	}

	public void completeCrop() {
		mSt.completeCrop();
	}

	public boolean isCropMode() {
		return mSt.isCropMode();
	}

	public void setCropMode(boolean isCrop) {
		mSt.setCropMode(isCrop);
	}

	public boolean isCropStateFirst() {
		return mSt.isCropStateFirst();
	}

	public void setCropStateFirst(boolean first) {
		mSt.setCropStateFirst(first);
	}

	public void setModifiedTextBox(SpenObjectTextBox obj) {
		mSt.setModifiedTextBox(obj);
	}

	public void changeStrokeFrameMode(){
		mSt.changeStrokeFrameMode();
	}

	public void insertStrokeFrameSor(){
		mSt.insertStrokeFrameSor();
	}
	
	public void retakeStrokeFrame(){
		mSt.retakeStrokeFrame();
	}
	
	public void cancelStrokeFrame(){
		mSt.cancelStrokeFrame();
	}
		
	public void setStrokeforStrokeFrame(){
		mSt.setStrokeForStrokeFrame();
	}
	
	public int getStrokeFrameType(){
		return mSt.getStrokeFrameType();
	}
	
	/**
	 * isShowMsg passes through unchanged; the allowed or not-allowed answer comes entirely from
	 * the delegate.
	 */
	public boolean isClipboardAllowed(boolean isShowMsg){
		return mSt.isClipboardAllowed(isShowMsg);
	}
	
	public void closeClipboard(){
		mSt.closeClipboard();
	}

	public void setLoadingString(int strexid){
		mSt.setLoadingString(strexid);
	}
	
	public String setRestoreObject(){
		return mSt.setRestoreObject();
	}	
	
	public SpenObjectBase findRestoreObject(String filepath){
		return mSt.findRestoreObject(filepath);
	}
	
	/**
	 * Returns the delegate's int for the touched point, not a boolean, despite the is prefix.
	 */
	public int isFindCheckObject(float touchx, float touchy){
		return mSt.isFindCheckObject(touchx, touchy);
	}
	
	public void changeCheckImage(float imageExWidth, float imageExHeight, Bitmap mImageBmp, int imageSelectType) {
		mSt.changeCheckImage(imageExWidth, imageExHeight, mImageBmp, imageSelectType);
	}
	
	/**
	 * All meeting fields and the target rectangle go to the delegate unchanged; nothing here
	 * checks tempNames or setRect for null.
	 */
	public void insertEmeetingData(long currentDate, String emeetingGuid, String[] tempNames, String notificationDate, String date_title, String overMessage, RectF setRect) {
		
		mSt.insertEmeetingData(currentDate, emeetingGuid, tempNames, notificationDate, date_title, overMessage, setRect);

	}
	
	public void insertPlannerData(long currentDate){
		
		mSt.insertPlannerData(currentDate);
		
	}
	
}
