/*
 * Receives the pen canvas's control callbacks and turns them into object-panel actions,
 * object-manager state and guide-line updates. When objects are selected, onCreated filters and
 * classifies them, records them as the current selection and asks the panel listener to open a
 * panel; onClosed reverses that, clearing the selection and sending a deactivation event.
 * onObjectChanged keeps the guide-line helper in step with moves and resizes. The ObjectManager
 * and panel listener are shared with the caller, and the constructor hands the panel listener to
 * the manager before any callback arrives.
 */
package com.samsung.android.snote.control.core.object;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.ui.note.NoteActivity;

import java.util.ArrayList;

public class ObjectControlListener implements SpenControlListener {
    /**
     * Values the pressType argument of onCreated is compared against; only a long press opens a
     * text panel in text mode.
     */
    private static final int PRESS_TYPE_NONE = 0;
    private static final int PRESS_TYPE_TAP = 1;
    private static final int PRESS_TYPE_LONG_PRESS = 2;
    private final Note mNote;
    private final Context mContext;
    private final ObjectListener.ObjectPanelListener mPanelCustomView;
    private final ObjectManager mObjectManager;

    /**
     * Links the panel listener to the object manager here so that panel creation in later
     * callbacks already has a view to talk to.
     */
    public ObjectControlListener(Context context, ObjectManager objManager, ObjectListener.ObjectPanelListener objectPanelListener) {
        mContext = context;
        mNote = new Note();
        mPanelCustomView = objectPanelListener;
        mObjectManager = objManager;
        mObjectManager.setCustomView(mPanelCustomView);
    }

    /**
     * Always returns true; a null list only clears the current selection, without closing the
     * panel or sending events.
     */
    public boolean onClosed(ArrayList<SpenObjectBase> objList) {
        ObjectConfigSpec.ObjectType objectType;
        if (objList != null) {
            if (objList.size() > 1) {
                Log.d(this, "objecct closed more than 1");
            } else if (objList.size() == 1) {
                // A single closed object that resolves to TYPE_TEXT_BASIC is treated as an edited
                // text box, so the page may grow and text settings are stored.
                SpenObjectBase obj = objList.get(0);
                if (obj != null && obj.getExtraDataInt("Type") != 0
                 && (objectType = ObjectUtil.getObjectType(obj)) != null
                 && objectType != ObjectConfigSpec.ObjectType.TYPE_NONE
                 && objectType == ObjectConfigSpec.ObjectType.TYPE_TEXT_BASIC) {
                    mObjectManager.setModifiedTextBox((SpenObjectTextBox) obj);
                    mNote.getCanvasHelper().increaseFlexiblePageByObject();
                    mNote.getCanvasHelper().setNonVolatileSettingTextInfo();
                }
            }

            // Only the first template object in the list is examined; the loop breaks after it
            // whether or not a screen refresh was needed.
            for (SpenObjectBase obj : objList) {
                if (obj.getTemplateProperty()) {
                    boolean isGuideLine = isEnabledInTemplate(obj, "isGuideLine");
                    boolean isVisualCue = isEnabledInTemplate(obj, "isVisualCue");
                    if (isGuideLine || isVisualCue) {
                        mNote.getCanvasHelper().updateScreen();
                    }
                    break;
                }
            }

            // Tear-down order: unload the runtime object, close the panel, drop the selection,
            // then broadcast PANEL_DEACTIVE.
            mObjectManager.unloadSor();
            mPanelCustomView.onClosePanel();
            mObjectManager.setCurrentObject((ArrayList<SpenObjectBase>)null);
            mObjectManager.sendEventMessage(ObjectEventMessage.EVENT_PANEL_DEACTIVE, null);

        } else {
            mObjectManager.setCurrentObject((ArrayList<SpenObjectBase>)null);
        }
        return true;
    }

    /**
     * True only when the extra value is exactly 1; a null object or any other value gives false.
     */
    private boolean isEnabledInTemplate(SpenObjectBase obj, String key) {
        return obj != null ? obj.getExtraDataInt(key) == 1 : false;
    }


    /**
     * Always returns false.
     */
    public boolean onMenuSelected(ArrayList<SpenObjectBase> selectedList, int menuId) {
        return false;
    }

