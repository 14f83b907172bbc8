/*
 * Manages the objects on the current note page for the editing UI: it inserts text boxes, images,
 * video, chart and snap note segment objects, finds and selects objects under a touch, fills
 * template date fields, and forwards SOR loading, pausing and unloading to sorController. Most
 * inserts build the object, make it the sole entry of selectedObjects and pass it to updateObject,
 * which appends it only if its per-type count limit allows, then selects it and redraws the
 * canvas. selectedObjects is the state most methods share: the extra-data getters, pauseObject,
 * restoreGroupedObjects and the snap note export all read it, mostly its first entry. Appending
 * paths also detach the cover through coverStateCallback, or unload the SOR when no callback is
 * set. noteHelper must be assigned before almost any method is used, and sorController before the
 * SOR methods that do not check it.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.common.SorType;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.ObjectListProvider;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.dialog.ProgressDialogHolder;
import com.samsung.android.snote.control.ui.object.insert.CameraStatusChecker;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public final class ObjectManager {
    public Context context;
    public SpenContextMenu contextMenu;
    /**
     * The current selection as this manager sees it. setSelectedObject replaces it with a fresh
     * one-element list, insertSnapNoteSegmentImage appends to it while recording, and
     * clearSelection empties it in place; the extra-data getters and getObjectAt read from it,
     * most of them only its first element.
     */
    public ArrayList<SpenObjectBase> selectedObjects;
    public int menuState;
    public CoverManager coverManager;
    public NoteHelper noteHelper;
    public SpenObjectBase lastObject;
    /**
     * Optional for most wrappers, which return false, 0 or nothing when it is null; loadSor,
     * changeStrokeFrameMode, insertStrokeFrame, retakeVideoSor, retakeStrokeFrame,
     * getStrokeVisibility, insertVideo and insertVideoFrameSor use it without a check, so it must
     * be set before those run.
     */
    public SorController sorController;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whichever thread
     * builds this manager.
     */
    public Handler handler;
    /**
     * Request code that openObject hands to the event listener; 1 unless changed.
     */
    public int defaultMode;
    /**
     * Starts at 2; saveCurrentObjectImage sets it to 2 again whenever it re-encodes a segment
     * bitmap as JPEG.
     */
    public int tracingRequestType;
    /** Effect status of the segment being traced, kept from the request to its send. */
    public int effectStatus;
    boolean inserting;
    public RectF defaultRect;
    public ObjectEditListener editListener;
    public MenuProvider menuProvider;
    public ValueCallback valueCallback;
    public CoverStateCallback coverStateCallback;
    /**
     * When true, pauseObject detaches the cover for a selected object whose SOR is not active.
     */
    public boolean sorPaused;
    /** Set when a copy is written to the clipboard files, cleared once it is broadcast. */
    public boolean clipboardSendPending;
    public LifecycleListener lifecycleListener;
    public CompleteListener completeListener;
    public String pendingText;
    public ArrayList<SpenContextMenuItemInfo> contextMenuItems;
    public ProgressDialogHolder progressHolder;
    public Toast toast;
    public ObjectListProvider objectListProvider;
    public CoverMessageHandler messageHandler;
    /**
     * Both listeners are final and built in the constructor with a reference back to this manager,
     * so they exist as soon as the manager does.
     */
    public final BroadcastReceiver resultReceiver;
    public final SpenContextMenu.ContextMenuListener contextMenuListener;
    /**
     * Length above which insertExternalText shows the maximum-characters toast; the inserted text
     * itself is not cut at this length.
     */
    private static int maxTextLength=5000;

    /**
     * Only sets defaults and builds the helper objects; context, noteHelper, sorController and
     * defaultRect stay null until assigned from outside, and most methods use noteHelper without a
     * null check.
     */
    public ObjectManager() {
        this.pendingText = null;
        this.contextMenuItems = new ArrayList<SpenContextMenuItemInfo>();
        this.handler = new Handler(Looper.getMainLooper());
        this.defaultMode = 1;
        this.tracingRequestType = 2;
        this.inserting = false;
        this.sorPaused = false;
        this.objectListProvider = new ObjectSourceAdapter(this);
        this.messageHandler = new CoverMessageHandler(this);
        this.resultReceiver = new TextResultReceiver(this);
        this.contextMenuListener = new ContextMenuHandler(this);
    }

    public final void pauseObject() {
        // In view mode nothing is being edited, so any running SOR is unloaded and the cover
        // detached without looking at the selection.
        if (this.noteHelper.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            this.unloadSor();
            this.detachCover();
            return;
        }
        if (this.sorController == null) {
            return;
        }
        // A stroke frame in progress is cancelled before anything else, even when the selection
        // check below returns early.
        if (this.sorController.isSorMode()) {
            this.sorController.cancelStrokeFrame2();
        }
        // getExtraInt yields -1 with no selection, so an empty selection, or a first object
        // without a positive Type extra, stops here.
        if (this.getExtraInt("Type") <= 0) return;
        SpenControlBase spenControlBase = this.getCurrentControl();
        if (spenControlBase == null || spenControlBase.getObjectList().get(0) == null) {
            Logger.warn(this, "pauseObject(), control is null");
            return;
        }
        ObjectType objectType = ImageUtil.getObjectType(spenControlBase.getObjectList().get(0));
        // With the SOR not running there is nothing to release; only a paused SOR leaves a cover
        // that still needs detaching.
        if (spenControlBase == null || !this.sorController.isSorActive()) {
            if (this.sorPaused) {
                this.detachCover();
                return;
            }
            return;
        }
        // A YouTube object without an id, or a video object without a path, has no media to pause,
        // so it is left as it is.
        if (objectType == ObjectType.TYPE_SOR_YOUTUBE) {
            if (spenControlBase.getObjectList().get(0).getSorDataString("YoutubeID") == null) {
                return;
            }
        } else if (objectType == ObjectType.TYPE_SOR_VIDEO) {
            if (spenControlBase.getObjectList().get(0).getExtraDataString("VideoPath") == null) {
                return;
            }
        } else if (objectType == ObjectType.TYPE_SOR_VIDEOFRAME) {
            Logger.info(this, "TYPE_SOR_VIDEOFRAME paused");
        }
        if (this.getCurrentControl() != null && this.noteHelper.getBaseHelper().canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
            this.sorController.releaseSorMode2();
        }
        // A rating SOR stays loaded after its mode is released; every other type is unloaded.
        if (objectType != ObjectType.TYPE_SOR_RATING) {
            this.unloadSor();
        }
    }

    public final void refreshNoteView() {
        if (this.sorController == null) {
            return;
        }
        // The note document is refreshed only while the controller has a runtime; without a
        // controller or runtime the call does nothing.
        SorController sorController2 = this.sorController;
        if (sorController2.runtime == null) {
            return;
        }
        sorController2.noteDocument.refreshNote();
    }

    /**
     * Forwards an event code and value to the listener set by setEventListener; events are dropped
     * while none is set.
     */
    public final void dispatchEvent(int event, Object value) {
        if (this.valueCallback == null) return;
        this.valueCallback.accept(event, value);
    }

    /**
     * Returns true, after a toast telling the user recording is not possible, when a call is in
     * progress; callers abort on true.
     */
    public final boolean checkInCall() {
        if (CameraStatusChecker.isInCall(this.context)) {
            this.showToast(this.context, this.context.getString(R.string.string_no_record_during_call));
            return true;
        }
        return false;
    }

    public final void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // Cancelling the previous toast first keeps rapid messages from queueing behind one
        // another.
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(context, (CharSequence)text, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    public final void restoreGroupedObjects() {
        ArrayList<SpenObjectBase> arrayList = new ArrayList<SpenObjectBase>();
        // Works on the first selected object, which must be a SpenObjectContainer whose first
        // child is itself a container; the casts below throw otherwise.
        SpenObjectBase spenObjectBase = this.getObjectAt(0);
        if (spenObjectBase == null) return;
        // Only the top key is tested, so the other three restoreRect keys must be present with it.
        // The stored rect keeps its size but is moved to the object's current top-left: stored (0,
        // 0, 300, 200) with the object now at left 50, top 80 gives (50, 80, 350, 280), which is
        // then clamped to the note.
        if (spenObjectBase.getExtraDataString("restoreRect.top") != null) {
            RectF rectF = spenObjectBase.getRect();
            float top = Float.parseFloat(spenObjectBase.getExtraDataString("restoreRect.top"));
            float left = Float.parseFloat(spenObjectBase.getExtraDataString("restoreRect.left"));
            float right = Float.parseFloat(spenObjectBase.getExtraDataString("restoreRect.right"));
            RectF restoreRect = new RectF(left, top, right, Float.parseFloat(spenObjectBase.getExtraDataString("restoreRect.bottom")));
            restoreRect.offsetTo(rectF.left, rectF.top);
            spenObjectBase.setRect(ImageUtil.clampToNoteBounds(restoreRect, this.noteHelper), false);
        }
        // The inner container's children are copied into a plain list before the outer object is
        // removed, so they can be appended to the page directly and then become the new selection.
        if (((SpenObjectContainer)spenObjectBase).getObject(0) == null) return;
        SpenObjectContainer spenObjectContainer = (SpenObjectContainer)((SpenObjectContainer)spenObjectBase).getObject(0);
        int size = spenObjectContainer.getObjectList().size();
        int index = 0;
        while (index < size) {
            arrayList.add(spenObjectContainer.getObject(index));
            ++index;
        }
        // Removing the group first and appending its members after replaces the group by its
        // members on the page.
        this.noteHelper.getCurrentPageDoc().removeObject(spenObjectBase);
        this.noteHelper.getCurrentPageDoc().appendObjectList(arrayList);
        this.detachCover();
        this.noteHelper.getCurrentPageDoc().selectObject(arrayList);
        // The refresh is posted to the calling thread's looper, which new Handler() requires, so
        // it runs only after this method has returned.
        new Handler().post(new NotifyRefreshRunnable(this));
    }

    /**
     * Needs at least one main text box, since get(0) throws on an empty list; appendText makes
     * sure of it. Inserts at the box's cursor, with a space prepended when prependSpaceIfNeeded
     * decides so, refits the height and reports whether the text changed; when the text before or
     * after is null the result defaults to true.
     */
    public final boolean insertText(String string) {
        SpenObjectTextBox spenObjectTextBox = this.getMainTextBoxes().get(0);
        String before = spenObjectTextBox.getText();
        spenObjectTextBox.insertTextAtCursor(ImageUtil.prependSpaceIfNeeded(spenObjectTextBox, string, false));
        String after = spenObjectTextBox.getText();
        this.fitTextBoxHeight(spenObjectTextBox);
        boolean changed = true;
        if (before != null && after != null) {
            changed = !before.equals(after);
        }
        return changed;
    }

    /**
     * Same as updateObject(object, true): the object is selected after it is appended.
     */
    public boolean updateObject(SpenObjectBase spenObjectBase) {
        return this.updateObject(spenObjectBase, true);
    }

    /**
     * Appends the object through the count-limit check and returns false, leaving the page
     * unchanged, when the limit refuses it. A voice tag is never selected; the canvas pan is reset
     * to the origin instead. Other objects are selected only when select is set and the window
     * flag is clear.
     */
    public boolean updateObject(SpenObjectBase spenObjectBase, boolean select) {
        boolean updated = false;
        Logger.info("ObjectManagerSt", "update(SpenObjectBase object, boolean isSelect)");
        if (!this.checkMaxCountAndAppendObject(spenObjectBase)) return updated;
        ArrayList<SpenObjectBase> arrayList = new ArrayList<SpenObjectBase>();
        arrayList.add(spenObjectBase);
        if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value) {
            PointF pointF = new PointF(0.0f, 0.0f);
            this.noteHelper.getBaseHelper().setCanvasPan(pointF);
        } else if (select && !CommonUtils.getWindowFlag()) {
            this.noteHelper.getCurrentPageDoc().selectObject(arrayList);
        }
        this.noteHelper.refreshCanvas();
        updated = true;
        return updated;
    }

    /**
     * Counts the page's objects per group, then checks the new object against its limit: 50 for
     * type code 2, 100 for type code 3 and for non-voice-tag type code 4 (both counted as the
     * getObjectList(4) objects plus the non-voice-tag containers), and 30 for voice tags. On
     * success the cover is detached and the object appended; on refusal only notifyMaxCount runs.
     */
    private boolean checkMaxCountAndAppendObject(SpenObjectBase spenObjectBase) {
        boolean appended = false;
        Logger.info("ObjectManagerSt", "checkMaxCountAndAppendObject(SpenObjectBase object)");
        int imageCount = this.noteHelper.getCurrentPageDoc().getObjectList(4).size();
        int textCount = this.noteHelper.getCurrentPageDoc().getObjectList(2).size();
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().getObjectList(8);
        int containerCount = arrayList.size();
        int voiceTagCount = 0;
        for (SpenObjectBase container : arrayList) {
            voiceTagCount = container.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value ? voiceTagCount + 1 : voiceTagCount;
        }
        // Voice tags are taken out of the container count so they only count against their own
        // limit of 30.
        containerCount -= voiceTagCount;
        int count;
        int limit;
        // -1 means the type has no limit
        switch (spenObjectBase.getType()) {
            case 2: {
                limit = 50;
                count = textCount;
                break;
            }
            case 3: {
                count = imageCount + containerCount;
                limit = 100;
                break;
            }
            case 4: {
                if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value) {
                    limit = 30;
                    count = voiceTagCount;
                    break;
                }
                count = imageCount + containerCount;
                limit = 100;
                break;
            }
            default: {
                count = 0;
                limit = -1;
                break;
            }
        }
        // The pre-increment counts the new object itself: with 50 text boxes on the page count
        // becomes 51 > 50 and the append is refused, with 49 it becomes 50 and is allowed. A limit
        // of -1 always passes.
        if (++count > limit && limit != -1) {
            this.notifyMaxCount(limit);
        } else {
            this.detachCover();
            this.noteHelper.getCurrentPageDoc().appendObject(spenObjectBase);
            appended = true;
        }
        return appended;
    }

    /**
     * Batch form of checkMaxCountAndAppendObject: the counts are kept running as objects are
     * appended, so a batch cannot overshoot a limit the page was still under. Objects over their
     * limit are skipped while the rest are still appended; the result is false if any was skipped,
     * even when others were added.
     */
    public final boolean updateObjects(ArrayList<SpenObjectBase> objects, boolean select) {
        Logger.info("ObjectManagerSt", "update(ArrayList<SpenObjectBase> objectList)");
        ArrayList<SpenObjectBase> appendedObjects = new ArrayList<SpenObjectBase>();
        int voiceTagCount = 0;
        boolean anyAppended = false;
        int imageCount = this.noteHelper.getCurrentPageDoc().getObjectList(4).size();
        int textCount = this.noteHelper.getCurrentPageDoc().getObjectList(2).size();
        ArrayList<SpenObjectBase> containers = this.noteHelper.getCurrentPageDoc().getObjectList(8);
        int containerCount = containers.size();
        for (SpenObjectBase container : containers) {
            voiceTagCount = container.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value ? voiceTagCount + 1 : voiceTagCount;
        }
        Iterator<SpenObjectBase> iterator = objects.iterator();
        float maxBottom = 0.0f;
        int exceededLimit = -1;
        int otherContainerCount = containerCount - voiceTagCount;
        boolean exceeded = false;
        while (iterator.hasNext()) {
            SpenObjectBase spenObjectBase = iterator.next();
            int limit;
            int count;
            switch (spenObjectBase.getType()) {
                case 2: {
                    limit = 50;
                    count = textCount;
                    break;
                }
                case 3: {
                    limit = 100;
                    count = imageCount + otherContainerCount;
                    break;
                }
                case 4: {
                    if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value) {
                        limit = 30;
                        count = voiceTagCount;
                        break;
                    }
                    limit = 100;
                    count = imageCount + otherContainerCount;
                    break;
                }
                default: {
                    limit = -1;
                    count = 0;
                    break;
                }
            }
            // A refused object only records its limit; when several are refused, the last one's
            // limit is the one reported.
            if (++count > limit && limit != -1) {
                exceeded = true;
                exceededLimit = limit;
                continue;
            }
            // Only appended objects bump a counter, each the counter that fed its own limit check,
            // so later objects in the batch see it.
            switch (spenObjectBase.getType()) {
                case 2: {
                    ++textCount;
                    break;
                }
                case 3: {
                    ++imageCount;
                    break;
                }
                case 4: {
                    if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value) {
                        ++voiceTagCount;
                        break;
                    }
                    ++otherContainerCount;
                    break;
                }
                default:
                    break;
            }
            this.noteHelper.getCurrentPageDoc().appendObject(spenObjectBase);
            anyAppended = true;
            appendedObjects.add(spenObjectBase);
            // Tracks the lowest bottom edge of the appended objects for the scroll below.
            maxBottom = maxBottom < spenObjectBase.getRect().bottom ? spenObjectBase.getRect().bottom : maxBottom;
        }
        PointF pointF = this.noteHelper.getBaseHelper().canvasView.getPan();
        // When the new objects end below the visible area, the page bottom is extended if needed
        // and the view scrolled so that bottom sits at 70% of the screen height: screen height
        // 2000, pan y 0 and lowest bottom 2500 give pan y 2500 - 1400 = 1100.
        if (maxBottom > pointF.y + CommonUtils.screenHeight) {
            if (maxBottom > this.noteHelper.getBaseHelper().pageBottom) {
                this.noteHelper.getBaseHelper().updatePageBottom();
            }
            pointF.y = maxBottom - CommonUtils.screenHeight * 0.7f;
            this.noteHelper.getBaseHelper().setCanvasPan(pointF);
        }
        // The cover is detached and the selection applied even when nothing was appended.
        this.detachCover();
        if (select && !CommonUtils.getWindowFlag()) {
            this.noteHelper.getCurrentPageDoc().selectObject(appendedObjects);
        }
        if (anyAppended) {
            this.noteHelper.refreshCanvas();
        }
        if (exceeded) {
            this.notifyMaxCount(exceededLimit);
            return false;
        }
        return true;
    }

    /**
     * Sends a message with arg1 = 1 and the limit in arg2 to the cover message handler, so the
     * limit is reported through the handler's queue instead of on this call stack.
     */
    void notifyMaxCount(int limit) {
        if (this.messageHandler == null) return;
        Message message = Message.obtain();
        message.arg1 = 1;
        message.arg2 = limit;
        this.messageHandler.sendMessage(message);
    }

    public final void removeObject(SpenObjectBase spenObjectBase) {
        this.noteHelper.getCurrentPageDoc().removeObject(spenObjectBase);
        this.noteHelper.refreshNote();
    }

    public final void removeSelectedObject() {
        this.noteHelper.getCurrentPageDoc().removeSelectedObject();
        this.noteHelper.refreshNote();
    }

    /**
     * Hit-tests the point against the page and, for the topmost video, YouTube or video frame
     * object there, selects it, prepares its editing state and returns its type; returns null when
     * no such object is under the point.
     */
    public final ObjectType getObjectTypeAt(float x, float y) {
        // Screen coordinates are converted to page coordinates before hit-testing.
        PointF pointF = ImageUtil.convertPoint(new PointF(x, y), this.noteHelper);
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().findObjectAtPosition(4, pointF.x, pointF.y);
        // index starts one past the end and is decremented before use, so the scan covers size - 1
        // down to 0.
        int index = arrayList.size();
        if (index == 0) {
            return null;
        }
        --index;
        boolean found = false;
        SpenObjectBase spenObjectBase = null;
        // search from the topmost object for a video-like object
        for (; index >= 0; --index) {
            spenObjectBase = arrayList.get(index);
            if (spenObjectBase != null) {
                ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
                if (objectType != null) {
                    switch (objectType) {
                        case TYPE_SOR_VIDEO:
                        case TYPE_SOR_YOUTUBE:
                        case TYPE_SOR_VIDEOFRAME:
                            found = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        if (!found) return null;
        // The type list passed to the edit listener maps a video frame to the plain video type,
        // while the returned value keeps the object's own type.
        ArrayList<ObjectType> types = new ArrayList<ObjectType>();
        if (spenObjectBase == null) return null;
        this.noteHelper.getCurrentPageDoc().selectObject(spenObjectBase);
        this.setSelectedObject(spenObjectBase);
        // Any SOR already loaded is unloaded before the hit object gets its own.
        this.unloadSor();
        ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
        if (objectType != null) {
            switch (objectType) {
                case TYPE_SOR_VIDEO:
                case TYPE_SOR_VIDEOFRAME: {
                    types.add(ObjectType.TYPE_SOR_VIDEO);
                    break;
                }
                case TYPE_SOR_YOUTUBE: {
                    types.add(ObjectType.TYPE_SOR_YOUTUBE);
                    break;
                }
                default:
                    break;
            }
        }
        if (this.editListener != null && types.size() == 1) {
            this.editListener.applyTypes(types, null, this);
        }
        // The selection control is hidden, restyled and stops taking touches; every type but
        // YouTube then gets an SOR loaded in mode 2.
        SpenControlBase spenControlBase = this.getCurrentControl();
        if (spenControlBase != null) {
            this.setControlVisible(false);
            spenControlBase.setStyle(1);
            spenControlBase.invalidate();
            spenControlBase.setTouchEnabled(false);
        }
        if (objectType != ObjectType.TYPE_SOR_YOUTUBE) {
            this.loadSor(spenObjectBase, 2);
        }
        return objectType;
    }

    /**
     * On a hit, appends the voice tag's file path and its time value to the caller's buffers and
     * returns true; the buffers are appended to, not cleared, so callers pass empty ones. Only the
     * topmost object at the point is tested.
     */
    public final boolean getVoiceTagInfo(float x, float y, StringBuffer filePathBuffer, StringBuffer timeBuffer) {
        PointF pointF = ImageUtil.convertPoint(new PointF(x, y), this.noteHelper);
        SpenObjectBase spenObjectBase = this.noteHelper.getCurrentPageDoc().findTopObjectAtPosition(31, pointF.x, pointF.y);
        if (spenObjectBase != null) {
            ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
            if (objectType != null && objectType == ObjectType.TYPE_CONTAINER_VOICETAG) {
                filePathBuffer.append(spenObjectBase.getExtraDataString("filePath"));
                timeBuffer.append(String.valueOf(spenObjectBase.getExtraDataInt("time")));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null only for a null page; otherwise a new list, empty when the page holds no voice
     * tags.
     */
    public static ArrayList<SpenObjectBase> getVoiceTagObjects(SpenPageDoc spenPageDoc) {
        if (spenPageDoc == null) {
            return null;
        }
        ArrayList<SpenObjectBase> arrayList = spenPageDoc.getObjectList(8);
        ArrayList<SpenObjectBase> voiceTags = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase spenObjectBase : arrayList) {
            if (ObjectType.TYPE_CONTAINER_VOICETAG.value != spenObjectBase.getExtraDataInt("Type")) continue;
            voiceTags.add(spenObjectBase);
        }
        return voiceTags;
    }

    /**
     * title must not be null, since it is the receiver of equals; voice tags without a title never
     * match.
     */
    public final int countVoiceTags(String title) {
        int count = 0;
        for (SpenObjectBase spenObjectBase : this.noteHelper.getCurrentPageDoc().getObjectList(8)) {
            if (ObjectType.TYPE_CONTAINER_VOICETAG.value == spenObjectBase.getExtraDataInt("Type")
                    && title.equals(spenObjectBase.getExtraDataString("title"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * True for an empty list, since the loop only returns false on an element that is not a text
     * box.
     */
    public static boolean isAllTextBoxes(ArrayList<SpenObjectBase> arrayList) {
        Iterator<SpenObjectBase> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof SpenObjectTextBox) continue;
            return false;
        }
        return true;
    }

    /**
     * Sets the box's height to its measured minimum text height, keeps the bottom at least 50
     * units above the page end, and limits the box's maximum height to what is left of the page
     * below its top. Returns the new height.
     */
    public final float fitTextBoxHeight(SpenObjectTextBox textBox) {
        RectF rectF = textBox.getRect();
        SpenTextMeasure spenTextMeasure = new SpenTextMeasure();
        // an empty box is measured with a placeholder character
        if (textBox.getText() == null) {
            // The measurement runs on a copy holding one character, so the real box keeps its
            // empty text.
            SpenObjectTextBox measureBox = new SpenObjectTextBox();
            measureBox.copy(textBox);
            measureBox.setText("a");
            spenTextMeasure.setObjectText(measureBox);
        } else if (textBox.getText().length() == 0) {
            SpenObjectTextBox measureBox = new SpenObjectTextBox();
            measureBox.copy(textBox);
            measureBox.setText("a");
            spenTextMeasure.setObjectText(measureBox);
        } else {
            spenTextMeasure.setObjectText(textBox);
        }
        rectF.bottom = spenTextMeasure.getMinHeight() + rectF.top;
        int pageHeight = this.noteHelper.getCurrentPageHeight();
        // Example: page height 1000, top 900 and measured height 120 give bottom 1020, capped to
        // 950, so the height becomes 50 and the maximum height 1000 - 900 - 50 = 50.
        if (rectF.bottom > pageHeight - 50) {
            rectF.bottom = pageHeight - 50;
        }
        textBox.setRect(rectF, true);
        textBox.setMaxSize(rectF.width(), pageHeight - rectF.top - 50.0f);
        return rectF.height();
    }

    /**
     * Gives a box the app's current text settings only where it has none yet: spans only when
     * getSpan() is null and paragraph info only when getParagraph() is null, each covering the
     * whole text [0, length). Existing styling is never overwritten, and the cursor finally moves
     * to the end of any text.
     */
    public final void initTextBoxStyle(SpenObjectTextBox spenObjectTextBox) {
        int length = spenObjectTextBox.getText() != null ? spenObjectTextBox.getText().length() : 0;
        SpenSettingTextInfo textInfo = this.noteHelper.getBaseHelper().getCurrentAppTextInfo();
        if (spenObjectTextBox.getSpan() == null) {
            // Without app settings a default text info is used, its size scaled by the canvas
            // width over 200; on a 1000-wide canvas the default size is multiplied by 5.
            if (textInfo == null) {
                textInfo = new SpenSettingTextInfo();
                textInfo.size = (float)(textInfo.size * (this.noteHelper.getBaseHelper().canvasView.getCanvasWidth() / 200.0));
            }
            ArrayList<SpenObjectTextBox.TextSpanInfo> spans = new ArrayList<SpenObjectTextBox.TextSpanInfo>();
            SpenObjectTextBox.FontSizeSpanInfo fontSizeSpanInfo = new SpenObjectTextBox.FontSizeSpanInfo();
            fontSizeSpanInfo.startPos = 0;
            fontSizeSpanInfo.endPos = length;
            fontSizeSpanInfo.fontSize = textInfo.size;
            spans.add(fontSizeSpanInfo);
            SpenObjectTextBox.ForegroundColorSpanInfo colorSpanInfo = new SpenObjectTextBox.ForegroundColorSpanInfo();
            colorSpanInfo.startPos = 0;
            colorSpanInfo.endPos = length;
            colorSpanInfo.foregroundColor = textInfo.color;
            spans.add(colorSpanInfo);
            SpenObjectTextBox.BoldStyleSpanInfo boldSpanInfo = new SpenObjectTextBox.BoldStyleSpanInfo();
            boldSpanInfo.startPos = 0;
            boldSpanInfo.endPos = length;
            // style is a bit set: 1 bold, 2 italic, 4 underline, so style 5 gives bold and
            // underline.
            boldSpanInfo.isBold = (textInfo.style & 1) == 1;
            spans.add(boldSpanInfo);
            SpenObjectTextBox.ItalicStyleSpanInfo italicSpanInfo = new SpenObjectTextBox.ItalicStyleSpanInfo();
            italicSpanInfo.startPos = 0;
            italicSpanInfo.endPos = length;
            italicSpanInfo.isItalic = (textInfo.style & 2) == 2;
            spans.add(italicSpanInfo);
            SpenObjectTextBox.UnderlineStyleSpanInfo underlineSpanInfo = new SpenObjectTextBox.UnderlineStyleSpanInfo();
            underlineSpanInfo.startPos = 0;
            underlineSpanInfo.endPos = length;
            underlineSpanInfo.isUnderline = (textInfo.style & 4) == 4;
            spans.add(underlineSpanInfo);
            SpenObjectTextBox.FontNameSpanInfo fontNameSpanInfo = new SpenObjectTextBox.FontNameSpanInfo();
            fontNameSpanInfo.startPos = 0;
            fontNameSpanInfo.endPos = length;
            fontNameSpanInfo.fontName = textInfo.font;
            spans.add(fontNameSpanInfo);
            SpenObjectTextBox.TextDirectionSpanInfo directionSpanInfo = new SpenObjectTextBox.TextDirectionSpanInfo();
            directionSpanInfo.textDirection = (char)textInfo.direction;
            directionSpanInfo.startPos = 0;
            directionSpanInfo.endPos = length;
            spans.add(directionSpanInfo);
            spenObjectTextBox.setSpan(spans);
        }
        if (spenObjectTextBox.getParagraph() == null) {
            // This fallback is a plain default, without the width scaling applied in the span
            // branch above.
            if (textInfo == null) {
                textInfo = new SpenSettingTextInfo();
            }
            ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphs = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
            SpenObjectTextBox.AlignParagraphInfo alignParagraphInfo = new SpenObjectTextBox.AlignParagraphInfo();
            alignParagraphInfo.align = (char)textInfo.align;
            alignParagraphInfo.startPos = 0;
            alignParagraphInfo.endPos = length;
            paragraphs.add(alignParagraphInfo);
            SpenObjectTextBox.IndentLevelParagraphInfo indentParagraphInfo = new SpenObjectTextBox.IndentLevelParagraphInfo();
            indentParagraphInfo.indentLevel = textInfo.lineIndent;
            indentParagraphInfo.startPos = 0;
            indentParagraphInfo.endPos = length;
            paragraphs.add(indentParagraphInfo);
            SpenObjectTextBox.LineSpacingParagraphInfo lineSpacingParagraphInfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
            lineSpacingParagraphInfo.type = textInfo.lineSpacingType;
            lineSpacingParagraphInfo.lineSpacing = textInfo.lineSpacing;
            lineSpacingParagraphInfo.startPos = 0;
            lineSpacingParagraphInfo.endPos = length;
            paragraphs.add(lineSpacingParagraphInfo);
            spenObjectTextBox.setParagraph(paragraphs);
        }
        if (spenObjectTextBox.getText() == null) return;
        spenObjectTextBox.setCursorPos(spenObjectTextBox.getText().length());
    }

    /**
     * Returns the page's text boxes whose MainTextbox extra is non-zero, ordered by that value
     * ascending; empty when there is no page. insertText, appendText, insertExternalText and
     * fillMeetingNote all work on the first entry.
     */
    public final ArrayList<SpenObjectTextBox> getMainTextBoxes() {
        ArrayList<SpenObjectTextBox> arrayList = new ArrayList<SpenObjectTextBox>();
        if (this.noteHelper == null || this.noteHelper.getCurrentPageDoc() == null) {
            return arrayList;
        }
        ArrayList<SpenObjectBase> textObjects = this.noteHelper.getCurrentPageDoc().getObjectList(2);
        for (SpenObjectBase spenObjectBase : textObjects) {
            if (!(spenObjectBase instanceof SpenObjectTextBox) || spenObjectBase.getExtraDataInt("MainTextbox") == 0) continue;
            arrayList.add((SpenObjectTextBox)spenObjectBase);
        }
        if (arrayList.size() <= 1) return arrayList;

        // order by the "MainTextbox" value
        int size = arrayList.size();
        // Selection-style sort done in place. The entry at first is updated after each swap,
        // so later comparisons use the smallest value found so far.
        int first = 0;
        // Example with values 3, 1, 2: the first pass brings 1 to the front and leaves [1, 3, 2];
        // the second swaps 2 ahead of 3, giving [1, 2, 3].
        while (first < size - 1) {
            SpenObjectTextBox spenObjectTextBox = arrayList.get(first);
            for (int second = first + 1; second < size; ++second) {
                SpenObjectTextBox other = arrayList.get(second);
                if (other.getExtraDataInt("MainTextbox") >= spenObjectTextBox.getExtraDataInt("MainTextbox")) continue;
                arrayList.set(first, other);
                arrayList.set(second, spenObjectTextBox);
                spenObjectTextBox = other;
            }
            ++first;
        }
        return arrayList;
    }

    /**
     * Finds the photo frame, location text or chart object tagged by createChangingKey with this
     * key, so the object can be found again after the selection has moved on; null without a page
     * or a match.
     */
    public final SpenObjectBase findChangingObject(String key) {
        if (this.noteHelper.getCurrentPageDoc() == null) {
            return null;
        }
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().getObjectList(31);
        if (arrayList == null) {
            return null;
        }
        for (SpenObjectBase spenObjectBase : arrayList) {
            ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
            if (objectType != ObjectType.TYPE_SOR_PHOTOFRAME && objectType != ObjectType.TYPE_TEXT_LOCATION && objectType != ObjectType.TYPE_IMAGE_CHART) continue;
            String changingKey = spenObjectBase.getExtraDataString("isChangingObject");
            if (changingKey != null && changingKey.equals(key)) {
                return spenObjectBase;
            }
        }
        return null;
    }

    /**
     * No null check here, unlike the other SOR wrappers: sorController must already be set.
     */
    public final void loadSor(SpenObjectBase spenObjectBase, int mode) {
        this.sorController.loadSor2(spenObjectBase, mode);
    }

    public final void unloadSor() {
        if (this.sorController == null) return;
        this.sorController.unloadSor2();
    }

    public final boolean undoToSorTag() {
        if (this.sorController == null) return false;
        return this.sorController.undoToSorTag2();
    }

    public final void clearHistoryTag() {
        if (this.sorController == null) return;
        this.sorController.clearHistorySorTag2();
    }

    /**
     * Only when a runtime and a current SOR of a known type exist, posts a SorRectUpdater; the
     * zero delay still queues it behind the messages already waiting on the calling thread's
     * looper.
     */
    public final void changeRectSor(RectF rectF) {
        Logger.info(this, "changeRectSor()");
        if (this.sorController == null) return;
        SorController sorController2 = this.sorController;
        Logger.info(sorController2, "changeRectSor()");
        if (sorController2.runtime == null) {
            return;
        }
        SpenObjectBase spenObjectBase = sorController2.getCurrentSor();
        if (spenObjectBase == null) {
            return;
        }
        ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
        if (objectType == null || objectType == ObjectType.TYPE_NONE) {
            return;
        }
        new Handler().postDelayed(new SorRectUpdater(sorController2), 0L);
    }

    private void setSavedVideoPath(String path) {
        this.sorController.savedVideoPath = path;
    }

    public final boolean isSorActive() {
        if (this.sorController == null) return false;
        return this.sorController.isSorActive();
    }

    public final boolean pauseSor(boolean pause) {
        if (this.sorController == null) {
            return false;
        }
        return this.sorController.pauseSor(pause);
    }

    public final boolean unloadSorIfAllowed(boolean force) {
        this.getExtraInt("Type");
        if (this.sorController == null) {
            return false;
        }
        return this.sorController.unloadSorIfAllowed(false);
    }

    public final boolean isSorMode() {
        if (this.sorController == null) {
            return false;
        }
        return this.sorController.isSorMode();
    }

    /**
     * Sets a history tag, switches the touch handler to pen mode and puts the stroke frame into
     * mode 1; sorController must be set.
     */
    public final void changeStrokeFrameMode() {
        this.sorController.setHistorySorTag2();
        Logger.info(this.sorController, "changeStrokeFrameMode(), setHistoryTag for StrokeFrame");
        Logger.info(this.sorController, "changeStrokeFrameMode(), StrokeFrame mode is STROKEFRAME_MODE_INIT");
        if (this.sorController.touchHandler != null) {
            this.sorController.touchHandler.onObjectChanged(CanvasMode.CANVAS_MODE_PEN);
        }
        this.sorController.strokeFrameMode = 1;
    }

    /**
     * Returns without inserting when the camera is not allowed, or with a toast when the activity
     * runs in multi-window-only view; context must be an Activity for the cast.
     */
    public final void insertStrokeFrame(ViewGroup viewGroup) {
        if (!ImageUtil.isCameraAllowed(this.context)) {
            return;
        }
        if (MultiWindowUtils.isMultiWindowOnly((Activity)this.context)) {
            this.showToast(this.context, this.context.getString(R.string.string_unable_to_use_photo_frame_in_multi_window_view));
            return;
        }
        this.sorController.insertStrokeFrameSor2(viewGroup);
    }

    public final void cancelStrokeFrame() {
        if (this.sorController == null) {
            return;
        }
        this.sorController.cancelStrokeFrame2();
    }

    /**
     * A video path kept in SOR data takes the checked route: camera allowed, no call in progress
     * and not multi-window-only, any failure returning before the SOR loads. A path kept only in
     * extra data skips those checks. Either way the old path is saved on the controller, cleared
     * on the image, and IsRetake set to true.
     */
    public final void retakeVideoSor(SpenObjectImage image) {
        if (image.getSorDataString("VideoPath") != null) {
            if (!ImageUtil.isCameraAllowed(this.context)) return;
            if (this.checkInCall()) return;
            if (MultiWindowUtils.isMultiWindowOnly((Activity)this.context)) {
                this.showToast(this.context, this.context.getString(R.string.string_unable_to_use_camera));
                return;
            }
            this.setSavedVideoPath(image.getSorDataString("VideoPath"));
            image.setSorDataString("VideoPath", null);
            image.setExtraDataString("IsRetake", "true");
            this.setVideoFrameMode(4);
        } else if (image.getExtraDataString("VideoPath") != null) {
            this.setSavedVideoPath(image.getExtraDataString("VideoPath"));
            image.setExtraDataString("IsRetake", "true");
            image.setExtraDataString("VideoPath", null);
            this.setVideoFrameMode(4);
        }
        // Orientation lock and the mode 3 load also run when the image holds no video path at all.
        this.sorController.setOrientationLock(true);
        this.loadSor((SpenObjectBase)image, 3);
    }

    /**
     * Stores the callback on both this manager and the controller; a controller assigned later
     * does not receive it, so call this after sorController is set.
     */
    public final void setCoverStateCallback(CoverStateCallback callback) {
        if (this.sorController != null) {
            this.sorController.frameController = callback;
        }
        this.coverStateCallback = callback;
    }

    public final void closeCover() {
        if (this.coverStateCallback == null) return;
        this.coverStateCallback.onCoverClosed();
    }

    /**
     * Without a cover callback both detachCover and attachCover fall back to unloading the SOR;
     * with one they only report the new cover state.
     */
    public final void detachCover() {
        if (this.coverStateCallback != null) {
            this.coverStateCallback.onCoverAttached(false);
            return;
        }
        this.unloadSor();
    }

    public final void attachCover() {
        if (this.coverStateCallback != null) {
            this.coverStateCallback.onCoverAttached(true);
            return;
        }
        this.unloadSor();
    }

    /**
     * Reads and writes the page's own extra data, not that of an object.
     */
    public final String getDocExtraString(String key) {
        return this.noteHelper.getCurrentPageDoc().getExtraDataString(key);
    }

    public final void setDocExtraString(String key, String value) {
        this.noteHelper.getCurrentPageDoc().setExtraDataString(key, value);
    }

    /**
     * These getters read the first selected object; with no selection they return null, or -1 for
     * getExtraInt.
     */
    public final String getSorString(String key) {
        if (this.selectedObjects == null) return null;
        if (this.selectedObjects.isEmpty()) {
            return null;
        }
        return this.selectedObjects.get(0).getSorDataString(key);
    }

    public final String getExtraString(String key) {
        if (this.selectedObjects == null) return null;
        if (this.selectedObjects.isEmpty()) {
            return null;
        }
        return this.selectedObjects.get(0).getExtraDataString(key);
    }

    public final byte[] getExtraByteArray(String key) {
        if (this.selectedObjects == null) return null;
        if (this.selectedObjects.isEmpty()) {
            return null;
        }
        return this.selectedObjects.get(0).getExtraDataByteArray(key);
    }

    public final int getExtraInt(String key) {
        if (this.selectedObjects == null) return -1;
        if (this.selectedObjects.isEmpty()) {
            return -1;
        }
        return this.selectedObjects.get(0).getExtraDataInt(key);
    }

    public final SpenObjectBase getFirstObject() {
        if (this.selectedObjects == null) return null;
        if (this.selectedObjects.isEmpty()) {
            return null;
        }
        return this.selectedObjects.get(0);
    }

    /**
     * index must not be negative; an index past the end returns null.
     */
    public final SpenObjectBase getObjectAt(int index) {
        if (this.selectedObjects == null) return null;
        if (index >= this.selectedObjects.size()) return null;
        return this.selectedObjects.get(index);
    }

    public final SpenControlBase getCurrentControl() {
        return this.noteHelper.getBaseHelper().getControl();
    }

    /**
     * Picks the smallest left edge, breaking ties by the smaller top, starting from (10000, 10000)
     * and truncating coordinates to int. For rects at (30, 50), (30, 20) and (40, 0) as left, top
     * it returns (30, 20). An empty list, or rects whose left edges all exceed 10000, return
     * (10000, 10000).
     */
    public static Point getTopLeftPoint(ArrayList<SpenObjectBase> arrayList) {
        Point point = new Point(10000, 10000);
        for (SpenObjectBase spenObjectBase : arrayList) {
            RectF rectF = spenObjectBase.getRect();
            if (rectF.left < (float)point.x) {
                point.x = (int)rectF.left;
                point.y = (int)rectF.top;
                continue;
            }
            if (rectF.left != (float)point.x || !(rectF.top < (float)point.y)) continue;
            point.x = (int)rectF.left;
            point.y = (int)rectF.top;
        }
        return point;
    }

    /**
     * First object in page order whose type, as ImageUtil decides it, equals the argument; null if
     * none.
     */
    public final SpenObjectBase findObjectByType(ObjectType objectType) {
        for (SpenObjectBase spenObjectBase : this.noteHelper.getCurrentPageDoc().getObjectList()) {
            if (objectType != ImageUtil.getObjectType(spenObjectBase)) continue;
            return spenObjectBase;
        }
        return null;
    }

    /**
     * 0 without a controller.
     */
    public final int getStrokeFrameMode() {
        if (this.sorController == null) {
            return 0;
        }
        return this.sorController.strokeFrameMode;
    }

    /**
     * No null check: sorController must be set.
     */
    public final int getStrokeVisibility() {
        return this.sorController.strokeVisibility;
    }

    public final void setToolbarController(OnCoverSwitchListener onCoverSwitchListener) {
        if (this.sorController == null) return;
        this.sorController.toolbarController = onCoverSwitchListener;
    }

    /**
     * The listener is kept here for dispatchEvent and also given to the controller when one
     * exists.
     */
    public final void setEventListener(ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
        if (this.sorController == null) return;
        this.sorController.eventListener = valueCallback;
    }

    private void setVideoFrameMode(int mode) {
        this.sorController.videoFrameMode = 4;
    }

    /**
     * Resizes the running SOR; nothing happens without a controller or runtime.
     */
    public final void setSorRect(RectF rectF) {
        if (this.sorController == null) return;
        SorController sorController2 = this.sorController;
        if (sorController2.runtime == null) {
            return;
        }
        sorController2.runtime.setRect(rectF);
    }

    public final void setTouchListener(OnObjectBucketListener onObjectBucketListener) {
        if (this.sorController == null) return;
        this.sorController.touchHandler = onObjectBucketListener;
    }

    /**
     * Replaces the list instead of clearing it, so a list obtained earlier keeps its old content.
     */
    public final void setSelectedObject(SpenObjectBase spenObjectBase) {
        this.selectedObjects = null;
        this.selectedObjects = new ArrayList<SpenObjectBase>();
        this.selectedObjects.add(spenObjectBase);
    }

    /**
     * Skipped when the window flag is set, as in updateObject; any exception is only printed.
     */
    public final void reselectObjects() {
        try {
            if (this.selectedObjects == null || CommonUtils.getWindowFlag()) {
                return;
            }
            this.noteHelper.getCurrentPageDoc().selectObject(this.selectedObjects);
            this.noteHelper.refreshCanvas();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding also clears the edit listener; showing does not restore it.
     */
    public final void setControlVisible(boolean visible) {
        if (this.sorController != null) {
            this.sorController.setControlVisible(visible);
        }
        if (this.editListener != null && !visible) {
            this.editListener.clear();
        }
    }

    /**
     * getMainTextBoxes treats any non-zero value as main and orders main boxes by it.
     */
    private static void markMainTextBox(SpenObjectTextBox spenObjectTextBox) {
        spenObjectTextBox.setExtraDataInt("MainTextbox", 1);
    }

    /**
     * Moves the single ModifiedTextbox mark to this box: the first other box carrying it is
     * cleared and the scan stops there, so the mark stays unique as long as it is only set here.
     * startTextEditing prefers the marked box.
     */
    public final void markModifiedTextBox(SpenObjectTextBox spenObjectTextBox) {
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().getObjectList();
        if (spenObjectTextBox == null) {
            return;
        }
        for (SpenObjectBase spenObjectBase : arrayList) {
            if (!(spenObjectBase instanceof SpenObjectTextBox) || spenObjectBase.getExtraDataInt("ModifiedTextbox") != 1) continue;
            spenObjectBase.setExtraDataInt("ModifiedTextbox", 0);
            break;
        }
        spenObjectTextBox.setExtraDataInt("ModifiedTextbox", 1);
    }

    /**
     * Only for a control holding exactly one photo frame, location text or chart object: builds a
     * key from the current time, the object's string form and the page index, joined by "/",
     * stores it on the object under isChangingObject and returns it for findChangingObject.
     * Returns null in every other case.
     */
    public final String createChangingKey() {
        SpenControlBase spenControlBase = this.getCurrentControl();
        if (spenControlBase == null) {
            return null;
        }
        ArrayList<SpenObjectBase> arrayList = spenControlBase.getObjectList();
        if (arrayList != null && arrayList.size() == 1) {
            SpenObjectBase spenObjectBase = arrayList.get(0);
            ObjectType objectType = ImageUtil.getObjectType(spenObjectBase);
            if (objectType == ObjectType.TYPE_SOR_PHOTOFRAME
                    || objectType == ObjectType.TYPE_TEXT_LOCATION
                    || objectType == ObjectType.TYPE_IMAGE_CHART) {
                String key = System.currentTimeMillis() + "/" + spenObjectBase + "/" + this.noteHelper.getCurrentPageIndex();
                spenObjectBase.setExtraDataString("isChangingObject", key);
                return key;
            }
        }
        return null;
    }

    /**
     * Fills a month calendar made of text boxes: entry 0 gets the month number (1 to 12), entry 1
     * the locale's long month name, and the remaining text boxes are the cells. Needs more than
     * two entries; the calendar is moved to day 1 of the month of time.
     */
    public static void fillCalendarMonth(long time, ArrayList<SpenObjectBase> arrayList, Locale locale) {
        if (arrayList == null) return;
        if (arrayList.size() <= 2) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The Calendar field numbers are the standard constants 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 7
        // DAY_OF_WEEK, with style 2 LONG; MONTH is zero-based, hence the + 1.
        calendar.set(calendar.get(1), calendar.get(2), 1);
        if (arrayList.get(0) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox)arrayList.get(0)).setText(Integer.toString(calendar.get(2) + 1));
        }
        if (arrayList.get(1) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox)arrayList.get(1)).setText(calendar.getDisplayName(2, 2, locale));
        }
        ArrayList<SpenObjectTextBox> cells = new ArrayList<SpenObjectTextBox>();
        int size = arrayList.size();
        int index = 2;
        while (index < size) {
            if (arrayList.get(index) instanceof SpenObjectTextBox) {
                cells.add((SpenObjectTextBox)arrayList.get(index));
            }
            ++index;
        }
        if (cells.size() <= 0) return;
        // the first seven cells are the weekday headers
        int firstWeekday = calendar.get(7) - 1;
        int day = 1;
        int lastDay = calendar.getActualMaximum(5);
        size = cells.size();
        int cell = 7;
        while (cell < size) {
            // Cells before 7 + firstWeekday stay blank, then the days run until the month ends and
            // the rest are blank. A month starting on Wednesday (DAY_OF_WEEK 4) has firstWeekday
            // 3, so cells 7 to 9 are blank and day 1 lands in cell 10; a 31-day month ends in cell
            // 40.
            if (cell >= firstWeekday + 7 && day <= lastDay) {
                cells.get(cell).setText(Integer.toString(day));
                ++day;
            } else {
                cells.get(cell).setText("");
            }
            ++cell;
        }
    }


    public final void retakeStrokeFrame(ViewGroup viewGroup) {
        this.sorController.retakeStrokeFrame(viewGroup);
    }

    /**
     * Creates a video image object, sets its SOR info by mode (1 play, 4 record, other modes leave
     * it unset), sets the history tag and starts a history group before the append, then loads the
     * SOR in the same mode.
     */
    public final void insertVideo(ObjectType objectType, int mode) {
        Logger.info("ObjectManagerSt", "insertVideo()");
        SpenObjectImage spenObjectImage = new SpenObjectImage();
        Point point = ImageUtil.getScreenSize(this.context);
        // The fitted size starts from a quarter of the screen in each dimension, 270 by 480 on a
        // 1080 by 1920 screen, and is then converted to page coordinates.
        RectF rectF = ImageUtil.convertRect(ImageUtil.getFittedObjectRect(this.context, point.x / 4, point.y / 4, this.noteHelper), false, this.noteHelper);
        spenObjectImage.setRect(rectF, true);

        spenObjectImage.setResizeOption(1);
        spenObjectImage.setExtraDataInt("Type", objectType.value);
        spenObjectImage.setOutOfViewEnabled(false);
        spenObjectImage.setRotatable(false);
        if (mode == 1) {
            spenObjectImage.setSorInfo(SorType.SOR_PLAY_VIDEO.toString());
        } else if (mode == 4) {
            spenObjectImage.setSorInfo(SorType.SOR_RECORD_VIDEO.toString());
        }
        this.setSelectedObject(spenObjectImage);
        this.sorController.setHistorySorTag2();
        this.sorController.startHistoryGroup2();
        this.updateObject(spenObjectImage, true);
        this.sorController.loadSor2(spenObjectImage, mode);
    }

    /**
     * Built like insertVideo but with the video frame SOR info, a 10-unit border and video frame
     * mode 1, loaded in mode 3; the cover is attached before the object is built.
     */
    public final void insertVideoFrameSor() {
        Logger.info("ObjectManagerSt", "insertVideoFrameSor()");
        this.attachCover();
        SpenObjectImage spenObjectImage = new SpenObjectImage();
        Point point = ImageUtil.getScreenSize(this.context);
        RectF rectF = new RectF(0.0f, 0.0f, point.x, point.y);
        RectF rectF2 = ImageUtil.convertRect(ImageUtil.getFittedObjectRect(this.context, (int)rectF.width() / 4, (int)rectF.height() / 4, this.noteHelper), false, this.noteHelper);
        spenObjectImage.setRect(rectF2, true);
        spenObjectImage.setResizeOption(1);
        spenObjectImage.setRotatable(false);
        spenObjectImage.setSorInfo(SorType.SOR_VIDEO_FRAME.toString());
        spenObjectImage.setExtraDataInt("Type", ObjectType.TYPE_SOR_VIDEOFRAME.value);
        spenObjectImage.setLineBorderColor(-16777216);
        spenObjectImage.setLineBorderWidth(10.0f);
        spenObjectImage.setOutOfViewEnabled(false);
        this.sorController.setHistorySorTag2();
        this.sorController.startHistoryGroup2();
        Logger.info("ObjectManagerSt", "setHistoryTag for videoFrame");
        this.setSelectedObject(spenObjectImage);
        this.updateObject(spenObjectImage);
        this.sorController.videoFrameMode = 1;
        this.sorController.loadSor2(spenObjectImage, 3);
    }

    /**
     * Adds text into the text box of the open control (with a leading space when
     * prependSpaceIfNeeded returns a string, else the raw text), into the first main text box, or
     * into a newly created main text box. Returns insertNewTextBox's result in the last case and
     * true otherwise.
     */
    public final boolean appendText(String string, boolean select) {
        boolean result;
        SpenControlBase spenControlBase = this.getCurrentControl();
        // Only the first object of the open control decides; type 2 is the text box case, cast to
        // a text box control below.
        if (spenControlBase != null && spenControlBase.getObjectList().get(0).getType() == 2) {
            SpenControlTextBox spenControlTextBox = (SpenControlTextBox)spenControlBase;
            String spaced = ImageUtil.prependSpaceIfNeeded((SpenObjectTextBox)spenControlBase.getObjectList().get(0), string, false);
            if (spaced != null) {
                spenControlTextBox.appendText(spaced);
                result = true;
            } else {
                spenControlTextBox.appendText(string);
                result = true;
            }
        } else if (this.getMainTextBoxes().size() != 0) {
            this.insertText(string);
            result = true;
        } else {
            result = this.insertNewTextBox((String)null, false);
            this.insertText(string);
        }
        // The canvas is redrawn here only while drawing is enabled.
        if (this.noteHelper.getBaseHelper().isDrawingEnabled) {
            this.noteHelper.refreshCanvas();
        }
        return result;
    }

    /**
     * Builds a main text box at a copy of defaultRect, which must be set, with default styling and
     * fitted height, makes it the selection and appends it; returns false when the 50 text box
     * limit refuses it. string may be null for an empty box.
     */
    public boolean insertNewTextBox(String string, boolean select) {
        this.noteHelper.getCurrentPageDoc().setHistoryTag();
        SpenObjectTextBox spenObjectTextBox = new SpenObjectTextBox();
        if (string != null) {
            spenObjectTextBox.setText(string);
        }
        spenObjectTextBox.setRect(new RectF(this.defaultRect), true);
        spenObjectTextBox.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);

        spenObjectTextBox.setAutoFitOption(2);
        this.initTextBoxStyle(spenObjectTextBox);
        this.fitTextBoxHeight(spenObjectTextBox);
        this.setSelectedObject(spenObjectTextBox);
        ObjectManager.markMainTextBox(spenObjectTextBox);
        return this.updateObject(spenObjectTextBox, select);
    }

    /**
     * Blank or null text is rejected. With a main text box present the text is appended at its
     * end; otherwise a new main box is created with an orientation-dependent rect, font size and
     * top margin and 1.3 line spacing.
     */
    public final void insertExternalText(String string, boolean landscape) {
        if (string == null || TextUtils.isEmpty((CharSequence)string.trim())) {
            Logger.warn(this, "Uri have no string, Why you use this method(insertExternalText)?");
            return;
        }
        if (this.getMainTextBoxes().size() != 0) {
            SpenObjectTextBox spenObjectTextBox = this.getMainTextBoxes().get(0);
            if (spenObjectTextBox == null) return;
            String existing = spenObjectTextBox.getText();
            if (existing != null) {
                // 10 is the newline character, so text that already starts on a new line is not
                // given a second one.
                spenObjectTextBox.insertText(string.indexOf(10) != 0 ? "\n" + string : string, existing.length());
                this.fitTextBoxHeight(spenObjectTextBox);
            } else {
                spenObjectTextBox.setText(string);
                this.fitTextBoxHeight(spenObjectTextBox);
            }
            spenObjectTextBox.parseHyperText();
            this.noteHelper.refreshCanvas();
            return;
        }
        float fontSize = ImageUtil.getAdaptiveTextSize(this.context, landscape, this.noteHelper);
        ImageUtil.getLineSpacingRatio(this.noteHelper);
        RectF rectF = ImageUtil.getTextBoxRect(this.context, landscape, this.noteHelper);
        SpenObjectTextBox spenObjectTextBox = new SpenObjectTextBox();
        spenObjectTextBox.setRect(rectF, true);
        spenObjectTextBox.setText(string);
        spenObjectTextBox.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);
        spenObjectTextBox.setMargin(0.0f, ImageUtil.getDensityOffset(this.context, landscape), 0.0f, 0.0f);
        spenObjectTextBox.setAutoFitOption(2);
        int length = spenObjectTextBox.getText() != null ? spenObjectTextBox.getText().length() : 0;
        ArrayList<SpenObjectTextBox.TextSpanInfo> spans = new ArrayList<SpenObjectTextBox.TextSpanInfo>();
        SpenObjectTextBox.FontSizeSpanInfo fontSizeSpanInfo = new SpenObjectTextBox.FontSizeSpanInfo();
        fontSizeSpanInfo.startPos = 0;
        fontSizeSpanInfo.endPos = length;
        fontSizeSpanInfo.fontSize = fontSize;
        spans.add(fontSizeSpanInfo);
        spenObjectTextBox.setSpan(spans);
        ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphs = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
        SpenObjectTextBox.LineSpacingParagraphInfo lineSpacingParagraphInfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
        lineSpacingParagraphInfo.type = 1;
        lineSpacingParagraphInfo.lineSpacing = 1.3f;
        lineSpacingParagraphInfo.startPos = 0;
        lineSpacingParagraphInfo.endPos = length;
        paragraphs.add(lineSpacingParagraphInfo);
        spenObjectTextBox.setParagraph(paragraphs);
        this.fitTextBoxHeight(spenObjectTextBox);
        this.setSelectedObject(spenObjectTextBox);
        ObjectManager.markMainTextBox(spenObjectTextBox);
        this.updateObject(spenObjectTextBox);
        // The warning follows the insertion; the whole text stays in the box.
        if(string.length() > maxTextLength) {
            Toast.makeText(context,context.getString(R.string.string_maximum_number_of_characters_reached,maxTextLength),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Turns the bitmap size and anchor point into a rect, then inserts a basic image.
     */
    public final boolean insertImage(String string, Bitmap bitmap, Point point, boolean select) {
        RectF rectF = ImageUtil.getObjectRect(this.context, bitmap.getWidth(), bitmap.getHeight(), point, this.noteHelper);
        return this.insertImage(rectF, bitmap, string, ObjectType.TYPE_IMAGE_BASIC, select);
    }

    /**
     * A null rect falls back to a rect derived from the bitmap, and a null type to the basic image
     * type; the path is kept as the FilePath extra.
     */
    public final boolean insertImage(RectF rectF, Bitmap bitmap, String string, ObjectType objectType, boolean select) {
        boolean result = true;
        if (bitmap == null) return result;
        ObjectType imageType = objectType != null ? objectType : ObjectType.TYPE_IMAGE_BASIC;
        RectF targetRect = rectF != null ? rectF : ImageUtil.getBitmapRect(this.context, bitmap, this.noteHelper);
        SpenObjectImage spenObjectImage = new SpenObjectImage();
        spenObjectImage.setRect(ImageUtil.convertRect(targetRect, false, this.noteHelper), true);

        spenObjectImage.setImage(bitmap);
        spenObjectImage.setExtraDataInt("Type", imageType.value);
        spenObjectImage.setExtraDataString("FilePath", string);
        this.setSelectedObject(spenObjectImage);
        return this.updateObject(spenObjectImage, select);
    }

    public final boolean insertVideoImage(String string, Bitmap bitmap, ObjectType objectType, int padding, Point point, boolean select) {
        RectF rectF = ImageUtil.getObjectRect(this.context, bitmap.getWidth(), bitmap.getHeight(), point, this.noteHelper);
        return this.insertVideoImage(string, bitmap, rectF, objectType, padding, select);
    }

    /**
     * Draws a play icon over the thumbnail inside the given padding and stores the video path both
     * as SOR data and as extra data, the two places retakeVideoSor looks for it.
     */
    public boolean insertVideoImage(String string, Bitmap bitmap, RectF rectF, ObjectType objectType, int padding, boolean select) {
        boolean result = true;
        if (bitmap == null) return result;
        RectF targetRect = ImageUtil.convertRect(ImageUtil.clampToNoteBounds(rectF, this.noteHelper), false, this.noteHelper);
        Bitmap overlaid = ImageUtil.drawPlayIconOverlay(bitmap, targetRect, new RectF(padding, padding, padding, padding));
        if (overlaid == null) return result;
        SpenObjectImage spenObjectImage = new SpenObjectImage();
        spenObjectImage.setRect(targetRect, true);
        spenObjectImage.setImage(overlaid);
        spenObjectImage.setResizeOption(1);
        spenObjectImage.setRotatable(false);
        spenObjectImage.setOutOfViewEnabled(false);
        spenObjectImage.setSorInfo(SorType.SOR_PLAY_VIDEO.toString());
        spenObjectImage.setExtraDataInt("Type", objectType.value);
        spenObjectImage.setSorDataString("VideoPath", string);
        spenObjectImage.setExtraDataString("VideoPath", string);
        this.setSelectedObject(spenObjectImage);
        BitmapRecycler.recycle(overlaid);
        return this.updateObject(spenObjectImage, select);
    }

    /**
     * Expects a SpenObjectImage; converts a copy of its current rect and marks it as a basic image
     * before appending.
     */
    public final boolean updateImageObject(SpenObjectBase spenObjectBase, boolean select) {
        SpenObjectImage spenObjectImage = (SpenObjectImage)spenObjectBase;
        spenObjectImage.setRect(ImageUtil.convertRect(new RectF(spenObjectImage.getRect()), false, this.noteHelper), true);
        spenObjectImage.setExtraDataInt("Type", ObjectType.TYPE_IMAGE_BASIC.value);
        this.setSelectedObject(spenObjectImage);
        return this.updateObject(spenObjectImage, select);
    }

    /**
     * Loads the chart image from uri into a new image object, sizes it with rect type 2, and
     * records the final width and height, truncated to int, as ChartWidth and ChartHeight.
     */
    public final void insertChart(Uri uri, ObjectType objectType) {
        if (uri == null) {
            Logger.info(this, "insertChart(), uri is null");
            return;
        }
        SNoteApp sNoteApp = SNoteApp.getInstance();
        SpenObjectImage spenObjectImage = new SpenObjectImage();
        ImageUtil.loadChartObject(sNoteApp, uri, spenObjectImage);
        RectF rectF = ImageUtil.getObjectRectWithType(sNoteApp, spenObjectImage.getImage().getWidth(), spenObjectImage.getImage().getHeight(), 2, this.noteHelper);
        spenObjectImage.setRect(ImageUtil.convertRect(rectF, false, this.noteHelper), true);

        spenObjectImage.setExtraDataInt("Type", objectType.value);
        spenObjectImage.setExtraDataInt("ChartWidth", (int)spenObjectImage.getRect().width());
        spenObjectImage.setExtraDataInt("ChartHeight", (int)spenObjectImage.getRect().height());
        this.setSelectedObject(spenObjectImage);
        this.updateObject(spenObjectImage, true);
    }

    /**
     * Probes positions from (x, y) down a column of rows positions rowStep apart, then moves
     * columnStep to the right and restarts at y, until a position has no voice tag; returns the
     * offset from (x, y). With rows 3, rowStep 50 and voice tags at (x, y) and (x, y + 50), it
     * returns (0, 100). It keeps probing as long as every position is taken.
     */
    public PointF findFreePosition(float x, float y, int rows, int columnStep, int rowStep) {
        int row = 0;
        float currentY = y;
        float currentX = x;
        // walks down a column, then moves to the next column, until no voice tag is hit
        while (true) {
            boolean occupied = false;
            Iterator<SpenObjectBase> iterator = this.noteHelper.getCurrentPageDoc().findObjectAtPosition(31, currentX, currentY).iterator();
            while (iterator.hasNext()) {
                if (ObjectType.TYPE_CONTAINER_VOICETAG.value == iterator.next().getExtraDataInt("Type")) {
                    occupied = true;
                    break;
                }
            }
            if (!occupied) {
                return new PointF(currentX - x, currentY - y);
            }
            row++;
            if (row >= rows) {
                row = 0;
                currentY = y;
                currentX = columnStep + currentX;
                continue;
            }
            currentY = rowStep + currentY;
        }
    }

    /**
     * For a meeting note template fills the date, start time, agenda and attendee boxes that
     * exist; on any other page it appends memoText to the main text box or creates one from it.
     */
    public final void fillMeetingNote(long time, String agenda, String[] attendees, String dateText, String timeText, String memoText) {
        String templateUri = this.noteHelper.getCurrentPageDoc().getTemplateUri();
        if (templateUri != null && templateUri.contains("meetingnote")) {
            SpenObjectTextBox dateBox = this.findTextBox("Type", ObjectType.TYPE_TEXT_DATEPICKER.value);
            SpenObjectTextBox timeBox = this.findTextBox("Type", ObjectType.TYPE_TEXT_STARTTIMEPICKER.value);
            SpenObjectTextBox agendaBox = this.findTextBox("isAgenda", "true");
            SpenObjectTextBox attendeesBox = this.findTextBox("isAttendees", "true");
            // 0 and -1 both mean no time, leaving the date and time boxes untouched.
            if (time != 0 && time != -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                if (dateBox != null) {
                    dateBox.setText(dateText);
                    dateBox.setExtraDataString("DATE", String.valueOf(time));
                }
                if (timeBox != null) {
                    timeBox.setText(timeText);
                    // Hour of day and minute are stored one higher, so 14:05 is saved as HOUR 15
                    // and MINUTE 6.
                    timeBox.setExtraDataInt("HOUR", calendar.get(11) + 1);
                    timeBox.setExtraDataInt("MINUTE", calendar.get(12) + 1);
                }
            }
            if (agenda != null && agendaBox != null) {
                agendaBox.setText(agenda);
            }
            if (attendees != null && attendeesBox != null) {
                StringBuilder builder = new StringBuilder("");
                // Names are joined with ", " and the final separator cut off, so {A, B} gives "A,
                // B"; an empty array leaves the box as it is.
                if (attendees.length > 0) {
                    for (String attendee : attendees) {
                        builder.append(attendee);
                        builder.append(", ");
                    }
                    attendeesBox.setText(builder.substring(0, builder.length() - 2));
                }
            }
            return;
        }
        if (this.getMainTextBoxes().size() != 0) {
            SpenObjectTextBox mainBox = this.getMainTextBoxes().get(0);
            String existing = mainBox.getText();
            if (existing != null) {
                mainBox.insertText(memoText.indexOf(10) != 0 ? "\n" + memoText : memoText, existing.length());
                this.fitTextBoxHeight(mainBox);
            } else {
                mainBox.setText(memoText);
                this.fitTextBoxHeight(mainBox);
            }
            mainBox.parseHyperText();
            this.noteHelper.refreshCanvas();
            return;
        }
        this.insertNewTextBox(memoText, true);
    }

    /**
     * Adds one snap note segment image read from a file, tagging its mapped segment type (only
     * values 1 to 3) and mapped effect status (when not 0). Returns false for a missing path or
     * rect, or when the count limit refuses it.
     */
    public final boolean insertSnapNoteSegmentImage(RectF rectF, Bitmap bitmap, String string, int segmentType, int effectStatus, boolean select) {
        boolean inserted = false;
        if (string == null || string.length() == 0 || rectF == null) {
            return false;
        }
        Logger.info("SnapNote", "insertSnapNoteSegmentImage - filePath=[" + string + "], rect=" + rectF.toString());
        SpenObjectImage image = new SpenObjectImage();
        image.setRect(rectF, true);
        image.setImage(string);
        image.setExtraDataInt("Type", ObjectType.TYPE_IMAGE_BASIC.value);
        image.setExtraDataString("FilePath", string);
        Logger.info("SnapNote", "insertSnapNoteSegmentImage - imageObject.getRect()=" + image.getRect());
        int mappedSegmentType = ImageUtil.mapIndexForward(segmentType);
        if (mappedSegmentType == 1 || mappedSegmentType == 2 || mappedSegmentType == 3) {
            image.setExtraDataInt("snapNoteSegmentType", mappedSegmentType);
        }
        int mappedEffectStatus = ImageUtil.mapIndexBackward(effectStatus);
        if (mappedEffectStatus != 0) {
            image.setExtraDataInt("snapNoteEffectStatus", mappedEffectStatus);
        }
        // While recording every segment joins the selection; otherwise the selection holds one
        // segment, the first one, then any later one with a larger area. Example: a selected 100
        // by 100 segment (10000) is replaced by a new 120 by 90 one (10800).
        if (this.isRecordEnabled()) {
            if (this.selectedObjects == null) {
                this.selectedObjects = new ArrayList<SpenObjectBase>();
            }
            this.selectedObjects.add(image);
        } else if (this.selectedObjects == null || this.selectedObjects.isEmpty()) {
            Logger.info("SnapNote", "mSnapNoteBeggestSegment == null");
            this.setSelectedObject(image);
        } else {
            Logger.info("SnapNote", "mSnapNoteBeggestSegment != null");
            RectF biggestRect = new RectF();
            SpenObjectBase biggest = this.getFirstObject();
            if (biggest != null) {
                biggestRect.set(biggest.getRect());
                Logger.info("SnapNote", "curBiggestRect=" + biggestRect.toString());
                // keep the segment with the largest area selected
                if (rectF.width() * rectF.height() > biggestRect.height() * biggestRect.width()) {
                    this.setSelectedObject(image);
                }
            }
        }
        // The segment is appended after the selection bookkeeping, and the canvas is redrawn only
        // when it was appended.
        if (!this.checkMaxCountAndAppendObject(image)) return inserted;
        this.noteHelper.refreshCanvas();
        return true;
    }

    /**
     * Returns the first text-type object whose key extra equals value, or null; the int and String
     * overloads differ only in the value type.
     */
    private SpenObjectTextBox findTextBox(String key, int value) {
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().getObjectList(2, key, value);
        if (arrayList == null) return null;
        if (arrayList.size() <= 0) return null;
        if (!(arrayList.get(0) instanceof SpenObjectTextBox)) return null;
        return (SpenObjectTextBox)arrayList.get(0);
    }

    private SpenObjectTextBox findTextBox(String key, String value) {
        ArrayList<SpenObjectBase> arrayList = this.noteHelper.getCurrentPageDoc().getObjectList(2, key, value);
        if (arrayList == null) return null;
        if (arrayList.size() <= 0) return null;
        if (!(arrayList.get(0) instanceof SpenObjectTextBox)) return null;
        return (SpenObjectTextBox)arrayList.get(0);
    }

    /**
     * Fills the date fields of two planner templates, chosen by substrings of the template URI;
     * other templates are left alone.
     */
    public final void fillTemplateDates(long time) {
        String templateUri = this.noteHelper.getCurrentPageDoc().getTemplateUri();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Locale locale = this.context.getResources().getConfiguration().locale;
        if (templateUri != null && templateUri.contains("splanner05")) {
            ArrayList<SpenObjectBase> containers = this.noteHelper.getCurrentPageDoc().getObjectList(8, "Type", ObjectType.TYPE_CONTAINER_SCHEDULE.value);
            if (containers.size() == 0) return;
            // The schedule container needs at least four children: day of month, weekday name and
            // month number come first. The text box children from index 3 on form the list for
            // fillCalendarMonth, so child 3 becomes its month number entry and child 4 its month
            // name.
            ArrayList<SpenObjectBase> children = ((SpenObjectContainer)containers.get(0)).getObjectList();
            ArrayList<SpenObjectBase> calendarCells = new ArrayList<SpenObjectBase>();
            if (children.get(0) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox)children.get(0)).setText(Integer.toString(calendar.get(5)));
            }
            if (children.get(1) instanceof SpenObjectTextBox) {
                String displayName = calendar.getDisplayName(7, 2, locale);
                ((SpenObjectTextBox)children.get(1)).setText(displayName);
            }
            if (children.get(2) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox)children.get(2)).setText(Integer.toString(calendar.get(2) + 1));
            }
            if (children.get(3) instanceof SpenObjectTextBox) {
                calendarCells.add(children.get(3));
            }
            int size = children.size();
            for (int i = 4; i < size; ++i) {
                if (!(children.get(i) instanceof SpenObjectTextBox)) continue;
                calendarCells.add(children.get(i));
            }
            ObjectManager.fillCalendarMonth(time, calendarCells, locale);
            return;
        }
        if (templateUri == null) return;
        if (!templateUri.contains("splanner03")) return;
        // This template splits the date into a day container (day and weekday) and a separate
        // calendar container whose children go to fillCalendarMonth unchanged.
        ArrayList<SpenObjectBase> dayContainers = this.noteHelper.getCurrentPageDoc().getObjectList(8, "Type", ObjectType.TYPE_CONTAINER_SCHEDULE_DAY.value);
        if (dayContainers.size() == 0) return;
        ArrayList<SpenObjectBase> children = ((SpenObjectContainer)dayContainers.get(0)).getObjectList();
        if (children.get(0) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox)children.get(0)).setText(Integer.toString(calendar.get(5)));
        }
        if (children.get(1) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox)children.get(1)).setText(calendar.getDisplayName(7, 2, locale));
        }
        ArrayList<SpenObjectBase> calendarContainers = this.noteHelper.getCurrentPageDoc().getObjectList(8, "Type", ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value);
        if (calendarContainers.size() == 0) return;
        ObjectManager.fillCalendarMonth(time, ((SpenObjectContainer)calendarContainers.get(0)).getObjectList(), locale);
    }

    /**
     * Opens the preferred main text box for editing with the cursor at the end of its text, or
     * creates a new selected main box when none exists.
     */
    public final void startTextEditing() {
        this.detachCover();
        if (this.getMainTextBoxes().size() != 0) {
            ArrayList<SpenObjectBase> objectList = this.noteHelper.getCurrentPageDoc().getObjectList();
            ArrayList<SpenObjectTextBox> mainTextBoxes = new ArrayList<SpenObjectTextBox>();
            SpenObjectTextBox textBox = null;
            // prefer the last modified text box, otherwise the first main text box
            for (SpenObjectBase spenObjectBase : objectList) {
                if (!(spenObjectBase instanceof SpenObjectTextBox)) continue;
                if (spenObjectBase.getExtraDataInt("ModifiedTextbox") == 1) {
                    textBox = (SpenObjectTextBox)spenObjectBase;
                    break;
                }
                if (spenObjectBase.getExtraDataInt("MainTextbox") != 0) {
                    mainTextBoxes.add((SpenObjectTextBox)spenObjectBase);
                }
            }
            // mainTextBoxes is in page order, not the MainTextbox order that getMainTextBoxes
            // returns.
            if (textBox == null) {
                textBox = mainTextBoxes.get(0);
            }
            // A box without text keeps its cursor; otherwise the cursor goes after the last
            // character.
            if (textBox.getText() == null) {
                textBox.setCursorPos(textBox.getCursorPos());
            } else {
                textBox.setCursorPos(textBox.getText().length());
            }
            try {
                SpenControlBase control = this.getCurrentControl();
                SpenControlTextBox spenControlTextBox;
                // An open control of another kind ends the method without editing; with no control
                // a new text box control is built on the current page, using the application as
                // context if none was set.
                if (control != null) {
                    if (control instanceof SpenControlTextBox) {
                        spenControlTextBox = (SpenControlTextBox)control;
                    } else {
                        spenControlTextBox = null;
                    }
                } else {
                    if (this.context == null) {
                        this.context = SNoteApp.getInstance();
                    }
                    spenControlTextBox = new SpenControlTextBox(this.context, this.noteHelper.getPageDoc(this.noteHelper.getCurrentPageIndex()));
                }
                if (spenControlTextBox == null) return;
                spenControlTextBox.setObject(textBox);
                spenControlTextBox.setEditable(true);
                spenControlTextBox.setDimEnabled(false);
                this.setSelectedObject(textBox);
                // A newly built control is installed and its box selected; when a control already
                // existed only the page is updated.
                if (this.noteHelper.getBaseHelper().getControl() == null) {
                    this.noteHelper.getBaseHelper().setControl(spenControlTextBox);
                    this.noteHelper.getCurrentPageDoc().selectObject(textBox);
                    return;
                }
                this.noteHelper.updateCurrentPage();
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.insertNewTextBox(null, true);
    }

    /**
     * Items are enabled and kept in insertion order.
     */
    public final void addContextMenuItem(int id, Drawable drawable, String string) {
        this.contextMenuItems.add(new SpenContextMenuItemInfo(id, drawable, string, true));
    }

    /**
     * Unloads the SOR when allowed and, if one is still active, moves it to the current control's
     * rect.
     */
    public final void refreshSorRect() {
        this.unloadSorIfAllowed(false);
        SpenControlBase spenControlBase = this.getCurrentControl();
        if (!this.isSorActive() || spenControlBase == null) {
            return;
        }
        this.setSorRect(spenControlBase.getRect());
    }

    /**
     * Replaces the image segment at index of the selection with strokes built asynchronously: a
     * history tag and group are started, the image is removed and an InsertObjectTask inserts the
     * result. Returns the running task, or null when the index holds no image.
     */
    public final AsyncTask substituteSnapNoteSegmentWithStrokes(int index, String string, boolean attach) {
        SpenNoteDoc spenNoteDoc = this.noteHelper.noteDoc;
        SpenObjectBase spenObjectBase = this.getObjectAt(index);
        if (spenObjectBase == null || !(spenObjectBase instanceof SpenObjectImage)) {
            Logger.warn("SnapNote", "substituteSnapNoteSegmentWithStrokes: null or invalid object");
            return null;
        }
        // Rect and rotation are copied because the object is removed before the task uses them.
        RectF rectF = new RectF(spenObjectBase.getRect());
        float rotation = spenObjectBase.getRotation();
        if (attach) {
            this.attachCover();
        }
        Logger.info("SnapNote", "substituteSnapNoteSegmentWithStrokes - setHistoryTag()");
        this.noteHelper.getCurrentPageDoc().setHistoryTag();
        Logger.info("SnapNote", "substituteSnapNoteSegmentWithStrokes - startHistoryGroup()");
        this.noteHelper.getCurrentPageDoc().startHistoryGroup();
        Logger.info("SnapNote", "substituteSnapNoteSegmentWithStrokes - removeObject():remove selected segment");
        this.noteHelper.getCurrentPageDoc().removeObject(spenObjectBase);
        InsertObjectTask insertObjectTask = new InsertObjectTask(this, this.context, spenNoteDoc, string, rectF, rotation);
        insertObjectTask.execute(new Void[0]);
        return insertObjectTask;
    }

    /**
     * Writes the segment image at index to the single cache file and returns its path, or null on
     * any failure or when the object is not an image.
     */
    public final String saveCurrentObjectImage(int index) {
        SpenObjectBase spenObjectBase = this.getObjectAt(index);
        String filePath;
        if (spenObjectBase == null) {
            Logger.info(this, "[SnapNote] saveCurrentObjectImage(), currentObject null");
            filePath = null;
        } else {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            int effectStatus = spenObjectBase.getExtraDataInt("snapNoteEffectStatus");
            if (spenObjectBase instanceof SpenObjectImage) {
                SpenObjectImage imageObject = (SpenObjectImage)spenObjectBase;
                Bitmap bitmap = imageObject.getImage();
                if (bitmap == null) {
                    Logger.info(this, "[SnapNote] bitmapCurrentObject is null");
                    return null;
                }
                boolean needsScale = false;
                float scaleWidth = 1.0f;
                float scaleHeight = 1.0f;
                RectF rect = imageObject.getRect();
                // Aspect ratios are compared as integer percentages with a tolerance of 1.
                // Example: a 400 by 200 rect (200) over a 300 by 200 bitmap (150) differs by 50,
                // and since the rect is wider the bitmap is scaled in width by 2.0 / 1.5 = 1.33.
                float segmentRatio = rect.width() / rect.height();
                float originalRatio = (float)bitmap.getWidth() / bitmap.getHeight();
                int segmentRatioPercent = (int)(100.0f * segmentRatio);
                int originalRatioPercent = (int)(100.0f * originalRatio);
                Logger.info(this, "[SnapNote]saveCurrentObjectImage() segmentRatioWidthByHeight:" + segmentRatio
                        + " / precision loosened -> integer: " + segmentRatioPercent);
                Logger.info(this, "[SnapNote]saveCurrentObjectImage() originalRatioWidthByHeight:" + originalRatio
                        + " / precision loosened -> integer: " + originalRatioPercent);
                if (Math.abs(segmentRatioPercent - originalRatioPercent) > 1) {
                    if (segmentRatioPercent > originalRatioPercent) {
                        scaleWidth = segmentRatio / originalRatio;
                    } else if (segmentRatioPercent < originalRatioPercent) {
                        scaleHeight = originalRatio / segmentRatio;
                    }
                    needsScale = true;
                }
                boolean saved;
                // A rescaled bitmap, or one whose source path ends in spi, is re-encoded as JPEG
                // at quality 100 with tracingRequestType set to 2; otherwise the source file is
                // copied as it is, to a jpg or png name chosen by the effect status.
                if (needsScale) {
                    Logger.info(this, "[SnapNote]rotationDegree(" + 0.0f + "), scaleWidth(" + scaleWidth + "), scaleHeight(" + scaleHeight + ")");
                    Bitmap scaled = ImageUtil.rotateAndScale(bitmap, 0.0f, scaleWidth, scaleHeight);
                    if (scaled == null) {
                        Logger.info(this, "[SnapNote]current bitmap is null");
                        return null;
                    }
                    Logger.info(this, "[SnapNote]bitmap contaminated. encode in JPG and tracing request type set to image");
                    this.tracingRequestType = 2;
                    Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;
                    filePath = this.getObjectImageFilePath(2);
                    if (filePath == null || filePath.length() == 0) {
                        Logger.info(this, "[SnapNote]saveCurrentObjectImage()-filePathOfSourceImage is null or its length is 0");
                        return null;
                    }
                    saved = ImageUtil.saveBitmap(scaled, filePath, jpegFormat, 100);
                    BitmapRecycler.recycle(scaled);
                } else {
                    String imagePath = imageObject.getImagePath();
                    Logger.info(this, "[SnapNote]sourceImagePath=" + imagePath);
                    // Tested on the lower-cased path, so SPI and spi both match.
                    if (imagePath.toLowerCase(Locale.getDefault()).endsWith("spi")) {
                        Logger.info(this, "[SnapNote]bitmap contaminated. encode in JPG and tracing request type set to image");
                        this.tracingRequestType = 2;
                        Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;
                        filePath = this.getObjectImageFilePath(2);
                        if (filePath == null || filePath.length() == 0) {
                            Logger.info(this, "[SnapNote]saveCurrentObjectImage()-filePathOfSourceImage is null or its length is 0");
                            return null;
                        }
                        saved = ImageUtil.saveBitmap(bitmap, filePath, jpegFormat, 100);
                        BitmapRecycler.recycle(bitmap);
                    } else {
                        filePath = this.getObjectImageFilePath(effectStatus);
                        if (filePath == null || filePath.length() == 0) {
                            Logger.info(this, "[SnapNote]saveCurrentObjectImage()-filePathOfSourceImage is null or its length is 0");
                            return null;
                        }
                        // The copy keeps the source encoding, and tracingRequestType keeps its
                        // previous value on this route.
                        saved = ImageUtil.copyFile(imagePath, filePath);
                    }
                }
                if (!saved) {
                    Logger.info("SnapNote", "saving bitma failed");
                    return null;
                }
            } else {
                filePath = null;
            }
            Logger.info(this, "[SnapNote]filePathOfSourceImage=[" + filePath + "]");
        }
        return filePath;
    }

    /**
     * Uses one fixed name in the external cache directory, jpg for effect status 2 and png
     * otherwise, and deletes any existing file of that name, so an earlier result with the same
     * extension is gone after the next call. Null when the directory is unavailable, cannot be
     * created, or the old file cannot be deleted.
     */
    private String getObjectImageFilePath(int effectStatus) {
        File file = this.context.getExternalCacheDir();
        if (file == null) {
            Logger.warn(this, "getObjectImageFilePath(), external cache directory is not available now");
            return null;
        }
        String extension = effectStatus == 2 ? "jpg" : "png";
        String directory = file.toString() + "/";
        String path = directory + "snapNoteCacheImage." + extension;
        // The directory is created only when missing; a failed mkdir returns null.
        if (!file.exists() && !file.mkdir()) {
            Logger.warn(this, "getObjectImageFilePath(), failed to create directory");
            return null;
        }
        File target = new File(path);
        if (!target.exists()) return path;
        if (target.delete()) return path;
        return null;
    }

    /**
     * Shows the count over the holder's total, as in 3/10; unlike the other dialog methods it does
     * not require the dialog to be showing.
     */
    public final void updateContouringProgressCount(int count) {
        Logger.info("SnapNote", "updateContouringDialogProgressCount()");
        if (this.progressHolder == null) {
            return;
        }
        ProgressDialogHolder holder = this.progressHolder;
        if (holder.countText != null) {
            holder.currentCount = count;
            holder.countText.setText(String.format("%d", Integer.valueOf(holder.currentCount)) + "/"
                    + String.format("%d", Integer.valueOf(holder.totalCount)));
        }
    }

    /**
     * The percentage is progress over the holder's maximum: progress 30 with a maximum of 60 shows
     * 50%. Skipped while the dialog is not showing.
     */
    public final void updateContouringProgress(int progress) {
        Logger.info("SnapNote", "updateContouringDilogProgress() - progress:" + progress + "%");
        if (this.progressHolder == null || !this.progressHolder.isShowing()) {
            return;
        }
        ProgressDialogHolder holder = this.progressHolder;
        if (holder.percentText != null && holder.progressBar != null) {
            holder.progressValue = progress;
            int percent = (int)((float)holder.progressValue / holder.progressMax * 100.0f);
            holder.percentText.setText(String.format("%d", Integer.valueOf(percent)) + "%");
            holder.progressBar.setProgress(percent);
        }
    }

    /**
     * cancel keeps the dialog reference, while dismissContouringDialog also clears it.
     */
    public final void cancelContouringDialog() {
        Logger.info("SnapNote", "cancelContouringDialog() - cancel progress dialog");
        if (this.progressHolder == null || !this.progressHolder.isShowing()) {
            return;
        }
        ProgressDialogHolder holder = this.progressHolder;
        if (holder.dialog != null) {
            holder.dialog.cancel();
        }
    }

    public final void dismissContouringDialog() {
        Logger.info("SnapNote", "dismissContouringDialog() - dismiss progress dialog");
        if (this.progressHolder == null || !this.progressHolder.isShowing()) {
            return;
        }
        ProgressDialogHolder holder = this.progressHolder;
        if (holder.dialog != null) {
            holder.dialog.dismiss();
            holder.dialog = null;
        }
    }

    /** Whether this manager works on an attached note's canvas; otherwise an object panel drives it. */
    public final boolean isNoteAttached() {
        return this.noteHelper != null && this.noteHelper.isAttached();
    }

    /** Drops the contouring progress dialog once it is gone. */
    public final void releaseResources() {
        this.progressHolder = null;
    }

    /**
     * Decides in insertSnapNoteSegmentImage whether segments accumulate in the selection.
     */
    public final boolean isRecordEnabled() {
        return this.noteHelper.isRecording();
    }

    /** Index of the picked image and pen stroke pair inside a pen image template; 0 is the first pair. */
    public int currentIndex;

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /** Hides the object editing overlay when no control is selected. */
    public final void hide() {
        if (this.editListener != null) {
            this.editListener.hide();
        }
    }

    /** Hands the object to the event listener under the given request code. */
    public final void openObjectWith(SpenObjectBase object, int requestCode) {
        this.dispatchEvent(requestCode, object);
    }

    /**
     * Uses defaultMode as the request code.
     */
    public final void openObject(SpenObjectBase object) {
        this.openObjectWith(object, this.defaultMode);
    }

    /** Turns the canvas touch on or off, as a crop handle drag needs the canvas still. */
    public final void setEnabled(boolean enabled) {
        this.noteHelper.getBaseHelper().isCanvasEnabled = enabled;
    }

    /** Closes the current control so the crop control can take its place. */
    public final void startCropMode() {
        SpenControlBase control = this.getCurrentControl();
        if (control != null) {
            control.close();
        }
    }

    /** Drops the selection and the last object, as a check list's reset entry does. */
    public final void reset() {
        this.selectedObjects = null;
        this.lastObject = null;
    }

    // The text and selection state that the note action bar's handlers read and drive.
    public boolean editing;
    public boolean externalActivityStarted;
    public boolean ocrPending;
    public boolean scaling;
    public boolean presetVisible;
    public boolean clipboardShown;
    public SpenObjectBase pendingItem;

    /** Closes the open control (text box or selection) without touching the objects. */
    public final void cancelSelection() {
        SpenControlBase control = this.getCurrentControl();
        if (control != null) {
            control.close();
        }
        this.editing = false;
    }

    /** Whether a control was open; it is closed either way. */
    public final boolean cancel() {
        boolean hadControl = this.getCurrentControl() != null;
        this.cancelSelection();
        return hadControl;
    }

    /**
     * Empties the same list object in place, so holders of it see it empty, unlike
     * setSelectedObject which swaps in a new list.
     */
    public final void clearSelection() {
        if (this.selectedObjects != null) {
            this.selectedObjects.clear();
        }
        this.cancelSelection();
    }

    /**
     * Also drops the pending item, so hasPendingText returns false afterwards.
     */
    public final void cancelEdit() {
        this.pendingItem = null;
        this.cancelSelection();
    }

    /**
     * closeTextInput, confirm, endTextEditing, finishComposing and finishText all just close the
     * control through cancelSelection.
     */
    public final void closeTextInput() {
        this.cancelSelection();
    }

    public final void confirm() {
        this.cancelSelection();
    }

    public final void endTextEditing() {
        this.cancelSelection();
    }

    public final void finishComposing() {
        this.cancelSelection();
    }

    public final void finishText() {
        this.cancelSelection();
    }

    public final boolean hasPendingText() {
        return this.pendingItem != null;
    }

    /** The menu state: 1 while a control shows its menu, 2 and 4 for its editing states. */
    public final int getEditState() {
        return this.menuState;
    }

    public final int getMode() {
        return this.menuState;
    }

    /**
     * False when no context menu has been set.
     */
    public final boolean isPopupShown() {
        return this.contextMenu != null && this.contextMenu.isShowing();
    }

    public final void dismissPopup() {
        if (this.contextMenu != null) {
            this.contextMenu.hide();
        }
    }

    public final boolean isScaling() {
        return this.scaling;
    }

    public final void setPresetVisible(boolean visible) {
        this.presetVisible = visible;
    }

    public final void showClipboard(boolean show) {
        this.clipboardShown = show;
    }

    /**
     * Same as refreshNoteView.
     */
    public final void updateClipboardLayout() {
        this.refreshNoteView();
    }

    /** Undoes the last text change of the note; false when there was none. */
    public final boolean undoText() {
        if (this.noteHelper == null || !this.noteHelper.isUndoable()) {
            return false;
        }
        this.noteHelper.undo();
        return true;
    }

    /**
     * The undo result is not passed on.
     */
    public final void undoEdit() {
        this.undoText();
    }

    /** Set while the insert menu adds a batch of images or snap note segments. */
    public boolean insertInProgress;

    /** True when the selection holds snap note segments that wait for stroke recognition. */
    public final boolean needsStrokeRecognition() {
        // Only the first selected object is tested, and insertSnapNoteSegmentImage stores a
        // segment type only for mapped values 1 to 3.
        SpenObjectBase object = this.getFirstObject();
        return object != null && object.getExtraDataInt("snapNoteSegmentType") > 0;
    }
}
