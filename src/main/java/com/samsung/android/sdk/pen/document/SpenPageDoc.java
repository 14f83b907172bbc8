/*
 * Holds one page of a note: its size, background, tags, geo tag, extra data, and an ordered list
 * of objects with the bottom one first, plus an undo/redo history made of State snapshots.
 * Background and object-list edits mark the page dirty and call flush. flush pushes the last
 * committed State onto the undo list, clears redo and takes a new State. Object changes arrive
 * through onObjectChanged and wait for the next flush, at the latest one posted to the main
 * thread. takeState reuses the previous byte array of every object not marked changed, and restore
 * compares those array references so it rewrites only objects whose bytes differ. Template, tags,
 * geo tag and extra data only set the changed flag and stay outside the history.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.UUID;

/**
 * One page of a note: its size, background, tags and extra data, and the objects on it in drawing
 * order (last on top). Changes are kept in a history: each change made through the page, or to an
 * object on it, becomes a step that undo takes back and redo puts again.
 */
public class SpenPageDoc {
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final int BACKGROUND_IMAGE_MODE_CENTER = 0;
    public static final int BACKGROUND_IMAGE_MODE_STRETCH = 1;
    public static final int BACKGROUND_IMAGE_MODE_TILE = 2;
    public static final int BACKGROUND_IMAGE_MODE_FIT = 3;

    /** Object type filters for getObjectList and getObjectCount, one bit per object type. */
    public static final int FIND_TYPE_STROKE = 1;
    public static final int FIND_TYPE_TEXT_BOX = 2;
    public static final int FIND_TYPE_IMAGE = 4;
    public static final int FIND_TYPE_CONTAINER = 8;
    /** Shapes and lines. */
    public static final int FIND_TYPE_SHAPE = 16;
    /**
     * 31 is 1|2|4|8|16, every filter bit, so it matches any type findBit can return.
     */
    public static final int FIND_TYPE_ALL = 31;

    /** Told when a change is committed to the history and when undo or redo become possible. */
    public interface HistoryListener {
        /**
         * Called from flush after each new step. It is followed by onUndoable(true), and by
         * onRedoable(false) when that commit emptied a redo list that had steps.
         */
        void onCommit(SpenPageDoc page);

        void onUndoable(SpenPageDoc page, boolean undoable);

        void onRedoable(SpenPageDoc page, boolean redoable);
    }

    /** What an undo or redo step changed: the page and the area to draw again. */
    public static class HistoryUpdateInfo {
        public final SpenPageDoc page;
        /**
         * Union of the drawn area of all objects before and after the restore, so it covers both
         * where objects were and where they are now.
         */
        public final RectF rect;

        HistoryUpdateInfo(SpenPageDoc page, RectF rect) {
            this.page = page;
            this.rect = rect;
        }
    }

    /**
     * The page as it stood after one history step: its object list, each object's state and the
     * background.
     */
    private static final class State {
        /**
         * The page's own copy of the drawing order at that step, so later list edits don't alter
         * it.
         */
        final ArrayList<SpenObjectBase> objects;
        /**
         * Keyed by object identity. A state shares an array with the one before it when the object
         * didn't change, and restore relies on comparing these references.
         */
        final IdentityHashMap<SpenObjectBase, byte[]> objectStates;
        int backgroundColor;
        String backgroundImagePath;
        Bitmap backgroundImage;
        int backgroundImageMode;
        /**
         * Set on the committed state by setHistoryTag and never by takeState; undoToTag stops
         * undoing when it reaches a tagged state.
         */
        boolean tagged;

        State(ArrayList<SpenObjectBase> objects, IdentityHashMap<SpenObjectBase, byte[]> objectStates) {
            this.objects = objects;
            this.objectStates = objectStates;
        }
    }

    /**
     * May be null: then checkValid never throws, isValid is always true, and flush and save skip
     * the note callbacks.
     */
    final SpenNoteDoc mNote;
    private String mId;
    private int mWidth;
    private int mHeight;
    private int mBackgroundColor = 0xFFFFFFFF;
    private String mBackgroundImagePath = null;
    private Bitmap mBackgroundImage = null;
    private int mBackgroundImageMode = BACKGROUND_IMAGE_MODE_CENTER;
    private String mTemplateUri = null;
    private final ArrayList<String> mTags = new ArrayList<String>();
    private boolean mGeoTagged = false;
    private double mLatitude = 0.0d;
    private double mLongitude = 0.0d;
    private long mLastEditedTime = 0L;
    private final SpenExtraData mExtra = new SpenExtraData();

    /**
     * Replaced by new lists in copy, unloadObject, restore and readObjects, not only cleared, so
     * no long-lived reference to it stays current.
     */
    private ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();
    /**
     * Holds only top-level objects of this page; detach takes an object out of it when it leaves
     * the page.
     */
    private final ArrayList<SpenObjectBase> mSelected = new ArrayList<SpenObjectBase>();
    /**
     * Non-null exactly while the objects are unloaded; holds the objectBytes layout, a count
     * followed by each object.
     */
    private byte[] mUnloadedObjects = null;

