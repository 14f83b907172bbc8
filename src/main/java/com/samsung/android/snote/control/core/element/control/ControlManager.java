/*
 * Builds and binds the on-canvas control for the current selection. The constructor creates the
 * factories and maps each ObjectType to one of them. createControl picks a menu overlay, a
 * multi-object property control or the mapped factory's control. It then hands that control the
 * selected object or objects from the ObjectManager and registers it with the note's base helper.
 * Factories keep a back-reference to this manager and read its context and pageDoc each time they
 * create a control. The manager remembers the last control it built and the ObjectManager from the
 * last call.
 */
package com.samsung.android.snote.control.core.element.control;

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
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.base.ObjectPropertyControl;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;

import java.util.ArrayList;
import java.util.HashMap;

public final class ControlManager {
    /**
     * Each factory below is reached only through the ObjectType keys it is stored under in
     * factoryMap. The class it instantiates, not the field name, decides which control gets built.
     */
    private final ControlFactory montblancYearFactory;
    private final ControlFactory basicImageFactory;
    private final ControlFactory imageListFactory;
    private final ControlFactory imageShapeFactory;
    private final ControlFactory formulaFactory;
    private final ControlFactory videoFactory;
    private final ControlFactory photoFrameFactory;
    private final ControlFactory strokeFrameFactory;
    private final ControlFactory videoFrameFactory;
    private final ControlFactory youtubeFactory;
    private final ControlFactory ratingFactory;
    private final ControlFactory textBasicFactory;
    private final ControlFactory datePickerFactory;
    private final ControlFactory dateContainerFactory;
    private final ControlFactory voiceTagFactory;
    private final ControlFactory pasteFactory;
    private final ControlFactory strokeCommonFactory;
    private final ControlFactory tableFactory;
    private final ControlFactory locationFactory;
    private final ControlFactory cropFactory;
    private final ControlFactory scheduleFactory;
    private final ControlFactory scheduleDayFactory;
    private final ControlFactory scheduleCalendarFactory;
    private final ControlFactory accountFactory;
    final Context context;
    final NoteHelper noteView;
    /**
     * Taken from the note once, in the constructor, so every control this manager builds works on
     * that same page doc.
     */
    final SpenPageDoc pageDoc;
    /**
     * Holds the control from the most recent createControl call, or null when that call produced
     * none.
     */
    private SpenControlBase currentControl;
    private HashMap<ObjectType, ControlFactory> factoryMap;
    /**
     * Replaced at the start of every createControl call with the ObjectManager passed in.
     */
    ObjectManager controlHost;

    public ControlManager(Context context, NoteHelper noteHelper) {
        montblancYearFactory = new YearControlFactory(this);
        basicImageFactory = new StrokeControlFactory(this);
        imageListFactory = new ControlFactoryStyle2(this);
        imageShapeFactory = new ControlFactoryShape(this);
        formulaFactory = new ControlFactoryBase2(this);
        videoFactory = new ControlFactoryContext(this);
        photoFrameFactory = new ControlFactoryExtended(this);
        strokeFrameFactory = new ControlFactoryBaseExtended(this);
        videoFrameFactory = new ControlFactorySettings(this);
        youtubeFactory = new PhotoFrameControlFactory(this);
        ratingFactory = new StrokeFrameControlFactory(this);
        textBasicFactory = new VideoFrameControlFactory(this);
        datePickerFactory = new YoutubeControlFactory(this);
        dateContainerFactory = new RatingControlFactory(this);
        voiceTagFactory = new TextBasicControlFactory(this);
        pasteFactory = new TimePickerControlFactory(this);
        strokeCommonFactory = new DateControlFactory(this);
        tableFactory = new VoiceTagControlFactory(this);
        locationFactory = new PasteControlFactory(this);
        cropFactory = new TableControlFactory(this);
        scheduleFactory = new LocationControlFactory(this);
        scheduleDayFactory = new CalendarControlFactory(this);
        scheduleCalendarFactory = new ControlFactoryStyle1(this);
        accountFactory = new ControlFactoryStyle0Triple(this);

        // These fields are assigned after the factories are built. That order works because a
        // factory reads them only inside create.
        this.context = context;
        this.noteView = noteHelper;
        this.pageDoc = noteView.getCurrentPageDoc();

        // Several types share one factory: five image types map to basicImageFactory and the four
        // date and time picker types to datePickerFactory. A type with no entry makes
        // createControl return null.
        factoryMap = new HashMap<ObjectType, ControlFactory>();
        factoryMap.put(ObjectType.TYPE_IMAGE_BASIC, basicImageFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_IDEASKETCH, basicImageFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_CLIPART, basicImageFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_MAP, basicImageFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_CHART, basicImageFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_LIST, imageListFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_SHAPE, imageShapeFactory);
        factoryMap.put(ObjectType.TYPE_IMAGE_FORMULAR, formulaFactory);
        factoryMap.put(ObjectType.TYPE_SOR_VIDEO, videoFactory);
        factoryMap.put(ObjectType.TYPE_SOR_PHOTOFRAME, photoFrameFactory);
        factoryMap.put(ObjectType.TYPE_SOR_STROKEFRAME, strokeFrameFactory);
        factoryMap.put(ObjectType.TYPE_SOR_VIDEOFRAME, videoFrameFactory);
        factoryMap.put(ObjectType.TYPE_SOR_YOUTUBE, youtubeFactory);
        factoryMap.put(ObjectType.TYPE_SOR_RATING, ratingFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_BASIC, textBasicFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_DATEPICKER, datePickerFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_ENDTIMEPICKER, datePickerFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_STARTTIMEPICKER, datePickerFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_TIMEPICKER, datePickerFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_DATE, dateContainerFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_VOICETAG, voiceTagFactory);
        factoryMap.put(ObjectType.TYPE_PASTE, pasteFactory);
        factoryMap.put(ObjectType.TYPE_STROKE_COMMON, strokeCommonFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_TABLE, tableFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_LOCATION, locationFactory);
        factoryMap.put(ObjectType.TYPE_CROP, cropFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_SCHEDULE, scheduleFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_MONTBLANC_YEAR, montblancYearFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_SCHEDULE_DAY, scheduleDayFactory);
        factoryMap.put(ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR, scheduleCalendarFactory);
        factoryMap.put(ObjectType.TYPE_TEXT_ACCOUNT, accountFactory);
    }

