/*
 * Shows a floating writing pad over the page. A stroke box on the canvas marks the page region
 * being edited, and the rest of the screen is dimmed. Touches written on the larger pad are scaled
 * down into that box and passed to SpenNotePadDrawing and the action listener. The box's origin,
 * height and fixed aspect rate are the state that the methods share: checkBox clamps them to the
 * panned and zoomed page, updateBox pans the page through onChangePan when the box leaves the
 * screen, and updatePad moves the pad off the box and asks the listener to crop the page into it.
 * start must run before touches do any work; stop detaches the layout, and close releases
 * everything. onTouchSelection picks a state on each down event, onTouchEvent routes drawing
 * touches by tool action, and the pad buttons step the box through setButtonState.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;
import com.samsung.audio.SmpsManager;
import com.samsung.hapticfeedback.HapticEffect;

import java.util.ArrayList;
import java.util.Locale;

class SpenNotePad extends View {
    public static final String TAG = "ZoomPad";
    /**
     * Fill colour of the four rectangles that onDraw paints around the stroke box through
     * mPadPaint, so everything on screen except the box is covered by it.
     */
    private static final int PAD_BG_COLOR = 855638016;
    private static final float SIGMA = 1.0E-4f;
    private static final float SIGMAX = 1.0f;
    /**
     * Values held in mState. setButtonState, onTouchSelection and onTouchEvent compare mState with
     * the bare numbers rather than these names, so renumbering a state here has to be repeated at
     * each of those literals.
     */
    private static final int STATE_BOX_MOVE = 1;
    private static final int STATE_BOX_RESIZE = 2;
    private static final int STATE_BTN_DOWN = 11;
    private static final int STATE_BTN_ENTER = 8;
    private static final int STATE_BTN_LEFT = 6;
    private static final int STATE_BTN_RIGHT = 7;
    private static final int STATE_BTN_UP = 10;
    private static final int STATE_DRAW = 9;
    private static final int STATE_NONE = 0;
    private static final int STATE_PAD_MOVE = 3;
    private static final int STATE_PAD_MOVING_RECT = 5;
    private static final int STATE_PAD_NONE = 4;
    /**
     * Outline colour of the stroke box; mBoxPaint strokes it 2 dp wide, the same 2 dp that the
     * row-stepping code in setButtonState and updateBox adds between one box row and the next.
     */
    private static final int STROKE_BOX_LINE_COLOR = -16020522;
    private static final int STROKE_BOX_WIDTH = 2;
    /**
     * Pen class names compared with SpenSettingPenInfo.name in setPenSettingInfo and
     * convertPenNameToMaxThicknessValue; a name not in this list leaves the sound pen unchanged
     * and skips the thickness update.
     */
    private static final String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private static final String penNameMagicPen = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
    private Context mContext;
    private ViewGroup mParent;
    /**
     * Receives crop, pan, touch and lifecycle callbacks. updatePad and onTouchEvent return early
     * while it is null, so nothing is cropped into the pad until it is set.
     */
    SpenNotePad$ActionListener mActionListener;
    /**
     * Distance from the bar's left edge to the inner edge of mAutoMovingRect. initialize starts it
     * at a fifth of the bar width in Arabic mode (the rect is then the left part) and at four
     * fifths otherwise (the rect is the right part). Dragging the handle in state 5 keeps it
     * within one fifth to one half, or one half to four fifths.
     */
    private float mAutoMoveArea;
    /**
     * Six slots filled by start: bar background, bottom handle, normal and pressed resize handle,
     * and two Arabic resize handles. onDraw reads slots 2 to 5, and the whole array is also handed
     * to mDrawing.
     */
    private Bitmap[] mBitmap;
    /**
     * Stroke box geometry in view pixels. The box is mBoxHeight tall and mBoxHeight * mBoxRate
     * wide. Its top-left (mBoxStartX, mBoxStartY) is measured from (mScreenStartX, mScreenStartY),
     * so drawing and hit tests add those offsets back.
     */
    float mBoxHeight = 0.0f;
    /**
     * Pad width divided by the pad's drawing-area height, fixed by initialize. Because the box
     * keeps this aspect, one scale factor (box height over drawing height) maps pad touches to the
     * page on both axes.
     */
    float mBoxRate = 0.0f;
    float mBoxStartX = 0.0f;
    float mBoxStartY = 0.0f;
    boolean mEnable;
    SpenNotePadDrawing mDrawing;
    /**
     * Largest pan offsets, floored in setPanAndZoom. checkBox, setButtonState and updateBox
     * compare mDeltaX and mDeltaY with them to tell when the page is scrolled to its right or
     * bottom end.
     */
    float mMaxDeltaX = 0.0f;
    private Resources mSdkResources;
    /**
     * View size, set by setScreenSize and by onLayout when the size changes. While either value is
     * 0, checkBox and updateBox only floor the box position.
     */
    int mScreenHeight;
    int mScreenWidth;
    /**
     * Offset of the page content inside this view. setBoxPosition, checkBox and updateBox treat
     * the content as spanning from this offset to the view size minus the same offset.
     */
    int mScreenStartX = 0;
    private int mScreenStartY = 0;
    /**
     * Current interaction state. onTouchSelection chooses it on each ACTION_DOWN, setButtonState
     * sets it for pad buttons, and it returns to 0 when a box or pad drag ends.
     */
    int mState = 0;
    /**
     * Sizes that start as defaults and are overwritten by initialize for tablet or phone.
     * STROKE_BOX_RESIZE is in dp and is multiplied by mOnePT where used; STROKE_BOX_RESIZE_GAP is
     * already in pixels. STROKE_BOX_HEIGHT_LIMIT is the smallest box height in pixels, the drawing
     * area divided by 3.5.
     */
    private int STROKE_BOX_RESIZE = 17;
    private int STROKE_BOX_RESIZE_GAP = 7;
    private int STROKE_BOX_HEIGHT_LIMIT = 30;
    private float STROKE_BOX_HEIGHT_LIMIT_FLOAT = 30.0f;
    /**
     * Bottom handle size, in dp like the button sizes since hit tests multiply it by mOnePT.
     * initialize rescales it against the pad height, keeping the ratio of the current pair, and
     * passes the result to mDrawing.setHandleSize.
     */
    private int PAD_HANDLE_WIDTH = 31;
    private int PAD_HANDLE_HEIGHT = 34;
    /**
     * Button cell size in dp; makeLayout multiplies it by mOnePT. BUTTON_PADDING insets each icon
     * inside its cell on both sides.
     */
    private int BUTTON_WIDTH = 113;
    private int BUTTON_HEIGHT = 49;
    private int BUTTON_PADDING = 0;
    private int BUTTON_LINE_WIDTH = 1;
    private int BUTTON_LINE_HEIGHT = 26;
    /**
     * Smallest allowed pad top, 40 dp once initialize has run; updateLayout pushes the pad down to
     * it.
     */
    private float mPadMargin = 0.0f;
    /**
     * Display density in pixels per dp; every dp-to-pixel conversion here reads it.
     */
    final float mOnePT;
    private Paint mPadPaint;
    private Paint mAntiAliasPaint;
    private Paint mBoxPaint;
    /**
     * Last touch point seen by onTouchSelection; each ACTION_MOVE measures its delta against it
     * and then overwrites it.
     */
    private PointF mPrePoint = null;
    /**
     * Created in initHapticFeedback and released in releaseHapticFeedback. It stays null when the
     * class or its native library cannot be loaded, and each use checks for null.
     */
    private HapticEffect mHapticEffect = null;
    /**
     * Pad layout holding mDrawing, the buttons and their icons. It is built by makeLayout, added
     * to mParent by start and removed by stop or by the close button.
     */
    private RelativeLayout mRelative = null;
    /**
     * Pad rectangles in view coordinates: mPadRect is the whole pad and mPadBarRect is its top
     * button strip, BUTTON_HEIGHT dp tall. mAutoMovingRect lies in the drawing area beside the
     * auto-move handle, and a pad-local copy of it goes to mDrawing.updateRect.
     */
    RectF mPadRect = null;
    RectF mPadBarRect = null;
    RectF mAutoMovingRect = null;
    /**
     * setButtonState turns moving off on this handler and drops its pending message 1 before
     * stepping the box.
     */
    SpenNotePad$MoveHandler mMoveHandler = null;
    /**
     * Page-sized bitmap set by setReference. checkBox uses its scaled size as the page end when
     * the content has an offset, and updateBox crops it into mDrawing's reference bitmap. stop
     * recycles it, so the pad owns it once it is passed in.
     */
    private Bitmap mReferenceBackground = null;
    /**
     * Mirrors the handle and auto-move area to the left side. The constructor replaces the default
     * with a check of the locale language, and setArabicMode overrides it.
     */
    public boolean isArabic = true;
    /**
     * Page size from start; relativeCoordinate turns it into the page's on-screen rectangle.
     */
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    /**
     * Set when updatePad had to defer a crop during drawing, so the next updatePad call runs it
     * even while drawing.
     */
    boolean mUpdatePad = false;
    /**
     * Maps a MotionEvent tool type to the action onTouchEvent performs: 2 draws, 3 erases, 4
     * removes and 5 only reports. SparseIntArray.get returns 0 for an unmapped tool type, and such
     * touches do nothing.
     */
    private SparseIntArray mToolAndActionMap = null;
    /**
     * Chosen by initialize from the physical diagonal; it picks the resize handle size and gap.
     */
    private boolean mIsTablet = true;
    /**
     * True while the current touch goes to onTouchInput. isStroking reports it together with
     * mState 9, and calls that move or resize the box clear it.
     */
    private boolean mIsStrokeDrawing = false;
    /**
     * Set for each drawing-state event from its pointer count; with two or more pointers, eraser
     * and remover touches are not forwarded to onViewTouchEvent.
     */
    private boolean mIsMultiTouch = false;
    /**
     * Gates setBoxHeight, drawing of the resize handle and resizing in state 2.
     */
    private boolean mBoxHeightChange = true;
    /**
     * Read only by makeLayout: a false flag gives the button a dimmed icon and a background
     * without a press image. The click listener is attached either way.
     */
    boolean mLeftButton = true;
    boolean mRightButton = true;
    boolean mEnterButton = true;
    boolean mUpButton = true;
    boolean mDownButton = true;
    /**
     * Pan X and box origin recorded by updateBox when called with isSave; the enter button returns
     * the box to the saved X and the page to the saved pan X.
     */
    private float mDeltaSaveX = 0.0f;
    private float mBoxSaveStartX = 0.0f;
    private float mBoxSaveStartY = 0.0f;
    /**
     * Current pan offsets, floored in setPanAndZoom.
     */
    float mDeltaX = 0.0f;
    float mDeltaY = 0.0f;
    /**
     * Zoom ratio from setPanAndZoom; page distances are multiplied by it to get view pixels.
     */
    private float mRatio = 1.0f;
    private float mMaxDeltaY = 0.0f;
    /**
     * Tool action of the previous drawing-state event; a change of action closes the open gesture
     * or refreshes the drawing.
     */
    private int preToolType;
    /**
     * Previous pad-local touch point, passed with the current one to playEffectByDistance on each
     * move.
     */
    private float mOldX = 0.0f;
    private float mOldY = 0.0f;
    /**
     * Set by start; the first touch afterwards sends a cancelled, box-mapped copy of the event to
     * onUpdate and clears it.
     */
    private boolean isFirstCanvasTouch = false;
    /**
     * Copy of SmpsManager.isSupport, false when the class cannot be linked; all SmpsManager calls
     * are guarded by it and by mSmps being non-null.
     */
    private boolean bIsSupport = false;
    /**
     * Cleared for the current event when its point falls outside the drawing area, and set back to
     * true at the end of that event.
     */
    private boolean isSoundEnabled = true;
    private SmpsManager mSmps = null;
    /**
     * Pen indices from SmpsManager.getPenIndex, -1 until registered. activePen keeps the last
     * chosen index across unregister and register, so a focus change does not lose the pen.
     */
    private int mIndexPencil = -1;
    private int mIndexMarker = -1;
    private int mIndexBrush = -1;
    private int mIndexEraser = -1;
    private int activePen = -1;
    /**
     * Reused by onDraw for the resize handle's destination. close sets it to null, and onDraw then
     * draws nothing.
     */
    RectF dstRect = new RectF();
    /**
     * Copy of the last event handled by the drawing, eraser or remover path. setButtonState reads
     * it to ignore unforced button presses while a move is in progress.
     */
    MotionEvent preEvent = null;

    /**
     * Prepares paints, rectangles and the drawing child, but no layout or bitmaps; initialize and
     * start build those once display metrics and a parent are available.
     */
    public SpenNotePad(Context context) {
        super(context);
        this.mSdkResources = null;
        this.mContext = context;
        // Pixels per dp, used to convert every dp size in this class.
        this.mOnePT = context.getResources().getDisplayMetrics().density;
        this.mBitmap = new Bitmap[6];
        this.mPadPaint = new Paint();
        this.mPadPaint.setColor(PAD_BG_COLOR);
        this.mAntiAliasPaint = new Paint();
        this.mAntiAliasPaint.setAntiAlias(true);
        this.mBoxPaint = new Paint();
        this.mBoxPaint.setStyle(Paint.Style.STROKE);
        this.mBoxPaint.setStrokeWidth(2.0f * this.mOnePT);
        this.mBoxPaint.setColor(STROKE_BOX_LINE_COLOR);
        this.mPrePoint = new PointF(0.0f, 0.0f);
        this.mPadRect = new RectF();
        this.mPadBarRect = new RectF();
        this.mAutoMovingRect = new RectF();
        this.mMoveHandler = new SpenNotePad$MoveHandler(this);
        // When the SDK package is missing, mSdkResources stays null; setDrawableBitmap and
        // setDrawableImg then return null and getResourceString returns null, so the pad shows no
        // images or descriptions.
        try {
            this.mSdkResources = this.mContext.getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Default tool actions: tool types 2 and 3 both draw, tool type 4 erases, and tool type 1
        // maps to 1, which no branch of onTouchEvent acts on. setToolTypeAction changes entries.
        SparseIntArray sparseIntArray = new SparseIntArray(10);
        this.mToolAndActionMap = sparseIntArray;
        sparseIntArray.put(1, 1);
        this.mToolAndActionMap.put(2, 2);
        this.mToolAndActionMap.put(4, 3);
        this.mToolAndActionMap.put(3, 2);
        this.mDrawing = new SpenNotePadDrawing(this.mContext, this.mOnePT);
        this.mDrawing.setActionListener(new SpenNotePadDrawing$ActionListener() {
            @Override // com.samsung.android.sdk.pen.engine.SpenNotePadDrawing$ActionListener
            public void onLayerChanged() {
                if (SpenNotePad.this.mActionListener != null) {
                    SpenNotePad.this.mActionListener.onLayerChanged();
                }
            }

            @Override // com.samsung.android.sdk.pen.engine.SpenNotePadDrawing$ActionListener
            public void onRemovalFinished(RectF rect, RectF updateRect, RectF relativeRect) {
                if (SpenNotePad.this.mActionListener != null) {
                    RectF rectF = new RectF(rect);
                    // The drawing reports the removal rectangle in view coordinates; subtracting
                    // the pad origin makes it pad-local before it reaches the listener. The other
                    // two rectangles are passed through unchanged.
                    rectF.offset(-SpenNotePad.this.mPadRect.left, -SpenNotePad.this.mPadRect.top);
                    SpenNotePad.this.mActionListener.onRemovalFinished(rectF, updateRect, relativeRect);
                }
            }
        });
        if (Locale.getDefault().getLanguage().equals("ar")) {
            this.isArabic = true;
        } else {
            this.isArabic = false;
        }
    }

    // Maps pad-local touch coordinates into the stroke box on the canvas.
    final MotionEvent absoluteCoordinate(MotionEvent ev, boolean isCancel) {
        // isCancel replaces the event's action with ACTION_CANCEL; onTouchEvent uses this for the
        // first touch after start.
        int action = isCancel ? MotionEvent.ACTION_CANCEL : ev.getAction() & MotionEvent.ACTION_MASK;
        long downTime = ev.getDownTime();
        long eventTime = ev.getEventTime();
        int metaState = ev.getMetaState();
        int buttonState = ev.getButtonState();
        float xPrecision = ev.getXPrecision();
        float yPrecision = ev.getYPrecision();
        int deviceId = ev.getDeviceId();
        int edgeFlags = ev.getEdgeFlags();
        int source = ev.getSource();
        int flags = ev.getFlags();
        // The result always has one pointer, id 0, built from pointer 0 of ev; any other pointers
        // are dropped.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties()};
        pp[0].id = 0;
        pp[0].toolType = ev.getToolType(0);
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords()};
        if (ev.getToolType(0) == 1) {
            pc[0].setAxisValue(25, 0.8f);
            pc[0].pressure = 0.5f;
        }
        // getPointerCoords copies every axis of pointer 0 into pc[0]; x, y and pressure are then
        // set again below for each sample.
        ev.getPointerCoords(0, pc[0]);
        MotionEvent ae = null;
        // Historical samples come first. The event is obtained with sample 0, the rest are
        // appended with addBatch, and the current sample is appended last, so time order is kept.
        // Each point is scaled by box height over drawing height and shifted by the box origin:
        // with a 100 px box over a 350 px drawing area, a touch at (70, 35) becomes (20, 10) plus
        // (mBoxStartX, mBoxStartY).
        if (ev.getHistorySize() > 0) {
            float X = (ev.getHistoricalX(0) * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absX = X + this.mBoxStartX;
            float Y = (ev.getHistoricalY(0) * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absY = Y + this.mBoxStartY;
            pc[0].x = absX;
            pc[0].y = absY;
            pc[0].pressure = ev.getHistoricalPressure(0);
            // For tool type 1, each sample gets fixed pressure 0.5 and axis 25 set to 0.8, so its
            // real pressure never reaches the output.
            if (ev.getToolType(0) == 1) {
                pc[0].setAxisValue(25, 0.8f);
                pc[0].pressure = 0.5f;
            }
            ae = MotionEvent.obtain(downTime, eventTime, action, 1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            for (int h = 1; h < ev.getHistorySize(); h++) {
                pc[0].pressure = ev.getHistoricalPressure(h);
                float X2 = (ev.getHistoricalX(h) * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
                float absX2 = X2 + this.mBoxStartX;
                float Y2 = (ev.getHistoricalY(h) * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
                float absY2 = Y2 + this.mBoxStartY;
                pc[0].x = absX2;
                pc[0].y = absY2;
                if (ev.getToolType(0) == 1) {
                    pc[0].setAxisValue(25, 0.8f);
                    pc[0].pressure = 0.5f;
                }
                ae.addBatch(ev.getHistoricalEventTime(h), pc, metaState);
            }
            float X3 = (ev.getX() * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absX3 = X3 + this.mBoxStartX;
            float Y3 = (ev.getY() * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absY3 = Y3 + this.mBoxStartY;
            pc[0].x = absX3;
            pc[0].y = absY3;
            pc[0].pressure = ev.getPressure();
            if (ev.getToolType(0) == 1) {
                pc[0].setAxisValue(25, 0.8f);
                pc[0].pressure = 0.5f;
            }
            ae.addBatch(ev.getEventTime(), pc, metaState);
        } else {
            // Without history there is a single sample, using pointer 0's pressure.
            float X4 = (ev.getX() * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absX4 = X4 + this.mBoxStartX;
            float Y4 = (ev.getY() * this.mBoxHeight) / (this.mPadRect.height() - this.mPadBarRect.height());
            float absY4 = Y4 + this.mBoxStartY;
            pc[0].x = absX4;
            pc[0].y = absY4;
            pc[0].pressure = ev.getPressure(0);
            if (ev.getToolType(0) == 1) {
                pc[0].setAxisValue(25, 0.8f);
                pc[0].pressure = 0.5f;
            }
            ae = MotionEvent.obtain(downTime, eventTime, action, 1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        }
        return ae;
    }

    /**
     * Releases everything. Afterwards onTouchEvent returns false because mToolAndActionMap and
     * mDrawing are null, and onDraw draws nothing because dstRect and mBitmap are null.
     */
    public void close() {
        Log.v(TAG, "close");
        SparseIntArray sparseIntArray = this.mToolAndActionMap;
        if (sparseIntArray != null) {
            sparseIntArray.clear();
            this.mToolAndActionMap = null;
        }
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.close();
            this.mDrawing = null;
        }
        Bitmap[] bitmapArr = this.mBitmap;
        if (bitmapArr != null) {
            for (Bitmap bitmap : bitmapArr) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.mBitmap = null;
        }
        // Drawables are unbound before the reference is dropped. close does not remove mRelative
        // from mParent; stop does that.
        unbindDrawables(this.mRelative);
        this.mRelative = null;
        this.mPadRect = null;
        this.mPadBarRect = null;
        this.mAutoMovingRect = null;
        this.dstRect = null;
        this.mActionListener = null;
        this.mPrePoint = null;
        this.mParent = null;
        this.mPadPaint = null;
        this.mBoxPaint = null;
        this.mAntiAliasPaint = null;
        this.mMoveHandler = null;
        this.mSdkResources = null;
        this.mContext = null;
    }

    public void setArabicMode(boolean isArabic) {
        this.isArabic = isArabic;
    }

    /**
     * Computes the pad, bar, handle and minimum box sizes from the display, then rebuilds the
     * layout, since button sizes feed makeLayout.
     */
    private void initialize() {
        int x;
        int y;
        int sx;
        int sy;
        // Runs only while the box height is 0 or the pad rect is empty. After the first pass, the
        // calls made by setBoxHeight and setPadPosition return at once.
        if (this.mBoxHeight == 0.0f || this.mPadRect.isEmpty()) {
            DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
            // x becomes the short side and y the long side whatever the current orientation, so
            // the pad size does not depend on rotation.
            if (metrics.widthPixels > metrics.heightPixels) {
                x = metrics.heightPixels;
                y = metrics.widthPixels;
            } else {
                x = metrics.widthPixels;
                y = metrics.heightPixels;
            }
            // Pixels divided by dpi gives inches; a diagonal over 8 inches counts as a tablet.
            double wPixel = metrics.widthPixels / metrics.xdpi;
            double hPixel = metrics.heightPixels / metrics.ydpi;
            double screenDiagonal = Math.sqrt(Math.pow(hPixel, 2.0d) + Math.pow(wPixel, 2.0d));
            if (screenDiagonal > 8.0d) {
                this.mIsTablet = true;
                // Tablet pad is 800 × 234 dp, shrunk to the short side with the same ratio when
                // wider. At density 2 it is 1600 × 468 px; with a 1200 px short side it becomes
                // 1200 × 351.
                sx = (int) (800.0f * this.mOnePT);
                sy = (int) (234.0f * this.mOnePT);
                if (sx > x) {
                    sy = (int) ((x * 234) / 800.0f);
                    sx = x;
                }
                this.BUTTON_PADDING = 27;
                this.BUTTON_HEIGHT = 40;
                this.BUTTON_WIDTH = 113;
            } else {
                // Smaller screens get a 360 × 150 dp pad, with no cap against the short side.
                this.mIsTablet = false;
                sx = (int) (360.0f * this.mOnePT);
                sy = (int) (150.0f * this.mOnePT);
                this.BUTTON_PADDING = 0;
                this.BUTTON_HEIGHT = 34;
                this.BUTTON_WIDTH = 50;
            }
            // Initial pad: left at half the side difference, bottom on the long side. onLayout
            // later recentres it on the real view size, and updateLayout clamps it on screen.
            this.mPadRect.set((y - x) / 2.0f, y - sy, ((y - x) / 2.0f) + sx, y);
            this.BUTTON_LINE_HEIGHT = (this.BUTTON_HEIGHT * this.BUTTON_LINE_HEIGHT) / this.BUTTON_HEIGHT;
            this.BUTTON_LINE_WIDTH = 1;
            // Handle width is a fifth of (pad height minus BUTTON_WIDTH), converted to dp and
            // scaled by the current width/height pair; the height then follows that pair. Phone at
            // density 3: (450 - 50) / 5 = 80, / 3 = 26.7, × 31/34 = 24, and height 24 × 34/31 =
            // 26.
            int handleWidth = (int) ((sy - this.BUTTON_WIDTH) / 5.0f / this.mOnePT * this.PAD_HANDLE_WIDTH / this.PAD_HANDLE_HEIGHT);
            this.PAD_HANDLE_HEIGHT = (int) (((float) handleWidth * this.PAD_HANDLE_HEIGHT) / this.PAD_HANDLE_WIDTH);
            this.PAD_HANDLE_WIDTH = handleWidth;
            SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
            if (spenNotePadDrawing != null) {
                spenNotePadDrawing.setHandleSize(this.PAD_HANDLE_WIDTH, this.PAD_HANDLE_HEIGHT);
            }
            this.mPadBarRect.set(this.mPadRect.left, this.mPadRect.top, this.mPadRect.right, this.mPadRect.top + (this.BUTTON_HEIGHT * this.mOnePT));
            Log.d(TAG, "initialize[" + this.BUTTON_WIDTH + " " + this.BUTTON_HEIGHT + " " + this.PAD_HANDLE_WIDTH + " " + this.PAD_HANDLE_HEIGHT + "]");
            Log.d(TAG, "initialize[" + this.mPadRect.left + " " + this.mPadRect.top + " " + this.mPadRect.right + " " + this.mPadRect.bottom + "]");
            // The auto-move rect spans from the bar bottom to the pad bottom: the left fifth in
            // Arabic mode, the right fifth otherwise.
            if (this.isArabic) {
                this.mAutoMoveArea = this.mPadBarRect.width() / 5.0f;
                this.mAutoMovingRect.set(this.mPadBarRect.left, this.mPadBarRect.bottom, this.mPadBarRect.left + this.mAutoMoveArea, this.mPadRect.bottom);
            } else {
                this.mAutoMoveArea = (this.mPadBarRect.width() * 4.0f) / 5.0f;
                this.mAutoMovingRect.set(this.mPadBarRect.left + this.mAutoMoveArea, this.mPadBarRect.bottom, this.mPadBarRect.right, this.mPadRect.bottom);
            }
            // The smallest box height is the drawing area over 3.5, and the box starts at that
            // size. A 450 px pad with a 102 px bar gives 348 / 3.5, so 99 as an int and 99.43 as a
            // float.
            this.STROKE_BOX_HEIGHT_LIMIT = (int) ((this.mPadRect.height() - this.mPadBarRect.height()) / 3.5d);
            this.STROKE_BOX_HEIGHT_LIMIT_FLOAT = (float) ((this.mPadRect.height() - this.mPadBarRect.height()) / 3.5d);
            this.mBoxHeight = this.STROKE_BOX_HEIGHT_LIMIT;
            this.mPadMargin = 40.0f * this.mOnePT;
            if (this.mIsTablet) {
                this.STROKE_BOX_RESIZE = 25;
                this.STROKE_BOX_RESIZE_GAP = (int) (7.0f * this.mOnePT);
            } else {
                this.STROKE_BOX_RESIZE = 17;
                this.STROKE_BOX_RESIZE_GAP = (int) (this.mOnePT * 4.0f);
            }
            // Continuing that example with a 1080 px pad: rate 1080 / 348 = 3.10, so a 99 px box
            // is about 307 px wide.
            this.mBoxRate = this.mPadRect.width() / (this.mPadRect.height() - this.mPadBarRect.height());
            SpenNotePadDrawing spenNotePadDrawing2 = this.mDrawing;
            if (spenNotePadDrawing2 != null) {
                spenNotePadDrawing2.setArabic(this.isArabic);
                this.mDrawing.setHeightAndRate(this.mBoxHeight, this.mBoxRate);
            }
            if (this.mRelative != null) {
                unbindDrawables(this.mRelative);
            }
            this.mRelative = makeLayout();
        }
    }

    /**
     * Does nothing while already started. Order matters: initialize creates mRelative before it is
     * added, bitmaps are sized from the fresh rects, and the box is clamped and the pad laid out
     * before their rects go to mDrawing.
     */
    public void start(ViewGroup vg, int w, int h) {
        Log.v(TAG, "start");
        if (!this.mEnable) {
            this.isFirstCanvasTouch = true;
            this.mParent = vg;
            initialize();
            this.mParent.addView(this.mRelative);
            // Sizes here go through resizeImage, which multiplies them by the density.
            this.mBitmap[0] = setDrawableBitmap("zoompad_bg", (int) this.mPadBarRect.width(), (int) this.mPadBarRect.height());
            this.mBitmap[1] = setDrawableBitmap("zoompad_handle_bottom", this.PAD_HANDLE_WIDTH, this.PAD_HANDLE_HEIGHT);
            this.mBitmap[2] = setDrawableBitmap("zoompad_selected_handle_normal", this.STROKE_BOX_RESIZE, this.STROKE_BOX_RESIZE);
            this.mBitmap[3] = setDrawableBitmap("zoompad_selected_handle_press", this.STROKE_BOX_RESIZE, this.STROKE_BOX_RESIZE);
            this.mBitmap[4] = setDrawableBitmap("zoompad_selected_handle_normal_arabic", this.STROKE_BOX_RESIZE, this.STROKE_BOX_RESIZE);
            this.mBitmap[5] = setDrawableBitmap("zoompad_selected_handle_normal_arabic", this.STROKE_BOX_RESIZE, this.STROKE_BOX_RESIZE);
            this.mDrawing.setBitmap(this.mBitmap);
            this.mBitmapWidth = w;
            this.mBitmapHeight = h;
            // updateBox with isSave records the first position for the enter button.
            checkBox();
            updateBox(true, 0.0f);
            updateLayout();
            this.mDrawing.setRect(new RectF(0.0f, 0.0f, this.mPadBarRect.width(), this.mPadBarRect.height()));
            RectF rect = new RectF(this.mAutoMovingRect);
            rect.offset(-this.mPadRect.left, -this.mPadRect.top);
            this.mDrawing.updateRect(rect);
            // The drawing bitmap is sized to the drawing area below the bar.
            this.mDrawing.createBitmap((int) this.mPadRect.width(), (int) (this.mPadRect.height() - this.mPadBarRect.height()));
            updatePad();
            invalidate();
            // Haptics and sound are set up last; mEnable turns true only after all setup, so
            // isEnabled and touch handling wait for it.
            initHapticFeedback();
            registerPensoundSolution();
            this.mEnable = true;
        }
    }

    /**
     * Does nothing unless started. The reference bitmap is recycled, so a caller must pass a new
     * one with setReference after the next start.
     */
    public void stop() {
        Log.v(TAG, "stop");
        if (this.mEnable) {
            this.mEnable = false;
            this.mIsStrokeDrawing = false;
            Bitmap bitmap = this.mReferenceBackground;
            if (bitmap != null) {
                bitmap.recycle();
                this.mReferenceBackground = null;
            }
            updatePad();
            ViewGroup viewGroup = this.mParent;
            if (viewGroup != null) {
                viewGroup.removeView(this.mRelative);
            }
            if (this.mActionListener != null) {
                this.mActionListener.onStop();
            }
            releaseHapticFeedback();
            unregisterPensoundSolution();
        }
    }

    /**
     * Creation is skipped when an effect already exists. If the class or its native code cannot
     * load, the linkage error is caught and mHapticEffect stays null.
     */
    private void initHapticFeedback() {
        Log.d(TAG, "initHapticFeedback() - Start");
        if (this.mHapticEffect == null) {
            try {
                DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
                this.mHapticEffect = new HapticEffect(this.mContext, metrics.widthPixels, metrics.heightPixels);
            } catch (UnsatisfiedLinkError e) {
                this.mHapticEffect = null;
                Log.d("TAG", "Haptic Effect UnsatisfiedLinkError");
            } catch (NoClassDefFoundError e2) {
                this.mHapticEffect = null;
                Log.d("TAG", "Haptic Effect NoClassDefFoundError");
            }
        }
        Log.d(TAG, "initHapticFeedback() - End");
    }

    private void releaseHapticFeedback() {
        Log.d(TAG, "releaseHapticFeedback() - Start");
        HapticEffect hapticEffect = this.mHapticEffect;
        if (hapticEffect != null) {
            hapticEffect.closeDevice();
            this.mHapticEffect = null;
        }
        Log.d(TAG, "releaseHapticFeedback() - End");
    }

    /**
     * Reading SmpsManager.isSupport can throw a linkage error when the class or its native library
     * is absent; that is caught and sound stays off.
     */
    private void registerPensoundSolution() {
        Log.d(TAG, "registerPensoundSolution() - Start");
        try {
            this.bIsSupport = SmpsManager.isSupport;
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupport = false;
            return;
        } catch (NoClassDefFoundError e2) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupport = false;
            return;
        }
        // The manager is created once per register. A previously chosen pen is restored, otherwise
        // the pencil index is used.
        if (this.bIsSupport && this.mSmps == null) {
            this.mSmps = new SmpsManager(this.mContext);
            SmpsManager smpsManager = this.mSmps;
            if (smpsManager != null) {
                this.mIndexPencil = smpsManager.getPenIndex(1);
                this.mIndexMarker = this.mSmps.getPenIndex(2);
                this.mIndexBrush = this.mSmps.getPenIndex(3);
                this.mIndexEraser = this.mSmps.getPenIndex(4);
                if (this.activePen != -1) {
                    this.mSmps.setActivePen(this.activePen);
                } else if (this.mIndexPencil != -1) {
                    this.mSmps.setActivePen(this.mIndexPencil);
                }
            }
        }
        Log.d(TAG, "registerPensoundSolution() - End");
    }

    /**
     * Runs on stop and on focus loss; registerPensoundSolution runs again on focus gain.
     */
    private void unregisterPensoundSolution() {
        Log.d(TAG, "unregisterPensoundSolution() - Start");
        if (this.bIsSupport && this.mSmps != null) {
            this.mSmps.onDestroy();
            this.mSmps = null;
        }
        Log.d(TAG, "unregisterPensoundSolution() - End");
    }

    /**
     * Maximum pen size per pen family, used to scale info.size for the sound manager. Unknown
     * names give 0, and the caller then skips the thickness update.
     */
    private int convertPenNameToMaxThicknessValue(String penName) {
        int maxSize = 0;
        if (penName.equals(penNameInkPen) || penName.equals(penNameObliquePen)) {
            maxSize = 64;
        } else if (penName.equals(penNamePencil) || penName.equals(penNameFountainPen)) {
            maxSize = 32;
        } else if (penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)) {
            maxSize = 80;
        } else if (penName.equals(penNameMarker)) {
            maxSize = 108;
        } else if (penName.equals(penNameMagicPen) || penName.equals("Eraser")) {
            maxSize = 100;
        }
        return maxSize;
    }

    /**
     * Sound follows window focus: focus gain registers it and focus loss releases it. This happens
     * whether or not the pad is started.
     */
    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged() - Start");
        if (hasWindowFocus) {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
            registerPensoundSolution();
        } else {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
            unregisterPensoundSolution();
        }
        Log.d(TAG, "onWindowFocusChanged() - End");
    }

    /**
     * Reports whether start has run without stop, not View's own enabled flag.
     */
    @Override // android.view.View
    @ViewDebug.ExportedProperty
    public boolean isEnabled() {
        return this.mEnable;
    }

    /**
     * Ignored while height changes are disabled. initialize returns at once after the first setup.
     */
    public void setBoxHeight(float height) {
        float h = height;
        if (this.mBoxHeightChange) {
            initialize();
            // Accepted range is STROKE_BOX_HEIGHT_LIMIT × ratio up to the float limit × 3.5 ×
            // ratio, about the whole drawing height. With limit 99, float 99.43 and ratio 1,
            // heights 99 to 348 are accepted; others are silently ignored. checkBox may still
            // shrink the result to fit the pad or content width.
            if (!(h < this.STROKE_BOX_HEIGHT_LIMIT * this.mRatio) && !(h > this.STROKE_BOX_HEIGHT_LIMIT_FLOAT * 3.5d * this.mRatio)) {
                this.mIsStrokeDrawing = false;
                this.mBoxHeight = h;
                checkBox();
                updateBox(false, 0.0f);
                updatePad();
                this.mDrawing.setHeightAndRate(this.mBoxHeight, this.mBoxRate);
                invalidate();
            }
        }
    }

    public float getBoxHeight() {
        return this.mBoxHeight;
    }

    /**
     * Positions the box from a point given in content coordinates.
     */
    public void setBoxPosition(float x, float y) {
        int longSide;
        int shortSide;
        DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
        this.mIsStrokeDrawing = false;
        if (metrics.widthPixels > metrics.heightPixels) {
            shortSide = metrics.heightPixels;
            longSide = metrics.widthPixels;
        } else {
            shortSide = metrics.widthPixels;
            longSide = metrics.heightPixels;
        }
        // x must lie within the display's short side and y within its long side, whatever the
        // orientation; otherwise the call is ignored.
        if ((x < 0.0f) || (x > shortSide) || (y < 0.0f) || (y > longSide)) {
            return;
        }
        // In Arabic mode x is measured from the right edge of the content, so the box's right edge
        // sits x pixels from that edge. y is taken the same way in both modes.
        if (this.isArabic) {
            Log.d("", "jdoe in SetBoxPosition");
            this.mBoxStartX = (shortSide - (this.mScreenStartX * 2)) - x;
            // Example: short side 1080, mScreenStartX 20, x 100 and a 307 px box give 1080 - 40 -
            // 100 - 307 = 633.
            this.mBoxStartX -= this.mBoxHeight * this.mBoxRate;
            Log.d("", "jdoe in SetBoxPosition 2 : " + this.mBoxStartX);
        } else {
            this.mBoxStartX = x;
        }
        this.mBoxStartY = y;
        if (this.mBoxStartY < 0.0f) {
            this.mBoxStartY = 0.0f;
        }
        // When the box would pass the content bottom, its bottom is placed there: mScreenHeight
        // minus twice mScreenStartY, less the box height. This is skipped while the height is
        // unknown.
        if (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight > this.mScreenHeight - this.mScreenStartY && this.mScreenHeight != 0) {
            this.mBoxStartY = (this.mScreenHeight - this.mScreenStartY) - this.mScreenStartY;
            this.mBoxStartY -= this.mBoxHeight;
        }
        checkBox();
        updateBox(false, 0.0f);
        updatePad();
        invalidate();
    }

    /**
     * Moves the pad's top-left to (x, y); updateLayout then clamps it on screen and below
     * mPadMargin.
     */
    public void setPadPosition(float x, float y) {
        initialize();
        this.mIsStrokeDrawing = false;
        this.mPadRect.offset(x - this.mPadRect.left, y - this.mPadRect.top);
        updateLayout();
        invalidate();
    }

    /**
     * Pan values are floored for the box logic; mDrawing gets the unfloored ones.
     */
    public void setPanAndZoom(float dx, float dy, float maxdx, float maxdy, float ratio) {
        Log.v(TAG, "setPanAndZoom");
        this.mDeltaX = (float) Math.floor(dx);
        this.mDeltaY = (float) Math.floor(dy);
        this.mMaxDeltaX = (float) Math.floor(maxdx);
        this.mMaxDeltaY = (float) Math.floor(maxdy);
        if (this.mDrawing != null) {
            this.mDrawing.setPanAndZoom(dx, dy, ratio);
            // The drawing bitmap is recreated when the ratio changes to a value below 1.
            if (this.mRatio != ratio && ratio < 1.0f) {
                this.mDrawing.createBitmap((int) this.mPadRect.width(), (int) (this.mPadRect.height() - this.mPadBarRect.height()));
            }
        }
        this.mRatio = ratio;
    }

    public void setScreenSize(int w, int h) {
        Log.v(TAG, "setScreenSize");
        this.mScreenWidth = w;
        this.mScreenHeight = h;
    }

    /**
     * The drawing child receives the same offset.
     */
    public void setScreenStart(int x, int y) {
        Log.v(TAG, "setScreenStart");
        this.mScreenStartX = x;
        this.mScreenStartY = y;
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.setScreenStart(x, y);
        }
    }

    public void setLayer(ArrayList<Bitmap> layer) {
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.setLayer(layer);
        }
    }

    /**
     * Adds or replaces a tool-type entry read by onTouchEvent; for example setToolTypeAction(1, 2)
     * makes tool type 1 draw.
     */
    public void setToolTypeAction(int toolType, int action) {
        Log.v(TAG, "setToolTypeAction");
        this.mToolAndActionMap.put(toolType, action);
    }

    /**
     * The sound pen is picked by pen family; a name outside the lists keeps the previous
     * activePen.
     */
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        Log.v(TAG, "setPenSettingInfo");
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.setPenSettingInfo(info);
        }
        if (info != null && this.bIsSupport && this.mSmps != null) {
            if (info.name.equals(penNameInkPen) || info.name.equals(penNamePencil) || info.name.equals(penNameFountainPen) || info.name.equals(penNameObliquePen)) {
                this.activePen = this.mIndexPencil;
            } else if (info.name.equals(penNameBrush) || info.name.equals(penNameChineseBrush)) {
                this.activePen = this.mIndexBrush;
            } else if (info.name.equals(penNameMarker) || info.name.equals(penNameMagicPen)) {
                this.activePen = this.mIndexMarker;
            }
            this.mSmps.setActivePen(this.activePen);
            int maxSize = convertPenNameToMaxThicknessValue(info.name);
            // Thickness is info.size over the family's maximum.
            if (maxSize > 0) {
                this.mSmps.setThickness(info.size / maxSize);
            }
        }
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        Log.v(TAG, "setEraserSettingInfo");
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.setEraserSettingInfo(info);
        }
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        Log.v(TAG, "setRemoverSettingInfo");
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.setRemoverSettingInfo(info);
        }
    }

    /**
     * null is ignored, so the reference cannot be cleared here; stop recycles and clears it.
     */
    public void setReference(Bitmap bitmap) {
        if (bitmap != null) {
            this.mReferenceBackground = bitmap;
        }
    }

    public void setBoxHeightEnabled(boolean enable) {
        this.mBoxHeightChange = enable;
    }

    /**
     * The layout is rebuilt only while stopped. While running, the flags are stored but the
     * current buttons keep their look.
     */
    public void setButtonEnabled(boolean left, boolean right, boolean enter, boolean up, boolean down) {
        this.mLeftButton = left;
        this.mRightButton = right;
        this.mEnterButton = enter;
        this.mUpButton = up;
        this.mDownButton = down;
        if (!this.mEnable) {
            RelativeLayout relativeLayout = this.mRelative;
            if (relativeLayout != null) {
                unbindDrawables(relativeLayout);
            }
            this.mRelative = makeLayout();
        }
    }

    /**
     * First moves the pad off the stroke box, then asks the listener to crop the page region under
     * the box into the pad layer.
     */
    public void updatePad() {
        Log.v(TAG, "updatePad");
        // Overlap test against the box grown by 1 dp (half the outline width) on each side. The
        // pad is tried below the box, and above it if that passes the screen bottom. Screen 1800
        // px, box top 1500, height 99, density 3, pad 450: the top would be 1602 and the bottom
        // 2052, so the pad is placed at 1047 to 1497.
        if (getPadRectF().intersects(((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f)), ((this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartX + this.mScreenStartX) + (this.mBoxHeight * this.mBoxRate)) + ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight) + ((this.mOnePT * 2.0f) / 2.0f)))) {
            float height = this.mPadRect.height();
            this.mPadRect.top = (((this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight) + ((this.mOnePT * 2.0f) / 2.0f));
            this.mPadRect.bottom = this.mPadRect.top + height;
            if (this.mPadRect.bottom > this.mScreenHeight) {
                this.mPadRect.bottom = ((this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f));
                this.mPadRect.top = this.mPadRect.bottom - height;
            }
            updateLayout();
            // Still overlapping: the pad is tried left of the box, or right of it if the left edge
            // would go negative.
            if (getPadRectF().intersects(((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f)), ((this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartX + this.mScreenStartX) + (this.mBoxHeight * this.mBoxRate)) + ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight) + ((this.mOnePT * 2.0f) / 2.0f)))) {
                float width = this.mPadRect.width();
                this.mPadRect.right = ((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f));
                this.mPadRect.left = this.mPadRect.right - width;
                if (this.mPadRect.left < 0.0f) {
                    this.mPadRect.left = (((this.mBoxStartX + this.mScreenStartX) + (this.mBoxHeight * this.mBoxRate)) + ((this.mOnePT * 2.0f) / 2.0f));
                    this.mPadRect.right = this.mPadRect.left + width;
                }
                updateLayout();
                if (getPadRectF().intersects(((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f)), ((this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartX + this.mScreenStartX) + (this.mBoxHeight * this.mBoxRate)) + ((this.mOnePT * 2.0f) / 2.0f)), (((this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight) + ((this.mOnePT * 2.0f) / 2.0f)))) {
                    // padCenterX is the box's left edge in view coordinates. The test compares
                    // room left of the box with room right of it; box left 700, width 307, screen
                    // 1080 leaves 73 on the right, so the pad goes to the left edge.
                    float padCenterX = this.mBoxStartX + this.mScreenStartX;
                    if (padCenterX > (this.mScreenWidth - padCenterX) - (this.mBoxHeight * this.mBoxRate)) {
                        this.mPadRect.left = 0.0f;
                        this.mPadRect.right = width + this.mPadRect.left;
                    } else {
                        this.mPadRect.right = this.mScreenWidth;
                        this.mPadRect.left = this.mPadRect.right - width;
                    }
                }
                updateLayout();
            }
        }
        // The relocation above still happens without a listener or drawing; the crop does not.
        if (this.mActionListener == null || this.mDrawing == null) {
            return;
        }
        // While drawing (state 9) with an unrefreshed drawing, the crop is deferred by setting
        // mUpdatePad below; otherwise, or when a deferral is pending, it runs now.
        if (this.mState != 9 || this.mDrawing.isRefreshed() || this.mUpdatePad) {
            this.mUpdatePad = false;
            if (!this.mDrawing.isRefreshed()) {
                refresh();
            }
            Bitmap layer = this.mDrawing.getBitmap();
            if (layer == null) {
                Log.v(TAG, "updatePad bitmap is null");
                return;
            }
            // The layer is cleared before cropping. The box rect is shifted into content
            // coordinates, and both scale arguments are box height over drawing height, for
            // example 99 / 348 = 0.284.
            layer.eraseColor(0);
            RectF rectF2 = getStrokeBoxRectF();
            rectF2.offset(-this.mScreenStartX, -this.mScreenStartY);
            this.mActionListener.onCropBitmap(layer, rectF2, this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()), this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()));
            this.mDrawing.setPadLayer(layer);
            this.mDrawing.update();
            return;
        }
        this.mUpdatePad = true;
        Log.v(TAG, "don't do anything");
    }

    /**
     * Pushes the current box rect to the drawing's frame buffer without a full crop; used during
     * box drags and eraser or remover strokes.
     */
    public void updateFrameBuffer() {
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null) {
            spenNotePadDrawing.updateFrameBuffer(true, getStrokeBoxRectF());
        }
    }

    public void setActionListener(SpenNotePad$ActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Only a size change acts: the pad keeps its size and is recentred at the bottom of the new
     * view, then clamped by updateLayout.
     */
    @Override // android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (this.mScreenWidth != w || this.mScreenHeight != h) {
            Log.d(TAG, "onLayout w=" + w + " h=" + h);
            this.mScreenWidth = w;
            this.mScreenHeight = h;
            float width = this.mPadRect.width();
            float height = this.mPadRect.height();
            this.mPadRect.set((this.mScreenWidth - width) / 2.0f, this.mScreenHeight - height, width + ((this.mScreenWidth - width) / 2.0f), this.mScreenHeight);
            updateLayout();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                }
            }, 0L);
        }
    }

    /**
     * Skips drawing after close, when dstRect and mBitmap are null.
     */
    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (this.dstRect != null && this.mBitmap != null) {
            // Four bands cover everything but the box: one above it at full width, one each to its
            // left and right at box height, and one below at full width.
            canvas.drawRect(0.0f, 0.0f, this.mScreenWidth, this.mBoxStartY + this.mScreenStartY, this.mPadPaint);
            canvas.drawRect(0.0f, this.mBoxStartY + this.mScreenStartY, this.mBoxStartX + this.mScreenStartX, (this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight, this.mPadPaint);
            canvas.drawRect((this.mBoxStartX + this.mScreenStartX) + (this.mBoxHeight * this.mBoxRate), this.mBoxStartY + this.mScreenStartY, this.mScreenWidth, this.mBoxStartY + this.mScreenStartY + this.mBoxHeight, this.mPadPaint);
            canvas.drawRect(0.0f, (this.mBoxStartY + this.mScreenStartY) + this.mBoxHeight, this.mScreenWidth, this.mScreenHeight, this.mPadPaint);
            // The resize handle is a STROKE_BOX_RESIZE dp square in the box's bottom-left corner
            // in Arabic mode and its bottom-right corner otherwise, pulled inward by the gap.
            if (this.isArabic) {
                this.dstRect.set((int) (this.mBoxStartX + this.mScreenStartX), (int) ((this.mBoxStartY + this.mScreenStartY + this.mBoxHeight) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartX + this.mScreenStartX + (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight));
                this.dstRect.offset(this.STROKE_BOX_RESIZE_GAP, -this.STROKE_BOX_RESIZE_GAP);
            } else {
                this.dstRect.set((int) ((this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate)) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) ((this.mBoxStartY + this.mScreenStartY + this.mBoxHeight) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate)), (int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight));
                this.dstRect.offset(-this.STROKE_BOX_RESIZE_GAP, -this.STROKE_BOX_RESIZE_GAP);
            }
            // The handle is drawn only when height changes are enabled; state 2 (resizing) chooses
            // the pressed image.
            if (this.mBoxHeightChange) {
                if (this.mState != 2) {
                    if (this.isArabic) {
                        Bitmap[] bitmapArr = this.mBitmap;
                        if (bitmapArr[4] != null) {
                            canvas.drawBitmap(bitmapArr[4], (Rect) null, this.dstRect, this.mAntiAliasPaint);
                        }
                    } else {
                        Bitmap[] bitmapArr2 = this.mBitmap;
                        if (bitmapArr2[2] != null) {
                            canvas.drawBitmap(bitmapArr2[2], (Rect) null, this.dstRect, this.mAntiAliasPaint);
                        }
                    }
                } else if (this.isArabic) {
                    Bitmap[] bitmapArr3 = this.mBitmap;
                    if (bitmapArr3[5] != null) {
                        canvas.drawBitmap(bitmapArr3[4], (Rect) null, this.dstRect, this.mAntiAliasPaint);
                    }
                } else {
                    Bitmap[] bitmapArr4 = this.mBitmap;
                    if (bitmapArr4[3] != null) {
                        canvas.drawBitmap(bitmapArr4[3], (Rect) null, this.dstRect, this.mAntiAliasPaint);
                    }
                }
            }
            // The outline is drawn last so it stays above the dimming and the handle.
            canvas.drawRect(getStrokeBoxRect(), this.mBoxPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * The page's rectangle in view coordinates: page size shifted by the pan and scaled by the
     * ratio. Page 2000 × 3000, pan (100, 200) and ratio 0.5 give (-50, -100, 950, 1400). updateBox
     * pans only when this does not fit the screen.
     */
    private RectF relativeCoordinate() {
        RectF relativeRect = new RectF(0.0f, 0.0f, this.mBitmapWidth, this.mBitmapHeight);
        RectF dstRect = new RectF();
        dstRect.left = (relativeRect.left - this.mDeltaX) * this.mRatio;
        dstRect.right = (relativeRect.right - this.mDeltaX) * this.mRatio;
        dstRect.top = (relativeRect.top - this.mDeltaY) * this.mRatio;
        dstRect.bottom = (relativeRect.bottom - this.mDeltaY) * this.mRatio;
        return dstRect;
    }

    /**
     * Moves the box for a pad button. Unforced calls are ignored while the last touch was a move;
     * the buttons always pass true.
     */
    void setButtonState(int type, boolean isForce) {
        boolean isSave = false;
        if (this.mActionListener != null && this.mMoveHandler != null && (this.preEvent == null || this.preEvent.getAction() != MotionEvent.ACTION_MOVE || isForce)) {
            this.mState = type;
            this.mIsStrokeDrawing = false;
            // Auto-moving stops on any button press.
            this.mMoveHandler.setMovingEnabled(false, 0.0f);
            this.mMoveHandler.removeMessages(1);
            // Horizontal steps are half the box width, for example 153 px for a 307 px box.
            int stepMove = (int) ((this.mBoxHeight * this.mBoxRate) / 2.0f);
            switch (type) {
                case 6:
                    // At the left end of a scrolled-left page, and with the box top different from
                    // the Y pan, the box wraps: the page pans to its right end and the box moves
                    // to the right edge one row up (down in Arabic mode). With screen 1080 and box
                    // 307, it lands at 773.
                    if (this.mBoxStartX <= 0.0f && Math.abs(this.mDeltaX - 0.0f) < 1.0E-4f && Math.abs(this.mBoxStartY - this.mDeltaY) > 1.0E-4f) {
                        this.mActionListener.onChangePan(this.mMaxDeltaX, this.mDeltaY);
                        this.mBoxStartX = (float) Math.ceil(this.mScreenWidth - this.mScreenStartX - this.mScreenStartX - (this.mBoxHeight * this.mBoxRate));
                        if (this.isArabic) {
                            this.mBoxStartY = this.mBoxStartY + this.mBoxHeight + (this.mOnePT * 2.0f);
                        } else {
                            this.mBoxStartY = this.mBoxStartY - this.mBoxHeight - (this.mOnePT * 2.0f);
                        }
                    } else {
                        this.mBoxStartX -= stepMove;
                    }
                    break;
                case 7:
                    // At the right end of a fully scrolled-right page, the box wraps to x 0 one
                    // row down (up in Arabic mode), unless it already sits on the last row with Y
                    // fully scrolled; then nothing moves.
                    if (this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) + (1.0f * this.mOnePT) >= this.mScreenWidth - this.mScreenStartX && this.mDeltaX == this.mMaxDeltaX) {
                        if (Math.abs(((int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight)) - (this.mScreenHeight - this.mScreenStartY)) > this.mOnePT || this.mDeltaY != this.mMaxDeltaY) {
                            if (this.isArabic) {
                                this.mBoxStartY = this.mBoxStartY - this.mBoxHeight - (this.mOnePT * 2.0f);
                            } else {
                                this.mBoxStartY = this.mBoxStartY + this.mBoxHeight + (this.mOnePT * 2.0f);
                            }
                            this.mBoxStartX = 0.0f;
                            this.mActionListener.onChangePan(0.0f, this.mDeltaY);
                        }
                    } else {
                        this.mBoxStartX += stepMove;
                    }
                    break;
                case 8:
                    Log.d(TAG, "STATE_BTN_ENTER=[" + this.mBoxSaveStartX + ", " + this.mBoxSaveStartY + "]");
                    // Enter acts like a line feed: unless already on the last row, the box moves
                    // one row down and back to the saved X and pan X. isSave then records the new
                    // position.
                    int boxBottom = (int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight);
                    int screenBottom = this.mScreenHeight - this.mScreenStartY;
                    if (boxBottom != screenBottom || this.mDeltaY != this.mMaxDeltaY) {
                        this.mBoxStartY = this.mBoxStartY + this.mBoxHeight + (this.mOnePT * 2.0f);
                        this.mBoxStartX = this.mBoxSaveStartX;
                        this.mActionListener.onChangePan(this.mDeltaSaveX, this.mDeltaY);
                    }
                    isSave = true;
                    break;
                // mState has already been set to type when these cases return without any update.
                case 9:
                default:
                    return;
                case 10:
                    // Up and down step by one box height plus the 2 dp outline.
                    this.mBoxStartY = this.mBoxStartY - this.mBoxHeight - (this.mOnePT * 2.0f);
                    break;
                case 11:
                    this.mBoxStartY = this.mBoxStartY + this.mBoxHeight + (this.mOnePT * 2.0f);
                    break;
            }
            // checkBox clamps the new position, updateBox pans when it leaves the screen, and
            // updatePad recrops the pad.
            checkBox();
            updateBox(isSave, 0.0f);
            updatePad();
            Log.d(TAG, "direction = " + type + " [" + this.mBoxStartX + ", " + this.mBoxStartY + "]");
            invalidate();
        }
    }

    /**
     * Keeps the box size and position within limits. Without a known screen size it only floors
     * the position.
     */
    void checkBox() {
        if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
            // The later rules win: the minimum comes first, then caps by pad width and content
            // width, so a narrow content can leave the box under the minimum. Content 1040 px at
            // rate 3.10 caps the height at 335.
            if (this.mBoxHeight < this.STROKE_BOX_HEIGHT_LIMIT) {
                this.mBoxHeight = this.STROKE_BOX_HEIGHT_LIMIT;
            }
            if (this.mBoxHeight * this.mBoxRate > this.mPadRect.width()) {
                this.mBoxHeight = this.mPadRect.width() / this.mBoxRate;
            }
            if (this.mBoxHeight * this.mBoxRate > this.mScreenWidth - (this.mScreenStartX * 2)) {
                float temp = (float) Math.floor((this.mScreenWidth - (this.mScreenStartX * 2)) / this.mBoxRate);
                if (temp > 0.0f) {
                    this.mBoxHeight = temp;
                }
            }
            // The box may reach left of the screen only as far as the page's left end, the scaled
            // pan; pan 100 at ratio 2 stops it at -200.
            if ((this.mBoxStartX * (-1.0f)) > this.mDeltaX * this.mRatio && this.mDeltaX != 0.0f) {
                this.mBoxStartX = ((float) Math.floor(this.mDeltaX * this.mRatio)) * (-1.0f);
            }
            if ((this.mBoxStartY * (-1.0f)) > Math.floor(this.mDeltaY * this.mRatio) && this.mDeltaY != 0.0f) {
                this.mBoxStartY = ((float) Math.floor(this.mDeltaY * this.mRatio)) * (-1.0f);
            }
            // The right limit is the screen width plus the remaining pan, scaled. Screen 1080, max
            // pan 500, pan 300, ratio 1 gives 1280, so a 307 px box can start at 973 at most.
            if (this.mBoxStartX + (this.mBoxHeight * this.mBoxRate) > this.mScreenWidth + ((this.mMaxDeltaX - this.mDeltaX) * this.mRatio) && this.mDeltaX != this.mMaxDeltaX) {
                this.mBoxStartX = (float) Math.floor((this.mScreenWidth + ((this.mMaxDeltaX - this.mDeltaX) * this.mRatio)) - (this.mBoxHeight * this.mBoxRate));
            }
            if (this.mBoxStartY + this.mBoxHeight > this.mScreenHeight + ((this.mMaxDeltaY - this.mDeltaY) * this.mRatio) && this.mDeltaY != this.mMaxDeltaY) {
                this.mBoxStartY = (float) Math.floor((this.mScreenHeight + ((this.mMaxDeltaY - this.mDeltaY) * this.mRatio)) - this.mBoxHeight);
            }
            // With no pan, the box cannot go left of the content.
            if (this.mBoxStartX + this.mScreenStartX < this.mScreenStartX && this.mDeltaX == 0.0f) {
                this.mBoxStartX = 0.0f;
            }
            // Fully scrolled right, the box stays inside the content. With a content offset and a
            // reference, the reference's scaled width marks the end.
            if (this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) > this.mScreenWidth - this.mScreenStartX && this.mDeltaX == this.mMaxDeltaX) {
                if (this.mScreenStartX > 0 && this.mReferenceBackground != null) {
                    this.mBoxStartX = (float) Math.floor((this.mReferenceBackground.getWidth() * this.mRatio) - (this.mBoxHeight * this.mBoxRate));
                } else {
                    this.mBoxStartX = (float) Math.floor(this.mScreenWidth - this.mScreenStartX - this.mScreenStartX - (this.mBoxHeight * this.mBoxRate));
                }
            }
            // The same limits apply vertically.
            if (this.mBoxStartY + this.mScreenStartY < this.mScreenStartY && this.mDeltaY == 0.0f) {
                this.mBoxStartY = 0.0f;
            }
            if (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight > this.mScreenHeight - this.mScreenStartY && this.mDeltaY == this.mMaxDeltaY) {
                if (this.mScreenStartY > 0 && this.mReferenceBackground != null) {
                    this.mBoxStartY = (float) Math.floor((this.mReferenceBackground.getHeight() * this.mRatio) - this.mBoxHeight);
                } else {
                    this.mBoxStartY = (float) Math.floor(this.mScreenHeight - this.mScreenStartY - this.mScreenStartY - this.mBoxHeight);
                }
            }
            return;
        }
        this.mBoxStartX = (float) Math.floor(this.mBoxStartX);
        this.mBoxStartY = (float) Math.floor(this.mBoxStartY);
    }

    /**
     * isSave also relocates the pad and records the position for the enter button. dx is the pan
     * step, 0 meaning half the box width.
     */
    void updateBox(boolean isSave, float dx) {
        if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
            // Same pad relocation as in updatePad, but it runs only when isSave is set.
            if (isSave && getPadRectF().intersects((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f), (this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) + ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartY + this.mScreenStartY + this.mBoxHeight + ((this.mOnePT * 2.0f) / 2.0f))) {
                float padHeight = this.mPadRect.height();
                this.mPadRect.top = (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight) + ((this.mOnePT * 2.0f) / 2.0f);
                this.mPadRect.bottom = this.mPadRect.top + padHeight;
                if (this.mPadRect.bottom > this.mScreenHeight) {
                    this.mPadRect.bottom = (this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f);
                    this.mPadRect.top = this.mPadRect.bottom - padHeight;
                }
                updateLayout();
                if (getPadRectF().intersects((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f), (this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) + ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartY + this.mScreenStartY + this.mBoxHeight + ((this.mOnePT * 2.0f) / 2.0f))) {
                    float padWidth = this.mPadRect.width();
                    this.mPadRect.right = (this.mScreenStartX + this.mBoxStartX) - ((this.mOnePT * 2.0f) / 2.0f);
                    this.mPadRect.left = this.mPadRect.right - padWidth;
                    if (this.mPadRect.left < 0.0f) {
                        this.mPadRect.left = this.mScreenStartX + this.mBoxStartX + (this.mBoxHeight * this.mBoxRate) + ((this.mOnePT * 2.0f) / 2.0f);
                        this.mPadRect.right = this.mPadRect.left + padWidth;
                    }
                    updateLayout();
                    if (getPadRectF().intersects((this.mBoxStartX + this.mScreenStartX) - ((this.mOnePT * 2.0f) / 2.0f), (this.mBoxStartY + this.mScreenStartY) - ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) + ((this.mOnePT * 2.0f) / 2.0f), this.mBoxStartY + this.mScreenStartY + this.mBoxHeight + ((this.mOnePT * 2.0f) / 2.0f))) {
                        float padCenterX = this.mBoxStartX + this.mScreenStartX;
                        if (padCenterX > (this.mScreenWidth - padCenterX) - (this.mBoxHeight * this.mBoxRate)) {
                            this.mPadRect.left = 0.0f;
                            this.mPadRect.right = padWidth + this.mPadRect.left;
                        } else {
                            this.mPadRect.right = this.mScreenWidth;
                            this.mPadRect.left = this.mPadRect.right - padWidth;
                        }
                    }
                    updateLayout();
                }
            }
            RectF strokeRect = relativeCoordinate();
            RectF screenRect = new RectF(0.0f, 0.0f, this.mScreenWidth, this.mScreenHeight);
            // Panning is tried only when the page does not fit the screen.
            if (!screenRect.contains(strokeRect)) {
                if (dx == 0.0f) {
                    dx = (int) ((this.mBoxHeight * this.mBoxRate) / 2.0f);
                }
                // Box left of the content: the page pans left by dx and the box moves to x 0. Box
                // past the right: the page pans right and the box moves to the right edge.
                if (this.mBoxStartX + this.mScreenStartX < this.mScreenStartX) {
                    this.mActionListener.onChangePan(this.mDeltaX - dx, this.mDeltaY);
                    this.mBoxStartX = 0.0f;
                }
                if (this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) > this.mScreenWidth - this.mScreenStartX) {
                    this.mActionListener.onChangePan(this.mDeltaX + dx, this.mDeltaY);
                    this.mBoxStartX = (float) Math.floor(this.mScreenWidth - this.mScreenStartX - this.mScreenStartX - (this.mBoxHeight * this.mBoxRate));
                }
                // Box above the content: the page pans up one box height and the box moves to the
                // top.
                if (this.mBoxStartY + this.mScreenStartY < this.mScreenStartY) {
                    this.mActionListener.onChangePan(this.mDeltaX, this.mDeltaY - this.mBoxHeight);
                    this.mBoxStartY = 0.0f;
                }
                if (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight > this.mScreenHeight - this.mScreenStartY) {
                    // disY is the box's page Y. If the listener updates mDeltaY synchronously
                    // through setPanAndZoom, the box keeps that page row; otherwise mBoxStartY is
                    // unchanged.
                    float disY = this.mBoxStartY + this.mDeltaY;
                    this.mActionListener.onChangePan(this.mDeltaX, this.mDeltaY + this.mBoxHeight + (this.mOnePT * 2.0f));
                    this.mBoxStartY = disY - this.mDeltaY;
                    if (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight > this.mScreenHeight - this.mScreenStartY && this.mDeltaY == this.mMaxDeltaY) {
                        this.mBoxStartY = (float) Math.floor(this.mScreenHeight - this.mScreenStartY - this.mScreenStartY - this.mBoxHeight);
                    }
                }
            }
            this.mBoxStartX = (float) Math.floor(this.mBoxStartX);
            this.mBoxStartY = (float) Math.floor(this.mBoxStartY);
            // The saved pan and position are read back by the enter button.
            if (isSave) {
                this.mDeltaSaveX = this.mDeltaX;
                this.mBoxSaveStartX = this.mBoxStartX;
                this.mBoxSaveStartY = this.mBoxStartY;
            }
            Bitmap bitmap = this.mReferenceBackground;
            // While the zoom is 1 or less, the reference is cropped at the box position, moved to
            // non-negative values, and the box size.
            if (bitmap != null && this.mRatio <= 1.0f) {
                if (this.mBoxStartY < 0.0f) {
                    this.mBoxStartY = 0.0f;
                }
                if (this.mBoxStartX < 0.0f) {
                    this.mBoxStartX = 0.0f;
                }
                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) this.mBoxStartX, (int) this.mBoxStartY, (int) (this.mBoxHeight * this.mBoxRate), (int) this.mBoxHeight);
                this.mDrawing.setReferenceBitmap(croppedBitmap);
            }
        } else {
            this.mBoxStartX = (float) Math.floor(this.mBoxStartX);
            this.mBoxStartY = (float) Math.floor(this.mBoxStartY);
        }
    }

    /**
     * Keeps the pad's size and clamps it on screen, then derives the bar, auto-move rect and
     * layout params from it.
     */
    void updateLayout() {
        float padWidth = this.mPadRect.width();
        float padHeight = this.mPadRect.height();
        if (this.mPadRect.left < 0.0f) {
            this.mPadRect.left = 0.0f;
            this.mPadRect.right = padWidth;
        }
        if (this.mPadRect.right > this.mScreenWidth) {
            this.mPadRect.right = this.mScreenWidth;
            this.mPadRect.left = this.mScreenWidth - padWidth;
        }
        if (this.mPadRect.top < 0.0f) {
            this.mPadRect.top = 0.0f;
            this.mPadRect.bottom = padHeight;
        }
        // The margin check follows the 0 check, and the bottom check comes last, so on a very
        // short screen the bottom wins over the margin.
        if (this.mPadRect.top < this.mPadMargin) {
            this.mPadRect.top = this.mPadMargin;
            this.mPadRect.bottom = this.mPadMargin + padHeight;
        }
        if (this.mPadRect.bottom > this.mScreenHeight) {
            this.mPadRect.bottom = this.mScreenHeight;
            this.mPadRect.top = this.mScreenHeight - padHeight;
        }
        // The bar and auto-move rect are rebuilt from the clamped pad, keeping mAutoMoveArea.
        this.mPadBarRect.set(this.mPadRect.left, this.mPadRect.top, this.mPadRect.right, this.mPadRect.top + (this.BUTTON_HEIGHT * this.mOnePT));
        if (this.isArabic) {
            this.mAutoMovingRect.set(this.mPadBarRect.left, this.mPadBarRect.bottom, this.mPadBarRect.left + this.mAutoMoveArea, this.mPadRect.bottom);
        } else {
            this.mAutoMovingRect.set(this.mPadBarRect.left + this.mAutoMoveArea, this.mPadBarRect.bottom, this.mPadBarRect.right, this.mPadRect.bottom);
        }
        if (this.mDrawing != null) {
            RectF rect = new RectF(this.mAutoMovingRect);
            rect.offset(-this.mPadRect.left, -this.mPadRect.top);
            this.mDrawing.updateRect(rect);
        }
        RelativeLayout relativeLayout = this.mRelative;
        if (relativeLayout != null) {
            // Sizes and margins are rounded up to whole pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.ceil(this.mPadRect.width()), (int) Math.ceil(this.mPadRect.height()));
            params.leftMargin = (int) Math.ceil(this.mPadRect.left);
            params.topMargin = (int) Math.ceil(this.mPadRect.top);
            this.mRelative.setLayoutParams(params);
        }
    }

    /**
     * Rounds outward so the integer rect covers the fractional box: left 10.4 and right 317.6
     * become 10 and 318.
     */
    Rect getStrokeBoxRect() {
        Rect rect = new Rect();
        rect.left = (int) Math.floor(this.mBoxStartX + this.mScreenStartX);
        rect.top = (int) Math.floor(this.mBoxStartY + this.mScreenStartY);
        rect.right = (int) Math.ceil(this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate));
        rect.bottom = (int) Math.ceil(this.mBoxStartY + this.mScreenStartY + this.mBoxHeight);
        return rect;
    }

    /**
     * Float copy of the same outward-rounded box; a new object is returned on each call.
     */
    public RectF getStrokeBoxRectF() {
        RectF rect = new RectF();
        rect.left = (float) Math.floor(this.mBoxStartX + this.mScreenStartX);
        rect.top = (float) Math.floor(this.mBoxStartY + this.mScreenStartY);
        rect.right = (float) Math.ceil(this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate));
        rect.bottom = (float) Math.ceil(this.mBoxStartY + this.mScreenStartY + this.mBoxHeight);
        return rect;
    }

    /**
     * Returns the live pad rect, so changes to it move the pad.
     */
    public RectF getPadRectF() {
        return this.mPadRect;
    }

    /**
     * Pad area below the button bar, in view coordinates.
     */
    public RectF getDrawingRectF() {
        return new RectF(this.mPadRect.left, this.mPadBarRect.bottom, this.mPadRect.right, this.mPadRect.bottom);
    }

    /**
     * True only while a drawing touch is in progress in the drawing state.
     */
    public boolean isStroking() {
        return this.mIsStrokeDrawing && this.mState == 9;
    }

    /**
     * Returns false only after close or before a listener is set. Otherwise touches are consumed,
     * including while stopped or when onPreTouch handles them.
     */
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.mToolAndActionMap == null || this.mDrawing == null || this.mActionListener == null) {
            return false;
        }
        if (!this.mEnable || this.mActionListener.onPreTouch(ev)) {
            return true;
        }
        if (this.isFirstCanvasTouch) {
            this.mActionListener.onUpdate(absoluteCoordinate(ev, true));
            this.isFirstCanvasTouch = false;
        }
        // Selection runs first on view coordinates, choosing the state on down and handling box or
        // pad drags.
        onTouchSelection(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Drawing area in pad-local coordinates.
        RectF visibleRect = new RectF(0.0f, 0.0f, this.mPadRect.width(), this.mPadRect.height() - this.mPadBarRect.height());
        if (this.mState == 9) {
            // ev is shifted in place to drawing-area coordinates, so onPostTouch receives the
            // shifted event.
            ev.offsetLocation(-this.mPadRect.left, -(this.mPadRect.top + this.mPadBarRect.height()));
            int toolType = this.mToolAndActionMap.get(ev.getToolType(0));
            // Switching between actions 1 and 2 keeps the drawing; any other change of action
            // refreshes it.
            if (this.preToolType != toolType && ((this.preToolType != 1 || toolType != 2) && (this.preToolType != 2 || toolType != 1))) {
                refresh();
            }
            float currentX = ev.getX();
            float currentY = ev.getY();
            // Sound and haptics run only for single-pointer drawing, eraser or remover touches.
            if (ev.getPointerCount() < 2 && (toolType == 2 || toolType == 3 || toolType == 4)) {
                // Eraser and remover use the eraser sound from down until up, then the chosen pen
                // returns.
                if (this.bIsSupport && this.mSmps != null && (toolType == 3 || toolType == 4)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        this.mSmps.setActivePen(this.mIndexEraser);
                    } else if (action == MotionEvent.ACTION_UP) {
                        this.mSmps.setActivePen(this.activePen);
                    }
                }
                float origX = ev.getX();
                float origY = ev.getY();
                float boundedX = origX;
                float boundedY = origY;
                // Clamp to the drawing area; touches outside it mute the pen sound.
                if (origX < visibleRect.left) {
                    boundedX = visibleRect.left;
                    this.isSoundEnabled = false;
                } else if (origX > visibleRect.left + visibleRect.width()) {
                    boundedX = visibleRect.left + visibleRect.width();
                    this.isSoundEnabled = false;
                }
                if (origY < visibleRect.top) {
                    boundedY = visibleRect.top;
                    this.isSoundEnabled = false;
                } else if (origY > visibleRect.top + visibleRect.height()) {
                    boundedY = visibleRect.top + visibleRect.height();
                    this.isSoundEnabled = false;
                }
                // The clamped point is used only for the sound call and is restored after it.
                ev.setLocation(boundedX, boundedY);
                if (this.isSoundEnabled) {
                    if (this.bIsSupport && this.mSmps != null) {
                        this.mSmps.generateSound(ev);
                    }
                    // Haptics use the unclamped pad-local points.
                    if (action == MotionEvent.ACTION_DOWN) {
                        this.mOldX = currentX;
                        this.mOldY = currentY;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (this.mHapticEffect != null) {
                            this.mHapticEffect.playEffectByDistance(this.mOldX, this.mOldY, currentX, currentY);
                        }
                        this.mOldX = currentX;
                        this.mOldY = currentY;
                    } else if (action == MotionEvent.ACTION_UP && this.mHapticEffect != null) {
                        this.mHapticEffect.stopAllEffect();
                    }
                } else if (this.bIsSupport && this.mSmps != null) {
                    // Outside the area the sound gets a synthetic up to stop it, and the action is
                    // restored afterwards.
                    int orgAction = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_UP);
                    this.mSmps.generateSound(ev);
                    ev.setAction(orgAction);
                }
                ev.setLocation(origX, origY);
                this.isSoundEnabled = true;
            }
            if (ev.getPointerCount() >= 2) {
                this.mIsMultiTouch = true;
            } else {
                this.mIsMultiTouch = false;
            }
            // When the tool action changes during a move, the open gesture is closed with a
            // synthetic up on the path it used.
            if (this.preEvent != null && this.preEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (this.preToolType == 2 && toolType != 2) {
                    this.preEvent.setAction(MotionEvent.ACTION_UP);
                    this.mDrawing.onTouchInput(this.preEvent);
                    this.preEvent = null;
                }
                if (this.preToolType == 3 && toolType != 3) {
                    this.preEvent.setAction(MotionEvent.ACTION_UP);
                    this.mDrawing.onTouchEraser(this.preEvent);
                    this.preEvent = null;
                }
                if (this.preToolType == 4 && toolType != 4) {
                    this.preEvent.setAction(MotionEvent.ACTION_UP);
                    this.mDrawing.onTouchRemover(this.preEvent);
                    this.preEvent = null;
                }
            }
            // Drawing touches go to the drawing even outside the visible area, without clamping.
            if (toolType == 2) {
                this.mIsStrokeDrawing = true;
                this.mDrawing.onTouchInput(ev);
                // A copy of the current event is kept in preEvent. It is read again on the
                // next touch to tell whether a move is still running.
                this.preEvent = MotionEvent.obtain(ev);
            } else {
                this.mIsStrokeDrawing = false;
                // Eraser, remover and action 5 act only inside the area; action 5 reaches the
                // listener but not the drawing.
                if (toolType == 3 || toolType == 4 || toolType == 5) {
                    if (visibleRect.contains(ev.getX(), ev.getY())) {
                        // A move with no open gesture, for example after re-entering the area,
                        // starts one as a down.
                        if (action == MotionEvent.ACTION_MOVE && this.preEvent == null) {
                            ev.setAction(MotionEvent.ACTION_DOWN);
                        }
                        if (toolType == 3) {
                            this.mDrawing.onTouchEraser(ev);
                        } else if (toolType == 4) {
                            this.mDrawing.onTouchRemover(ev);
                        }
                        if (!this.mIsMultiTouch) {
                            // The listener receives the box origin in view coordinates and the
                            // pad-to-box scale.
                            this.mActionListener.onViewTouchEvent(ev, this.mBoxStartX + this.mScreenStartX, this.mBoxStartY + this.mScreenStartY, this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()), this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()));
                        }
                        // The full crop runs at gesture end; during it only the frame buffer
                        // updates.
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            updatePad();
                        } else {
                            updateFrameBuffer();
                        }
                        this.preEvent = MotionEvent.obtain(ev);
                    } else if (this.preEvent != null && (this.preEvent.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                        ev.setAction(MotionEvent.ACTION_UP);
                        if (toolType == 3) {
                            this.mDrawing.onTouchEraser(ev);
                        } else if (toolType == 4) {
                            this.mDrawing.onTouchRemover(ev);
                        }
                        if (!this.mIsMultiTouch) {
                            this.mActionListener.onViewTouchEvent(ev, this.mBoxStartX + this.mScreenStartX, this.mBoxStartY + this.mScreenStartY, this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()), this.mBoxHeight / (this.mPadRect.height() - this.mPadBarRect.height()));
                        }
                        this.preEvent = null;
                        updatePad();
                    }
                }
            }
            this.preToolType = toolType;
        } else if (this.mState != 9 && this.mState != 5 && this.mState != 0 && this.mDrawing != null && !this.mDrawing.isRefreshed()) {
            refresh();
            if (this.mState == 3) {
                updatePad();
            }
        }
        if (this.mActionListener != null && this.mActionListener.onPostTouch(ev)) {
            return true;
        }
        return true;
    }

    /**
     * Decides on each down what the touch drags, and applies box, pad and handle drags on moves.
     * It works in view coordinates.
     */
    private boolean onTouchSelection(MotionEvent event) {
        if (this.mDrawing == null) {
            return false;
        }
        RectF tempRect = new RectF();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float mCurrentX = event.getX();
        float mCurrentY = event.getY();
        // Deltas are previous minus current, so positions subtract them to follow the finger.
        float x = this.mPrePoint.x - mCurrentX;
        float y = this.mPrePoint.y - mCurrentY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mPrePoint.x = mCurrentX;
                this.mPrePoint.y = mCurrentY;
                if (this.mPadRect.contains(mCurrentX, mCurrentY)) {
                    if (this.mPadBarRect.contains(mCurrentX, mCurrentY)) {
                        // A zone 70 px each side of the bar centre drags the pad.
                        tempRect.set(this.mPadBarRect.left + (this.mPadBarRect.width() / 2.0f) - 70.0f, this.mPadBarRect.top, this.mPadBarRect.left + (this.mPadBarRect.width() / 2.0f) + 70.0f, this.mPadBarRect.bottom);
                        if (tempRect.contains(mCurrentX, mCurrentY)) {
                            this.mState = 3;
                        } else {
                            // The right part of the bar, four button widths, gives state 4; the
                            // rest of the bar gives 0.
                            tempRect.set(this.mPadBarRect.right - (this.BUTTON_WIDTH * 4 * this.mOnePT), this.mPadBarRect.top, this.mPadBarRect.right, this.mPadBarRect.bottom);
                            if (tempRect.contains(mCurrentX, mCurrentY)) {
                                this.mState = 4;
                            } else {
                                this.mState = 0;
                            }
                        }
                    } else {
                        // Below the bar a touch draws, unless it hits the auto-move handle, which
                        // is centred on the rect's inner edge at the pad bottom.
                        this.mState = 9;
                        if (this.isArabic) {
                            tempRect.set(this.mAutoMovingRect.right - ((int) ((this.PAD_HANDLE_WIDTH / 2.0f) * this.mOnePT)), this.mAutoMovingRect.bottom - ((int) (this.PAD_HANDLE_HEIGHT * this.mOnePT)), this.mAutoMovingRect.right + ((int) ((this.PAD_HANDLE_WIDTH / 2.0f) * this.mOnePT)), this.mAutoMovingRect.bottom);
                        } else {
                            tempRect.set(this.mAutoMovingRect.left - ((int) ((this.PAD_HANDLE_WIDTH / 2.0f) * this.mOnePT)), this.mAutoMovingRect.bottom - ((int) (this.PAD_HANDLE_HEIGHT * this.mOnePT)), this.mAutoMovingRect.left + ((int) ((this.PAD_HANDLE_WIDTH / 2.0f) * this.mOnePT)), this.mAutoMovingRect.bottom);
                        }
                        if (tempRect.contains(mCurrentX, mCurrentY)) {
                            this.mState = 5;
                        }
                    }
                } else if (getStrokeBoxRect().contains((int) mCurrentX, (int) mCurrentY)) {
                    this.mState = 1;
                    if (this.isArabic) {
                        tempRect.set((int) (this.mBoxStartX + this.mScreenStartX), (int) ((this.mBoxStartY + this.mScreenStartY + this.mBoxHeight) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartX + this.mScreenStartX + (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight));
                        tempRect.offset(this.STROKE_BOX_RESIZE_GAP, -this.STROKE_BOX_RESIZE_GAP);
                    } else {
                        tempRect.set((int) ((this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate)) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) ((this.mBoxStartY + this.mScreenStartY + this.mBoxHeight) - (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartX + this.mScreenStartX + (this.mBoxHeight * this.mBoxRate) + (this.STROKE_BOX_RESIZE * this.mOnePT)), (int) (this.mBoxStartY + this.mScreenStartY + this.mBoxHeight + (this.STROKE_BOX_RESIZE * this.mOnePT)));
                        tempRect.offset(-this.STROKE_BOX_RESIZE_GAP, -this.STROKE_BOX_RESIZE_GAP);
                    }
                    if (tempRect.contains(mCurrentX, mCurrentY)) {
                        this.mState = 2;
                    }
                } else {
                    this.mState = 0;
                }
                Log.d(TAG, "State=" + this.mState);
                break;
            // Up, cancel or a second finger ends a box move, resize or pad drag. The drawing gets
            // the new height, the box is floored and re-panned (saved only after a move), and the
            // pad is recropped.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (this.mState == 1 || this.mState == 3 || this.mState == 2) {
                    if (this.mState == 2) {
                        this.mDrawing.setHeightAndRate(this.mBoxHeight, this.mBoxRate);
                    }
                    this.mBoxStartX = (float) Math.floor(this.mBoxStartX);
                    this.mBoxStartY = (float) Math.floor(this.mBoxStartY);
                    updateBox(this.mState == 1, 0.0f);
                    updatePad();
                    this.mState = 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The box follows the finger, and checkBox keeps it in range.
                if (this.mState == 1) {
                    this.mBoxStartX -= x;
                    this.mBoxStartY -= y;
                    checkBox();
                } else if (this.mState == 2) {
                    // Height is the finger Y less the box top: a box top of 500 with the finger at
                    // 720 gives 220. In Arabic mode the right edge stays fixed, so the box grows
                    // leftward.
                    if (this.mBoxHeightChange) {
                        float prevFix = (float) Math.ceil(this.mBoxStartX + (this.mBoxHeight * this.mBoxRate));
                        this.mBoxHeight = (event.getY() - this.mBoxStartY) - this.mScreenStartY;
                        this.mBoxHeight = (float) Math.floor(this.mBoxHeight);
                        if (this.isArabic) {
                            if (this.mBoxHeight < this.STROKE_BOX_HEIGHT_LIMIT) {
                                this.mBoxHeight = this.STROKE_BOX_HEIGHT_LIMIT;
                            }
                            if (this.mBoxHeight * this.mBoxRate > this.mPadRect.width()) {
                                this.mBoxHeight = this.mPadRect.width() / this.mBoxRate;
                            }
                            this.mBoxStartX = prevFix - (this.mBoxHeight * this.mBoxRate);
                        }
                        checkBox();
                    }
                } else if (this.mState == 3) {
                    // The pad follows the finger, and updateLayout clamps it.
                    this.mPadRect.offset(-x, -y);
                    updateLayout();
                } else if (this.mState == 5) {
                    // Handle drag limits: a fifth to a half of the bar in Arabic mode, otherwise a
                    // half to four fifths; a 1080 px bar allows 540 to 864.
                    if (this.isArabic) {
                        this.mAutoMoveArea -= x;
                        if (this.mAutoMoveArea > this.mPadBarRect.width() / 2.0f) {
                            this.mAutoMoveArea = this.mPadBarRect.width() / 2.0f;
                        }
                        if (this.mAutoMoveArea < this.mPadBarRect.width() / 5.0f) {
                            this.mAutoMoveArea = this.mPadBarRect.width() / 5.0f;
                        }
                        this.mAutoMovingRect.right = this.mPadBarRect.left + this.mAutoMoveArea;
                    } else {
                        this.mAutoMoveArea -= x;
                        if (this.mAutoMoveArea < this.mPadBarRect.width() / 2.0f) {
                            this.mAutoMoveArea = this.mPadBarRect.width() / 2.0f;
                        }
                        if (this.mAutoMoveArea > (this.mPadBarRect.width() * 4.0f) / 5.0f) {
                            this.mAutoMoveArea = (this.mPadBarRect.width() * 4.0f) / 5.0f;
                        }
                        this.mAutoMovingRect.left = this.mPadBarRect.left + this.mAutoMoveArea;
                    }
                    RectF rect2 = new RectF(this.mAutoMovingRect);
                    rect2.offset(-this.mPadRect.left, -this.mPadRect.top);
                    this.mDrawing.updateRect(rect2);
                }
                this.mPrePoint.x = mCurrentX;
                this.mPrePoint.y = mCurrentY;
                // Box drags also update the frame buffer.
                if (this.mState == 1 || this.mState == 2 || this.mState == 3 || this.mState == 5) {
                    invalidate();
                    if (this.mState == 1 || this.mState == 2) {
                        updateFrameBuffer();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Builds the pad layout: mDrawing first, so the buttons and icons draw above it; then six
     * buttons with icon views laid over them, each inset by BUTTON_PADDING.
     */
    @TargetApi(16)
    private RelativeLayout makeLayout() {
        RelativeLayout relative = new RelativeLayout(this.mContext);
        // Single-state ripple colour, used on API levels above 19.
        ColorStateList rippleColor = new ColorStateList(new int[][]{new int[]{16842919}}, new int[]{Color.argb(30, 0, 0, 0)});
        if (Build.VERSION.SDK_INT > 19) {
            relative.setBackground(new RippleDrawable(rippleColor, null, null));
        }
        if (this.mDrawing != null) {
            relative.addView(this.mDrawing);
        }
        // Left, right and enter sit at 0, 1 and 2 button widths from the left; up, down and close
        // sit at 3, 2 and 1 button widths from the pad's right edge.
        int mPadRectWidth = (int) this.mPadRect.width();
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton1 = new ImageButton(this.mContext);
        param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param1.leftMargin = 0;
        imageButton1.setLayoutParams(param1);
        imageButton1.setFocusable(true);
        imageButton1.setContentDescription(getResourceString("string_move_left"));
        // Below API 16 the deprecated setter is used and the enable flags are not applied.
        if (Build.VERSION.SDK_INT < 16) {
            imageButton1.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mLeftButton) {
            if (Build.VERSION.SDK_INT > 19) {
                imageButton1.setBackground(new RippleDrawable(rippleColor, null, null));
            } else {
                imageButton1.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
            }
        } else {
            // A disabled button keeps only the focus image, with no press feedback.
            imageButton1.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton2 = new ImageButton(this.mContext);
        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param2.leftMargin = (int) (this.BUTTON_WIDTH * this.mOnePT);
        imageButton2.setLayoutParams(param2);
        imageButton2.setFocusable(true);
        imageButton2.setContentDescription(getResourceString("string_move_right"));
        if (Build.VERSION.SDK_INT < 16) {
            imageButton2.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mRightButton) {
            if (Build.VERSION.SDK_INT > 19) {
                imageButton2.setBackground(new RippleDrawable(rippleColor, null, null));
            } else {
                imageButton2.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
            }
        } else {
            imageButton2.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton3 = new ImageButton(this.mContext);
        param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param3.leftMargin = (int) (this.BUTTON_WIDTH * 2 * this.mOnePT);
        imageButton3.setLayoutParams(param3);
        imageButton3.setFocusable(true);
        imageButton3.setContentDescription(getResourceString("string_enter"));
        if (Build.VERSION.SDK_INT < 16) {
            imageButton3.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mEnterButton) {
            if (Build.VERSION.SDK_INT > 19) {
                imageButton3.setBackground(new RippleDrawable(rippleColor, null, null));
            } else {
                imageButton3.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
            }
        } else {
            imageButton3.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton4 = new ImageButton(this.mContext);
        param4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param4.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * 3 * this.mOnePT));
        imageButton4.setLayoutParams(param4);
        imageButton4.setFocusable(true);
        imageButton4.setContentDescription(getResourceString("string_move_up"));
        if (Build.VERSION.SDK_INT < 16) {
            imageButton4.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mUpButton) {
            if (Build.VERSION.SDK_INT > 19) {
                imageButton4.setBackground(new RippleDrawable(rippleColor, null, null));
            } else {
                imageButton4.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
            }
        } else {
            imageButton4.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton5 = new ImageButton(this.mContext);
        param5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param5.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * 2 * this.mOnePT));
        imageButton5.setLayoutParams(param5);
        imageButton5.setFocusable(true);
        imageButton5.setContentDescription(getResourceString("string_move_down"));
        if (Build.VERSION.SDK_INT < 16) {
            imageButton5.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mDownButton) {
            if (Build.VERSION.SDK_INT > 19) {
                imageButton5.setBackground(new RippleDrawable(rippleColor, null, null));
            } else {
                imageButton5.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
            }
        } else {
            imageButton5.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams param9 = new RelativeLayout.LayoutParams((int) (this.BUTTON_WIDTH * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        ImageButton imageButton9 = new ImageButton(this.mContext);
        param9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param9.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * this.mOnePT));
        imageButton9.setLayoutParams(param9);
        imageButton9.setFocusable(true);
        imageButton9.setContentDescription(getResourceString("string_close"));
        if (Build.VERSION.SDK_INT < 16) {
            imageButton9.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (Build.VERSION.SDK_INT > 19) {
            imageButton9.setBackground(new RippleDrawable(rippleColor, null, null));
        } else {
            imageButton9.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        RelativeLayout.LayoutParams paramV1 = new RelativeLayout.LayoutParams((int) (this.BUTTON_LINE_WIDTH * this.mOnePT), (int) (this.BUTTON_LINE_HEIGHT * this.mOnePT));
        paramV1.leftMargin = (int) (this.BUTTON_WIDTH * this.mOnePT);
        paramV1.topMargin = this.BUTTON_HEIGHT - this.BUTTON_LINE_HEIGHT;
        RelativeLayout.LayoutParams paramV2 = new RelativeLayout.LayoutParams((int) (this.BUTTON_LINE_WIDTH * this.mOnePT), (int) (this.BUTTON_LINE_HEIGHT * this.mOnePT));
        paramV2.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * this.mOnePT) - this.BUTTON_LINE_WIDTH);
        paramV2.topMargin = this.BUTTON_HEIGHT - this.BUTTON_LINE_HEIGHT;
        RelativeLayout.LayoutParams paramV3 = new RelativeLayout.LayoutParams((int) (this.BUTTON_LINE_WIDTH * this.mOnePT), (int) (this.BUTTON_LINE_HEIGHT * this.mOnePT));
        paramV3.leftMargin = (int) ((this.BUTTON_WIDTH * 2 * this.mOnePT) + this.BUTTON_LINE_WIDTH);
        paramV3.topMargin = this.BUTTON_HEIGHT - this.BUTTON_LINE_HEIGHT;
        RelativeLayout.LayoutParams paramV4 = new RelativeLayout.LayoutParams((int) (this.BUTTON_LINE_WIDTH * this.mOnePT), (int) (this.BUTTON_LINE_HEIGHT * this.mOnePT));
        paramV4.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * 2 * this.mOnePT) - (this.BUTTON_LINE_WIDTH * 2));
        paramV4.topMargin = this.BUTTON_HEIGHT - this.BUTTON_LINE_HEIGHT;
        relative.addView(imageButton1);
        relative.addView(imageButton2);
        relative.addView(imageButton4);
        relative.addView(imageButton5);
        relative.addView(imageButton3);
        relative.addView(imageButton9);
        ImageView imageV1 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param6.leftMargin = (int) (this.BUTTON_PADDING * this.mOnePT);
        imageV1.setLayoutParams(param6);
        if (Build.VERSION.SDK_INT < 16) {
            imageV1.setBackgroundDrawable(setDrawableImg("zoompad_menu_left", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mLeftButton) {
            imageV1.setBackground(setDrawableImg("zoompad_menu_left", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV1.setBackground(setDrawableImg("zoompad_menu_left_dim", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        ImageView imageV2 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param7 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param7.leftMargin = (int) ((this.BUTTON_WIDTH + this.BUTTON_PADDING) * this.mOnePT);
        imageV2.setLayoutParams(param7);
        if (Build.VERSION.SDK_INT < 16) {
            imageV2.setBackgroundDrawable(setDrawableImg("zoompad_menu_right", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mRightButton) {
            imageV2.setBackground(setDrawableImg("zoompad_menu_right", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV2.setBackground(setDrawableImg("zoompad_menu_right_dim", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        ImageView imageV4 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param10 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param10.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * 3 * this.mOnePT) + (this.BUTTON_PADDING * this.mOnePT));
        imageV4.setLayoutParams(param10);
        if (Build.VERSION.SDK_INT < 16) {
            imageV4.setBackgroundDrawable(setDrawableImg("zoompad_menu_up", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mUpButton) {
            imageV4.setBackground(setDrawableImg("zoompad_menu_up", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV4.setBackground(setDrawableImg("zoompad_menu_up_dim", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        ImageView imageV5 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param11 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param11.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * 2 * this.mOnePT) + (this.BUTTON_PADDING * this.mOnePT));
        imageV5.setLayoutParams(param11);
        if (Build.VERSION.SDK_INT < 16) {
            imageV5.setBackgroundDrawable(setDrawableImg("zoompad_menu_down", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mDownButton) {
            imageV5.setBackground(setDrawableImg("zoompad_menu_down", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV5.setBackground(setDrawableImg("zoompad_menu_down_dim", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        ImageView imageV3 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param8 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param8.leftMargin = (int) (((this.BUTTON_WIDTH * 2) + this.BUTTON_PADDING) * this.mOnePT);
        imageV3.setLayoutParams(param8);
        if (Build.VERSION.SDK_INT < 16) {
            imageV3.setBackgroundDrawable(setDrawableImg("zoompad_menu_enter", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else if (this.mEnterButton) {
            imageV3.setBackground(setDrawableImg("zoompad_menu_enter", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV3.setBackground(setDrawableImg("zoompad_menu_enter_dim", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        ImageView imageV9 = new ImageView(this.mContext);
        RelativeLayout.LayoutParams param12 = new RelativeLayout.LayoutParams((int) ((this.BUTTON_WIDTH - (this.BUTTON_PADDING * 2)) * this.mOnePT), (int) (this.BUTTON_HEIGHT * this.mOnePT));
        param12.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param12.leftMargin = (int) (mPadRectWidth - (this.BUTTON_WIDTH * this.mOnePT) + (this.BUTTON_PADDING * this.mOnePT));
        imageV9.setLayoutParams(param12);
        if (Build.VERSION.SDK_INT < 16) {
            imageV9.setBackgroundDrawable(setDrawableImg("zoompad_menu_close", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        } else {
            imageV9.setBackground(setDrawableImg("zoompad_menu_close", this.BUTTON_WIDTH, this.BUTTON_HEIGHT));
        }
        relative.addView(imageV1);
        relative.addView(imageV2);
        relative.addView(imageV4);
        relative.addView(imageV5);
        relative.addView(imageV3);
        relative.addView(imageV9);
        // Buttons force the step so that a move in progress does not block them.
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SpenNotePad.this.setButtonState(6, true);
            }
        });
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SpenNotePad.this.setButtonState(7, true);
            }
        });
        imageButton4.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SpenNotePad.this.setButtonState(10, true);
            }
        });
        imageButton5.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SpenNotePad.this.setButtonState(11, true);
            }
        });
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SpenNotePad.this.setButtonState(8, true);
            }
        });
        // Close detaches the layout and notifies the listener; it does not call stop, so mEnable
        // stays true.
        imageButton9.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (SpenNotePad.this.mParent != null) {
                    SpenNotePad.this.mParent.removeView(SpenNotePad.this.mRelative);
                }
                if (SpenNotePad.this.mActionListener != null) {
                    SpenNotePad.this.mActionListener.onClose();
                }
            }
        });
        return relative;
    }

    /**
     * Entries are added in order: normalImage under negated state ids (true only when none of
     * those states hold), pressImage, focusImage, then pressImage again. StateListDrawable uses
     * the first matching entry, so this order decides which image shows when several states hold.
     */
    StateListDrawable setDrawableSelectImg(String normalImage, String pressImage, String focusImage, int width, int height) {
        StateListDrawable imageBtnSelect = new StateListDrawable();
        if (normalImage != null) {
            imageBtnSelect.addState(new int[]{-16842919, -16842913, -16842908}, setDrawableImg(normalImage, width, height));
        }
        if (pressImage != null) {
            imageBtnSelect.addState(new int[]{16842919}, setDrawableImg(pressImage, width, height));
        }
        if (focusImage != null) {
            imageBtnSelect.addState(new int[]{16842908}, setDrawableImg(focusImage, width, height));
        }
        if (pressImage != null) {
            imageBtnSelect.addState(new int[]{16842913}, setDrawableImg(pressImage, width, height));
        }
        return imageBtnSelect;
    }

    /**
     * The app's own drawable is used first and the SDK's otherwise. null is returned when neither
     * exists or when mSdkResources is null, even if the app has the image.
     */
    Bitmap setDrawableBitmap(String name, int width, int height) {
        Bitmap btnBitmap = null;
        if (this.mContext == null || this.mSdkResources == null) {
            return null;
        }
        int appId = this.mContext.getResources().getIdentifier(name, "drawable", this.mContext.getPackageName());
        if (appId == 0) {
            int sdkId = this.mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
            if (sdkId != 0) {
                Drawable btnDrawable = resizeImage(this.mSdkResources, sdkId, width, height);
                if (btnDrawable != null) {
                    if (btnDrawable instanceof BitmapDrawable) {
                        btnBitmap = ((BitmapDrawable) btnDrawable).getBitmap();
                    } else {
                        Bitmap btnBitmap2 = Bitmap.createBitmap(btnDrawable.getIntrinsicWidth(), btnDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(btnBitmap2);
                        btnDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        btnDrawable.draw(canvas);
                        btnBitmap = btnBitmap2;
                    }
                }
            }
        } else {
            Drawable btnDrawable2 = resizeImage(this.mContext.getResources(), appId, width, height);
            if (btnDrawable2 == null) {
                return null;
            }
            if (btnDrawable2 instanceof BitmapDrawable) {
                btnBitmap = ((BitmapDrawable) btnDrawable2).getBitmap();
            } else {
                Bitmap btnBitmap3 = Bitmap.createBitmap(btnDrawable2.getIntrinsicWidth(), btnDrawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(btnBitmap3);
                btnDrawable2.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                btnDrawable2.draw(canvas2);
                return btnBitmap3;
            }
        }
        return btnBitmap;
    }

    /**
     * Same lookup as setDrawableBitmap, returning the resized drawable.
     */
    Drawable setDrawableImg(String name, int width, int height) {
        if (this.mContext == null || this.mSdkResources == null) {
            return null;
        }
        int appId = this.mContext.getResources().getIdentifier(name, "drawable", this.mContext.getPackageName());
        Drawable btnDrawable = null;
        if (appId == 0) {
            int sdkId = this.mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
            if (sdkId != 0) {
                btnDrawable = resizeImage(this.mSdkResources, sdkId, width, height);
            }
        } else {
            btnDrawable = resizeImage(this.mContext.getResources(), appId, width, height);
        }
        return btnDrawable;
    }

    /**
     * Looks in the SDK package only; it returns null when that package or the id is missing.
     */
    String getResourceString(String id) {
        String str = null;
        if (this.mSdkResources != null) {
            try {
                int resId = this.mSdkResources.getIdentifier(id, "string", Spen.getSpenPackageName());
                if (resId != 0) {
                    str = this.mSdkResources.getString(resId);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Rounds dp to pixels: 113 dp at density 2.625 is 296.6, so 297.
     */
    int getIntValueAppliedDensity(float value) {
        return Math.round(this.mOnePT * value);
    }

    /**
     * Scales the decoded image to width × height dp without keeping its aspect. A 200 × 100 image
     * asked for at 50 × 34 dp and density 3 becomes 150 × 102, with scales 0.75 and 1.02.
     */
    Drawable resizeImage(Resources res, int resId, int width, int height) {
        Bitmap bitmapOrg = SpenScreenCodecDecoder.decodeStream(res.openRawResource(resId));
        if (bitmapOrg == null) {
            return null;
        }
        int imgWidth = bitmapOrg.getWidth();
        int imgHeight = bitmapOrg.getHeight();
        int newWidth = getIntValueAppliedDensity(width);
        int newHeight = getIntValueAppliedDensity(height);
        float scaleWidth = (float) newWidth / imgWidth;
        float scaleHeight = (float) newHeight / imgHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, imgWidth, imgHeight, matrix, true);
        return new BitmapDrawable(res, resizedBitmap);
    }

    /**
     * Refreshes the drawing only when it is not already refreshed.
     */
    public void refresh() {
        SpenNotePadDrawing spenNotePadDrawing = this.mDrawing;
        if (spenNotePadDrawing != null && !spenNotePadDrawing.isRefreshed()) {
            this.mDrawing.refresh();
        }
    }

    /**
     * Clears views bottom-up so drawables drop their references. An AdapterView gets a null
     * adapter instead of removeAllViews, because AdapterView does not support removeAllViews.
     */
    @SuppressLint({"NewApi"})
    void unbindDrawables(View v) {
        if (v == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(null);
        } else {
            v.setBackground(null);
        }
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        View target;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) v).getChildAt(i));
            }
            if (!(v instanceof AdapterView)) {
                ((ViewGroup) v).removeAllViews();
                target = v;
            } else {
                ((AdapterView) v).setAdapter(null);
                target = null;
            }
        } else {
            target = v;
        }
        if (target instanceof SeekBar) {
            ((SeekBar) target).setProgressDrawable(null);
        }
        if (target instanceof ImageView) {
            ((ImageView) target).setImageDrawable(null);
            ((ImageView) target).setImageBitmap(null);
        }
        if (target instanceof ImageButton) {
            ((ImageButton) target).setImageDrawable(null);
            ((ImageButton) target).setImageBitmap(null);
        }
    }
}