    private HistoryListener mHistoryListener = null;
    /**
     * States from before each committed step, oldest first; mRedo holds states taken back, the
     * latest undo last.
     */
    private final ArrayList<State> mUndo = new ArrayList<State>();
    private final ArrayList<State> mRedo = new ArrayList<State>();
    /**
     * The state after the last committed step: flush and undo push it onto a list, and takeState
     * reuses its per-object bytes.
     */
    private State mCommitted = null;
    /**
     * Objects changed since the last takeState; their bytes are serialized afresh instead of being
     * reused from mCommitted.
     */
    private final IdentityHashMap<SpenObjectBase, Boolean> mDirtyObjects = new IdentityHashMap<SpenObjectBase, Boolean>();
    private boolean mDirty = false;
    /**
     * True only inside restore, so object callbacks raised by restoreState and attach neither
     * record changes nor commit a step.
     */
    private boolean mRestoring = false;
    /**
     * Nesting count of open history groups; flush commits nothing while it is above zero, and undo
     * and redo reset it to zero.
     */
    private int mGroupDepth = 0;
    /**
     * Unsaved-changes flag: set by any edit, including those outside the history, and cleared by
     * read and markSaved.
     */
    boolean mChanged = false;

    private boolean mRecording = false;
    /**
     * Objects appended while recording was on and the object allowed it; the list survives
     * stopRecord until clearRecordedObject.
     */
    private final ArrayList<SpenObjectBase> mRecorded = new ArrayList<SpenObjectBase>();

    SpenPageDoc(SpenNoteDoc note, int width, int height) {
        mNote = note;
        mId = UUID.randomUUID().toString();
        mWidth = width;
        mHeight = height;
        mLastEditedTime = System.currentTimeMillis();
        // mCommitted is still null here, so every object is serialized; the empty page becomes the
        // baseline the first undo returns to.
        mCommitted = takeState();
    }

    private void checkValid() {
        // Once the note is closed every method that calls this fails with
        // SpenAlreadyClosedException; the plain getters don't call it and keep answering.
        if (mNote != null && mNote.isClosed()) {
            throw new SpenAlreadyClosedException("SpenPageDoc(" + this + ") is already closed");
        }
    }

    public boolean isValid() {
        return mNote == null || !mNote.isClosed();
    }

    public String getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getOrientation() {
        // Only a strictly wider page is landscape, so a 1000 x 1000 page reports
        // ORIENTATION_PORTRAIT.
        return mWidth > mHeight ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    public long getLastEditedTime() {
        return mLastEditedTime;
    }

    public boolean isChanged() {
        // A pending change is committed first, so the flag covers it before it is read.
        flush();
        return mChanged;
    }

    // ---- objects ----------------------------------------------------------------------------

    private void attach(SpenObjectBase object) {
        // A container is also handed the page through setPage, besides having its own mPage set.
        object.mPage = this;
        if (object instanceof SpenObjectContainer) {
            ((SpenObjectContainer) object).setPage(this);
        }
    }

    private void detach(SpenObjectBase object) {
        object.mPage = null;
        if (object instanceof SpenObjectContainer) {
            ((SpenObjectContainer) object).setPage(null);
        }
        // Leaving the page also leaves the selection, so mSelected holds only objects on the page.
        mSelected.remove(object);
    }

    /** Puts the object on top of the page; an object held by a container is taken out of it. */
    public void appendObject(SpenObjectBase object) {
        checkValid();
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        // An object already at the top level stays where it is; it is not moved to the top and no
        // step is made.
        if (mObjects.contains(object)) {
            return;
        }
        // Commits earlier pending changes first, so they form their own step and the append
        // becomes a step alone.
        flush();
        // Taken out of its container first, so the object isn't held both there and at the top
        // level.
        if (object.mParent != null) {
            object.mParent.removeObject(object);
        }
        mObjects.add(object);
        attach(object);
        // Only while recording is on, and only for objects whose isRecordEnabled is true.
        if (mRecording && object.isRecordEnabled()) {
            mRecorded.add(object);
        }
        // Marks the object changed so takeState serializes it afresh; the flush that follows
        // commits the append, or defers it inside a history group.
        onObjectChanged(object);
        flush();
    }

    public void appendObjectList(ArrayList<SpenObjectBase> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("objects is null.");
        }
        // Each object is appended by its own call, so each becomes a separate step unless a
        // history group is open.
        for (SpenObjectBase object : objects) {
            appendObject(object);
        }
    }

