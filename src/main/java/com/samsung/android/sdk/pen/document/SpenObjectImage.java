/*
 * Holds a picture for a page object, either decoded from a file or copied from a caller's bitmap.
 * It also keeps an optional crop in picture pixels, a border style (none, line or frame image) and
 * a hint text. Every setter stores its value and calls changed() so the holding page records it.
 * writeBody stores both bitmaps as PNG bytes along with the path, crop, border settings and hint.
 * readBody reads them back in the same order, so the picture comes from the stored bytes rather
 * than from reloading the file.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A picture placed on a page, shown inside its rect. The part of the picture shown can be cropped,
 * and a frame (a nine-patch style border image) or a plain line border drawn around it.
 */
public class SpenObjectImage extends SpenObjectBase {
    public static final int BORDER_TYPE_NONE = 0;
    public static final int BORDER_TYPE_LINE = 1;
    public static final int BORDER_TYPE_IMAGE = 2;

    private Bitmap mImage = null;
    private String mImagePath = null;
    private Rect mCropRect = null;
    private int mBorderType = BORDER_TYPE_NONE;
    private int mLineBorderColor = 0xFF000000;
    private float mLineBorderWidth = 0.0f;
    private Bitmap mBorderImage = null;
    private Rect mBorderNinePatchRect = null;
    private final RectF mBorderWidth = new RectF();
    private boolean mHintTextEnabled = false;
    private String mHintText = null;

    public SpenObjectImage() {
        super(TYPE_IMAGE);
    }

    public SpenObjectImage(boolean isTemplate) {
        super(TYPE_IMAGE, isTemplate);
    }