    /**
     * Returns the new control, or null in four cases: objectType is null, the single type has no
     * factory, a placeholder can't be placed, or the container cast fails. objectType must not be
     * empty, because get(0) is read first.
     */
    public final SpenControlBase createControl(ArrayList<ObjectType> objectType, ArrayList<Rect> objectRectList, ObjectContextMenu objectHandler, ObjectManager objectManager) {
        this.controlHost = objectManager;
        if (objectType == null) {
            currentControl = null;
        } else if (objectType.get(0) == ObjectType.TYPE_NONE) {
            currentControl = new MenuOverlayControl(this.context, this.pageDoc, noteView);
            currentControl.setStyle(2);
        } else if (objectType.size() > 1) {
            currentControl = new ObjectPropertyControl(this.context, this.pageDoc, noteView);
            currentControl.setStyle(0);
        } else {
            // A single type goes through factoryMap, and each call creates a fresh control that
            // replaces currentControl.
            ControlFactory factory = factoryMap.get(objectType.get(0));
            if (factory != null) {
                currentControl = factory.create(objectHandler);
            } else {
                currentControl = null;
            }
        }

        if (currentControl != null) {
            currentControl.setDimEnabled(false);
            // This repeats the earlier test to recognise the two list-style controls. Those take
            // the whole selected-object list instead of one object.
            if ((objectType.get(0) == ObjectType.TYPE_NONE) || (objectType.size() > 1)) {
                ((SpenControlList) currentControl).setObject(objectManager.selectedObjects);
                noteView.getBaseHelper().setControl(currentControl);
            } else {
                SpenObjectBase object = objectManager.getFirstObject();
                // With no selected object, only paste and crop get a hidden placeholder object.
                // Any other type returns its control unbound and without registering it with the
                // base helper.
                if (object == null) {
                    if (objectType.get(0) == ObjectType.TYPE_PASTE) {
                        SpenObjectStroke objShape = new SpenObjectStroke();
                        Rect rect = new Rect();
                        // Without rectangles no placeholder can be placed, so null is returned
                        // while currentControl still holds the new control.
                        if (objectRectList != null) {
                            int cnt = objectRectList.size() - 1;
                            for (int i = 0; i < cnt; i++) {
                                rect.union(objectRectList.get(i));
                            }
                            // The paste placeholder is a zero-size stroke at the top-left corner
                            // of the last rectangle in the list.
                            PointF point = new PointF(objectRectList.get(objectRectList.size() - 1).left, objectRectList.get(objectRectList.size() - 1).top);
                            objShape.setRect(new RectF(point.x, point.y, point.x, point.y), true);
                            currentControl.fit();
                            objShape.setVisibility(false);
                            ((SpenControlStroke) currentControl).setObject(objShape);
                            noteView.getBaseHelper().setControl(currentControl);
                            return currentControl;
                        }
                        return null;
                    } else if (objectType.get(0) == ObjectType.TYPE_CROP) {
                        if (objectRectList != null) {
                            SpenObjectImage cropImageObject = new SpenObjectImage();
                            // The crop placeholder takes the bounds of the first rectangle and
                            // cannot be rotated.
                            RectF rectF = new RectF(objectRectList.get(0));
                            cropImageObject.setRect(rectF, true);
                            cropImageObject.setRotatable(false);
                            currentControl.fit();
                            cropImageObject.setVisibility(false);
                            ((SpenControlImage) currentControl).setObject(cropImageObject);
                            noteView.getBaseHelper().setControl(currentControl);
                            return currentControl;
                        }
                        return null;
                    }
                    return currentControl;
                }

                // The raw object type picks the setObject cast. The branch for 3 casts to image, 2
                // to text box, 4 to container and 1 to stroke. Any other type is bound to nothing
                // but is still registered below.
                int type = object.getType();
                if (type == 3) {
                    if (object.getType() == ObjectType.TYPE_SOR_RATING.value) {
                        object.setOutOfViewEnabled(false);
                    }
                    ((SpenControlImage) currentControl).setObject((SpenObjectImage)object);
                } else if (type == 2) {
                    ((SpenControlTextBox) currentControl).setObject((SpenObjectTextBox)object);
                    ((SpenControlTextBox) currentControl).setEnabled(true);
                    // In pen mode the text box stays enabled but is not editable. It is enabled
                    // again after the mode check.
                    if (noteView.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_PEN) {
                        ((SpenControlTextBox) currentControl).setEditable(false);
                    }
                    ((SpenControlTextBox) currentControl).setEnabled(true);
                } else if (type == 4) {
                    // If the control is not a container control or the object is not a container,
                    // the cast throws. The method then returns null without registering the
                    // control.
                    try {
                        ((SpenControlContainer) currentControl).setObject((SpenObjectContainer)object);
                    } catch (ClassCastException e) {
                        return null;
                    }
                } else if (type == 1) {
                    ((SpenControlStroke) currentControl).setObject((SpenObjectStroke)object);
                }
                noteView.getBaseHelper().setControl(currentControl);
            }
        }

        return currentControl;
    }
}