    /** Takes the object off the page; an object the page doesn't hold is ignored. */
    public void removeObject(SpenObjectBase object) {
        checkValid();
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        flush();
        // Only a top-level object is removed and committed; an object inside a container, or on no
        // page, leaves the history untouched.
        if (mObjects.remove(object)) {
            detach(object);
            mDirty = true;
            flush();
        }
    }

    public void removeAllObject() {
        checkValid();
        flush();
        // Everything is removed as one step; mDirty is set even when the page was empty, so an
        // empty page still gains a step.
        for (SpenObjectBase object : mObjects) {
            detach(object);
        }
        mObjects.clear();
        mDirty = true;
        flush();
    }

    public int getObjectCount(boolean includeInvisible) {
        int count = 0;
        for (SpenObjectBase object : mObjects) {
            // Invisible objects count only when includeInvisible is true.
            if (includeInvisible || object.isVisible()) {
                count++;
            }
        }
        return count;
    }

    /** The index-th object in drawing order, the bottom one first. */
    public SpenObjectBase getObject(int index) {
        if (index < 0 || index >= mObjects.size()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range (count = " + mObjects.size() + ").");
        }
        return mObjects.get(index);
    }

    public int getObjectIndex(SpenObjectBase object) {
        // Gives -1 for any object not at the top level, including one inside a container.
        return mObjects.indexOf(object);
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        // Returns a copy, so changing the returned list doesn't change the page.
        return new ArrayList<SpenObjectBase>(mObjects);
    }

