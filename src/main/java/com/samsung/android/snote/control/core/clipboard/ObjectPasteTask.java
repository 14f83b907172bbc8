/*
 * Appends a list of copied objects to the current page while keeping each object kind under its
 * count limit, then selects what was pasted. onPreExecute starts progress and creates the
 * selection list. doInBackground closes any open control, counts existing objects, appends those
 * that still fit and pans the canvas down to them. onPostExecute selects the collected objects and
 * reports completion; objects over a limit are skipped and the manager is told the limit.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.PointF;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class ObjectPasteTask extends AsyncTask
{
    /**
     * Created in onPreExecute, filled in the background, then selected and cleared in
     * onPostExecute.
     */
    private ArrayList<SpenObjectBase> selectedObjects;
    private final NoteHelper noteController;
    private final ArrayList<SpenObjectBase> objects;
    private final TaskCallback callback;
    private final ObjectManager manager;
    
    
    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void)result);

        if(selectedObjects != null && selectedObjects.size() > 0)
        {
            noteController.getCurrentPageDoc().selectObject(selectedObjects);
            noteController.refreshCanvas();
            callback.onProgress(1);
        }
        
        callback.onFinished();
        selectedObjects = null;
    }
    
    @Override
    public final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[])values);
    }
    
    @Override
    public final Object doInBackground(Object[] args0)
    {
       return pasteObjects();
    }
    
    private Void pasteObjects()
    {
        Logger.info("ObjectManagerSt", "updateClipboardData(ArrayList<SpenObjectBase> objectList)");
        manager.noteHelper.closeControl();
        new ArrayList<SpenObjectBase>();
        int numInsertedVoice = 0;
        boolean objectAppended = false;
        // Existing counts come from the page's object lists; containers are split into voice tags
        // and the rest.
        int totalimage = manager.noteHelper.getCurrentPageDoc().getObjectList(4).size() ;
        int totaltext = manager.noteHelper.getCurrentPageDoc().getObjectList(2).size() ;
        final ArrayList<SpenObjectBase> containerObjects = manager.noteHelper.getCurrentPageDoc().getObjectList(8);
		int totalContainer = containerObjects.size();
        for (final SpenObjectBase o : containerObjects)
        {
        	if(o.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value)
        		numInsertedVoice++;
        }
        
        float boundBottom = 0;
        int limitNumber = -1;
        // Containers that are not voice tags count against the image limit.
        int numContainerImage = totalContainer - numInsertedVoice;
        boolean limitReach = false;
        
        for (SpenObjectBase o:objects)
        {
            int limitCount;
            int currentCount;
            switch (o.getType())
            {
                case SpenObjectBase.TYPE_TEXT_BOX:
                    // Limits: 50 text boxes, 30 voice tags, and 100 shared by images and non-voice
                    // containers; other types use -1, meaning no limit.
                    limitCount = 50;
                    currentCount = totaltext;
                    break;
                case SpenObjectBase.TYPE_IMAGE:
                    limitCount = 100;
                    currentCount = totalimage + numContainerImage;
                    break;
                case SpenObjectBase.TYPE_CONTAINER:
                	if(o.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value)
                	{
                		limitCount = 30;
                		currentCount = numInsertedVoice;
                	}
                	else
                	{
                		limitCount = 100;
                		currentCount = totalimage + numContainerImage;
                	}
                	 break;
                default:
                    limitCount = -1;
                    currentCount = 0;
                    break;
            }
            
            // Example: with 99 images and 1 other container on the page, pasting an image gives
            // currentCount 100, and 101 > 100, so it is skipped and limitNumber becomes 100.
            if (currentCount + 1 > limitCount && limitCount != -1)
            {
                limitReach = true;
                limitNumber= limitCount;
                // Skipped objects are not appended, but later objects of other kinds can still be;
                // only the last limit hit is reported.
                continue;
            }

            switch (o.getType())
            {
                case SpenObjectBase.TYPE_TEXT_BOX:
                    totaltext++;
                    break;
                case SpenObjectBase.TYPE_IMAGE:
                    totalimage++;
                    break;
                case SpenObjectBase.TYPE_CONTAINER:
                	if(o.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value)
                	{
                		numInsertedVoice++;
                		break;
                	}
                	numContainerImage++;
                	break;
                default:
                    break;
            }
            manager.noteHelper.getCurrentPageDoc().appendObject(o);
            objectAppended = true;
            // Tracks the lowest bottom edge among appended objects for the scroll below.
            boundBottom = (boundBottom < o.getRect().bottom) ? o.getRect().bottom : boundBottom;
        }
        
        PointF current = manager.noteHelper.getBaseHelper().canvasView.getPan();
        // If pasted objects end below the visible area, the page is extended when needed and
        // panned so the lowest bottom sits at 70% of the screen height; screen height 2000 and
        // boundBottom 5000 give pan y 3600.
        if (boundBottom > current.y + CommonUtils.screenHeight)
        {
            if (boundBottom > manager.noteHelper.getBaseHelper().pageBottom)
            	manager.noteHelper.getBaseHelper().updatePageBottom();
            current.y = boundBottom - CommonUtils.screenHeight*0.70f;
            manager.noteHelper.getBaseHelper().setCanvasPan(current);
        }
        
        
        // Hitting any limit reports it and switches to selecting only the objects the page
        // actually contains.
        if (limitReach)
        {
            manager.notifyMaxCount(limitNumber);
            objectAppended = false;
        }
        if(objectAppended)
        {
            // With no limit hit, every object in the list was appended and all are selected.
            if (selectedObjects != null)
                this.selectedObjects.addAll(objects);
        }
        else
        {
            for (SpenObjectBase o:objects)
            {
                if (selectedObjects != null)
                    if(this.noteController.getCurrentPageDoc().isObjectContained(o))
                        this.selectedObjects.add(o);
            }
        }
        return null;
    }

    public ObjectPasteTask(ArrayList<SpenObjectBase> objects2, NoteHelper controller,
            ObjectManager manager2, TaskCallback callback2)
    {
        this.objects = objects2;
        this.noteController = controller;
        this.manager = manager2;
        this.callback = callback2;
    }

    @Override
    public final void onPreExecute() {
            callback.onStart(1);
            selectedObjects = new ArrayList<SpenObjectBase>();
        
        super.onPreExecute();
    }
}
