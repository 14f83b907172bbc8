/*
 * Keeps one open note document and its current page for the note editor, on top of CanvasHelper,
 * which owns the canvas view. construct opens an existing file or builds a new document, picks the
 * starting page and hands it to the canvas. Page changes update mCurrentPageIndex and the current
 * page doc, and mIsNeedToSetPageDoc holds the canvas rebind until updateNote or
 * updateCurrentPageDoc runs. A PageThumb list keeps one thumbnail slot per page index, so every
 * insert or removal of a page also edits that list. saveNote writes the file and then rebuilds its
 * file, thumbnail, page and tag database rows. destruct releases the observer, image task, capture
 * page, document and location updates.
 */
package com.samsung.android.snote.control.core.note;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasObjectGuideDrawer;
import com.samsung.android.snote.control.core.note.canvas.SettingView;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 * Use goes through the protected constructor and construct, which must return true before any
 * other call. Most members reach into mNoteDoc or the current page without null checks, so they
 * expect a live document. destruct ends that state and nulls mContext, which is what isInitialized
 * tests.
 */
public class NoteSt extends CanvasHelper {
    private static final String TAG = "NoteSt";
 
    private static final String NOTE_TAG_KEY = "NOTE_TAG_KEY";
    private static final String NOTE_OPEN_STATE_CHECK_KEY = "NOTE_OPEN_STATE_CHECK_KEY";
    private static final String NOTE_LAST_INPUT_MODE_KEY = "NOTE_LAST_INPUT_MODE_KEY";
    /**
     * Used only by copyFileCase as the length limit for a numbered file name, measured relative to
     * Common.PATH_FULL_ROOT_NAME.
     */
    private static final int MAXFILENAME = 50;

    public static final int MODE_READ_ONLY = 0;
    public static final int MODE_WRITABLE  = 1;

    /**
     * toastMaximumPage refuses a new page once getTotalPageCount reaches this value. Both addPage
     * and the add-page-on-open path in makeCurrentPage check it, so those paths never grow a note
     * past 500 pages.
     */
    public static final int MAXIMUM_PAGE = 500;
    
    private Context mContext = null;
    private SpenNoteDoc mNoteDoc = null;
    private SpenCapturePage mCapturePage = null;
 

    /**
     * A cached copy of the current page position, -1 until a page is chosen. Removing pages shifts
     * indices, so getCurrentPageIndex re-reads it from the document by page id instead of trusting
     * the cache.
     */
    private int mCurrentPageIndex = -1;

    private File mFile = null;

    private String mNoteDocPath = null;
    private String mNoteDocName = null;
    private String mTemplateName = null;

    /**
     * Set by getBitmapFromPageDoc to the id of the page that mCapturePage is rendering, and
     * cleared to null right after the capture.
     */
    private String mCapturePageId = null;

    private String mNoteDocPassword = null;
    private int mNoteCoverType;

    private Note.onUpdateListener mUpdateListener;
    private Note.onPageHistoryListener mPageHistoryListener;
    private long mOpenTime = 0L;
    private ImageTask mImageTask = null;
    private Template mTemplate = null;
    /**
     * True when the current page doc has changed but the canvas has not yet been bound to it.
     * setCurrentPage, removePage and removePageAll set it, and updateNote and updateCurrentPageDoc
     * clear it after calling setPageDoc.
     */
    private boolean mIsNeedToSetPageDoc = false;
    /**
     * True for a note built by makeNewNoteDoc until a non-temporary save in a mode other than
     * AUTO_SAVE_MODE. While true, saves also write a cover image, isNeedToDeleteNote reports true,
     * and TemporarySaveNote is allowed to write the recovery file.
     */
    private boolean mIsNewlyCreated = false;
    private boolean mNoteChanged = false;
    private boolean mNoteLaunchEditMode = false;
    /**
     * The inverse of the forceRecover argument, passed as the last argument of the SpenNoteDoc
     * constructor in makeCurrentPage. makeNewNoteDoc reads Temp.spd only while it is false. Every
     * successful saveNote sets it to true.
     */
    private boolean ignoreRecover = false;
    /**
     * Set from construct; when true, opening with isStartWithAddPage adds a page with the current
     * template whatever the add-page setting is.
     */
    private boolean isAddObject = false;

    /**
     * Built by plain concatenation of mNoteDocPath and mNoteDocName, so the directory path has to
     * end with a separator for this to name the file.
     */
    private String currentNoteFullPath = null;
    
    private LocationManager mLocationMgr = null;
    /**
     * Filled by mLocationListener or from the last known fix, and read by setAutoGeoTag when a
     * page is saved or thumbnailed.
     */
    private Location mCurrentLocation = null;
    private GuideLineHelper mGuideLineHelper = null;
    private SharedPreferences mSettingSharedPreference;

    private PageThumb mPageThumb = null;
    /**
     * Screen size from Common.getScreenSize. makeCurrentPage rewrites x and y in place so that x
     * is the note's width for its orientation before the value reaches super.construct.
     */
    private Point mDisplaySize = null;
    private Toast mToast;
    /**
     * Set only by discardCurrentNote; destruct reads it to call discard on the document before
     * closing it, then resets it.
     */
    private boolean mDiscardOption = false;
    

    protected NoteSt() {
        super();
    }