    /** The objects whose type bit (FIND_TYPE_...) is in typeFilter. */
    public ArrayList<SpenObjectBase> getObjectList(int typeFilter) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects) {
            // Only top-level objects are tested. For example, typeFilter 5 (STROKE | IMAGE)
            // selects strokes and images and skips everything else.
            if ((typeFilter & findBit(object)) != 0) {
                list.add(object);
            }
        }
        return list;
    }

    /** The objects of the filtered types whose extra int under key equals value. */
    public ArrayList<SpenObjectBase> getObjectList(int typeFilter, String key, int value) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : getObjectList(typeFilter)) {
            // The key must be present, so whatever getExtraDataInt gives for a missing key never
            // produces a match.
            if (object.hasExtraDataInt(key) && object.getExtraDataInt(key) == value) {
                list.add(object);
            }
        }
        return list;
    }

    /** The objects of the filtered types whose extra string under key equals value. */
    public ArrayList<SpenObjectBase> getObjectList(int typeFilter, String key, String value) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : getObjectList(typeFilter)) {
            String extra = object.getExtraDataString(key);
            // A null value never matches, since extra must be non-null and equals(null) is false.
            if (extra != null && extra.equals(value)) {
                list.add(object);
            }
        }
        return list;
    }

    /** The objects that came from the page's template. */
    public ArrayList<SpenObjectBase> getTemplateObjectList() {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects) {
            if (object.getTemplateProperty()) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * Moves the object step places up (positive) or down (negative) in drawing order, kept
     * within the list.
     */
    public void moveObjectIndex(SpenObjectBase object, int step, boolean ignoreHistory) {
        checkValid();
        int index = mObjects.indexOf(object);
        if (index < 0) {
            throw new IllegalArgumentException("object is not on this page.");
        }
        // The target is clamped to the list. With 5 objects, index 3 and step 4 gives min(4, 7) =
        // 4; step -10 gives max(0, -7) = 0.
        int target = Math.max(0, Math.min(mObjects.size() - 1, index + step));
        // If clamping leaves the object in place, for example the top object moved up, nothing
        // changes and no step is made.
        if (target == index) {
            return;
        }
        flush();
        mObjects.remove(index);
        mObjects.add(target, object);
        // With ignoreHistory the committed state is replaced in place: no step is added, and the
        // new order becomes part of the current state.
        if (ignoreHistory) {
            mCommitted = takeState();
            mChanged = true;
        } else {
            mDirty = true;
            flush();
        }
    }

    /** The box around every object's drawn area, an empty rect when the page holds none. */
    public RectF getDrawnRectOfAllObject() {
        // rect starts null, so the first object's drawn rect seeds the union.
        RectF rect = null;
        for (SpenObjectBase object : mObjects) {
            if (rect == null) {
                rect = object.getDrawnRect();
            } else {
                rect.union(object.getDrawnRect());
            }
        }
        // A page with no objects yields new RectF(), all four edges zero.
        return rect == null ? new RectF() : rect;
    }

    private static int findBit(SpenObjectBase object) {
        // Any type other than the four listed, such as shapes and lines, maps to FIND_TYPE_SHAPE.
        switch (object.getType()) {
        case SpenObjectBase.TYPE_STROKE:
            return FIND_TYPE_STROKE;
        case SpenObjectBase.TYPE_TEXT_BOX:
            return FIND_TYPE_TEXT_BOX;
        case SpenObjectBase.TYPE_IMAGE:
            return FIND_TYPE_IMAGE;
        case SpenObjectBase.TYPE_CONTAINER:
            return FIND_TYPE_CONTAINER;
        default:
            return FIND_TYPE_SHAPE;
        }
    }

    /** The visible objects of the filtered types whose drawn area holds the point, bottom first. */
    public ArrayList<SpenObjectBase> findObjectAtPosition(int typeFilter, float x, float y) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects) {
            // Hits are tested against the drawn rect. RectF.contains is half-open, so on a rect
            // (0,0,10,10) the point (10,5) misses and (0,5) hits.
            if (object.isVisible() && (typeFilter & findBit(object)) != 0 && object.getDrawnRect().contains(x, y)) {
                list.add(object);
            }
        }
        return list;
    }

    /** The topmost of findObjectAtPosition, null when there is none. */
    public SpenObjectBase findTopObjectAtPosition(int typeFilter, float x, float y) {
        ArrayList<SpenObjectBase> list = findObjectAtPosition(typeFilter, x, y);
        // The list follows drawing order, so its last entry is the topmost hit.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The visible objects of the filtered types that lie wholly inside rect (allAreaRequired) or
     * touch it, bottom first.
     */
    public ArrayList<SpenObjectBase> findObjectInRect(int typeFilter, RectF rect, boolean allAreaRequired) {
        if (rect == null) {
            throw new IllegalArgumentException("rect is null.");
        }
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects) {
            RectF drawn = object.getDrawnRect();
            // RectF.intersects needs a real overlap, so a drawn rect that only shares an edge with
            // rect doesn't count as touching it.
            boolean hit = allAreaRequired ? rect.contains(drawn) : RectF.intersects(rect, drawn);
            if (object.isVisible() && (typeFilter & findBit(object)) != 0 && hit) {
                list.add(object);
            }
        }
        return list;
    }

    /** True when the object lies on this page, at the top or inside a container. */
    public boolean isObjectContained(SpenObjectBase object) {
        // An object inside a container counts when its mPage is this page and it has a parent;
        // containers are not searched.
        return object != null && object.mPage == this && (mObjects.contains(object) || object.mParent != null);
    }

    /** Takes the selected objects off the page, as one history step. */
    public void removeSelectedObject() {
        checkValid();
        if (mSelected.isEmpty()) {
            return;
        }
        flush();
        // Iterates over a copy because detach removes each object from mSelected during the loop.
        for (SpenObjectBase object : new ArrayList<SpenObjectBase>(mSelected)) {
            // All removals form one step, committed by the single flush below.
            if (mObjects.remove(object)) {
                detach(object);
            }
        }
        mSelected.clear();
        mDirty = true;
        flush();
    }

    public void selectObject(SpenObjectBase object) {
        // The new selection replaces the old one; null or an object not at the top level leaves it
        // empty.
        mSelected.clear();
        if (object != null && mObjects.contains(object)) {
            mSelected.add(object);
        }
    }

    public void selectObject(ArrayList<SpenObjectBase> objects) {
        mSelected.clear();
        if (objects != null) {
            for (SpenObjectBase object : objects) {
                // Skips objects not at the top level and repeated entries, so each object is
                // selected once.
                if (mObjects.contains(object) && !mSelected.contains(object)) {
                    mSelected.add(object);
                }
            }
        }
    }

    public ArrayList<SpenObjectBase> getSelectedObject() {
        return new ArrayList<SpenObjectBase>(mSelected);
    }

    public int getSelectedObjectCount() {
        return mSelected.size();
    }

    /** Takes over the objects, background and data of another page; its size stays. */
    public void copy(SpenPageDoc source) {
        checkValid();
        if (source == null) {
            throw new IllegalArgumentException("source is null.");
        }
        // source.flush commits the source's pending changes as a step in its own history before
        // its data is read.
        flush();
        source.flush();
        for (SpenObjectBase object : mObjects) {
            detach(object);
        }
        // A fresh list is used rather than clearing the old one.
        mObjects = new ArrayList<SpenObjectBase>();
        try {
            // Round-tripping through bytes builds new object instances, so the two pages share no
            // objects. Template, tags, geo tag and extra data come along because they are in the
            // page state bytes; id, width and height stay.
            readPageState(new DataInputStream(new ByteArrayInputStream(source.pageStateBytes())));
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(source.objectBytes()));
            // Reads the count-prefixed layout written by objectBytes.
            for (int i = in.readInt(); i > 0; i--) {
                SpenObjectBase object = SpenObjectBase.readObject(in);
                mObjects.add(object);
                attach(object);
            }
        } catch (IOException e) {
            // IOException here comes from in-memory streams and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // The whole copy is committed as one step.
        mDirty = true;
        flush();
    }

    // ---- loading --------------------------------------------------------------------------

    public boolean isObjectLoaded() {
        return mUnloadedObjects == null;
    }

    /** Frees the objects, keeping them stored, until loadObject brings them back. */
    public void unloadObject() throws IOException {
        if (mUnloadedObjects != null) {
            return;
        }
        // Pending changes are committed before the objects are serialized.
        flush();
        // While these bytes are kept, objectBytes returns them, so write and copy still see the
        // objects.
        mUnloadedObjects = objectBytes();
        for (SpenObjectBase object : mObjects) {
            detach(object);
        }
        mObjects = new ArrayList<SpenObjectBase>();
        // History is dropped along with the objects, and the listener is told only when there were
        // steps to drop.
        boolean hadSteps = !mUndo.isEmpty() || !mRedo.isEmpty();
        mUndo.clear();
        mRedo.clear();
        // The committed state becomes the empty object list, with the current background.
        mCommitted = takeState();
        if (hadSteps) {
            notifyUndoRedo();
        }
    }

    public void loadObject() throws IOException {
        if (mUnloadedObjects == null) {
            return;
        }
        // Builds new object instances from the stored bytes, not the ones that were unloaded; the
        // history stays empty and the committed state is taken from them.
        readObjects(new DataInputStream(new ByteArrayInputStream(mUnloadedObjects)));
        mUnloadedObjects = null;
        mCommitted = takeState();
    }

    // ---- background -----------------------------------------------------------------------

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        checkValid();
        // Same pattern in every background setter: commit anything pending, apply the change, mark
        // dirty, and commit it as a step of its own.
        flush();
        mBackgroundColor = color;
        mDirty = true;
        flush();
    }

    /** Loads the background from a file; null takes the background image away. */
    public void setBackgroundImage(String filePath) {
        checkValid();
        Bitmap image = null;
        // The file is decoded before anything changes, so an unreadable file throws and leaves
        // page and history as they were. A null path clears both image and path.
        if (filePath != null) {
            image = BitmapFactory.decodeFile(filePath);
            if (image == null) {
                throw new IllegalArgumentException("[" + filePath + "] is not an image file.");
            }
        }
        flush();
        mBackgroundImage = image;
        mBackgroundImagePath = filePath;
        mDirty = true;
        flush();
    }

    public Bitmap getBackgroundImage() {
        return mBackgroundImage;
    }

    public String getBackgroundImagePath() {
        return mBackgroundImagePath;
    }

    public int getBackgroundImageMode() {
        return mBackgroundImageMode;
    }

    public void setBackgroundImageMode(int mode) {
        checkValid();
        // Accepts only 0 to 3, CENTER through FIT.
        if (mode < BACKGROUND_IMAGE_MODE_CENTER || mode > BACKGROUND_IMAGE_MODE_FIT) {
            throw new IllegalArgumentException("mode(" + mode + ") is invalid.");
        }
        flush();
        mBackgroundImageMode = mode;
        mDirty = true;
        flush();
    }

    // ---- template, tags, geo tag, extra data ------------------------------------------------

    public String getTemplateUri() {
        return mTemplateUri;
    }

    public void setTemplateUri(String uri) {
        // Outside the history: it only sets mChanged, so undo never takes it back.
        mTemplateUri = uri;
        mChanged = true;
    }

    public void addTag(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null.");
        }
        // A tag already present is ignored and doesn't set the changed flag.
        if (!mTags.contains(tag)) {
            mTags.add(tag);
            mChanged = true;
        }
    }

    public void removeTag(String tag) {
        if (mTags.remove(tag)) {
            mChanged = true;
        }
    }

    public ArrayList<String> getTag() {
        return new ArrayList<String>(mTags);
    }

    public void setGeoTag(double latitude, double longitude) {
        // Latitude and longitude are stored unchecked; like the tags, geo-tag edits are outside
        // the history.
        mGeoTagged = true;
        mLatitude = latitude;
        mLongitude = longitude;
        mChanged = true;
    }

    public void removeGeoTag() {
        mGeoTagged = false;
        mLatitude = 0.0d;
        mLongitude = 0.0d;
        mChanged = true;
    }

    /** 1 while the page holds a geo tag, 0 otherwise. */
    public int getGeoTagState() {
        return mGeoTagged ? 1 : 0;
    }

    public double getGeoTagLatitude() {
        return mLatitude;
    }

    public double getGeoTagLongitude() {
        return mLongitude;
    }

    public void setExtraDataString(String key, String value) {
        // Extra data is outside the history; storing a value under an existing key replaces it.
        SpenExtraData.checkKey(key);
        mExtra.strings.put(key, value);
        mChanged = true;
    }

    public String getExtraDataString(String key) {
        return mExtra.strings.get(key);
    }

    public void removeExtraDataString(String key) {
        // The changed flag is set only when the key was present.
        if (mExtra.strings.remove(key) != null) {
            mChanged = true;
        }
    }

    public void setExtraDataInt(String key, int value) {
        SpenExtraData.checkKey(key);
        mExtra.ints.put(key, value);
        mChanged = true;
    }

    public int getExtraDataInt(String key) {
        return mExtra.getInt(key);
    }

    public boolean hasExtraDataInt(String key) {
        return mExtra.ints.containsKey(key);
    }

    public void removeExtraDataInt(String key) {
        if (mExtra.ints.remove(key) != null) {
            mChanged = true;
        }
    }

    // ---- history ----------------------------------------------------------------------------

    public void setHistoryListener(HistoryListener listener) {
        // Holds one listener; a new one replaces the old, and null stops the notifications.
        mHistoryListener = listener;
    }

    /**
     * From now until stopHistoryGroup, every change made through the page joins one history step.
     */
    public void startHistoryGroup() {
        // Commits earlier pending changes first, so they don't merge into the group's step.
        flush();
        mGroupDepth++;
    }

    public void stopHistoryGroup() {
        // An unmatched stop is ignored. The flush commits the group's changes only once the depth
        // is back to zero.
        if (mGroupDepth > 0) {
            mGroupDepth--;
        }
        flush();
    }

    /** Called by an object on this page when it changes. */
    void onObjectChanged(SpenObjectBase object) {
        // Changes caused by restore itself are ignored.
        if (mRestoring) {
            return;
        }
        // Identity map, so two distinct but equal objects are tracked separately.
        mDirtyObjects.put(object, Boolean.TRUE);
        // Posts only on the first change after a commit, and later changes join that pending run.
        // Without a main looper nothing is posted, and the change waits for the next call that
        // flushes.
        if (!mDirty && Looper.getMainLooper() != null) {
            // Changes made to objects within one turn of the main thread become one step.
            new Handler(Looper.getMainLooper()).post(mFlush);
        }
        mDirty = true;
        mChanged = true;
        // Edit time and changed flag are set at once, before the change is committed.
        mLastEditedTime = System.currentTimeMillis();
    }

    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            // A flush posted before the note closed does nothing once it is closed.
            if (isValid()) {
                flush();
            }
        }
    };

    /**
     * Commits the changes made since the last step as one new step. Changes to objects are
     * gathered until the next call that reads or changes the history.
     */
    private void flush() {
        // Nothing happens without a pending change, during a restore, or while a history group is
        // open.
        if (!mDirty || mRestoring || mGroupDepth > 0) {
            return;
        }
        mDirty = false;
        mChanged = true;
        mLastEditedTime = System.currentTimeMillis();
        // Noted before redo is cleared, so the listener is told about redo only when it really
        // changed.
        boolean wasRedoable = !mRedo.isEmpty();
        // A new change always ends the redo path.
        mUndo.add(mCommitted);
        mRedo.clear();
        // takeState runs before mDirtyObjects is cleared, so the changed objects get fresh bytes.
        mCommitted = takeState();
        mDirtyObjects.clear();
        if (mNote != null) {
            mNote.onPageEdited(this);
        }
        if (mHistoryListener != null) {
            mHistoryListener.onCommit(this);
            mHistoryListener.onUndoable(this, true);
            if (wasRedoable) {
                mHistoryListener.onRedoable(this, false);
            }
        }
    }

    /** The current state, sharing the stored bytes of every object that did not change. */
    private State takeState() {
        IdentityHashMap<SpenObjectBase, byte[]> states = new IdentityHashMap<SpenObjectBase, byte[]>();
        for (SpenObjectBase object : mObjects) {
            // For example, unchanged object A reuses the array in mCommitted; B, in mDirtyObjects,
            // calls toBytes; a newly added C has no entry, gets null, and calls toBytes too.
            byte[] state = mCommitted == null || mDirtyObjects.containsKey(object) ? null : mCommitted.objectStates.get(object);
            states.put(object, state != null ? state : object.toBytes());
        }
        State state = new State(new ArrayList<SpenObjectBase>(mObjects), states);
        state.backgroundColor = mBackgroundColor;
        state.backgroundImagePath = mBackgroundImagePath;
        state.backgroundImage = mBackgroundImage;
        state.backgroundImageMode = mBackgroundImageMode;
        // tagged is left false, so a new step is never tagged.
        return state;
    }

    private RectF restore(State target) {
        // Taken before the restore, so the returned rect also covers objects that will disappear
        // or move.
        RectF dirty = getDrawnRectOfAllObject();
        mRestoring = true;
        try {
            // Objects absent from the target are detached; the others stay attached.
            for (SpenObjectBase object : mObjects) {
                if (!target.objects.contains(object)) {
                    detach(object);
                }
            }
            mObjects = new ArrayList<SpenObjectBase>(target.objects);
            for (SpenObjectBase object : mObjects) {
                // Reference comparison: the same array means the object didn't change between the
                // two states, so restoreState is skipped. An object missing from mCommitted yields
                // null there and is always restored.
                if (target.objectStates.get(object) != mCommitted.objectStates.get(object)) {
                    object.restoreState(target.objectStates.get(object));
                }
                // Every object in the target is attached, including ones coming back to the page.
                attach(object);
            }
            mBackgroundColor = target.backgroundColor;
            mBackgroundImagePath = target.backgroundImagePath;
            mBackgroundImage = target.backgroundImage;
            mBackgroundImageMode = target.backgroundImageMode;
        } finally {
            mRestoring = false;
        }
        // The caller has already pushed the old committed state onto the undo or redo list.
        mCommitted = target;
        mChanged = true;
        dirty.union(getDrawnRectOfAllObject());
        return dirty;
    }

    private void notifyUndoRedo() {
        if (mHistoryListener != null) {
            mHistoryListener.onUndoable(this, !mUndo.isEmpty());
            mHistoryListener.onRedoable(this, !mRedo.isEmpty());
        }
    }

    public boolean isUndoable() {
        flush();
        return !mUndo.isEmpty();
    }

    public boolean isRedoable() {
        flush();
        return !mRedo.isEmpty();
    }

    /** Takes back the last step, ending an open history group; an empty array when there is none. */
    public HistoryUpdateInfo[] undo() {
        checkValid();
        // Closes any open group, so its pending changes are committed by flush and become the step
        // this undo takes back.
        mGroupDepth = 0;
        flush();
        if (mUndo.isEmpty()) {
            return new HistoryUpdateInfo[0];
        }
        // The current state moves to redo before the previous one is restored.
        mRedo.add(mCommitted);
        RectF rect = restore(mUndo.remove(mUndo.size() - 1));
        notifyUndoRedo();
        return new HistoryUpdateInfo[] {new HistoryUpdateInfo(this, rect)};
    }

    /** Puts back the last step taken back by undo; an empty array when there is none. */
    public HistoryUpdateInfo[] redo() {
        checkValid();
        mGroupDepth = 0;
        flush();
        if (mRedo.isEmpty()) {
            return new HistoryUpdateInfo[0];
        }
        mUndo.add(mCommitted);
        RectF rect = restore(mRedo.remove(mRedo.size() - 1));
        notifyUndoRedo();
        return new HistoryUpdateInfo[] {new HistoryUpdateInfo(this, rect)};
    }

    private static HistoryUpdateInfo[] toArray(ArrayList<HistoryUpdateInfo> infos) {
        HistoryUpdateInfo[] array = new HistoryUpdateInfo[infos.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = infos.get(i);
        }
        return array;
    }

    public HistoryUpdateInfo[] undoAll() {
        ArrayList<HistoryUpdateInfo> infos = new ArrayList<HistoryUpdateInfo>();
        // isUndoable flushes on each pass; each undo adds exactly one entry.
        while (isUndoable()) {
            infos.add(undo()[0]);
        }
        return toArray(infos);
    }

    public HistoryUpdateInfo[] redoAll() {
        ArrayList<HistoryUpdateInfo> infos = new ArrayList<HistoryUpdateInfo>();
        while (isRedoable()) {
            infos.add(redo()[0]);
        }
        return toArray(infos);
    }

    /** Marks the current state, so that undoToTag can go back to it. */
    public void setHistoryTag() {
        flush();
        // Commits first, so the tag marks the state that includes every change made so far.
        mCommitted.tagged = true;
    }

    public void clearHistoryTag() {
        // Clears tags on the undo states and the current one; states on the redo list keep theirs.
        for (State state : mUndo) {
            state.tagged = false;
        }
        mCommitted.tagged = false;
    }

    /** Takes back every step made since setHistoryTag; nothing when no tag is set. */
    public HistoryUpdateInfo[] undoToTag() {
        flush();
        // True when the current state or any undo state is tagged.
        boolean tagged = mCommitted.tagged;
        for (State state : mUndo) {
            tagged |= state.tagged;
        }
        ArrayList<HistoryUpdateInfo> infos = new ArrayList<HistoryUpdateInfo>();
        // Undoes until the current state is the tagged one. For example, after setHistoryTag and 3
        // new steps it undoes 3 times; with no tag it undoes nothing.
        while (tagged && !mCommitted.tagged && !mUndo.isEmpty()) {
            infos.add(undo()[0]);
        }
        clearHistoryTag();
        return toArray(infos);
    }

    public void clearHistory() {
        flush();
        // mCommitted stays, so the page is unchanged and becomes the new baseline.
        boolean hadSteps = !mUndo.isEmpty() || !mRedo.isEmpty();
        mUndo.clear();
        mRedo.clear();
        if (hadSteps) {
            notifyUndoRedo();
        }
    }

    public void clearRedoHistory() {
        flush();
        // The listener is told only when there was something to clear.
        if (!mRedo.isEmpty()) {
            mRedo.clear();
            notifyUndoRedo();
        }
    }

    // ---- recording of added objects ---------------------------------------------------------

    /** From now on, objects added to the page are also kept in the record (for replay). */
    public void startRecord() {
        // Only appendObject reads this flag.
        mRecording = true;
    }

    public void stopRecord() {
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean hasRecordedObject() {
        return !mRecorded.isEmpty();
    }

    public void clearRecordedObject() {
        mRecorded.clear();
    }

    // ---- storage ----------------------------------------------------------------------------

    private byte[] pageStateBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Field order must match readPageState exactly.
            out.writeInt(mBackgroundColor);
            SpenExtraData.writeString(out, mBackgroundImagePath);
            // A flag comes before the image bytes; the path is stored on its own, so the image
            // round-trips even when the path is null.
            out.writeBoolean(mBackgroundImage != null);
            if (mBackgroundImage != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                mBackgroundImage.compress(Bitmap.CompressFormat.PNG, 100, png);
                SpenExtraData.writeBytes(out, png.toByteArray());
            }
            out.writeInt(mBackgroundImageMode);
            // Template, tags, geo tag and extra data are stored here, so copy carries them over.
            SpenExtraData.writeString(out, mTemplateUri);
            out.writeInt(mTags.size());
            for (String tag : mTags) {
                SpenExtraData.writeString(out, tag);
            }
            out.writeBoolean(mGeoTagged);
            out.writeDouble(mLatitude);
            out.writeDouble(mLongitude);
            mExtra.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readPageState(DataInputStream in) throws IOException {
        mBackgroundColor = in.readInt();
        mBackgroundImagePath = SpenExtraData.readString(in);
        // Reset before the flag is read, so a page saved without an image reads back with null.
        mBackgroundImage = null;
        if (in.readBoolean()) {
            byte[] png = SpenExtraData.readBytes(in);
            mBackgroundImage = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        mBackgroundImageMode = in.readInt();
        mTemplateUri = SpenExtraData.readString(in);
        // Tags are replaced, not merged.
        mTags.clear();
        for (int i = in.readInt(); i > 0; i--) {
            mTags.add(SpenExtraData.readString(in));
        }
        mGeoTagged = in.readBoolean();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mExtra.read(in);
    }

    private byte[] objectBytes() {
        // While unloaded, the stored bytes are returned unchanged.
        if (mUnloadedObjects != null) {
            return mUnloadedObjects;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Count first, then each object; readObjects and copy read the same layout.
            out.writeInt(mObjects.size());
            for (SpenObjectBase object : mObjects) {
                SpenObjectBase.writeObject(out, object);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readObjects(DataInputStream in) throws IOException {
        // A fresh list; every object read is attached to this page.
        mObjects = new ArrayList<SpenObjectBase>();
        for (int i = in.readInt(); i > 0; i--) {
            SpenObjectBase object = SpenObjectBase.readObject(in);
            mObjects.add(object);
            attach(object);
        }
    }

    /** Writes the whole page into a note file. */
    void write(DataOutputStream out) throws IOException {
        // Layout: id, width, height, edit time, then page state and objects as two byte blobs;
        // read follows the same order.
        flush();
        SpenExtraData.writeString(out, mId);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeLong(mLastEditedTime);
        SpenExtraData.writeBytes(out, pageStateBytes());
        SpenExtraData.writeBytes(out, objectBytes());
    }

    /** Reads a page written by write; the history starts empty. */
    void read(DataInputStream in) throws IOException {
        mId = SpenExtraData.readString(in);
        mWidth = in.readInt();
        mHeight = in.readInt();
        mLastEditedTime = in.readLong();
        readPageState(new DataInputStream(new ByteArrayInputStream(SpenExtraData.readBytes(in))));
        readObjects(new DataInputStream(new ByteArrayInputStream(SpenExtraData.readBytes(in))));
        // The history starts empty, the loaded page is the baseline, and nothing counts as
        // changed.
        mUndo.clear();
        mRedo.clear();
        mDirtyObjects.clear();
        mDirty = false;
        mCommitted = takeState();
        mChanged = false;
    }

    /** Keeps the note this page belongs to aside as it is now, see SpenNoteDoc.close. */
    public void save() throws IOException {
        checkValid();
        // Pending changes are committed before the note keeps its data.
        flush();
        if (mNote != null) {
            mNote.keepUnsavedData();
        }
    }

    /** A new id, for a page copied from another. */
    void renewId() {
        mId = UUID.randomUUID().toString();
    }

    void markSaved() {
        flush();
        // Flushing before clearing keeps a pending commit from setting mChanged again right after.
        mChanged = false;
    }
}
