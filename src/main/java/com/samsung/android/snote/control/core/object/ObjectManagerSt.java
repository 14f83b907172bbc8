/*
 * Builds and manages the objects placed on a note page: images, text boxes, video and chart
 * objects, shapes, formulas, voice tags, and planner or meeting data. Each one is converted from
 * screen or bitmap coordinates into page coordinates and appended through Note's current page
 * document. The current selection lives in mObjectList, and most getters, extra-data helpers and
 * SOR calls read its first element. Every single or batch append passes through one of the two
 * update methods, which enforce per-page counts and post a notice through ObjectMaxToastHandler
 * when a limit is hit. Clipboard content arrives through ClipboardManager callbacks and is
 * inserted by two AsyncTasks, while setPasteMode, showPasteMenu and insertPasteObject form a
 * copy-and-place cycle around ObjectBucket. construct must be called before use, and destruct
 * drops the listeners and helper managers until construct recreates them.
 */
package com.samsung.android.snote.control.core.object;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Handler;
import android.os.Message;
import android.sec.enterprise.RestrictionPolicy;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.AlignParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.BackgroundColorSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.BoldStyleSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.FontNameSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.FontSizeSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.ForegroundColorSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.IndentLevelParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.ItalicStyleSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.LineSpacingParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextDirectionSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.UnderlineStyleSpanInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenu.ContextMenuListener;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ImageUtils;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener.CanvasHelperObjectColorPickerListener;
import com.samsung.android.snote.control.core.object.ClipboardManager.OnCompletePasteListener;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.TypeSorClassName;
import com.samsung.android.snote.control.core.object.ObjectListener.ObjectPanelListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeSorRunStatus;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeToolbarMode;
import com.samsung.android.snote.control.core.object.ObjectListener.OnColorPickerListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnContextMenuVisible;
import com.samsung.android.snote.control.core.object.ObjectListener.OnEventMessageListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnPanelListener;
import com.samsung.android.snote.control.ui.note.NoteActionBar.NoteSaveMode;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog.NoteConfirmDialogInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ObjectManagerSt {
    private static final String TAG = "ObjectManagerSt";
    /**
     * Copies of the objects waiting to be pasted. It stays null until setPasteMode(true) creates
     * it, so showPasteMenu, insertPasteObject and clearPasteObject expect paste mode to have been
     * entered first. insertPasteObject refills it with fresh copies after each paste.
     */
    private ObjectBucket mObjectBucket = null;
    /**
     * Page-coordinate point chosen by showPasteMenu. While it is non-null, insertPasteObject
     * anchors text-only pastes to it, and it is reset to null when that paste is done. A paste
     * without a fresh menu therefore uses the stored paste rectangles.
     */
    private PointF touchPoint = null;
    /**
     * Flag only; turning paste mode off through setPasteMode(false) changes this value and leaves
     * mObjectBucket as it was.
     */
    private boolean isPasteMode = false;
    private ExternalDataManager mExternalDataManager = null;
    /**
     * Canvas mode, zoom ratio and pan captured by setCanvasColorPickerMode, so
     * restoreCanvasColorPickerMode can return the canvas to the view it had before the color
     * picker took over.
     */
    private PointF mCanvasPan;
    private float mCanvasZoomRatio;
    private CanvasMode mCanvasMode;
    /**
     * Current context.
     */
    private Context mContext;
    /**
     * Current selection as far as this manager knows it. setCurrentObject(SpenObjectBase) replaces
     * it with a new one-element list, and setCurrentObject(ArrayList) stores the caller's list by
     * reference. The extra-data helpers, getObjectType and pauseObject read index 0.
     */
    private ArrayList<SpenObjectBase> mObjectList;
    /**
     * Panel view of the selected object. showPasteMenu returns null while it is unset, and
     * destruct calls onDestroyPanel on it before dropping the reference.
     */
    private ObjectPanelListener mPanelCustomView;
    private OnColorPickerListener mColorPickerListener;
    private OnEventMessageListener mEventMessageListener;
    /**
     * Target rectangles built by showPasteMenu, one per bucket object and in the same order.
     * insertPasteObject reads them by the object's index whenever it is not placing text at the
     * touch point.
     */
    private ArrayList<Rect> mPasteRectList;
    /**
     * Text box whose text was sent for translation; mReceiver writes the translated text back into
     * it.
     */
    private SpenObjectBase mTextboxObject;
    /**
     * Token sent with the current translation request. mReceiver acts only on replies whose caller
     * extra equals it, so results from other requests leave the text box alone.
     */
    private String mCaller = null;
    /**
     * Adds a random part to the caller token, so two requests made in the same millisecond still
     * get different tokens.
     */
    private final SecureRandom mCallerRandom = new SecureRandom();

    /**
     * The paste tasks are kept here so that a new paste of the same kind is refused, with a log
     * line, while the previous task has not reached FINISHED.
     */
    private InsertObjectFromClipboard mInsertObjectClipboard;
    private InsertHtmlFromClipboard mInsertHtmlClipboard;
    /**
     * Crop state is stored by setCropObject and setCropRect. The rectangle setters store copies,
     * and the getters hand back these stored instances rather than copies.
     */
    private RectF mCropObjectRect;
    private Rect mCropRect;
    private SpenObjectImage mCropObject;
    private boolean isCropMode = false;
    private boolean isCropStateFirst = false;
    /**
     * String resource id for the paste progress dialog; 0 makes both paste tasks fall back to the
     * literal "Loading..." message.
     */
    private int mStringLoading = 0;

    /**
     * Intent extra names and values shared with the translator activity. Mode, caller, source
     * text, broadcast flag and auto start go out with ACTION_SEC_TRANSLATE; result code and target
     * text come back in the ACTION_SEC_TRANSLATE_RESULT broadcast.
     */
    public static final String EXTRA_NAME_USE_BROADCAST_RECEIVER = "use_broadcast_receiver";
    public static final String EXTRA_NAME_AUTO_START = "auto_start_translation";
    public final static String EXTRA_NAME_CALLER = "caller";
    public final static String EXTRA_NAME_MODE = "mode";
    public final static String EXTRA_NAME_SOURCE_TEXT = "source_text";
    public final static String EXTRA_NAME_TARGET_TEXT = "target_text";
    public final static String EXTRA_NAME_RESULT_CODE = "result_code";
    public static final int EXTRA_VALUE_RESULT_CANCEL = 0;
    public static final int EXTRA_VALUE_RESULT_OK = 1;
    public final static String EXTRA_VALUE_INPUT_MODE = "input";
    public final static String ACTION_SEC_TRANSLATE = "com.sec.android.app.translator.TRANSLATE";
    public final static String ACTION_SEC_TRANSLATE_RESULT = "com.sec.android.app.translator.TRANSLATE_RESULT";

    /**
     * Receives translation results. It is registered by translateObject and unregisters itself
     * after the first reply that carries the matching caller token.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String caller = intent.getStringExtra(EXTRA_NAME_CALLER);
            // A reply with no caller extra, or one arriving before any request set mCaller, fails
            // this test and is ignored without unregistering.
            if (mCaller != null && caller != null && caller.equals(mCaller)) {
                // A missing result code reads as 0, which equals EXTRA_VALUE_RESULT_CANCEL, so
                // only an explicit OK changes the text.
                int result = intent.getIntExtra(EXTRA_NAME_RESULT_CODE, 0);
                if (result == EXTRA_VALUE_RESULT_OK) {
                    // The cast holds because translateObject stores only objects it has already
                    // cast to SpenObjectTextBox.
                    SpenObjectTextBox objecttextbox = (SpenObjectTextBox) mTextboxObject;
                    final String targetText = intent
                            .getStringExtra(EXTRA_NAME_TARGET_TEXT);
                    if (targetText != null) {
                        objecttextbox.setText(targetText);
                        // The cursor goes to the end of the new text; for a 12-character
                        // translation it is set to 12.
                        objecttextbox.setCursorPos(targetText.length());
                        mNote.updateNote();
                    }

                }
                // Unregistering happens after OK and cancel alike. The IllegalArgumentException
                // catch covers a receiver that is no longer registered.
                try {
                    mContext.unregisterReceiver(mReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

    };
    /**
     * playMode values understood by insertVideo(ObjectType, int); any other value leaves the image
     * without SOR class information.
     */
    private final static int PLAY_VIDEO = 1;
    private final static int RECORD_VIDEO = 2;

    // For confirm dialog.
    private NoteConfirmDialog mConfirmDialog;
    /**
     * Listener handed to NoteConfirmDialog in isMoreButtonDown. Every callback is empty and
     * hasIndexColor answers false, so the dialog opened here only displays text.
     */
    NoteConfirmDialogInterface mNoteConfirmDialogListner = new NoteConfirmDialogInterface() {

        @Override
        public void toggleTools(boolean changeMode) {
        }

        @Override
        public void saveNoteNew(String strTitle) {
        }

        @Override
        public void saveAsNote(String strTitle) {
        }

        @Override
        public void remove_index() {
        }

        @Override
        public void page_delete() {
        }

        @Override
        public void notifyPreviewChange() {
        }

        @Override
        public void not_enough_memory() {
        }

        @Override
        public void NewSaveDialog(NoteSaveMode closemode, String pageTitle,
                String title) {
        }

        @Override
        public void last_page_delete() {
        }

        @Override
        public boolean hasIndexColor(View[] mViewIndex, int indexcolor) {
            return false;
        }

        @Override
        public void grid() {
        }

        @Override
        public void discard() {
        }

        @Override
        public void delete_sketch_record() {
        }

        @Override
        public void close_note(boolean showRating) {
        }

        @Override
        public void add_page_by_template() {
        }

        @Override
        public void add_index(String indextext, String index_color_id,
                boolean boolean_grid) {
        }

        @Override
        public void setPenOnlyMode(boolean check) {
        }
    };
    /**
     * Posts paste and object-limit notices. Built with no Looper argument, it delivers on the
     * looper of the thread that constructed this manager, so the paste tasks and update can post
     * to it from their own threads.
     */
    ObjectMaxToastHandler mObjectMaxToastHandler = new ObjectMaxToastHandler();
    /**
     * Values for Message.arg1 read by ObjectMaxToastHandler: 0 for a finished paste, 1 for a
     * reached limit with the limit carried in arg2.
     */
    public static final int TOAST_TYPE_PASTE = 0;
    public static final int TOAST_TYPE_MAX_OBJECT = 1;
    /**
     * Note instance created in the constructor and shared with ClipboardManager; every page,
     * canvas and selection call in this class goes through it.
     */
    private final Note mNote;

    /**
     * SOR helper, set to null by destruct. Most wrappers below check for that, while
     * setLockRotation, createContextMenu and several stroke-frame methods call it directly.
     */
    public SorManager mSorManager;
    private ClipboardManager mClipboardMgr;
    /**
     * Consulted by isClipboardAllowed before a paste reads the clipboard.
     */
    private final RestrictionPolicy mRestrictionPolicy;

    /**
     * Builds the long-lived helpers. No Context is stored yet, so construct(Context) must be
     * called before inserting, pasting or translating.
     */
    protected ObjectManagerSt() {
        mNote = new Note();
        mClipboardMgr = new ClipboardManager(mNote);
        mExternalDataManager = new ExternalDataManager();
        mRestrictionPolicy = new RestrictionPolicy();
        mSorManager = new SorManager();
    }

    /**
     * Stores the context and recreates any helper that destruct set to null, which lets the same
     * instance be constructed again after destruct. mSorManager.construct runs on every call.
     */
    protected void construct(Context context) {
        mContext = context;
        if (mObjectMaxToastHandler == null) {
            mObjectMaxToastHandler = new ObjectMaxToastHandler();
        }
        if (mClipboardMgr == null) {
            mClipboardMgr = new ClipboardManager(mNote);
        }
        if (mSorManager == null) {
            mSorManager = new SorManager();
        }
        mSorManager.construct(context);
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Releases the resources held by this manager.
     */
    protected void destruct() {
        // The panel is closed first, while mPanelListener is still set, so the panel listener
        // clears the panel. Once the listener is null, closePanel only unloads the SOR.
        closePanel();

        if (mPanelCustomView != null) {
            mPanelCustomView.onDestroyPanel();
        }

        if (mObjectList != null) {
            mObjectList.clear();
            mObjectList = null;
        }
        if (mObjectMaxToastHandler != null) {
            // Drops queued notices before the handler reference goes away, so none reaches
            // handleMessage after mEventMessageListener is cleared below.
            mObjectMaxToastHandler.removeCallbacksAndMessages(null);
            mObjectMaxToastHandler = null;
        }
        if (mClipboardMgr != null) {
            mClipboardMgr.destruct();
        }

        if (mSorManager != null) {
            mSorManager.destruct();
            mSorManager = null;
        }

        // After this point, construct recreates the handler, clipboard manager and SOR manager.
        // The panel, color picker and event listeners stay null until their setters run again.
        mClipboardMgr = null;
        mPanelListener = null;
        mPanelCustomView = null;
        mColorPickerListener = null;

        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // The receiver was not registered.
            }
        }

        mConfirmDialog = null;
        mContext = null;
        mEventMessageListener = null;
    }

    /**
     * The id is passed to each paste task when the task is created, so a change affects only later
     * pastes.
     */
    public void setLoadingString(int stringId) {
        mStringLoading = stringId;
    }

    /**
     * Goes straight to SorManager without a null check, so it only works between construct and
     * destruct.
     */
    public void setLockRotation(boolean set) {
        mSorManager.setLockRotation(set);
    }

    /**
     * Reads from the first selected object. Returns null when nothing is selected, otherwise
     * whatever that object returns for the key.
     */
    protected String getObjectExtraDataString(String key) {
        if (mObjectList == null || mObjectList.isEmpty()) {
            return null;
        }

        SpenObjectBase currntObject = mObjectList.get(0);

        return currntObject.getExtraDataString(key);
    }

    protected byte[] getObjectExtraDataByteArray(String key) {
        if (mObjectList == null || mObjectList.isEmpty()) {
            return null;
        }

        SpenObjectBase currntObject = mObjectList.get(0);

        return currntObject.getExtraDataByteArray(key);
    }

    /**
     * Returns -1 when nothing is selected. pauseObject treats that like a missing type (type <=
     * 0), and forceStopSor passes it on as the object type.
     */
    protected int getObjectExtraDataInt(String key) {

        if (mObjectList == null || mObjectList.isEmpty()) {
            return -1;
        }

        SpenObjectBase currntObject = mObjectList.get(0);

        return currntObject.getExtraDataInt(key);
    }

    /**
     * Does nothing when no object is selected; with several selected, only the first one gets the
     * value.
     */
    protected void setObjectExtraDataString(String key, String value) {
        if (mObjectList == null || mObjectList.isEmpty()) {
            return;
        }

        SpenObjectBase currntObject = mObjectList.get(0);

        currntObject.setExtraDataString(key, value);
    }

    /**
     * Returns one ObjectType per selected object in selection order, or null (not an empty list)
     * when nothing is selected.
     */
    protected ArrayList<ObjectType> getObjectTypeList() {
        ArrayList<ObjectType> objectTypeList;
        if (mObjectList == null || mObjectList.isEmpty()) {
            return null;
        } else {
            objectTypeList = new ArrayList<ObjectType>();
        }

        int objectSize = mObjectList.size();
        for (int i = 0; i < objectSize; i++) {
            objectTypeList.add(ObjectUtil.getObjectType(mObjectList.get(i)));
        }
        return objectTypeList;
    }

    /**
     * Get the object type that is currently selected.
     * 
     * @return the type of the object that is currently selected.
     */
    protected int getObjectType() {
        // -1 means no selection; with several objects selected, only the first one's type is
        // reported.
        if (mObjectList == null || mObjectList.isEmpty()) {
            return -1;
        }

        return mObjectList.get(0).getType();
    }

    /**
     * True when at least one selected object of type 3 is a video, YouTube or video-frame SOR, or
     * a shape whose shapeType is SHAPE_TYPE_LINE. An empty or null selection gives false. The loop
     * does not stop at the first match, but once set the result stays true.
     */
    public boolean findKeepRatioObject() {
        boolean retValue = false;
        if (mObjectList == null || mObjectList.isEmpty()) {
            retValue = false;
        } else {
            for (SpenObjectBase object : mObjectList) {
                // image objects only
                if (object.getType() == 3) {
                    ObjectType voiceType = ObjectUtil.getObjectType(object);
                    switch (voiceType) {
                    case TYPE_SOR_VIDEO:
                    case TYPE_SOR_YOUTUBE:
                    case TYPE_SOR_VIDEOFRAME:
                        retValue = true;
                        break;
                    case TYPE_IMAGE_SHAPE:
                        // The shape case falls through into default, which only breaks, so a
                        // non-line shape leaves the result unchanged.
                        int shapeTYpe = object.getExtraDataInt("shapeType");
                        if (shapeTYpe == ObjectUtil.SHAPE_TYPE_LINE) {
                            retValue = true;
                        }
                    default:
                        break;
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * State is saved only when the canvas is not already in picker mode, so a second call cannot
     * overwrite the saved mode, zoom and pan with the picker's own.
     */
    protected void setCanvasColorPickerMode() {
        CanvasMode mode = mNote.getCanvasHelper().getCanvasMode();
        if (mode != CanvasMode.CANVAS_MODE_COLOR_PICKER) {
            mCanvasMode = mode;
            mCanvasZoomRatio = mNote.getCanvasHelper().getZoomRatio();
            mCanvasPan = mNote.getCanvasHelper().getPan();

            mNote.getCanvasHelper().setCanvasMode(
                    CanvasMode.CANVAS_MODE_COLOR_PICKER);
        }
    }

    protected void restoreCanvasColorPickerMode() {
        // Expects setCanvasColorPickerMode to have run first; otherwise the saved zoom is 0 and
        // the saved pan and mode are null. Zoom is applied before pan, so the saved pan is the
        // last position set before the mode switch.
        mNote.getCanvasHelper().setZoom(0, 0, mCanvasZoomRatio);
        mNote.getCanvasHelper().setPan(mCanvasPan);
        mNote.getCanvasHelper().setCanvasMode(mCanvasMode);
    }

    /**
     * Does nothing after destruct, when the clipboard manager is null.
     */
    protected void copyToClipboard(ArrayList<SpenObjectBase> objectList) {
        if (mClipboardMgr != null) {
            mClipboardMgr.copyToClipboard(objectList);
        }
    }

    /**
     * Wraps one object into a new list and reuses the list overload.
     */
    protected void copyToClipboard(SpenObjectBase object) {
        ArrayList<SpenObjectBase> objectList = new ArrayList<SpenObjectBase>();
        objectList.add(object);

        copyToClipboard(objectList);
    }

    /**
     * Merges a dropped text object into text on the page. Returns false only when a new main text
     * box was refused by the page limit. The canvas is redrawn here unless the canvas helper
     * already reports a pending change.
     */
    protected boolean dragNdropText(SpenObjectBase object, float left,
            float top, float right, float bottom) {
        boolean result = true;
        SpenControlBase control = getCurrentControl();
        // A textbox in the edit state (1 Textbox panel).
        if (control != null
                && (control.getObjectList().get(0).getType() == 2)) {
            // While a text box control is active, only a dropped SpenObjectTextBox contributes,
            // with its text appended at the control; other objects are ignored.
            if (object instanceof SpenObjectTextBox) {
                SpenObjectTextBox textObject = (SpenObjectTextBox) object;
                ((SpenControlTextBox) control).appendText(textObject.getText());
            }
        } else {
            // With a main text box on the page, the dropped text is inserted at its cursor.
            // Otherwise a main text box is created from the given bounds first and then filled the
            // same way. The casts assume the dropped object is a text box.
            ArrayList<SpenObjectTextBox> textboxList = findMainTextBox();
            if (textboxList.size() != 0) {
                SpenObjectTextBox textObject = (SpenObjectTextBox) object;
                resizeTextbox(textObject);
            } else {
                result = insertMainTextBox(left, top, right, bottom);
                if (result) {
                    SpenObjectTextBox textObject = (SpenObjectTextBox) object;
                    resizeTextbox(textObject);
                }
            }
        }
        if (!mNote.getCanvasHelper().getIsChanged()) {
            mNote.updateCanvasView();
        }
        return result;
    }

    /**
     * Paste starts only when the restriction policy allows the clipboard, which shows its pop-up
     * when it does not. The content then comes back through one of three callbacks: one object
     * with its type, a list of objects, or HTML text with image URIs.
     */
    protected void pasteToClipboard(final float left, final float top,
            final float right, final float bottom) {
        if (!isClipboardAllowed(true)) {
            return;
        }

        if (mClipboardMgr != null) {
            mClipboardMgr.pasteToClipboard(0);

            // Each callback starts one of the insert tasks with the drop bounds; the task later
            // uses them for a new main text box when one is needed.
            OnCompletePasteListener completePasteListener = new OnCompletePasteListener() {

                @Override
                public void onCompletePasteListener(SpenObjectBase object,
                        ObjectType objectType) {
                    // A paste arriving while the previous object task is still pending or running
                    // is dropped with a log line instead of starting a second task.
                    if (mInsertObjectClipboard != null
                            && mInsertObjectClipboard.getStatus() != Status.FINISHED) {
                        Log.d(this, "mInsertObjectClipboard not finish");
                    } else {
                        ArrayList<SpenObjectBase> arrayListObject = new ArrayList<SpenObjectBase>();
                        arrayListObject.add(object);
                        mInsertObjectClipboard = new InsertObjectFromClipboard(
                                mContext, arrayListObject, new RectF(left,
                                        top, right - left, top + bottom),
                                objectType, mStringLoading);
                        mInsertObjectClipboard.execute();
                    }
                }

                @Override
                public void onCompletePasteListner(
                        ArrayList<SpenObjectBase> object) {
                    if (mInsertObjectClipboard != null
                            && mInsertObjectClipboard.getStatus() != Status.FINISHED) {
                        Log.d(this, "mInsertObjectClipboard not finish");
                    } else {
                        // A null type sends the whole list down the multi-object path in
                        // InsertObjectFromClipboard.doInBackground.
                        mInsertObjectClipboard = new InsertObjectFromClipboard(
                                mContext, object, new RectF(left, top, left
                                        + right, top + bottom), null,
                                mStringLoading);
                        mInsertObjectClipboard.execute();
                    }

                }

                @Override
                public void onCompletePasteListner(String text,
                        String[] htmlImageUri) {
                    if (mInsertHtmlClipboard != null
                            && mInsertHtmlClipboard.getStatus() != Status.FINISHED) {
                        Log.d(this, "mInsertHtmlClipboard not finish");
                    } else {
                        // InsertHtmlFromClipboard reads htmlImageUri.length in its constructor, so
                        // the clipboard must deliver a non-null array, empty when there are no
                        // images.
                        mInsertHtmlClipboard = new InsertHtmlFromClipboard(
                                mContext, text, new RectF(left, top, right
                                        - left, top + bottom), htmlImageUri,
                                mStringLoading);
                        mInsertHtmlClipboard.execute();
                    }
                }
            };
            mClipboardMgr.setOnCompletePasteListener(completePasteListener);
        }

    }

    /**
     * Sends the text of a text box to the translator and waits for the result broadcast. The
     * object must be a SpenObjectTextBox, and mContext must already be set by construct.
     */
    protected void translateObject(SpenObjectBase object) {
        SpenObjectTextBox textObject = (SpenObjectTextBox) object;
        String text = textObject.getText();
        mTextboxObject = object;
        // The receiver is registered before the activity starts, so it is already listening when
        // the reply comes.
        IntentFilter filter = new IntentFilter(ACTION_SEC_TRANSLATE_RESULT);
        mContext.registerReceiver(mReceiver, filter);
        Intent intenttrans = new Intent();

        intenttrans.setAction(ACTION_SEC_TRANSLATE);
        intenttrans.putExtra(EXTRA_NAME_MODE, EXTRA_VALUE_INPUT_MODE);
        // The token is a prefix, the current time and a non-negative random number. Masking with
        // Long.MAX_VALUE clears the sign bit, so a random -1 becomes 9223372036854775807 and no
        // minus sign follows the last underscore.
        mCaller = "textbox_translate_" + System.currentTimeMillis() + "_"
                + (mCallerRandom.nextLong() & Long.MAX_VALUE);
        intenttrans.putExtra(EXTRA_NAME_CALLER, mCaller);
        intenttrans.putExtra(EXTRA_NAME_USE_BROADCAST_RECEIVER, true);
        intenttrans.putExtra(EXTRA_NAME_SOURCE_TEXT, text);
        intenttrans.putExtra(EXTRA_NAME_AUTO_START, true);
        // The extras ask for input mode, a broadcast reply and automatic start; the reply is
        // matched through EXTRA_NAME_CALLER.
        mContext.startActivity(intenttrans);
    }

    /**
     * The object's rect is treated as bitmap coordinates and converted to page coordinates; then
     * the image is tagged as a basic image and appended. Returns false when the page limit refuses
     * it. toHistory false appends without selecting.
     */
    private boolean insertImageFromClipboard(SpenObjectBase object,
            boolean toHistory) {
        SpenObjectImage imageObject = (SpenObjectImage) object;
        RectF rect = new RectF(imageObject.getRect());
        imageObject.setRect(convertAbsolute(rect, false), true);
        imageObject.setExtraDataInt("Type",
                ObjectType.TYPE_IMAGE_BASIC.toInt());

        setCurrentObject(imageObject);
        return update(imageObject, toHistory);
    }

    /**
     * Insert image object with a default rect.
     * 
     * @param bitmap
     *            - The bitmap of an image.
     */

    protected boolean insertImage(RectF rect, Bitmap bitmap, String filePath) {
        return insertImage(rect, bitmap, filePath, true);
    }

    /**
     * Insert image object with a default rect.
     * 
     * @param bitmap
     *            - The bitmap of an image.
     */

    protected boolean insertImage(RectF rect, Bitmap bitmap, String filePath,
            boolean toHistory) {
        boolean isAdded = true;

        if (bitmap != null) {
            SpenObjectImage imageObject = new SpenObjectImage();

            if (rect == null) {
                rect = ObjectUtil.getDefaultRect(mContext, bitmap);
            }

            imageObject.setRect(convertAbsolute(rect, false), true);
            imageObject.setImage(bitmap);
            imageObject.setExtraDataInt("Type",
                    ObjectType.TYPE_IMAGE_BASIC.toInt());
            imageObject.setExtraDataString("FilePath", filePath);

            setCurrentObject(imageObject);
            isAdded = update(imageObject, toHistory);
        }

        return isAdded;
    }

    /**
     * Insert image object with a default rect.
     * 
     * @param bitmap
     *            - The bitmap of an image.
     */

    protected void insertImage(String uri, Bitmap bitmap, Point point,
            ObjectType type) {
        RectF rect = ObjectUtil.getDefaultRect(mContext, point.x, point.y);
        SpenObjectImage imageObject = new SpenObjectImage();
        imageObject.setRect(convertAbsolute(rect, false), true);
        imageObject.setImage(bitmap);
        if (type == null)
            type = ObjectType.TYPE_IMAGE_BASIC;
        imageObject.setExtraDataInt("Type", type.toInt());
        imageObject.setExtraDataString("FilePath", uri);

        setCurrentObject(imageObject);
        update(imageObject);
    }

    /**
     * Insert image object with a default rect.
     * 
     * @param bitmap
     *            - The bitmap of an image.
     */

    protected boolean insertImage(String uri, Bitmap bitmap, ObjectType type,
            Point position) {
        RectF rect = ObjectUtil.getRectBasedOnPosition(mContext,
                bitmap.getWidth(), bitmap.getHeight(), position);
        SpenObjectImage imageObject = new SpenObjectImage();
        imageObject.setRect(convertAbsolute(rect, false), true);
        imageObject.setImage(bitmap);
        if (type == null)
            type = ObjectType.TYPE_IMAGE_BASIC;
        imageObject.setExtraDataInt("Type", type.toInt());
        imageObject.setExtraDataString("FilePath", uri);

        setCurrentObject(imageObject);
        return update(imageObject);
    }

    /**
     * Insert image object.
     * 
     * @param uri
     *            - The uri of an image.
     */
    protected void insertImage(String uri, ObjectType type) {
        if (!ObjectUtil.isValidImagePath(uri)) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(uri);

        if (bitmap != null) {
            bitmap = ObjectUtil.checkRotate(uri, bitmap);
            if (bitmap == null) {
                return;
            }
            RectF rect = ObjectUtil.getDefaultRect(mContext, bitmap);
            SpenObjectImage imageObject = new SpenObjectImage();
            imageObject.setRect(convertAbsolute(rect, false), true);
            imageObject.setImage(bitmap);

            // The source file is deleted once its bitmap is in the object, so callers must pass a
            // file they no longer need. No FilePath is stored for this image.
            File f = new File(uri);
            if (f != null && f.exists()) {
                f.delete();
            }

            if (type == null)
                type = ObjectType.TYPE_IMAGE_BASIC;
            imageObject.setExtraDataInt("Type", type.toInt());

            setCurrentObject(imageObject);
            update(imageObject);
        }
    }

    /**
     * Insert the chart into object layer
     * 
     * @param uri
     *            - The uri of an chart.
     */
    protected void insertChart(Uri uri, ObjectType type) {
        if (uri == null) {
            Log.d(this, "insertChart(), uri is null");
            return;
        }
        // This path uses the application instance as its Context, not mContext.
        Context context = SNote.getInstance();
        SpenObjectImage imageObject = new SpenObjectImage();
        ObjectUtil.getChartObjectFromDb(context, uri, imageObject);

        // 2: default rect type for a chart
        RectF rect = ObjectUtil.getDefaultRect(context, imageObject.getImage()
                .getWidth(), imageObject.getImage().getHeight(), 2);

        imageObject.setRect(convertAbsolute(rect, false), true);

        // ChartWidth and ChartHeight record the converted page-coordinate size, truncated to int;
        // a rect 412.7 wide stores 412.
        imageObject.setExtraDataInt("Type", type.toInt());
        imageObject.setExtraDataInt("ChartWidth", (int) imageObject.getRect()
                .width());
        imageObject.setExtraDataInt("ChartHeight", (int) imageObject.getRect()
                .height());

        setCurrentObject(imageObject);
        update(imageObject);
    }

    /**
     * Insert image object.
     * 
     * @param uri
     *            - The uri of an image.
     */
    protected void insertMapImage(String uri, String geoData, ObjectType type,
            String locations) {
        if (!ObjectUtil.isValidImagePath(uri)) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(uri);

        if (bitmap != null) {
            bitmap = ObjectUtil.checkRotate(uri, bitmap);
            if (bitmap == null) {
                return;
            }
            RectF imageRect = ObjectUtil.getDefaultRect(mContext, bitmap);
            imageRect = convertAbsolute(imageRect, false);

            // textRect only gives the caption its width so its height can be measured; the final
            // caption rect is built after the image may have moved.
            if (locations != null) {
                RectF textRect = new RectF(imageRect);
                SpenObjectTextBox textObject = new SpenObjectTextBox();

                textObject.setRect(textRect, true);
                textObject.setText(locations);
                textObject.setAutoFitOption(2);

                applyTextSetting(textObject);
                // applyTextboxMinHeight returns the caption's fitted height, which decides whether
                // the image must move up.
                float textHeight = applyTextboxMinHeight(textObject);

                // When image plus caption would pass the page bottom, the image moves up and keeps
                // its height. For page height 2000, an image at 1500..1900 and a caption 150 high,
                // 1900 + 150 exceeds 2000, so the image becomes 1450..1850 and the caption
                // 1850..2000.
                int maxBottom = mNote.getCurrentPageHeight();
                if (imageRect.bottom + textHeight > maxBottom) {
                    float imageHeight = imageRect.height();
                    imageRect.bottom = maxBottom - textHeight;
                    imageRect.top = imageRect.bottom - imageHeight;
                }

                RectF textRect1 = new RectF(imageRect.left, imageRect.bottom,
                        imageRect.right, imageRect.bottom + textHeight);

                textObject.setRect(textRect1, true);
                textObject.setExtraDataInt("Type",
                        ObjectType.TYPE_TEXT_BASIC.toInt());
                // The caption goes through update on its own, so a text-box limit refusal skips
                // only the caption and the image is still inserted.
                update(textObject);
            }

            SpenObjectImage imageObject = new SpenObjectImage();
            imageObject.setRect(imageRect, true);
            imageObject.setImage(bitmap);

            imageObject.setExtraDataString("geo", geoData);
            imageObject.setExtraDataInt("Type", type.toInt());
            imageObject.setExtraDataString("FilePath", uri);

            setCurrentObject(imageObject);
            update(imageObject);

        }
    }

    /**
     * Insert image object with a default rect.
     * 
     * @param bitmap
     *            - The bitmap of an image.
     */

    protected void insertClipartImage(String title, Bitmap bitmap,
            int Preload, ObjectType type) {

        RectF rect = ObjectUtil.getDefaultRectForClipArt(mContext);
        SpenObjectImage sImageObject = new SpenObjectImage();
        sImageObject.setRect(convertAbsolute(rect, false), true);

        sImageObject.setImage(bitmap);
        sImageObject.setExtraDataInt("Preload", Preload);
        sImageObject.setExtraDataInt("Type", type.toInt());
        sImageObject.setExtraDataString("FilePath", title);

        setCurrentObject(sImageObject);
        update(sImageObject);
    }

    /**
     * Insert shape image.
     * 
     * @param shapeTitle
     *            - The asset path of a shape.
     */
    protected void insertShapeImage(String shapeTitle, int Preload,
            Point parenttSize, ObjectType type) {
        int nWidth = parenttSize.x;
        int nHeight = parenttSize.y - 50;// Do not cover top bar
        float dw = 300;
        float dh = 300;

        if (shapeTitle.compareToIgnoreCase("preload/shape/panel_shape_icon_02_09_normal.html") == 0) {// rect
            dh = 225;
        }

        float f = (nWidth - dw) / 2;
        float f1 = (nHeight - dh) / 2;

        SpenObjectImage imageObject = new SpenObjectImage();
        // 5: default rect type for a shape
        RectF rect = ObjectUtil.getDefaultRect(mContext, (int) dw, (int) dh,
                5);

        // The object's rect is converted from bitmap coordinates, while the SOR endpoints below
        // are derived from the unconverted rect and converted separately.
        imageObject.setRect(convertAbsolute(rect, false), true);

        // The endpoints sit 100 inside each edge of the default rect: for a rect spanning 200..500
        // horizontally, startX is 300 and endX is 400 before conversion.
        float margin = 100;
        float left = rect.left + margin;
        float top = rect.top + margin;
        float right = rect.right - margin;
        float bottom = rect.bottom - margin;
        RectF posRect = convertAbsolute(
                new RectF(left, top, right, bottom), false);

        imageObject.setExtraDataString("currentPage",
                shapeTitle);
        // The three listed assets are lines and keep their aspect ratio (KeepRatio 1), which
        // findKeepRatioObject also recognises through SHAPE_TYPE_LINE. Every other asset is a
        // figure with KeepRatio 0.
        if (((shapeTitle.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0)
                || (shapeTitle.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) || (shapeTitle
                    .compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0))) {
            imageObject.setExtraDataInt("shapeType",
                    ObjectUtil.SHAPE_TYPE_LINE);
            imageObject.setExtraDataInt("KeepRatio",
                    1);
        } else {
            imageObject.setExtraDataInt("shapeType",
                    ObjectUtil.SHAPE_TYPE_FIGURE);
            imageObject.setExtraDataInt("KeepRatio",
                    0);
        }
        imageObject.setExtraDataInt("Type", type.toInt());
        imageObject.setExtraDataInt("flipState", 0);
        // Default look: stroke weight 4000 in the SOR data, an opaque black stroke, and a fill
        // whose alpha byte is 00, so the figure starts unfilled.
        imageObject.setSorDataInt("strokeWeight",
                4000);
        imageObject.setSorDataString("strokeColor",
                "#FF000000");
        imageObject.setSorDataString("fillColor",
                "#00FFFFFF");

        imageObject.setSorDataInt("startX",
                (int) posRect.left);
        imageObject.setSorDataInt("startY",
                (int) posRect.top);
        imageObject.setSorDataInt("endX",
                (int) posRect.right);
        imageObject.setSorDataInt("endY",
                (int) posRect.bottom);
        // Runs after every shape value above is stored, so the bitmap is built from the complete
        // set.
        ObjectUtil.setNewShapeBitmap(mContext, imageObject);

        setCurrentObject(imageObject);
        update(imageObject);
    }

    /**
     * Wraps the selected container and a rendered formula image into a new container tagged as a
     * formula. The original container stays inside as child 0, hidden, which is what
     * revertFormular relies on.
     */
    protected void insertFormula(Bitmap bm, Rect rect,
            SpenObjectContainer selectedObjectContainer) {
        SpenObjectContainer sFormulaObject = new SpenObjectContainer();
        SpenObjectImage sImageObject = new SpenObjectImage();

        sFormulaObject.setExtraDataInt("Type",
                ObjectType.TYPE_IMAGE_FORMULAR.toInt());
        selectedObjectContainer.setVisibility(false);

        RectF formulaRect = convertAbsolute(new RectF(rect), false);

        // The converted rect is clamped to the page so the formula image stays on the page.
        formulaRect = checkRectInCanvas(formulaRect);

        sImageObject.setRect(formulaRect, true);

        // The object gets a mutable copy of bm, so the caller keeps ownership of the bitmap it
        // passed.
        sImageObject.setImage(bm.copy(bm.getConfig(), true));

        sFormulaObject.appendObject(selectedObjectContainer);
        sFormulaObject.appendObject(sImageObject);
        setCurrentObject(sFormulaObject);
        update(sFormulaObject);
    }

    /**
     * Undoes insertFormula. The first selected object must be a formula container whose child 0 is
     * the original container.
     */
    protected void revertFormular() {
        ArrayList<SpenObjectBase> object = new ArrayList<SpenObjectBase>();
        SpenObjectBase currentObject = getCurrentObject(0);
        if (currentObject == null
                || ((SpenObjectContainer) currentObject).getObject(0) == null) {
            return;
        }

        // The original container's children are collected and the formula container is removed.
        // The children are then appended again through update(ArrayList), which counts them
        // against the page limits and selects them.
        SpenObjectContainer revertContainer = (SpenObjectContainer) ((SpenObjectContainer) currentObject)
                .getObject(0);

        int size = revertContainer.getObjectList().size();
        for (int i = 0; i < size; i++) {
            object.add(revertContainer.getObject(i));
        }

        removeObject(getCurrentObject(0));
        update(object);
    }

    /**
     * Inserts a status image at a default rect sized from the bitmap, storing the list type and
     * State 2 in extra data.
     */
    protected void insertConditionImage(Bitmap bitmap, ObjectType type,
            int listType) {
        SpenObjectImage sImageObject = new SpenObjectImage();

        sImageObject.setExtraDataInt("Type", type.toInt());
        sImageObject.setExtraDataInt("ListType", listType);
        sImageObject.setExtraDataInt("State",
                2);

        RectF rect = ObjectUtil.getDefaultRect(mContext, bitmap);
        rect.set(rect.left, rect.top, rect.right, rect.bottom);
        sImageObject.setRect(convertAbsolute(rect, false), true);

        sImageObject.setImage(bitmap);
        setCurrentObject(sImageObject);
        update(sImageObject);
    }

    /**
     * 
     * @param rect
     * @param sizePageDoc
     * 
     * @return true mean it can insert object false mean it can't insert object
     */
    protected boolean checkTextBoundary(RectF rect, Point sizePageDoc) {

        // Accepts a rect whose left edge lies within 0..page width and whose top lies between 0
        // and the page height minus half the rect's height, rounded. For a page 1000 high and a
        // rect 100 high the top limit is 950, so a top of 960 is refused.
        boolean result = false;

        float pxHeight = rect.height();
        if (rect.left < 0 || rect.left > sizePageDoc.x || rect.top < 0
                || (rect.top > Math.round(sizePageDoc.y - pxHeight / 2))) {
            Log.d(this, "checkTextBoundary() return false");
        } else {
            Log.d(this, "checkTextBoundary() return true");
            result = true;
        }

        return result;

    }

    /**
     * Insert text object.
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    protected void insertText(int left, int top, float right, float bottom) {
        // Builds a text box from a tap. top..top+bottom is the box's vertical extent, so bottom
        // acts as a height. The coordinates are treated as view coordinates (flag true, no frame
        // offset).
        SpenObjectTextBox textObject = new SpenObjectTextBox();
        RectF rect = convertAbsolute(new RectF(left, top, 0, top + bottom),
                true);

        Point sizePageDoc = ObjectUtil.getSizeBaseOnPageDoc(mContext);
        // A refused position returns without inserting. Otherwise right becomes a margin from the
        // page's right edge: with a 1080-wide page and right 40, the box ends at 1040.
        if (checkTextBoundary(rect, sizePageDoc) == false) {
            return;
        } else {
            rect.right = sizePageDoc.x - right;
        }
        textObject.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);

        // if textbox goes beyond pagedoc's bottom boundary, move upper
        moveUpTextBoxInsideCanvas(textObject, rect, sizePageDoc);

        textObject.setRect(rect, true);

        setCurrentObject(textObject);
        update(textObject);
    }

    /**
     * Moves the rect up in place, top and bottom alike, when a box of the default text height
     * starting at its top would pass the page bottom. Example: top 1950, default height 80 and
     * page height 2000 give a bottom of 2030, so both edges move up by 30 plus one dp.
     */
    private void moveUpTextBoxInsideCanvas(
            SpenObjectTextBox textBox, RectF absoluteRect, Point sizePageDoc) {
        float heightTextBox = ObjectUtil.getTextBoxDefaultHeight(textBox);
        float computedBottom = (float) Math.ceil(absoluteRect.top
                + heightTextBox);

        if (computedBottom > sizePageDoc.y) {
            // The extra one-dp gap keeps the bottom just inside the page instead of exactly on its
            // edge.
            float defaultGap = ObjectUtil.convertDpToPx(SNote.getInstance(), 1);
            float bottomGap = (computedBottom - sizePageDoc.y) + defaultGap;
            absoluteRect.bottom = absoluteRect.bottom - bottomGap;
            absoluteRect.top = absoluteRect.top - bottomGap;
            Log.d(
                    this,
                    "moveUpTextBoxInsideCanvas(), computed bottom:"
                            + absoluteRect.bottom);
        }
    }

    /**
     * Appends the given text box's text at the main text box's cursor and refits the main box's
     * height; only the text of the argument is used. A main text box must exist, or get(0) throws.
     */
    protected void resizeTextbox(SpenObjectTextBox object) {
        ArrayList<SpenObjectTextBox> textBoxList = findMainTextBox();
        SpenObjectTextBox mainTextBox = textBoxList.get(0);
        mainTextBox.insertTextAtCursor(object.getText());
        applyTextboxMinHeight(mainTextBox);
    }

    /**
     * Creates a main text box from text and a rect already in page coordinates (no conversion
     * here), and fits its height to the text. The MainTextbox mark is set before update, so the
     * object is marked whether or not the page accepts it.
     */
    protected boolean insertMainTextBox(String text, RectF rect) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();

        textObject.setRect(rect, true);
        textObject.setText(text);
        textObject.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);
        applyTextboxMinHeight(textObject);

        setCurrentObject(textObject);
        setMainTextBox(textObject);

        return update(textObject);
    }

    /**
     * Creates an empty main text box spanning from left to the page width minus left, so the
     * margins on both sides match: left 40 on a 1080-wide page gives 40..1040. pxHeight is the box
     * height.
     */
    protected boolean insertMainTextBox(float left, float top, float right,
            float pxHeight) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();

        // The page's history tag is set before the insert.
        mNote.getCurrentPageDoc().setHistoryTag();
        Point sizePageDoc = ObjectUtil.getSizeBaseOnPageDoc(mContext);

        RectF rect = new RectF(left, top, sizePageDoc.x - left, top + pxHeight);

        textObject.setRect(rect, true);

        textObject.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);
        setCurrentObject(textObject);
        boolean isInsertable = update(textObject);
        // The mark is set after update, whether or not the object was accepted; the returned flag
        // reports acceptance.
        setMainTextBox(textObject);
        return isInsertable;
    }

    /**
     * Same as the float-bounds version but takes a ready page rect. It returns the new object even
     * if the page limit refused it, and toHistory false leaves it unselected.
     */
    protected SpenObjectTextBox insertMainTextBox(RectF rectF, boolean toHistory) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();

        mNote.getCurrentPageDoc().setHistoryTag();

        textObject.setRect(rectF, true);

        textObject.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);
        setCurrentObject(textObject);
        update(textObject, toHistory);
        setMainTextBox(textObject);
        return textObject;
    }

    /**
     * Convenience form with toHistory true.
     */
    protected void makeMainText(String body, RectF rect, float textSize,
            float lineSpacing) {
        makeMainText(body, rect, textSize, lineSpacing, true);
    }

    /**
     * Creates a marked main text box with an explicit font size and line spacing instead of the
     * app text settings, then fits its height to the body text.
     */
    protected void makeMainText(String body, RectF rect, float textSize,
            float lineSpacing, boolean toHistory) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();

        textObject.setRect(rect, true);
        textObject.setText(body);
        textObject
                .setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyExternalTextSetting(textObject, textSize, lineSpacing);
        applyTextboxMinHeight(textObject);

        setCurrentObject(textObject);
        setMainTextBox(textObject);
        update(textObject, toHistory);
    }

    /**
     * Adds received text to the page. It is appended to the first main text box when one exists;
     * otherwise it goes into a new main text box whose size, spacing and position depend on
     * isTablet. Null text only logs.
     */
    protected void insertExternalText(String receiveText, boolean isTablet) {
        int iResultIndex = 0;
        if (receiveText == null) {
            Log.e(this,
                    "Uri have no string, Why you use this method(insertExternalText)?");
            return;
        }

        // findMainTextBox returns marked boxes ordered by their MainTextbox value, so index 0 is
        // the box with the smallest mark.
        if (findMainTextBox().size() != 0) {
            SpenObjectTextBox mainText = findMainTextBox()
                    .get(iResultIndex);
            if (mainText != null) {
                String mainString = mainText.getText();

                if (mainString != null) {

                    // The insertion index is the current length, so the text goes at the end. A
                    // newline is prefixed when the text does not already start with one, so "abc"
                    // plus "def" becomes "abc\ndef".
                    iResultIndex = mainString.length();

                    if (receiveText.indexOf('\n') != 0)
                        receiveText = "\n" + receiveText;

                    mainText.insertText(receiveText, iResultIndex);
                    applyTextboxMinHeight(mainText);

                } else {

                    mainText.setText(receiveText);
                    applyTextboxMinHeight(mainText);
                }
                // Hypertext is parsed again after the text changes, then the canvas is redrawn.
                mainText.parseHyperText();
                updateNote();
            }
        } else {
            float textSize = ObjectUtil.getExternalTextFontSize(mContext,
                    isTablet);
            float lineSpacing = ObjectUtil.getExternalTextLineSpacing(mContext,
                    isTablet);
            RectF textRect = ObjectUtil.getExternalTextRect(mContext, isTablet);

            insertExternalText(receiveText, textRect, textSize, lineSpacing,
                    isTablet);
        }
    }

    /**
     * Builds the new main text box for insertExternalText with the device-specific top margin and
     * the external text size and spacing.
     */
    private void insertExternalText(String str, RectF rect, float textSize,
            float lineSpacing, boolean isTablet) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();

        textObject.setRect(rect, true);
        textObject.setText(str);
        textObject
                .setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setMargin(0, ObjectUtil.getExternalTextTopMargin(mContext,
                isTablet), 0, 0);
        textObject.setAutoFitOption(2);

        applyExternalTextSetting(textObject, textSize, lineSpacing);
        applyTextboxMinHeight(textObject);

        setCurrentObject(textObject);
        setMainTextBox(textObject);
        update(textObject);
    }

    /**
     * Places text in a rect given in bitmap coordinates with the app text settings. Unlike the
     * other text inserts, it sets no auto-fit option and does not fit the height.
     */
    protected void insertText(String str, Rect rect) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();
        RectF rectf = new RectF(rect);
        textObject.setRect(convertAbsolute(rectf, false), true);

        textObject.setText(str);
        textObject
                .setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());

        applyTextSetting(textObject);

        setCurrentObject(textObject);
        update(textObject);
    }

    /**
     * Inserts text at the clipboard text box default rect. It returns that rect, still in its
     * unconverted coordinates, with its bottom extended by the measured text height. The canvas
     * leaves view mode for pen mode first.
     */
    protected RectF insertText(String str) {

        if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
            mNote.getCanvasHelper().setCanvasMode(CanvasMode.CANVAS_MODE_PEN);
        }

        SpenObjectTextBox textObject = new SpenObjectTextBox();
        RectF rect = new RectF();
        rect.set(ObjectUtil.getDefaultRectForClipboardTextbox(mContext));

        textObject.setRect(convertAbsolute(rect, false), true);
        textObject.setText(str);
        textObject.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());

        // setTextboxSetting fills spans and paragraphs from the app text settings when they are
        // available. applyTextSetting below then only adds defaults where that step left them
        // unset.
        textObject = setTextboxSetting(textObject);

        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);

        // The measured minimum height lengthens only the returned rect: a default bottom of 300
        // and a minimum height of 60 return a bottom of 360, while the object's own rect is not
        // changed here.
        SpenTextMeasure measure = new SpenTextMeasure();
        measure.setObjectText(textObject);
        int height = (int) measure.getMinHeight();
        rect.bottom = rect.bottom + height;

        setCurrentObject(textObject);
        update(textObject);

        return rect;
    }

    /**
     * Insert youtube thumbnail image object.
     * 
     * @param bmp
     *            - The bitmap of an image.
     * @param youtubeId
     *            - The youtube id of an video.
     */
    protected void insertYoutube(Bitmap bmp, String youtubeId) {
        Log.d(TAG, "insertYoutube()");
        SpenObjectImage imageObject = new SpenObjectImage();
        // The thumbnail box is 278 by 172 before ObjectUtil.changeToPixel scales it, and is then
        // placed at the default position for that size.
        int youtubeWidth = ObjectUtil.changeToPixel(mContext, 278);
        int youtubeHeight = ObjectUtil.changeToPixel(mContext, 172);
        RectF rect = ObjectUtil.getDefaultRect(mContext, youtubeWidth,
                youtubeHeight);

        imageObject.setSorDataString("YoutubeID", youtubeId);
        imageObject.setImage(bmp);
        imageObject.setRect(convertAbsolute(rect, false), true);
        // Resize option 1, the YouTube SOR class name and disabled out-of-view mode are set on the
        // image. The id is kept in SOR data under YoutubeID, which pauseObject reads.
        imageObject.setResizeOption(1);
        imageObject.setExtraDataInt("Type", ObjectType.TYPE_SOR_YOUTUBE.toInt());
        imageObject.setSorInfo(TypeSorClassName.SOR_YOUTUBE.toString());
        imageObject.setOutOfViewEnabled(false);
        setCurrentObject(imageObject);
        update(imageObject);
    }

    /**
     * Assembles a voice tag container from a background image, a tag icon and a one-line title,
     * all with caller-supplied rects. It is appended with toHistory false and is not made the
     * current object. For voice tags, update pans the canvas to the origin instead of selecting.
     */
    protected void insertVoiceTag(Bitmap bm, String title, String audioFilepath, int audioTime,
            Bitmap b_bmp, Rect background_bmp_rect, float maxWidth,
            RectF rect_backgound_bmp, RectF rect_tag_bmp,
            RectF rect_text_object, int textSize, float leftMargin) {

        SpenObjectContainer containerObject = new SpenObjectContainer();

        SpenObjectImage backimageObject = new SpenObjectImage();
        backimageObject.setRect(rect_backgound_bmp, true);
        backimageObject.setImage(b_bmp, background_bmp_rect);
        // ContainerID values 1, 2 and 3 tag the background, icon and title so each child can be
        // told apart inside the container.
        backimageObject.setExtraDataInt("ContainerID", 1); // Set ID of container
        containerObject.appendObject(backimageObject);

        SpenObjectImage imageObject = new SpenObjectImage();
        imageObject.setImage(bm);
        imageObject.setRect(rect_tag_bmp, true);
        imageObject.setExtraDataInt("ContainerID", 2); // Set ID of container
        containerObject.appendObject(imageObject);

        SpenObjectTextBox textObject = new SpenObjectTextBox();
        textObject.setText(title);
        textObject.setEllipsisType(1);

        textObject.setRect(rect_text_object, true);
        textObject.setExtraDataInt("ContainerID", 3); // Set ID of container

        // Text size
        ArrayList<TextSpanInfo> span = new ArrayList<TextSpanInfo>();
        // The font size span and the line spacing paragraph both cover the whole title, from 0 to
        // its length.
        FontSizeSpanInfo fontSize = new FontSizeSpanInfo();
        fontSize.startPos = 0;
        fontSize.endPos = title.length();
        fontSize.intervalType = 3;
        fontSize.fontSize = textSize;
        span.add(fontSize);
        textObject.setSpan(span);

        // Line Spacing
        LineSpacingParagraphInfo lineSpacing = new LineSpacingParagraphInfo();
        lineSpacing.type = 1;
        lineSpacing.lineSpacing = 1.3f;
        lineSpacing.startPos = 0;
        lineSpacing.endPos = title.length();

        ArrayList<TextParagraphInfo> paragraph = new ArrayList<TextParagraphInfo>();
        paragraph.add(lineSpacing);

        textObject.setParagraph(paragraph);

        containerObject.appendObject(textObject);
        containerObject.setExtraDataInt("Type",
                ObjectType.TYPE_CONTAINER_VOICETAG.toInt());
        containerObject.setExtraDataString("title", title);
        containerObject.setExtraDataString("filePath", audioFilepath);
        containerObject.setExtraDataInt("time", audioTime);
        
        // When the title rect is wider than maxWidth, the container, title and background lose the
        // excess from their right edges. A title 500 wide with maxWidth 400 moves all three right
        // edges 100 to the left.
        RectF containerRect = containerObject.getRect();
        float diff = rect_text_object.width();
        if (diff > maxWidth) {
            containerRect.right -= (diff - maxWidth);
            rect_text_object.right -= (diff - maxWidth);
            rect_backgound_bmp.right -= (diff - maxWidth);
            textObject.setRect(rect_text_object,true);
            containerObject.setRect(containerRect, true);
            backimageObject.setRect(rect_backgound_bmp, true);
        }
        
        // The container is set to resize option 2 and made non-rotatable.
        containerObject.setResizeOption(2);
        containerObject.setRotatable(false);
        update(containerObject, false);
    }

    /**
     * Insert video thumbnail image object.
     * 
     * @param filePath
     *            - The video file path.
     * @param imageBitmap
     *            - The thumbnail Bitmap.
     * @param type
     *            - Type define.
     * @param videoMargin
     *            - Video PlayIcon Margin.
     */
    protected void insertVideo(String filePath, Bitmap imageBitmap,
            ObjectType type, int videoMargin) {
        // Delegates with a null touch point.
        insertVideo(filePath, imageBitmap, type, videoMargin, null);
    }

    /**
     * Insert video thumbnail image object.
     * 
     * @param filepath
     *            - The video file path.
     * @param imageBitmap
     *            - The thumbnail Bitmap.
     * @param type
     *            - Type define.
     * @param videoMargin
     *            - Video PlayIcon Margin.
     * @param touchPoint
     *            - The position where a user double tapped.
     */
    protected boolean insertVideo(String filepath, Bitmap imageBitmap,
            ObjectType type, int videoMargin, Point touchPoint) {
        // A null thumbnail returns true without inserting anything.
        boolean isInsertable = true;
        if (imageBitmap == null) {
            return isInsertable;
        }

        // The rect is sized from the thumbnail and positioned from touchPoint, then converted to
        // page coordinates before the play icon is overlaid with videoMargin on every side.
        RectF rect = ObjectUtil.getRectBasedOnPosition(mContext,
                imageBitmap.getWidth(), imageBitmap.getHeight(), touchPoint);

        rect = convertAbsolute(rect, false);
        final float margin = videoMargin;
        Bitmap composeBitmap = ObjectUtil.overlayVideoPlayIcon(mContext,
                imageBitmap, rect, new RectF(margin, margin, margin, margin));

        if (composeBitmap != null) {
            SpenObjectImage imageObject = new SpenObjectImage();
            imageObject.setRect(rect, true);

            imageObject.setImage(composeBitmap);
            imageObject.setResizeOption(1);
            imageObject.setSorInfo(TypeSorClassName.SOR_PLAY_VIDEO.toString());

            imageObject.setExtraDataInt("Type", type.toInt());
            // The path is stored in both SOR data and extra data; pauseObject checks the
            // extra-data copy.
            imageObject.setSorDataString("VideoPath", filepath);
            imageObject.setExtraDataString("VideoPath", filepath);

            imageObject.setOutOfViewEnabled(false);
            setCurrentObject(imageObject);
            isInsertable = update(imageObject);
        }
        // The composed bitmap is recycled after the insert attempt, whether or not update accepted
        // the image.
        ImageUtils.recycleBitmap(composeBitmap);
        return isInsertable;
    }

    /**
     * Insert an empty video object and load its SOR.
     * 
     * @param type
     *            - Type define.
     * @param playMode
     *            - 1 to play a video, 2 to record a video.
     */
    protected void insertVideo(ObjectType type, int playMode) {
        // Inserts an empty video SOR object a quarter of the service page size and loads its SOR;
        // playMode picks the play or record SOR class.
        Log.d(TAG, "insertVideo()");
        SpenObjectImage imageObject = new SpenObjectImage();
        Point sizePageDoc = ObjectUtil.getSizefromService(mContext);

        RectF rect = ObjectUtil.getDefaultRect(mContext, sizePageDoc.x / 4,
                sizePageDoc.y / 4);

        imageObject.setRect(convertAbsolute(rect, false), true);
        imageObject.setResizeOption(1);
        if (playMode == PLAY_VIDEO) {
            imageObject.setSorInfo(TypeSorClassName.SOR_PLAY_VIDEO.toString());
        } else if (playMode == RECORD_VIDEO) {
            imageObject.setSorInfo(TypeSorClassName.SOR_RECORD_VIDEO.toString());

        }
        imageObject.setExtraDataInt("Type", type.toInt());
        imageObject.setOutOfViewEnabled(false);
        setCurrentObject(imageObject);

        // The SOR history tag and group start before the append, so the insert and the SOR load
        // below fall into one group that undoToSorTag can return to.
        mSorManager.setHistorySorTag();
        mSorManager.startHistoryGroup();
        update(imageObject);
        // The SOR loads after the append attempt, whatever update returned.
        mSorManager.loadSor(imageObject, ObjectType.TYPE_SOR_VIDEO);
    }

    /**
     * Convenience form with toHistory true.
     */
    protected void insertVideo(String filepath, Bitmap imageBitmap, RectF rect,
            ObjectType type, int videoMargin) {
        insertVideo(filepath, imageBitmap, rect, type, videoMargin, true);
    }

    /**
     * Inserts a video thumbnail at an explicit rect. The rect is clamped to the page, converted
     * from bitmap coordinates, and the play icon is overlaid. Returns true without inserting when
     * the overlay yields null.
     */
    protected boolean insertVideo(String filepath, Bitmap imageBitmap,
            RectF rect, ObjectType type, int videoMargin, boolean toHistory) {
        boolean isInsertable = true;
        rect = checkRectInCanvas(rect);
        final float margin = videoMargin;

        rect = convertAbsolute(rect, false);
        Bitmap composeBitmap = ObjectUtil.overlayVideoPlayIcon(mContext,
                imageBitmap, rect, new RectF(margin, margin, margin, margin));

        if (composeBitmap != null) {
            SpenObjectImage imageObject = new SpenObjectImage();
            imageObject.setRect(rect, true);

            imageObject.setImage(composeBitmap);
            imageObject.setResizeOption(1);
            imageObject.setSorInfo(TypeSorClassName.SOR_PLAY_VIDEO.toString());

            imageObject.setExtraDataInt("Type", type.toInt());
            imageObject.setSorDataString("VideoPath", filepath);
            imageObject.setExtraDataString("VideoPath", filepath);

            imageObject.setOutOfViewEnabled(false);
            setCurrentObject(imageObject);
            isInsertable = update(imageObject, toHistory);
            ImageUtils.recycleBitmap(composeBitmap);
        }
        return isInsertable;
    }

    /**
     * Inserts a video-frame SOR a quarter of the service page size with a black 10-pixel border.
     * The panel is force-closed first.
     */
    protected void insertVideoFrameSor(Bitmap bm_) {
        Log.d(TAG, "insertVideoFrameSor()");

        forceClosePanel();

        SpenObjectImage imageObject = new SpenObjectImage();
        Point sizePageDoc = ObjectUtil.getSizefromService(mContext);

        RectF rect = new RectF(0, 0, sizePageDoc.x, sizePageDoc.y);

        rect = ObjectUtil.getDefaultRect(mContext, (int) rect.width() / 4,
                (int) rect.height() / 4);

        imageObject.setRect(convertAbsolute(rect, false), true);
        imageObject.setResizeOption(1);

        imageObject.setSorInfo(TypeSorClassName.SOR_VIDEO_FRAME.toString());
        imageObject.setExtraDataInt("Type",
                ObjectType.TYPE_SOR_VIDEOFRAME.toInt());
        imageObject.setLineBorderColor(Color.BLACK);
        imageObject.setLineBorderWidth(10f);
        imageObject.setOutOfViewEnabled(false);

        // As in insertVideo(ObjectType, int), the history group starts before the append so the
        // append and the SOR load belong together.
        mSorManager.setHistorySorTag();
        mSorManager.startHistoryGroup();
        Log.d(TAG, "setHistoryTag for videoFrame");
        setCurrentObject(imageObject);
        update(imageObject);
        // Video-frame mode 1 is set before loadSor, so the SOR starts in that mode.
        mSorManager.setVideoFrameMode(1);
        mSorManager.loadSor(imageObject, ObjectType.TYPE_SOR_VIDEOFRAME);
    }

    public void setVideoFrameMode(int mode) {
        mSorManager.setVideoFrameMode(mode);
    }

    public void loadSor(SpenObjectBase object, ObjectType sorType) {
        mSorManager.loadSor(object, sorType);
    }

    /**
     * This wrapper and the next few check mSorManager, so they do nothing after destruct.
     */
    protected void changeRectSor(RectF rect) {
        Log.d(this, "changeRectSor()");
        if (mSorManager != null) {
            mSorManager.changeRectSor(rect);
        }
    }

    public void unloadSor() {
        if (mSorManager != null) {
            mSorManager.unloadSor();
        }
    }

    /**
     * Called after a configuration change so the SOR manager can check whether a SOR is running
     * and update it.
     */
    protected void configurationChanged() {
        if (mSorManager != null) {
            mSorManager.checkSorRunAndUpdate();
        }
    }

    public void setRectSor(RectF rect) {
        if (mSorManager != null) {
            mSorManager.setRectSor(rect);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list change the
     * selection seen here.
     */
    protected void setCurrentObject(ArrayList<SpenObjectBase> objectList) {
        mObjectList = objectList;
    }

    /**
     * Builds a fresh list each time, so a list previously passed to the other overload is not
     * modified.
     */
    protected void setCurrentObject(SpenObjectBase object) {
        mObjectList = null;
        mObjectList = new ArrayList<SpenObjectBase>();
        mObjectList.add(object);
    }

    /**
     * Pushes the remembered selection to the page and redraws; nothing happens when no selection
     * is remembered.
     */
    protected void setFocusCurrentObject() {
        if (mObjectList == null) {
            return;
        }

        mNote.getCurrentPageDoc().selectObject(mObjectList);
        mNote.updateCanvasView();
    }

    protected SpenObjectBase getFirstOfCurrentObject() {
        return mObjectList == null || mObjectList.isEmpty() ? null
                : mObjectList.get(0);
    }

    /**
     * Returns null when there is no selection or index is past the end; a negative index still
     * throws.
     */
    protected SpenObjectBase getCurrentObject(int index) {

        return mObjectList == null
                || index >= mObjectList.size() ? null : mObjectList.get(index);
    }

    /**
     * Returns the live list, which may be null.
     */
    protected ArrayList<SpenObjectBase> getSelectedObjectList() {

        return mObjectList;
    }

    /**
     * Append object to current page, select it and refresh the canvas. This method can be used if mCurrentObject has
     * one object.
     * 
     * @return - true when object is appended, false when object is not appended.
     */
    private boolean update(SpenObjectBase object) {
        // Append with selection.
        return update(object, true);
    }

    /**
     * Appends one object after checking the page limit for its kind. Counts come from
     * getObjectList(4), (2) and (8) on the current page. Containers tagged as voice tags are
     * counted apart and removed from the container count.
     */
    private boolean update(SpenObjectBase object, boolean toHistory) {
        Log.d(TAG, "update(SpenObjectBase object, boolean isSelect)");

        int objectType = object.getType();
        int objectCount = 0;
        int objectLimit = -1;
        int textObjectCount = 0, voiceTagCount = 0, imageObjectCount = 0, containerObjectCount = 0;
        imageObjectCount += mNote.getCurrentPageDoc().getObjectList(4).size();
        textObjectCount += mNote.getCurrentPageDoc().getObjectList(2).size();
        ArrayList<SpenObjectBase> tmpobjectList = mNote.getCurrentPageDoc().getObjectList(
                8);
        containerObjectCount += tmpobjectList.size();

        for (SpenObjectBase tmpobject : tmpobjectList) {
            int tmptype = tmpobject.getExtraDataInt("Type");
            if (tmptype == ObjectType.TYPE_CONTAINER_VOICETAG.toInt())
                voiceTagCount++;
        }

        containerObjectCount -= voiceTagCount;

        // Per-page limits: 50 text boxes, 100 images/containers, 30 voice tags.
        switch (objectType) {
        case 2: {
            objectCount = textObjectCount;
            objectLimit = 50;
            break;
        }

        case 3: {
            objectCount += imageObjectCount + containerObjectCount;
            objectLimit = 100;
            break;
        }

        case 4: {
            int type = object.getExtraDataInt("Type");
            if (type == ObjectType.TYPE_CONTAINER_VOICETAG.toInt()) {
                objectCount += voiceTagCount;
                objectLimit = 30;
            } else {
                objectCount += imageObjectCount + containerObjectCount;
                objectLimit = 100;
            }
            break;
        }
        default:
            break;
        }

        // With objectCount c, the insert is refused when c + 1 exceeds the limit. 49 text boxes
        // allow a 50th; 50 refuse the 51st and post TOAST_TYPE_MAX_OBJECT with 50. Types with no
        // case keep limit -1 and are never refused.
        if (objectCount + 1 > objectLimit && objectLimit != -1) {
            if (mObjectMaxToastHandler != null) {
                Message msg = Message.obtain();
                msg.arg1 = ObjectManagerSt.TOAST_TYPE_MAX_OBJECT;
                msg.arg2 = objectLimit;
                mObjectMaxToastHandler.sendMessage(msg);
            }
            return false;
        } else {
            // The panel is closed before the append.
            closePanel();
            mNote.getCurrentPageDoc().appendObject(object);

            ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
            list.add(object);

            // Voice tags reset the pan to 0,0 rather than being selected; other objects are
            // selected only when toHistory is true.
            if (object.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG
                    .toInt()) {
                PointF point = new PointF(0, 0);
                mNote.getCanvasHelper().setPan(point);
            } else {
                if (toHistory) {
                    mNote.getCurrentPageDoc().selectObject(list);
                }
            }

            mNote.updateCanvasView();
            return true;
        }
    }

    /**
     * Update note by using selected object. This method can be used when copying or creating more than 1 object.
     */
    protected boolean update(ArrayList<SpenObjectBase> updateObjectList) {
        // Batch append with selection.
        return update(updateObjectList, true);

    }

    /**
     * Update note by using selected object. This method can be used when copying or creating more than 1 object.
     */
    protected boolean update(ArrayList<SpenObjectBase> updateObjectList,
            boolean toHistory) {
        // Appends a batch, applying the same limits object by object. The running counters grow
        // with each accepted object, so a batch that crosses a limit keeps the objects before the
        // crossing and skips the rest of that kind; other kinds still go in.
        Log.d(TAG, "update(ArrayList<SpenObjectBase> objectList)");

        closePanel();
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        float bottomMax = 0;

        int textObjectCount = 0, voiceTagCount = 0, imageObjectCount = 0, containerObjectCount = 0;
        imageObjectCount += mNote.getCurrentPageDoc().getObjectList(4).size();
        textObjectCount += mNote.getCurrentPageDoc().getObjectList(2).size();
        ArrayList<SpenObjectBase> tmpobjectList = mNote.getCurrentPageDoc().getObjectList(
                8);

        containerObjectCount += tmpobjectList.size();

        for (SpenObjectBase object : tmpobjectList) {
            int type = object.getExtraDataInt("Type");
            if (type == ObjectType.TYPE_CONTAINER_VOICETAG.toInt())
                voiceTagCount++;
        }

        containerObjectCount -= voiceTagCount;
        boolean isFull = false;
        int checkObjectLimit = -1;
        // Example: with 98 images on the page and three images in the batch, the first two are
        // accepted (counts 99 and 100). The third gives 100 + 1 > 100, so it is skipped, the limit
        // 100 is remembered, and false is returned.
        for (SpenObjectBase object : updateObjectList) {

            int objectType = object.getType();
            int objectCount = 0;
            int objectLimit = -1;

            switch (objectType) {
            case 2: {
                objectCount = textObjectCount;
                objectLimit = 50;
                break;
            }
            case 3: {
                objectCount = imageObjectCount + containerObjectCount;
                objectLimit = 100;
                break;
            }

            case 4: {
                int type = object.getExtraDataInt("Type");
                if (type == ObjectType.TYPE_CONTAINER_VOICETAG.toInt()) {
                    objectCount = voiceTagCount;
                    objectLimit = 30;
                } else {
                    objectCount = imageObjectCount + containerObjectCount;
                    objectLimit = 100;
                }
                break;
            }
            default:
                break;
            }

            if (objectCount + 1 > objectLimit && objectLimit != -1) {
                checkObjectLimit = objectLimit;
                isFull = true;
            } else {
                switch (objectType) {
                case 2: {
                    textObjectCount++;
                    break;
                }
                case 3: {
                    imageObjectCount++;
                    break;
                }

                case 4: {
                    int type = object.getExtraDataInt("Type");
                    if (type == ObjectType.TYPE_CONTAINER_VOICETAG.toInt())
                        voiceTagCount++;
                    else
                        containerObjectCount++;
                    break;
                }
                default:
                    break;
                }
                mNote.getCurrentPageDoc().appendObject(object);
                list.add(object);

                // bottomMax tracks the lowest bottom edge among accepted objects. It stays 0 when
                // none were accepted, and the scroll step below is then skipped.
                if (bottomMax < object.getRect().bottom) {
                    bottomMax = object.getRect().bottom;
                }
            }
        }

        PointF currentPan = mNote.getCanvasHelper().getPan();

        // When accepted objects reach below the visible area, the page grows first if they also
        // pass its current size limit. The view then scrolls so the lowest edge sits at 70% of the
        // screen height: bottomMax 3000 with SCREEN_HEIGHT 2000 gives pan.y 1600.
        if (bottomMax > currentPan.y + Common.SCREEN_HEIGHT) {
            if (bottomMax > mNote.getCanvasHelper().getCurrentPageLimitSize()) {
                mNote.getCanvasHelper().increaseFlexiblePageByObject();
            }

            currentPan.y = bottomMax - Common.SCREEN_HEIGHT * 0.7f;
            mNote.getCanvasHelper().setPan(currentPan);
        }

        // Selection and redraw happen before the limit notice, so whatever was accepted is shown
        // even when false is returned.
        if (toHistory) {
            mNote.getCurrentPageDoc().selectObject(list);
        }
        mNote.updateCanvasView();
        if (isFull) {
            if (mObjectMaxToastHandler != null) {
                Message msg;
                msg = Message.obtain();
                msg.arg1 = ObjectManagerSt.TOAST_TYPE_MAX_OBJECT;
                msg.arg2 = checkObjectLimit;
                mObjectMaxToastHandler.sendMessage(msg);
            }
            return false;
        }
        return true;
    }

    /**
     * This method can get Rect of an index of ObjectList.
     * 
     * @param i
     *            target index
     * @return RectF of the index
     */
    protected RectF getRect(int i) {
        // Reads directly from the selection list, so it throws when nothing is selected or i is
        // out of range.
        return mObjectList.get(i).getRect();
    }

    protected void updateNote() {
        mNote.updateCanvasView();
    }

    protected PointF getPan() {
        return mNote.getCanvasHelper().getPan();
    }

    /**
     * Sets scrolled position of the canvas.
     * 
     * @param pan
     *            Scrolled position of the canvas. x and y are measured in pixels.
     */
    protected void setPan(PointF pan) {
        mNote.getCanvasHelper().setPan(pan);
    }

    /**
     * Check if the rect is not off of canvas. If the object is off of canvas, move the object to prevent that.
     * 
     * @param baseRect
     *            target rect to check.
     * @return the rect moved inside the canvas.
     */
    private RectF checkRectInCanvas(RectF baseRect) {
        // Clamps the rect in place to 0..page width and 0..page height, keeping its size, and
        // returns the same instance. Bottom is clamped before top and right before left, so a rect
        // taller or wider than the page ends up aligned to the top or left edge.
        float w = baseRect.width();
        float h = baseRect.height();

        PointF startFrame = new PointF(0, 0);
        float height = mNote.getCurrentPageHeight();
        float width = mNote.getCurrentPageWidth();
        PointF endFrame = new PointF(startFrame.x + width, startFrame.y
                + height);

        // Example: page height 1000 and a rect from 900 to 1100 become 800 to 1000.
        if (baseRect.bottom > endFrame.y) {
            baseRect.top = endFrame.y - h;
            baseRect.bottom = endFrame.y;
        }
        if (baseRect.top < startFrame.y) {
            baseRect.top = startFrame.y;
            baseRect.bottom = startFrame.y + h;

        }

        if (baseRect.right > endFrame.x) {

            baseRect.left = endFrame.x - w;
            baseRect.right = endFrame.x;
        }
        if (baseRect.left < startFrame.x) {
            baseRect.left = startFrame.x;
            baseRect.right = startFrame.x + w;
        }

        return baseRect;
    }

    /**
     * 
     * 
     * @param srcRect
     *            RectF related to the Base bitmap of the canvas.
     * @param flag
     *            if true, srcRect is Canvasview Coordinate if false, srcRect is bitmap coordinate
     * @return Rect to work properly regardless to zoom level. Note that screen aligned Rect has slightly difference
     *         due to the difference between Canvas and SpenPageDoc.
     */
    private RectF convertAbsolute(RectF srcRect, boolean flag) {
        // Returns a new rect in page coordinates: each edge is divided by the zoom ratio and
        // offset by the pan. With flag false the frame start is subtracted first. With ratio 2,
        // pan (0, 500) and frame start (40, 0), a left of 240 becomes 100 and a top of 300 becomes
        // 650.
        RectF dstRect = new RectF();
        PointF pan = mNote.getCanvasHelper().getPan();
        PointF startFrame = mNote.getCanvasHelper().getFrameStartPosition();
        float ratio = mNote.getCanvasHelper().getZoomRatio();
        // A missing frame start is treated as 0,0, and the bitmap form then gives the same result
        // as the view form.
        if (startFrame == null) {
            startFrame = new PointF(0, 0);
        }

        if (flag) {
            dstRect.left = (srcRect.left) / ratio + pan.x;
            dstRect.right = (srcRect.right) / ratio + pan.x;
            dstRect.top = (srcRect.top) / ratio + pan.y;
            dstRect.bottom = (srcRect.bottom) / ratio + pan.y;

        } else {
            dstRect.left = (srcRect.left - startFrame.x) / ratio + pan.x;
            dstRect.right = (srcRect.right - startFrame.x) / ratio + pan.x;
            dstRect.top = (srcRect.top - startFrame.y) / ratio + pan.y;
            dstRect.bottom = (srcRect.bottom - startFrame.y) / ratio + pan.y;

        }
        return dstRect;
    }

    /**
     * 
     * @param srcPoint
     *            Point related to the Base bitmap of the canvas.
     * @return Point to work properly regardless to zoom level. Note that screen aligned Point has slightly difference
     *         due to the difference between Canvas and SpenPageDoc.
     */
    private PointF convertAbsolute(PointF srcPoint) {
        // Unlike the rect version, this one writes into the point it was given, returns that same
        // instance, and does not subtract the frame start; callers pass a freshly made point.
        PointF dstPoint = srcPoint;
        PointF pan = mNote.getCanvasHelper().getPan();
        float ratio = mNote.getCanvasHelper().getZoomRatio();
        dstPoint.x = (srcPoint.x) / ratio + pan.x;
        dstPoint.y = (srcPoint.y) / ratio + pan.y;
        return dstPoint;
    }

    /**
     * Remove specific object.
     * 
     * @param object
     *            The object to remove.
     * @return void
     */
    protected void removeObject(SpenObjectBase object) {
        // Removes the object from the current page and refreshes the note.
        mNote.getCurrentPageDoc().removeObject(object);
        mNote.updateNote();
    }

    /**
     * Remove selected objects.
     * 
     * @return void
     */
    protected void removeSelectObject() {
        // Removes whatever the page document has selected, which is not necessarily mObjectList.
        mNote.getCurrentPageDoc().removeSelectedObject();
        mNote.updateNote();
    }

    /**
     * Return selected video object.
     * 
     * @param event_x
     * @param event_y
     * @return a selected video object.
     */
    protected SpenObjectBase isSelectedVideo(float event_x, float event_y) {
        // Hit-tests with filter 4 at the converted point and walks the results from the end toward
        // the start. It returns the first video, YouTube or video-frame object; other objects and
        // null entries are skipped.
        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(4,
                        point.x, point.y);

        int size = objectList.size();
        if (size == 0)
            return null;

        SpenObjectBase object;
        for (int i = size - 1; i >= 0; i--) {
            object = objectList.get(i);
            if (object == null)
                continue;

            ObjectType type_ = ObjectUtil.getObjectType(object);
            if (type_ != null) {
                switch (type_) {
                case TYPE_SOR_VIDEO:
                case TYPE_SOR_YOUTUBE:
                case TYPE_SOR_VIDEOFRAME:
                    return object;
                default:
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Return selected voicetag object.
     * 
     * @param event_x
     * @param event_y
     * @return true - find object, false - object not found.
     */
    protected boolean isSelectedVoiceTag(float event_x, float event_y,
            StringBuffer filePath, StringBuffer time) {
        // Reports the first voice tag found from the end of the hit list at the point, appending
        // its file path and time to the caller's buffers. The buffers are appended to, not
        // cleared, so callers pass empty ones.
        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(8,
                        point.x, point.y);

        int size = objectList.size();
        if (size == 0)
            return false;

        SpenObjectBase object;
        for (int i = size - 1; i >= 0; i--) {
            object = objectList.get(i);
            if (object == null)
                continue;

            ObjectType type = ObjectUtil.getObjectType(object);
            if (type != null) {
                if (type == ObjectType.TYPE_CONTAINER_VOICETAG) {
                    filePath.append(object.getExtraDataString("filePath"));
                    time.append(String.valueOf(object.getExtraDataInt("time")));
                    return true;
                } else
                    continue;
            }
        }
        return false;
    }

    /**
     * Returns whether a text object is at the given position.
     * 
     * @return true if a text object is found.
     */
    protected boolean isFindTextObject(float event_x, float event_y) {
        // True when any object from filter 2 lies at the converted point.
        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(2,
                        point.x, point.y);

        int size = objectList.size();

        return (size > 0) ? true : false;

    }

    protected boolean isfindObject(float event_x, float event_y) {

        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        // 31: objects of any type
        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(31, point.x,
                        point.y);

        int size = objectList.size();

        return (size > 0) ? true : false;

    }

    /**
     * This object affects panel position. When object is selected to show panel, then mPanelCustomView is set to panel
     * of corresponding object. By setting view to null, other objects cannot set panel.
     * 
     * @param customView
     *            panel will be set.
     */
    protected void setCustomView(ObjectPanelListener customView) {
        mPanelCustomView = customView;
    }

    /**
     * This object affects panel position. When object is selected to show panel, then mPanelCustomView is set to panel
     * of corresponding object.
     * 
     * @return view of current panel.
     */
    protected ObjectPanelListener getCustomView() {
        return mPanelCustomView;
    }

    /**
     * Returns whatever control the canvas helper holds; callers here check it for null.
     */
    protected SpenControlBase getCurrentControl() {
        return mNote.getCanvasHelper().getControl();
    }

    /**
     * Computes one target rect per bucket object for pasting around a tap, stores them in
     * mPasteRectList and returns that list. It needs a panel view and a bucket filled by
     * setPasteMode. touchPoint is kept for insertPasteObject.
     */
    protected ArrayList<Rect> showPasteMenu(int x, int y) {

        if (mPanelCustomView == null)
            return null;

        // The open panel is closed before the rects are computed.
        closePanel();
        mPasteRectList = new ArrayList<Rect>();

        int size = mObjectBucket.getObjectList().size();
        touchPoint = new PointF(x, y);
        touchPoint = convertAbsolute(touchPoint);
        Point sizePageDoc = ObjectUtil.getSizeBaseOnPageDoc(mContext);

        for (int i = 0; i < size; i++) {
            SpenObjectBase object = mObjectBucket.getObjectList().get(i);

            // A null bucket entry abandons the whole menu with null, leaving the rects computed so
            // far in mPasteRectList.
            if (object == null) {
                return null;
            }

            // The first object is centered on the tap and keeps its size: a 200 by 100 object
            // tapped at 500,400 gets 400..600 by 350..450. It is snapped inside the page unless
            // the object allows being out of view.
            if (i == 0) {
                RectF rectF = new RectF(object.getRect());
                Rect returnRect = new Rect();

                int left = (int) (touchPoint.x - rectF.width() / 2);
                int top = (int) (touchPoint.y - rectF.height() / 2);

                returnRect.set(left, top, (int) (left + rectF.width()),
                        (int) (top + rectF.height()));

                if (object.isOutOfViewEnabled() == false)
                    ObjectUtil.moveRectInsideCanvas(returnRect, sizePageDoc);// Snap paste Rect
                mPasteRectList.add(returnRect);
            } else {
                // Each later object keeps its edge-by-edge offset from the previous object,
                // applied to the previous object's target rect. If the previous object spans
                // 100..200 and this one 150..250, this one's edges land 50 past the previous
                // target's edges, so the group keeps its layout.
                RectF rect_temp = new RectF(mObjectBucket.getObjectList().get(
                        i - 1).getRect());
                RectF rectf = new RectF(object.getRect());
                RectF rectf_temp = new RectF(rectf.left - rect_temp.left,
                        rectf.top - rect_temp.top, rectf.right
                                - rect_temp.right, rectf.bottom
                                - rect_temp.bottom);

                rect_temp.set(mPasteRectList.get(i - 1));
                rectf.set(rect_temp.left + rectf_temp.left, rect_temp.top
                        + rectf_temp.top, rect_temp.right + rectf_temp.right,
                        rect_temp.bottom + rectf_temp.bottom);

                Rect returnRect = new Rect((int) rectf.left, (int) rectf.top,
                        (int) rectf.right, (int) rectf.bottom);

                // For these later objects too, the snap into the page runs when
                // isOutOfViewEnabled() returns false.
                if (object.isOutOfViewEnabled() == false)
                    ObjectUtil.moveRectInsideCanvas(returnRect, sizePageDoc);// Snap paste Rect
                mPasteRectList.add(returnRect);
            }
        }
        return mPasteRectList;
    }

    /**
     * 
     * 
     * @return PointF
     */
    public PointF getPasteTouchPoint() {
        // Null before a menu is shown and again after insertPasteObject.
        return touchPoint;
    }

    /**
     * Places the bucket objects, appends them, then refills the bucket so the same content can be
     * pasted again. There are three placement cases: a single text box goes to the touch point,
     * several text boxes move as a group, and anything else takes the rects from showPasteMenu.
     */
    protected void insertPasteObject() {
        ArrayList<SpenObjectBase> objectList = mObjectBucket.getObjectList();
        int size = objectList.size();

        if (size == 1
                && mObjectBucket.getObjectList().get(0) instanceof SpenObjectTextBox
                && touchPoint != null) {
            // A single text box is moved so its top-left corner lands on the touch point, keeping
            // its width and height.
            RectF textRect = mObjectBucket.getObjectList().get(0).getRect();
            RectF newTextRect = new RectF(touchPoint.x, touchPoint.y,
                    touchPoint.x + textRect.width(), touchPoint.y
                            + textRect.height());
            objectList.get(0).setRect(newTextRect, false);
        } else if (touchPoint != null && isOnlyTextbox(objectList)) {
            // A group of text boxes moves by one offset so that its leftmost corner lands on the
            // touch point: corner 100,50 and touch 400,300 shift every box by 300,250.
            Point setPoint = getTextListPoint(objectList);
            PointF diffPoint = new PointF(setPoint.x - touchPoint.x, setPoint.y
                    - touchPoint.y);

            for (SpenObjectBase obj : objectList) {
                RectF rect = obj.getRect();
                rect.left = rect.left - diffPoint.x;
                rect.top = rect.top - diffPoint.y;
                rect.right = rect.right - diffPoint.x;
                rect.bottom = rect.bottom - diffPoint.y;
                obj.setRect(rect, false);
            }
        } else {
            for (int i = 0; i < size; i++) {
                // This path reads mPasteRectList by index, so showPasteMenu must have built it for
                // the same bucket. Shape images also have their endpoints moved into the new rect.
                RectF rectf = new RectF(mPasteRectList.get(i));
                if (ObjectUtil.getObjectType(objectList.get(i)) == ObjectType.TYPE_IMAGE_SHAPE) {
                    SpenObjectBase imageObject = objectList.get(i);
                    ObjectUtil.changeShapePoint(
                            (SpenObjectImage) imageObject, rectf);
                }
                objectList.get(i).setRect(rectf, false);// Paste function, apply to page to object.

            }
        }

        // The bucket's list itself becomes the selection, and update counts, appends and selects
        // it. The paste notice is posted only when every object was accepted.
        setCurrentObject(mObjectBucket.getObjectList());

        if (update(mObjectBucket.getObjectList())) {
            if (mObjectMaxToastHandler != null) {
                Message msg;
                msg = Message.obtain();
                msg.arg1 = TOAST_TYPE_PASTE;
                msg.arg2 = 0;
                mObjectMaxToastHandler.sendMessage(msg);
            }
        }

        // The objects just pasted now belong to the page, so a new bucket of fresh copies is
        // built. Each copy stores the pasted original's hashCode under Hash, and types outside 1
        // to 4 are not copied.
        ArrayList<SpenObjectBase> pasteObjectList = new ArrayList<SpenObjectBase>(
                mObjectBucket.getObjectList());
        mObjectBucket = new ObjectBucket();
        mObjectBucket.clear();

        // Keep a fresh copy of the pasted objects for the next paste.
        SpenObjectBase tmpObject;
        for (SpenObjectBase obj : pasteObjectList) {
            switch (obj.getType()) {
            case 3:
                tmpObject = new SpenObjectImage();
                break;
            case 4:
                tmpObject = new SpenObjectContainer();
                break;
            case 2:
                tmpObject = new SpenObjectTextBox();
                break;
            case 1:
                tmpObject = new SpenObjectStroke();
                break;
            default:
                tmpObject = null;
                continue;
            }

            tmpObject.copy(obj);
            tmpObject.setExtraDataInt("Hash", obj.hashCode());
            mObjectBucket.getObjectList().add(tmpObject);
        }

        // Clearing the touch point makes the next paste use the rects from a new menu.
        touchPoint = null;
    }

    private Point getTextListPoint(ArrayList<SpenObjectBase> objectList) {
        // Finds the corner of the box with the smallest left edge, using the top edge to break
        // exact ties. 10000,10000 is the starting value, returned unchanged when every left edge
        // is at least 10000.
        Point minPoint = new Point(10000, 10000);
        for (SpenObjectBase object : objectList) {
            RectF objRect = object.getRect();
            if (objRect.left < minPoint.x) {
                minPoint.x = (int) objRect.left;
                minPoint.y = (int) objRect.top;
            } else if (objRect.left == minPoint.x && objRect.top < minPoint.y) {
                minPoint.x = (int) objRect.left;
                minPoint.y = (int) objRect.top;
            } else {
                continue;
            }
        }

        return minPoint;
    }

    /**
     * An empty list also counts as text-only.
     */
    private boolean isOnlyTextbox(ArrayList<SpenObjectBase> objectList) {
        for (SpenObjectBase object : objectList)
            if (!(object instanceof SpenObjectTextBox))
                return false;
        return true;
    }

    /**
     * Clear Paste object.
     * 
     * @return void
     */
    protected void clearPasteObject() {
        // Needs a bucket from setPasteMode; its list is set to null and the paste rects are
        // dropped.
        mObjectBucket.setObjectList(null);
        mPasteRectList = null;
    }

    /**
     * Returns paste mode State.
     * 
     * @return paste mode State.
     */
    protected boolean isPasteMode() {
        return isPasteMode;
    }

    /**
     * Set Paste mode State.
     * 
     * @return always false.
     */
    protected boolean setPasteMode(boolean isPasteMode) {

        // Entering paste mode copies every selected object into a new bucket by type (1 stroke, 2
        // text box, 3 image, 4 container), so later edits to the originals do not change what gets
        // pasted; other types are skipped. A selection must exist. Leaving paste mode only clears
        // the flag, and the return value is false in every case.
        this.isPasteMode = isPasteMode;
        if (isPasteMode) {
            mObjectBucket = new ObjectBucket();
            mObjectBucket.clear();
            SpenObjectBase tmpObject;
            for (SpenObjectBase obj : mObjectList) {

                switch (obj.getType()) {
                case 3:
                    tmpObject = new SpenObjectImage();
                    break;
                case 4:
                    tmpObject = new SpenObjectContainer();
                    break;
                case 2:
                    tmpObject = new SpenObjectTextBox();
                    break;
                case 1:
                    tmpObject = new SpenObjectStroke();
                    break;
                default:
                    tmpObject = null;
                    continue;
                }

                tmpObject.copy(obj);
                mObjectBucket.getObjectList().add(tmpObject);
            }
        }

        return false;
    }

    /**
     * Set Paste mode State.
     * 
     * @param isPasteMode
     *            Paste mode.
     * @param pasteList
     *            Target object to paste.
     * @return always false.
     */
    protected boolean setPasteMode(boolean isPasteMode,
            ArrayList<SpenObjectBase> pasteList) {
        // Same as the other overload, but copies the given list instead of the selection;
        // copyToClipboard(String, RectF) uses it.
        this.isPasteMode = isPasteMode;
        if (isPasteMode) {
            mObjectBucket = new ObjectBucket();
            mObjectBucket.clear();

            SpenObjectBase tmpObject;
            for (SpenObjectBase obj : pasteList) {

                switch (obj.getType()) {
                case 3:
                    tmpObject = new SpenObjectImage();
                    break;
                case 4:
                    tmpObject = new SpenObjectContainer();
                    break;
                case 2:
                    tmpObject = new SpenObjectTextBox();
                    break;
                case 1:
                    tmpObject = new SpenObjectStroke();
                    break;
                default:
                    tmpObject = null;
                    continue;
                }

                tmpObject.copy(obj);
                mObjectBucket.getObjectList().add(tmpObject);
            }
        }
        return false;
    }

    /**
     * Panel callbacks set by setOnPanelListener; when this is null, closePanel and forceClosePanel
     * unload the SOR instead.
     */
    private OnPanelListener mPanelListener;

    protected void fitPanel() {
        if (mPanelListener != null) {
            mPanelListener.fitPanel();
        }
    }

    protected void fitPanel(boolean fitkeypad) {
        if (mPanelListener != null) {
            mPanelListener.fitPanel(fitkeypad);
        }
    }

    /**
     * Close the panel.
     * 
     * @return void
     */
    protected void closePanel() {
        // Asks the panel listener to clear the panel without forcing, while forceClosePanel passes
        // true. Without a listener, both unload the SOR.
        if (mPanelListener != null) {
            mPanelListener.clearPanel(false);
        } else {
            unloadSor();
        }
    }

    /**
     * force Close the panel.
     * 
     * @return void
     */
    protected void forceClosePanel() {
        if (mPanelListener != null) {
            mPanelListener.clearPanel(true);
        } else {
            unloadSor();
        }
    }

    /**
     * Pauses the selected object's activity. In view mode the SOR is unloaded and the panel
     * closed. Otherwise a playing stroke frame is cancelled, and a running SOR is released and
     * unloaded, except for rating objects and for YouTube or video objects without a source.
     */
    protected void pauseObject() {
        if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
            unloadSor();
            closePanel();
        } else {
            if (mSorManager != null) {
                if (mSorManager.isPlayStrokeFrame()) {
                    mSorManager.cancelStrokeFrame();
                }
                // A missing selection gives -1 and an untyped object 0; both end here, after any
                // stroke frame was cancelled.
                int type = getObjectExtraDataInt("Type");
                if (type <= 0)
                    return;
                // A control with a first object is required; without one, only an error is logged.
                SpenControlBase control = getCurrentControl();
                if (control == null
                        || control.getObjectList().get(0) == null) {
                    Log.e(this, "pauseObject(), control is null");
                    return;
                }
                SpenObjectBase currentObject = control.getObjectList()
                        .get(0);
                ObjectType currentObjectTYpe = ObjectUtil
                        .getObjectType(currentObject);
                if (control != null && mSorManager.isPlaySor()) {

                    // Youtube and video objects without a source keep running.
                    if (currentObjectTYpe == ObjectType.TYPE_SOR_YOUTUBE) {
                        if ((control.getObjectList().get(0))
                                .getSorDataString("YoutubeID") == null) {
                            return;
                        }
                    } else if (currentObjectTYpe == ObjectType.TYPE_SOR_VIDEO) {
                        if ((control.getObjectList().get(0))
                                .getExtraDataString("VideoPath") == null) {
                            return;
                        }
                    } else if (currentObjectTYpe == ObjectType.TYPE_SOR_VIDEOFRAME) {
                        Log.d(this, "TYPE_SOR_VIDEOFRAME paused");
                    }

                    if (getCurrentControl() != null && mNote.getCanvasHelper().getCanvasMode() != CanvasMode.CANVAS_MODE_VIEW) {
                        mSorManager.releaseSorMode();
                    }
                    // Rating SORs stay loaded; every other object type reaching this point is
                    // unloaded.
                    if(currentObjectTYpe != ObjectType.TYPE_SOR_RATING){
                        unloadSor();
                    }
                }
            }
        }
    }

    /**
     * Returns false after destruct.
     */
    protected boolean isShowClipboardDialog() {
        return mClipboardMgr != null ? mClipboardMgr.isShow() : false;
    }

    protected void dismissClipboardDialog() {
        if (mClipboardMgr != null) {
            mClipboardMgr.dismissDialog();
        }
    }

    /**
     * Returns the external data manager.
     * 
     * @return ExternalDataManager instance.
     */
    protected ExternalDataManager getExternalDataManager() {
        return mExternalDataManager;
    }

    protected void setOnChangeToolbarMode(OnChangeToolbarMode toolbarMode) {
        if (mSorManager != null) {
            mSorManager.setOnChangeToolbarMode(toolbarMode);
        }
    }

    protected void setOnChangeSorRunStatus(OnChangeSorRunStatus status) {
        if (mSorManager != null) {
            mSorManager.setOnChangeSorRunStatus(status);
        }
    }

    protected void setOnContextMenuVisible(OnContextMenuVisible menuVisible) {
        if (mSorManager != null) {
            mSorManager.setOnContextMenuVisible(menuVisible);
        }
    }

    /**
     * The same listener goes to the SOR manager and is kept for closePanel, forceClosePanel and
     * fitPanel.
     */
    protected void setOnPanelListener(OnPanelListener listener) {
        if (mSorManager != null) {
            mSorManager.setOnPanelListener(listener);
        }
        mPanelListener = listener;
    }

    /**
     * Connects the canvas color picker to the given listener. The wrapper reads
     * mColorPickerListener when a color arrives, so a later call with a different listener takes
     * effect. Passing null removes the canvas callback.
     */
    protected void setCanvasColorPickerListener(OnColorPickerListener listener) {
        mColorPickerListener = listener;
        if (listener == null) {
            mNote.getCanvasHelper().setCanvasHelperObjectColorPickerListener(
                    null);
        } else {
            mNote.getCanvasHelper()
                    .setCanvasHelperObjectColorPickerListener(
                            new CanvasHelperObjectColorPickerListener() {

                                @Override
                                public void onChanged(int color) {
                                    if (mColorPickerListener != null) {
                                        mColorPickerListener
                                                .onPickedColor(color);
                                    }
                                }
                            });
        }
    }

    /**
     * This listener also receives the notices posted through ObjectMaxToastHandler, and it is
     * passed to the SOR manager.
     */
    protected void setOnEventMessageListener(OnEventMessageListener listener) {
        mEventMessageListener = listener;
        // For Sor.
        if (mSorManager != null) {
            mSorManager.setOnEventMessageListener(listener);
        }
    }

    /**
     * Drops the message when no listener is set.
     */
    protected void sendEventMessage(int eventId, Object msg) {
        if (mEventMessageListener != null) {
            mEventMessageListener.onEventMessage(eventId, msg);
        }
    }

    /**
     * Returns the first object of the given type in the current page.
     * 
     * @return the matching object, or null.
     */
    protected SpenObjectBase getObject(ObjectConfigSpec.ObjectType type) {

        // Returns the first page object, in page order, whose ObjectType equals type, or null.
        ArrayList<SpenObjectBase> list = mNote.getCurrentPageDoc()
                .getObjectList();
        for (SpenObjectBase object : list) {
            if (type == ObjectUtil.getObjectType(object)) {
                return object;
            }
        }
        return null;
    }

    /**
     * Moves the given objects to the back of the current page.
     */
    protected void sendToBack(ArrayList<SpenObjectBase> list) {
        // Moves each object to index 0. Going from the end of the list to its start leaves the
        // objects at the back in their original list order: for [A, B], B goes to 0, then A goes
        // to 0, giving A, B at the back.
        if (list == null || list.size() <= 0)
            return;

        SpenObjectBase object;
        for (int i = list.size() - 1; i >= 0; i--) {
            object = list.get(i);

            SpenPageDoc pageDoc = mNote.getCurrentPageDoc();

            int currentIndex = pageDoc.getObjectIndex(object);
            pageDoc.moveObjectIndex(object, -currentIndex, false);
        }
        mNote.updateNote();
    }

    /**
     * Moves the given objects to the front of the current page.
     */
    protected void bringToFront(ArrayList<SpenObjectBase> select_list) {
        if (select_list == null)
            return;

        for (SpenObjectBase object : select_list) {
            SpenPageDoc pageDoc = mNote.getCurrentPageDoc();

            int currentIndex = pageDoc.getObjectIndex(object);
            // The move distance takes the object to the last index: with getObjectCount(true) of 5
            // and an object at 1, it moves by 3 to index 4. Objects are processed in list order,
            // so the last one ends on top.
            int maxIndex = (pageDoc.getObjectCount(true) - currentIndex) - 1;
            pageDoc.moveObjectIndex(object, maxIndex, false);
        }
        mNote.updateNote();
    }

    public void setVisibleControlBorder(boolean visible) {
        if (mSorManager != null) {
            mSorManager.setVisibleControlBorder(visible);
        }
    }

    public void setVisibleContextMenu(boolean visible) {
        if (mSorManager != null) {
            mSorManager.setVisibleContextMenu(visible);
        }
    }

    /**
     * Returns false when there is no SOR manager.
     */
    public boolean undoToSorTag() {
        if (mSorManager != null) {
            return mSorManager.undoToSorTag();
        }
        return false;
    }

    public void clearHistorySorTag() {
        if (mSorManager != null) {
            mSorManager.clearHistorySorTag();
        }
    }

    protected SpenContextMenu createContextMenu(
            ArrayList<SpenContextMenuItemInfo> menuList,
            ContextMenuListener listener) {
        // No null check, so this is only usable between construct and destruct.
        return mSorManager.createContextMenu(menuList, listener);
    }

    /**
     * Builds a text box from string, shrinks its width to the widest line and fits its height,
     * then copies it to the clipboard and enters paste mode with it. rect is modified in place, so
     * the caller sees the final bounds.
     */
    protected void copyToClipboard(final String string, RectF rect) {
        SpenObjectTextBox textObject = new SpenObjectTextBox();
        textObject.setRect(rect, true);
        textObject
                .setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.toInt());
        textObject.setAutoFitOption(2);

        applyTextSetting(textObject);
        textObject.setText(string);

        // The measure reports a rect for each line's end index. The largest right edge across
        // lines is the text width, and lines without a rect are skipped.
        SpenTextMeasure measure = new SpenTextMeasure();
        measure.setObjectText(textObject);
        int lineCount = measure.getLineCount();
        float maxRight = 0;
        for (int i = 0; i < lineCount; i++) {
            int endIndex = measure.getLineEndIndex(i);
            RectF lineRect = measure.getTextRect(endIndex);

            if (lineRect == null) {
                continue;
            }

            if (lineRect.right > maxRight) {
                maxRight = lineRect.right;
            }
        }

        // Example: left 100, a widest-line right edge of 250 and margins of 10 and 10 give a right
        // edge of 370.
        rect.right = rect.left + maxRight + textObject.getRightMargin()
                + textObject.getLeftMargin();
        textObject.setRect(rect, true);
        applyTextboxMinHeight(textObject);

        copyToClipboard(textObject);
        ArrayList<SpenObjectBase> pasteList = new ArrayList<SpenObjectBase>();
        pasteList.add(textObject);
        // Paste mode gets its own copy of the box through setPasteMode, separate from the
        // clipboard copy.
        setPasteMode(true, pasteList);
    }

    /**
     * Pastes clipboard content into the text box currently being edited instead of creating
     * objects; nothing happens when no text box control is active.
     */
    protected void pasteToClipboardText() {
        if (mClipboardMgr != null) {
            mClipboardMgr.pasteToClipboardText();
            OnCompletePasteListener completePasteListener = new OnCompletePasteListener() {

                @Override
                public void onCompletePasteListener(SpenObjectBase object,
                        ObjectType objectType) {
                    SpenControlBase control = getCurrentControl();
                    if (control != null
                            && control instanceof SpenControlTextBox) {
                        SpenControlTextBox controlTextBox = ((SpenControlTextBox) control);
                        if (objectType == ObjectType.TYPE_TEXT_BASIC) {

                            if (object instanceof SpenObjectTextBox) {
                                String textString = ((SpenObjectTextBox) object)
                                        .getText();

                                // Account-type boxes accept digits. Text that parses as a long is
                                // appended whole, so "-5" goes in with its sign. Text that does
                                // not parse is reduced to its digits ("12-34" becomes "1234") and
                                // appended only when at least one digit remains.
                                if (controlTextBox.getObject()
                                        .getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_TEXT_ACCOUNT
                                        .toInt()) {
                                    try {
                                        Long.parseLong(textString);
                                        controlTextBox.appendText(textString);
                                        if (mObjectMaxToastHandler != null) {
                                            Message msg = Message.obtain();
                                            msg.arg1 = TOAST_TYPE_PASTE;
                                            msg.arg2 = 0;
                                            mObjectMaxToastHandler
                                                    .sendMessage(msg);
                                        }
                                    } catch (NumberFormatException e) {
                                        // Keep only the digits of the pasted text.
                                        StringBuffer numberString = new StringBuffer();
                                        for (int i = 0; i < textString.length(); i++) {
                                            if (Character.isDigit(textString
                                                    .charAt(i))) {
                                                numberString
                                                        .append(textString.charAt(i));
                                            }
                                        }
                                        if (numberString.length() > 0) {
                                            controlTextBox.appendText(numberString.toString());
                                            if (mObjectMaxToastHandler != null) {
                                                Message msg = Message.obtain();
                                                msg.arg1 = TOAST_TYPE_PASTE;
                                                msg.arg2 = 0;
                                                mObjectMaxToastHandler
                                                        .sendMessage(msg);
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                } else {
                                    // Other text boxes receive the pasted text as it is, followed
                                    // by the paste notice.
                                    controlTextBox.appendText(textString);
                                    if (mObjectMaxToastHandler != null) {
                                        Message msg = Message.obtain();
                                        msg.arg1 = TOAST_TYPE_PASTE;
                                        msg.arg2 = 0;
                                        mObjectMaxToastHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } else if (objectType == ObjectType.TYPE_CONTAINER_COMMON
                                && object instanceof SpenObjectContainer) {
                            // For a common container, the first child's text is appended; that
                            // child must be a text box.
                            SpenObjectContainer containerObject = (SpenObjectContainer) object;
                            int count = containerObject.getObjectList().size();
                            if (count > 0) {
                                SpenObjectTextBox textObText = (SpenObjectTextBox) containerObject
                                        .getObject(0);
                                ((SpenControlTextBox) control)
                                        .appendText(textObText.getText());
                                if (mObjectMaxToastHandler != null) {
                                    Message msg = Message.obtain();
                                    msg.arg1 = TOAST_TYPE_PASTE;
                                    msg.arg2 = 0;
                                    mObjectMaxToastHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }

                // Object lists are ignored while pasting into text.
                @Override
                public void onCompletePasteListner(
                        ArrayList<SpenObjectBase> object) {
                }

                @Override
                public void onCompletePasteListner(String text,
                        String[] htmlImageUri) {
                    // HTML content contributes only its text, appended with no paste notice.
                    SpenControlBase control = getCurrentControl();
                    if (control != null
                            && control instanceof SpenControlTextBox) {
                        ((SpenControlTextBox) control).appendText(text);
                    }
                }
            };

            mClipboardMgr.setOnCompletePasteListener(completePasteListener);
        }
    }

    protected String getPasteText() {
        return mClipboardMgr == null ? null : mClipboardMgr.getPasteString();
    }

    /**
     * Returns false, not true, when there is no clipboard manager.
     */
    protected boolean isClipboardEmpty() {
        return mClipboardMgr == null ? false : mClipboardMgr
                .isClipboardEmpty();
    }

    /**
     * Replaces the box's spans and paragraphs with a full set built from the current app text
     * settings, each covering the whole text (0..0 when the text is null), and moves the cursor to
     * the end. When no settings are available, the box is returned unchanged.
     */
    private SpenObjectTextBox setTextboxSetting(SpenObjectTextBox textObject) {
        SpenSettingTextInfo info = mNote.getCanvasHelper().getCurrentAppTextInfo();

        if (info != null) {
            ArrayList<TextSpanInfo> span = new ArrayList<TextSpanInfo>();
            ArrayList<TextParagraphInfo> paragraph = new ArrayList<TextParagraphInfo>();

            FontSizeSpanInfo fontSize = new FontSizeSpanInfo();
            FontNameSpanInfo font = new FontNameSpanInfo();
            TextDirectionSpanInfo direction = new TextDirectionSpanInfo();
            UnderlineStyleSpanInfo underline = new UnderlineStyleSpanInfo();
            ItalicStyleSpanInfo italic = new ItalicStyleSpanInfo();
            BoldStyleSpanInfo bold = new BoldStyleSpanInfo();

            ForegroundColorSpanInfo color = new ForegroundColorSpanInfo();
            BackgroundColorSpanInfo background = new BackgroundColorSpanInfo();

            LineSpacingParagraphInfo lineSpacing = new LineSpacingParagraphInfo();
            AlignParagraphInfo align = new AlignParagraphInfo();
            IndentLevelParagraphInfo indentLevel = new IndentLevelParagraphInfo();

            background.startPos = color.startPos = bold.startPos = italic.startPos = underline.startPos = direction.startPos = indentLevel.startPos = align.startPos = lineSpacing.startPos = font.startPos = fontSize.startPos = 0;
            if (textObject.getText() == null) {
                background.endPos = color.endPos = bold.endPos = italic.endPos = underline.endPos = direction.endPos = indentLevel.endPos = align.endPos = lineSpacing.endPos = font.endPos = fontSize.endPos = 0;
            } else {
                int length = textObject.getText().length();
                background.endPos = color.endPos = bold.endPos = italic.endPos = underline.endPos = direction.endPos = indentLevel.endPos = align.endPos = lineSpacing.endPos = font.endPos = fontSize.endPos = length;
            }

            // Only font and font size get interval type 3.
            font.intervalType = fontSize.intervalType = 3;

            // style bits: 1 bold, 2 italic, 4 underline
            fontSize.fontSize = info.size;
            font.fontName = info.font;
            direction.textDirection = info.direction;
            underline.isUnderline = ((info.style & 4) == 4);
            italic.isItalic = ((info.style & 2) == 2);
            bold.isBold = ((info.style & 1) == 1);
            color.foregroundColor = info.color;
            background.backgroundColor = info.bgColor;
            lineSpacing.type = info.lineSpacingType;
            lineSpacing.lineSpacing = info.lineSpacing;
            align.align = info.align;
            indentLevel.indentLevel = info.lineIndent;

            span.add(fontSize);
            span.add(font);
            span.add(direction);
            span.add(underline);
            span.add(italic);
            span.add(bold);
            span.add(color);
            span.add(background);

            paragraph.add(lineSpacing);
            paragraph.add(align);
            paragraph.add(indentLevel);

            textObject.setSpan(span);
            textObject.setParagraph(paragraph);
            if (textObject.getText() != null) {
                textObject.setCursorPos(textObject.getText().length());
            }
        }

        return textObject;
    }

    /**
     * Reports whether a text box lies within focus of the tap. It opens the text dialog when the
     * tap hits the bottom-right handle of a box whose text needs more height than the box has.
     * Returns true whenever a text box is found, handle hit or not.
     */
    protected boolean isMoreButtonDown(float x, float y, float focus) {
        PointF point = new PointF(x, y);
        point = convertAbsolute(point);

        RectF findRect = new RectF();
        // The search square extends focus pixels each way from the converted point; only the first
        // text box found is examined.
        findRect.set(point.x - focus, point.y - focus, point.x + focus, point.y + focus);

        ArrayList<SpenObjectBase> textBoxList = mNote.getCurrentPageDoc()
                .findObjectInRect(2, findRect, false);

        if (textBoxList != null) {
            int size = textBoxList.size();
            SpenObjectBase objectbase;
            if (size > 0) {
                objectbase = textBoxList.get(0);
            } else {
                return false;
            }
            if (objectbase == null) {
                return false;
            }
            if (objectbase.getType() == 2) {
                if (objectbase instanceof SpenObjectTextBox) {
                    SpenObjectTextBox textBox = (SpenObjectTextBox) objectbase;
                    SpenTextMeasure textMeasure = new SpenTextMeasure();
                    if (textMeasure != null) {
                        textMeasure.setObjectText(textBox);
                        float minHeight = textMeasure.getMinHeight();
                        RectF rect = objectbase.getRect();
                        // A negative difference means the box is shorter than its text's minimum
                        // height.
                        if ((rect.height() - minHeight) < 0) {
                            RectF rectV = new RectF();
                            // The handle is a square extending focus on each side of the
                            // bottom-right corner: right 500, bottom 800 and focus 30 give
                            // 470..530 by 770..830. A box no larger than focus in either direction
                            // keeps an empty handle that no tap can hit.
                            if( rect.height() > focus && rect.width() > focus){
                                rectV.top = rect.bottom - focus;
                                rectV.bottom = rect.bottom + focus;
                                rectV.right = rect.right + focus;
                                rectV.left = rect.right - focus;
                            }
                            if (rectV.contains(point.x, point.y)) {
                                // The dialog shows the box's full text and uses the no-op
                                // listener.
                                mConfirmDialog = new NoteConfirmDialog(mContext, mNoteConfirmDialogListner);
                                mConfirmDialog.setObjectText(textBox.getText());
                                mConfirmDialog
                                        .showDialog(20);
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void saveVideoPathExtraDataString(String str) {
        mSorManager.saveVideoPathExtraDataString(str);
    }

    /**
     * Sets the box's height to the minimum its text needs and returns that height. The bottom is
     * capped 50 above the page bottom. The maximum size is set to the current width and the space
     * from the top down to that cap.
     */
    private float applyTextboxMinHeight(SpenObjectTextBox object) {
        RectF rect = object.getRect();
        SpenTextMeasure measure = new SpenTextMeasure();

        // Null or empty text is measured on a copy holding "a", so an empty box still gets the
        // height of one line.
        if (object.getText() == null) {
            SpenObjectTextBox tempTextbox = new SpenObjectTextBox();
            tempTextbox.copy(object);
            tempTextbox.setText("a");
            measure.setObjectText(tempTextbox);
        } else if (object.getText().length() == 0) {
            SpenObjectTextBox tempTextbox = new SpenObjectTextBox();
            tempTextbox.copy(object);
            tempTextbox.setText("a");
            measure.setObjectText(tempTextbox);
        } else {
            measure.setObjectText(object);
        }

        float min = measure.getMinHeight();
        rect.bottom = rect.top + min;
        int maxBottom = mNote.getCurrentPageHeight();

        // Example: page height 2000, top 1900 and a minimum height of 120 give a bottom of 2020,
        // capped to 1950, so 50 is returned and the maximum height is 50.
        if (rect.bottom > (maxBottom) - 50) {
            rect.bottom = (maxBottom) - 50;
        }

        object.setRect(rect, true);
        object.setMaxSize(rect.width(), maxBottom - rect.top - 50);
        return rect.height();
    }

    /**
     * Replaces spans with one font size span and paragraphs with one line spacing paragraph of
     * type 0, both covering the text present at call time; text added later is outside these
     * ranges.
     */
    private void applyExternalTextSetting(SpenObjectTextBox object,
            float textSize, float lineSpacingValue) {
        int endPos = 0;
        if (object.getText() != null) {
            endPos = object.getText().length();
        }

        ArrayList<TextSpanInfo> span = new ArrayList<TextSpanInfo>();

        FontSizeSpanInfo fsSpan = new FontSizeSpanInfo();
        fsSpan.startPos = 0;
        fsSpan.endPos = endPos;
        fsSpan.fontSize = textSize;
        span.add(fsSpan);

        object.setSpan(span);

        ArrayList<TextParagraphInfo> paragraph = new ArrayList<TextParagraphInfo>();
        LineSpacingParagraphInfo lineSpacing = new LineSpacingParagraphInfo();
        lineSpacing.type = 0;
        lineSpacing.lineSpacing = lineSpacingValue;

        lineSpacing.startPos = 0;
        lineSpacing.endPos = endPos;

        paragraph.add(lineSpacing);
        object.setParagraph(paragraph);
    }

    /**
     * Fills in default styling only where the box has none. Spans are built only when getSpan() is
     * null and paragraphs only when getParagraph() is null, so existing styling survives. Ranges
     * cover the text present at call time.
     */
    private void applyTextSetting(SpenObjectTextBox object) {
        int endPos = 0;
        if (object.getText() != null) {
            endPos = object.getText().length();
        }
        SpenSettingTextInfo mTextSettingInfo = mNote.getCanvasHelper()
                .getCurrentAppTextInfo();
        ArrayList<TextSpanInfo> span = object.getSpan();
        if (span == null) {
            if (mTextSettingInfo == null) {
                mTextSettingInfo = new SpenSettingTextInfo();
                // Without app text settings, a default settings object is used and its size is
                // scaled by canvas width over 200: a 1080-wide canvas multiplies the size by 5.4.
                mTextSettingInfo.size = (float) (mTextSettingInfo.size
                        * (mNote.getCanvasHelper().getCanvasWidth() / 200.0));
            }

            span = new ArrayList<TextSpanInfo>();

            FontSizeSpanInfo fsSpan = new FontSizeSpanInfo();
            fsSpan.startPos = 0;
            fsSpan.endPos = endPos;
            fsSpan.fontSize = mTextSettingInfo.size;
            span.add(fsSpan);

            ForegroundColorSpanInfo fcSpan = new ForegroundColorSpanInfo();
            fcSpan.startPos = 0;
            fcSpan.endPos = endPos;
            fcSpan.foregroundColor = mTextSettingInfo.color;
            span.add(fcSpan);

            BoldStyleSpanInfo bsSpan = new BoldStyleSpanInfo();
            bsSpan.startPos = 0;
            bsSpan.endPos = endPos;
            bsSpan.isBold = ((mTextSettingInfo.style & 1) == 1);
            span.add(bsSpan);

            ItalicStyleSpanInfo isSpan = new ItalicStyleSpanInfo();
            isSpan.startPos = 0;
            isSpan.endPos = endPos;

            isSpan.isItalic = ((mTextSettingInfo.style & 2) == 2);
            span.add(isSpan);

            UnderlineStyleSpanInfo usSpan = new UnderlineStyleSpanInfo();
            usSpan.startPos = 0;
            usSpan.endPos = endPos;
            usSpan.isUnderline = ((mTextSettingInfo.style & 4) == 4);
            span.add(usSpan);

            FontNameSpanInfo fnSpan = new FontNameSpanInfo();
            fnSpan.startPos = 0;
            fnSpan.endPos = endPos;
            fnSpan.fontName = mTextSettingInfo.font;
            span.add(fnSpan);

            TextDirectionSpanInfo direction = new TextDirectionSpanInfo();
            direction.textDirection = (char) mTextSettingInfo.direction;
            direction.startPos = 0;
            direction.endPos = endPos;
            span.add(direction);

            object.setSpan(span);
        }

        ArrayList<TextParagraphInfo> paragraph = object.getParagraph();
        // The paragraph defaults reuse the settings chosen above; a new unscaled default is
        // created only if none was chosen yet.
        if (paragraph == null) {
            if (mTextSettingInfo == null) {
                mTextSettingInfo = new SpenSettingTextInfo();
            }

            paragraph = new ArrayList<TextParagraphInfo>();

            AlignParagraphInfo align = new AlignParagraphInfo();
            align.align = (char) mTextSettingInfo.align;
            align.startPos = 0;
            align.endPos = endPos;
            paragraph.add(align);

            IndentLevelParagraphInfo indent = new IndentLevelParagraphInfo();
            indent.indentLevel = mTextSettingInfo.lineIndent;
            indent.startPos = 0;
            indent.endPos = endPos;
            paragraph.add(indent);

            LineSpacingParagraphInfo lineSpacing = new LineSpacingParagraphInfo();
            lineSpacing.type = mTextSettingInfo.lineSpacingType;
            lineSpacing.lineSpacing = mTextSettingInfo.lineSpacing;

            lineSpacing.startPos = 0;
            lineSpacing.endPos = endPos;
            paragraph.add(lineSpacing);
            object.setParagraph(paragraph);
        }
    }

    /**
     * Collects the page's text boxes whose MainTextbox value is non-zero and orders them by that
     * value, smallest first. Returns an empty list, never null, when there is none.
     */
    protected ArrayList<SpenObjectTextBox> findMainTextBox() {
        ArrayList<SpenObjectBase> list = mNote.getCurrentPageDoc()
                .getObjectList();
        ArrayList<SpenObjectTextBox> textBoxList = new ArrayList<SpenObjectTextBox>();

        int tmpTextPriority = 0;

        for (SpenObjectBase obj : list) {
            if (obj instanceof SpenObjectTextBox) {
                tmpTextPriority = obj.getExtraDataInt("MainTextbox");
                if (tmpTextPriority != 0) {
                    textBoxList.add((SpenObjectTextBox) obj);
                }
            }
        }
        if (textBoxList.size() > 1) {
            for (int i = 0; i < (textBoxList.size() - 1); i++) {
                SpenObjectTextBox objectTextBox1 = textBoxList.get(i);
                for (int j = i + 1; j < textBoxList.size(); j++) {
                    SpenObjectTextBox objectTextBox2 = textBoxList.get(j);
                    if (objectTextBox2.getExtraDataInt("MainTextbox") < objectTextBox1
                            .getExtraDataInt("MainTextbox")) {
                        SpenObjectTextBox tempObject = objectTextBox1;
                        textBoxList.set(i, objectTextBox2);
                        textBoxList.set(j, tempObject);
                    }
                }
            }
        }

        return textBoxList;
    }

    /**
     * Marks the box with MainTextbox 1, a non-zero value that findMainTextBox picks up; null is
     * ignored.
     */
    protected void setMainTextBox(SpenObjectTextBox obj) {
        if (obj != null) {
            obj.setExtraDataInt("MainTextbox", 1);
        }
    }

    /**
     * Moves the ModifiedTextbox flag to obj by clearing it on the first flagged text box found and
     * setting it on obj; focusMainTextBox prefers the flagged box.
     */
    protected void setModifiedTextBox(SpenObjectTextBox obj) {
        ArrayList<SpenObjectBase> list = mNote.getCurrentPageDoc()
                .getObjectList();

        if (obj != null) {
            for (SpenObjectBase object : list) {
                if (object instanceof SpenObjectTextBox
                        && object.getExtraDataInt("ModifiedTextbox") == 1) {
                    object.setExtraDataInt("ModifiedTextbox", 0);
                    break;
                }
            }
            obj.setExtraDataInt("ModifiedTextbox", 1);
        }
    }

    public int getNoteWidth() {
        return mNote.getCurrentPageWidth();
    }

    public int getNoteHeight() {
        return mNote.getCurrentPageHeight();
    }

    public boolean isPlaySor() {
        if (mSorManager != null) {
            return mSorManager.isPlaySor();
        }
        return false;
    }

    /**
     * The selection's Type, -1 when nothing is selected, tells the SOR manager what it is
     * stopping.
     */
    public boolean forceStopSor(boolean needCapture) {
        if (mSorManager != null) {

            int objectType = getObjectExtraDataInt("Type");
            return mSorManager.forceStopSor(needCapture, objectType);
        }
        return false;
    }

    /**
     * Reads the type first, then returns false without calling anything when there is no SOR
     * manager.
     */
    public boolean forceStopCameraSor(boolean needCapture) {
        int objectType = getObjectExtraDataInt("Type");
        return mSorManager != null ? mSorManager.forceStopCameraSor(needCapture, objectType) : false;
    }

    public boolean isPlayStrokeFrame() {
        if (mSorManager != null) {
            return mSorManager.isPlayStrokeFrame();
        }
        return false;
    }

    /**
     * Returns null when the canvas helper has no current text settings.
     */
    protected String getCurrentSettingFont() {
        SpenSettingTextInfo textInfo = mNote.getCanvasHelper()
                .getCurrentAppTextInfo();

        return textInfo == null ? null : textInfo.font;
    }

    /**
     * Selects the given text inside the text object.
     * 
     * @return Whether executed successfully or not.
     */
    protected boolean selectTextFromHypertext(Object object, String selectedtext) {
        // Selects the first occurrence of selectedtext inside a text box and puts the box into
        // edit mode. Returns false for null or non-text objects, null text, text without the
        // phrase, or when no text box control is active after selecting.
        boolean success = false;
        if (object == null) {
            return false;
        } else if (object instanceof SpenObjectTextBox) {
            SpenObjectTextBox objectTextBox = (SpenObjectTextBox) object;
            String objectText = objectTextBox.getText();
            if (objectText == null) {
                return false;
            }

            if (objectText.indexOf(selectedtext) != -1) {
                // Example: in "please call 555" the phrase "call 555" starts at 7 and ends at 15.
                int start = objectText.indexOf(selectedtext);
                int end = start + selectedtext.length();

                // The object is selected and the note refreshed before the control is read, so the
                // control looked up afterwards reflects this selection.
                setCurrentObject(objectTextBox);
                mNote.getCurrentPageDoc().selectObject(objectTextBox);
                mNote.updateNote();

                SpenControlBase control = getCurrentControl();
                if (control != null && control instanceof SpenControlTextBox) {

                    SpenControlTextBox currentControl = ((SpenControlTextBox) control);

                    currentControl.setEditable(true);
                    currentControl.setSelection(start, end);
                    mNote.updateNote();
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Puts a text box into edit mode with the cursor at the end. The first text box flagged
     * ModifiedTextbox wins; otherwise the first main text box in page order is used. The page must
     * hold at least one of these, or maintextBoxList.get(0) throws before the try block.
     */
    protected void focusMainTextBox() {
        ArrayList<SpenObjectBase> list = mNote.getCurrentPageDoc()
                .getObjectList();
        ArrayList<SpenObjectTextBox> maintextBoxList = new ArrayList<SpenObjectTextBox>();

        SpenObjectTextBox LastTextBox = null;

        for (SpenObjectBase obj : list) {
            if (obj instanceof SpenObjectTextBox) {
                if (obj.getExtraDataInt("ModifiedTextbox") == 1) {
                    LastTextBox = (SpenObjectTextBox) obj;
                    break;
                } else if (obj.getExtraDataInt("MainTextbox") != 0) {
                    maintextBoxList.add((SpenObjectTextBox) obj);
                }
            }
        }

        if (LastTextBox == null) {
            LastTextBox = maintextBoxList.get(0);
        }

        // With null text the cursor position is set to its current value; otherwise it is set to
        // the text length.
        if (LastTextBox.getText() == null) {
            LastTextBox.setCursorPos(LastTextBox.getCursorPos());
        } else {
            LastTextBox.setCursorPos(LastTextBox.getText().length());
        }

        // Rotation is turned off for the box being edited.
        LastTextBox.setRotatable(false);
        try {
            SpenControlTextBox mControlTextBox = null;
            SpenControlBase control = getCurrentControl();
            // An existing text box control is reused, and an existing control of another kind
            // leaves nothing to do. With no control, a new one is built on the current page
            // document, using the application instance when mContext has been cleared.
            if (control != null) {
                if (control instanceof SpenControlTextBox) {
                    mControlTextBox = (SpenControlTextBox) control;
                }
            } else {
                if (mContext == null) {
                    mContext = SNote.getInstance();
                }
                mControlTextBox = new SpenControlTextBox(mContext,
                        mNote.getPageDoc(mNote.getCurrentPageIndex()));
            }

            if (mControlTextBox != null) {
                mControlTextBox.setObject(LastTextBox);
                mControlTextBox.setEditable(true);
                mControlTextBox.setDimEnabled(false);
                setCurrentObject(LastTextBox);
                // A newly built control is installed on the canvas and the box is selected; with a
                // control already present, the current page document is refreshed instead.
                if (mNote.getCanvasHelper().getControl() == null) {
                    mNote.getCanvasHelper().setControl(
                            mControlTextBox);
                    mNote.getCurrentPageDoc().selectObject(LastTextBox);
                } else {
                    mNote.updateCurrentPageDoc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters crop mode even when object is null, keeping the previously stored crop object in that
     * case.
     */
    protected void setCropObject(SpenObjectImage object) {
        if (object != null)
            mCropObject = object;

        isCropMode = true;
    }

    /**
     * 
     * @param cropRect
     * @param objectRect
     */
    protected void setCropRect(Rect cropRect, RectF objectRect) {
        // Stores copies of both rects; a null argument clears the matching field.
        mCropRect = null;
        if (cropRect != null)
            mCropRect = new Rect(cropRect);
        mCropObjectRect = null;
        if (objectRect != null)
            mCropObjectRect = new RectF(objectRect);
    }

    /**
     * 
     * @return mCropObject reference.
     */
    protected SpenObjectImage getCropObject() {
        // Returns the stored object itself, or null if unset.
        return mCropObject != null ? mCropObject : null;
    }

    /**
     * 
     * @return mCropObjectRect reference.
     */
    protected RectF getCropObjectRect() {
        return mCropObjectRect != null ? mCropObjectRect : null;
    }

    /**
     * 
     * @return mCropRect reference.
     */
    protected Rect getCropRect() {
        return mCropRect != null ? mCropRect : null;
    }

    /**
     * Leaves crop mode, closes the panel and selects the cropped object again.
     */
    protected void completeCrop() {
        isCropMode = false;
        closePanel();
        mNote.getCurrentPageDoc().selectObject(getCropObject());
        mNote.updateNote();
    }

    /**
     * Returns crop mode State.
     * 
     * @return crop mode State.
     */
    protected boolean isCropMode() {
        return isCropMode;
    }

    /**
     * Set crop mode State.
     * 
     * @param isCropMode
     */
    protected void setCropMode(boolean isCropMode) {
        this.isCropMode = isCropMode;
    }

    /**
     * Returns crop mode if it is first or not.
     * 
     * @return crop mode State.
     */
    protected boolean isCropStateFirst() {
        return isCropStateFirst;
    }

    /**
     * Set crop mode if it is first or not.
     * 
     * @param isCropStateFirst
     */
    protected void setCropStateFirst(boolean isCropStateFirst) {
        this.isCropStateFirst = isCropStateFirst;
    }

    /**
     * Stroke-frame calls go to the SOR manager; only getStrokeFrameMode and cancelStrokeFrame
     * check it for null.
     */
    public void changeStrokeFrameMode() {
        mSorManager.changeStrokeFrameMode();
    }

    public int getStrokeFrameMode() {
        return mSorManager != null ? mSorManager.getStrokeFrameMode() : 0;
    }

    public void insertStrokeFrameSor() {
        mSorManager.insertStrokeFrameSor();
    }

    public void retakeStrokeFrame() {
        mSorManager.retakeStrokeFrame();
    }

    public void cancelStrokeFrame() {
        if (mSorManager != null) {
            mSorManager.cancelStrokeFrame();
        }
    }

    protected void setStrokeForStrokeFrame() {
        mSorManager.setStrokeForStrokeFrame();
    }

    public int getStrokeFrameType() {
        return mSorManager.getStrokeFrameType();
    }

    /**
     * Checks whether the clipboard is allowed by the restriction policy.
     * 
     * @param showPopup
     *            whether to show a pop-up when it is restricted
     * @return whether clipboard is allowed or not
     */
    protected boolean isClipboardAllowed(boolean showPopup) {
        return mRestrictionPolicy.isClipboardAllowed(showPopup);
    }

    public void closeClipboard() {
        if (mClipboardMgr != null) {
            mClipboardMgr.dismissDialog();
        }
    }

    /**
     * Set sor infomation string to restore.
     * 
     * @return SOR infomation string.
     */
    public String setRestoreObject() {

        // Marks the single selected photo frame, location text or chart object with a unique tag
        // and returns it, so findRestoreObject can locate the same object later. Returns null when
        // there is no control, the control holds other than exactly one object, or the object has
        // another type.
        SpenControlBase control = null;
        if (mNote.getCanvasHelper() == null
                || mNote.getCanvasHelper().getControl() == null) {
            return null;
        }
        control = mNote.getCanvasHelper().getControl();

        String string = null;
        if (control != null && control.getObjectList() != null
                && control.getObjectList().size() == 1) {
            SpenObjectBase object = control.getObjectList().get(0);
            ObjectType objType = ObjectUtil.getObjectType(object);

            if (objType == ObjectType.TYPE_SOR_PHOTOFRAME
                    || objType == ObjectType.TYPE_TEXT_LOCATION
                    || objType == ObjectType.TYPE_IMAGE_CHART) {
                // The tag joins the current time, the object's string form and the page index with
                // slashes, and is stored under isChangingObject.
                string = System.currentTimeMillis() + "/" + object + "/"
                        + mNote.getCurrentPageIndex();
                object.setExtraDataString("isChangingObject", string);
            }
        }
        return string;
    }

    /**
     * Compared String and, return same object.
     * 
     * @param findExternalString
     * @return target object.
     */
    public SpenObjectBase findRestoreObject(String findExternalString) {

        // Scans every object from filter 31 of the same three types for an isChangingObject value
        // equal to the given tag. Returns null when none matches or there is no page document.
        if (mNote.getCurrentPageDoc() == null)
            return null;
        ArrayList<SpenObjectBase> list = mNote.getCurrentPageDoc().getObjectList(31);

        if (list != null) {
            for (SpenObjectBase obj : list) {
                ObjectType objType = ObjectUtil.getObjectType(obj);
                if (objType == ObjectType.TYPE_SOR_PHOTOFRAME
                        || objType == ObjectType.TYPE_TEXT_LOCATION
                        || objType == ObjectType.TYPE_IMAGE_CHART) {
                    String findIsChangingObject = obj
                            .getExtraDataString("isChangingObject");
                    if (findIsChangingObject != null
                            && findIsChangingObject.equals(findExternalString)) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the checkState SOR value of the first checkbox image at the point, or -1 when there
     * is none.
     */
    public int isFindCheckObject(float event_x, float event_y) {
        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(4,
                        point.x, point.y);

        for (SpenObjectBase obj : objectList) {
            ObjectType objType = ObjectUtil.getObjectType(obj);
            if (objType == ObjectType.TYPE_IMAGE_CHECKBOX) {
                int checkState = obj.getSorDataInt("checkState");
                return checkState;
            }
        }
        return -1;
    }

    /**
     * Replaces the image and checkState of the first checkbox image at the point, then redraws;
     * nothing changes when no checkbox is there.
     */
    public void changeCheckImage(float event_x, float event_y, Bitmap checkimage, int checkState) {
        PointF point = new PointF(event_x, event_y);
        point = convertAbsolute(point);

        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                .findObjectAtPosition(4,
                        point.x, point.y);

        for (SpenObjectBase obj : objectList) {
            ObjectType objType = ObjectUtil.getObjectType(obj);
            if (objType == ObjectType.TYPE_IMAGE_CHECKBOX) {
                ((SpenObjectImage) obj).setImage(checkimage);
                ((SpenObjectImage) obj).setSorDataInt("checkState", checkState);
                mNote.updateCanvasView();
                break;
            }
        }
    }

    /**
     * Fills meeting details into the page. On a template whose URI contains "meetingnote", it
     * fills the date, start-time, agenda and attendee text boxes it can find. On any other page,
     * eMeetingString is appended to the main text box, or placed in a new one at eMeetingTextRect.
     */
    public void insertEmeetingData(long emeetingDate, String emeetingAgenda,
            String[] emeetingAttendees, String strDate, String strStartTime,
            String eMeetingString, RectF eMeetingTextRect) {
        String templateUri = mNote.getCurrentPageDoc().getTemplateUri();
        if (templateUri != null && templateUri.contains("meetingnote")) {
            SpenObjectTextBox mDateObject = null;
            SpenObjectTextBox mStartTimeObject = null;
            SpenObjectTextBox mAgendaObject = null;
            SpenObjectTextBox mAttendees = null;
            // Each field box is the first text box found by its tag: Type for date and start time,
            // and isAgenda or isAttendees equal to "true" for the others. A missing box leaves
            // that field unfilled.
            ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc()
                    .getObjectList(
                            2,
                            "Type",
                            ObjectType.TYPE_TEXT_DATEPICKER
                                    .toInt());

            if (objectList != null && objectList.size() > 0
                    && objectList.get(0) instanceof SpenObjectTextBox) {
                mDateObject = (SpenObjectTextBox) objectList.get(0);
            }

            objectList = mNote.getCurrentPageDoc().getObjectList(
                    2, "Type",
                    ObjectType.TYPE_TEXT_STARTTIMEPICKER.toInt());
            if (objectList != null && objectList.size() > 0
                    && objectList.get(0) instanceof SpenObjectTextBox) {
                mStartTimeObject = (SpenObjectTextBox) objectList.get(0);
            }

            objectList = mNote.getCurrentPageDoc().getObjectList(
                    2, "isAgenda", "true");
            if (objectList != null && objectList.size() > 0
                    && objectList.get(0) instanceof SpenObjectTextBox) {
                mAgendaObject = (SpenObjectTextBox) objectList.get(0);
            }

            objectList = mNote.getCurrentPageDoc().getObjectList(
                    2, "isAttendees", "true");
            if (objectList != null && objectList.size() > 0
                    && objectList.get(0) instanceof SpenObjectTextBox) {
                mAttendees = (SpenObjectTextBox) objectList.get(0);
            }

            // A date of 0 skips both date and start time.
            if (emeetingDate != 0) {
                Calendar mDateCalendar = Calendar.getInstance();
                mDateCalendar.setTimeInMillis(emeetingDate);
                if (mDateObject != null) {
                    mDateObject.setText(strDate);
                    mDateObject.setExtraDataString("DATE",
                            String.valueOf(emeetingDate));
                }

                if (mStartTimeObject != null) {
                    mStartTimeObject.setText(strStartTime);
                    // HOUR and MINUTE are stored one higher than the calendar values, so a 09:30
                    // start stores 10 and 31, alongside the preformatted strStartTime text.
                    mStartTimeObject.setExtraDataInt("HOUR",
                            mDateCalendar.get(Calendar.HOUR_OF_DAY) + 1);
                    mStartTimeObject.setExtraDataInt("MINUTE",
                            mDateCalendar.get(Calendar.MINUTE) + 1);
                }
            }

            if (emeetingAgenda != null) {
                if (mAgendaObject != null) {
                    mAgendaObject.setText(emeetingAgenda);
                }
            }

            if (emeetingAttendees != null) {
                if (mAttendees != null) {
                    String attendeesString = "";
                    for (String attendee : emeetingAttendees) {
                        attendeesString += attendee;
                        attendeesString += ", ";
                    }

                    // Names are joined with ", " and the trailing separator is cut, so ["A", "B"]
                    // gives "A, B". An empty array leaves the attendee text unchanged.
                    if (emeetingAttendees.length > 0) {
                        attendeesString = attendeesString.substring(0,
                                attendeesString.length() - 2); // cut
                                                               // attendeesString
                        mAttendees.setText(attendeesString);
                    }
                }
            }
        } else {
            // The non-template path appends the text the same way insertExternalText does, newline
            // prefix included.
            if (findMainTextBox().size() != 0) {
                SpenObjectTextBox mainText = findMainTextBox()
                        .get(0);

                if (mainText != null) {
                    String mainString = mainText.getText();

                    if (mainString != null) {
                        int iResultIndex = mainString.length();

                        if (eMeetingString.indexOf('\n') != 0)
                            eMeetingString = "\n" + eMeetingString;

                        mainText.insertText(eMeetingString, iResultIndex);
                        applyTextboxMinHeight(mainText);

                    } else {
                        mainText.setText(eMeetingString);
                        applyTextboxMinHeight(mainText);
                    }
                    mainText.parseHyperText();
                    updateNote();
                }

            } else {
                insertMainTextBox(eMeetingString, eMeetingTextRect);
            }
        }
    }

    /**
     * Writes the given date into planner templates. "splanner05" pages get the date, weekday,
     * month number and a month grid in the schedule container. "splanner03" pages get the date and
     * weekday in the day container and the grid in a separate calendar container. Other templates
     * are left alone.
     */
    public void insertPlannerData(long simpleplanneruriTime) {
        String templateUri = mNote.getCurrentPageDoc().getTemplateUri();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(simpleplanneruriTime);
        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        if (templateUri != null && templateUri.contains("splanner05")) { // Monthly Type
            ArrayList<SpenObjectBase> object = mNote.getCurrentPageDoc()
                    .getObjectList(8,
                            "Type",
                            ObjectType.TYPE_CONTAINER_SCHEDULE
                                    .toInt());
            // The first schedule container must hold at least three children, read by position:
            // day of month, weekday name and month number. Text boxes from index 3 on become the
            // grid list.
            if (object.size() != 0) {
                SpenObjectContainer objectSchedule = (SpenObjectContainer) object
                        .get(0);
                ArrayList<SpenObjectBase> objectList = objectSchedule
                        .getObjectList();

                ArrayList<SpenObjectBase> calendarTextboxList = new ArrayList<SpenObjectBase>();
                // Set Date
                if (objectList.get(0) instanceof SpenObjectTextBox) {
                    String day = Integer.toString(calendar
                            .get(Calendar.DAY_OF_MONTH));

                    ((SpenObjectTextBox) objectList.get(0)).setText(day);
                }

                // Set Day
                if (objectList.get(1) instanceof SpenObjectTextBox) {
                    String dayString = calendar.getDisplayName(
                            Calendar.DAY_OF_WEEK, Calendar.LONG, systemLocale);

                    ((SpenObjectTextBox) objectList.get(1))
                            .setText(dayString);
                }

                // Set Month
                if (objectList.get(2) instanceof SpenObjectTextBox) {
                    ((SpenObjectTextBox) objectList.get(2))
                            .setText(Integer.toString(calendar
                                    .get(Calendar.MONTH) + 1));
                }

                // Choose Calenday Textbox List
                if (objectList.get(3) instanceof SpenObjectTextBox) {
                    calendarTextboxList.add(objectList.get(3));
                }

                for (int i = 4; i < objectList.size(); i++) {
                    if (objectList.get(i) instanceof SpenObjectTextBox) {
                        calendarTextboxList.add(objectList.get(i));
                    }
                }

                // Set Calenday
                setCalendar(simpleplanneruriTime, calendarTextboxList,
                        systemLocale);
            }
        } else if (templateUri != null && templateUri.contains("splanner03")) { // Daily Type
            // The day container must hold at least two children, read by position as date and
            // weekday.
            ArrayList<SpenObjectBase> object = mNote
                    .getCurrentPageDoc()
                    .getObjectList(8,
                            "Type",
                            ObjectType.TYPE_CONTAINER_SCHEDULE_DAY
                                    .toInt());
            if (object.size() != 0) {
                ArrayList<SpenObjectBase> objectList = ((SpenObjectContainer) object
                        .get(0)).getObjectList();
                // Set Date
                if (objectList.get(0) instanceof SpenObjectTextBox) {
                    ((SpenObjectTextBox) objectList.get(0))
                            .setText(Integer.toString(calendar
                                    .get(Calendar.DAY_OF_MONTH)));
                }

                // Set Day
                if (objectList.get(1) instanceof SpenObjectTextBox) {
                    ((SpenObjectTextBox) objectList.get(1))
                            .setText(calendar.getDisplayName(
                                    Calendar.DAY_OF_WEEK, Calendar.LONG,
                                    systemLocale));
                }

                // Set Calendar
                object = mNote.getCurrentPageDoc().getObjectList(
                        8,
                        "Type",
                        ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR
                                .toInt());
                // The daily grid comes from a separate calendar container; without one, only the
                // date and weekday are written.
                if (object.size() != 0) {
                    objectList = ((SpenObjectContainer) object.get(0))
                            .getObjectList();
                    setCalendar(simpleplanneruriTime, objectList, systemLocale);
                }
            }
        }
    }

    /**
     * Set Calendar.
     * 
     * @param simpleplanneruriTime
     * @param objectList
     * @param systemLocale
     */
    private void setCalendar(long simpleplanneruriTime,
            ArrayList<SpenObjectBase> objectList, Locale systemLocale) {
        // Needs more than two entries: index 0 receives the month number, index 1 the month name,
        // and the text boxes from index 2 on form the grid.
        if (objectList == null || objectList.size() <= 2) { // NullPointException Error is occurred when objectList
                                                             // size is zero.
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(simpleplanneruriTime);
        // Moved to the first day of the month so that day's weekday decides where day 1 falls in
        // the grid.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                1);

        // Calendar months count from 0, so March is written as 3.
        if (objectList.get(0) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox) objectList.get(0)).setText(Integer
                    .toString(calendar.get(Calendar.MONTH) + 1));
        }

        if (objectList.get(1) instanceof SpenObjectTextBox) {
            ((SpenObjectTextBox) objectList.get(1)).setText(calendar
                    .getDisplayName(Calendar.MONTH, Calendar.LONG,
                            systemLocale));
        }

        ArrayList<SpenObjectTextBox> calendarTextBoxList = new ArrayList<SpenObjectTextBox>();
        for (int i = 2; i < objectList.size(); i++) {
            if (objectList.get(i) instanceof SpenObjectTextBox) {
                calendarTextBoxList.add((SpenObjectTextBox) objectList.get(i));
            }
        }

        if (calendarTextBoxList != null && calendarTextBoxList.size() > 0) {
            // 7 means week count, 7 means space.
            int first = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // Example: a 31-day month whose first day falls on a Wednesday (DAY_OF_WEEK 4) gives
            // first = 3. Days 1 to 31 go into grid cells 10 to 40, and every other cell from 7
            // onward is cleared.
            int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            int count = 1;
            // Grid entries 0 to 6 are never written here; day cells begin at index 7.
            for (int i = 7; i < calendarTextBoxList.size(); i++) {
                if (i >= 7 + first && count <= last) {
                    calendarTextBoxList.get(i).setText(Integer.toString(count));
                    count++;
                } else {
                    calendarTextBoxList.get(i).setText(""); // Textbox Init
                }
            }
        }
    }

    /**
     * Turns posted notices into event messages: arg1 0 is a finished paste, and 1 a reached limit
     * with the limit in arg2. The event listener must be set, since it is called without a check.
     */
    class ObjectMaxToastHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.arg1;

            // 512: paste done, 256: object limit reached
            if (type == 0) {
                mEventMessageListener.onEventMessage(
                        512, 0);
            } else if (type == 1) {
                int objectLimit = msg.arg2;
                mEventMessageListener.onEventMessage(
                        256,
                        objectLimit);
            }

        }
    }

    /**
     * Inserts clipboard objects behind a cancelable progress dialog, then selects what was
     * inserted. Text for a box being edited is appended directly in onPreExecute; everything else
     * is appended in doInBackground through the shared insert helpers.
     */
    private class InsertObjectFromClipboard extends
            AsyncTask<Void, Integer, Void> {
        /**
         * Objects to select once the task ends, collected by onPreExecute and doInBackground.
         */
        private ArrayList<SpenObjectBase> lastSelectObject;
        Context context;
        ProgressDialog loadingProgressDialog;
        ArrayList<SpenObjectBase> objectList;

        boolean isCancel = false;
        boolean isFull = false;
        boolean isControl = false;

        ObjectType objectType;
        RectF objectRect;
        int stringLoading;

        public InsertObjectFromClipboard(Context context,
                ArrayList<SpenObjectBase> object, RectF rect,
                ObjectType objectType, int stringLoading) {
            this.context = context;
            this.objectList = object;
            this.objectType = objectType;
            this.stringLoading = stringLoading;
            objectRect = new RectF(rect);
        }

        @Override
        protected void onPreExecute() {
            // The dialog can be cancelled with back but not by touching outside; cancelling marks
            // the task and calls cancel(true).
            loadingProgressDialog = new ProgressDialog(context);
            if (stringLoading != 0) {
                loadingProgressDialog.setMessage(context.getString(stringLoading));
            } else {
                loadingProgressDialog.setMessage("Loading...");
            }
            loadingProgressDialog.show();
            loadingProgressDialog.setCanceledOnTouchOutside(false);
            loadingProgressDialog
                    .setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            isCancel = true;
                            cancel(true);
                        }
                    });

            lastSelectObject = new ArrayList<SpenObjectBase>();

            // Text pasted while a text box is being edited is appended to that box, which is
            // remembered for selection. isControl then keeps the panel open and makes
            // doInBackground skip the text.
            if (objectType == ObjectType.TYPE_TEXT_BASIC) {
                SpenObjectBase object = objectList.get(0);

                SpenControlBase control = getCurrentControl();
                if (control != null
                        && control.getObjectList()
                                .get(0).getType() == 2
                        && object instanceof SpenObjectTextBox) {
                    if (((SpenObjectTextBox) object).getText() != null) {
                        ((SpenControlTextBox) control)
                                .appendText(((SpenObjectTextBox) object).getText());
                    }
                    SpenObjectTextBox textObject = ((SpenControlTextBox) control).getObject();
                    if (lastSelectObject != null && textObject != null) {
                        lastSelectObject.add(textObject);
                    }
                    isControl = true;
                }
            }

            if (!isControl) {
                closePanel();
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The page selection is cleared before inserting, so only the inserted objects end up
            // selected.
            if (mNote.getCurrentPageDoc() != null)
                mNote.getCurrentPageDoc().selectObject((SpenObjectBase) null);
            // Several objects, or a null type from the list callback, go in as one batch without
            // selection. If the batch hit a limit, only the objects now on the page are
            // remembered.
            if (objectList.size() > 1 || objectType == null) { // Insert
                                                               // multiObject
                if (update(objectList, false)) {
                    if (lastSelectObject != null) {
                        lastSelectObject.addAll(objectList);
                    }
                } else {
                    for (SpenObjectBase object : objectList) {

                        if (lastSelectObject != null && mNote.getCurrentPageDoc().isObjectContained(object)) {
                            lastSelectObject.add(object);
                        }
                    }
                }
            } else {
                if (objectList.size() == 1) {
                    SpenObjectBase object = objectList.get(0);
                    // A single image is converted and appended unselected; an exception while
                    // inserting is logged and nothing is remembered.
                    if (objectType == ObjectType.TYPE_IMAGE_BASIC) {
                        try {
                            insertImageFromClipboard(object, false);
                            if (lastSelectObject != null) {
                                lastSelectObject.add(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(this, "insertImageFromClipboard exception");
                        }
                    } else if (objectType == ObjectType.TYPE_TEXT_BASIC) { // insert textboxObejct
                        // A single text object is merged into the main text box, which is first
                        // created at objectRect when none exists; the main text box is remembered.
                        if (!isControl) {

                            if (findMainTextBox().size() != 0) {
                                resizeTextbox((SpenObjectTextBox) object);
                                if (lastSelectObject != null && findMainTextBox().size() > 0) {
                                    lastSelectObject.add(findMainTextBox().get(0));
                                }
                            } else {
                                insertMainTextBox(objectRect, false);
                                resizeTextbox((SpenObjectTextBox) object);

                                if (lastSelectObject != null && findMainTextBox().size() > 0) {
                                    lastSelectObject.add(findMainTextBox().get(0));
                                }
                            }
                        }
                    } else { // other SpenobjectBase
                        // Any other single object goes through update, which selects it, and is
                        // remembered only when accepted.
                        if (update(object)) {
                            lastSelectObject.add(object);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (!isCancel) {
                if (isFull) {
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mNote != null) {
                if (lastSelectObject != null) {
                    ArrayList<SpenObjectBase> currentPageObjectList = mNote
                            .getCurrentPageDoc().getObjectList(
                                    31);
                    // Selection and the paste notice happen only when every remembered object is
                    // still on the page.
                    if (currentPageObjectList.containsAll(lastSelectObject)) {
                        mNote.getCurrentPageDoc()
                                .selectObject(lastSelectObject);
                        if (mObjectMaxToastHandler != null) {
                            Message msg = Message.obtain();
                            msg.arg1 = TOAST_TYPE_PASTE;
                            msg.arg2 = 0;
                            mObjectMaxToastHandler.sendMessage(msg);
                        }
                    }
                }

                // Redraws unless the canvas already has a pending change, then closes the dialog.
                if (!mNote.getCanvasHelper().getIsChanged()) {
                    mNote.updateCanvasView();
                }
            }

            if (loadingProgressDialog != null)
                loadingProgressDialog.dismiss();
        }
    }

    /**
     * Inserts pasted HTML. Its text goes into the edited text box or the main text box before the
     * task runs. The referenced images are downloaded in the background and placed on the main
     * thread as each one arrives.
     */
    private class InsertHtmlFromClipboard extends
            AsyncTask<Void, Integer, Void> {
        private ArrayList<SpenObjectBase> lastSelectObject;
        Context context;
        ProgressDialog loadingProgressDialog;
        String htmlText;
        String[] imageUri;
        int imageCount;
        boolean isCancel = false;
        boolean isFull = false;

        /**
         * Decoded bitmaps in download order; an entry is null when a stream did not decode.
         */
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        RectF textBoxRect;
        int stringLoading;

        public InsertHtmlFromClipboard(Context context, String html, RectF rect,
                String[] imageUri, int stringLoading) {
            this.context = context;
            this.htmlText = html;
            this.imageUri = imageUri;
            this.stringLoading = stringLoading;
            textBoxRect = new RectF(rect);
            // imageUri must be non-null; its length decides whether a dialog is shown and how many
            // downloads run.
            imageCount = imageUri.length;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lastSelectObject = new ArrayList<SpenObjectBase>();

            // The panel is closed and the dialog shown only when there are images to download.
            if (imageCount > 0) {
                closePanel();

                loadingProgressDialog = new ProgressDialog(context);
                if (stringLoading != 0) {
                    loadingProgressDialog.setMessage(context.getString(stringLoading));
                } else {
                    loadingProgressDialog.setMessage("Loading...");
                }
                loadingProgressDialog.show();
                loadingProgressDialog.setCanceledOnTouchOutside(false);
                loadingProgressDialog
                        .setOnCancelListener(new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface arg0) {
                                isCancel = true;
                                cancel(true);
                            }
                        });
            }
            // Non-empty text goes to the edited text box when one is active; otherwise it goes
            // into the main text box, which is first created at textBoxRect when none exists.
            if (htmlText != null && !htmlText.equals("")) {
                SpenControlBase control = getCurrentControl();
                if (control != null
                        && control.getObjectList()
                                .get(0).getType() == 2) {
                    if (control instanceof SpenControlTextBox) {
                        ((SpenControlTextBox) control).appendText(htmlText);
                        SpenObjectTextBox textObject = ((SpenControlTextBox) control).getObject();
                        if (textObject != null && lastSelectObject != null) {
                            lastSelectObject.add(textObject);
                        }
                    }
                } else {
                    SpenObjectTextBox textObText = new SpenObjectTextBox();
                    textObText.setText(htmlText);

                    if (findMainTextBox().size() != 0) {
                        resizeTextbox(textObText);

                        if (lastSelectObject != null && findMainTextBox().size() > 0) {
                            lastSelectObject.add(findMainTextBox().get(0));
                        }
                    } else {
                        insertMainTextBox(textBoxRect, false);
                        resizeTextbox(textObText);
                        if (lastSelectObject != null && findMainTextBox().size() > 0) {
                            lastSelectObject.add(findMainTextBox().get(0));
                        }
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (mNote.getCurrentPageDoc() != null)
                mNote.getCurrentPageDoc().selectObject((SpenObjectBase) null);
            URL url = null;
            list = new ArrayList<Bitmap>();
            // Negative values are ignored by onProgressUpdate, so this call places nothing.
            onProgressUpdate(-1);
            for (int i = 0; i < imageCount; i++) {
                // Stops downloading after a cancel, or once a placed image was refused by the page
                // limit.
                if (isCancel | isFull)
                    break;

                // Malformed URLs are skipped; I/O errors are printed and that image is skipped.
                try {
                    url = new URL(imageUri[i]);
                } catch (MalformedURLException e) {
                    continue;
                }

                InputStream is = null;
                BufferedInputStream bis = null;

                try {
                    URLConnection conn = url.openConnection();
                    conn.setUseCaches(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bis = new BufferedInputStream(is);

                    Bitmap bitmap = BitmapFactory.decodeStream(bis);
                    int index;
                    synchronized (list) {
                        list.add(bitmap);
                        index = list.size() - 1;
                    }

                    bis.close();
                    is.close();
                    // Each successful download is published with its list index so
                    // onProgressUpdate can place it.
                    publishProgress(index);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (!isCancel && !isFull) {
                if (values[0] >= 0) {

                    int index = values[0];
                    Bitmap bitmap = null;
                    synchronized (list) {
                        if (list.size() > index) {
                            bitmap = list.get(index);
                        }
                    }
                    // Nothing is placed when the index is past the list or its entry did not
                    // decode.
                    if (bitmap != null) {
                        RectF imageRect = ObjectUtil.getDefaultRect(mContext, bitmap);

                        // The start point comes from this image's own default rect.
                        PointF multiInsertStartPoint = null;

                        if (index == 0) {
                            multiInsertStartPoint = new PointF(imageRect.left,
                                    imageRect.top);
                        } else if (multiInsertStartPoint == null) {
                            multiInsertStartPoint = new PointF(imageRect.left,
                                    imageRect.top);
                        }

                        // Cascade images, 10 per line.
                        int line = index / 10;
                        index = index % 10;
                        float nInsertGap = index * ObjectUtil.getZoomedGap();

                        float baseLeft = imageRect.left;
                        float baseTop = imageRect.top;
                        float baseRight = imageRect.right;
                        float baseBottom = imageRect.bottom;

                        float setLeft = multiInsertStartPoint.x + nInsertGap;
                        float setTop = multiInsertStartPoint.y + nInsertGap;
                        float difLeft = (baseRight - baseLeft);
                        float difTop = (baseBottom - baseTop);

                        imageRect.left = setLeft;
                        imageRect.top = (setTop)
                                + (line * ObjectUtil.getZoomedGap() * 2);
                        imageRect.right = imageRect.left + difLeft;
                        imageRect.bottom = imageRect.top + difTop;

                        SpenObjectImage imageObject = new SpenObjectImage();
                        imageObject.setRect(imageRect, true);
                        imageObject.setImage(bitmap);

                        // Each image is placed unselected. A refusal sets isFull, which stops
                        // further downloads and placements.
                        if (!insertImageFromClipboard(imageObject, false)) {
                            isFull = true;
                        } else {
                            if (lastSelectObject != null && imageObject != null) {
                                lastSelectObject.add(imageObject);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mNote != null) {

                if (lastSelectObject != null) {
                    ArrayList<SpenObjectBase> currentPageObjectList = mNote
                            .getCurrentPageDoc().getObjectList(
                                    31);
                    // As in the object task, selection and the paste notice happen only when all
                    // remembered objects are still on the page.
                    if (currentPageObjectList.containsAll(lastSelectObject)) {
                        mNote.getCurrentPageDoc()
                                .selectObject(lastSelectObject);
                        if (mObjectMaxToastHandler != null) {
                            Message msg = Message.obtain();
                            msg.arg1 = TOAST_TYPE_PASTE;
                            msg.arg2 = 0;
                            mObjectMaxToastHandler.sendMessage(msg);
                        }
                    }
                }

                if (!mNote.getCanvasHelper().getIsChanged()) {
                    mNote.updateCanvasView();
                }
            }

            if (loadingProgressDialog != null)
                loadingProgressDialog.dismiss();

            // The list is released after use.
            lastSelectObject = null;
        }
    }

}
