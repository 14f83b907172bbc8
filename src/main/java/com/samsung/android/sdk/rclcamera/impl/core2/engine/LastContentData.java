package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.net.Uri;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;

/**
 * The class includes last captured image data.
 *
 * @see Engine.ContentData
 */
class LastContentData implements Engine.ContentData {
    /**
     * Only the JPEG buffer is guarded by this lock; the other fields are read and written without
     * synchronization.
     */
    private final Object mLock = new Object();
    private byte[] mJpegData;
    private Uri mContentUri = null;
    private Type mContentType = Type.IMAGE;
    private int mOrientation;
    private long mDateTaken;
    private int mWidth;
    private int mHeight;
    private String mFilePath = null;
    private String mTitle = null;

    /**
     * Clear the data.
     */
    public void clear() {
        // clear() leaves orientation, date, width and height unchanged and sets the content type
        // to null, not back to IMAGE.
        synchronized (mLock) {
            mJpegData = null;
        }
        mContentUri = null;
        // After clear(), getContentType() returns null until setContentType is called again.
        mContentType = null;
        mFilePath = null;
        mTitle = null;
    }

    /**
     * Get the stored capture data.
     *
     * @return The capture data.
     */
    @Override
    public byte[] getCaptureData() {
        synchronized (mLock) {
            return mJpegData;
        }
    }

    /**
     * Set the stored capture data.
     *
     * @param data The data set.
     */
    void setCaptureData(byte[] data) {
        synchronized (mLock) {
            mJpegData = data;
        }
    }

    @Override
    public Type getContentType() {
        return mContentType;
    }

    void setContentType(Type type) {
        mContentType = type;
    }

    @Override
    public Uri getContentUri() {
        return mContentUri;
    }

    void setContentUri(Uri uri) {
        mContentUri = uri;
    }

    @Override
    public long getDateTaken() {
        return mDateTaken;
    }

    void setDateTaken(long dateTaken) {
        mDateTaken = dateTaken;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    protected void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    protected void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    protected void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Clear the stored data buffer.
     */
    void clearCaptureData() {
        synchronized (mLock) {
            mJpegData = null;
        }
    }

    /**
     * Get the directory of stored image.
     *
     * @return The directory path.
     */
    String getDirectory() {
        // Throws NullPointerException when no file path has been set or after clear(). For
        // "/a/b.jpg" this returns "/a"; for "b.jpg" it returns null.
        int index = mFilePath.lastIndexOf('/');
        return (index == -1) ? null : mFilePath.substring(0, index);
    }

    /**
     * Get the stored image file name.
     *
     * @return The file name.
     */
    String getFileName() {
        // Has the same null precondition as getDirectory. For "/a/b.jpg" this returns "b.jpg"; a
        // path ending in '/' gives an empty string.
        int index = mFilePath.lastIndexOf('/');
        return (index == -1) ? null : mFilePath.substring(index + 1);
    }

    /**
     * Get the title of this content.
     *
     * @return The title.
     */
    String getTitle() {
        return mTitle;
    }

    void setTitle(String title) {
        mTitle = title;
    }
}
