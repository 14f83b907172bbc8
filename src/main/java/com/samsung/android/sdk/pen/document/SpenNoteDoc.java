package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A note: its pages in order, the template pages it can make new pages from, the files attached
 * to it and the app's extra data. A note is made new or opened from a note file, and saved to one
 * (see SpenNoteFile for the file's layout).
 */
public class SpenNoteDoc {
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final int MODE_WRITABLE = 0;
    public static final int MODE_READ_ONLY = 1;

    private final Context mContext;
    private String mId;
    private final int mWidth;
    private final int mHeight;
    private final int mOrientation;
    private String mAppName = null;
    private String mTemplateUri = null;
    private int mLastEditedPageIndex = 0;
    private double mLatitude = 0.0d;
    private double mLongitude = 0.0d;
    private String mFilePath = null;
    private String mPassword = null;
    private SpenNoteFile.Header mHeader = new SpenNoteFile.Header();
    private final SpenExtraData mExtra = new SpenExtraData();
    private final ArrayList<SpenPageDoc> mPages = new ArrayList<SpenPageDoc>();
    private final LinkedHashMap<String, byte[]> mTemplates = new LinkedHashMap<String, byte[]>();
    private final LinkedHashMap<String, byte[]> mAttachedFiles = new LinkedHashMap<String, byte[]>();
    private boolean mChanged = false;
    private boolean mClosed = false;
    private File mInternalDirectory = null;

    /** A new, empty portrait note of the given size. */
    public SpenNoteDoc(Context context, int width, int height) {
        this(context, ORIENTATION_PORTRAIT, width, height);
    }

    /** A new, empty note of the given orientation and size. */
    public SpenNoteDoc(Context context, int orientation, int width, int height) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width(" + width + ") or height(" + height + ") is invalid.");
        }
        mContext = context;
        mId = UUID.randomUUID().toString();
        mOrientation = orientation;
        mWidth = width;
        mHeight = height;
        mChanged = true;
    }

    /** Opens an unlocked note file, with the changes left unsaved when it was last closed. */
    public SpenNoteDoc(Context context, String filePath, int width, int mode)
            throws IOException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        this(context, filePath, null, width, mode, false);
    }

    public SpenNoteDoc(Context context, String filePath, int width, int mode, boolean ignoreUnsavedData)
            throws IOException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        this(context, filePath, null, width, mode, ignoreUnsavedData);
    }

    public SpenNoteDoc(Context context, String filePath, String password, int width, int mode)
            throws IOException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        this(context, filePath, password, width, mode, false);
    }

    /**
     * Opens a note file, locked with password or not locked (null). Changes left unsaved when the
     * note was last closed come back unless ignoreUnsavedData is set. A page keeps the size it
     * was saved with; width only stands for the size of a note whose file holds none.
     */
    public SpenNoteDoc(Context context, String filePath, String password, int width, int mode, boolean ignoreUnsavedData)
            throws IOException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        mContext = context;
        SpenNoteFile.Contents contents = SpenNoteFile.readFile(filePath);
        File recovery = SpenNoteFile.recoveryFile(context, filePath);
        boolean recovered = !ignoreUnsavedData && recovery.isFile();
        if (recovered) {
            contents = SpenNoteFile.readFile(recovery.getPath());
        }
        byte[] body = SpenNoteFile.openBody(contents, password);
        mHeader = contents.header;
        mWidth = mHeader.width > 0 ? mHeader.width : width;
        mHeight = mHeader.height;
        mOrientation = mHeader.orientation;
        mAppName = mHeader.appName;
        mFilePath = filePath;
        mPassword = password;
        readBody(body);
        mChanged = recovered;
    }

    boolean isClosed() {
        return mClosed;
    }

    private void checkValid() {
        if (mClosed) {
            throw new SpenAlreadyClosedException("SpenNoteDoc(" + this + ") is already closed");
        }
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
        return mOrientation;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String name) {
        mAppName = name;
        mChanged = true;
    }

    public String getTemplateUri() {
        return mTemplateUri;
    }

    public void setTemplateUri(String uri) {
        mTemplateUri = uri;
        mChanged = true;
    }

    public int getLastEditedPageIndex() {
        return mLastEditedPageIndex;
    }

    /** When a page of the note was last changed; 0 for a note without pages. */
    public long getLastEditedTime() {
        long time = 0L;
        for (SpenPageDoc page : mPages) {
            time = Math.max(time, page.getLastEditedTime());
        }
        return time;
    }

    public void setGeoTag(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        mChanged = true;
    }

    public double getGeoTagLatitude() {
        return mLatitude;
    }

    public double getGeoTagLongitude() {
        return mLongitude;
    }

    public boolean isChanged() {
        if (mChanged) {
            return true;
        }
        for (SpenPageDoc page : mPages) {
            if (page.isChanged()) {
                return true;
            }
        }
        return false;
    }

    // ---- pages ------------------------------------------------------------------------------

    public int getPageCount() {
        return mPages.size();
    }

    public SpenPageDoc getPage(int index) {
        checkValid();
        checkIndex(index, mPages.size());
        return mPages.get(index);
    }

    /** Called by a page when a change to it is committed. */
    void onPageEdited(SpenPageDoc page) {
        int index = mPages.indexOf(page);
        if (index >= 0) {
            mLastEditedPageIndex = index;
        }
    }

    private static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range (count = " + size + ").");
        }
    }

    public String getPageIdByIndex(int index) {
        checkIndex(index, mPages.size());
        return mPages.get(index).getId();
    }

    /** -1 when no page has the id. */
    public int getPageIndexById(String id) {
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public SpenPageDoc appendPage() {
        return insertPage(mPages.size());
    }

    /** Puts a new blank page at index, before the page that stood there. */
    public SpenPageDoc insertPage(int index) {
        checkValid();
        if (index < 0 || index > mPages.size()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range (count = " + mPages.size() + ").");
        }
        SpenPageDoc page = new SpenPageDoc(this, pageWidth(), pageHeight());
        mPages.add(index, page);
        mChanged = true;
        return page;
    }

    private int pageWidth() {
        return mOrientation == ORIENTATION_LANDSCAPE ? Math.max(mWidth, mHeight) : mWidth;
    }

    private int pageHeight() {
        return mHeight <= 0 ? mWidth : mOrientation == ORIENTATION_LANDSCAPE ? Math.min(mWidth, mHeight) : mHeight;
    }

    public void removePage(int index) {
        checkValid();
        checkIndex(index, mPages.size());
        mPages.remove(index);
        if (mLastEditedPageIndex >= mPages.size()) {
            mLastEditedPageIndex = Math.max(0, mPages.size() - 1);
        }
        mChanged = true;
    }

    /** Moves the page step places towards the end (positive) or the start, kept within the note. */
    public void movePageIndex(SpenPageDoc page, int step) {
        checkValid();
        int index = mPages.indexOf(page);
        if (index < 0) {
            throw new IllegalArgumentException("page is not in this note.");
        }
        int target = Math.max(0, Math.min(mPages.size() - 1, index + step));
        mPages.remove(index);
        mPages.add(target, page);
        mChanged = true;
    }

    public boolean hasTaggedPage() {
        for (SpenPageDoc page : mPages) {
            if (!page.getTag().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // ---- template pages ---------------------------------------------------------------------

    /**
     * Keeps page pageIndex of the note file at filePath as a template under name, so that pages
     * can be made from it.
     */
    public void attachTemplatePage(String name, String filePath, int pageIndex)
            throws IOException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        if (name == null) {
            throw new IllegalArgumentException("name is null.");
        }
        SpenNoteDoc source = new SpenNoteDoc(mContext, filePath, mWidth, MODE_READ_ONLY);
        try {
            mTemplates.put(name, pageBytes(source.getPage(pageIndex)));
        } finally {
            source.close();
        }
        mChanged = true;
    }

    public int getTemplatePageCount() {
        return mTemplates.size();
    }

    public String getTemplatePageName(int index) {
        checkIndex(index, mTemplates.size());
        return new ArrayList<String>(mTemplates.keySet()).get(index);
    }

    public SpenPageDoc appendTemplatePage(String templateUri) throws IOException, SpenUnsupportedTypeException {
        return insertTemplatePage(mPages.size(), templateUri);
    }

    /**
     * Puts at index a page made from the template templateUri: an attached template of that
     * name, else page 0 of the note file at that path. Its objects are template objects. When
     * there is neither, the page stays blank and only records the template's name.
     */
    public SpenPageDoc insertTemplatePage(int index, String templateUri) throws IOException, SpenUnsupportedTypeException {
        SpenPageDoc page = insertPage(index);
        fillFromTemplate(page, templateUri);
        return page;
    }

    /** Puts count pages made from the template templateUri at index; returns the first. */
    public SpenPageDoc insertPages(String templateUri, int index, int count) throws IOException, SpenUnsupportedTypeException {
        if (count <= 0) {
            throw new IllegalArgumentException("count(" + count + ") is invalid.");
        }
        SpenPageDoc first = insertTemplatePage(index, templateUri);
        for (int i = 1; i < count; i++) {
            insertTemplatePage(index + i, templateUri);
        }
        return first;
    }

    /** Puts the page at index back as its template made it, dropping what was added. */
    public void revertToTemplatePage(int index) throws IOException, SpenUnsupportedTypeException {
        checkIndex(index, mPages.size());
        revertToTemplatePage(index, mPages.get(index).getTemplateUri());
    }

    public void revertToTemplatePage(int index, String templateUri) throws IOException, SpenUnsupportedTypeException {
        checkValid();
        checkIndex(index, mPages.size());
        SpenPageDoc page = new SpenPageDoc(this, pageWidth(), pageHeight());
        fillFromTemplate(page, templateUri);
        mPages.set(index, page);
        mChanged = true;
    }

    private void fillFromTemplate(SpenPageDoc page, String templateUri) throws IOException, SpenUnsupportedTypeException {
        if (templateUri == null) {
            return;
        }
        byte[] template = mTemplates.get(templateUri);
        if (template == null && new File(templateUri).isFile()) {
            SpenNoteDoc source = new SpenNoteDoc(mContext, templateUri, mWidth, MODE_READ_ONLY, true);
            try {
                if (source.getPageCount() > 0) {
                    template = pageBytes(source.getPage(0));
                }
            } finally {
                source.close();
            }
        }
        if (template != null) {
            SpenPageDoc source = new SpenPageDoc(null, pageWidth(), pageHeight());
            source.read(new DataInputStream(new ByteArrayInputStream(template)));
            page.copy(source);
            for (SpenObjectBase object : page.getObjectList()) {
                object.setTemplate(true);
            }
            page.clearHistory();
        }
        page.setTemplateUri(templateUri);
    }

    private static byte[] pageBytes(SpenPageDoc page) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        page.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    // ---- attached files and extra data ------------------------------------------------------

    /** Keeps a copy of the file at filePath in the note, under key. */
    public void attachFile(String key, String filePath) throws IOException {
        SpenExtraData.checkKey(key);
        mAttachedFiles.put(key, SpenNoteFile.readAll(new File(filePath)));
        mChanged = true;
    }

    public void detachFile(String key) {
        if (mAttachedFiles.remove(key) != null) {
            mChanged = true;
        }
    }

    public int getAttachedFileCount() {
        return mAttachedFiles.size();
    }

    public boolean hasAttachedFile(String key) {
        return mAttachedFiles.containsKey(key);
    }

    /** The path of a copy of the file attached under key, null when none is or it can't be written. */
    public String getAttachedFile(String key) {
        byte[] bytes = mAttachedFiles.get(key);
        if (bytes == null) {
            return null;
        }
        File file = new File(getInternalDirectory(), "attach_" + Integer.toHexString(key.hashCode()) + "_" + new File(key).getName());
        try {
            SpenNoteFile.writeAll(file, bytes);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** A folder of this note's own in the app's cache, for files the note hands out. */
    public String getInternalDirectory() {
        if (mInternalDirectory == null) {
            mInternalDirectory = new File(mContext.getCacheDir(), "spen_note_" + mId);
        }
        if (!mInternalDirectory.isDirectory()) {
            mInternalDirectory.mkdirs();
        }
        return mInternalDirectory.getAbsolutePath();
    }

    /** Makes the picture in imagePath the note's cover; null takes the cover away. */
    public void setCoverImage(String imagePath) throws IOException {
        mHeader.coverName = imagePath == null ? null : new File(imagePath).getName();
        mHeader.coverImage = imagePath == null ? null : SpenNoteFile.readAll(new File(imagePath));
        mChanged = true;
    }

    /** The path of a copy of the cover picture, null when the note has none. */
    public String getCoverImagePath() {
        if (mHeader.coverImage == null) {
            return null;
        }
        File file = new File(getInternalDirectory(), mHeader.coverName == null ? "cover.png" : new File(mHeader.coverName).getName());
        try {
            SpenNoteFile.writeAll(file, mHeader.coverImage);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public void setExtraDataString(String key, String value) {
        SpenExtraData.checkKey(key);
        mExtra.strings.put(key, value);
        mChanged = true;
    }

    public String getExtraDataString(String key) {
        return mExtra.strings.get(key);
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

    public void setExtraDataStringArray(String key, String[] value) {
        SpenExtraData.checkKey(key);
        mExtra.stringArrays.put(key, value == null ? null : value.clone());
        mChanged = true;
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
            mChanged = true;
        }
    }

    // ---- object lists kept apart from the note (clipboard) ----------------------------------

    /** Writes copies of the objects to filePath, for restoreObjectList. */
    public void backupObjectList(ArrayList<SpenObjectBase> objects, String filePath) {
        if (objects == null || filePath == null) {
            throw new IllegalArgumentException("objects or filePath is null.");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
            out.writeInt(objects.size());
            for (SpenObjectBase object : objects) {
                SpenObjectBase.writeObject(out, object);
            }
            out.close();
            SpenNoteFile.writeAll(new File(filePath), bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("objects can't be written to [" + filePath + "]", e);
        }
    }

    /** New objects made from a file written by backupObjectList; null when it can't be read. */
    public ArrayList<SpenObjectBase> restoreObjectList(String filePath) {
        try {
            DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(SpenNoteFile.readAll(new File(filePath)))));
            ArrayList<SpenObjectBase> objects = new ArrayList<SpenObjectBase>();
            for (int i = in.readInt(); i > 0; i--) {
                objects.add(SpenObjectBase.readObject(in));
            }
            in.close();
            return objects;
        } catch (IOException e) {
            return null;
        }
    }

    /** Fits the rect of each object to its content again: a stroke to its points, a group to its members. */
    public void reviseObjectList(ArrayList<SpenObjectBase> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("objects is null.");
        }
        for (SpenObjectBase object : objects) {
            object.revise();
        }
    }

    // ---- saving and closing -----------------------------------------------------------------

    /** Writes the note to filePath, locked with the password it was opened with, if any. */
    public void save(String filePath) throws IOException {
        checkValid();
        if (filePath == null) {
            throw new IllegalArgumentException("filePath is null.");
        }
        SpenNoteFile.Contents contents = new SpenNoteFile.Contents();
        SpenNoteFile.Header header = contents.header;
        fillHeader(header);
        SpenNoteFile.sealBody(contents, writeBody(), mPassword);
        SpenNoteFile.writeFile(filePath, contents);
        if (mFilePath != null) {
            SpenNoteFile.recoveryFile(mContext, mFilePath).delete();
        }
        SpenNoteFile.recoveryFile(mContext, filePath).delete();
        mHeader = header;
        mFilePath = filePath;
        for (SpenPageDoc page : mPages) {
            page.markSaved();
        }
        mChanged = false;
    }

    /**
     * Lets go of the note; pages and objects may not be used afterwards. Changes not saved to the
     * file the note was opened from are kept aside, for SpenNoteFile.hasUnsavedData and the next
     * opening.
     */
    public void close() throws IOException {
        if (mClosed) {
            return;
        }
        if (isChanged()) {
            keepUnsavedData();
        }
        release();
    }

    /**
     * Keeps the note as it is now aside from its file, to come back at the next opening; a note
     * that was never saved to a file has nowhere to come back to.
     */
    void keepUnsavedData() throws IOException {
        if (mFilePath == null) {
            return;
        }
        File recovery = SpenNoteFile.recoveryFile(mContext, mFilePath);
        recovery.getParentFile().mkdirs();
        SpenNoteFile.Contents contents = new SpenNoteFile.Contents();
        fillHeader(contents.header);
        SpenNoteFile.sealBody(contents, writeBody(), mPassword);
        SpenNoteFile.writeFile(recovery.getPath(), contents);
    }

    /** Closes the note, dropping every change not saved. */
    public void discard() throws IOException {
        if (mClosed) {
            return;
        }
        if (mFilePath != null) {
            SpenNoteFile.recoveryFile(mContext, mFilePath).delete();
        }
        release();
    }

    private void release() {
        mClosed = true;
        if (mInternalDirectory != null) {
            File[] files = mInternalDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            mInternalDirectory.delete();
        }
    }

    private void fillHeader(SpenNoteFile.Header header) {
        header.width = mWidth;
        header.height = mHeight;
        header.orientation = mOrientation;
        header.appName = mAppName;
        header.favorite = mHeader.favorite;
        header.coverName = mHeader.coverName;
        header.coverImage = mHeader.coverImage;
    }

    private byte[] writeBody() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
        SpenExtraData.writeString(out, mId);
        SpenExtraData.writeString(out, mTemplateUri);
        out.writeInt(mLastEditedPageIndex);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        mExtra.write(out);
        writeBytesMap(out, mAttachedFiles);
        writeBytesMap(out, mTemplates);
        out.writeInt(mPages.size());
        for (SpenPageDoc page : mPages) {
            page.write(out);
        }
        out.close();
        return bytes.toByteArray();
    }

    private void readBody(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(body)));
        try {
            mId = SpenExtraData.readString(in);
            mTemplateUri = SpenExtraData.readString(in);
            mLastEditedPageIndex = in.readInt();
            mLatitude = in.readDouble();
            mLongitude = in.readDouble();
            mExtra.read(in);
            readBytesMap(in, mAttachedFiles);
            readBytesMap(in, mTemplates);
            for (int i = in.readInt(); i > 0; i--) {
                SpenPageDoc page = new SpenPageDoc(this, mWidth, mHeight);
                page.read(in);
                mPages.add(page);
            }
        } finally {
            in.close();
        }
    }

    private static void writeBytesMap(DataOutputStream out, Map<String, byte[]> map) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            SpenExtraData.writeString(out, entry.getKey());
            SpenExtraData.writeBytes(out, entry.getValue());
        }
    }

    private static void readBytesMap(DataInputStream in, Map<String, byte[]> map) throws IOException {
        map.clear();
        for (int i = in.readInt(); i > 0; i--) {
            map.put(SpenExtraData.readString(in), SpenExtraData.readBytes(in));
        }
    }
}
