package com.samsung.android.sdk.pen.settingui;

import android.graphics.Bitmap;

/**
 * A saved pen: its pen, size, colour and advanced setting, with the picture of a stroke drawn
 * with it that the preset list shows.
 */
public class SpenPenPresetInfo {
    private String mPenName = "";
    private float mPenSize = 0.0f;
    private int mColor = 0xff000000;
    private String mAdvancedSetting = "";
    private String mPresetImageName = "";
    private int mPresetIndex = 0;
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    private Bitmap mBitmap;
    // Set once the picture shows the current values.
    private boolean mFlag = false;

    public String getPenName() {
        return mPenName;
    }

    public void setPenName(String penName) {
        mPenName = penName;
        mFlag = false;
    }

    public float getPenSize() {
        return mPenSize;
    }

    public void setPenSize(float penSize) {
        mPenSize = penSize;
        mFlag = false;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        mFlag = false;
    }

    public String getAdvancedSetting() {
        return mAdvancedSetting;
    }

    public void setAdvancedSetting(String advancedSetting) {
        mAdvancedSetting = advancedSetting;
        mFlag = false;
    }

    public String getPresetImageName() {
        return mPresetImageName;
    }

    public void setPresetImageName(String presetImageName) {
        mPresetImageName = presetImageName;
    }

    public int getPresetIndex() {
        return mPresetIndex;
    }

    public void setPresetIndex(int presetIndex) {
        mPresetIndex = presetIndex;
    }

    /**
     * The size of the preset's picture in pixels; a new size drops the old picture.
     */
    public void setBitmapSize(int width, int height) {
        if (width != mBitmapWidth || height != mBitmapHeight) {
            mBitmapWidth = width;
            mBitmapHeight = height;
            close();
        }
    }

    /**
     * The preset's picture, made at the set size the first time it is asked for.
     */
    public Bitmap getBitmap() {
        if (mBitmap == null && mBitmapWidth > 0 && mBitmapHeight > 0) {
            mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
            mFlag = false;
        }
        return mBitmap;
    }

    public boolean getFlag() {
        return mFlag;
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    public void close() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mFlag = false;
    }
}
