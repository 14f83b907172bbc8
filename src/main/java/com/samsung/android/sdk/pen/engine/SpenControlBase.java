/*
 * Keeps a list of page objects and, on each draw, maps their union bounds from page to screen
 * space through the pan, zoom and frame origin that the action listener fills in, then draws the
 * frame rotated by the current angle. A touch down picks a zone and snapshots each object's rect;
 * moves change the objects in place as the finger travels; up or cancel reports the result to the
 * subclass hooks and the listener and shows the context menu again. The context-menu manager is
 * marked dirty whenever the objects or items change, and close runs its teardown at most once.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Selection frame over one or more objects of the page, laid over the canvas. It draws the border
 * and handles, and moves, resizes and rotates the objects by touch: the rotate handle (zone 0)
 * turns them, the eight handles (1-8) resize them and the inside (9) moves them. Objects keep
 * their rects in page coordinates; the host supplies pan and zoom through the action listener.
 */
@SuppressLint({"ViewConstructor"})
public class SpenControlBase extends View {
    public static final int STYLE_BORDER_OBJECT = 0;
    public static final int STYLE_BORDER_NONE_ACTION_NONE = 1;
    public static final int STYLE_BORDER_STATIC = 2;

    static final char[] arabicChars = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667',
            '\u0668', '\u0669'};

    protected final Context mControlBaseContext;
    protected SpenPageDoc mPageDoc;
    protected int mStyle = STYLE_BORDER_OBJECT;
    // Frame rotation in degrees: taken from the object when exactly one is held, 0 otherwise, and
    // replaced while the rotate handle is dragged.
    protected float mRotateAngle = 0.0f;
    protected boolean mDimEnabled = false;

    private ArrayList<SpenObjectBase> mObjectList;
    private SpenControlBase$ActionListener mListener;
    private boolean mTouchEnabled = true;
    private boolean mClosed = false;
    private final SpenControlBase$CPaint mPaint;
    private final SpenControlBase$CTouchZone mTouchZone;
    // Zone picked by the last touch down; it stays pressed until up or cancel resets it, and
    // ACTION_MOVE acts only while it is pressed.
    protected final SpenControlBase$CTouchState mTouchState = new SpenControlBase$CTouchState();
    // One reused instance, refilled by each coordinateInfo call, so a caller that keeps it sees
    // later values.
    private final SpenControlBase$CoordinateInfo mCoordinateInfo = new SpenControlBase$CoordinateInfo();
    private final SpenControlBase$CTransactionTouchEvent mTransaction = new SpenControlBase$CTransactionTouchEvent();
    final SpenControlBase$ContextMenuMgr mContextMenu;
    // Screen point of the last applied drag step; moves and resizes push it forward by the step
    // they applied.
    private final PointF mLastTouch = new PointF();
    // Page rects of the objects and of their union at touch down; moves are applied relative to
    // these, index by index with the object list.
    private final ArrayList<RectF> mStartRects = new ArrayList<RectF>();
    private final RectF mStartBounds = new RectF();
    // Set by any move event, so a touch that goes down and up without moving reports no change.
    private boolean mChanged = false;
    // Only its width and height matter: a resize that would make the bounds narrower or lower than
    // these is skipped; 1 x 1 page units at first.
    private final RectF mMinResizeRect = new RectF(0, 0, 1.0f, 1.0f);

    public SpenControlBase(Context context, SpenPageDoc pageDoc) {
        super(context);
        mControlBaseContext = context;
        mPageDoc = pageDoc;
        mPaint = new SpenControlBase$CPaint(context.getResources().getDisplayMetrics().density);
        mTouchZone = new SpenControlBase$CTouchZone(this);
        mContextMenu = new SpenControlBase$ContextMenuMgr(this);
    }

    public void setListener(SpenControlBase$ActionListener listener) {
        mListener = listener;
    }

    SpenControlBase$ActionListener getListener() {
        return mListener;
    }

    public SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    public void setObjectList(ArrayList<SpenObjectBase> objectList) {
        mObjectList = objectList;
        mContextMenu.setDirty();
        // Only a lone object's own rotation is adopted; a group, an empty or null list, or a null
        // first entry start at 0.
        if (objectList != null && objectList.size() == 1 && objectList.get(0) != null) {
            mRotateAngle = objectList.get(0).getRotation();
        } else {
            mRotateAngle = 0.0f;
        }
        invalidate();
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        return mObjectList;
    }

    /** The first object that the control holds, or null. */
    public SpenObjectBase getObjectBase() {
        return mObjectList == null || mObjectList.isEmpty() ? null : mObjectList.get(0);
    }

    public void setStyle(int style) {
        mStyle = style;
        invalidate();
    }

    public int getStyle() {
        return mStyle;
    }

    public void setTouchEnabled(boolean enable) {
        mTouchEnabled = enable;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDimEnabled(boolean enable) {
        mDimEnabled = enable;
        invalidate();
    }

    public void setContextMenu(ArrayList<SpenContextMenuItemInfo> itemList) {
        // The list is held by reference, not copied.
        mContextMenu.mItemList = itemList;
        mContextMenu.setDirty();
    }

    public ArrayList<SpenContextMenuItemInfo> getContextMenu() {
        return mContextMenu.mItemList;
    }

    public void setContextMenuVisible(boolean visible) {
        mContextMenu.mVisible = visible;
        if (visible) {
            mContextMenu.show();
        } else {
            mContextMenu.hide();
        }
    }

    public boolean isContextMenuVisible() {
        return mContextMenu.mVisible;
    }

    /** Makes the popup for the current item list and places it over the selection. */
    protected void updateContextMenu() {
        // Any earlier popup is closed first, so a control has at most one menu; with no items the
        // control is left without one.
        if (mContextMenu.mInstance != null) {
            mContextMenu.mInstance.close();
            mContextMenu.mInstance = null;
        }
        if (mContextMenu.mItemList == null || mContextMenu.mItemList.isEmpty()) {
            return;
        }
        mContextMenu.mInstance = new SpenContextMenu(mControlBaseContext, this, mContextMenu.mItemList,
                new SpenContextMenu.ContextMenuListener() {
                    @Override
                    public void onSelected(int itemId) {
                        // The subclass hook runs before the listener, which receives the whole
                        // object list with the id.
                        onMenuSelected(itemId);
                        if (mListener != null) {
                            mListener.onMenuSelected(mObjectList, itemId);
                        }
                    }
                });
        RectF rect = getRect();
        if (rect != null) {
            Rect menuRect = new Rect();
            // Screen bounds are rounded outward so the menu's rect covers the whole selection.
            rect.roundOut(menuRect);
            mContextMenu.mInstance.setRect(menuRect);
        }
    }

    /** The selection's bounds on screen, or null while no object is held. */
    public RectF getRect() {
        RectF page = getPageBounds();
        if (page == null) {
            return null;
        }
        return pageToScreen(page);
    }

    // Union of the objects' page rects, skipping null objects and null rects; null when the list
    // is null or empty or when every entry is skipped.
    RectF getPageBounds() {
        if (mObjectList == null || mObjectList.isEmpty()) {
            return null;
        }
        RectF bounds = null;
        for (SpenObjectBase object : mObjectList) {
            if (object == null || object.getRect() == null) {
                continue;
            }
            if (bounds == null) {
                bounds = new RectF(object.getRect());
            } else {
                bounds.union(object.getRect());
            }
        }
        return bounds;
    }

    SpenControlBase$CoordinateInfo coordinateInfo() {
        mCoordinateInfo.reset();
        if (mListener != null) {
            mListener.onRequestCoordinateInfo(mCoordinateInfo);
        }
        // A zoom of 0 or less after the listener step is replaced by 1, keeping the divisions in
        // onTouchEvent finite.
        if (mCoordinateInfo.zoomRatio <= 0.0f) {
            mCoordinateInfo.zoomRatio = 1.0f;
        }
        return mCoordinateInfo;
    }

    RectF pageToScreen(RectF rect) {
        SpenControlBase$CoordinateInfo info = coordinateInfo();
        float z = info.zoomRatio;
        // screen = (page - pan) x zoom + frame origin: with pan (100, 50), zoom 2 and origin (0,
        // 0), page left 150 maps to screen 100 and page top 50 to 0.
        return new RectF((rect.left - info.pan.x) * z + info.frameRect.left, (rect.top - info.pan.y) * z + info.frameRect.top,
                (rect.right - info.pan.x) * z + info.frameRect.left, (rect.bottom - info.pan.y) * z + info.frameRect.top);
    }

    /** Makes the frame follow the objects again after they were changed from outside. */
    public void fit() {
        mContextMenu.setDirty();
        invalidate();
    }

    public void close() {
        if (mClosed) {
            return;
        }
        // Set before teardown, so a listener that calls close again from onClosed returns at once.
        mClosed = true;
        mContextMenu.hide();
        if (mContextMenu.mInstance != null) {
            mContextMenu.mInstance.close();
            mContextMenu.mInstance = null;
        }
        if (mListener != null) {
            mListener.onClosed(mObjectList);
        }
    }

    boolean isClosed() {
        return mClosed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPrepareDraw(canvas);
        RectF rect = getRect();
        if (rect == null || mStyle == STYLE_BORDER_NONE_ACTION_NONE) {
            return;
        }
        if (mDimEnabled) {
            canvas.drawColor(0x40000000);
        }
        // getRect was non-null, so the list has objects; the border hook gets the first one.
        SpenObjectBase first = mObjectList.get(0);
        canvas.save();
        // Border and handles turn together about the frame's centre, while getRect itself stays
        // unrotated.
        canvas.rotate(mRotateAngle, rect.centerX(), rect.centerY());
        onDrawBorder(canvas, rect, first);
        if (mStyle == STYLE_BORDER_OBJECT) {
            Paint handle = mPaint.getPaint(4);
            Paint line = mPaint.getPaint(1);
            for (int i = 1; i <= 8; i++) {
                RectF zone = mTouchZone.getRect(i, rect);
                // A zero-width zone is not drawn; each shown handle is drawn twice at the same
                // radius, first with the handle paint and then with the line paint.
                if (zone.width() > 0) {
                    canvas.drawCircle(zone.centerX(), zone.centerY(), mTouchZone.mZoneSize / 2, handle);
                    canvas.drawCircle(zone.centerX(), zone.centerY(), mTouchZone.mZoneSize / 2, line);
                }
            }
        }
        canvas.restore();
        // The flag is cleared here, so the menu is shown at most once per setting of it, and only
        // when marked visible.
        if (mContextMenu.mFirstDraw) {
            mContextMenu.mFirstDraw = false;
            if (mContextMenu.mVisible) {
                mContextMenu.show();
            }
        }
    }

    protected void onPrepareDraw(Canvas canvas) {
    }

    protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase object) {
        // The static style gets the dashed border paint; the object style gets a solid line.
        canvas.drawRect(rect, mPaint.getPaint(mStyle == STYLE_BORDER_STATIC ? SpenControlBase$CPaint.BORDER_DASHED
                : SpenControlBase$CPaint.BORDER_LINE));
    }

    protected void onDrawObject(Canvas canvas, Rect rect, SpenObjectBase object) {
    }

    protected void onCheckTouchPosition(RectF objectRect, int x, int y, SpenObjectBase object,
            SpenControlBase$CTouchState touchState) {
        mTouchZone.checkTouchPosition(objectRect, x, y, object, touchState);
    }

    protected void onMenuSelected(int itemId) {
    }

    protected void onObjectChanged() {
    }

    /** Resizing stops short of this rect's width and height, in page coordinates. */
    protected void setMinResizeRect(RectF rect) {
        mMinResizeRect.set(rect);
    }

    /** Objects are changed in place, so applying a change only redraws the frame. */
    protected void applyChange() {
        invalidate();
    }

    /**
     * A name starting with "/" is a file path; any other name is an app drawable of that name.
     * Returns null when neither is found.
     */
    protected Drawable getDrawableImage(String name) {
        if (name.startsWith("/")) {
            return Drawable.createFromPath(name);
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 when the package has no drawable of that name.
        return id == 0 ? null : context.getDrawable(id);
    }

    protected void onRectChanged(RectF rect, SpenObjectBase object) {
    }

    protected void onRotationChanged(float angle, SpenObjectBase object) {
    }

    protected void onFlip(int flip, SpenObjectBase object) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to other views.
        if (!mTouchEnabled || mObjectList == null || mObjectList.isEmpty() || mStyle == STYLE_BORDER_NONE_ACTION_NONE) {
            return false;
        }
        mTransaction.check(event);
        RectF screen = getRect();
        if (screen == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Zones are tested against the unrotated screen rect and only the first object.
                onCheckTouchPosition(screen, (int) x, (int) y, mObjectList.get(0), mTouchState);
                if (!mTouchState.isPressed()) {
                    // A down outside every zone closes the control and declines the rest of the
                    // gesture.
                    close();
                    return false;
                }
                mContextMenu.hide();
                mLastTouch.set(x, y);
                mStartRects.clear();
                for (SpenObjectBase object : mObjectList) {
                    mStartRects.add(new RectF(object.getRect()));
                }
                // Snapshots are taken before any change so moveObjects can work from the start
                // positions.
                mStartBounds.set(getPageBounds());
                mChanged = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mTouchState.isPressed()) {
                    return false;
                }
                float zoom = coordinateInfo().zoomRatio;
                // Screen deltas are divided by the zoom to get page units: a 20-pixel drag at zoom
                // 2 is 10 page units.
                float dx = (x - mLastTouch.x) / zoom;
                float dy = (y - mLastTouch.y) / zoom;
                if (mTouchState.isMoveZonePressed()) {
                    moveObjects(dx, dy);
                } else if (mTouchState.isResizeZonePressed()) {
                    resizeObjects(dx, dy);
                } else if (mTouchState.isRotateZonePressed()) {
                    rotateObjects(x, y, screen);
                }
                mChanged = true;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mTouchState.isPressed()) {
                    return false;
                }
                // Read before reset, which clears the held zone.
                boolean rotated = mTouchState.isRotateZonePressed();
                mTouchState.reset();
                if (mChanged) {
                    SpenObjectBase first = mObjectList.get(0);
                    if (rotated) {
                        onRotationChanged(mRotateAngle, first);
                        if (mListener != null) {
                            mListener.onRotationChanged(mRotateAngle, first);
                        }
                    } else {
                        // Moves and resizes both report the new union bounds, passed with the
                        // first object.
                        onRectChanged(getPageBounds(), first);
                        if (mListener != null) {
                            mListener.onRectChanged(getPageBounds(), first);
                        }
                    }
                    onObjectChanged();
                    if (mListener != null) {
                        mListener.onObjectChanged(mObjectList);
                    }
                }
                // The manager is marked dirty and the menu shown after every touch that began in a
                // zone, changed or not.
                mContextMenu.setDirty();
                mContextMenu.show();
                invalidate();
                return true;
            }
            default:
                return false;
        }
    }

    private void moveObjects(float dx, float dy) {
        // The first object's movable flag decides for the whole group.
        if (mObjectList.size() == 0 || !mObjectList.get(0).isMovable()) {
            return;
        }
        float totalX = 0;
        float totalY = 0;
        RectF now = getPageBounds();
        // Total offset = offset already applied + this step, and every object is placed at its
        // start rect + total: after steps of 5 and then 3 units each object sits 8 units from its
        // start.
        totalX = now.left - mStartBounds.left + dx;
        totalY = now.top - mStartBounds.top + dy;
        for (int i = 0; i < mObjectList.size(); i++) {
            RectF start = mStartRects.get(i);
            RectF moved = new RectF(start);
            moved.offset(totalX, totalY);
            mObjectList.get(i).setRect(moved, false);
        }
        // Moves mLastTouch by exactly the screen step that was applied, making it equal to the
        // current touch point.
        mLastTouch.offset(dx * coordinateInfo().zoomRatio, dy * coordinateInfo().zoomRatio);
    }

    private void resizeObjects(float dx, float dy) {
        RectF bounds = getPageBounds();
        RectF target = new RectF(bounds);
        int state = mTouchState.mState;
        // Handle codes by edge: 1, 4, 6 move the left edge; 3, 5, 8 the right; 1, 2, 3 the top; 6,
        // 7, 8 the bottom; so 2 and 7 never change width and 4 and 5 never change height.
        if (state == 1 || state == 4 || state == 6) {
            target.left += dx;
        }
        if (state == 3 || state == 5 || state == 8) {
            target.right += dx;
        }
        if (state == 1 || state == 2 || state == 3) {
            target.top += dy;
        }
        if (state == 6 || state == 7 || state == 8) {
            target.bottom += dy;
        }
        // A step that would go below the minimum is dropped without moving mLastTouch, so the next
        // move's delta counts from the last applied point.
        if (target.width() < mMinResizeRect.width() || target.height() < mMinResizeRect.height()) {
            return;
        }
        Matrix matrix = new Matrix();
        // FILL maps the old bounds onto the target, scaling each rect and its place in the group:
        // dragging handle 8 of a 100 x 100 group at (0, 0) by 50 units both ways doubles it, and
        // an object at (50, 0, 100, 50) becomes (100, 0, 200, 100).
        matrix.setRectToRect(bounds, target, Matrix.ScaleToFit.FILL);
        for (SpenObjectBase object : mObjectList) {
            RectF rect = new RectF(object.getRect());
            matrix.mapRect(rect);
            object.setRect(rect, false);
        }
        mLastTouch.offset(dx * coordinateInfo().zoomRatio, dy * coordinateInfo().zoomRatio);
    }

    private void rotateObjects(float x, float y, RectF screen) {
        if (!mObjectList.get(0).isRotatable()) {
            return;
        }
        // Angle clockwise from straight up around the frame's centre: a touch right of the centre
        // gives 90, directly below gives 180, and left gives -90, turned into 270 below.
        float angle = (float) Math.toDegrees(Math.atan2(x - screen.centerX(), screen.centerY() - y));
        if (angle < 0) {
            angle += 360.0f;
        }
        mRotateAngle = angle;
        // Every object takes the same absolute angle, not a change relative to its own rotation.
        for (SpenObjectBase object : mObjectList) {
            object.setRotation(angle);
        }
    }
}
