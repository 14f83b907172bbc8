/*
 * Handles the pen canvas's object-control events: opening the control picks which edit panel to
 * show, moving or resizing snaps objects to guide lines, and closing it sends pending clipboard
 * data and resets selection state. onCreated records the first selected rect in lastRect and a
 * guide baseline in the page info cache. onObjectChanged compares against both to decide whether
 * and how to snap, then updates them. onClosed clears lastRect and the manager's selectedObjects,
 * and the constructor makes the manager share this listener's menu handler.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.GuideLineHelper;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class ObjectEventListener implements SpenControlListener
{
    private final Context context;
    private final ObjectManager objectManager;
    private final ObjectEditListener menuHandler;
    private final NoteHelper noteController;
    /**
     * First selected rect from onCreated, then the snapped rect after each change; null means
     * onObjectChanged does nothing until a control is created again.
     */
    private RectF lastRect;
    
    
    public ObjectEventListener(Context context2, ObjectManager _noteManager,
            ObjectEditListener _menuHandler, NoteHelper controller)
    {
        this.context = context2;
        this.noteController = controller;
        this.menuHandler = _menuHandler;
        this.objectManager = _noteManager;
        // Makes the object manager and this listener use one menu handler.
        this.objectManager.editListener= this.menuHandler;
    }
    
    @Override
    public boolean onClosed(ArrayList<SpenObjectBase> objectList)
    {
        // A null list only drops the selection and returns early, skipping the clipboard broadcast
        // and the rest of the cleanup below.
        if (objectList == null)
        {
            objectManager.selectedObjects = null;
            return true;
        }
        
        // The clipboard broadcast goes out at most once per pending copy, and only when the closed
        // control held objects.
        if (objectList.size() > 0 && objectManager.clipboardSendPending)
        {
            String path = ImageUtil.getObjectFilePath(context);
            String copyPath = ImageUtil.getThumbnailFilePath(context);
            Intent intent = new Intent("com.samsung.clipboardsaveservice.CLIPBOARD_COPY_RECEIVER");
            intent.putExtra("copyPath", copyPath);
            intent.putExtra("darkTheme", false);
            intent.putExtra("extraDataPath", path);
            context.sendBroadcast(intent);
            objectManager.clipboardSendPending = false;
        }
        
        // More than one closed object is only logged; the text-box handling applies to single
        // closures.
        if (objectList.size() > 1)
        {
            Logger.info(this, "objecct closed more than 1");
        }
        else if (objectList.size() == 1)
        {
            SpenObjectBase objSelected = objectList.get(0);
            // Objects with no Type tag are skipped; only basic text boxes need post-edit work
            // here.
            if (objSelected != null && objSelected.getExtraDataInt("Type") != 0)
            {
                ObjectType type = ImageUtil.getObjectType(objSelected);
                if (type != null && type != ObjectType.TYPE_NONE)
                {
                    if (type == ObjectType.TYPE_TEXT_BASIC)
                    {
                        // Records the edited text box, lets the page grow to fit it, and resyncs
                        // the settings view's text info when that view is attached.
                        objectManager.markModifiedTextBox((SpenObjectTextBox)objSelected);
                        this.noteController.getBaseHelper().updatePageBottom();
                        CanvasHelper baseHelper = noteController.getBaseHelper();
                        if (baseHelper.settingView != null) {
			    if (baseHelper.isSettingViewAdded) {
			        baseHelper.settingView.setTextInfo(baseHelper.settingView.getCurrentAppTextInfo());
			    }
			}
                    }
                }
            }
        }
        // Refresh the screen when the first template object is a guide line or visual cue.
        for (SpenObjectBase obj : objectList)
        {
            if (obj.getTemplateProperty())
            {
                boolean isGuideLine= hasFlag(obj, "isGuideLine");
                boolean isVisualCue= hasFlag(obj, "isVisualCue");
                
                if (isGuideLine || isVisualCue)
                    this.noteController.getBaseHelper().updateScreen();
                break;
            }
        }        
        
        // Every non-null close tears down in this order: stroke-frame data, menu, selection, event
        // 2, cached rect, then the frame buffer.
        objectManager.unloadSor();
        this.menuHandler.clear();
        objectManager.selectedObjects = null;
        objectManager.dispatchEvent(2, null);
        this.lastRect = null;
        this.noteController.getBaseHelper().updateScreenFrameBuffer();
        return true;
    }
    
    private static boolean hasFlag(SpenObjectBase obj, String flag)
    {
        // A flag counts as set only when its extra-data value is exactly 1; a null object has no
        // flags.
        return (obj != null)? (obj.getExtraDataInt(flag) == 1) : false;    
    }

    @Override
    public boolean onMenuSelected(ArrayList<SpenObjectBase> selected, int index)
    {
        // Returns false for every menu item, so no selection is handled here.
        return false;
    }

    @Override
    public boolean onCreated(ArrayList<SpenObjectBase> selected,
            ArrayList<Rect> rects, ArrayList<SpenContextMenuItemInfo> menu,
            ArrayList<Integer> optional, int buttonClicked, PointF point)
    {
    	this.noteController.getBaseHelper().guideHowToClickListener = true;
        boolean bReturnValue = true;
        // Event 1 is dispatched for every created control, even in view mode or when no panel
        // follows.
        this.objectManager.dispatchEvent(1, null);
        int typePanel = 0;
        // In view mode the method returns false and no panel is applied.
        if (noteController.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW)
        {
            bReturnValue = false;   
        }
        else
        {
            if (selected != null && selected.size()>0)
            {
            	// Saved so that onObjectChanged can tell a real change from none.
            	this.lastRect = selected.get(0).getRect();
                ArrayList<ObjectType> types = new ArrayList<ObjectType>();
                // Objects without a panel type get the none-type panel; check boxes get no control.
                if (selected.size() == 1)
                {
                    ObjectType type = ImageUtil.getObjectType(selected.get(0));
                    if (type == ObjectType.TYPE_NONE)
                    {
                        // A lone type-none object sets panel code 1024, which sends it to the
                        // none-type panel branch below.
                        typePanel = 1024;
                        this.objectManager.dispatchEvent(typePanel, null);
                    }
                    else if (type == ObjectType.TYPE_IMAGE_CHECKBOX)
                    {
                        return false;
                    }
                }
                else
                {
                	// Drop check box objects from the selection.
                    ArrayList<SpenObjectBase> selectedFiltered= new ArrayList<SpenObjectBase>();
                    // Counts type-none objects so event 1024 is dispatched only once; for example
                    // check box, none, image, none is filtered to none, image, none with a single
                    // 1024 event.
                    int isNoneObject= 0;
                    for (SpenObjectBase selectedObject : selected)
                    {
                        ObjectType objectType= ImageUtil.getObjectType(selectedObject);
                        if (objectType == ObjectType.TYPE_NONE)
                        {
                            isNoneObject++;
                            if (isNoneObject == 1)
                            {
                                typePanel = 1024;
                                this.objectManager.dispatchEvent(typePanel, null);
                            }
                            selectedFiltered.add(selectedObject);
                        }
                        else if (objectType != ObjectType.TYPE_IMAGE_CHECKBOX)
                        {
                            selectedFiltered.add(selectedObject);
                        }
                    }
                    // A selection made only of check boxes gets no control.
                    if (selectedFiltered.size() == 0)
                        return false;
                    selected= selectedFiltered;
                }
                if (typePanel == 1024)
                {
                    //type none exists
                    ArrayList<ObjectType> typeIsNone = new ArrayList<ObjectType>();
                    typeIsNone.add(ObjectType.TYPE_NONE);
                    // Stores the filtered list so the manager works on the same objects the panel
                    // describes.
                    this.objectManager.selectedObjects = selected;
                    bReturnValue = this.menuHandler.applyTypes(typeIsNone, rects, objectManager);
                }
                else
                {
                    // Baseline for guide-line snapping in onObjectChanged, taken from the first
                    // selected object.
                    this.noteController.pageInfoCache.setOriginalRect(selected.get(0).getRect());
                    // A single non-stroke object gets a typed panel; several objects or a lone
                    // stroke go to the list branch at the end.
                    if (selected.size() == 1 && selected.get(0).getType() != SpenObjectBase.TYPE_STROKE)
                    {
                        this.objectManager.selectedObjects = selected;
                        SpenObjectBase objSel = selected.get(0);
                        // Objects with no Type tag skip the typed panel and fall to the
                        // stroke-frame check; with neither, true is returned with no panel.
                        if (objSel.getExtraDataInt("Type") != 0)
                        {
                            ObjectType type = ImageUtil.getObjectType(objSel);
                            if ( type != ObjectType.TYPE_SOR_STROKEFRAME)
                            {
                                // The stroke frame's history tag is cleared while its mode is 1.
                                if(this.objectManager.getStrokeFrameMode() == 1)
                                    objectManager.clearHistoryTag();
                            }
                            if (type != null && type != ObjectType.TYPE_NONE)
                            {
                                if (type == ObjectType.TYPE_TEXT_BASIC || type == ObjectType.TYPE_TEXT_LOCATION)
                                {
                                    types.add(type);
                                    // In text mode the panel opens only for buttonClicked 2;
                                    // values 0 and 1 leave the result true without applying types.
                                    if (this.noteController.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_TEXT)
                                    {
                                        if (!(buttonClicked == 0) && !(buttonClicked == 1))
                                        {
                                            if (buttonClicked == 2 && this.menuHandler != null)
                                                bReturnValue = this.menuHandler.applyTypes(types, rects, objectManager);
                                        }
                                    }
                                    else if (this.menuHandler != null)
                                        bReturnValue = this.menuHandler.applyTypes(types, rects, objectManager);
                                }
                                else if (this.menuHandler != null)
                                {
                                    types.add(type);
                                    bReturnValue = this.menuHandler.applyTypes(types, rects, objectManager);
                                }
                            }
                            else
                            {
                                Logger.debug("SNote Object", "Is not Panel type");
                            }
                        }
                        else if (objSel.getExtraDataInt("STROKE_FRAME") != 0)
                        {
                            // Stroke frame objects are marked only by the STROKE_FRAME flag; give them their type.
                            ObjectType type = ObjectType.TYPE_SOR_STROKEFRAME;
                            // Writing the Type tag means the next selection of this object takes
                            // the typed branch above.
                            objSel.setExtraDataInt("Type", ObjectType.TYPE_SOR_STROKEFRAME.value);
                            types.add(type);
                            bReturnValue = this.menuHandler.applyTypes(types, rects, objectManager);
                        }
                    }
                    else
                    {
                        // Strokes are tagged as common strokes; the first object still untagged
                        // makes the method return true before the selection is stored or any panel
                        // applied, and tags already written stay.
                        int len = selected.size();
                        for(int i = 0; i < len; i++)
                        {
                            if(selected.get(i).getType() == SpenObjectBase.TYPE_STROKE)
                                selected.get(i).setExtraDataInt("Type", ObjectType.TYPE_STROKE_COMMON.value);
                            if (selected.get(i).getExtraDataInt("Type") == 0) { return true; }
                            types.add(ImageUtil.getObjectType(selected.get(i)));
                        }
                        this.objectManager.selectedObjects = selected;
                        bReturnValue = this.menuHandler.applyTypes(types, rects, this.objectManager);
                        return bReturnValue;
                    }
                }
            }
            else
            {
                // A null or empty selection shows no control.
                bReturnValue = false;
            }
        }
        return bReturnValue;
    }

    @Override
    public void onObjectChanged(ArrayList<SpenObjectBase> list)
    {
        Logger.info(this, "onObjectChanged()");
        // Snapping runs only for a changed rect while guide lines are active, that is while the
        // coordinate size is nonzero.
        if (list.size() > 0)
        {
            // Only snap once the rect differs from the last known one.
        	RectF objectRect = list.get(0).getRect(); 
			if (lastRect == null || lastRect.equals(objectRect))
				return ;  
            
            RectF rect =  null;
            // With guide lines off, rect stays null, so lastRect becomes null and later changes
            // are ignored until onCreated runs again.
            if (noteController.pageInfoCache.getCoordinateSize() != 0)
            {
            	if (list != null && list.get(0) != null) {
            		int sorExtra = 0;
            		int shapeExtraType = 0;
            		boolean isShape = false;
            		
                	SpenObjectBase obj = list.get(0);
                    RectF guideRect = noteController.pageInfoCache.getOriginalRect();                	
                	RectF objRect = ((list.size() > 0) && obj != null) ? obj.getRect() : null;
                	
                	// Without a baseline or object rect nothing can be snapped; clearing lastRect
                	// stops further snapping for this control.
                	if (guideRect == null || objRect == null) { 
                			Logger.info(this, "moveObjectIfGuideLinesDislayed(), return null");
                			this.lastRect = null;
                			return ;
                	}
                		
                    // sorExtra 1 treats the change as a move (snap each object's top-left, keep
                    // size); 0 as a resize (snap only the edges that changed).
                    if (obj.getResizeOption() == 1)
                        sorExtra = 1;
                    else
                        sorExtra = 0;
                    if (guideRect.height() == objRect.height() && guideRect.width() == objRect.width())
                        sorExtra = 1;   // Same size as before: the object was moved, not resized.
                    
                    if (obj.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value)
                    {
                        shapeExtraType = obj.getExtraDataInt("shapeType");
                        // Shapes of this kind are always snapped by their endpoints, even when
                        // moved.
                        if (shapeExtraType == ImageUtil.MODE_EXTRA)
                        {
                            isShape = true;
                            sorExtra = 0;
                        }
                    }
                    
                    if (sorExtra == 0)
                    {
                        if (isShape)
                        {
                            GuideLineHelper guide = noteController.pageInfoCache;
                            
                            if (guide.getCoordinateSize() != 0 && obj != null)
                            {
                                // Each endpoint is snapped, then the rect is rebuilt around them
                                // with a margin of 100 on each side; for example startY 300 and
                                // endY 100 give top 0 and bottom 400.
                                int startX= obj.getSorDataInt("startX");
                                int startY= obj.getSorDataInt("startY");
                                int endX= obj.getSorDataInt("endX");
                                int endY= obj.getSorDataInt("endY");
                                
                                startX= (int) guide.getRelocatedX(startX);
                                endX= (int) guide.getRelocatedX(endX);
                                startY= (int) guide.getRelocatedY(startY);
                                endY= (int) guide.getRelocatedY(endY);

                                rect = new RectF(obj.getRect());
                                if (startY < endY)
                                {
                                    rect.top= startY - 100.0f;
                                    rect.bottom= endY + 100.0f;
                                }
                                else
                                {
                                    rect.top= endY - 100.0f;
                                    rect.bottom= startY + 100.0f;
                                }
                                
                                // Snapped endpoints are written back so the stored shape data
                                // matches the new rect.
                                obj.setSorDataInt("startY", startY);
                                obj.setSorDataInt("endY", endY);

                                if (startX < endX)
                                {
                                    rect.left= startX - 100.0f;
                                    rect.right= endX + 100.0f;
                                }
                                else
                                {
                                    rect.left= endX - 100.0f;
                                    rect.right= startX + 100.0f;
                                }
                                
                                obj.setSorDataInt("startX", startX);
                                obj.setSorDataInt("endX", endX);
                                
                                obj.setRect(rect, false);
                            }
                        }
                        else
                        {
                            GuideLineHelper guide = noteController.pageInfoCache;
                            if(guide.getCoordinateSize() != 0 && obj != null)
                            {
                                RectF objRectRef = obj.getRect();
                                rect= new RectF(objRectRef);
                                
                                // Only edges that moved from the baseline are snapped; dragging
                                // just the right edge relocates right alone and leaves left, top
                                // and bottom as they were.
                                if (guide.getOriginalRect().left != objRectRef.left)
                                    rect.left= guide.getRelocatedX(objRectRef.left);
                                if (guide.getOriginalRect().right != objRectRef.right)
                                    rect.right= guide.getRelocatedX(objRectRef.right);
                                if (guide.getOriginalRect().top != objRectRef.top)
                                    rect.top= guide.getRelocatedY(objRectRef.top);
                                if (guide.getOriginalRect().bottom != objRectRef.bottom)
                                    rect.bottom= guide.getRelocatedY(objRectRef.bottom);
                                
                                // minimum guide line snap.
                                if (rect.left == rect.right)
                                {
                                    // If snapping makes two edges meet, the rect is widened to one
                                    // coordinate size so it never collapses to zero.
                                    rect.right= rect.left + guide.getCoordinateSize();
                                }
                                if (rect.top == rect.bottom)
                                {
                                    rect.bottom= rect.top + guide.getCoordinateSize();
                                }
                                obj.setRect(rect, true);
                            }
                        }
                                
                    }
                    else
                    {
                        GuideLineHelper guide = noteController.pageInfoCache;
                        
                        if(guide.getCoordinateSize() != 0)
                        {
                            int i = 0;
                            int size = list.size();
                            if (size > 0)
                            {
                                // Every object in the list moves so its top-left is snapped with
                                // its size kept; the first object's new rect becomes the one
                                // stored in lastRect.
                                rect = new RectF();
                                for (i = 0; i < size; i++)
                                {
                                    SpenObjectBase o = list.get(i);
                                    RectF objRectRef = o.getRect();
                                    float left = guide.getRelocatedX(objRectRef.left);
                                    float top = guide.getRelocatedY(objRectRef.top);
                                    RectF rectUpdated=  new RectF(left,
                                                            top,
                                                            left + objRectRef.width(),
                                                            top + objRectRef.height());
                                    if(i == 0)
                                        rect.set(rectUpdated);
                                    
                                    o.setRect(rectUpdated, false);
                                }
                            }
                        }
                    }
                    // After snapping, objects are reselected, shape images regenerated, and the
                    // baseline moved to the object's rect for the next change.
                    this.objectManager.reselectObjects();
                    if(obj.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value)
                        ImageUtil.refreshShapeImage(context, (SpenObjectImage)obj);
                    noteController.pageInfoCache.setOriginalRect(objRect);
					noteController.refreshCanvas();

                }
                
                
            }
            // The next change is compared against this snapped rect.
            this.lastRect = rect;
        }
        
    }

    @Override
    public void onRectChanged(RectF rect, SpenObjectBase obj)
    {
        Logger.info(this, "onRectChanged()");
        objectManager.setSorRect(rect);
    }

    @Override
    public void onRotationChanged(float argFloat, SpenObjectBase obj)
    {
        // Rotation changes are only logged; no snapping applies to them.
        Logger.info(this, "onRotationChanged()");
    }
}