    /** Loads the picture from a file; null clears it. */
    public void setImage(String filePath) {
        if (filePath == null) {
            mImage = null;
            mImagePath = null;
        } else {
            // A file that can't be decoded throws here, before any field changes, so the old
            // picture, path and crop stay.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                throw new IllegalArgumentException("[" + filePath + "] is not an image file.");
            }
            mImage = bitmap;
            mImagePath = filePath;
        }
        // Any new picture, or none, clears the crop, so getCropRect falls back to the whole new
        // picture.
        mCropRect = null;
        changed();
    }

    /** Takes a copy of the picture, so the caller may recycle its bitmap. */
    public void setImage(Bitmap bitmap) {
        // The copy is immutable and keeps the source's config, or uses ARGB_8888 when the source
        // reports none. The path is cleared because the picture no longer comes from a file.
        mImage = bitmap == null ? null : bitmap.copy(bitmapConfig(bitmap), false);
        mImagePath = null;
        mCropRect = null;
        changed();
    }

    /** Takes a copy of the picture and shows only cropRect of it. */
    public void setImage(Bitmap bitmap, Rect cropRect) {
        // The crop must be set after setImage, which clears it; changed() runs twice, once for
        // each step.
        setImage(bitmap);
        setCropRect(cropRect);
    }

    private static Bitmap.Config bitmapConfig(Bitmap bitmap) {
        return bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
    }

    public Bitmap getImage() {
        // Returns the held bitmap itself, not a copy.
        return mImage;
    }

    /** The file the picture was loaded from, null when it was given as a bitmap. */
    public String getImagePath() {
        return mImagePath;
    }

    /** The part of the picture shown, in picture pixels; the whole picture when never cropped. */
    public Rect getCropRect() {
        if (mCropRect != null) {
            return new Rect(mCropRect);
        }
        // With no crop, a 200x100 picture gives (0,0,200,100); with no picture the result is an
        // empty Rect.
        return mImage == null ? new Rect() : new Rect(0, 0, mImage.getWidth(), mImage.getHeight());
    }

    public void setCropRect(Rect rect) {
        // The rect is copied, so later edits by the caller don't reach it; null shows the whole
        // picture again.
        mCropRect = rect == null ? null : new Rect(rect);
        changed();
    }

    public int getBorderType() {
        return mBorderType;
    }

    public void setBorderType(int type) {
        // Only the three BORDER_TYPE values, 0 to 2, are accepted.
        if (type < BORDER_TYPE_NONE || type > BORDER_TYPE_IMAGE) {
            throw new IllegalArgumentException("type(" + type + ") is invalid.");
        }
        mBorderType = type;
        changed();
    }

    public int getLineBorderColor() {
        return mLineBorderColor;
    }

    public void setLineBorderColor(int color) {
        mLineBorderColor = color;
        changed();
    }

    public float getLineBorderWidth() {
        return mLineBorderWidth;
    }

    public void setLineBorderWidth(float width) {
        // Zero is allowed; only negative widths are refused.
        if (width < 0.0f) {
            throw new IllegalArgumentException("width(" + width + ") is negative.");
        }
        mLineBorderWidth = width;
        changed();
    }

    /** The frame image, stretched around the picture as a nine-patch split at ninePatchRect. */
    public void setImageBorder(Bitmap border, Rect ninePatchRect) {
        mBorderImage = border == null ? null : border.copy(bitmapConfig(border), false);
        mBorderNinePatchRect = ninePatchRect == null ? null : new Rect(ninePatchRect);
        changed();
    }

    public Bitmap getImageBorder() {
        return mBorderImage;
    }

    /** How far the frame reaches into the rect on each side. */
    public void setImageBorderWidth(float left, float top, float right, float bottom) {
        mBorderWidth.set(left, top, right, bottom);
        changed();
    }

    public RectF getImageBorderWidth() {
        return new RectF(mBorderWidth);
    }

    /** The text shown in place of a missing picture, while hint text is enabled. */
    public String getHintText() {
        return mHintText;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        changed();
    }

    public boolean isHintTextEnabled() {
        return mHintTextEnabled;
    }

    public void setHintTextEnabled(boolean enable) {
        mHintTextEnabled = enable;
        changed();
    }

    private static void writeBitmap(DataOutputStream out, Bitmap bitmap) throws IOException {
        // A missing or recycled bitmap is written as null bytes, which readBitmap turns back into
        // null.
        if (bitmap == null || bitmap.isRecycled()) {
            SpenExtraData.writeBytes(out, null);
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        SpenExtraData.writeBytes(out, png.toByteArray());
    }

    private static Bitmap readBitmap(DataInputStream in) throws IOException {
        byte[] png = SpenExtraData.readBytes(in);
        // Bytes that don't decode give a null bitmap, not an error.
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static void writeRect(DataOutputStream out, Rect rect) throws IOException {
        // A presence flag comes first, so a null crop or nine-patch rect comes back as null after
        // a round trip.
        out.writeBoolean(rect != null);
        if (rect != null) {
            out.writeInt(rect.left);
            out.writeInt(rect.top);
            out.writeInt(rect.right);
            out.writeInt(rect.bottom);
        }
    }

    private static Rect readRect(DataInputStream in) throws IOException {
        return in.readBoolean() ? new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt()) : null;
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        // This order must match readBody field for field, since the stream carries no field names.
        writeBitmap(out, mImage);
        SpenExtraData.writeString(out, mImagePath);
        writeRect(out, mCropRect);
        out.writeInt(mBorderType);
        out.writeInt(mLineBorderColor);
        out.writeFloat(mLineBorderWidth);
        writeBitmap(out, mBorderImage);
        writeRect(out, mBorderNinePatchRect);
        out.writeFloat(mBorderWidth.left);
        out.writeFloat(mBorderWidth.top);
        out.writeFloat(mBorderWidth.right);
        out.writeFloat(mBorderWidth.bottom);
        out.writeBoolean(mHintTextEnabled);
        SpenExtraData.writeString(out, mHintText);
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mImage = readBitmap(in);
        mImagePath = SpenExtraData.readString(in);
        mCropRect = readRect(in);
        mBorderType = in.readInt();
        mLineBorderColor = in.readInt();
        mLineBorderWidth = in.readFloat();
        mBorderImage = readBitmap(in);
        mBorderNinePatchRect = readRect(in);
        // Java evaluates the four reads left to right, matching the left, top, right, bottom order
        // in which they were written.
        mBorderWidth.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        mHintTextEnabled = in.readBoolean();
        mHintText = SpenExtraData.readString(in);
    }
}
