package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One drawing object of a page: its type, bounding rect, rotation, the flags that tell the editor
 * what a user may do with it, and the extra data the app attaches by key. Every change marks the
 * page that holds the object as changed, so that the page's history records it.
 */
public abstract class SpenObjectBase {
    public static final int TYPE_STROKE = 1;
    public static final int TYPE_TEXT_BOX = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_CONTAINER = 4;
    public static final int TYPE_SHAPE = 7;
    public static final int TYPE_LINE = 8;

    public static final int RESIZE_OPTION_FREE = 0;
    public static final int RESIZE_OPTION_KEEP_RATIO = 1;
    public static final int RESIZE_OPTION_DISABLE = 2;

    private static int sNextRuntimeHandle = 1;

    private final int mType;
    final RectF mRect = new RectF();
    private float mRotation = 0.0f;
    private int mResizeOption = RESIZE_OPTION_FREE;
    private boolean mRotatable = true;
    private boolean mMovable = true;
    private boolean mSelectable = true;
    private boolean mVisible = true;
    private boolean mOutOfViewEnabled = true;
    private boolean mRecordEnabled = true;
    private boolean mTemplate = false;
    private String mSorInfo = null;
    private final int mRuntimeHandle;
    private final SpenExtraData mExtra = new SpenExtraData();
    /** Data kept for the object's runtime (sor), apart from the app's extra data. */
    private final SpenExtraData mSor = new SpenExtraData();

    /** The page that holds this object, directly or through a container; null while detached. */
    SpenPageDoc mPage = null;
    /** The container that holds this object, null at the top level of a page. */
    SpenObjectContainer mParent = null;

    SpenObjectBase(int type) {
        this.mType = type;
        synchronized (SpenObjectBase.class) {
            this.mRuntimeHandle = sNextRuntimeHandle++;
        }
    }

    SpenObjectBase(int type, boolean isTemplate) {
        this(type);
        this.mTemplate = isTemplate;
    }

    /** Tells the page holding this object (through its top container) that the object changed. */
    final void changed() {
        if (mParent != null) {
            mParent.changed();
        } else if (mPage != null) {
            mPage.onObjectChanged(this);
        }
    }

    public int getType() {
        return mType;
    }

    public final int getRuntimeHandle() {
        return mRuntimeHandle;
    }

    public final boolean getTemplateProperty() {
        return mTemplate;
    }

    /** Marks the object as part of its page's template. */
    final void setTemplate(boolean isTemplate) {
        mTemplate = isTemplate;
        changed();
    }

    public RectF getRect() {
        return new RectF(mRect);
    }

    /**
     * With regionOnly false the content (points, children) is moved and scaled into the new rect;
     * with true only the rect itself changes.
     */
    public void setRect(RectF rect, boolean regionOnly) {
        if (rect == null) {
            throw new IllegalArgumentException("rect is null.");
        }
        RectF old = new RectF(mRect);
        mRect.set(rect);
        if (!regionOnly) {
            onRectChanged(old, mRect);
        }
        changed();
    }

    /** Fits the rect to the object's content again, where the content gives one. */
    void revise() {
    }

    /** Moves and scales the object's content from the old rect into the new one. */
    void onRectChanged(RectF oldRect, RectF newRect) {
    }

    /** The area the object paints: its rect, grown to hold the rect turned by the rotation. */
    public RectF getDrawnRect() {
        RectF rect = new RectF(mRect);
        if (mRotation % 360.0f != 0.0f) {
            double radian = Math.toRadians(mRotation);
            float cos = (float) Math.abs(Math.cos(radian));
            float sin = (float) Math.abs(Math.sin(radian));
            float halfWidth = (rect.width() * cos + rect.height() * sin) / 2.0f;
            float halfHeight = (rect.width() * sin + rect.height() * cos) / 2.0f;
            rect.set(rect.centerX() - halfWidth, rect.centerY() - halfHeight, rect.centerX() + halfWidth, rect.centerY() + halfHeight);
        }
        return rect;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
        changed();
    }

    public int getResizeOption() {
        return mResizeOption;
    }

    public void setResizeOption(int option) {
        if (option < RESIZE_OPTION_FREE || option > RESIZE_OPTION_DISABLE) {
            throw new IllegalArgumentException("option(" + option + ") is invalid.");
        }
        mResizeOption = option;
        changed();
    }

