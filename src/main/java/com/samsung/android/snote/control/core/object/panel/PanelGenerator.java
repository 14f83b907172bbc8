/*
 * Builds the on-canvas control (a "panel") for the current selection and binds it to the objects
 * it edits. onCreatePanel first calls makePanel, which picks a control class and style number from
 * the object type list. It then takes the objects to bind from the ObjectManager and passes the
 * control to the note's canvas helper. When no object is current, paste and crop panels get a
 * hidden placeholder object whose rect comes from the touch rects. Every control is built against
 * the page doc of the Note created in the constructor. mObjectManager must be stored before
 * makePanel runs, because the account panel reads it.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlContainer;
import com.samsung.android.sdk.pen.engine.SpenControlImage;
import com.samsung.android.sdk.pen.engine.SpenControlList;
import com.samsung.android.sdk.pen.engine.SpenControlStroke;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectManager;

import java.util.ArrayList;

public class PanelGenerator
{
	private final Context mContext;
	private final SpenPageDoc mPageDoc;
	private final Note mNote;
	private SpenControlBase mObject;
	private ObjectManager mObjectManager;
    
	/**
	 * Creates its own Note and keeps that note's current page doc, which every panel made by
	 * makePanel is constructed with.
	 */
	public PanelGenerator(Context context)
	{
		mContext = context;
		mNote = new Note();
		mPageDoc = mNote.getCurrentPageDoc();
	}

	/**
	 * Returns null when makePanel gives no control: the list is null, or its only type has no
	 * case. It also returns null on the paste path when rect is null. The list must hold at least
	 * one entry, since both methods read entry 0.
	 */
	public SpenControlBase onCreatePanel(ArrayList<ObjectType> objectlist, ArrayList<Rect> rect, PanelManager panelManager, ObjectManager objectmanager)
	{	
		// This must come before makePanel, because the TYPE_TEXT_ACCOUNT panel is constructed with
		// mObjectManager.
		mObjectManager = objectmanager;
		mObject = makePanel(objectlist, panelManager);
		if(mObject == null)
		{
			return null;
		}
		
		mObject.setDimEnabled(false);
		// TYPE_NONE and a multi-type list both bind the whole selection; the cast requires
		// makePanel to have built a SpenControlList subclass for these two cases.
		if(objectlist.get(0) == ObjectType.TYPE_NONE)
		{
			ArrayList<SpenObjectBase> list = objectmanager.getSelectedObjectList();
			((SpenControlList)mObject).setObject(list);
			mNote.getCanvasHelper().setControl(mObject);
		}
		else if(objectlist.size() > 1)
		{
			ArrayList<SpenObjectBase> list = objectmanager.getSelectedObjectList();
			((SpenControlList)mObject).setObject(list);
			mNote.getCanvasHelper().setControl(mObject);
		}
		else
		{	
			SpenObjectBase object = objectmanager.getFirstOfCurrentObject();
			// For types other than paste and crop with no current object, neither branch matches.
			// The control is then returned at the end with no object bound and is never passed to
			// setControl.
			if(object == null) 
			{
				// No current object: attach the control to a hidden placeholder object
				if(objectlist.get(0) == ObjectType.TYPE_PASTE)
				{
					SpenObjectStroke strokeObject = new SpenObjectStroke();
					Rect touchRect = new Rect();
					// On this null return the control already built in mObject is left unbound and
					// is not set on the canvas.
					if(rect == null) 
					{
						return null;
					}
					// Merges all touch rects; for example (10,10,20,20) and (30,40,50,60) give
					// (10,10,50,60).
					for (int i = 0; i < rect.size(); i++)
					{
						touchRect.union(rect.get(i));
					}
					
					// Integer centre of the merged rect, truncated; the example above gives
					// (30,35).
					int cx = (touchRect.left + touchRect.right) / 2;
					int cy = (touchRect.top + touchRect.bottom) / 2;
					
					// A stored paste touch point takes precedence over the centre. Either way the
					// placeholder rect has zero size at that point.
					PointF touchpoint = objectmanager.getPasteTouchPoint();
					RectF strokRect;
					if (touchpoint != null)
					{
						strokRect = new RectF(touchpoint.x, touchpoint.y, touchpoint.x, touchpoint.y);
					}
					else
					{
						strokRect = new RectF(cx, cy, cx, cy);
					}
					
					strokeObject.setRect(strokRect, true);
					mObject.fit();
					strokeObject.setVisibility(false);
					((SpenControlStroke)mObject).setObject(strokeObject);
					mNote.getCanvasHelper().setControl(mObject);
					return mObject;
				}
				else if(objectlist.get(0) == ObjectType.TYPE_CROP)
				{
					SpenObjectImage imageObject = new SpenObjectImage();
					// Only the first rect is used. Unlike the paste branch there is no null check,
					// so rect must be non-null and non-empty here.
					RectF imageRect = new RectF(rect.get(0));
					imageObject.setRect(imageRect, true);
					imageObject.setRotatable(false);
					mObject.fit();
					imageObject.setVisibility(false);
					((SpenControlImage)mObject).setObject(imageObject);
					mNote.getCanvasHelper().setControl(mObject);
					return mObject;
				}
			} 
			else
			{
				// The casts below tie the type codes to classes: 1 stroke, 2 text box, 3 image, 4
				// container. Any other code binds nothing, but the control is still set on the
				// canvas.
				int type = object.getType();
			
				if(type == 3)
				{
					((SpenControlImage)mObject).setObject((SpenObjectImage)object);
					
				}
				else if (type == 2)
				{
		    		((SpenControlTextBox)mObject).setObject((SpenObjectTextBox)object);
		    		((SpenControlTextBox)mObject).setEnabled(true);
		    		// In pen mode the text box control is made non-editable; setEnabled(true) is
		    		// applied both before and after this check.
		    		if(mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_PEN)
		    		{
		    			((SpenControlTextBox)mObject).setEditable(false);
		    		}
		    		((SpenControlTextBox)mObject).setEnabled(true);
				}
				else if(type == 4)
				{
		    		((SpenControlContainer)mObject).setObject((SpenObjectContainer)object);
		    		
				}
				else if(type == 1)
				{			
		    		((SpenControlStroke)mObject).setObject((SpenObjectStroke)object);			
				}
				mNote.getCanvasHelper().setControl(mObject);
			}
		}	
		return mObject;
		
	}
	
	/**
	 * Checks run in order: null list, then TYPE_NONE in slot 0, then more than one entry. So
	 * [TYPE_NONE, TYPE_TEXT_BASIC] gives the unsupported panel and [TYPE_TEXT_BASIC,
	 * TYPE_IMAGE_BASIC] gives PanelList. Only a single-entry list reaches the switch. Types with
	 * no case leave panel null.
	 */
	private SpenControlBase makePanel(ArrayList<ObjectType> objectlist, PanelManager panelManager)
	{
		SpenControlBase panel = null;

		if(objectlist == null)
		{
			panel = null;
		}
		else if(objectlist.get(0) == ObjectType.TYPE_NONE)
		{
			panel = new PanelUnsupportedObject(mContext, mPageDoc);
			panel.setStyle(2);
		}
		else if(objectlist.size() > 1)
		{
			panel = new PanelList(mContext, mPageDoc);
			panel.setStyle(0);
		}
		else
		{
			switch (objectlist.get(0))
			{
			case TYPE_IMAGE_SHAPE:
				panel = new PanelShapeImage(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_IMAGE_BASIC:
				panel = new PanelBasicImage(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_IMAGE_LIST:
				panel = new PanelImageList(mContext, mPageDoc, panelManager);
				panel.setStyle(2);
				break;
			case TYPE_SOR_PHOTOFRAME:
				panel = new PanelPhotoFrameSor(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_TEXT_BASIC:
				panel = new PanelBasicText(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			// Date, start-time and end-time pickers, like location below, all share
			// PanelTextExpansion with style 0.
			case TYPE_TEXT_DATEPICKER:
			case TYPE_TEXT_ENDTIMEPICKER:
			case TYPE_TEXT_STARTTIMEPICKER:	
				panel = new PanelTextExpansion(mContext, mPageDoc);
				panel.setStyle(0);
				break;
			case TYPE_TEXT_LOCATION:
				panel = new PanelTextExpansion(mContext, mPageDoc);
				panel.setStyle(0);
				break;
			case TYPE_TEXT_ACCOUNT:
				// This is the only case that needs the ObjectManager stored by onCreatePanel.
				panel = new PanelTextAccount(mContext, mPageDoc, mObjectManager);
				panel.setStyle(0);
				break;
			case TYPE_CONTAINER_VOICETAG:
				panel = new PanelVoiceTagContainer(mContext, mPageDoc);
				panel.setStyle(2);
				break;
			case TYPE_CONTAINER_TABLE:
				panel = new PanelContainerTable(mContext, mPageDoc);
				panel.setStyle(0);
				break;
			case TYPE_CONTAINER_SCHEDULE:
				panel = new PanelContainerSchedule(mContext, mPageDoc);
				panel.setStyle(1);
				break;
			case TYPE_CONTAINER_SCHEDULE_CALENDAR:
				panel = new PanelContainerScheduleCalendar(mContext, mPageDoc);
				panel.setStyle(1);
				break;
			case TYPE_CONTAINER_SCHEDULE_DAY:
				panel = new PanelContainerScheduleDay(mContext, mPageDoc);
				panel.setStyle(1);
				break;
			case TYPE_CONTAINER_DATE:
				panel = new PanelContainerDate(mContext, mPageDoc);
				panel.setStyle(2);
				break;
			case TYPE_STROKE_COMMON:
				panel = new PanelStroke(mContext, mPageDoc);
				panel.setStyle(0);
				break;
			case TYPE_SOR_STROKEFRAME:
				panel = new PanelPhotoFrameShapeSor(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_SOR_VIDEO:
				panel = new PanelVideoSor(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_PASTE:
				panel = new PanelPaste(mContext, mPageDoc);
				panel.setStyle(1);
				break;
			// Clipart, idea sketch, map and chart images reuse the basic image panel.
			case TYPE_IMAGE_CLIPART:	
			case TYPE_IMAGE_IDEASKETCH:
			case TYPE_IMAGE_MAP:
			case TYPE_IMAGE_CHART:
				panel = new PanelBasicImage(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_CROP:
				panel = new PanelCrop(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_SOR_VIDEOFRAME:
				panel = new PanelVideoFrameSor(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_SOR_YOUTUBE:
				panel = new PanelYoutubeSor(mContext, mPageDoc, panelManager);
				panel.setStyle(0);
				break;
			case TYPE_SOR_RATING:
				panel = new PanelRatingImage(mContext, mPageDoc, panelManager);
				panel.setStyle(1);
				break;
			case TYPE_IMAGE_FORMULAR:
				
				panel = new PanelFormulaContainer(mContext, mPageDoc);
				panel.setStyle(0);
				break;
			}
		}
				
		return panel;
	}
	
}