    public boolean onCreated(ArrayList<SpenObjectBase> objList, ArrayList<Rect> viewList, ArrayList<SpenContextMenuItemInfo> menuList,
            ArrayList<Integer> mode, int pressType, PointF pointF) {
        // PANEL_ACTIVE is sent before any check, so it goes out even when view mode or the
        // filtering below ends the call without a panel.
        mObjectManager.sendEventMessage(ObjectEventMessage.EVENT_PANEL_ACTIVE, null);
        boolean retValue = true;

        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            retValue = false;
        } else {
            ObjectConfigSpec.ObjectType objectType;
            ArrayList<ObjectConfigSpec.ObjectType> objectList = new ArrayList<ObjectConfigSpec.ObjectType>();

            boolean isUnknownFlag = false;
            // A lone unknown object is flagged, while a lone checkbox never gets a panel.
            if (objList.size() == 1) {
                objectType = ObjectUtil.getObjectType(objList.get(0));
                if (objectType == ObjectConfigSpec.ObjectType.TYPE_NONE) {
                    mObjectManager.sendEventMessage(ObjectEventMessage.EVENT_OBJECT_UNKNOWN, null);
                    isUnknownFlag = true;
                } else if (objectType == ObjectConfigSpec.ObjectType.TYPE_IMAGE_CHECKBOX) {
                    return false;
                }
            } else {
                // Checkboxes are dropped while unknown objects are kept, and the UNKNOWN event is
                // sent at most once; e.g. [stroke, checkbox, unknown] becomes [stroke, unknown]
                // with one event. An empty input list also ends up here and returns false.
                ArrayList<SpenObjectBase> changeObjList = new ArrayList<SpenObjectBase>();
                for (SpenObjectBase obj : objList) {
                    objectType = ObjectUtil.getObjectType(obj);
                    if (objectType == ObjectConfigSpec.ObjectType.TYPE_NONE) {
                        if (!isUnknownFlag) {
                            mObjectManager.sendEventMessage(ObjectEventMessage.EVENT_OBJECT_UNKNOWN, null);
                            isUnknownFlag = true;
                        }
                        changeObjList.add(obj);
                    } else if (objectType != ObjectConfigSpec.ObjectType.TYPE_IMAGE_CHECKBOX) {
                        changeObjList.add(obj);
                    }
                }

                if (changeObjList.size() == 0) {
                    return false;
                } else {
                    objList = changeObjList;
                }
            }

            // Any unknown object makes the panel list a single TYPE_NONE entry, however many
            // objects are selected.
            if (isUnknownFlag) {
                objectList = new ArrayList<ObjectConfigSpec.ObjectType>();
                objectList.add(ObjectConfigSpec.ObjectType.TYPE_NONE);

                mObjectManager.setCurrentObject(objList);
                retValue = mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
            } else {
                // Only a single non-stroke object continues to the detailed handling below; groups
                // and lone strokes are handled in this loop.
                if (objList.size() == 1 && objList.get(0).getType() != SpenObjectBase.TYPE_STROKE) {
                    mObjectManager.setCurrentObject(objList);
                } else {
                    for (int i = 0,
                            size = objList.size(); i < size; i++) {
                        if (objList.get(i).getType() == SpenObjectBase.TYPE_STROKE) {
                            // Untyped strokes are stamped with TYPE_STROKE_COMMON (26) so they
                            // resolve to a panel type.
                            objList.get(i).setExtraDataInt("Type",
                                    ObjectConfigSpec.ObjectType.TYPE_STROKE_COMMON.toInt());
                        }
                        // Any object still untyped ends the call with true and no panel, though
                        // earlier strokes in the list keep their new tag.
                        if (objList.get(i).getExtraDataInt("Type") == 0) {
                            return true;
                        }
                        // The type list follows the order of objList.
                        objectList.add(ObjectUtil.getObjectType(objList.get(i)));
                    }

                    mObjectManager.setCurrentObject(objList);
                    return mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
                }

                // Stores the starting rectangle that onObjectChanged compares against to tell a
                // move from a resize.
                mNote.getGuideLineHelper().setOriginalRect(objList.get(0).getRect());

                SpenObjectBase obj = objList.get(0);
                if (obj.getExtraDataInt("Type") != 0) {
                    objectType = ObjectUtil.getObjectType(obj);

                    // Opening any object other than a stroke frame while stroke-frame mode is INIT
                    // clears the runtime tag history.
                    if (objectType != ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME) {
                        if (mObjectManager.getStrokeFrameMode() == ObjectConfigSpec.STROKEFRAME_MODE_INIT) {
                            mObjectManager.clearHistorySorTag();
                        }
                    }

                    if (objectType == null || objectType == ObjectConfigSpec.ObjectType.TYPE_NONE) {
                        Log.e("SNote Object", "Is not Panel type");
                        return true;
                    }
                    // In text canvas mode a text or location box opens its panel only on long
                    // press; tap and no-press return true without a panel, and other press values
                    // fall through to the final return.
                    if (objectType == ObjectConfigSpec.ObjectType.TYPE_TEXT_BASIC ||
                            objectType == ObjectConfigSpec.ObjectType.TYPE_TEXT_LOCATION) {
                        objectList.add(objectType);
                        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
                            if (pressType == PRESS_TYPE_NONE) {
                                return retValue;
                            } else if (pressType == PRESS_TYPE_TAP) {
                                return retValue;
                            } else if (pressType == PRESS_TYPE_LONG_PRESS) {
                                if (mPanelCustomView != null) {
                                    return mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
                                }
                            }
                        } else if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
                            if (mPanelCustomView != null) {
                                return mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
                            }
                        }
                    } else {
                        // If the panel listener is null these branches fall through and the call
                        // returns true.
                        if (mPanelCustomView != null) {
                            objectList.add(objectType);
                            return mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
                        }
                    }
                } else {
                    // An untyped object carrying a nonzero STROKE_FRAME extra is stamped with
                    // TYPE_SOR_STROKEFRAME (11), so later selections take the typed path; untyped
                    // objects without it get no panel.
                    if (obj.getExtraDataInt("STROKE_FRAME") != 0) {
                        objectType = ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME;
                        obj.setExtraDataInt("Type", ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME.toInt());
                        if (objectType == null) {
                            Log.e("SNote Object", "Is not Panel type");
                            return true;
                        }
                        objectList.add(objectType);
                        return mPanelCustomView.onCreatePanel(objectList, viewList, mObjectManager);
                    }
                }
            }
        }
        return retValue;
    }

    public void onObjectChanged(ArrayList<SpenObjectBase> objList) {
        // Runs only while the guide-line helper has coordinates; otherwise the change is ignored.
        if (mNote.getGuideLineHelper().getCoordinateSize() != 0) {
            RectF newRect = null;
            RectF originalRect = mNote.getGuideLineHelper().getOriginalRect();
            // newRect stays null for an empty list or a leading stroke, which skips the guide-line
            // update.
            if (objList.size() > 0) {
                if (objList.get(0).getType() == SpenObjectBase.TYPE_STROKE) {
                    newRect = null;
                } else {
                    newRect = objList.get(0).getRect();
                }
            }
            if ((originalRect != null) && (newRect != null)) {
                // Equal width and height means a pure move: 100x50 to 100x50 elsewhere relocates,
                // while 100x50 to 120x50 resizes.
                if ((originalRect.height() == newRect.height()) && (originalRect.width() == newRect.width())) {
                    mNote.getGuideLineHelper().relocate(objList);
                } else {
                    mNote.getGuideLineHelper().resize(objList.get(0));
                }
                // Shape images have their bitmap rebuilt after each geometry change.
                if (objList.get(0).getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
                    ObjectUtil.setShapeBitmap(mContext, (SpenObjectImage) objList.get(0));
                }
                // Saving the new rectangle makes the next change compare against the latest
                // geometry, not the original one.
                mNote.getGuideLineHelper().setOriginalRect(newRect);
                mNote.updateCanvasView();
            }

            // Help mode ends on any change while guide-line coordinates exist, even when the
            // rectangle was not updated.
            if (NoteActivity.getHelpMode()) {
                NoteActivity.finishActivityHelpMode();
            }
        }

    }

    /**
     * Forwards the new rectangle to the object manager for the runtime object.
     */
    public void onRectChanged(RectF rect, SpenObjectBase obj) {
        mObjectManager.setRectSor(rect);
    }

    /**
     * Rotation changes are ignored.
     */
    public void onRotationChanged(float rotate, SpenObjectBase obj) {
    }
}