    public boolean isRotatable() {
        return mRotatable;
    }

    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
        changed();
    }

    public boolean isMovable() {
        return mMovable;
    }

    public void setMovable(boolean movable) {
        mMovable = movable;
        changed();
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        changed();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisibility(boolean visible) {
        mVisible = visible;
        changed();
    }

    public boolean isOutOfViewEnabled() {
        return mOutOfViewEnabled;
    }

    public void setOutOfViewEnabled(boolean enable) {
        mOutOfViewEnabled = enable;
        changed();
    }

    public boolean isRecordEnabled() {
        return mRecordEnabled;
    }

    public void setRecordEnabled(boolean enable) {
        mRecordEnabled = enable;
        changed();
    }

    public String getSorInfo() {
        return mSorInfo;
    }

    public void setSorInfo(String sorInfo) {
        mSorInfo = sorInfo;
        changed();
    }

    public void setExtraDataString(String key, String value) {
        SpenExtraData.checkKey(key);
        mExtra.strings.put(key, value);
        changed();
    }

    public String getExtraDataString(String key) {
        return mExtra.strings.get(key);
    }

    public boolean hasExtraDataString(String key) {
        return mExtra.strings.containsKey(key);
    }

    public void removeExtraDataString(String key) {
        if (mExtra.strings.remove(key) != null) {
            changed();
        }
    }

    public void setExtraDataInt(String key, int value) {
        SpenExtraData.checkKey(key);
        mExtra.ints.put(key, value);
        changed();
    }

    /** 0 when the key holds no value. */
    public int getExtraDataInt(String key) {
        return mExtra.getInt(key);
    }

    public boolean hasExtraDataInt(String key) {
        return mExtra.ints.containsKey(key);
    }

    public void removeExtraDataInt(String key) {
        if (mExtra.ints.remove(key) != null) {
            changed();
        }
    }

    public void setExtraDataStringArray(String key, String[] value) {
        SpenExtraData.checkKey(key);
        mExtra.stringArrays.put(key, value == null ? null : value.clone());
        changed();
    }

    public String[] getExtraDataStringArray(String key) {
        String[] value = mExtra.stringArrays.get(key);
        return value == null ? null : value.clone();
    }

    public boolean hasExtraDataStringArray(String key) {
        return mExtra.stringArrays.containsKey(key);
    }

    public void removeExtraDataStringArray(String key) {
        if (mExtra.stringArrays.remove(key) != null) {
            changed();
        }
    }

    public void setExtraDataByteArray(String key, byte[] value) {
        SpenExtraData.checkKey(key);
        mExtra.byteArrays.put(key, value == null ? null : value.clone());
        changed();
    }

    public byte[] getExtraDataByteArray(String key) {
        byte[] value = mExtra.byteArrays.get(key);
        return value == null ? null : value.clone();
    }

    public boolean hasExtraDataByteArray(String key) {
        return mExtra.byteArrays.containsKey(key);
    }

    public void removeExtraDataByteArray(String key) {
        if (mExtra.byteArrays.remove(key) != null) {
            changed();
        }
    }

    public void setSorDataString(String key, String value) {
        SpenExtraData.checkKey(key);
        mSor.strings.put(key, value);
        changed();
    }

    public String getSorDataString(String key) {
        return mSor.strings.get(key);
    }

    public void setSorDataInt(String key, int value) {
        SpenExtraData.checkKey(key);
        mSor.ints.put(key, value);
        changed();
    }

    /** 0 when the key holds no value. */
    public int getSorDataInt(String key) {
        return mSor.getInt(key);
    }

    /** Takes every property of src, which must be an object of the same type. */
    public void copy(SpenObjectBase src) {
        if (src == null) {
            throw new IllegalArgumentException("source is null.");
        }
        if (src.getType() != getType()) {
            throw new IllegalArgumentException("source type(" + src.getType() + ") differs from " + getType() + ".");
        }
        restoreState(src.toBytes());
        changed();
    }

    // ---- storage ----------------------------------------------------------------------------

    /** The object's whole state, as written into a note file. */
    final byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeState(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts back a state taken by toBytes, keeping this object's identity. */
    final void restoreState(byte[] state) {
        try {
            readState(new DataInputStream(new ByteArrayInputStream(state)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final void writeState(DataOutputStream out) throws IOException {
        out.writeFloat(mRect.left);
        out.writeFloat(mRect.top);
        out.writeFloat(mRect.right);
        out.writeFloat(mRect.bottom);
        out.writeFloat(mRotation);
        out.writeInt(mResizeOption);
        out.writeBoolean(mRotatable);
        out.writeBoolean(mMovable);
        out.writeBoolean(mSelectable);
        out.writeBoolean(mVisible);
        out.writeBoolean(mOutOfViewEnabled);
        out.writeBoolean(mRecordEnabled);
        out.writeBoolean(mTemplate);
        SpenExtraData.writeString(out, mSorInfo);
        mExtra.write(out);
        mSor.write(out);
        writeBody(out);
    }

    final void readState(DataInputStream in) throws IOException {
        mRect.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        mRotation = in.readFloat();
        mResizeOption = in.readInt();
        mRotatable = in.readBoolean();
        mMovable = in.readBoolean();
        mSelectable = in.readBoolean();
        mVisible = in.readBoolean();
        mOutOfViewEnabled = in.readBoolean();
        mRecordEnabled = in.readBoolean();
        mTemplate = in.readBoolean();
        mSorInfo = SpenExtraData.readString(in);
        mExtra.read(in);
        mSor.read(in);
        readBody(in);
    }

    /** Writes what the object's type adds to the common state. */
    abstract void writeBody(DataOutputStream out) throws IOException;

    abstract void readBody(DataInputStream in) throws IOException;

    /** Writes the type code and state, so that readObject can build the object again. */
    static void writeObject(DataOutputStream out, SpenObjectBase object) throws IOException {
        out.writeInt(object.getType());
        object.writeState(out);
    }

    static SpenObjectBase readObject(DataInputStream in) throws IOException {
        int type = in.readInt();
        SpenObjectBase object = SpenObjectFactory.createObject(type);
        if (object == null) {
            throw new IOException("unknown object type " + type);
        }
        object.readState(in);
        return object;
    }
}