    /**
     * Returns false when neither makeNewNoteDoc nor makeCurrentPage yields a page. In that case
     * mContext is nulled so isInitialized reports false, and the canvas, image task and location
     * hooks are never set up.
     */
    protected boolean construct(Context context, RelativeLayout canvasLayout, FrameLayout settingViewParent,
            int SettingViewTopMargin, int SpenViewResId, String templateName, String noteDocPath, 
            String noteDocName, String noteDocPassWord, int pageIndex, boolean isNewlyCreated, 
            boolean isStartWithAddPage, boolean forceRecover, boolean obejectReceived) {            
        SpenPageDoc pageDoc = null;
        Log.i(TAG, "construct()");
        
        mContext = context;
        mNoteDocPath = noteDocPath;
        mNoteDocName = noteDocName;
        mNoteDocPassword = noteDocPassWord;
        mTemplateName = templateName;
        mCurrentPageIndex = pageIndex;
        mIsNewlyCreated = isNewlyCreated;
        
        // forceRecover true leaves ignoreRecover false, which lets makeNewNoteDoc open Temp.spd
        // and makes isNoteRecovered report true until the next save.
        ignoreRecover = !forceRecover;
       
        isAddObject = obejectReceived;

        
        // The same full path is rebuilt by setCurrentNoteFileName. mFile must point at it before
        // makeCurrentPage, which tests mFile.exists().
        currentNoteFullPath = mNoteDocPath + mNoteDocName;
        mPageThumb = new PageThumb();
        mFile = new File(currentNoteFullPath);
        mTemplate = new Template();
        // Must be set before the document is opened, because makeCurrentPage and makeNewNoteDoc
        // size the note from it.
        mDisplaySize = Common.getScreenSize(mContext);
        mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        
        // A new note starts from the template (or from Temp.spd); an existing one opens the file
        // at pageIndex, or at the index stored in the database when pageIndex is negative.
        if(mIsNewlyCreated) {
            pageDoc = makeNewNoteDoc();
        } else {
            pageDoc = makeCurrentPage(isStartWithAddPage);
        }

        if(pageDoc == null) {
            // Drops any thumbnail slots that makeCurrentPage or makeNewNoteDoc added before they
            // failed, so a later construct starts with an empty list.
            if(mPageThumb != null) {
                mPageThumb.removeAllPageThumbInfo(true);
            }

            mContext = null;
            return false;
        }
        
        // Runs only after the document and first page exist, because the canvas is built around
        // pageDoc and the orientation-adjusted mDisplaySize.
        super.construct(mContext, canvasLayout, SpenViewResId, settingViewParent, SettingViewTopMargin, pageDoc,
                mDisplaySize);

        // Starts the background ImageTask now so later thumbnail and page-image requests can be
        // queued without waiting for it to start.
        executeImageTask();
        registerLocationManager();
        
        // Re-runs registerLocationManager whenever the location-tag setting changes. destruct
        // unregisters it while mContext is still set.
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                "tag_current_location_snote"), false, mLocationTagObserver);
        // GuideLineHelper gets the document opened above, so it has to be created after the
        // document exists.
        mGuideLineHelper = new GuideLineHelper(mNoteDoc);
        
        return true;
    }

    /**
     * Records the choice only. The document is discarded later in destruct, right before it is
     * closed.
     */
    protected void discardCurrentNote () {
        mDiscardOption = true;
    }
    
    private boolean getDiscard () {
        return mDiscardOption;
    }

    /**
     * Teardown order matters. The observer is removed while mContext is still set, the capture
     * page is detached before it is closed, and the document is discarded (if flagged) before it
     * is closed. All flags are reset at the end so the object can be constructed again.
     */
    @Override
    protected  void destruct() {
        Log.i(TAG, "destruct()");

        // mContext is null here when construct failed, in which case no observer was registered.
        if(mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mLocationTagObserver);
        }
        
        if(mImageTask != null) {
            // Stops the background image task first so it does not read pages while the canvas and
            // document are being released.
            mImageTask.stop();
            mImageTask = null;
        }

        // Releases the canvas side held by CanvasHelper before the document that its page belongs
        // to is closed further down.
        super.destruct();
        mFile = null;
        mContext = null;
        mTemplate = null;
        
        if(mPageThumb != null) {
            mPageThumb.removeAllPageThumbInfo(false);
            mPageThumb = null;
        }
        // Clears the page reference kept by CanvasHelper, so currentPageDoc returns null after
        // teardown.
        setCurrentPageDoc(null);
        
        if(mCapturePage != null) {
            // The capture page is detached from its page doc before it is closed, because that
            // page belongs to mNoteDoc, which is closed afterwards.
            mCapturePage.setPageDoc(null);
            mCapturePage.close();
            mCapturePage = null;
        }

        
        if(mNoteDoc != null) {
            // discard is tried first and close always follows, even when discard throws, so the
            // document handle is never left open.
            if(getDiscard() == true && mNoteDoc != null) {
                try {
                    mNoteDoc.discard();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                mNoteDoc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mNoteDoc = null;
        }
        
        mNoteDocPath = null;
        mNoteDocName = null;
        mNoteDocPassword = null;
        // Location updates were only requested when tagging was on; otherwise mLocationMgr may be
        // null and nothing is removed.
        if(mLocationMgr != null) {
            mLocationMgr.removeUpdates(mLocationListener);
            mLocationMgr = null;
        }
        
        mUpdateListener = null;
        mPageHistoryListener = null;
        mGuideLineHelper = null;
        mIsNewlyCreated = false;
        mNoteChanged = false;
        mNoteLaunchEditMode = false;
        mIsNeedToSetPageDoc = false;
        mDiscardOption = false;
    }

    @Override
    protected SettingView getSettingView() {
        return super.getSettingView();
    }

    /**
     * True only between a successful construct and destruct, since both the failure path and
     * destruct null mContext.
     */
    protected boolean isInitialized() {
        boolean ret = true;
        
        if (mContext == null) {
            ret = false;
        }
        return ret;
    }

    /**
     * Gets index of the current page.
     * @return index of the current page.
     */
    protected int getCurrentPageIndex() {
        // Re-reads the position from the document by the current page's id, so the result is
        // correct after pages before it were removed. The refreshed value also updates the cache
        // used by navigation.
        if(mNoteDoc != null) {
            mCurrentPageIndex = mNoteDoc.getPageIndexById(getCurrentPageDoc().getId());
        }
        return mCurrentPageIndex;
    }

    /**
     * Gets number of all pages.
     * @return number of all pages.
     */
    protected int getTotalPageCount() {
        return (mNoteDoc != null) ? mNoteDoc.getPageCount() : 0;
    }

   /**
    * Gets SpenNoteDoc instance of Note.
    * @return SpenNoteDoc instance of Note.
    */
    protected SpenNoteDoc getCurrentNoteDoc() {
        return mNoteDoc;
    }

    protected SpenPageDoc getCurrentPageDoc() {
        SpenPageDoc pageDoc = null;
        
        pageDoc = currentPageDoc();
        return pageDoc;
    }
    
    protected int getCurrentPageWidth() {
        return (currentPageDoc() != null) ? currentPageDoc().getWidth() : 0;
    }

    protected int getCurrentPageHeight() {
        return (currentPageDoc() != null) ? currentPageDoc().getHeight() : 0;
    }

    /**
     * Returns null only for an index at or beyond the page count. A negative index is passed
     * straight to getPage, and mNoteDoc must not be null.
     */
    protected SpenPageDoc getPageDoc(int pageIndex) {
        return (pageIndex >= mNoteDoc.getPageCount()) ? null : mNoteDoc.getPage(pageIndex);
    }

    protected RelativeLayout getCurrentCanvasLayout () {
        return currentCanvasLayout();
    }

    /**
     * Sets the listener to be called when update page or note.
     * @param onUpdateListener specifies the listener object to call when update page or note.
     */
    protected void setOnUpdateListener(Note.onUpdateListener onUpdateListener) {
        mUpdateListener = onUpdateListener;
    }

    protected void setOnPageHistoryListener(Note.onPageHistoryListener onPageHistoryListener) {
        mPageHistoryListener = onPageHistoryListener;
    }

    protected String getCurrentNoteFilePath() {
        return mNoteDocPath;
    }
    
    protected String getCurrentNoteFileName() {
        return mNoteDocName;
    }
    
    /**
     * Rebuilds the full path and mFile together, so a later removeCurrentNoteDoc deletes the
     * renamed file and getCurrentNoteFullPath reports the new name. The directory path stays
     * unchanged.
     */
    protected void setCurrentNoteFileName(String noteName) {
        mNoteDocName = noteName;
        currentNoteFullPath = mNoteDocPath + mNoteDocName;
        mFile = new File(currentNoteFullPath);
    }
    
    protected void setCurrentNoteCoverType(int coverType) {
        mNoteCoverType = coverType;
    }
    /**
     * Starts recording. 
     */
    protected void startRecord() {
        // Records on the current page doc, so the caller must make sure a page is bound;
        // stopRecord uses the same page.
        getCurrentPageDoc().startRecord();
    }

    /**
     * Stops recording.
     */
    protected void stopRecord() {
        getCurrentPageDoc().stopRecord();
    }

    /**
     * Checks whether the recorded object has been added or not.
     * @return true if the recorded object has been added, otherwise false.
     */
    protected boolean isRecorded() {
        return (getCurrentPageDoc() != null) ? getCurrentPageDoc().hasRecordedObject() : false;
    }

    /**
     * Copies the page's own last edited time into a page extra string.
     * comparePageLastEditedTimeValue later tests whether the page has been edited since this copy
     * was taken.
     */
    protected void setPageLastEditedTimeValue(SpenPageDoc currentPageDoc) {
        currentPageDoc.setExtraDataString("PAGE_LAST_EDITED_TIME" , String.valueOf(currentPageDoc.getLastEditedTime()));
    }
    
    protected String getPageLastEditedTimeValue() {
        return getCurrentPageDoc().getExtraDataString("PAGE_LAST_EDITED_TIME");
    }
    
    /**
     * True only when a snapshot exists and still equals the page's current last edited time,
     * meaning nothing was edited since the snapshot. A page that never had a snapshot (null extra)
     * counts as changed.
     */
    protected boolean comparePageLastEditedTimeValue () {
        String mPageLastEditedTimeValue = String.valueOf(getCurrentPageDoc().getLastEditedTime());
        String mSavedPageLastEditedTimeValue = getPageLastEditedTimeValue();
        if(mSavedPageLastEditedTimeValue == null) {
            return false;
        }
        return mSavedPageLastEditedTimeValue.equals(mPageLastEditedTimeValue);
    }
    
    /**
     * Adds a new page to the end of note.
     * @return true if the page is successfully created, otherwise false.
     */
    protected boolean addPage() {
        // Appending is insertion at index == page count, which addPage(int, String) accepts as the
        // upper end of its range.
        int totalPageCount = mNoteDoc.getPageCount();
        return addPage(totalPageCount);
    }

    /**
     * Adds a new page to the note at the specified index.
     * @param index specifies index to add
     * @return true if the page is successfully created, otherwise false.
     */
    protected boolean addPage(int index) {
        // The document stores an absolute template path under the app files directory. The
        // files-dir prefix is cut off because addPage(int, String) adds it back. For example, a
        // stored path of filesDir + "/template_portrait/a.spd" becomes "template_portrait/a.spd".
        // With no template stored, the blank portrait template is used.
        String mCurrentTemplateUri = mNoteDoc.getTemplateUri();
        if (mCurrentTemplateUri != null) {
            String templatePath = mContext.getFilesDir().toString() + File.separator;
            if (mCurrentTemplateUri.length() > templatePath.length()) {
                mCurrentTemplateUri = mCurrentTemplateUri.substring(templatePath.length());
            }
        } else {
            mCurrentTemplateUri = "template_portrait/blank.spd";
        }

        return addPage(index, mCurrentTemplateUri);
    }

    /**
     * Adds a new page using a specified template to the note at the end of note.
     * @return true if the page is successfully created, otherwise false.
     */
    protected boolean addPage(String templateUri) {
        // Same as addPage(int, String) with the index set to the end of the note.
        int totalPageCount = mNoteDoc.getPageCount();
        return addPage(totalPageCount, templateUri);
    }

    /**
     * Adds a new page using a specified template to the note at the specified index.
     * @return true if the page is successfully created, otherwise false.
     */
    protected boolean addPage(int index, String templateUri) {
        // Accepts index from 0 to the page count inclusive. Once the range and page-limit checks
        // pass it returns true, and exceptions from the insert are caught inside. A page added
        // here is also stamped with its last edited time, given a thumbnail slot and left with
        // recording stopped.
        Log.i(TAG, "addPage()");
        boolean ret = false;
        SpenPageDoc addPageDoc = null;
        int totalPageCount = mNoteDoc.getPageCount();
        
        // index == totalPageCount is allowed and appends. Anything above it or below zero only
        // logs and returns false without changing the note.
        if (totalPageCount < index || index < 0) {
            Log.i(TAG, "page index out of ranage");
        } else {
            // Stops before any change when the note already holds MAXIMUM_PAGE pages; the toast
            // tells the user.
            if (toastMaximumPage()) {
                return ret;
            }
            // Marked as changed before the insert so the note counts as modified even if the
            // insert then fails.
            setNoteChanged(true);

            try {
                if (templateUri != null) {
                    // templateUri is relative to the app files directory. The absolute path is
                    // what the page and document store, as addPage(int) expects when it strips the
                    // prefix again.
                    String templatePath = mContext.getFilesDir().toString() + File.separator + templateUri;
                    Log.d(TAG, "Template File Path : %s", templatePath);
                    addPageDoc = mNoteDoc.insertTemplatePage(index,templatePath);
                    if (addPageDoc != null) {
                        addPageDoc.setTemplateUri(templatePath);
                        
                        // Fills date and month fields of known templates on the new page, then
                        // clears its history so the user's first undo does not remove that
                        // prefilled content.
                        templateObjectInitialize(addPageDoc, templatePath);
                        addPageDoc.clearHistory();
                    }
                } else {
                    addPageDoc = mNoteDoc.insertPage(index);
                }

                if(mPageThumb != null) {
                    // Inserts an empty slot at the same index so thumbnail slots stay aligned with
                    // page indices after the insert.
                    mPageThumb.addThumbInfo(index, null, null);
                }
            } catch (IOException e) {
                e.printStackTrace();

            } catch (SpenUnsupportedTypeException e) {
                e.printStackTrace();
            }

            // When the note is set to share one background across pages, the new page copies its
            // neighbour's image and mode. Inserting at 0 copies from the last page instead: a
            // 3-page note that gets a page at 0 has 4 pages, and page 3 is the source.
            if (getChangeBackgroundAllPageValue() == 1) {
                SpenPageDoc pageDoc = null;
                if (index != 0) {
                    pageDoc = getPageDoc(index - 1);
                } else {
                    if (getTotalPageCount() != 0) {
                        pageDoc = getPageDoc(getTotalPageCount() - 1);
                    }
                }
                if (pageDoc != null) {
                    SpenPageDoc currentPageDoc = getPageDoc(index);
                    String path = pageDoc.getBackgroundImagePath();
                    if (currentPageDoc != null) {
                        currentPageDoc.setBackgroundImage(path);
                        currentPageDoc.setBackgroundImageMode(pageDoc.getBackgroundImageMode());
                    }
                }
            }
            // Stamps the new page so comparePageLastEditedTimeValue treats it as unedited until
            // the user changes it.
            SpenPageDoc currentPageDoc = getPageDoc(index);
            if(currentPageDoc != null) {
                setPageLastEditedTimeValue(currentPageDoc);
            }

            if (addPageDoc != null) {
                // Insertion can leave the page recording; stopping it keeps the new page out of
                // recording mode.
                addPageDoc.stopRecord();
            }
            // Closes any open setting panel because it may show state of the previous page.
            closeSettingView();
            ret = true;
        }
        return ret;
    }

    /**
     * Shows the limit toast as a side effect. The return value tells callers to skip adding; for
     * example, makeCurrentPage turns isStartWithAddPage off.
     */
    protected boolean toastMaximumPage () {
        boolean ret = false;
        if (getTotalPageCount() >= MAXIMUM_PAGE) {
            Toast.makeText(mContext, R.string.string_maximum_number_of_pages_reached,
                    Toast.LENGTH_SHORT).show();
            ret = true;
        }
        return ret;
    }
    
    /**
     * Maps the enum to the integer that SpenPageDoc.setBackgroundImageMode takes. CENTER maps to
     * 0, STRETCH to 1, FIT to 2 and TILE to 3. Any other value falls back to 0.
     */
    private int getBackgroundImageMode(NoteConfigSpec.BackgroundImageMode mode) {
        int imageMode = 0;
        switch (mode) {
            case BACKGROUND_IMAGE_MODE_CENTER: {
                imageMode = 0;
            } break;
            
            case BACKGROUND_IMAGE_MODE_FIT: {
                imageMode = 2; 
            } break;
            
            case BACKGROUND_IMAGE_MODE_STRETCH: {
                imageMode = 1;
            } break;
            
            case BACKGROUND_IMAGE_MODE_TILE: {
                imageMode = 3;
            } break;
            
            default: {
            } break;
        }

        return imageMode;
    }
    
    /**
     * Deletes a current page. If the page is the last page, removes note.
     * @return true if the page is successfully deleted, otherwise false.
     */
    protected boolean removeCurrentPage() {
        // Deleting the only page deletes the whole note file and its database rows instead, and
        // returns false, so the caller has to close the note.
        boolean ret = false;
        if(getTotalPageCount()== 1) { 
            removeCurrentNoteDoc();
            Log.e(TAG, "deleteCurrentPage() finish()");
        } else {

            int currentPageIndex = getCurrentPageIndex();

            // Moves the canvas off the page before deleting it. The first page moves to the next
            // one, the last page to the previous one, and a middle page to the next one. In a
            // 5-page note, deleting page 4 shows page 3, and deleting page 2 shows page 3, which
            // becomes page 2 after the removal.
            if (currentPageIndex == 0) {
                setCurrentPage(currentPageIndex + 1);
            } else if(currentPageIndex + 1 >= getTotalPageCount()) {
                setCurrentPage(currentPageIndex - 1);
            } else {
                setCurrentPage(currentPageIndex + 1);
            }
            // The canvas is rebound to the neighbour before removePage runs, so the canvas never
            // holds a page that has already been removed.
            updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, false);
            removePage(currentPageIndex);
            getCurrentPageIndex();
            ret = true;
        }
        return ret;
    }
	
    /**
     * Same as removeCurrentPage, except that a middle page moves to the previous page and the
     * canvas is rebound directly with setPageDoc instead of through updateNote. The history
     * listener is attached by hand, because updateNote is what normally does that.
     */
    protected boolean removeCurrentPageInEditPage() {
        boolean ret = false;
        if(getTotalPageCount()== 1) { 
            removeCurrentNoteDoc();
            Log.e(TAG, "deleteCurrentPage() finish()");
        } else {

            int currentPageIndex = getCurrentPageIndex();

            if (currentPageIndex == 0) {
                setCurrentPage(currentPageIndex + 1);
            } else {
                setCurrentPage(currentPageIndex - 1);
            }
            setPageDoc(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, false);
            // setPageDoc does not attach the listener, so undo and redo state changes would not
            // reach mPageHistoryListener without this line.
            currentPageDoc().setHistoryListener(mHistoryListener);

            removePage(currentPageIndex);
            getCurrentPageIndex();
            ret = true;
	    }
        return ret;
    }

    /**
     * Deletes the page at the given index. If no page remains, a new page is added.
     * @param index specify index to delete
     * @return always true.
     */
    protected boolean removePage(int index) {
        // Always returns true. The range check only logs, and the index still goes to removePage.
        // When the note ends up empty a blank page is added, and the canvas is flagged for
        // rebinding.
        Log.i(TAG, "removePage()");

        int totalPageCount = mNoteDoc.getPageCount();
        setNoteChanged(true);

        if (totalPageCount < index || index < 0) {
            Log.i(TAG, "page index out of ranage");
        }

        mNoteDoc.removePage(index);
        if(mPageThumb != null) {
            // Removes the matching thumbnail slot so the remaining slots shift down with the page
            // indices.
            mPageThumb.removePageThumbInfo(index);
        }

        // A note is never left with zero pages. addPage() appends a page from the note's template,
        // and the flag makes the next updateNote bind it.
        if (mNoteDoc.getPageCount() == 0) {
            addPage();
            mIsNeedToSetPageDoc = true;
        }
        
        return true;
    }

    /**
     * Always removes index 0 so each removal shifts the rest down. One blank page is then added
     * and flagged for rebinding, and the thumbnail list is cleared before that add, so the new
     * page's slot lands at index 0.
     */
    protected void removePageAll() {
        int totalPageCount = mNoteDoc.getPageCount();

        for (int i = 0; i < totalPageCount; i++) {
            mNoteDoc.removePage(0);
        }
        if(mPageThumb != null) {
            mPageThumb.removeAllPageThumbInfo(true);
        }

        addPage();
        mIsNeedToSetPageDoc = true;         
    }

    /**
     * Unlike removePageAll, this leaves the note with no pages; the edit-page caller is expected
     * to add pages before any page is bound.
     */
    protected void removePageAllFromEditPage() {
        int totalPageCount = mNoteDoc.getPageCount();

        for (int i = 0; i < totalPageCount; i++) {
            mNoteDoc.removePage(0);
        }
        if(mPageThumb != null) {
            mPageThumb.removeAllPageThumbInfo(true);
        }

        mIsNeedToSetPageDoc = true;        
    }

    /**
     * Captures the current page into its thumbnail slot and geotags it. Without forced, a page
     * whose isChanged is false is skipped. The first page of a new one-page note is always
     * captured so it has a thumbnail before its first save.
     */
    protected void createThumbnailCurrentPage(boolean forced) {
        Log.i(TAG, "createThumbnailCurrentPage - forced %s", forced);
        if ((currentPageDoc() == null) || (mContext== null)) {
            return;  // ignore
        }
        
        if(isNoteNewlyCreated() && mNoteDoc.getPageCount() == 1) {
            Log.i(TAG, "createThumbnailCurrentPage - isNoteNewlyCreated = " + isNoteNewlyCreated());
        } else if(true != forced) {
            if (true != currentPageDoc().isChanged()) {
                Log.i(TAG, "createThumbnailCurrentPage - pageDoc is not changed so there is noting to do");
                return;
            }
        }

        Bitmap bitmap = captureCurrentPageThumbnail();
        
        if(mPageThumb != null && bitmap != null) {
            // Uses the cached mCurrentPageIndex, so the slot is right only while the cache matches
            // the bound page.
            mPageThumb.updatePageThumbImage(mCurrentPageIndex, bitmap);
            Log.i(this, "createThumbnailCurrentPage  - needs to save a thumbnail pageIndex[%d]", mCurrentPageIndex);
        }
        
        // Geotagging runs even when capture returned null, as long as the method got past the
        // unchanged-page check.
        setAutoGeoTag(getCurrentPageDoc());
        return;
    }

    /**
     * Queues the request on the shared ImageTask, restarting the task first if it was cancelled.
     * Returns false without queuing when there is no current page or no context, or when the task
     * cannot be started.
     */
    protected boolean getThumbnailAsync(SpenPageDoc pageDoc, int pageIndex, ITaskResponse taskResponse, Object[] args) {
        Log.i(TAG, "getThumbnailAsync()");
        if ((currentPageDoc() == null) || (mContext== null)) {
            return false;  // ignore
        }

        if (true != executeImageTask()) {
            return false;
        }

        return mImageTask.getThumbnailAsync(pageDoc, pageIndex, taskResponse, args);
    }
    
    /**
     * Asks ImageTask to render the canvas view for the current page; taskResponse is called when
     * the task finishes.
     */
    protected boolean createCurrentPageImage(ITaskResponse taskResponse) {
        if ((getCanvasView() == null) || (mContext== null)) {
            return false;  // ignore
        }

        if (true != executeImageTask()) {
            return false;
        }

        return mImageTask.updatePageView(getCanvasView(), null, mCurrentPageIndex, mCurrentPageIndex, 0.0f, taskResponse); 
    }

    /**
     * Creates and starts a new ImageTask on the thread-pool executor when none exists or the last
     * one was cancelled. A running task is reused as is.
     */
    private boolean executeImageTask() {
        boolean ret = true;
        if (mImageTask == null || mImageTask.isCancelled()) {
            mImageTask = new ImageTask();
            if (mImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) == null) {
                ret = false;
            }
        }
        return ret;
    }
    
    /**
     * Removes every database trace of the note at this path (file, thumbnail, tag and page rows)
     * and tells the sync operator. Only .spd paths send the SNOTE_DB_UPDATED delete broadcast.
     */
    private void removeDBCurrentNoteDoc(String a_strPath){
        if(a_strPath != null) {
            DbManager.delete(SNote.getInstance(), a_strPath);
            ThumbDbManager.deleteWithFile(SNote.getInstance(), a_strPath, null);
            TagDbManager.deleteTagNote(SNote.getInstance(), a_strPath);
            PageDbManager.deletePageNote(SNote.getInstance(), a_strPath);

            EvernoteSyncOperator.getInstance().deleteNote(SNote.getInstance(), a_strPath);
            if (a_strPath.endsWith(".spd")) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
                intent.putExtra("MODE", "DELETE");
                intent.putExtra("PATH", a_strPath);
                SNote.getInstance().sendBroadcast(intent);
            }
        }
    }
    /**
     * Deletes current note.
     */
    protected void removeCurrentNoteDoc() {
        // Database rows are removed only when the file itself was deleted, so a failed delete
        // leaves both file and rows in place.
        if (mFile != null) {
            if(mFile.delete()) {
                removeDBCurrentNoteDoc(mFile.getAbsolutePath());
            }
        }
    }
    
    protected void removeNoteDoc(String filePath) {

        if(filePath == null) {
            Log.d(TAG, " removeNoteDoc filePath is null ");
        } else {

            // Existence is only logged; deletion is tried either way, and the database is cleaned
            // only when delete reports success.
            File localFile = new File(filePath);

            if (localFile.exists() == false) {
                Log.d(TAG, "removeNoteDoc filePath exists : false");
            } else {
                Log.d(TAG,  "removeNoteDoc filePath" + filePath);
            }

            if (localFile != null) {
                if(localFile.delete()) {
                    removeDBCurrentNoteDoc(localFile.getAbsolutePath());
                }
            }
        }
    }

    protected CanvasHelper getCanvasHelper() {
        return getCanvasHelperInstance();
    }
    
    protected CanvasObjectGuideDrawer getCanvasObjectGuideDrawer() {
        return getGuideDrawerInstance();
    }

    /**
     * Sets specify page to the current page.
     * @param index specify page index to set.
     * @return true if the page is successfully set, false if the page index is out of length or note is null.
     */
    protected boolean setCurrentPage(int index) {
        // Changes which page is current but does not touch the canvas. The flag makes the next
        // updateNote bind the new page with its transition.
        boolean ret = false;
        if (mNoteDoc == null) {
            return ret;
        }

        int totalPageCount = mNoteDoc.getPageCount();

        if (index >= totalPageCount || index < 0) {
            Log.i(TAG, "page index out of ranage, index: " + index);

        } else {            
            Log.i(TAG, "SetCurrentPage : " + index);

            SpenPageDoc pageDoc = mNoteDoc.getPage(index);

            mCurrentPageIndex = index;

            // Without this flag updateNote would only redraw the old page instead of binding the
            // one chosen here.
            mIsNeedToSetPageDoc = true;

            setCurrentPageDoc(pageDoc);
            ret = true;
        }

        return ret;
    }

    /**
     * Sets the previous page to the current page.
     * @return always false.
     */
    protected boolean setPrevPage() {
        // Binds the previous page at once with a left transition. The index moves and listeners
        // hear of it only when setPageDoc reports success, so a failed switch leaves all state on
        // the old page.
        boolean ret = false;
        if (mNoteDoc == null) {
            return ret;
        }

        // Already on the first page: nothing happens.
        if (mCurrentPageIndex - 1 < 0) {

        } else {
            SpenPageDoc pageDoc = mNoteDoc.getPage(mCurrentPageIndex - 1);

            if (setPageDoc(pageDoc, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_LEFT)) {
                currentPageDoc().setHistoryListener(mHistoryListener);
                mCurrentPageIndex--;
                if (mUpdateListener != null) {
                    mUpdateListener.onChangedPage(mCurrentPageIndex, currentPageDoc().getId());
                }
            }
        }

        return ret;
    }

    /**
     * Sets the next page to the current page.
     * @return always false.
     */
    protected boolean setNextPage() {
        boolean ret = false;
        if (mNoteDoc == null) {
            return ret;
        }

        int totalPageCount = mNoteDoc.getPageCount();

        // Already on the last page: nothing happens.
        if (mCurrentPageIndex + 1 >= totalPageCount) {

        } else {
            SpenPageDoc pageDoc = mNoteDoc.getPage(mCurrentPageIndex + 1);

            // Same sequence as setPrevPage with a right transition and the index moving up by one.
            if (setPageDoc(pageDoc, CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_RIGHT)) {
                currentPageDoc().setHistoryListener(mHistoryListener);
                mCurrentPageIndex++;
                if (mUpdateListener != null) {
                    mUpdateListener.onChangedPage(mCurrentPageIndex, currentPageDoc().getId());
                }
            }
        }
        return ret;
    }

    /**
     * Changes the appearance of current page.
     * @param mode Specify the page transition effect.
     */
    protected void updateNote(CanvasConfigSpec.TransitionEffect mode, boolean topmost) {
        // Either binds a page picked earlier by setCurrentPage or removePage, attaching the
        // history listener and notifying onChangedPage, or just redraws the bound page. topmost is
        // passed through to setPageDoc.
        Log.i(TAG, "updateNote()");

        if ((currentPageDoc() == null) || (currentPageDoc().equals(getCapturePageId()))) {
            return;
        }
        
        // The flag is cleared only after the rebind, so a call that returns early at the top keeps
        // the pending rebind for the next call.
        if(mIsNeedToSetPageDoc) {
            setPageDoc(mode, topmost);
            currentPageDoc().setHistoryListener(mHistoryListener);
            mIsNeedToSetPageDoc = false;
            if (mUpdateListener != null) {
                mUpdateListener.onChangedPage(mCurrentPageIndex, currentPageDoc().getId());
            }

        } else {
            getCanvasView().update();
        }
        
    }

    protected void updateCurrentPageDoc() {
        Log.i(TAG, "updateNote()");
        if (currentPageDoc() == null) {
            return;
        }

        // Rebinds the page that is already current without a transition. Useful after the page was
        // changed outside the canvas; any pending rebind flag is cleared too.
        setPageDoc(currentPageDoc(), CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE);
        currentPageDoc().setHistoryListener(mHistoryListener);
        mIsNeedToSetPageDoc = false;
        if (mUpdateListener != null) {
            mUpdateListener.onChangedPage(mCurrentPageIndex, currentPageDoc().getId());
        }
    }

    protected boolean isNeedToUpdate() {
        return mIsNeedToSetPageDoc;
    }

    protected void setFavorite(int pageIndex, boolean flag) {
    }


    /**
     * Save Note.
     */
    protected void saveNote(boolean isTempSave, NoteActionBar.NoteSaveMode saveMode) {
        Log.i(TAG, "saveNote()");

        setAutoGeoTag(getCurrentPageDoc());
        
        String pathToSave = mNoteDocPath + mNoteDocName;
        try {
            // Files that carry no app name get one before the write.
            String test = SpenNoteFile.getAppName(pathToSave);
            if (test == null) {
                mNoteDoc.setAppName("Snote3G");
            }

            mNoteDoc.save(pathToSave);
            setNoteChanged(false);

            // Once written, the file on disk is the state to reopen, so later opens ignore
            // recovery data and isNoteRecovered reports false.
            ignoreRecover = true;
            if (!isTempSave) {
                // Temporary saves skip the cover and keep the note marked as new. Auto saves write
                // the cover but still leave the note new, so only a manual full save clears it.
                if (mIsNewlyCreated) {
                    setCoverImage();
                }

                if(saveMode != NoteActionBar.NoteSaveMode.AUTO_SAVE_MODE) {
                    mIsNewlyCreated = false;
                }
            }

            // Files outside these two folders are written but get no database rows or thumbnails.
            if (pathToSave.contains(Common.PATH_FULL_ROOT_NAME) || 
                    pathToSave.contains(SecretService.getSecretBoxDir())) {
                saveFileDB();
                saveThumbnailDb(saveMode);
                savePageInfoDb();
                saveTagInfoDb();
                // Sync thumbnails are made only when the sync setting is enabled for this context.
                if(SyncUtil.checkEvernoteSyncSetting(mContext)) {
                        SyncUtil.makeThumbnails(mContext, pathToSave);
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Decodes the cover resource chosen by mNoteCoverType and writes it to a temporary file under
     * the external storage SnoteData folder. That file is set as the note's cover and then
     * deleted. The file name joins the cover type and the name from getCoverFileName.
     */
    public void setCoverImage() {
        TypedArray coverImageArray = null;
        FileOutputStream fileOutputStream = null;
        Bitmap coverImage = null;
        InputStream inputStream = null;

        String sCoverFileName = getCoverFileName();
        try {
            coverImageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
            String sTempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() 
                    + "/SnoteData/" + mNoteCoverType + "_" + sCoverFileName;

            coverImage = BitmapFactory.decodeResource(mContext.getResources(), coverImageArray.getResourceId(mNoteCoverType-10, 0));
            File sTempFile = new File(sTempFilePath);
            
            if (!sTempFile.exists()) {
                // createNewFile failing here only logs; the FileOutputStream below opens the file
                // either way.
                if(!sTempFile.createNewFile()) {
                    Log.e("Log", "file exists");
                }
            }

            fileOutputStream = new FileOutputStream(sTempFile);
            // The stream is closed right after compress so the cover file is complete before
            // SpenNoteFile reads it. The finally block's second close is harmless on a closed
            // stream.
            coverImage.compress(Common.THUMB_FORMAT_COVER, 100, fileOutputStream);
            fileOutputStream.close();
            
            try{
                String sNoteFullPath = mNoteDocPath + mNoteDocName;
                SpenNoteFile.setCoverImage(mContext, sNoteFullPath, null, sTempFilePath);
            }  catch (SpenUnsupportedTypeException e) {
                e.printStackTrace();
            }
            if (sTempFile.exists()) {
                if(!sTempFile.delete()) {
                    RuntimeException re = new RuntimeException("failed to delete");
                    re.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (coverImageArray != null) {
                coverImageArray.recycle();
            }
            if (coverImage != null) {
                if (!coverImage.isRecycled()) {
                    coverImage.recycle();
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the cover choices saved in the "setupWizard" preferences: a count, the current
     * position, and one id per position under isCover0, isCover1 and so on. It returns the
     * matching name from cover_item_name. The stored ids are one-based, hence the minus one.
     */
    private String getCoverFileName() {
        int[] sCoverIndex;
        int sCoverNum;
        int sCoverTotalNum;

        SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        sCoverTotalNum = setupWiz_pref.getInt("isSelNum", 0);
        sCoverNum = setupWiz_pref.getInt("currentCoverIndex", 0);

        // A stored position at or past the count wraps to the first cover.
        if(sCoverNum >= sCoverTotalNum) {
            sCoverNum = 0;
        }
        sCoverIndex = new int[sCoverTotalNum];
        for (int i = 0; i < sCoverTotalNum; i++) {
            sCoverIndex[i] = setupWiz_pref.getInt("isCover" + i, 0);
        }

        String[] coverFileNameList = mContext.getResources().getStringArray(R.array.cover_item_name);
        return coverFileNameList[sCoverIndex[sCoverNum] - 1];
    }

    /**
     * Sets the image file that is used as background on all pages.
     * @param filePath specify the image file path.
     * @param mode Specify the sizing mode of background image. It can be one of the following values:
     *            <dl>
     *            <dt>BACKGROUND_IMAGE_MODE_CENTER</dt>
     *            <dt>BACKGROUND_IMAGE_MODE_STRETCH</dt>
     *            <dt>BACKGROUND_IMAGE_MODE_FIT</dt>
     *            <dt>BACKGROUND_IMAGE_MODE_TILE</dt>
     *            </dl>
     */
    protected void setAllPageBackgroundImage(String filePath, NoteConfigSpec.BackgroundImageMode mode) {
        if(filePath == null) {
            Log.d(TAG, "setBackgroundImage filePath is null ");
        } else {
            File localFile = new File(filePath);
            if (localFile.exists() == false) {
                Log.d(TAG, "setBackgroundImage filePath exists : false");
            } else {
                Log.d(TAG,  "setBackgroundImage filePath" + filePath);
            }
        	int mTotalPageCount = getTotalPageCount();
        	
		    SpenPageDoc mPageDoc = null;
		    long Start_time = System.currentTimeMillis();
		    
	        // Converted once, outside the loop, since every page gets the same mode.
	        int imageMode = getBackgroundImageMode(mode);
	        
        	for(int i=0; i<mTotalPageCount;i++){
    		    mPageDoc = getPageDoc(i);
    		    
                if (mPageDoc != null) {
                    mPageDoc.setBackgroundImage(filePath);
                    mPageDoc.setBackgroundImageMode(imageMode);
                }

                
               }
                long sTime = System.currentTimeMillis()-Start_time;
               Log.d(TAG, "bg Setiing time : " + sTime);
        }
    }
    /**
     * Refreshes one page's thumbnail slot. The current page is captured from the canvas. Any other
     * page is rendered at full size and scaled so its short side is 300 pixels. A 1080x1920
     * portrait page scales by 300/1080 to 300x533, and a landscape one is scaled by its height.
     */
    protected void updatePageDocThumbImage(int index) {

        if(index == getCurrentPageIndex()) {
            Bitmap pageThumbnail = captureCurrentPageThumbnail();
            
            if(mPageThumb != null && pageThumbnail != null) {
                mPageThumb.updatePageThumbImage(index, pageThumbnail);
                Log.i(this, "updatePageDocThumbImage  - needs to save a thumbnail pageIndex[%d]", mCurrentPageIndex);
            }        

        } else {
            // capturePage returns null when the document is closed or the index is out of range;
            // then the slot is left as it was.
            Bitmap pageBitmap = capturePage(index);

            float pageHeight = getPageDoc(index).getHeight();
            float pageWidth = getPageDoc(index).getWidth();
            float scaleFactor;
            
            if(getPageDoc(index).getOrientation() == 0) {
                scaleFactor = 300/pageWidth;
            } else {
                scaleFactor = 300/pageHeight;
            }
                
            pageWidth = pageWidth*scaleFactor;
            pageHeight = pageHeight*scaleFactor;

            if(pageBitmap != null) {
                Bitmap pageThumbnail = Bitmap.createScaledBitmap(pageBitmap, (int)pageWidth, (int)pageHeight, false);
                if(mPageThumb != null && pageThumbnail != null) {
                    mPageThumb.updatePageThumbImage(index, pageThumbnail);
                }

                // The full-size render is recycled once the scaled copy exists; the scaled bitmap
                // now belongs to the thumbnail list.
                if(!pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                }
            }
        }
    }
    /**
     * Stored in the document, so the share-background-across-pages choice is saved with the note
     * and read by addPage.
     */
    protected void setChangeBackgroundAllPageValue (int checkValue) {
        mNoteDoc.setExtraDataInt("CHANGE_BACKGROUND_ALL_PAGE", checkValue);
    }
    protected int getChangeBackgroundAllPageValue() { 
        if(mNoteDoc == null) {
            return 0;
        }
        int value = mNoteDoc.getExtraDataInt("CHANGE_BACKGROUND_ALL_PAGE");
        // Only 0 and 1 are meaningful; any other stored value, including a missing extra, reads as
        // 0 (off).
        if(value == 0 || value == 1) {
            return value;
        }
        return 0;
    }
    
    /**
     * Changes only the current page. A missing file is only logged, and the path is still applied;
     * a null path changes nothing.
     */
    protected void setBackgroundImage(String filePath, NoteConfigSpec.BackgroundImageMode mode) {
        if(filePath == null) {
            Log.d(TAG, "setBackgroundImage filePath is null ");
        } else {
            File localFile = new File(filePath);
            if (localFile.exists() == false) {
                Log.d(TAG, "setBackgroundImage filePath exists : false");
            } else {
                Log.d(TAG,  "setBackgroundImage filePath" + filePath);
            }

            currentPageDoc().setBackgroundImage(filePath);
            int imageMode = getBackgroundImageMode(mode);
            currentPageDoc().setBackgroundImageMode(imageMode);
        }
    }
    /**
     * Gets path of the image used as a background image.
     * @param selectBgIdx The selected index of background image. If there is no background image, set -1.
     * @param selectPtIdx The selected index of pattern image. If there is no pattern image, set -1.
     * @param isCustomImage Set to <code> true </code> to use the custom background image, otherwise <code> false </code>.
     * @param backgroundPattern The array of resource ids used as pattern images.
     * @param backgroundimagePath The path of background image.
     * @return The path of background image.
     */
    protected String getBackgroundImagePath(int selectBgIdx, int selectPtIdx,
            boolean isCustomImage, Integer[] backgroundPattern,
            String backgroundimagePath) {
        Log.i(TAG, "getBackgroundImagePath()");
        String BACKGROUND_IMAGE_FILE = null;
        Bitmap bmImage = null;
        Bitmap bmImage2 = null;

        // The local size shadows the field, so the orientation swap below never changes the stored
        // mDisplaySize.
        Point mDisplaySize = Common.getScreenSize(mContext);

        int noteWidthPixels = 0;
        int noteHeightPixels = 0;

        // Orientation 0 gets the short screen side as width and 1 gets the long side. A 1080x1920
        // screen yields 1080x1920 for portrait and 1920x1080 for landscape.
        if (currentPageDoc().getOrientation() == 0) {
            noteWidthPixels = Math.min(mDisplaySize.x, mDisplaySize.y);
            noteHeightPixels = Math.max(mDisplaySize.x, mDisplaySize.y);
        } else {
            noteWidthPixels = Math.max(mDisplaySize.x, mDisplaySize.y);
            noteHeightPixels = Math.min(mDisplaySize.x, mDisplaySize.y);
        }

        if(selectPtIdx == -1) {
            // An index past the template's background list can only mean the custom slot, so it is
            // treated as custom.
            if (selectBgIdx >= mTemplate.getPathOfBackgroundImageCount()) {
                isCustomImage = true;
            }

            if (selectBgIdx == -1 || isCustomImage == true) {
                // With selectBgIdx -1 and no custom image nothing is chosen, and the method
                // returns null.
                if (isCustomImage == true) {
                    File file = new File(mContext.getFilesDir(), "custom_bg.jpg");
                    Bitmap srcImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (srcImage != null) {
                        // The custom image is scaled to exactly the note's pixel size and written
                        // to base_background.jpg in the cache. The returned path is that cache
                        // file, not custom_bg.jpg. If custom_bg.jpg cannot be decoded, the old
                        // cache file (if any) is returned unchanged.
                        bmImage = Bitmap.createScaledBitmap(srcImage, noteWidthPixels, noteHeightPixels, true);
                        if (bmImage != null) {
                            saveBackground(bmImage);
                            if (!srcImage.isRecycled()) {
                                srcImage.recycle();
                            }
                            if (!bmImage.isRecycled()) {
                                bmImage.recycle();
                            }
                        }
                    }

                    BACKGROUND_IMAGE_FILE = mContext.getCacheDir()
                            + "/base_background.jpg";
                }
            } else {
                // A template background is used as stored; no bitmap work is done.
                BACKGROUND_IMAGE_FILE = getPathOfBackgroundImageFile(selectBgIdx);
            }
        } else if(selectPtIdx >= backgroundPattern.length){
            BACKGROUND_IMAGE_FILE = null;
        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap resized = null;

            // Loads the base image from backgroundimagePath. ScreenCodecDecoderWrapper is tried
            // first, and BitmapFactory decodes a mutable bitmap if it returns null.
            if ((backgroundimagePath != null) && (true !=backgroundimagePath.equals(""))) {
                File file = new File(backgroundimagePath);
                if (file.exists()) {
                    resized = ScreenCodecDecoderWrapper.decodeFile(file.getAbsolutePath());
                    if (resized == null) {
                        resized = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    }

                    if(resized != null) {
                        // The template tile file is repeated across the note size; any other image
                        // is stretched to fill it. getBackgroundImageMode(String) needs the path
                        // to start with the template_bg folder prefix length.
                        if (getBackgroundImageMode(backgroundimagePath) == 
                                NoteConfigSpec.BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE) {
                            bmImage = Bitmap.createBitmap(noteWidthPixels,
                                    noteHeightPixels, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmImage);
                            PaintFlagsDrawFilter mDF =  new PaintFlagsDrawFilter(Paint.DITHER_FLAG|Paint.FILTER_BITMAP_FLAG,0);
                            canvas.setDrawFilter(mDF);
                            BitmapShader mShader = new BitmapShader(resized, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            mPaint.setDither(false);
                            mPaint.setShader(mShader);     
                            canvas.drawPaint(mPaint);
                        } else {
                            bmImage = Bitmap.createScaledBitmap(resized, noteWidthPixels, noteHeightPixels, true);
                        }
                    }

                    if (resized != null) {
                        if (!resized.isRecycled()) {
                            // The decoded source is no longer needed once it has been tiled or
                            // scaled into bmImage.
                            resized.recycle();
                        }
                    }
                } else {
                    Log.i(TAG, "backgroundimagePath file does not exist)");
                }
            } else {
                Log.i(TAG, "backgroundimagePath is null");
            }

            // Fallbacks for the base: the current page's background first, then a plain light grey
            // fill (RGB 245, 245, 245) of note size.
            if (bmImage == null) {

                bmImage = getCurrentPageDoc().getBackgroundImage();
                if (bmImage == null) {
                    bmImage = Bitmap.createBitmap(noteWidthPixels, noteHeightPixels, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmImage);
                    Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    mPaint.setDither(false);
                    mPaint.setARGB(255, 245, 245, 245);
                    canvas.drawPaint(mPaint);
                }
            }

            // The pattern resource is tiled across a note-sized bitmap of its own before it is
            // blended in.
            Bitmap bmPattern = BitmapFactory.decodeResource(mContext.getResources(), backgroundPattern[selectPtIdx]);
            if(bmPattern != null) {
                bmImage2 = Bitmap.createBitmap(noteWidthPixels, noteHeightPixels, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmImage2);
                PaintFlagsDrawFilter mDF = new PaintFlagsDrawFilter(
                        Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG, 0);
                canvas.setDrawFilter(mDF);
                BitmapShader mShader = new BitmapShader(bmPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                mPaint.setDither(false); 
                mPaint.setShader(mShader);
                canvas.drawPaint(mPaint);
                if(!bmPattern.isRecycled()) {
                    bmPattern.recycle();
                }
            }
            // The pattern layer is drawn over the base at alpha 77 of 255, about 30 percent
            // opacity, so the base stays visible under the pattern.
            Canvas comboImage = new Canvas();
            comboImage.setBitmap(bmImage);
            if (null != bmImage2) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(77);
                paint.setShader(new BitmapShader(bmImage2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                comboImage.drawRect(0, 0, noteWidthPixels, noteHeightPixels, paint);
                if (false == bmImage2.isRecycled()) {
                    bmImage2.recycle();
                }
            }

            // Always the same cache file name; any earlier file is deleted and replaced, and the
            // result is saved as JPEG at quality 100.
            BACKGROUND_IMAGE_FILE = mContext.getCacheDir() + "/BackgroundImageFile.jpg";
            File localFile = new File(BACKGROUND_IMAGE_FILE);
            
            try {
                if (localFile.exists()) {
                    if(!localFile.delete()) {
                        RuntimeException re = new RuntimeException("failed to delete");
                        re.printStackTrace();
                    }
                }

                FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
                try {
                    bmImage.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                    localFileOutputStream.flush();
                } finally {
                    localFileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // bmImage is recycled after writing, and the caller gets only the file path.
            if (false  == bmImage.isRecycled()) {
                bmImage.recycle();
            }
        }
        return BACKGROUND_IMAGE_FILE;
    }

    /**
     * Treats a path as tiling only when the part after the files/template_bg/bg_00_ prefix is
     * exactly "pattern.png". Every other image stretches. The path must be at least as long as
     * that prefix.
     */
    private NoteConfigSpec.BackgroundImageMode getBackgroundImageMode(String path) {
        NoteConfigSpec.BackgroundImageMode bg_mode = NoteConfigSpec.BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH;
        String patternString = "pattern.png";
        String bg_file_path = mContext.getFilesDir() + File.separator + "template_bg" + File.separator + "bg_00_";
        String patternString2 = path.substring(bg_file_path.length());
        
        if(patternString.equals(patternString2)) {
            bg_mode = NoteConfigSpec.BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE;
        }
        return bg_mode;
    }
    
    /**
     * Saves current page to image file as the specified path.
     * @param saveFilePath Specify the image file name that will save the current page to.
     */
    protected void currentPageToImageFile(String saveFilePath) {
        setPageToImageFile(saveFilePath);
    }

    /**
     * Captures the bound canvas page at scale 1.0, then writes it through setPageToImageFile.
     */
    protected void setPageToImageFile(String saveFilePath){
        Bitmap tempBitmap;
        tempBitmap = getCanvasView().capturePage(1.0f);
        setPageToImageFile(saveFilePath, tempBitmap);
    }

    /**
     * Saves the given bitmap to an image file at the specified path.
     * @param saveFilePath Specify the image file name that will save the specified page to.
     */
    protected void setPageToImageFile(String saveFilePath, Bitmap tempBitmap) {

        FileOutputStream nOutputStream = null;

        File nFile = new File(saveFilePath);

        try {
            nOutputStream = new FileOutputStream(nFile);
            if (tempBitmap != null) {
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, nOutputStream);
                
                if (!tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {            
            if (nOutputStream != null) {
                try {
                    nOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the list on demand, so callers after destruct get a fresh empty list instead of
     * null.
     */
    protected PageThumb getPageThumbnail() {
        if(mPageThumb == null) {
            mPageThumb = new PageThumb();
        }
        return mPageThumb;
    }

    /**
     * Saves specified page to image file as the specified path.
     * @param pageIndex Specify the page index that will save the specified page to.
     * @param saveFilePath Specify the image file name that will save the specified page to.
     */
    protected void pageToImageFile(int pageIndex, String saveFilePath) {
  
        int totalPageCount = mNoteDoc.getPageCount();
        if (pageIndex >= totalPageCount || pageIndex < 0) {
            Log.i(TAG, "page index out of ranage, index: " + pageIndex);
        } else {
            if(pageIndex == mCurrentPageIndex) {
                setPageToImageFile(saveFilePath);
            } else {
                Bitmap pageBitmap = capturePage(pageIndex);
                if(pageBitmap != null) {
                    setPageToImageFile(saveFilePath, pageBitmap);
                }
            }
        }
    }
    /**
     * Renders a whole page at its own size through one shared SpenCapturePage, made on first use.
     * Returns null for a closed document or an index out of range. The capture page keeps a
     * reference to the page until destruct or saveThumbnailDb detaches it.
     */
    protected Bitmap capturePage(int pageIndex) {
        Log.i(TAG, "capturePage index %d", pageIndex);
        
        Bitmap bitmap = null;

        if (mNoteDoc == null) {
            Log.i(TAG, "mNoteDoc, already closed");
            return bitmap;
        }

        if (mCapturePage == null) {
            mCapturePage = new SpenCapturePage(SNote.getInstance());
        }
        
        if (pageIndex >= 0 && pageIndex < getTotalPageCount()) {
            SpenPageDoc currentCapturePageDoc;
            currentCapturePageDoc = getPageDoc(pageIndex);
            if (currentCapturePageDoc != null) {
                mCapturePage.setPageDoc(currentCapturePageDoc);
                bitmap = mCapturePage.captureRect(new RectF(0, 0, currentCapturePageDoc.getWidth(), currentCapturePageDoc.getHeight()));
            }
        }
        
        return bitmap;
    }

    /**
     * Builds a preview bitmap for one page. The in-memory thumbnail is copied and scaled to 24
     * percent of the current page size. Otherwise the saved thumbnail file is decoded, or the page
     * is rendered at 24 percent. The result is then cropped toward a 1.43 ratio: portrait keeps
     * the top rows and landscape keeps a centred band.
     */
    protected Bitmap capturePreviewThumbnail (int pageIndex) {
        Bitmap tempBitmap = getPageThumbnail().getPageThumbImage(pageIndex);
        float previewPageRatio = 1.43f;
        if((tempBitmap == null) || tempBitmap.isRecycled()) {
            File thumbnailFile = getPageThumbnail().getPageThumbFile(pageIndex);
            if (thumbnailFile != null) {
                tempBitmap = getPreviewThumbnailItem(thumbnailFile);
            }
            
            // Draw Canvas and get Bitmap from PageDoc if No Bitmap from Thumbnail File
            if(tempBitmap == null) {
                tempBitmap = getBitmapFromPageDoc(pageIndex);
            }
            
        } else {
            // The copy leaves the cached thumbnail untouched, because tempBitmap is recycled at
            // the end of this method.
            tempBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, false);
            tempBitmap = Bitmap.createScaledBitmap(tempBitmap,(int)(getCurrentPageWidth()*0.24f),
                    (int)(getCurrentPageHeight()*0.24f), true);
            
        }
        Bitmap result;
        int sWidth;
        int sHeight;
        
        // For landscape the width is set to height*1.43 and the extra is trimmed equally from both
        // sides. A 500x300 bitmap gets width 429 and a margin of (500-429)/2 = 35 on each side.
        if(isLandscapeTemplateCurrentNote()){
            sWidth = (int) (tempBitmap.getHeight()*previewPageRatio);
            sHeight = tempBitmap.getHeight();
            
            // A bitmap already narrower than the target ratio is returned uncropped, and it is not
            // recycled.
            if(sWidth > tempBitmap.getWidth()) {
                sWidth = tempBitmap.getWidth();
                return tempBitmap;
            }
            int tempMargin = (Math.abs(tempBitmap.getWidth()-sWidth))/2;
            result = Bitmap.createBitmap(tempBitmap, tempMargin, 0, sWidth, sHeight);
        }else{
            // Portrait keeps the full width and the top width*1.43 rows. For a 259x460 bitmap that
            // is 259x370; a 300x400 bitmap (target 429) is returned uncropped.
            sWidth = tempBitmap.getWidth();
            sHeight = (int) (tempBitmap.getWidth()*previewPageRatio);
            
            if(sHeight > tempBitmap.getHeight()) {
                sHeight = tempBitmap.getHeight();
                return tempBitmap;
            }
            result = Bitmap.createBitmap(tempBitmap, 0, 0, sWidth, sHeight);
        }
        if(!tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        
        return result;
    }
    
    /**
     * Decodes the saved thumbnail at half resolution (inSampleSize 2) to keep preview decoding
     * small.
     */
    private Bitmap getPreviewThumbnailItem(File tempFile) {

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2; 
        option.outWidth = (int) (getCurrentPageWidth()*0.24f) * 2;
        option.outHeight = (int) (getCurrentPageHeight()*0.24f) * 2;
        return BitmapFactory.decodeFile(tempFile.getAbsolutePath(), option);
    }

    /**
     * Renders a page at 24 percent scale. The current page comes from the canvas, so unsaved edits
     * show; any other page uses the shared capture page. Returns null for a bad index or a closed
     * document.
     */
    private Bitmap getBitmapFromPageDoc(int pageIndex) {

        Bitmap result = null;
        if (pageIndex >= 0 && pageIndex < getTotalPageCount()) {
            
            if (mNoteDoc == null) {
                Log.i(TAG, "mNoteDoc, already closed");
                
            } else {
                if (mCapturePage == null) {
                    mCapturePage = new SpenCapturePage(SNote.getInstance());
                }
                
                if(getCurrentPageIndex() == pageIndex) {
                    result = getCanvasView().capturePage(0.24f);
                } else {
                    SpenPageDoc pagedoc;
                    pagedoc = getPageDoc(pageIndex);
                    if (pagedoc != null) {
                        // The id is set only for the duration of the render and cleared right
                        // after, so getCapturePageId is non-null only while this capture runs.
                        setCapturePageId(pagedoc.getId());
                        mCapturePage.setPageDoc(pagedoc);
                        result = mCapturePage.capturePage(0.24f);
                        setCapturePageId(null);
                    }
                }
            }
        }
        
        return result;
    }
    /**
     * Captures a thumbnail of the specified page.
     * @param pageIndex Specify the page index to capture.
     */
    protected Bitmap capturePageThumbnail(int pageIndex) {        
        Log.i(TAG, "capturePageThumbnail", pageIndex);

        Bitmap bitmap = null;

        if (mNoteDoc == null) {
            Log.i(TAG, "mNoteDoc, already closed");
            return bitmap;
        }

        if (mCapturePage == null) {
            mCapturePage = new SpenCapturePage(SNote.getInstance());
        }
        
        SpenPageDoc pageDoc;
        pageDoc = getPageDoc(pageIndex);

        if (pageDoc != null) {
            if (pageDoc.getId().equals(getCurrentPageDoc().getId())) {
                bitmap = captureCurrentPageThumbnail();
            } else {
                bitmap = null;

                float ratio = getThumbnailRatio(pageDoc);
                if (ratio < 1.0f) {
                    try {
                        mCapturePage.setPageDoc(pageDoc);
                        bitmap = mCapturePage.capturePage(ratio);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "capturePageThumbnail wrong ratio(%f) thus retuns null", ratio);
                }
            }
        }
        
        return bitmap;
    }
    
    /**
     * Captures the current view and returns a bitmap image.
     * @param includeBackground Set true to include the background image in the capture.
     */
    protected Bitmap captureCurrentPage(boolean includeBackground) {        
        Log.i(TAG, "captureCurrentThumbnailPage");

        if (mCurrentPageIndex < 0) {
            return null;
        }

        return getCanvasView().captureCurrentView(includeBackground);
        
    }
    
    /**
     * Scale that brings the page's short side to 300 pixels: width for orientation 0, height
     * otherwise. A portrait page 1080 wide gives 300/1080, about 0.278, so its thumbnail is 300
     * wide.
     */
    private float getThumbnailRatio(SpenPageDoc pageDoc) {
        int width = pageDoc.getWidth();
        int height = pageDoc.getHeight();
        float ratio;
        
        if(pageDoc.getOrientation() == 0) { 
            ratio = 300f / width;
        } else {
            ratio = 300f / height;
        }
        Log.i(TAG, "getThumbnailRatio width(%d), height(%d), ratio(%f)", width, height, ratio);
        
        return ratio;
    }
    
    /**
     * Captures the bound canvas page at getThumbnailRatio scale. It returns null when no page is
     * bound, when the ratio is 1 or more, or when capture throws.
     */
    protected Bitmap captureCurrentPageThumbnail() {
        Log.i(TAG, "captureCurrentPageThumbnail");
        Bitmap bitmap = null;
        
        SpenPageDoc pageDoc = getCurrentPageDoc();
        if (mCurrentPageIndex < 0 || pageDoc == null) {
            return bitmap;
        }
        
        float ratio = getThumbnailRatio(pageDoc);
        if (ratio < 1.0f) {
            try {
                bitmap = getCanvasView().capturePage(ratio);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "captureCurrentPageThumbnail wrong ratio(%f) thus returns null", ratio);
        }
        
        return bitmap;

    }
    /**
     * Checks if Undo is possible.
     * @return true if undo actions can be made, false if undo actions cannot be made.
     */
    protected boolean isUndoable() {
        boolean ret = false;
        if (getCurrentPageDoc() != null) {
            ret = getCurrentPageDoc().isUndoable();
        }
        return ret;
    }

    /**
     * Checks if Redo is possible.
     * @return true if redo actions can be made, false if redo actions cannot be made.
     */
    protected boolean isRedoable() {
        boolean ret = false;
        if (getCurrentPageDoc() != null) {
            ret = currentPageDoc().isRedoable();
        }
        return ret;
    }

    /**
     * Undo action for current page.
     */
    protected void undo() {
        // The page's undo result is handed to the canvas so the view redraws the changed area; the
        // other three history methods work the same way.
        getCanvasView().updateUndo(currentPageDoc().undo());
    }

    /**
     * Redo action for current page.
     */
    protected void redo() {
        getCanvasView().updateRedo(currentPageDoc().redo());
    }

    /**
     * Undoes all actions for current page.
     */
    protected void undoAll() {
        getCanvasView().updateUndo(currentPageDoc().undoAll());
    }

    /**
     * Redoes all actions for current page.
     */
    protected void redoAll() {
        getCanvasView().updateRedo(currentPageDoc().redoAll());
    }

    /**
     * Gets tag information for current page.
     * @return ArrayList of String including tag information of the current page.
     */
    protected ArrayList<String> getTagCurrentPage() {
        ArrayList<String> ret;
        ret = currentPageDoc().getTag();
        return ret;
    }

    /**
     * Gets the tag keys stored in the current note.
     * @return the tag keys, or null if there is no note.
     */
    protected String[] getTagKeyCurrentNote() {
        // The keys live in the document's extra data, so they are saved and reloaded with the note
        // file.
        return (getCurrentNoteDoc() == null) ? null : getCurrentNoteDoc().getExtraDataStringArray(NOTE_TAG_KEY);
    }

    protected void setTagKeyCurrentNote(String[] keyList) {
        getCurrentNoteDoc().setExtraDataStringArray(NOTE_TAG_KEY, keyList);
    }

    /**
     * Adds a tag to current page.
     * @param tag specify the tag to add.
     */
    protected void addTagCurrentPage(String tag) {
        currentPageDoc().addTag(tag);
    }

    /**
     * Removes tag from the current page.
     * @param tag specify the tag to remove.
     */
    protected void removeTagCurrentPage(String tag) {
        // Removes only the first matching entry, then stops iterating, because removing inside a
        // for-each over the list would break the iteration.
        for (String taginfo : currentPageDoc().getTag()) {
            if (tag.equals(taginfo)) {
                currentPageDoc().removeTag(tag);
                break;
            }
        }
    }

    /**
     * Removes tag from all the page included in each note.
     * @param tag specify the tag to delete.
     */
    protected void removeTagOtherPage(String tag) {
        // The current page is taken from the bound page doc instead of getPageDoc. One match is
        // removed per page.
        SpenPageDoc pageDoc;

        for (int curIndex = 0; curIndex < getTotalPageCount(); curIndex++) {
            if (getCurrentPageIndex() != curIndex) {
                pageDoc = getPageDoc(curIndex);
            } else {
                pageDoc = getCurrentPageDoc();
            }

            if (pageDoc != null) {
                for (String taginfo : pageDoc.getTag()) {
                    if (tag.equals(taginfo)) {
                        pageDoc.removeTag(tag);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the lock state from the file on disk, not from the open document.
     */
    protected boolean isNoteLock() {
        String tempPath = mNoteDocPath + mNoteDocName;
        return SpenNoteFile.isLocked(tempPath);
    }

    /**
     * Checks whether the recording is being executed or not.
     * @return true if the recording is being executed, otherwise false.
     */
    protected boolean isRecording() {
        return (getCurrentPageDoc() != null) ? getCurrentPageDoc().isRecording() : false;
    }

    /**
     * Gets the replay state of the canvas view.
     * @return the replay state, or 0 if there is no canvas view.
     */
    protected int getReplayState() {
        return isCanvasViewAvail() ? getCanvasView().getReplayState() : 0;
    }

    /**
     * True for a note that has not had a manual full save yet; the caller can then delete the
     * never-saved file.
     */
    protected boolean isNeedToDeleteNote() {
        boolean ret = false;
        if (mNoteDoc == null) {
            return ret;
        }
        if(isNoteNewlyCreated()) {
            ret = true;
        }
        return ret;
    }
    
    protected boolean isNoteChanged() {
        return mNoteChanged;

    }

    /**
     * True only while the note was opened with forceRecover and has not been saved since.
     */
    protected boolean isNoteRecovered () {
        return !ignoreRecover;
    }
    
    protected void setNoteChanged(boolean set) {
        mNoteChanged = set;
    }

    protected boolean isPageChanged() {
        return(currentPageDoc().isChanged());
    }    
    
    protected boolean isNoteNewlyCreated() {
        return mIsNewlyCreated;
    }
    
    protected GuideLineHelper getGuideLineHelper() {
        return mGuideLineHelper;
    }

    /**
     * Writes the bitmap as base_background.jpg in the cache, replacing any existing file. When the
     * old file cannot be deleted, nothing is written and the old file stays. The stream is flushed
     * and closed in finally.
     */
    private void saveBackground(Bitmap src) {
        Log.i(TAG, "saveBackground()");
        File localFile = new File(mContext.getCacheDir(),"base_background.jpg");
        FileOutputStream localFileOutputStream = null;

        try {

            boolean noFile = true;
            if (localFile.exists()) {
                noFile = localFile.delete();
            }

            if (noFile) {
                localFileOutputStream = new FileOutputStream(localFile);
                src.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.flush();
                    localFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the existing file and returns the page to show first, or null on any failure. It also
     * fixes the note's orientation size, opens the document (with password when locked), picks the
     * start page and may add a page on open. Template fields are filled and thumbnail slots are
     * built from the database.
     */
    private SpenPageDoc makeCurrentPage(boolean isStartWithAddPage) {   
        
        String tempPath = mNoteDocPath + mNoteDocName;
        SpenNoteDoc noteDoc = null;

        if(mFile.exists()) {
            tempPath = mNoteDocPath + mNoteDocName;
        }
        
        SpenPageDoc pageDoc = null;
        if (mFile.exists()) {
            int noteWidth = 0;
            int noteHeight = 0;
            // The note size follows the file's orientation, and mDisplaySize is swapped to match
            // because super.construct receives it afterwards. noteWidth is the width passed to
            // SpenNoteDoc.
            if (SpenNoteFile.getOrientation(tempPath) == 0) {
                noteWidth = Math.min(mDisplaySize.x, mDisplaySize.y);
                noteHeight = Math.max(mDisplaySize.x, mDisplaySize.y);
                mDisplaySize.x = noteWidth;
                mDisplaySize.y = noteHeight;
            } else {
                noteWidth = Math.max(mDisplaySize.x, mDisplaySize.y);
                noteHeight = Math.min(mDisplaySize.x, mDisplaySize.y);
                mDisplaySize.x = noteWidth;
                mDisplaySize.y = noteHeight;
            }

            try {
                // A locked file needs the stored password. Password and version errors are only
                // logged, which leaves noteDoc null and makes the method return null below.
                if (SpenNoteFile.isLocked(tempPath)) {
                    try {
                        noteDoc = new SpenNoteDoc(SNote.getInstance(), tempPath, mNoteDocPassword,
                                noteWidth, MODE_WRITABLE, ignoreRecover);

                    } catch (SpenInvalidPasswordException e) {
                        e.printStackTrace();
                    } catch (SpenUnsupportedVersionException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        noteDoc = new SpenNoteDoc(SNote.getInstance(), tempPath, noteWidth, MODE_WRITABLE, ignoreRecover);

                    } catch (SpenInvalidPasswordException e) {
                        e.printStackTrace();
                    } catch (SpenUnsupportedVersionException e) {
                        e.printStackTrace();
                    }
                }
                mNoteDoc = noteDoc;
                
            } catch (IOException e) {
                // IO failures show a toast when Common.checkStorageFreeSize reports too little
                // space; either way no page is returned and construct fails.
                if(!Common.checkStorageFreeSize()) {
                    mToast = Toast.makeText(SNote.getInstance(), 
                            SNote.getInstance().getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), 
                                Toast.LENGTH_SHORT);
                    mToast.show();
                }
                return pageDoc;

            } catch (SpenUnsupportedTypeException e) {
                return pageDoc;
            }

            if (mNoteDoc != null) {
                mOpenTime = System.currentTimeMillis();
                // A negative requested index means "resume": the last edited page index is read
                // from the database row for this path, defaulting to 0.
                if (mCurrentPageIndex < 0) {
                    mCurrentPageIndex = (int)DbManager.getFieldValueLong(SNote.getInstance(), 
                            "LastEditedPageIndex", 
                                DbHelper.buildQuery(3, tempPath), 0L);
                }
                int pageCount = mNoteDoc.getPageCount();
                
                // An index that is stale for this file (for example 7 in a 5-page note) falls back
                // to the first page.
                if (mCurrentPageIndex >= pageCount || mCurrentPageIndex < 0) {
                    mCurrentPageIndex = 0;
                }                
                
                String mTemplateUri = mNoteDoc.getTemplateUri(); 

                Log.d(TAG, "Template File Path : %s", mTemplateUri);
                pageDoc = noteDoc.getPage(mCurrentPageIndex);

                if (pageDoc == null) {
                    return null;
                }

                // The add-page preference decides what page is added on open when
                // isStartWithAddPage is set. "2" copies the current template, "1" prefers its
                // plain variant, and other values add nothing.
                String addType = mSettingSharedPreference.getString("settings_add_page","0");
                
                // When the note is already full, the add-on-open request is dropped and the note
                // opens normally.
                if(isStartWithAddPage) {
                    if (toastMaximumPage()) {
                        isStartWithAddPage = false;
                    } else {
                        if ((true == isAddObject) ||(addType.equals("2"))){
                            String templateUri;
                            TypedArray mTemplateList;
                            
                            // Preload lists are chosen by orientation and by Common.IsJPNCModel,
                            // and templateUri becomes the folder prefix for the chosen entry.
                            if(!isLandscapeTemplateCurrentNote()) {  // portrait
                                if (Common.IsJPNCModel()) {
                                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_jpn);
                                } else {
                                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file);
                                }
                                templateUri = "template_portrait/";
                            } else {
                                mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
                                templateUri = "template_landscape/";
                            }
                            
                            if(mTemplateUri == null) {
                                mTemplateUri = templateUri + "blank.spd";
                            }
                            
                            // The template path is cut down to the part after its folder prefix,
                            // for example ".../template_portrait/x.spd" to "x.spd". That name is
                            // matched against the preload list starting at entry 1.
                            String uriString = mTemplateUri.substring(mTemplateUri.indexOf(templateUri)+templateUri.length());
                            
                            int i=1;
                            for(i=1; i < mTemplateList.length(); i++){
                                if(mTemplateList.getString(i).equals(uriString)) {
                                    break;
                                }
                            }
                            
                            // A template not found in the list falls back to entry 0.
                            if(i == mTemplateList.length()){
                                i=0;
                            }
                            
                            templateUri += mTemplateList.getString(i);
                            
                            mTemplateList.recycle();
                            addPage(templateUri);
                        } else if(addType.equals("1")){
                            String templateUri;
                            TypedArray mTemplateList;
                            TypedArray mPlainList;

                            if(!isLandscapeTemplateCurrentNote()) {  // portrait
                                if (Common.IsJPNCModel()) {
                                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_jpn);
                                    mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file_jpn);
                                } else {
                                    mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file);
                                    mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file);
                                }
                                
                                templateUri = "template_portrait/";
                                
                            } else {
                                mTemplateList = mContext.getResources().obtainTypedArray(R.array.preload_template_file_landscape);
                                mPlainList = mContext.getResources().obtainTypedArray(R.array.preload_template_plain_file_landscape);
                                templateUri = "template_landscape/";
                            }
                            
                            if(mTemplateUri == null) {
                                mTemplateUri = templateUri + "blank.spd";
                            }
                            
                            String uriString = mTemplateUri.substring(mTemplateUri.indexOf(templateUri)+templateUri.length());
                            
                            int i=1;
                            for(i=1; i < mTemplateList.length(); i++){
                                if(mTemplateList.getString(i).equals(uriString)) {
                                    break;
                                }
                            }

                            if(i == mTemplateList.length()){
                                i=0;
                            }
                            
                            if(mPlainList.getString(i).equals("") || i==0){
                                templateUri += mTemplateList.getString(i);
                            }else{
                                templateUri += mPlainList.getString(i);
                            }
                                
                            mTemplateList.recycle();
                            mPlainList.recycle();
                            addPage(templateUri);
                        }
                        // After the add, the last page becomes the starting page and the note
                        // opens in edit mode. That also happens when the setting added no page, so
                        // the note then opens on its existing last page.
                        if (mNoteDoc.getPageCount() == pageCount) {
                            isStartWithAddPage = false;
                        }
                        pageCount = mNoteDoc.getPageCount();
                        mCurrentPageIndex = pageCount - 1;
                        pageDoc = mNoteDoc.getPage(mCurrentPageIndex);
                        setLaunchEditMode(true);
                    }
                } else {
                    // A normal open starts unmodified, so leaving without edits does not count as
                    // a change.
                    setNoteChanged(false);   // reset note is modified flag
                }

                // Template fields are filled only on a newly created note or after a page was
                // added on open; reopening an old page keeps its content. Note that the document's
                // template path is used here, not the added page's.
                if (mIsNewlyCreated || isStartWithAddPage) {
                    if(mTemplateUri != null) {
                        templateObjectInitialize(pageDoc, mTemplateUri);
                        pageDoc.clearHistory();
                    }
                }

                // The start page is made ready for the canvas: history events go to
                // mPageHistoryListener and recording is stopped.
                pageDoc.setHistoryListener(mHistoryListener);
                pageDoc.stopRecord();

                if(mPageThumb != null) {            
                    boolean isAdded = false;
                    SpdThumbInfoItem info = null;

                    // New notes have no thumbnail row to read. Otherwise each page gets its stored
                    // thumbnail file when it exists and is non-empty, or an empty slot, so the
                    // list has exactly one slot per page.
                    if(!mIsNewlyCreated) {
                        info = ThumbDbManager.get(SNote.getInstance(), DbHelper.buildQuery(30, tempPath));
                    }
                    
                    for(int index=0;index < pageCount;index++) {
                        isAdded = false;                        
                        if(info != null && info.m_strThumbnailPath != null ) {
                            String filePath = ThumbDbManager.getThumbnailFilePath(info.m_strThumbnailPath, index);
                            if(filePath != null) {
                                File file = new File(filePath);
                                if(file.exists() == true && file.length() > 0) {
                                    mPageThumb.addThumbInfo(index, null, file);
                                    Log.i(TAG, "makeCurrentPage %s", filePath);
                                    isAdded = true;
                                }
                            }
                            if(isAdded == false) {
                                mPageThumb.addThumbInfo(index, null, null);
                            }
                        } else {
                            if(isAdded == false) {
                                mPageThumb.addThumbInfo(index, null, null);
                            }
                        }
                    }
                }
            }
        }

        return pageDoc;
    }

    /**
     * Builds the document for a new note. Temp.spd from the external cache is reopened when
     * recovery is allowed; otherwise an empty document of the template's orientation is created
     * and its first page appended from the template. Template fields are filled, history cleared,
     * thumbnail slots made, and Temp.spd deleted.
     */
    private SpenPageDoc makeNewNoteDoc() {    
        SpenNoteDoc noteDoc = null;
        File sFile = getTempSaveFile();                

        String s = mNoteDocPath + mNoteDocName;

        if(mTemplateName == null) {
            mTemplateName = "template_portrait/blank.spd";
        }

        String templatePath = mContext.getFilesDir().toString() + File.separator + mTemplateName;

        int noteWidth = 0;
        int noteHeight = 0;

        // Landscape templates are recognised by their folder name in the path, and the width and
        // height are swapped to match.
        if (mTemplateName.contains("template_landscape/")) {
            noteWidth = Math.max(mDisplaySize.x, mDisplaySize.y); 
            noteHeight = Math.min(mDisplaySize.x, mDisplaySize.y);
        } else {
            noteWidth = Math.min(mDisplaySize.x, mDisplaySize.y);
            noteHeight = Math.max(mDisplaySize.x, mDisplaySize.y);
        }

        try {
            // Recovery opens Temp.spd with its own final argument of false, independent of
            // ignoreRecover.
            if (ignoreRecover == false && sFile != null && sFile.exists()) {     
                String tempPath = sFile.getAbsolutePath();
                noteDoc = new SpenNoteDoc(SNote.getInstance(), tempPath, noteWidth, MODE_WRITABLE,false);
            } else { 

                // A leftover Temp.spd is deleted when recovery is not used, so an old session
                // cannot be picked up later.
                if(sFile.exists()) {
                    sFile.delete();
                }
                // second argument selects the orientation: 1 landscape, 0 portrait
                if (mTemplateName.contains("template_landscape/")) {
                    noteDoc = new SpenNoteDoc(mContext, 1, noteWidth, noteHeight);
                } else {
                    noteDoc = new SpenNoteDoc(mContext, 0, noteWidth, noteHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNoteDoc = noteDoc;
        
        SpenPageDoc pageDoc = null;

        if (mNoteDoc == null) {
            return pageDoc;
        }

        try {
            // Only an empty document gets the template page; a recovered document keeps its pages
            // and starts at mCurrentPageIndex, or at 0 when that is out of range.
            if (mNoteDoc.getPageCount() <= 0) {
                pageDoc = mNoteDoc.appendTemplatePage(templatePath);
                pageDoc.setTemplateUri(templatePath);
                mNoteDoc.setTemplateUri(templatePath);

            } else {
                if (mCurrentPageIndex < 0 || mCurrentPageIndex >= mNoteDoc.getPageCount()) {
                    mCurrentPageIndex = 0;
                }

                pageDoc = mNoteDoc.getPage(mCurrentPageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        pageDoc.setHistoryListener(mHistoryListener);
        pageDoc.stopRecord();

        // Runs on recovered pages too, so date fields of known templates are refreshed to the
        // current or planner date.
        templateObjectInitialize(pageDoc, mTemplateName);

        pageDoc.clearHistory();

        for (int i = 0; i < mNoteDoc.getPageCount(); i++) {
            if(mPageThumb != null) {            
                mPageThumb.addThumbInfo(i, null, null);
            }
        }
        
        // Once its content is loaded into mNoteDoc the recovery file is deleted, so it cannot be
        // recovered twice.
        if (sFile != null && sFile.exists()) {
            sFile.delete();
        }        

        return pageDoc;
    }

    /**
     * The stored template path has its files-dir prefix removed before the lookup, as in
     * addPage(int); Template resolves the image by position within that template.
     */
    private String getPathOfBackgroundImageFile(int imagePosition) {
        String mNoteDocTemplateUri = mNoteDoc.getTemplateUri();
        if (mNoteDocTemplateUri == null) {
            mNoteDocTemplateUri = "template_portrait/blank.spd";
        } else {
            String templatePath = mContext.getFilesDir().toString() + File.separator;

            if (mNoteDocTemplateUri.length() > templatePath.length()) {
                mNoteDocTemplateUri = mNoteDocTemplateUri.substring(templatePath.length());
            }
        }
        return mTemplate.getPathOfBackgroundImage(imagePosition, mNoteDocTemplateUri);
    }

    /**
     * Writes or refreshes the file's database row from the saved file and the open document: size,
     * time, page count, tags, lock, voice memo and last page. It updates when a row for the path
     * exists and inserts otherwise. Errors are only logged.
     */
    private void saveFileDB() {
        String strSavePath = mNoteDocPath + mNoteDocName;

        try {     
            File file = new File(strSavePath);
            if(file.exists()) {
                SpdInfoItem spdinfoitem = new SpdInfoItem();
                spdinfoitem.m_strFilePath = file.getAbsolutePath();
                spdinfoitem.m_nModifiedTime = file.lastModified();
                spdinfoitem.m_strFolderPath = file.getParent() + "/";
                spdinfoitem.m_bIsFolder = false;
                spdinfoitem.m_strName = file.getName();
                spdinfoitem.m_nFileSize = file.length();
                spdinfoitem.m_bIsFavorite = SpenNoteFile.isFavorite(strSavePath);
                spdinfoitem.m_bHasTag = mNoteDoc.hasTaggedPage();
                spdinfoitem.m_nInnerItemCount = mNoteDoc.getPageCount();
                spdinfoitem.m_nLastEditedPageIndex = mCurrentPageIndex;
                // The presence of any VoiceMemo extra on the document marks the file as having a
                // voice record.
                if (mNoteDoc.getExtraDataStringArray("VoiceMemo") != null) {
                    spdinfoitem.m_bHasVoiceRecord = true;
                }

                spdinfoitem.m_bIsLocked = SpenNoteFile.isLocked(strSavePath);
                spdinfoitem.m_nTemplateType = -1L;

                // An existing row keeps its own cover type when it is zero or more; only a file
                // with no row takes mNoteCoverType.
                SpdInfoItem oldSpdinfoitem = DbManager.get(SNote.getInstance(), DbHelper.buildQuery(3, strSavePath));
                
                if(oldSpdinfoitem != null) {
                    int mCoverType = oldSpdinfoitem.m_nCoverType;
                    if(mCoverType >= 0) {
                        spdinfoitem.m_nCoverType =  mCoverType;
                    }
                } else {
                    spdinfoitem.m_nCoverType = mNoteCoverType;
                }

                // The order count is the number of rows for the file's folder, so a new file is
                // ordered after the ones already there.
                int alreadyexist = DbManager.getCount(SNote.getInstance(), DbHelper.buildQuery(3, spdinfoitem.m_strFilePath));
                int childcount = DbManager.getCount(SNote.getInstance(), DbHelper.buildQuery(1, spdinfoitem.m_strFolderPath));
                if(childcount == 0) {
                    spdinfoitem.m_nChangeOrderCount = 0;
                } else {
                    spdinfoitem.m_nChangeOrderCount = childcount;
                }

                if(alreadyexist > 0) {
                 DbManager.update(SNote.getInstance(), spdinfoitem, spdinfoitem.m_strFilePath);

                } else {
                    DbManager.insert(SNote.getInstance(), spdinfoitem);
                }
            }           
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Makes sure every page has a thumbnail and then hands the set to ThumbDbManager. The order is
     * saved file, then cached bitmap, then a fresh capture. Already saved files are passed for
     * renaming, and the slots are pointed at the new paths. Except in SAVE_AS_MODE, preserved
     * thumbnail files are deleted afterwards.
     */
    protected void saveThumbnailDb(NoteActionBar.NoteSaveMode saveMode) {
        Log.d(TAG, "saveThumbnailDb()");
        String strSavePath = mNoteDocPath + mNoteDocName;
        Hashtable<Integer, Bitmap> thumbImagesToSave = new Hashtable<Integer, Bitmap>();
        Hashtable<Integer, File> thumbFileToRename = new Hashtable<Integer, File>();
        String coverImagePath = SpenNoteFile.getCoverImagePath(mContext, strSavePath);
        Bitmap coverBmp = BitmapFactory.decodeFile(coverImagePath);
        int totalPageCount = mNoteDoc.getPageCount();
        Bitmap pageThumbnail = null;
        PageThumb.PageThumbInfo info = null;
        boolean useCapturePage = false;
        boolean isAdded = false;

        for (int index = 0; index < totalPageCount; index++) {
            info = null;
            isAdded = false;            

            if(mPageThumb != null) {
                info = mPageThumb.getPageThumbInfo(index);
            }

            if(info != null) {
                // A saved file that is missing or empty is dropped from the slot, so this page
                // falls through to a fresh capture.
                if(info.savedFile != null) {
                    if (info.savedFile.exists() && info.savedFile.length() > 0) {
                        // Do nothing
                        isAdded = true;
                    } else {  // file does not exist in storage
                        if(mPageThumb != null) {
                            mPageThumb.updatePageThumbFile(index, null);
                        }
                    }
                } else if(info.thumbnailImage != null) {
                    thumbImagesToSave.put(index, info.thumbnailImage);
                    isAdded = true;
                }
            }
            
            if(isAdded == false) {
                // The current page is captured from the canvas, forced, so unsaved edits appear in
                // the thumbnail.
                if (getCurrentPageIndex() == index) {
                    createThumbnailCurrentPage(true);
                    if(mPageThumb != null) {
                        pageThumbnail = mPageThumb.getPageThumbImage(index);
                    }
                    if (pageThumbnail != null) {
                        thumbImagesToSave.put(index, pageThumbnail);
                    }
                } else {
                    useCapturePage = true;
                    Bitmap pageBitmap = capturePage(index);
                    if(pageBitmap != null) {
                        // Other pages are rendered at full size and scaled to 533x300 when wider
                        // than tall, or 300x533 otherwise. That is the 300-pixel short side used
                        // by getThumbnailRatio for a 16:9 page.
                        if (pageBitmap.getWidth() > pageBitmap.getHeight()) {
                            pageThumbnail = Bitmap.createScaledBitmap(pageBitmap, 533, 300, false);
                        } else {
                            pageThumbnail = Bitmap.createScaledBitmap(pageBitmap, 300, 533, false);
                        }
                        if (pageThumbnail != null) { 
                            if(mPageThumb != null) {
                                mPageThumb.updatePageThumbImage(index, pageThumbnail);
                            }
                            thumbImagesToSave.put(index, pageThumbnail);
                        }
                        if (!pageBitmap.isRecycled()) {
                            pageBitmap.recycle();
                        }
                    }                    
                }
            }
        }

        // A second pass is needed because the first may have cleared stale files. Only files that
        // still exist and are non-empty are handed over for renaming.
        for (int index = 0; index < totalPageCount; index++) {
            info = null;
            if(mPageThumb != null) {
                info = mPageThumb.getPageThumbInfo(index);
            
                if(info != null && info.savedFile != null) {
                    if (info.savedFile.exists() && info.savedFile.length() > 0) {
                        thumbFileToRename.put(index, info.savedFile);
                    }                   
                }
            }
        }
        
        Hashtable<Integer, String> newThumbPaths = ThumbDbManager.saveThumbnailForced(
                SNote.getInstance(), strSavePath, thumbImagesToSave, coverBmp, thumbFileToRename, totalPageCount);
        
        // Non-negative keys are page indices whose thumbnail now lives at the returned path. Empty
        // paths leave the slot alone.
        for (Integer pageIndex : newThumbPaths.keySet()) {
            if(pageIndex >= 0) {  // Renamed Files
                String filePath = newThumbPaths.get(pageIndex);
                if(filePath.length() > 0 && mPageThumb != null ) {
                    mPageThumb.updatePageThumbFile(pageIndex, new File(newThumbPaths.get(pageIndex)));
                }
            }
        }

        if (mCapturePage != null) {
            // The capture page is detached only if this save used it, so it does not keep holding
            // the last captured page.
            if(useCapturePage) {
                mCapturePage.setPageDoc(null);
            }
        }

        thumbImagesToSave.clear();
        thumbFileToRename.clear();

        if (coverBmp != null && !coverBmp.isRecycled()) {
            coverBmp.recycle();
        }
        
        if(saveMode != NoteActionBar.NoteSaveMode.SAVE_AS_MODE) {
            if(mPageThumb != null) {
                mPageThumb.deletePreservedThumbFiles();
            }
        }
    }

    /**
     * The tag rows for the file are rebuilt from scratch: all are deleted, then one row is
     * inserted per tag per page. The single item object is reused and only its changing fields are
     * overwritten before each insert.
     */
    private void saveTagInfoDb() {
        Log.d(TAG, "saveTagInfoDb() start");
        String strSavePath = mNoteDocPath + mNoteDocName;
        int totalPageCount = mNoteDoc.getPageCount();
        
        TagDbManager.deleteTagNote(SNote.getInstance(), strSavePath);
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_strPath = strSavePath;
        item.m_bIsLock = SpenNoteFile.isLocked(strSavePath);

        for (int i = 0; i < totalPageCount; i++) {
            ArrayList<String> tags;
            SpenPageDoc pageDoc;
            pageDoc = mNoteDoc.getPage(i);
            tags = pageDoc.getTag();
            
            item.m_nPageIndex = i;
            if (tags == null) {

            } else {
                item.m_nModifiedTime = pageDoc.getLastEditedTime();
                for (int j = 0; j < tags.size(); j++) {
                    item.m_strTag = tags.get(j);
                    TagDbManager.insertTagPage(SNote.getInstance(), item);
                }
            }
        }
        Log.d(TAG, "saveTagInfoDb() End");
    }

    /**
     * Page rows are always deleted first but reinserted only for unlocked notes, so a locked
     * note's page contents are not kept in the page table. The geotag update for those rows then
     * runs on the thread pool.
     */
    private void savePageInfoDb() {
        Log.d(TAG, "savePageInfoDb() start");
        String strSavePath = mNoteDocPath + mNoteDocName;
        PageDbManager.deletePageNote(SNote.getInstance(), strSavePath);

        if(!isNoteLock()) {
            PageDbManager.insertPageNoteDoc(SNote.getInstance(), strSavePath, null, mNoteDoc);
            PageDBGeoTagUpdateTask task = new PageDBGeoTagUpdateTask(mContext, strSavePath);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        Log.d(TAG, "savePageInfoDb() End");
    }
    
    /**
     * Starts GPS and network updates (every 5000 ms or 100 m) only when the location tag setting
     * is 1 and some provider is enabled. It seeds mCurrentLocation with the last known fix, and
     * with the setting off it stops updates. The content observer calls this again whenever the
     * setting changes.
     */
    private void registerLocationManager(){
        int mTaggingValue = Settings.System.getInt(mContext.getContentResolver(), 
                "tag_current_location_snote",0);
        
        if(mTaggingValue == 1) {
            mLocationMgr = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            String provider = mLocationMgr.getBestProvider(new Criteria(), true);
            if (provider != null) {
                mLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, mLocationListener);
                mLocationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 100, mLocationListener);
            }
            else
            {
                // With no enabled provider no updates are requested, but the network provider's
                // last known fix is still read.
                provider = LocationManager.NETWORK_PROVIDER;
            }
            mCurrentLocation = mLocationMgr.getLastKnownLocation(provider);

        }else{
            if(mLocationMgr != null) {
                mLocationMgr.removeUpdates(mLocationListener);
            }
            mLocationMgr = null;        
        }
    }
    
    protected String getCurrentNoteFullPath(){
        return currentNoteFullPath;
    }
    
    /**
     * Returns 0 once the document is gone, so callers never see the stale open time of a closed
     * note.
     */
    protected long getNoteOpenTime() {
        return (mNoteDoc != null) ? mOpenTime : 0;
    }

    protected void setNoteOpenTime() {
        if(mNoteDoc != null) {
            mOpenTime = System.currentTimeMillis();
        }
    }

    protected boolean isCanvasViewAvail() {
        return (getCanvasView() != null);
    }
    
    /**
     * Stamps the page with mCurrentLocation when the setting is non-zero. When no fix has arrived
     * yet it asks the best enabled provider, or the network provider, for the last known location.
     * With no location at all the page is left untouched.
     */
    protected void setAutoGeoTag(SpenPageDoc notePage) {
        if(notePage != null && mContext != null) {
            int mTaggingValue = Settings.System.getInt(mContext.getContentResolver(), 
                    "tag_current_location_snote",0);
            
            if(mTaggingValue != 0) {        
                if(mCurrentLocation == null) {
                    if(mLocationMgr == null) {
                        mLocationMgr = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);                        
                    }
                    
                    String provider = mLocationMgr.getBestProvider(new Criteria(), true);
                    if (provider == null) {
                        provider = LocationManager.NETWORK_PROVIDER;
                    }
                    mCurrentLocation = mLocationMgr.getLastKnownLocation(provider);
                }

                if(mCurrentLocation != null) {
                    double latitude = mCurrentLocation.getLatitude();
                    double longitude = mCurrentLocation.getLongitude();
                    notePage.setGeoTag(latitude, longitude);
                }
            }
        }
    }
    
    /**
     * Fields are padded with spaces, not zeros, to widths 4, 2, 2, 2 and 2, so a month of 3
     * appears as " 3". MONTH is zero-based in Calendar, hence the plus one.
     */
    protected String getCurrentTimeToString() {
        Calendar cal = Calendar.getInstance();

        int year    = cal.get(Calendar.YEAR);
        int month   = cal.get(Calendar.MONTH) + 1;
        int day     = cal.get(Calendar.DATE);
        int hour    = cal.get(Calendar.HOUR_OF_DAY);
        int minute  = cal.get(Calendar.MINUTE);
       
        final String autoTimeString = String.format(Locale.getDefault(), "%4d%2d%2d%2d%2d", year, month, day, hour, minute);
               
        return autoTimeString;
    }

    /**
     * Marks the document as opened in its extra data; isOpenedNoteDoc reads the same key and
     * reports not-opened when there is no document.
     */
    protected void setOpenedNoteDoc() {
        if (mNoteDoc != null) {
            mNoteDoc.setExtraDataInt(NOTE_OPEN_STATE_CHECK_KEY, Common.IS_NOTE_OPENED);
        }
    }

    protected int isOpenedNoteDoc() {
        return (mNoteDoc != null) ? mNoteDoc.getExtraDataInt(NOTE_OPEN_STATE_CHECK_KEY) : Common.IS_NOTE_NOT_OPENED;
    }
    
    protected boolean hasVoiceMemo() {
        return (getCurrentNoteDoc() != null && getCurrentNoteDoc().getExtraDataStringArray("VoiceMemo") != null) ? true : false;
    }

    /**
     * Stores the canvas input mode in the document so setLastInputCanvasMode can restore it when
     * the note is opened again.
     */
    protected void saveLastInputCanvasMode() {
        mNoteDoc.setExtraDataInt(NOTE_LAST_INPUT_MODE_KEY, getLastInputCanvasMode());
    }

    protected void setLastInputCanvasMode() {
        if (mNoteDoc != null) {
            setLastInputCanvasMode(mNoteDoc.getExtraDataInt(NOTE_LAST_INPUT_MODE_KEY));
        }
    }

    protected void setLaunchEditMode(boolean isEdit) {
        mNoteLaunchEditMode = isEdit;
    }

	protected boolean getLaunchEditMode() {
        return mNoteLaunchEditMode;
    }

    /**
     * Orientation 1 is landscape, the same value makeNewNoteDoc passes for landscape templates.
     */
    protected boolean isLandscapeTemplateCurrentNote() {
        return (getCurrentNoteDoc() != null && getCurrentNoteDoc().getOrientation() == 1);
    }

    protected SpenContextMenu createContextMenu(ArrayList<SpenContextMenuItemInfo> contextMenuItemList, SpenContextMenu.ContextMenuListener mSelectContextMenuListener) {
        return new SpenContextMenu(mContext, getCanvasView(), contextMenuItemList, mSelectContextMenuListener);
    }
    
    /**
     * Attached to every page that becomes current. It forwards commit, undo and redo changes to
     * the editor's listener, dropping the page and flag arguments; events arrive only while a
     * listener is set.
     */
    private final SpenPageDoc.HistoryListener mHistoryListener = new SpenPageDoc.HistoryListener() {

        @Override
        public void onCommit(SpenPageDoc pageDoc) {
            if (mPageHistoryListener != null) {
                mPageHistoryListener.onCommit();
            }
        }

        @Override
        public void onRedoable(SpenPageDoc pageDoc, boolean redoable) {
            if (mPageHistoryListener != null) {
                mPageHistoryListener.onRedo();
            }
        }

        @Override
        public void onUndoable(SpenPageDoc pageDoc, boolean undoable) {
            if (mPageHistoryListener != null) {
                mPageHistoryListener.onUndo();
            }
        }
    };

    /**
     * Writes the given index as this file's last edited page, which makeCurrentPage reads when
     * opening with a negative index.
     */
    protected void updatePageIndex(int pageIndex) {
        DbManager.updatePageIndex(pageIndex, currentNoteFullPath);
    }

    /**
     * Reverts the current page to its template, then fills its template date fields again. Revert
     * errors are only logged, and the fill still runs on whatever the page holds.
     */
    protected void clearAllCurrentPage() {
        try {
            getCurrentNoteDoc().revertToTemplatePage(getCurrentPageIndex());        
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        }
        templateObjectInitialize(getCurrentPageDoc(), getCurrentPageDoc().getTemplateUri());
    }

    protected void updateCanvasView() {
        if (getCanvasView() != null) {
            getCanvasView().update();
        }
    }

    protected void clearRecordedObject() {
        getCurrentPageDoc().clearRecordedObject();
    }

    protected boolean getRecoveredNoteState() {
        return ignoreRecover;
    };
    
    /**
     * Chooses the filler by substring of the template path: schedule templates get a month name,
     * and the diary, memo and task families get a date block. The splanner filler runs after
     * either one. Finally the page's last edited time is snapshotted, so the filled page counts as
     * unedited.
     */
    private void templateObjectInitialize (SpenPageDoc pageDoc, String templateUri) {
        if (templateUri != null) {
            if (templateUri.contains("schedule")) {
                setMonthForScheduleTemplate(pageDoc.getObjectList());
            } else if (templateUri.contains("diary")) {
                setDateForDiaryTemplate(pageDoc.getObjectList());
            } else if (templateUri.contains("memodark")) {
                setDateForDiaryTemplate(pageDoc.getObjectList());
            } else if (templateUri.contains("memolight")) {
                setDateForDiaryTemplate(pageDoc.getObjectList());
            } else if (templateUri.contains("taskdark")) {
                setDateForDiaryTemplate(pageDoc.getObjectList());
            } else if (templateUri.contains("tasklight")) {
                setDateForDiaryTemplate(pageDoc.getObjectList());
            }

            setDateForSplannerTemplate(pageDoc, templateUri);
            
            if(pageDoc != null) {
                setPageLastEditedTimeValue(pageDoc);
            }

        }
    }

    /**
     * Fills only the first text box tagged isMonthObject and returns true; false means the page
     * has no such box.
     */
    private boolean setMonthForScheduleTemplate(ArrayList<SpenObjectBase> objectList) {
        for(SpenObjectBase object : objectList) {
            String isMonthObject  = object.getExtraDataString("isMonthObject");
            if (isMonthObject != null && object instanceof SpenObjectTextBox) {

                SpenObjectTextBox monthObject = (SpenObjectTextBox) object;
                Calendar calendar = Calendar.getInstance();
                String splannerDate = mNoteDoc.getExtraDataString("SPLANNER_DATE");

                // The date comes from the document's SPLANNER_DATE extra in milliseconds. An empty
                // or missing value, -1, or text that does not parse all fall back to the current
                // time. The diary and splanner fillers use the same rule.
                try {
                    if(splannerDate != null && splannerDate.length() != 0) {
                        long parseLong = Long.parseLong(splannerDate); 
                        if(parseLong != -1) {
                            calendar.setTimeInMillis(parseLong);
                        } else {
                            calendar.setTimeInMillis(System.currentTimeMillis());
                        }
                    } else {
                        calendar.setTimeInMillis(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }

                // Chinese models get the Chinese month name, and all others get the US English
                // one, whatever the device locale.
                if (Common.IsChineseModel()) {
                    String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA);
                    monthObject.setText(month);
                } else {
                    String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
                    monthObject.setText(month);
                }
                return true;

            }           
        }
        return false;
    }

    /**
     * Fills only the first container tagged isDiaryDateObject, returning true, and stores the
     * chosen time on it as DATE. Its children 0 to 3 are treated as year, short month, day and
     * weekday, and each is set only if it is a text box.
     */
    private boolean setDateForDiaryTemplate(ArrayList<SpenObjectBase> objectList) { 
        for(SpenObjectBase object : objectList) {
            String isDiaryDate = object.getExtraDataString("isDiaryDateObject");
            if (isDiaryDate != null && object instanceof SpenObjectContainer ) {

                SpenObjectContainer dateObject = (SpenObjectContainer) object;
                Calendar calendar = Calendar.getInstance();
                String splannerDate = mNoteDoc.getExtraDataString("SPLANNER_DATE");
                try {
                    if(splannerDate != null && splannerDate.length()!= 0) {
                        long parseLong = Long.parseLong(splannerDate);
                        if(parseLong != -1) {
                            calendar.setTimeInMillis(parseLong);
                        } else {
                            calendar.setTimeInMillis(System.currentTimeMillis());
                        }
                    } else {
                        calendar.setTimeInMillis(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                // Month and weekday names follow the device's configured locale, unlike the month
                // filler above.
                Locale systemLocale = mContext.getResources().getConfiguration().locale;

                if (dateObject.getObject(0) instanceof SpenObjectTextBox) {
                    SpenObjectTextBox yearObject = (SpenObjectTextBox) dateObject.getObject(0);
                    yearObject.setText(Integer.toString(calendar.get(Calendar.YEAR)));
                }

                if (dateObject.getObject(1) instanceof SpenObjectTextBox) {
                    SpenObjectTextBox monthObject = (SpenObjectTextBox) dateObject.getObject(1);
                    String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, systemLocale);
                    monthObject.setText(month);
                }

                if (dateObject.getObject(2) instanceof SpenObjectTextBox) {
                    SpenObjectTextBox dayObject = (SpenObjectTextBox) dateObject.getObject(2);
                    dayObject.setText(Integer.toString(calendar.get(Calendar.DATE)));
                }

                if (dateObject.getObject(3) instanceof SpenObjectTextBox) {
                    SpenObjectTextBox dayOfWeek = (SpenObjectTextBox) dateObject.getObject(3);
                    String dateOfWeekText = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, systemLocale);

                    // Long weekday names over three characters are replaced by the short form.
                    // "Monday" becomes "Mon", while a three-character long name is kept.
                    if (dateOfWeekText.length() > 3) {
                        dateOfWeekText = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, systemLocale);
                    }            
                    // On Chinese and HK/TW models the weekday box also gets a font size from the
                    // dairy_datepicker_week resource.
                    if (Common.IsChineseModel() || Common.IsHKTWModel()){
                        dayOfWeek.setFontSize(SNote.getInstance().getResources().getInteger(R.integer.dairy_datepicker_week));
                    }
                    dayOfWeek.setText(dateOfWeekText);
                }

                dateObject.setExtraDataString("DATE", String.valueOf(calendar.getTimeInMillis()));
                return true;
            }
        }
        return false;
    }

    /**
     * Fills planner fields for two template families. splanner05 gets a schedule container with
     * the date, weekday and a month grid. The other listed splanner templates get a day container,
     * plus a month grid when a calendar container exists. Returns false for other templates or
     * when the needed container is missing.
     */
    private boolean setDateForSplannerTemplate(SpenPageDoc pageDoc, String templateUri) {
        boolean ret = false;

        if (pageDoc == null) {
            return false;
        }
        
        if(mNoteDoc == null) {
            return false;
        }

        String splannerDate = mNoteDoc.getExtraDataString("SPLANNER_DATE");

        Calendar calendar = Calendar.getInstance();

        try {
            if(splannerDate != null && splannerDate.length() != 0) {
                long parseLong = Long.parseLong(splannerDate);
                if(parseLong != -1) {
                    calendar.setTimeInMillis(parseLong);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
        } catch (Exception e) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        
        if (templateUri != null && templateUri.contains("splanner05")) {
            ArrayList<SpenObjectBase> object = pageDoc.getObjectList(8, 
                    "Type", ObjectConfigSpec.ObjectType.TYPE_CONTAINER_SCHEDULE.toInt());

            // No schedule container on the page: nothing is filled and false is returned.
            if (object.size() == 0) {
                return false;  
            }

            SpenObjectContainer objectSchedule = (SpenObjectContainer) object.get(0);
            // The chosen time is stored on the container as DATE so it can be read back later.
            objectSchedule.setExtraDataString("DATE", String.valueOf(calendar.getTimeInMillis()));

            ArrayList<SpenObjectBase> objectList = objectSchedule.getObjectList();
            ArrayList<SpenObjectBase> calendarTextboxList = new ArrayList<SpenObjectBase>();

            if (objectList.get(0) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) objectList.get(0)).setText(Integer.toString(calendar.get(Calendar.DATE)));
            }
            if (objectList.get(1) instanceof SpenObjectTextBox) {
                String dayString = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, systemLocale);
                ((SpenObjectTextBox) objectList.get(1)).setText(dayString);
            }
            
            // Children 2 and up, where they are text boxes, become the list that setCalendar
            // fills. Its first two are taken as month number and month name, the rest as grid
            // cells.
            if (objectList.get(2) instanceof SpenObjectTextBox) {
                calendarTextboxList.add(objectList.get(2));
            }

            if (objectList.get(3) instanceof SpenObjectTextBox) {
                calendarTextboxList.add(objectList.get(3));
            }

            for (int i = 4; i < objectList.size(); i++) {
                if (objectList.get(i) instanceof SpenObjectTextBox) {
                    calendarTextboxList.add(objectList.get(i));
                }
            }

            setCalendar(calendar.getTimeInMillis(), calendarTextboxList, systemLocale);
            ret = true;
        }

        // This family uses two containers: the day container gets date and weekday, and the
        // calendar container, if present, gets the month grid.
        if (templateUri != null && (templateUri.contains("splanner01") 
                || templateUri.contains("splanner03")
                || templateUri.contains("splanner04")
                || templateUri.contains("splanner06")
                || templateUri.contains("splanner07")
                || templateUri.contains("splanner08")
                || templateUri.contains("splanner09")
                || templateUri.contains("splanner10")
                || templateUri.contains("splanner11")
                || templateUri.contains("splanner14")
        )) {
            
            ArrayList<SpenObjectBase> object = null;

            object = pageDoc.getObjectList(8, 
                    "Type", ObjectConfigSpec.ObjectType.TYPE_CONTAINER_SCHEDULE_DAY.toInt());

            if (object.size() == 0) {
                return false;  
            }

            ((SpenObjectContainer)object.get(0)).setExtraDataString("DATE", String.valueOf(calendar.getTimeInMillis()));

            ArrayList<SpenObjectBase> objectList = ((SpenObjectContainer)object.get(0)).getObjectList();

            if (objectList.get(0) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) objectList.get(0)).setText(Integer.toString(calendar.get(Calendar.DATE)));
            }

            if (objectList.get(1) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) objectList.get(1)).setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, systemLocale));
            }
            
            object = pageDoc.getObjectList(8, 
                    "Type", ObjectConfigSpec.ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.toInt());

            // A page with a day container but no calendar container still counts as filled.
            if (object.size() == 0) {
                return true;
            }
                    
            objectList = ((SpenObjectContainer)object.get(0)).getObjectList();

            setCalendar(calendar.getTimeInMillis(), objectList, systemLocale);
            return true;
        }
        return ret;
    }

    /**
     * Fills a month grid from a list of at least three objects: the month number, the month name,
     * then text boxes for the grid. Grid cells are filled relative to the first of the month; a
     * list of two or fewer changes nothing.
     */
    private void setCalendar(long timeInMillis, ArrayList<SpenObjectBase> objectList, Locale locale) {
        if (objectList != null && objectList.size() > 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            // Moves to the first day of the same month so DAY_OF_WEEK below gives the weekday of
            // the 1st.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

            // Calendar.MONTH is zero-based, so the plus one shows the usual month number.
            if (objectList.get(0) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) objectList.get(0)).setText(Integer.toString(calendar.get(Calendar.MONTH) + 1));
            }

            if (objectList.get(1) instanceof SpenObjectTextBox) {
                ((SpenObjectTextBox) objectList.get(1)).setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
            }

            ArrayList<SpenObjectTextBox> calendarTextBoxList = new ArrayList<SpenObjectTextBox>();

            for (int i = 2; i < objectList.size(); i++) {
                if (objectList.get(i) instanceof SpenObjectTextBox) {
                    calendarTextBoxList.add((SpenObjectTextBox) objectList.get(i));
                }
            }

            if (calendarTextBoxList != null && calendarTextBoxList.size() > 0) {
                // first is how many blank cells come before the 1st, with Sunday giving 0. A month
                // whose 1st is a Wednesday (DAY_OF_WEEK 4) has first 3.
                int first = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // the first seven boxes are left untouched; day cells start after them
                for (int index = 7, day = 1; index < calendarTextBoxList.size(); index++) {
                    // With first 3 and a 30-day month, cells 7 to 9 are blanked, cells 10 to 39
                    // get days 1 to 30, and any cell from 40 on is blanked. Earlier text in reused
                    // cells is always overwritten.
                    if (index < first + 7 || day > last) {
                        calendarTextBoxList.get(index).setText("");
                    } else {
                        SpenObjectTextBox box = calendarTextBoxList.get(index);
                        box.setText(Integer.toString(day++));
                    }
                }
            }
        }
    }
    /**
     * Joins the text of every non-empty text box on the page, each followed by a newline, in
     * object list order. Returns null for an index past the end, a page with no objects, or a page
     * with no text.
     */
    protected String getTextDataFromPage(int page) {
        StringBuffer sb = null;

        String text;

        if ((getCurrentNoteDoc().getPageCount() > page) && (getCurrentNoteDoc().getPage(page) != null)) {
            ArrayList<SpenObjectBase> objList =  getCurrentNoteDoc().getPage(page).getObjectList();
            SpenObjectTextBox objText = null;

            if (objList == null) {
                return null;
            }

            Iterator<SpenObjectBase> it = objList.iterator();
            while (it.hasNext()) {
                SpenObjectBase spenObjectBase = it.next();
                // type 2 is a text box
                if (spenObjectBase != null && spenObjectBase.getType() == 2) {
                    objText = (SpenObjectTextBox) spenObjectBase;
                    if (objText != null) {
                        text = objText.getText();
                        if (text != null && !text.isEmpty()) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            }
                            sb.append(text);
                            sb.append("\n");
                        }
                    }
                }
            }
        }

        if (sb != null) {
            return sb.toString();
        }
        
        return null;
    }

    /**
     * Set and cleared by getBitmapFromPageDoc around each capture of a non-current page.
     */
    protected void setCapturePageId(String pageId) {
        mCapturePageId = pageId;
    }
    
    protected String getCapturePageId() {
        return mCapturePageId;
    }

    /**
     * Saves a new, never-saved note to Temp.spd in the external cache, which makeNewNoteDoc
     * reopens when recovery is allowed. Notes opened from a file are skipped, and the real file
     * path and the changed flag are left untouched.
     */
    protected void  TemporarySaveNote () {
        if(mIsNewlyCreated) {
            File externalAppCacheDir = mContext.getExternalCacheDir();
            if (externalAppCacheDir.exists()) {    
                String filename = externalAppCacheDir.getAbsolutePath() + File.separator + "Temp.spd";
                File sFile = new File(filename);
                // The old recovery file is replaced, not appended to. createNewFile failing is
                // only logged because save writes the path itself.
                if (sFile.exists()) {
                    sFile.delete();
                }
                try {
                    sFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
    
                try {
    
                    // Gives the recovery copy the same app name that saveNote uses for files that
                    // have none.
                    getCurrentNoteDoc().setAppName("Snote3G");
                    getCurrentNoteDoc().save(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The same Temp.spd path that TemporarySaveNote writes; the external cache directory must be
     * available.
     */
    private File getTempSaveFile () {
        return new File((mContext.getExternalCacheDir().getAbsolutePath()) + File.separator + "Temp.spd");
    }
    
    /**
     * Returns a free path for newFileName under the app root. A name that is free is returned as
     * is. Otherwise " (n)" style numbering is tried: if "a.spd" exists, "a(1).spd" is checked
     * next, then "a(2).spd", until one is free. Returns null when the name has no extension or a
     * numbered name relative to the root grows past MAXFILENAME.
     */
    public static String copyFileCase(String newFileName) {
        String newFileFullPathName = null;
        int nNum = 0;
        File destDirectory = new File(Common.PATH_FULL_ROOT_NAME + "/" + newFileName);

        String dstPath = Common.PATH_FULL_ROOT_NAME + "/" + newFileName;
        String strPostfixFileName;
        String strTmpPath;        
        String strTmpExtension;
        

        strTmpExtension = Common.getExtension(dstPath);
        if(strTmpExtension == null) {
            Log.e(TAG, "TmpExtension is null!");
                return newFileFullPathName;
        }
        // strTmpPath is the full path without its extension, so the number is placed right before
        // the extension.
        strTmpPath = dstPath.substring(0, dstPath.length() - strTmpExtension.length());

        if (destDirectory.exists()) {
            do {
                // Each pass checks the name built in the previous pass. The first pass checks the
                // original name, which is known to exist, so numbering always starts at 1.
                nNum++;

                if (destDirectory.exists() == false) {
                    break;
                }

                strPostfixFileName = "(" + nNum + ")";
                
                newFileFullPathName = strTmpPath + strPostfixFileName + strTmpExtension;

                String tempFullPathName = newFileFullPathName.substring(Common.PATH_FULL_ROOT_NAME.length() + 1);
                destDirectory = new File(newFileFullPathName);
                // The length is checked after the candidate is built, so a name that would pass 50
                // characters ends the search with null even if it were free.
                if (tempFullPathName.length() > MAXFILENAME) {
                    return null;
                }
            } while (true);
        } else {    // if file does not exists
            newFileFullPathName = destDirectory.toString();
        }
        return newFileFullPathName;
    }

    /**
     * Only the fix itself is kept; provider changes are ignored because registerLocationManager
     * decides which providers are used.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
           mCurrentLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * The Handler is created on the thread that constructs this object, and onChange is delivered
     * there. registerLocationManager then re-reads the setting and starts or stops location
     * updates.
     */
    private final ContentObserver mLocationTagObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            registerLocationManager();
        }
    };
}
