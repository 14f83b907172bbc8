/*
 * Opens or creates a pen note document, binds one of its pages to the canvas surface view
 * inherited from CanvasHelper, and keeps the note's pages, page thumbnails, backgrounds, tags, geo
 * tags and database rows in step while the page is edited. construct2 must run first: it loads the
 * SpenNoteDoc into noteDoc, picks the page to show into pageDoc and pageIndex, and wires the view
 * listeners. Page changes go through setCurrentPage, which only selects a page and raises
 * needsUpdate, followed by updateNote2, which rebinds the view and reattaches the shared history
 * listener. Saving writes the document first, then refreshes the cover, the note row and the
 * thumbnail rows, all keyed by noteDirectory plus noteFileName. destruct releases the document,
 * the thumbnail helpers and the context, after which isAttached reports false.
 */
package com.samsung.android.snote.control.core.note;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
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
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.AlignParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.calendar.PageDateFiller;
import com.samsung.android.snote.control.core.calendar.TemplateManager;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.BitmapUtils;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.ColorPickerListener;
import com.samsung.android.snote.control.core.note.settings.SettingViewLayout;
import com.samsung.android.snote.control.core.note.settings.TemplateGuideDrawer;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public final class NoteHelper extends CanvasHelper {
    /**
     * Copied from openTemplateAsBackground; when true, a new note built from a non-blank template
     * starts with a plain colored page instead of the template's own page.
     */
    private boolean useBlankCanvas;
    /**
     * Default shared preferences, assigned in construct2 and read by getAddPageSetting, so that
     * method needs construct2 to have run.
     */
    private SharedPreferences settingsPrefs;
    /**
     * Created on the first getFitZoomRatio call and refilled from the default display on every
     * later call.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Filled together with platformTemplateUri by initTemplateUris; both hold paths relative to
     * the app's files directory, and callers run initTemplateUris whenever either is still null.
     */
    private String currentTemplateUri;
    /**
     * The plain variant of the current preloaded template, or the template itself when it has no
     * plain variant.
     */
    private String platformTemplateUri;
    /**
     * Told onPageLoaded with the new index and page id after every successful page move or rebind.
     */
    public PageLoadCallback pageChangeListener;
    public NoteHistoryCallback noteCallback;
    public int coverType;
    /**
     * Non-null only between a successful construct2 and destruct; isAttached and most file and
     * resource lookups depend on it.
     */
    public Context context2 = null;
    public SpenNoteDoc noteDoc = null;

    /** Note thumbnail creator */
    public NoteCaptureHelper thumbnailRenderer = null;
    /**
     * -1 means no page was requested, in which case openPageDoc reads the last edited page index
     * from the database.
     */
    public int pageIndex = -1;
    /**
     * Rebuilt by setNoteFileName and lazily by hasNoteFile; deleteCurrentNoteFile deletes exactly
     * this file.
     */
    private File noteFile = null;
    public String noteDirectory = null;
    public String noteFileName = null;
    /** The template path. */
    private String templatePath = null;
    public String noteName = null;
    /** The note password. */
    private String notePassword = null;
    /** The last open time. */
    public long lastOpenTime = 0;
    private TemplateManager templateManager = null;
    /**
     * Raised by setCurrentPage and by removePage2 when it had to append a default page;
     * updateNote2 then rebinds the page instead of only redrawing, and clears it.
     */
    public boolean needsUpdate = false;
    public boolean newlyCreated = false;
    /**
     * Raised by page inserts and removals, cleared at the start of saveNote2 and raised again
     * after an auto save.
     */
    public boolean noteChanged = false;
    public boolean pageReset = false;
    /**
     * The inverse of the recovered argument. While false, openNoteOrTemplate builds the note from
     * the cached recovery file; saveNote2 sets it to true.
     */
    private boolean notRecovered = false;
    /**
     * Copied from preferCurrentTemplate; when set, a page added on open always uses the current
     * template, whatever the add page setting says.
     */
    private boolean skipTemplatePrompt = false;
    public int pageNumber = 0;
    public String fullNotePath = null;
    /**
     * Last fix passed to setCurrentLocation. lastLocationTime holds its
     * SystemClock.elapsedRealtime stamp in milliseconds, which isNeedToUpdateLocation compares
     * against a 30000 ms limit.
     */
    private Location lastLocation = null;
    private long lastLocationTime = 0;
    public GuideLineHelper pageInfoCache = null;
    private NoteThumbnailHelper thumbnailHelper = null;
    public boolean autoSaved = false;
    public boolean sharedNote = false;
    public ObjectListProvider saveCallback = null;
    /**
     * Set once a normal save thread has started, so startSaveThread starts no second one; cleared
     * by destruct or when the thread fails to start. Save-as threads never set it.
     */
    private boolean saving = false;
    /**
     * 0 means the blank page color has not been read yet; insertBlankPage fills it from the
     * resources on first use.
     */
    private int blankBackgroundColor = 0;
    public boolean busy = false;
    /**
     * Kept between 0 and 2 by changeLevel.
     */
    public int level = 0;
    /**
     * Passed to SpenHelper.releaseDoc when destruct releases the document, then reset to false.
     */
    public boolean discardChanges = false;
    /**
     * One listener shared by every page that becomes current; each path that switches pages
     * reattaches it to the new page.
     */
    private final SpenPageDoc.HistoryListener historyListener = new NoteHistoryListener(this);

    /**
     * Constructs this.
     *
     * @param context The context
     * @param canvasLayout The layout of the canvas view
     * @param dialogLayout The extra view which is shown on the top of the canvas view
     * @param usedTemplatePath The path of template
     * @param dir The directory path of note
     * @param fileName The name of the note file
     * @param password The password of the note file
     * @param pageIdx The page to open
     * @param pageUid The id of the page to open
     * @param newNote The flag whether the note file is new or not
     * @param addNewPage Whether a page is added when an existing note is opened
     * @param recovered Whether the note is opened from the recovery file
     * @param preferCurrentTemplate Whether the added page always uses the current template
     * @param openTemplateAsBackground Whether a blank page is used instead of the template page
     * @return success or fail
     */
    public final boolean construct2(final Context context, RelativeLayout canvasLayout, FrameLayout dialogLayout,
            String usedTemplatePath, String dir, String fileName, String password, int pageIdx, String pageUid,
            boolean newNote, boolean addNewPage, boolean recovered, boolean preferCurrentTemplate,
            boolean openTemplateAsBackground) {
        Logger.info("NoteHelper", "construct()");

        // Stored before anything else because openNoteOrTemplate and openPageDoc read context2 for
        // file paths and resources.
        context2 = context;

        noteDirectory = dir;
        noteFileName = fileName;
        notePassword = password;
        templatePath = usedTemplatePath;
        this.pageIndex = pageIdx;
        newlyCreated = newNote;
        // Stored inverted: true means a normal open, false means the recovery file is used.
        notRecovered = !recovered;
        skipTemplatePrompt = preferCurrentTemplate;
        useBlankCanvas = openTemplateAsBackground;
        // Plain concatenation, so dir must already end with a separator; setFilePath appends "/"
        // for this reason.
        fullNotePath = noteDirectory + noteFileName;
        this.thumbnailHelper = new NoteThumbnailHelper();

        noteFile = new File(fullNotePath);
        templateManager = new TemplateManager();

        // Setup the display size
        final Point displaySize = CommonUtils.getScreenSize(context2);
        // Reset for each construction; destruct also sets it back to 0.
        pageNumber = 0;

        // Insert invisible character in text of text object (ex Hyper Text, Text, Text Memo)
        SpenObjectTextBox.setInitialCursorPos(1);

        // Must be read before the open steps below, because a page added on open consults the add
        // page setting through these preferences.
        this.settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context2);

        SpenPageDoc openedPageDoc;
        // Both branches set noteDoc and return the page to show; openNoteOrTemplate builds a new
        // document from a template or the recovery file, openPageDoc opens the existing file.
        if (newlyCreated) {
            openedPageDoc = openNoteOrTemplate();
        } else {
            openedPageDoc = openPageDoc(addNewPage, pageUid);
        }
        // On failure the placeholder thumbnails are dropped and context2 is cleared, so isAttached
        // reports false and no CanvasHelper field has been touched.
        if (openedPageDoc == null) {
            if (thumbnailHelper != null) {
                thumbnailHelper.removeAllPageThumbnails(true);
            }
            context2 = null;
            return false;
        }

        // True only when the note uses a hidden template whose uri contains "montblanc/";
        // saveNote2 applies the same test when it picks cover type 7.
        boolean isMontblanc = false;
        if (noteDoc != null && PluginRegistry.isHiddenTemplate(noteDoc)) {
            String uri = noteDoc.getTemplateUri();
            if (uri != null && uri.contains("montblanc/")) {
                isMontblanc = true;
            }
        }
        Boolean noteTheme = isMontblanc;

        Logger.info("CanvasHelper", "construct()");
        // The CanvasHelper fields are filled only after the document opened, so a failed
        // construction leaves the canvas untouched.
        this.context = context2;
        canvasContainer = canvasLayout;
        settingViewHolder = dialogLayout;
        // pageDoc has to be assigned before the zoom call below, because getFitZoomRatio returns 0
        // while pageDoc is null.
        pageDoc = openedPageDoc;
        pageUnit = displaySize;
        // The container's first child must be the SpenSurfaceView; any other view type makes this
        // cast throw.
        canvasView = (SpenSurfaceView) canvasContainer.getChildAt(0);
        canvasView.setHyperTextViewEnabled(true);
        canvasView.setTextCursorEnabled(true);
        // The page opens fitted to the view width. The pivot is at the origin.
        canvasView.setZoom(0.0F, 0.0F, getFitZoomRatio(false));
        if (pageDoc != null) {
            // The page is bound before the listeners are attached.
            canvasView.setPageDoc(pageDoc, true);
        }
        settingView = new SettingViewLayout(context, canvasView);
        settingView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        settingView.setSettingViewInterface(zoomPadListener);
        guideDrawer = new TemplateGuideDrawer(context2);
        canvasView.setColorPickerListener(new ColorPickerListener(this));
        canvasView.setTouchListener(touchListener);
        canvasView.setPreTouchListener(preTouchListener);
        canvasView.setZoomListener(zoomListener);
        canvasView.setReplayListener(replayListener);
        canvasView.setHoverListener(hoverListener);
        canvasView.setPostDrawListener(drawListener);
        canvasView.setPenDetachmentListener(penDetachmentListener);
        canvasView.setScrollBarEnabled(false);
        canvasView.setHyperTextListener(hyperTextListener);
        canvasView.setZoomPadListener(spenZoomPadListener);
        canvasView.setLongPressListener(longPressListener);
        // Zooming in is capped at three times the page's natural size.
        canvasView.setMaxZoomRatio(3.0F);
        canvasView.setOnDragListener(canvasDragListener);
        canvasView.setReplaySpeed(1);
        canvasView.setPageEffectListener(pageEffectListener);

        // The capture helper renders thumbnails of any page through a source that holds this
        // helper.
        this.thumbnailRenderer = new NoteCaptureHelper(new NoteCaptureSource(this));
        toggleListener = new NoteViewListener(this);

        if (noteDoc != null) {
            // The guide line cache is built only when a document exists; it stays null otherwise.
            pageInfoCache = new GuideLineHelper(noteDoc);
        }
        return true;
    }

    /**
     * Steps the level up (at most 2) or down (at least 0).
     */
    public final void changeLevel(boolean increase) {
        // Example: from 2 an increase keeps 2; from 0 a decrease keeps 0.
        if (increase) {
            if (level < 2) {
                level++;
            }
        } else if (level > 0) {
            level--;
        }
    }

    /**
     * Releases the resource.
     */
    @Override
    public final void destruct() {
        Logger.info("NoteHelper", "destruct()");
        // The base class tears down the canvas first; the note state is released afterwards.
        super.destruct();
        noteFile = null;
        context2 = null;
        templateManager = null;
        // Thumbnail files are removed before the document is released.
        if (thumbnailHelper != null) {
            thumbnailHelper.removeAllPageThumbnails(true);
            thumbnailHelper = null;
        }
        toggleListener = null;
        pageDoc = null;
        if (this.thumbnailRenderer != null) {
            // The page is detached from the capture view before the view is closed, then the
            // capture source is dropped so the helper no longer points back here.
            final NoteCaptureHelper renderer = this.thumbnailRenderer;
            renderer.capturedPage = null;
            if (renderer.captureView != null) {
                renderer.captureView.setPageDoc(null);
                renderer.captureView.close();
                renderer.captureView = null;
            }
            renderer.provider = null;
            this.thumbnailRenderer = null;
        }
        if (noteDoc != null) {
            // discardChanges decides how the document is released; it is reset further down so the
            // next note starts clean.
            SpenHelper.releaseDoc(noteDoc, discardChanges);
            noteDoc = null;
        }
        noteDirectory = null;
        noteFileName = null;
        notePassword = null;
        pageChangeListener = null;
        noteCallback = null;
        pageInfoCache = null;
        newlyCreated = false;
        noteChanged = false;
        pageReset = false;
        needsUpdate = false;
        discardChanges = false;
        saving = false;
        saveCallback = null;
        pageNumber = 0;
    }

    public final boolean isAttached() {
        // True from a successful construct2 until destruct or a failed construction clears
        // context2.
        return this.context2 != null;
    }

    public final int getPageIndexById(String pageUid) {
        return noteDoc.getPageIndexById(pageUid);
    }

    public final int getCurrentPageIndex() {
        // The index is recomputed from the current page's id whenever the document has pages, so
        // it stays right after pages before it were inserted or removed; with no pages the stored
        // value is returned unchanged.
        if (noteDoc != null) {
            if (noteDoc.getPageCount() > 0) {
                // Needs pageDoc to be set whenever the document has pages.
                pageIndex = noteDoc.getPageIndexById(pageDoc.getId());
            }
        }
        return pageIndex;
    }

    public final String getCurrentPageId() {
        return pageDoc != null ? pageDoc.getId() : null;
    }

    public final int getPageCount() {
        return noteDoc != null ? noteDoc.getPageCount() : 0;
    }

    public final int getSelectedObjectCount() {
        return pageDoc != null ? pageDoc.getSelectedObjectCount() : 0;
    }

    public final SpenPageDoc getCurrentPageDoc() {
        return pageDoc;
    }

    public final int getCurrentPageWidth() {
        return pageDoc != null ? pageDoc.getWidth() : 0;
    }

    public final int getCurrentPageHeight() {
        return pageDoc != null ? pageDoc.getHeight() : 0;
    }

    public final String getPageIdByIndex(int pageIdx) {
        return noteDoc.getPageIdByIndex(pageIdx);
    }

    private int getPageHeight(int pageIdx) {
        SpenPageDoc pageDoc = getPageDoc(pageIdx);
        return pageDoc != null ? pageDoc.getHeight() : 0;
    }

    public final SpenPageDoc getPageDoc(int pageIdx) {
        // Returns null for an index at or past the page count; a negative index is passed on to
        // getPage unchanged.
        return pageIdx >= noteDoc.getPageCount() ? null : noteDoc.getPage(pageIdx);
    }

    public final RelativeLayout getCanvasLayout() {
        return this.canvasContainer;
    }

    public final void setNoteFileName(String fileName) {
        // The full path and the File are rebuilt together so deleteCurrentNoteFile and hasNoteFile
        // follow the new name.
        this.noteFileName = fileName;
        this.fullNotePath = this.noteDirectory + this.noteFileName;
        noteFile = new File(fullNotePath);
    }

    public final void startRecording() {
        this.pageDoc.startRecord();
    }

    public final void stopRecording() {
        this.pageDoc.stopRecord();
    }

    public final boolean hasRecordedObject() {
        return pageDoc != null && pageDoc.hasRecordedObject();
    }

    /**
     * Checks whether the current page has not been touched since it was added.
     */
    public final boolean isPageUnchanged() {
        // insertPage stores the page's edited time under PAGE_LAST_EDITED_TIME when the page is
        // created, so matching strings mean nothing changed since then; for example both "12345"
        // gives true, while a missing key gives false.
        final String currentModifiedTime = String.valueOf(pageDoc.getLastEditedTime());

        final String pageModifiedTime = pageDoc.getExtraDataString("PAGE_LAST_EDITED_TIME");
        return pageModifiedTime != null && pageModifiedTime.equals(currentModifiedTime);
    }

    /**
     * Append default template page
     *
     * @return true, The template page is appended
     */
    public final boolean appendDefaultPage() {
        return insertDefaultPage(noteDoc.getPageCount());
    }

    /**
     * Add default template page
     *
     * @param pageIndex The page index
     * @return true, The template page is added
     */
    public final boolean insertDefaultPage(int pageIndex) {
        // Falls back to the portrait blank template when the note has none. Otherwise as many
        // leading characters as the files directory path has are cut off, turning
        // "<files>/template_portrait/x.spd" into "template_portrait/x.spd", the relative form
        // insertPage expects.
        String addTemplatePath = this.noteDoc.getTemplateUri();

        if (addTemplatePath == null) {
            addTemplatePath = "template_portrait/blank.spd";
        } else {
            String filePath = this.context2.getFilesDir() + File.separator;

            if (addTemplatePath.length() > filePath.length())
                addTemplatePath = addTemplatePath.substring(filePath.length());
        }
        return insertPage(pageIndex, addTemplatePath);
    }

    /**
     * Append the specified template page.
     *
     * @param templateUri The template uri
     * @return true, The template page is appended
     */
    private boolean appendPage(String templateUri) {
        // The page count is a valid insert position, so the page goes after the last one.
        return insertPage(noteDoc.getPageCount(), templateUri);
    }

    public final boolean insertPage(int pageIndex, String templateUri) {

        Logger.info("NoteHelper", "addPage()");

        // Valid positions run from 0 to the page count inclusive; the count itself appends.
        if (pageIndex > this.noteDoc.getPageCount() || pageIndex < 0) {
            Logger.info("NoteHelper", "page index out of ranage");
            return false;
        }

        // The 500 page cap is checked before anything changes; isMaxPagesReached also shows the
        // limit message.
        if (this.isMaxPagesReached())
            return false;

        // Past these checks the method returns true whatever the insert produced, and the note
        // counts as changed.
        this.noteChanged = true;

        SpenPageDoc pageDoc = null;

        // Three cases: a null uri inserts a plain page; a uri containing "/" names a template file
        // under the files directory; a uri without "/" names a template page already attached to
        // the note, as produced by attachTemplatePages.
        if (templateUri != null) {

            // Absolute path of the template file, used for the file case.
            String templatePath = this.context2.getFilesDir() + File.separator + templateUri;
            Logger.verbose("NoteHelper", "Template File Path : %s", new Object[] {templatePath});

            if (templateUri.contains("/")) {
                // The portrait and landscape blank templates are built as colored empty pages
                // instead of being read from the file.
                if (!templateUri.endsWith("template_portrait/blank.spd")
                        && !templateUri.endsWith("template_landscape/landscape_blank.spd")) {
                    try {
                        // Both failures leave pageDoc null; the thumbnail entry and edited time
                        // stamp below are still added for the position.
                        pageDoc = this.noteDoc.insertTemplatePage(pageIndex, templatePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        pageDoc = null;
                    } catch (SpenUnsupportedTypeException e) {
                        e.printStackTrace();
                        pageDoc = null;
                    }
                } else {
                    pageDoc = insertBlankPage(pageIndex);
                }

                if (pageDoc != null) {
                    // The page keeps the absolute template path, and attachTemplate fills the
                    // template's date fields for that path.
                    pageDoc.setTemplateUri(templatePath);
                    this.attachTemplate(pageDoc, templatePath);
                }
            } else {
                try {
                    // Inserts one copy of the attached template page named by templateUri at the
                    // given position.
                    pageDoc = this.noteDoc.insertPages(templateUri, pageIndex, 1);
                } catch (IOException | SpenUnsupportedTypeException e) {
                    e.printStackTrace();
                    pageDoc = null;
                }

                if (pageDoc != null) {
                    pageDoc.setTemplateUri(templateUri);
                }
            }

            if (pageDoc != null) {
                // History is cleared so the template content cannot be undone away.
                pageDoc.clearHistory();
            }

        } else {
            pageDoc = this.noteDoc.insertPage(pageIndex);
        }

        if (thumbnailHelper != null) {
            // A placeholder thumbnail entry at the same index keeps the thumbnail list aligned
            // with the pages.
            thumbnailHelper.addPageThumbnail(pageIndex, null, null, null);
        }

        // When the note applies backgrounds to all pages, the new page copies the background image
        // and mode of the page before it, or of the last page when inserting at 0. Example:
        // inserting at 0 into a 3 page note makes 4 pages and copies from index 3.
        if (this.getChangeBackgroundAllPage() == 1) {
            SpenPageDoc referredPageDoc = null;
            if (pageIndex != 0) {
                referredPageDoc = getPageDoc(pageIndex - 1);
            } else if (getPageCount() != 0) {
                referredPageDoc = getPageDoc(getPageCount() - 1);
            }

            if (referredPageDoc != null) {
                SpenPageDoc newPageDoc = getPageDoc(pageIndex);

                final String backgroundImagePath = referredPageDoc.getBackgroundImagePath();

                if (newPageDoc != null) {
                    newPageDoc.setBackgroundImage(backgroundImagePath);
                    int imagemode = referredPageDoc.getBackgroundImageMode();
                    newPageDoc.setBackgroundImageMode(imagemode);
                }
            }
        }

        // Looks up the page now at pageIndex again, so the stamp below also reaches pages made by
        // the null uri branch.
        final SpenPageDoc pageDoc2 = getPageDoc(pageIndex);
        if (pageDoc2 != null) {
            final String currentModifiedTime = String.valueOf(pageDoc2.getLastEditedTime());

            // Set the edited time of the page
            pageDoc2.setExtraDataString("PAGE_LAST_EDITED_TIME", currentModifiedTime);

            // Type 0 is the value isLocationTagged accepts, so every new page receives geo tags.
            setLocationTagType(pageDoc2, 0);
        }

        if (pageDoc != null) {
            // Recording is stopped on the inserted page.
            pageDoc.stopRecord();
        }

        hideSettingViews();

        return true;
    }

    void showMaxPagesToast() {
        if (context2 != null) {
            Toast.makeText(context2, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
        }
    }

    public final boolean isMaxPagesReached() {
        // Notes are capped at 500 pages. The message is shown directly on the main thread; from
        // any other thread a NoteTask is posted to the main looper instead.
        if (this.getPageCount() >= 500) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showMaxPagesToast();
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new NoteTask(this));
            }
            return true;
        }

        return false;
    }

    /**
     * FIT maps to 2, STRETCH to 1, TILE to 3; any other mode gives 0.
     */
    private static int toModeValue(BackgroundImageMode mode) {
        int modeValue = 0;

        switch (mode) {
            case BACKGROUND_IMAGE_MODE_FIT: modeValue = 2; break;
            case BACKGROUND_IMAGE_MODE_STRETCH: modeValue = 1; break;
            case BACKGROUND_IMAGE_MODE_TILE: modeValue = 3; break;
            default: break;
        }
        return modeValue;
    }

    /**
     * Delete the current page of the NoteDocument
     *
     * @return true, if the page has been deleted; false, if the whole note file was deleted instead
     */
    public final boolean deleteCurrentPage2() {
        boolean deleted = false;

        // With one page left the whole note file and its database rows are deleted, and false is
        // returned.
        if (getPageCount() == 1) {

            deleteCurrentNoteFile();

            Logger.warn("NoteHelper", "deleteCurrentPage() finish()");

        } else {

            // The view moves to a neighbour before the removal so the page being removed is never
            // the bound one. Examples: index 0 of 5 moves to 1, index 4 of 5 moves to 3, index 2
            // of 5 moves to 3.
            int pageIndex = getCurrentPageIndex();

            if (pageIndex == 0) {
                setCurrentPage(pageIndex + 1);
            } else if ((pageIndex + 1) >= getPageCount()) {
                setCurrentPage(pageIndex - 1);
            } else {
                setCurrentPage(pageIndex + 1);
            }

            // setCurrentPage raised needsUpdate, so this rebinds the neighbour and tells the page
            // change listener.
            this.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);

            // pageIndex is not adjusted here; getCurrentPageIndex recomputes it from the page id
            // afterwards.
            removePage2(pageIndex);
            deleted = true;
        }
        return deleted;
    }

    /**
     * Unlike deleteCurrentPage2, this prefers the previous page except at index 0, rebinds through
     * reapplyPageDoc without telling the page change listener, and reattaches the history listener
     * itself.
     */
    public final boolean deleteCurrentPageWithHistory() {
        boolean deleted = false;

        if (getPageCount() == 1) {
            deleteCurrentNoteFile();
            Logger.warn("NoteHelper", "deleteCurrentPage() finish()");

        } else {

            int pageIndex = getCurrentPageIndex();

            if (pageIndex == 0) {
                setCurrentPage(pageIndex + 1);
            } else {
                setCurrentPage(pageIndex - 1);
            }

            this.reapplyPageDoc(TransitionEffect.TRANSITION_EFFECT_NONE, false);
            this.pageDoc.setHistoryListener(this.historyListener);
            removePage2(pageIndex);
            deleted = true;
        }
        return deleted;
    }

    public final boolean removePage2(int pageIdx) {

        Logger.info("NoteHelper", "removePage()");

        final int pageCount = noteDoc.getPageCount();

        // The note counts as changed before the removal happens.
        this.noteChanged = true;

        if (pageIdx > pageCount || pageIdx < 0) {
            Logger.info("NoteHelper", "page index out of ranage");
        }

        noteDoc.removePage(pageIdx);

        // The thumbnail entry at the same index is removed so later entries shift down with the
        // pages, and its file is deleted.
        if (this.thumbnailHelper != null) {
            final NoteThumbnailHelper helper = this.thumbnailHelper;
            Logger.debug("NoteThumbnailHelper", "removePageThumbnail %d", pageIdx);
            if (helper.isValidPageIndex(pageIdx)) {
                helper.deleteThumbnailFile(helper.thumbnailEntries.remove(pageIdx));
            }
        }

        // A note is never left empty: a default template page is appended and needsUpdate makes
        // the next updateNote2 rebind it.
        if (noteDoc.getPageCount() == 0) {
            appendDefaultPage();
            needsUpdate = true;
        }
        return true;
    }

    public final void removeAllPages() {
        // The count is taken once and index 0 is removed each time, since indices shift after
        // every removal. Unlike removePage2, no default page is added, so the note ends up with no
        // pages.
        final int pageCount = noteDoc.getPageCount();

        for (int pageIdx = 0; pageIdx < pageCount; pageIdx++) {
            noteDoc.removePage(0);
        }

        if (thumbnailHelper != null) {
            thumbnailHelper.removeAllPageThumbnails(true);
        }
        needsUpdate = true;
    }

    /**
     * Update current thumbnail
     */
    public final void updateCurrentThumbnail() {
        // Skips the render when the page's edited time matches the one stored with its thumbnail
        // entry.
        final SpenPageDoc pageDoc = this.pageDoc;
        final int index = getCurrentPageIndex();

        if (pageDoc == null || this.thumbnailRenderer == null || this.thumbnailHelper == null)
            return;

        if (this.thumbnailHelper.isPageEditedTimeUnchanged(index, pageDoc)) {
            return;
        }

        // The index is read again just before the thumbnail is stored.
        final int pageIndex2 = getCurrentPageIndex();

        // Get Thumbnail
        final Bitmap bitmap = this.thumbnailRenderer.getPageThumbnail(pageDoc);

        if (bitmap != null) {
            this.thumbnailHelper.updatePageThumbnailImage(pageIndex2, pageDoc, bitmap);
            Logger.info(this, "createThumbnailCurrentPage  - updated pageIndex[%d]", pageIndex2);
        }
    }

    public final void createThumbnailCurrentPageAsync(boolean isForceCreate, EventCallback eventCallback) {
        Logger.info("NoteHelper", "createThumbnailCurrentPageAsync - forced %s", false);
        final SpenPageDoc pageDoc = this.pageDoc;

        if (pageDoc == null || context2 == null || thumbnailHelper == null) {
            Logger.warn("NoteHelper", "createThumbnailCurrentPageAsync - failed to create a thumbnail");
            return;
        }

        final int pageIndex = getCurrentPageIndex();

        // Skips only when the page reports no change and its edited time matches the thumbnail
        // entry.
        if (!pageDoc.isChanged() && thumbnailHelper.isPageEditedTimeUnchanged(pageIndex, pageDoc)) {
            Logger.warn("NoteHelper", "createThumbnailCurrentPageAsync - pageDoc is not changed so there is noting to do");
            return;
        }

        // Get Thumbnail
        final Bitmap bitmap = this.thumbnailRenderer.getPageThumbnail(pageDoc);

        if (bitmap != null) {
            // The temporary file is registered with the thumbnail entry before the asynchronous
            // write starts; eventCallback is passed to that write task.
            File thumbnailFile = NoteThumbnailHelper.createTmpThumbnailFile(null, pageIndex);
            thumbnailHelper.updatePageThumbnailFile(pageIndex, pageDoc, thumbnailFile);
            NoteThumbnailTask.createPageThumbnailFileFromImageAsync(bitmap, thumbnailFile, eventCallback);

            Logger.info("NoteHelper", "createThumbnailCurrentPageAsync - pageIndex(%d), file(%s)", pageIndex,
                    thumbnailFile.getName());
        }

        // Geo tags are refreshed only while the canvas is not in view mode.
        if (this.isEditMode()) {
            this.updateGeoTag(pageDoc);
        }
    }

    /**
     * Update current thumbnail
     */
    public final void createThumbnailCurrentPage(boolean isForceCreate) {
        Logger.info("NoteHelper", "createThumbnailCurrentPage - forced %s", isForceCreate);
        final SpenPageDoc pageDoc = this.pageDoc;

        if (pageDoc == null || context2 == null || thumbnailHelper == null) {
            Logger.warn("NoteHelper", "createThumbnailCurrentPage - failed to create a thumbnail");
            return;
        }

        final int pageIndex = getCurrentPageIndex();

        // isForceCreate bypasses both change checks and always renders a new thumbnail.
        if (!isForceCreate && !pageDoc.isChanged() && thumbnailHelper.isPageEditedTimeUnchanged(pageIndex, pageDoc)) {
            Logger.warn("NoteHelper", "createThumbnailCurrentPage - pageDoc is not changed so there is noting to do");
            return;
        }
        // Get Thumbnail
        final Bitmap bitmap = this.thumbnailRenderer.getPageThumbnail(pageDoc);

        if (bitmap != null) {
            thumbnailHelper.updatePageThumbnailImage(pageIndex, pageDoc, bitmap);
            Logger.info(this, "createThumbnailCurrentPage  - updated pageIndex[%d]", pageIndex);
        }

        if (this.isEditMode()) {
            this.updateGeoTag(pageDoc);
        }
    }

    /**
     * Removes every record keyed by the note path: note row, thumbnails, tags, page rows and the
     * Evernote sync entry. Only paths ending in ".spd" also broadcast SNOTE_DB_UPDATED with MODE
     * "DELETE" and the PATH.
     */
    private static void removeNoteFromDb(final String fullNotePath2) {
        if (fullNotePath2 == null)
            return;
        DbManager.deleteByPath(SNoteApp.getInstance(), fullNotePath2);

        ThumbDbManager.deleteWithFile(SNoteApp.getInstance(), fullNotePath2, null);

        TagDbManager.deleteTagNote(SNoteApp.getInstance(), fullNotePath2);

        PageDbManager.deletePageNote(SNoteApp.getInstance(), fullNotePath2);

        EvernoteSync.deleteNote(SNoteApp.getInstance(), fullNotePath2);

        if (fullNotePath2.endsWith(".spd")) {
            final Intent updateBroadcast = new Intent();
            updateBroadcast.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
            updateBroadcast.putExtra("MODE", "DELETE");
            updateBroadcast.putExtra("PATH", fullNotePath2);
            SNoteApp.getInstance().sendBroadcast(updateBroadcast);
        }
    }

    public final void deleteCurrentNoteFile() {
        // The database rows are removed only when the file was actually deleted.
        if (noteFile != null && noteFile.delete()) {
            removeNoteFromDb(noteFile.getAbsolutePath());
        }
    }

    public final void removeNoteDoc(String fullMemoPath) {
        if (fullMemoPath == null) {
            Logger.verbose("NoteHelper", " removeNoteDoc filePath is null ");
            return;
        }
        final File noteFile = new File(fullMemoPath);
        final boolean isFileExists = noteFile.exists();

        // Whether the file exists is only logged; the delete and the row removal follow the same
        // rule as deleteCurrentNoteFile.
        if (!isFileExists) {
            Logger.verbose("NoteHelper", "removeNoteDoc filePath exists : false");
        } else {
            Logger.verbose("NoteHelper", "removeNoteDoc filePath" + fullMemoPath);
        }

        if (noteFile.delete()) {
            removeNoteFromDb(noteFile.getAbsolutePath());
        }
    }

    public final CanvasHelper getBaseHelper() {
        return this;
    }

    public final TemplateGuideDrawer getCanvasSettings() {
        return this.guideDrawer;
    }

    /**
     * Set current page on note doc
     *
     * @param pageIndex The index for set as current page
     */
    public final boolean setCurrentPage(int pageIndex) {

        if (this.noteDoc == null)
            return false;

        // Valid indices run from 0 to the page count minus one.
        if (pageIndex >= this.noteDoc.getPageCount() || pageIndex < 0) {
            Logger.info("NoteHelper", "page index out of ranage, index: " + pageIndex);
            return false;
        }

        Logger.info("NoteHelper", "SetCurrentPage : " + pageIndex);

        // Only selects the page: the view is not rebound until updateNote2 runs and sees
        // needsUpdate.
        final SpenPageDoc tmpPageDoc = this.noteDoc.getPage(pageIndex);

        this.pageIndex = pageIndex;
        needsUpdate = true;
        pageDoc = tmpPageDoc;
        return true;
    }

    public final boolean moveToPreviousPage(boolean recreateMenu) {
        boolean moved = false;

        // The neighbour is bound with a left transition; pageIndex steps back, the history
        // listener is attached and the listener is told only when setPageDoc reports success.
        if (this.setPageDoc(this.noteDoc.getPage(this.pageIndex - 1), TransitionEffect.TRANSITION_EFFECT_LEFT)) {
            this.pageDoc.setHistoryListener(this.historyListener);
            this.pageIndex--;
            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageLoaded(this.pageIndex, this.pageDoc.getId());
            }
            moved = true;
        }

        return moved;
    }

    public final boolean moveToNextPage(boolean recreateMenu) {
        boolean moved = false;

        // Mirror of moveToPreviousPage with a right transition and pageIndex stepping forward.
        if (this.setPageDoc(this.noteDoc.getPage(this.pageIndex + 1), TransitionEffect.TRANSITION_EFFECT_RIGHT)) {
            this.pageDoc.setHistoryListener(this.historyListener);
            this.pageIndex++;
            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageLoaded(this.pageIndex, this.pageDoc.getId());
            }
            moved = true;
        }

        return moved;
    }

    public final void refreshNote() {
        this.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);
    }

    public final void updateNote2(TransitionEffect effect, boolean recreateMenu) {
        Logger.info("NoteHelper", "updateNote()");

        if (this.pageDoc == null) {
            return;
        }

        // A pending selection is rebound with the given effect and reported; with nothing pending
        // the current page is just redrawn.
        if (this.needsUpdate) {

            this.reapplyPageDoc(effect, recreateMenu);
            /* enable history */
            this.pageDoc.setHistoryListener(this.historyListener);
            this.needsUpdate = false;
            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageLoaded(this.pageIndex, this.pageDoc.getId());
            }
        } else {
            this.canvasView.update();
        }
    }

    public final void updateCurrentPage() {
        Logger.info("NoteHelper", "updateNote()");

        if (this.pageDoc != null) {
            // Always rebinds the current page without a transition, whether or not needsUpdate was
            // set, and clears the flag.
            this.setPageDoc(this.pageDoc, TransitionEffect.TRANSITION_EFFECT_NONE);

            // enable history
            this.pageDoc.setHistoryListener(this.historyListener);
            this.needsUpdate = false;

            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageLoaded(this.pageIndex, this.pageDoc.getId());
            }
        }
    }

    /**
     * Save page.
     */
    public synchronized final void savePage() {
        try {
            final SpenPageDoc pageDoc = this.pageDoc;
            if (pageDoc != null) {
                pageDoc.save();
            }
        } catch (IOException ioEx) {
            Logger.warn("NoteHelper", "Page save Failed!!");
            ioEx.printStackTrace();
        }
    }

    private synchronized void startSaveThread(SaveMode mode) {

        // Save-as always starts a thread; other modes start one only when no normal save thread
        // has started yet.
        if (mode == SaveMode.SAVE_AS_MODE || !this.saving) {
            final ObjectReviser saveThread = new ObjectReviser((byte) 0);

            saveThread.noteDoc = this.noteDoc;
            saveThread.objectProvider = this.saveCallback;
            try {
                saveThread.start();
                // Only non save-as threads mark saving, so later save-as calls are never blocked
                // by them.
                if (mode != SaveMode.SAVE_AS_MODE) {
                    this.saving = true;
                }
            } catch (IllegalThreadStateException e) {
                // A thread that cannot start leaves saving false so a later save can try again.
                e.printStackTrace();
                this.saving = false;
            }
        }
    }

    public synchronized final void saveNote2(SaveMode mode) {
        Bitmap thumbnail = null;
        boolean changed = false;

        Logger.info("NoteHelper", "saveNote()");

        // The current page's geo tag is refreshed before the document is written.
        updateGeoTag(pageDoc);

        // Cleared up front; an auto save sets it back to true below, so the note still counts as
        // changed after an auto save.
        this.noteChanged = false;

        final String fullNotePath = this.noteDirectory + this.noteFileName;

        try {

            Logger.info("NOTE_DEBUG", "saveNote - begin");

            // The app name is written when the file on disk reports none, such as a note that has
            // never been saved.
            if (null == SpenNoteFile.getAppName(fullNotePath))
                this.noteDoc.setAppName("Snote3G");

            final SharedPreferences preferences = this.context2.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
            // Read from the "setupWizard" preferences; a new note gets a resource cover only when
            // this flag is set.
            final boolean isFirst = preferences.getBoolean("isEnabled", false);

            // After any save the recovery file is no longer the source, so isNoteRecovered reports
            // false.
            this.notRecovered = true;

            Logger.info("NOTE_DEBUG", "saveNote - cover begin");

            String albumCoverUri = this.noteDoc.getTemplateUri();

            // Notes on a hidden template under a "montblanc/" uri switch to cover type 7, but only
            // when the Montblanc plugin and the common UI are available.
            if (MontblancHelper.isMontblancSupported(context2)
                    && PluginRegistry.isCommonUiReady(context2)
                    && PluginRegistry.isHiddenTemplate(noteDoc)
                    && albumCoverUri != null && albumCoverUri.contains("montblanc/")) {
                this.coverType = 7;
            }

            // Cover made from the first page thumbnail
            if (this.coverType == 4) {
                // Requires a thumbnail entry for page 0, which every open path adds.
                final File thumbnailFile = this.thumbnailHelper.thumbnailEntries.get(0).file;

                // check thumbnail file exists
                if (thumbnailFile == null)
                    changed = true;
                else if (thumbnailFile.length() > 0) {
                    final String ext = CommonUtils.getImageExtension();

                    if (thumbnailFile.getName().startsWith("_tmp_")) {
                        /* tmp thumbnail file */
                        changed = true;
                    } else if (!thumbnailFile.getName().endsWith("thumbnail0" + ext))
                        changed = true;
                }
                Logger.debug("NoteThumbnailHelper", "isFirstPageThumbnailChanged " + changed);

                final SpenPageDoc pageDoc = getPageDoc(0);

                /* The first page has to have thumbnail always. */
                if (this.thumbnailHelper.getValidPageThumbnailFile(0, pageDoc) == null) {
                    /* there is no thumbnail now , create first */
                    thumbnail = this.thumbnailRenderer.getPageThumbnail(pageDoc);
                    if (thumbnail != null)
                        this.thumbnailHelper.updatePageThumbnailImage(0, pageDoc, thumbnail);
                    changed = true;
                }

                Logger.info("NOTE_DEBUG", "saveNote - isNewlyCreated [%s] isFirstPageThumbnailChanged [%s]",
                        newlyCreated, changed);

                // The cover is rebuilt for new notes or a changed first page, from the just
                // rendered bitmap when there is one, otherwise from page 0's thumbnail file.
                if (newlyCreated || changed) {
                    if (thumbnail != null)
                        ThumbDbManager.createCoverFile(this.context2, this.noteDoc, fullNotePath, null,
                                thumbnail);
                    else
                        ThumbDbManager.createCoverFile(this.context2, this.noteDoc, fullNotePath,
                                this.thumbnailHelper.getPageThumbnailFile(0), null);
                }

            } else {
                // Other cover types draw a resource cover only for a new note with the setup flag
                // set; a resource id of 0 is skipped. changed is always true in this branch.
                if (newlyCreated && isFirst) {
                    final int coverResId = CoverUtils.getCoverResourceId(this.context2, this.coverType, false);
                    if (coverResId != 0) {
                        ThumbDbManager.saveCover(this.context2, fullNotePath,
                                BitmapFactory.decodeResource(this.context2.getResources(), coverResId), this.noteDoc.getPageCount());
                    }
                }
                changed = true;
            }

            Logger.info("NOTE_DEBUG", "saveNote - cover end");

            if (mode == SaveMode.AUTO_SAVE_MODE) {
                this.noteChanged = true;
                this.autoSaved = true;
            }

            Logger.info("NOTE_DEBUG", "saveNote - NoteDoc save begin");

            // The document is written before the save thread, the database rows and the
            // thumbnails, which all read the saved file.
            this.noteDoc.save(fullNotePath);

            Logger.info("NOTE_DEBUG", "saveNote - NoteDoc save end");

            startSaveThread(mode);

            // Database and thumbnail rows are kept only for notes under the public data root or
            // the private data directory.
            if (fullNotePath.contains(CommonUtils.snoteDataRoot)
                    || fullNotePath.contains(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                final String filePath = this.noteDirectory + this.noteFileName;

                try {
                    final File noteFile = new File(filePath);
                    if (noteFile.exists()) {
                        final NoteMeta meta = new NoteMeta();

                        meta.path = noteFile.getAbsolutePath();
                        meta.size = noteFile.lastModified();
                        meta.parentId = noteFile.getParent() + "/";
                        meta.encrypted = false;
                        meta.name = noteFile.getName();
                        meta.modifiedTime = noteFile.length();

                        meta.shared = SpenNoteFile.isFavorite(filePath);
                        meta.deleted = noteDoc.hasTaggedPage();

                        // The note row keeps the last edited page index, not the page count.
                        meta.pageCount = pageIndex;

                        if (noteDoc.getExtraDataStringArray("VoiceMemo") != null) {
                            meta.synced = true;
                        }
                        meta.favorite = SpenNoteFile.isLocked(filePath);

                        // An existing row keeps its stored cover version when it is 0 or more and
                        // its stored createdTime when it is positive.
                        final NoteMeta tempDbData = DbManager.queryRecord(SNoteApp.getInstance(),
                                NoteSqlBuilder.buildSimpleSelection(3, new String[] {filePath}));

                        if (null != tempDbData) {
                            final int savedCoverType = tempDbData.version;
                            if (savedCoverType >= 0) {
                                meta.version = savedCoverType;
                            }

                            final long savedCoverStyle = tempDbData.createdTime;
                            if (savedCoverStyle > 0) {
                                meta.createdTime = savedCoverStyle;
                            }
                        } else {

                            // A new row takes the current cover type; Montblanc notes get version
                            // 7 and createdTime 11, non-hidden templates get createdTime -1, and
                            // other hidden templates leave createdTime as NoteMeta sets it.
                            meta.version = this.coverType;

                            if (PluginRegistry.isHiddenTemplate(noteDoc)) {
                                String uri = noteDoc.getTemplateUri();

                                if (uri != null && uri.contains("montblanc/")) {
                                    meta.version = 7;
                                    meta.createdTime = 11;
                                }
                            } else {
                                meta.createdTime = -1;
                            }
                        }

                        // The row is updated when one already exists for this path and inserted
                        // otherwise.
                        final int fileCount = DbManager.countRecords(SNoteApp.getInstance(),
                                NoteSqlBuilder.buildSimpleSelection(3, new String[] {meta.path}));

                        // for folder one
                        final int folderfileCount = DbManager.countRecords(SNoteApp.getInstance(),
                                NoteSqlBuilder.buildSimpleSelection(1, new String[] {meta.parentId}));

                        if (0 == folderfileCount) {
                            meta.height = 0;
                        } else {
                            meta.height = folderfileCount;
                        }

                        if (fileCount > 0) {
                            DbManager.updateRecord(SNoteApp.getInstance(), meta, meta.path);
                        } else {
                            DbManager.insertNote(SNoteApp.getInstance(), meta);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // changed tells saveThumbnailDb2 whether cover type 4 needs the first page
                // thumbnail marked as changed.
                this.saveThumbnailDb2(mode, changed);

                // Shared notes are refreshed at once, others in the background.
                if (this.sharedNote) {
                    FileDbOperation.refreshNoteFile(this.context2, fullNotePath);
                } else {
                    FileDbOperation.refreshInBackground(this.context2, fullNotePath);
                }

                // The inner note count is read from the saved row, defaulting to 1, and written
                // back only on devices that support it.
                if (ResolverUtils.isInnerNoteCountSupported(this.context2)) {
                    final int newTotalPage = (int) DbManager.getFieldValueLong(
                            SNoteApp.getInstance().getApplicationContext(), "InnerNoteCount",
                            NoteSqlBuilder.buildSimpleSelection(3, new String[] {fullNotePath}), 1L);
                    ResolverUtils.updateInnerNoteCount(this.context2, fullNotePath, newTotalPage);
                }
            }

            // Index -1 selects the cover image rather than a page thumbnail.
            String coverImagePath = ThumbDbManager.getThumbnailPath(ThumbDbManager.getThumbnailBaseName(this.context2, fullNotePath), -1);

            // Cover type 1 gets a cropped cover only when none exists on disk yet.
            if (this.coverType == 1) {
                final File cover = new File(coverImagePath);
                if (!cover.exists()) {
                    ThumbnailUtil.cropCoverThumbnail(cover.getAbsolutePath());
                    Logger.warn("ImageLoader", "make cover : " + cover.getAbsolutePath());
                }
            }

            Logger.info("NOTE_DEBUG", "saveNote - end");

        } catch (Exception ex) {
            Logger.info("NOTE_DEBUG", "saveNote - exception");
            ex.printStackTrace();
        }
    }

    public final void setBackgroundImageAllPages(String filePath, BackgroundImageMode mode) {
        if (filePath == null) {
            Logger.verbose("NoteHelper", "setBackgroundImage filePath is null ");
            return;
        }
        final File noteFile = new File(filePath);
        final boolean isFileExists = noteFile.exists();

        // A missing file is only logged; the path is applied to the pages anyway.
        if (!isFileExists) {
            Logger.verbose("NoteHelper", "setBackgroundImage AllPage filePath exists : false");
        } else {
            Logger.verbose("NoteHelper", "setBackgroundImage AllPage filePath" + filePath);
        }

        int pageCount = getPageCount();

        long timeBefore = System.currentTimeMillis();
        int modeValue = toModeValue(mode);

        // Paths containing "bg_00_" stand for the blank background: the image is cleared and a
        // fixed light color is set on each page instead.
        if (!filePath.contains("bg_00_")) {

            // Every page gets the same image and mode; for example BACKGROUND_IMAGE_MODE_TILE is
            // stored as mode 3 on each page.
            for (int i = 0; i < pageCount; i++) {
                SpenPageDoc pageDoc = getPageDoc(i);
                if (pageDoc != null) {
                    pageDoc.setBackgroundImage(filePath);
                    pageDoc.setBackgroundImageMode(modeValue);
                }
            }

        } else {
            Logger.verbose("NoteHelper", "setBackgroundImage is blank image");
            for (int i = 0; i < pageCount; i++) {
                SpenPageDoc pageDoc = getPageDoc(i);
                if (pageDoc != null) {
                    pageDoc.setBackgroundImage(null);
                    // The color is set on the page being processed.
                    pageDoc.setBackgroundColor(this.context2.getResources().getColor(R.color.colorlist_fcfcfc));
                    pageDoc.setBackgroundImageMode(modeValue);
                }
            }

        }
        Logger.verbose("NoteHelper", "bg Setiing time : " + (System.currentTimeMillis() - timeBefore));
    }

    public final void refreshPageThumbnail(int pageIdx) {
        final SpenPageDoc pageDoc = this.getPageDoc(pageIdx);

        if (pageDoc == null)
            return;

        final Bitmap thumbnail = this.thumbnailRenderer.getPageThumbnail(pageDoc);

        // When no thumbnail helper is there to take the bitmap it is recycled at once.
        if (thumbnail != null) {
            if (this.thumbnailHelper != null) {
                this.thumbnailHelper.updatePageThumbnailImage(pageIdx, pageDoc, thumbnail);
            } else {
                thumbnail.recycle();
            }
        }
    }

    /**
     * If the change background for all page option is on, return 1 otherwise 0
     *
     * @return 1 for the background image being changed to all pages, 0 for not
     */
    public final int getChangeBackgroundAllPage() {
        int result = 0;

        if (this.noteDoc != null) {
            final int value = this.noteDoc.getExtraDataInt("CHANGE_BACKGROUND_ALL_PAGE");
            // Only 0 and 1 are accepted; any other stored value reads as 0.
            if (value == 0 || value == 1) {
                result = value;
            }
        }
        return result;
    }

    public final void setBackgroundImage(String filePath, BackgroundImageMode mode) {
        if (filePath == null) {
            Logger.verbose("NoteHelper", "setBackgroundImage filePath is null ");
            return;
        }
        final File noteFile = new File(filePath);
        final boolean isFileExists = noteFile.exists();

        if (!isFileExists) {
            Logger.verbose("NoteHelper", "setBackgroundImage filePath exists : false");
        } else {
            Logger.verbose("NoteHelper", "setBackgroundImage filePath" + filePath);
        }

        // Same blank image rule as setBackgroundImageAllPages, applied to the current page only;
        // pageDoc must be non-null.
        if (!filePath.contains("bg_00_")) {
            this.pageDoc.setBackgroundImage(filePath);
        } else {
            Logger.verbose("NoteHelper", "setBackgroundImage is blank image");
            this.pageDoc.setBackgroundImage(null);
            this.pageDoc.setBackgroundColor(this.context2.getResources().getColor(R.color.colorlist_fcfcfc));
        }

        int modeValue = toModeValue(mode);
        this.pageDoc.setBackgroundImageMode(modeValue);
    }

    /**
     * Builds a background image and returns the path of the image file.
     * With lineStyle -1 a preloaded or the custom background is used, otherwise
     * guide lines of the given style are drawn over the given image.
     */
    public final String getBackgroundImagePath(int backgroundIndex, int lineStyle, boolean useCustom,
            Integer[] lineSpacingDimens, String imagePath) {
        Bitmap bitmap = null;
        boolean isPortrait = true;
        Logger.info("NoteHelper", "getBackgroundImagePath()");
        final Point displaySize = CommonUtils.getScreenSize(context2);
        int width;
        int height;
        // The size follows the note's orientation, not the display's. Example: a 1080 x 1920
        // display gives 1080 x 1920 for a portrait note and 1920 x 1080 for a landscape note.
        if (!isLandscape()) {
            width = Math.min(displaySize.x, displaySize.y);
            height = Math.max(displaySize.x, displaySize.y);
        } else {
            width = Math.max(displaySize.x, displaySize.y);
            height = Math.min(displaySize.x, displaySize.y);
        }
        String resultPath;
        // lineStyle -1 means no guide lines: the result is a preloaded or custom background path.
        if (lineStyle == -1) {
            final int preloadArray = !isLandscape() ? R.array.preload_bg : R.array.preload_landscape_bg;
            // An index past the preloaded backgrounds selects the custom background.
            if (backgroundIndex >= templateManager.appContext.getResources().getStringArray(preloadArray).length) {
                useCustom = true;
            }
            // backgroundIndex -1 with no custom background yields null.
            if (backgroundIndex != -1 && !useCustom) {
                String templateUri = noteDoc.getTemplateUri();
                if (templateUri == null) {
                    // The same blank portrait template that is used elsewhere.
                    templateUri = "template_portrait/blank.spd";
                } else {
                    final String filePath = context2.getFilesDir().toString() + File.separator;
                    if (templateUri.length() > filePath.length()) {
                        templateUri = templateUri.substring(filePath.length());
                    }
                }
                if (isLandscape()) {
                    isPortrait = false;
                }
                Logger.verbose("TemplateMgr", "getPathOfBackgroundImage : " + backgroundIndex + " " + templateUri);
                int backgroundArray;
                int templateBackgroundArray;
                if (isPortrait) {
                    backgroundArray = R.array.preload_bg;
                    templateBackgroundArray = R.array.template_bg;
                } else {
                    backgroundArray = R.array.preload_landscape_bg;
                    templateBackgroundArray = R.array.landscape_template_bg;
                }
                final String[] backgrounds = templateManager.appContext.getResources().getStringArray(backgroundArray);
                // Index 0 means the template's own background: the entry at the template's index
                // in the template background array is used when it exists, otherwise entry 0 of
                // the preloaded list.
                if (backgroundIndex == 0) {
                    final int templateIndex = templateManager.getTemplateIndex(templateUri, isPortrait);
                    final String[] templateBackgrounds = templateManager.appContext.getResources()
                            .getStringArray(templateBackgroundArray);
                    if (templateIndex >= 0 && templateIndex < templateBackgrounds.length) {
                        resultPath = templateManager.appContext.getFilesDir() + File.separator + "template_bg"
                                + File.separator + templateBackgrounds[templateIndex];
                    } else {
                        resultPath = templateManager.appContext.getFilesDir() + File.separator + "template_bg"
                                + File.separator + backgrounds[backgroundIndex];
                    }
                } else if (backgroundIndex > 0 && backgroundIndex < backgrounds.length) {
                    resultPath = templateManager.appContext.getFilesDir() + File.separator + "template_bg"
                            + File.separator + backgrounds[backgroundIndex];
                } else {
                    // Indices outside the preloaded list yield null.
                    resultPath = null;
                }
                if (resultPath == null) {
                    Logger.warn("TemplateMgr", "ERROR : image file path is null : ");
                }
            } else if (useCustom) {
                // The custom image is scaled to the note size and written as a JPEG to
                // base_background.jpg in the cache directory.
                final Bitmap customBitmap = BitmapFactory.decodeFile(new File(context2.getFilesDir(), "custom_bg.jpg")
                        .getAbsolutePath());
                if (customBitmap != null) {
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(customBitmap, width, height, true);
                    if (scaledBitmap != null) {
                        Logger.info("NoteHelper", "saveBackground()");
                        final File file = new File(context2.getCacheDir(), "base_background.jpg");
                        FileOutputStream stream = null;
                        try {
                            // The old file is replaced only when it can be deleted; otherwise
                            // nothing is written.
                            if (!file.exists() || file.delete()) {
                                stream = new FileOutputStream(file);
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.flush();
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!customBitmap.isRecycled()) {
                            customBitmap.recycle();
                        }
                        if (!scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                    }
                }
                // This cache path is returned even when the custom image could not be decoded, so
                // whatever file is already there is used.
                resultPath = context2.getCacheDir() + File.separator + "base_background.jpg";
            } else {
                resultPath = null;
            }
        } else if (lineStyle >= lineSpacingDimens.length) {
            resultPath = null;
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            if (imagePath != null && !imagePath.equals("")) {
                final File file = new File(imagePath);
                if (file.exists()) {
                    // Decoded through BitmapUtils first, then with a mutable plain decode when
                    // that fails.
                    Bitmap sourceBitmap = BitmapUtils.decodeBitmap(file.getAbsolutePath());
                    if (sourceBitmap == null) {
                        sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    }
                    if (sourceBitmap != null) {
                        BackgroundImageMode mode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH;
                        final int prefixLength = (context2.getFilesDir() + File.separator + "template_bg"
                                + File.separator).length();
                        // Pattern images are tiled instead of stretched
                        if (prefixLength < imagePath.length()
                                && imagePath.substring(prefixLength).contains("_pattern.")) {
                            mode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE;
                        }
                        if (mode == BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE) {
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(bitmap);
                            canvas.setDrawFilter(new PaintFlagsDrawFilter(6, 0));
                            final BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT);
                            final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            paint.setDither(false);
                            paint.setShader(shader);
                            canvas.drawPaint(paint);
                        } else {
                            bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
                        }
                    }
                    // The source bitmap is recycled once it has been scaled or tiled.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                } else {
                    Logger.info("NoteHelper", "backgroundimagePath file does not exist)");
                    bitmap = null;
                }
            } else {
                Logger.info("NoteHelper", "backgroundimagePath is null");
                bitmap = null;
            }
            // Without a usable image the page's own background is used, and without that a solid
            // light gray canvas of the note size.
            if (bitmap == null) {
                bitmap = pageDoc.getBackgroundImage();
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setDither(false);
                    paint.setARGB(255, 245, 245, 245);
                    canvas.drawPaint(paint);
                }
            }
            // drawGuideLines recycles the bitmap after writing it out.
            resultPath = drawGuideLines(bitmap, buildGuideLines(lineStyle, lineSpacingDimens, width, height));
        }
        return resultPath;
    }

    /**
     * Draws the lines on the bitmap, stores it as a JPEG in the cache directory and recycles the bitmap.
     */
    private String drawGuideLines(Bitmap bitmap, float[] lines) {
        final Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-16777216);
        // Alpha 77 of 255, about 30 percent, so the lines stay faint over the background.
        paint.setAlpha(77);
        canvas.drawLines(lines, paint);
        // Every call overwrites the same cache file, so the returned path is only valid until the
        // next call.
        final String imagePath = context2.getCacheDir() + File.separator + "BackgroundImageFile.jpg";
        final File file = new File(imagePath);
        FileOutputStream stream = null;
        try {
            // A failed delete is only printed; the file is then opened for writing anyway.
            if (file.exists() && !file.delete()) {
                new RuntimeException("failed to delete").printStackTrace();
            }
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled here, so callers must not draw with it afterwards.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return imagePath;
    }

    /**
     * Builds the line end points for the given line style: 1-4 horizontal lines,
     * 5-7 a grid, 8 diagonal lines.
     */
    private float[] buildGuideLines(int lineStyle, Integer[] lineSpacingDimens, int width, int height) {
        int column = 0;
        // The spacing is the pixel size of the dimension at index lineStyle, so the array must
        // have an entry for each style used.
        final int spacing = context2.getResources().getDimensionPixelSize(lineSpacingDimens[lineStyle]);
        // Twice the number of lines that fit, so the lines cover the page even in the diagonal
        // style. Example: width 1080, height 1920, spacing 60 gives 38 columns and 66 rows.
        final int columnCount = (width / spacing + 1) * 2;
        final int rowCount = (height / spacing + 1) * 2;
        float[] lines;
        switch (lineStyle) {
            // Styles 1 to 4 draw horizontal lines from x 0 to the width, at y 0, spacing, twice
            // the spacing and so on.
            case 1:
            case 2:
            case 3:
            case 4:
                lines = new float[rowCount * 4];
                for (; column < rowCount; column++) {
                    lines[column * 4] = 0.0F;
                    lines[column * 4 + 1] = spacing * column;
                    lines[column * 4 + 2] = width;
                    lines[column * 4 + 3] = spacing * column;
                }
                break;
            // Styles 5 to 7 add vertical lines after the horizontal ones, starting at the offset
            // where the rows end.
            case 5:
            case 6:
            case 7: {
                // The array holds one line more than is drawn; those four values stay 0.
                lines = new float[(rowCount + columnCount + 1) * 4];
                int row;
                for (row = 0; row < rowCount; row++) {
                    lines[row * 4] = 0.0F;
                    lines[row * 4 + 1] = spacing * row;
                    lines[row * 4 + 2] = width;
                    lines[row * 4 + 3] = spacing * row;
                }
                final int offset = row * 4;
                for (; column < columnCount; column++) {
                    lines[column * 4 + offset] = spacing * column;
                    lines[column * 4 + offset + 1] = 0.0F;
                    lines[column * 4 + offset + 2] = spacing * column;
                    lines[column * 4 + offset + 3] = height;
                }
                break;
            }
            // Style 8 draws two sets of diagonals: first from (0, s*r) up to (s*r, 0), then from
            // (0, s*c - width) down to (width, s*c). Example: spacing 60, width 1080, c 20 gives
            // (0, 120) to (1080, 1200).
            case 8: {
                lines = new float[(rowCount + rowCount + 1) * 4];
                int row;
                for (row = 0; row < rowCount; row++) {
                    lines[row * 4] = 0.0F;
                    lines[row * 4 + 1] = spacing * row;
                    lines[row * 4 + 2] = spacing * row;
                    lines[row * 4 + 3] = 0.0F;
                }
                final int offset = row * 4;
                for (; column < rowCount; column++) {
                    lines[column * 4 + offset] = 0.0F;
                    lines[column * 4 + offset + 1] = spacing * column - width;
                    lines[column * 4 + offset + 2] = width;
                    lines[column * 4 + offset + 3] = spacing * column;
                }
                break;
            }
            // Style 0 and any other value produce no lines.
            default:
                lines = new float[0];
                break;
        }
        return lines;
    }

    public final void saveCurrentPageImage(String filePath) {
        // The current page is captured at scale 1 and written as a JPEG.
        saveBitmap(filePath, canvasView.capturePage(1.0F));
    }

    public final NoteThumbnailHelper getThumbnailHelper() {
        // Created on demand, so callers get a helper even after destruct dropped it.
        if (thumbnailHelper == null) {
            thumbnailHelper = new NoteThumbnailHelper();
        }
        return thumbnailHelper;
    }

    private static void saveBitmap(String filePath, Bitmap bitmap) {
        final File file = new File(filePath);
        FileOutputStream stream = null;
        try {
            // A null bitmap leaves an empty file behind; a written bitmap is recycled.
            stream = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void savePageImage(int pageIdx, String filePath) {
        // Only indices of existing pages are captured; others are just logged.
        if (pageIdx < noteDoc.getPageCount() && pageIdx >= 0) {
            final Bitmap bitmap = thumbnailRenderer.capturePage(getPageDoc(pageIdx), 1.0F);
            if (bitmap != null) {
                saveBitmap(filePath, bitmap);
            }
        } else {
            Logger.info("NoteHelper", "page index out of ranage, index: " + pageIdx);
        }
    }

    public final boolean isUndoable() {
        return pageDoc != null ? pageDoc.isUndoable() : false;
    }

    public final boolean isRedoable() {
        return pageDoc != null ? pageDoc.isRedoable() : false;
    }

    public final void undo() {
        // The undo result is handed to the view so it redraws the affected area.
        canvasView.updateUndo(pageDoc.undo());
    }

    public final void redo() {
        canvasView.updateRedo(pageDoc.redo());
    }

    public final void undoAll() {
        canvasView.updateUndo(pageDoc.undoAll());
    }

    public final void redoAll() {
        canvasView.updateRedo(pageDoc.redoAll());
    }

    public final ArrayList<String> getTags() {
        return pageDoc.getTag();
    }

    public final void addTag(String tag) {
        pageDoc.addTag(tag);
    }

    public final void removeTag(String tag) {
        // Removes the tag only when the page has it, and stops after the first match.
        for (String pageTag : pageDoc.getTag()) {
            if (tag.equals(pageTag)) {
                pageDoc.removeTag(tag);
                break;
            }
        }
    }

    public final boolean isLocked() {
        return SpenNoteFile.isLocked(noteDirectory + noteFileName);
    }

    public final boolean isRecording() {
        return pageDoc != null && pageDoc.isRecording();
    }

    public final int getReplayState() {
        // Returns 0 while no canvas view exists.
        return !isCanvasReady() ? 0 : canvasView.getReplayState();
    }

    public final boolean isNoteChanged() {
        Logger.info("NoteHelper", "isNoteChanged %s", noteChanged);
        return noteChanged;
    }

    public final boolean isNoteDocChanged() {
        final boolean changed = noteDoc != null && noteDoc.isChanged();
        Logger.info("NoteHelper", "isNoteDocChanged - mNoteDoc [%s] / noteDoc.isChanged [%s]", noteDoc, changed);
        return changed;
    }

    public final boolean isNoteRecovered() {
        Logger.info("NoteHelper", "isNoteRecovered %s", !notRecovered);
        return !notRecovered;
    }

    /**
     * Opens the existing note file and returns the page to show.
     */
    private SpenPageDoc openPageDoc(boolean addNewPage, String pageUid) {
        SpenPageDoc pageDoc;
        if (noteFile.exists()) {
            final String notePath = noteDirectory + noteFileName;
            try {
                // The password is passed only for locked files; notRecovered tells the open
                // whether the recovery file may be used.
                noteDoc = SpenHelper.openDoc(SNoteApp.getInstance(), notePath,
                        SpenHelper.isLocked(notePath) ? notePassword : null, false, notRecovered);
            } catch (IOException e) {
                // An open failure returns null, which makes construct2 fail; the low storage
                // message is shown only when storage is short.
                if (!CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
                    Toast.makeText(SNoteApp.getInstance(),
                            SNoteApp.getInstance().getResources()
                                    .getString(R.string.string_not_enough_space_in_device_storage_desc),
                            Toast.LENGTH_SHORT).show();
                }
                return null;
            }
            if (noteDoc == null) {
                pageDoc = null;
            } else {
                // getEditedPageIndices compares page edit times against this moment.
                lastOpenTime = System.currentTimeMillis();
                int pageCount = noteDoc.getPageCount();
                // A negative index is replaced by the last edited page index stored in the
                // database, defaulting to 0; an index still outside the pages falls back to 0.
                // Example: a 10 page note with stored index 12 opens at 0.
                if (pageIndex < 0) {
                    pageIndex = (int) DbManager.getFieldValueLong(SNoteApp.getInstance(), "LastEditedPageIndex",
                            NoteSqlBuilder.buildSimpleSelection(3, new String[] {notePath}), 0L);
                }
                if (pageIndex >= pageCount || pageIndex < 0) {
                    pageIndex = 0;
                }
                // A page id overrides the index; an unknown id only logs and keeps the index
                // chosen above.
                if (pageUid != null) {
                    try {
                        pageIndex = noteDoc.getPageIndexById(pageUid);
                    } catch (IllegalArgumentException e) {
                        Logger.warn("NoteHelper", "%s is invalid pageId", pageUid);
                    }
                }
                pageDoc = noteDoc.getPage(pageIndex);
                if (pageDoc != null) {
                    // With addNewPage and room below the page cap, a page is added: add page
                    // setting 2 or skipTemplatePrompt appends the current template, setting 1
                    // appends its plain variant, and setting 0 goes through addPageBySetting only
                    // when hasMultipleTemplatePages is false.
                    if (addNewPage) {
                        if (!isMaxPagesReached()) {
                            final int addPageSetting = getAddPageSetting();
                            if (!skipTemplatePrompt && addPageSetting != 2) {
                                if (addPageSetting == 1) {
                                    if (platformTemplateUri == null) {
                                        initTemplateUris();
                                    }
                                    appendPage(platformTemplateUri);
                                } else if (addPageSetting == 0 && !hasMultipleTemplatePages()) {
                                    addPageBySetting();
                                }
                            } else {
                                if (currentTemplateUri == null) {
                                    initTemplateUris();
                                }
                                appendPage(currentTemplateUri);
                            }
                            // Whatever was added, the last page becomes the page to show and
                            // pageReset is raised.
                            pageCount = noteDoc.getPageCount();
                            pageIndex = pageCount - 1;
                            pageDoc = noteDoc.getPage(pageIndex);
                            pageReset = true;
                        }
                    } else {
                        // Opening without adding a page starts with the note unchanged.
                        noteChanged = false;
                    }
                    pageDoc.setHistoryListener(historyListener);
                    pageDoc.stopRecord();
                    // The thumbnail list is filled only after any added page, so pageCount
                    // includes it.
                    loadThumbnailsFromDb(notePath, pageCount);
                }
            }
        } else {
            pageDoc = null;
        }
        return pageDoc;
    }

    /**
     * Finds the current template and its plain variant among the preloaded templates.
     */
    private void initTemplateUris() {
        String templateUri = getTemplatePath();
        // Keeps the file name after the first "/", for example "template_portrait/lined.spd" gives
        // "lined.spd".
        final String templateName = templateUri.substring(templateUri.indexOf("/") + 1);
        final Resources resources = context2.getResources();
        TypedArray templateFiles;
        TypedArray plainFiles;
        String templateDir;
        if (isLandscape()) {
            templateFiles = resources.obtainTypedArray(R.array.preload_template_file_landscape);
            plainFiles = resources.obtainTypedArray(R.array.preload_template_plain_file_landscape);
            templateDir = "template_landscape/";
        } else {
            templateFiles = resources.obtainTypedArray(R.array.preload_template_file);
            plainFiles = resources.obtainTypedArray(R.array.preload_template_plain_file);
            templateDir = "template_portrait/";
        }
        final int length = templateFiles.length();
        int index;
        // The search starts at 1; entry 0 serves as the fallback when the name is not found.
        for (index = 1; index < length && !templateFiles.getString(index).equals(templateName); index++) {
            // search only
        }
        // An unknown template is replaced by entry 0 of the preloaded list for the note's
        // orientation.
        if (index == templateFiles.length()) {
            templateUri = templateDir + templateFiles.getString(0);
            index = 0;
        }
        // The plain uri is the plain array's entry at the same index when it is non-empty and the
        // index is not 0; otherwise it is the template itself, so currentTemplateUri and
        // platformTemplateUri are then equal.
        final String plainTemplateUri = !plainFiles.getString(index).equals("") && index != 0
                ? templateDir + plainFiles.getString(index)
                : templateDir + templateFiles.getString(index);
        // Both typed arrays are recycled once their strings have been read.
        templateFiles.recycle();
        plainFiles.recycle();
        currentTemplateUri = templateUri;
        platformTemplateUri = plainTemplateUri;
        Logger.info("NoteHelper", "initTemplateUri currentTemplateUri %s / platTemplateUri %s",
                currentTemplateUri, platformTemplateUri);
    }

    public final int getAddPageSetting() {
        // The setting is stored as a string and parsed; it defaults to "0", and a non-numeric
        // value throws NumberFormatException.
        return Integer.parseInt(settingsPrefs.getString("settings_add_page", "0"));
    }

    public final boolean hasMultipleTemplatePages() {
        String templateUri = getTemplatePath();
        final String templateType = noteDoc.getExtraDataString("templatetype");
        final String filePath = context2.getFilesDir().toString() + File.separator + templateUri;
        final File file = new File(filePath);
        if (templateUri == null) {
            templateUri = "template_portrait/blank.spd";
        }
        boolean result = false;
        // Hidden templates always give false.
        if (templateType == null || !templateType.contains("hidden")) {
            // For a preloaded template that exists on disk the result is true when the setting is
            // 0 and the template has a distinct plain variant; for templates under userData/ or
            // Download/ it is true when the setting is 0 and the note has more than one attached
            // template page.
            if (!templateUri.contains("userData/") && !templateUri.contains("Download/")) {
                if (file.exists()) {
                    if (platformTemplateUri == null || currentTemplateUri == null) {
                        initTemplateUris();
                    }
                    if (getAddPageSetting() == 0 && !currentTemplateUri.equals(platformTemplateUri)) {
                        result = true;
                    }
                }
            } else if (getAddPageSetting() == 0 && noteDoc.getTemplatePageCount() > 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds a page after the current page using the template chosen by the add page setting.
     */
    public final boolean addPageBySetting() {
        boolean added = false;
        boolean needsAdd = true;
        final String templateUri = getTemplatePath();
        final String templateType = noteDoc.getExtraDataString("templatetype");
        String addTemplateUri = null;
        final String filePath = context2.getFilesDir().toString() + File.separator + templateUri;
        final File file = new File(filePath);
        // Hidden templates add a copy of the note's first attached template page.
        if (templateType != null && templateType.contains("hidden")) {
            needsAdd = true;
            addTemplateUri = null;
        } else if (!templateUri.contains("userData/") && !templateUri.contains("Download/")) {
            if (file.exists()) {
                if (platformTemplateUri == null || currentTemplateUri == null) {
                    initTemplateUris();
                }
                final int addPageSetting = getAddPageSetting();
                // For preloaded templates, setting 0 adds nothing when a distinct plain variant
                // exists and otherwise adds the current template; setting 1 adds the plain
                // variant; any other setting adds the current template.
                if (addPageSetting == 0) {
                    if (!currentTemplateUri.equals(platformTemplateUri)) {
                        needsAdd = false;
                    } else {
                        addTemplateUri = currentTemplateUri;
                    }
                } else if (addPageSetting == 1) {
                    addTemplateUri = platformTemplateUri;
                } else {
                    addTemplateUri = currentTemplateUri;
                }
            } else {
                // A preloaded template missing from disk falls back to the blank template of the
                // note's orientation.
                addTemplateUri = isLandscape() ? "template_landscape/landscape_blank.spd" : "template_portrait/blank.spd";
                needsAdd = true;
            }
        } else if (getAddPageSetting() == 0) {
            if (noteDoc.getTemplatePageCount() == 1) {
                needsAdd = true;
                addTemplateUri = null;
            } else {
                addTemplateUri = null;
                needsAdd = false;
            }
        } else {
            needsAdd = true;
            addTemplateUri = null;
        }
        if (needsAdd) {
            int insertIndex;
            // The page goes right after the current page, or at the end when no page is current.
            if (pageDoc == null) {
                insertIndex = noteDoc.getPageCount();
            } else {
                insertIndex = getCurrentPageIndex() + 1;
            }
            // A null uri selects the first attached template page by name, which insertPage
            // handles as a name without "/".
            added = addTemplateUri != null ? insertPage(insertIndex, addTemplateUri)
                    : insertPage(insertIndex, noteDoc.getTemplatePageName(0));
        }
        return added;
    }

    /**
     * Fills the thumbnail list from the page thumbnails stored in the database.
     */
    private void loadThumbnailsFromDb(String notePath, int pageCount) {
        if (this.thumbnailHelper != null) {
            SpdThumbInfoItem thumbnailInfo = null;
            // New notes have no stored thumbnails, so only placeholders are added.
            if (!newlyCreated) {
                thumbnailInfo = ThumbDbManager.get(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildSimpleSelection(30, new String[] {notePath}));
            }
            if (thumbnailInfo != null) {
                final NoteThumbnailHelper helper = this.thumbnailHelper;
                final String thumbnailDir = thumbnailInfo.m_strThumbnailPath;
                final ContentResolver contentResolver = SNoteApp.getInstance().getContentResolver();
                // Rows of the page info provider for this note, one per stored page thumbnail.
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null, "filepath = ?",
                        new String[] {this.fullNotePath}, null);
                // Without a cursor or rows every page gets a placeholder entry.
                if (cursor == null) {
                    for (int i = 0; i < pageCount; i++) {
                        helper.addPageThumbnail(i, null, null, null);
                    }
                } else if (cursor.getCount() == 0) {
                    for (int i = 0; i < pageCount; i++) {
                        helper.addPageThumbnail(i, null, null, null);
                    }
                    cursor.close();
                } else {
                    try {
                        // For each page the cursor is scanned from the first row for a matching
                        // page_index, so the work grows with pages times rows; exactly one entry
                        // is added per page, in page order.
                        for (int i = 0; i < pageCount; i++) {
                            cursor.moveToFirst();
                            boolean found = false;
                            do {
                                if (cursor.getInt(cursor.getColumnIndex("page_index")) == i) {
                                    final long modifiedTime = cursor.getLong(cursor.getColumnIndex("modified_time"));
                                    final String thumbnailPath = ThumbDbManager.getThumbnailFilePath(thumbnailDir, i);
                                    if (thumbnailPath != null) {
                                        final File file = new File(thumbnailPath);
                                        // A non-empty file on disk becomes the entry together with
                                        // its stored modified time; a missing or empty one becomes
                                        // a placeholder.
                                        if (file.exists() && file.length() > 0L) {
                                            helper.thumbnailEntries.add(i, new ThumbnailEntry(i, modifiedTime, null, file));
                                        } else {
                                            helper.addPageThumbnail(i, null, null, null);
                                        }
                                        found = true;
                                    }
                                }
                            } while (cursor.moveToNext() && !found);
                            // A page with no matching row, or with no thumbnail path, gets a
                            // placeholder.
                            if (!found) {
                                helper.addPageThumbnail(i, null, null, null);
                            }
                        }
                    } finally {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            } else {
                for (int i = 0; i < pageCount; i++) {
                    this.thumbnailHelper.addPageThumbnail(i, null, null, null);
                }
            }
        }
    }

    /**
     * Attaches all pages of the given template file to the note and returns the name of the first one.
     */
    private String attachTemplatePages(String templatePath) {
        String templateName = null;
        // The template file is opened as a separate document only to count its pages.
        final SpenNoteDoc spenNoteDoc = SpenHelper.createDoc(this.context2, templatePath, null, true);

        if (spenNoteDoc != null) {
            int templatePageCount = spenNoteDoc.getPageCount();
            // Names come from the templatePath field. Example: "userData/pack/note.spd" gives
            // packName "note" and packDir "pack_", so the pages are attached as "pack_note_0",
            // "pack_note_1" and so on; names never contain "/".
            String packName = this.templatePath.substring(
                    this.templatePath.lastIndexOf("/") + 1,
                    this.templatePath.indexOf("."));
            String packDir = this.templatePath.substring(
                    this.templatePath.indexOf("/") + 1,
                    this.templatePath.lastIndexOf("/") + 1).replace("/", "_");

            // Marks the note so hasMultipleTemplatePages and addPageBySetting treat its template
            // as hidden.
            if (templatePath.contains("hidden/"))
                this.noteDoc.setExtraDataString("templatetype", "hidden");

            for (int i = 0; i < templatePageCount; i++) {
                try {
                    // A page that fails to attach is only printed; the others are still attached.
                    this.noteDoc.attachTemplatePage(packDir + packName + "_" + i, templatePath, i);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedTypeException e) {
                    e.printStackTrace();
                }
            }

            // The temporary template document is closed and the first page's name returned for use
            // as the page's template uri.
            SpenHelper.closeDoc(spenNoteDoc);
            templateName = packDir + packName + "_0";
        }
        return templateName;
    }

    private SpenPageDoc insertBlankPage(int pageIndex) {
        Logger.debug("NoteHelper", "insertPageWithBlankTemplate pageIndex " + pageIndex);
        final SpenPageDoc newPageDoc = this.noteDoc.insertPage(pageIndex);

        if (newPageDoc != null) {
            // The blank color is read once and reused for every blank page.
            if (this.blankBackgroundColor == 0) {
                this.blankBackgroundColor = this.context2.getResources().getColor(R.color.colorlist_fcfcfc);
            }
            newPageDoc.setBackgroundColor(this.blankBackgroundColor);
        }
        return newPageDoc;
    }

    /**
     * Opens the note doc. A new note doc will be created unless the recovery file is used.
     *
     * @return the page to show, or null if an error occurs
     */
    private SpenPageDoc openNoteOrTemplate() {
        int totalPage = 0;
        SpenPageDoc pageDoc = null;
        // The recovery file in the external cache directory.
        File file = new File(this.context2.getExternalCacheDir().getAbsolutePath() + File.separator + "Temp.tmp");
        boolean isPortrait = true;

        if (this.templatePath == null) {
            this.templatePath = "template_portrait/blank.spd";
        }

        // The page orientation follows the template folder: only paths under template_landscape/
        // make a landscape note.
        if (this.templatePath.contains("template_landscape/")) {
            isPortrait = false;
        }

        // When recovering and the recovery file exists, the note is built from it; otherwise any
        // stale recovery file is deleted and an empty document is created.
        if (!this.notRecovered && file.exists()) {
            this.noteDoc = SpenHelper.createSizedDoc(this.context2, "spen-temp://tmp", isPortrait);
        } else {
            if (file.exists()) {
                file.delete();
                file = null;
            }
            this.noteDoc = SpenHelper.createBlankDoc(this.context2, isPortrait);
        }

        if (this.noteDoc != null) {
            final String templatePath2 = this.context2.getFilesDir() + File.separator + this.templatePath;
            totalPage = this.noteDoc.getPageCount();

            // A recovered document already has pages, so one of them is shown and no template is
            // applied to the document.
            if (totalPage > 0) {
                // An index outside the existing pages falls back to the first page.
                if (this.pageIndex < 0 || this.pageIndex >= totalPage) {
                    this.pageIndex = 0;
                }
                pageDoc = this.noteDoc.getPage(this.pageIndex);

            } else {
                // Non-blank templates give either a plain colored page, when useBlankCanvas is
                // set, or a copy of the template's page; the two blank templates always give a
                // plain colored page.
                if (!this.templatePath.equals("template_portrait/blank.spd")
                        && !this.templatePath.equals("template_landscape/landscape_blank.spd")) {
                    try {
                        if (this.useBlankCanvas) {
                            pageDoc = this.insertBlankPage(0);
                        } else {
                            pageDoc = this.noteDoc.appendTemplatePage(templatePath2);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        pageDoc = null;
                    } catch (SpenUnsupportedTypeException e) {
                        e.printStackTrace();
                        pageDoc = null;
                    }

                    // Templates from userData/, Download/ or hidden/ are attached to the note, and
                    // the page records the first attached page's name as its template.
                    if (pageDoc != null
                            && (templatePath2.contains("userData/")
                                    || templatePath2.contains("Download/") // external storage
                                    || templatePath2.contains("hidden/"))) {
                        // a user/custom template is attached to the note for future use
                        String templateName = this.attachTemplatePages(templatePath2);
                        if (templateName != null) {
                            pageDoc.setTemplateUri(templateName);
                        }
                    }
                } else {
                    pageDoc = this.insertBlankPage(0);
                }

                // totalPage now counts the inserted page so a thumbnail placeholder is added for
                // it below.
                if (pageDoc != null) {
                    totalPage += 1;
                }

                // The document keeps the absolute template path; getTemplatePath and
                // insertDefaultPage strip the files directory again.
                this.noteDoc.setTemplateUri(templatePath2);
            }
            if (pageDoc != null) {

                pageDoc.setHistoryListener(this.historyListener);

                pageDoc.stopRecord();

                // Template date fields are filled with the relative template path, then history is
                // cleared so the filled content cannot be undone.
                this.attachTemplate(pageDoc, this.templatePath);
                pageDoc.clearHistory();

                // One placeholder thumbnail entry per page.
                for (int i = 0; i < totalPage; i++) {
                    if (this.thumbnailHelper != null) {
                        this.thumbnailHelper.addPageThumbnail(i, null, null, null);
                    }
                }
            }

            // The recovery file is deleted once the document has been built from it.
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        return pageDoc;
    }

    private void saveThumbnailDb2(SaveMode mode, boolean spdExist) {
        Logger.verbose("NoteHelper", "saveThumbnailDb()");
        final String fullNotePath = this.noteDirectory + this.noteFileName;

        // The document's cover image, if any, is decoded and passed along to the thumbnail save.
        String coverName = this.noteDoc.getCoverImagePath();
        Bitmap bitmap = null;

        if (coverName != null)
            bitmap = BitmapFactory.decodeFile(coverName);

        boolean isFirstPageThumbnailChanged = false;
        // The first page thumbnail counts as changed for cover type 2 always, and for cover type 4
        // only when spdExist is false.
        if (this.coverType == 2 || this.coverType == 4 && !spdExist) {
            isFirstPageThumbnailChanged = true;
        }

        final int pageCount = this.noteDoc.getPageCount();

        for (int i = 0; i < pageCount; i++) {
            final SpenPageDoc pageDoc = this.getPageDoc(i);

            if (this.thumbnailHelper != null && pageDoc != null) {
                final NoteThumbnailHelper helper = this.thumbnailHelper;
                boolean isExist = false;
                final ThumbnailEntry info = helper.getThumbnailEntry(i);
                // A thumbnail is kept only when its file exists, is non-empty and its stored
                // edited time still matches the page; any other page is rendered again.
                if (info != null && info.file != null && info.file.exists() && info.file.length() > 0
                        && helper.isPageEditedTimeUnchanged(i, pageDoc)) {
                    isExist = true;
                }
                Logger.debug("NoteThumbnailHelper", "isValidPageThumbnailFile pageIndex [%d] returns [%s]", i, isExist);

                if (!isExist) {

                    Logger.info("NoteHelper", "saveThumbnailFileOperation - index [%d] no thumbnail image", i);

                    final Bitmap thumbnail = this.thumbnailRenderer.getPageThumbnail(pageDoc);

                    if (thumbnail != null) {
                        this.thumbnailHelper.updatePageThumbnailImage(i, pageDoc, thumbnail);
                    }
                }
            } else {
                Logger.warn("NoteHelper", "saveThumbnailFileOperation - failed!!! pageIndex [%d], pageDoc [%s]", i,
                        pageDoc);
            }
        }

        final Hashtable<Integer, File> thumbnailPathList = new Hashtable<Integer, File>();
        this.collectThumbnailFiles(pageCount, thumbnailPathList);

        // The saved thumbnails' new paths come back keyed by page index and replace the files held
        // by the thumbnail entries.
        this.updateThumbnailPaths(ThumbDbManager.saveThumbnailsForced(
                SNoteApp.getInstance(),
                fullNotePath,
                null,
                bitmap,
                thumbnailPathList,
                pageCount,
                false,
                isFirstPageThumbnailChanged));

        // The table and the decoded cover bitmap are released once the thumbnail save returns.
        thumbnailPathList.clear();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // After a normal save the thumbnail files replaced by the save are deleted. Save-as keeps
        // them, because they still belong to the open note.
        if (mode != SaveMode.SAVE_AS_MODE && this.thumbnailHelper != null) {
            this.thumbnailHelper.deletePreservedThumbnailFiles();
        }
    }

    private void collectThumbnailFiles(int pageCount, Hashtable<Integer, File> thumbnailPathList2) {
        for (int i = 0; i < pageCount; i++) {

            if (this.thumbnailHelper != null) {

                final ThumbnailEntry info = this.thumbnailHelper.getThumbnailEntry(i);

                // Only existing, non-empty files are listed, so pages without a usable thumbnail
                // are absent from the table.
                if (info != null
                        && info.file != null
                        && info.file.exists()
                        && info.file.length() > 0) {

                    thumbnailPathList2.put(i, info.file);
                }
            }
        }
    }

    private void updateThumbnailPaths(final Hashtable<Integer, String> newThumbnailPathList2) {
        for (Integer key : newThumbnailPathList2.keySet()) {
            // negative keys are not page indices
            if (key.intValue() >= 0) {
                final String tempFilePath = newThumbnailPathList2.get(key);
                // Empty paths and missing or empty files are logged and skipped, leaving the old
                // entry in place.
                if (tempFilePath.length() > 0) {
                    File file = new File(tempFilePath);
                    if (file.exists() && file.length() > 0 && this.thumbnailHelper != null) {
                        this.thumbnailHelper.updatePageThumbnailFile(key.intValue(), this.getPageDoc(key.intValue()), file);
                        continue;
                    }
                    Logger.warn("NoteHelper", "updateNewThumbnailPath index [%d] path [%s] failed", tempFilePath);
                    continue;
                }
                Logger.warn("NoteHelper", "updateNewThumbnailPath index [%d] failed", key);
            }
        }
    }

    public final boolean isNeedToUpdateLocation() {
        final SpenPageDoc pageDoc = this.pageDoc;
        // True when no fix is cached or the cached one is more than 30000 ms old, and the current
        // page is location tagged. Example: a fix taken 40000 ms ago gives true for a tagged page.
        final boolean isNeedToUpdate = (this.lastLocation == null
                || (SystemClock.elapsedRealtime() - this.lastLocationTime) > 30000L)
                && pageDoc != null && isLocationTagged(pageDoc);

        Logger.info("NoteHelper", "isNeedToUpdateLocation " + isNeedToUpdate);

        return isNeedToUpdate;
    }

    public final boolean isCanvasReady() {
        return this.canvasView != null;
    }

    public final void refreshLocationTag() {
        this.updateGeoTag(this.pageDoc);
    }

    public final boolean hasVoiceMemo() {
        return this.noteDoc != null && this.noteDoc.getExtraDataStringArray("VoiceMemo") != null;
    }

    public final void saveInputMode() {
        if (this.noteDoc != null) {
            // Pen mode is stored as 0 and text mode as 1; every other mode is stored as -1.
            int mode = -1;

            if (this.lastCanvasMode == CanvasMode.CANVAS_MODE_PEN) {
                mode = 0;
            } else if (this.lastCanvasMode == CanvasMode.CANVAS_MODE_TEXT) {
                mode = 1;
            }

            this.noteDoc.setExtraDataInt("NOTE_LAST_INPUT_MODE_KEY", mode);
        }
    }

    public final void restoreInputMode() {
        if (this.noteDoc != null) {

            final int inputMode = this.noteDoc.getExtraDataInt("NOTE_LAST_INPUT_MODE_KEY");

            // Only a stored 1 restores text mode; -1, 0 and a missing value all restore pen mode.
            if (inputMode == 1) {
                this.setCanvasMode(CanvasMode.CANVAS_MODE_TEXT);
            } else {
                this.setCanvasMode(CanvasMode.CANVAS_MODE_PEN);
            }
        }
    }

    public final boolean isLandscape() {

        if (this.noteDoc == null)
            return false;

        // Orientation 1 is the landscape value; without a document the note counts as portrait.
        return this.noteDoc.getOrientation() == 1;
    }

    public final SpenContextMenu createContextMenu(
            ArrayList<SpenContextMenuItemInfo> contextMenuInfoList,
            SpenContextMenu.ContextMenuListener callback) {
        return new SpenContextMenu(this.context2, this.canvasView, contextMenuInfoList, callback);
    }

    public final void revertToTemplate() {

        String templatePath = this.pageDoc.getTemplateUri();
        try {

            String filePath = this.context2.getFilesDir().toString() + File.separator;
            boolean isAttached = false;
            boolean isPrivateTemplate = false;
            if (templatePath != null) {
                // A template counts as attached when the note holds any template pages, and as
                // private when its uri contains the files directory path.
                isAttached = this.noteDoc.getTemplatePageCount() > 0;
                isPrivateTemplate = templatePath.length() > filePath.length() && templatePath.contains(filePath);
            }

            // Only when neither holds is the page reverted from the template file under the files
            // directory; otherwise the stored template is used.
            if (!isPrivateTemplate && !isAttached) {
                this.noteDoc.revertToTemplatePage(this.getCurrentPageIndex(), filePath + templatePath);
            } else {
                this.noteDoc.revertToTemplatePage(this.getCurrentPageIndex());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        }

        // The template's date fields are filled again after the revert.
        this.attachTemplate(this.pageDoc, templatePath);
    }

    public final void refreshCanvas() {
        if (this.canvasView != null)
            this.canvasView.update();
    }

    public final void clearRecordedObjects() {
        this.pageDoc.clearRecordedObject();
    }

    private void attachTemplate(SpenPageDoc pageDoc, String spenTemplatePath) {
        // Put the date and current time into the page
        PageDateFiller vtt = new PageDateFiller(this.context2);
        // Fills the template's date and time fields on the page for the given template path.
        vtt.applyTemplate(this.noteDoc, pageDoc, spenTemplatePath);
    }

    /**
     * Collects the text of the text boxes on the first page.
     */
    public final String getPageText(int pageIndex) {
        StringBuffer textData = null;
        String textReturned = null;

        ArrayList<SpenObjectBase> textObjectList = null;

        // Reads only page 0; objects of type 2 from its list are cast to text boxes.
        if (this.noteDoc.getPageCount() > 0 && this.noteDoc.getPage(0) != null) {

            textObjectList = this.noteDoc.getPage(0).getObjectList(2);

            if (textObjectList != null)
                for (SpenObjectBase textObject : textObjectList)
                    if (textObject != null) {
                        String text = ((SpenObjectTextBox) textObject).getText();
                        // Each non-empty text is followed by a newline; with no text at all the
                        // result is null, not an empty string.
                        if (text != null && !text.isEmpty()) {
                            if (textData == null)
                                textData = new StringBuffer();
                            textData.append(text);
                            textData.append("\n");
                        }
                    }
        }
        if (textData != null)
            textReturned = textData.toString();
        return textReturned;
    }

    public static String getUniqueNotePath(final String currentPath, final String fileName) {
        String resultPath = null;
        final String tmpPath;
        File file;

        // Notes in the private area go to the private data folder, all others to the public data
        // root.
        if (CommonUtils.isPrivatePath(SNoteApp.getInstance().getApplicationContext(), currentPath)) {
            file = new File("/storage/Private/SnoteData/" + fileName);
            tmpPath = "/storage/Private/SnoteData/" + fileName;
        } else {
            file = new File(CommonUtils.snoteDataRoot + "/" + fileName);
            tmpPath = CommonUtils.snoteDataRoot + "/" + fileName;
        }

        final String ext = CommonUtils.getSnoteExtension(tmpPath);

        // A name without a recognised note extension gives null.
        if (ext == null) {
            Logger.warn("NoteHelper", "TmpExtension is null!");
            resultPath = null;
        } else {

            final String checkingPath = tmpPath.substring(0, tmpPath.length() - ext.length());

            // Tries name_1, name_2 and so on until a free name is found. Example: "a.spd" exists,
            // so "a_1.spd" is checked next and returned when it does not exist.
            if (file.exists()) {
                int fileIndex = 0;
                while (true) {
                    fileIndex++;
                    if (!file.exists()) {
                        break;
                    }

                    final String postFix = "_" + fileIndex;
                    final String newPath = checkingPath + postFix + ext;
                    final String relativePath = newPath.substring(CommonUtils.snoteDataRoot.length() + 1);

                    // Shorten the name so that the path below the root stays within 54 characters
                    final String limitedPath = relativePath.length() > 54
                            ? checkingPath.substring(0, checkingPath.length() - (relativePath.length() - 54)) + postFix + ext
                            : newPath;
                    file = new File(limitedPath);
                }
            }

            resultPath = file.toString();
        }
        return resultPath;
    }

    public static void copyNoteFile(final String from, final String to) {
        try {
            // Copy failures, including a NullPointerException, are only printed.
            SpenNoteFile.copy(from, to);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void saveNoteCopy(String fileName, SaveMode mode) {
        final String newNotePath = this.noteDirectory + fileName;
        final String curNotePath = this.noteDirectory + this.noteFileName;
        int pageCount = this.getPageCount();
        SpdTagInfoItem tagInfo = new SpdTagInfoItem();

        tagInfo.m_strPath = newNotePath;
        tagInfo.m_bIsLock = SpenNoteFile.isLocked(newNotePath);

        // Save-as writes one tag row per tag per page under the new path; each row reuses the same
        // item with the page index and edited time updated.
        if (mode == SaveMode.SAVE_AS_MODE) {
            for (int i = 0; i < pageCount; i++) {
                SpenPageDoc pageDoc = this.getPageDoc(i);
                if (pageDoc == null) {
                    continue;
                }
                ArrayList<String> tagList = pageDoc.getTag();
                tagInfo.m_nPageIndex = i;
                if (tagList != null) {
                    tagInfo.m_nModifiedTime = pageDoc.getLastEditedTime();
                    for (String tag : tagList) {
                        tagInfo.m_strTag = tag;
                        TagDbManager.insertTagPage(SNoteApp.getInstance(), tagInfo);
                    }
                }
            }

        } else {
            // Other modes rename the existing tag rows when the note's path changed.
            if (!newNotePath.equals(curNotePath)) {
                TagDbManager.renameTagNote(SNoteApp.getInstance(), curNotePath, newNotePath, this.notePassword);
            }
        }
    }

    public final String getTemplatePath() {
        String usedTemplatePath = this.noteDoc.getTemplateUri();
        // A note without a template reports the blank template of its orientation.
        if (usedTemplatePath == null) {
            if (this.isLandscape()) {
                usedTemplatePath = "template_landscape/landscape_blank.spd";
            } else {
                usedTemplatePath = "template_portrait/blank.spd";
            }
        } else {
            final String filePath = this.context2.getFilesDir().toString() + File.separator;

            // A path inside the files directory is returned relative to it, e.g.
            // "<files>/template_portrait/x.spd" gives "template_portrait/x.spd"; other paths are
            // returned unchanged.
            if (usedTemplatePath.length() > filePath.length() && usedTemplatePath.contains(filePath)) {
                usedTemplatePath = usedTemplatePath.substring(filePath.length());
            }
        }
        return usedTemplatePath;
    }

    public final void undoAndClearRedo() {
        SpenPageDoc pageDoc = this.pageDoc;

        // The last step is undone and the redo history dropped, so it cannot be redone.
        if (pageDoc != null && pageDoc.isUndoable()) {
            pageDoc.undo();
            pageDoc.clearRedoHistory();
        }
    }

    public final ArrayList<Integer> getEditedPageIndices() {
        SpenNoteDoc noteDoc = this.noteDoc;
        final ArrayList<Integer> editedPageIdx = new ArrayList<Integer>();

        if (noteDoc == null) {
            return editedPageIdx;
        }

        final long lastLoadedLocalTime;

        if (this.noteDoc != null) {
            // lastOpenTime is set only by openPageDoc, so for a newly created note it is 0 and
            // every page with a positive edit time counts as edited.
            lastLoadedLocalTime = this.lastOpenTime;
        } else {
            lastLoadedLocalTime = 0;
        }
        final int pageSize = noteDoc.getPageCount();

        for (int i = 0; i < pageSize; i++) {
            final SpenPageDoc pageDoc = noteDoc.getPage(i);
            // Both times are in milliseconds.
            // Pages whose stored time is 0 never count as edited.
            final long pageLoadedLocalTime = pageDoc.getLastEditedTime();

            final long miliDiff = pageLoadedLocalTime - lastLoadedLocalTime;

            Logger.verbose("NoteHelper", "getEditedPaged page:" + (i + 1) + ", " + pageDoc.isChanged());
            Logger.verbose("NoteHelper", "getEditedPaged time:" + lastLoadedLocalTime + ", " + pageDoc.getLastEditedTime() + ", " + miliDiff);

            // edited
            if (miliDiff > 0 && pageDoc.getLastEditedTime() > 0) {
                editedPageIdx.add(i);
            }
        }
        return editedPageIdx;
    }

    public final void addPageNumberBox(int pageIdx) {
        // To get total page number
        final String totalPageCount = String.valueOf(getPageCount());

        // To format as ex)000
        final String format = "%0" + totalPageCount.length() + "d";

        // Format 0 / 100
        final SpenObjectTextBox objTextBox = new SpenObjectTextBox();
        objTextBox.setText("0 / " + totalPageCount);
        objTextBox.setFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, this.context2.getResources().getDisplayMetrics()));

        final ArrayList<TextParagraphInfo> arrParaInfo = new ArrayList<TextParagraphInfo>();
        final AlignParagraphInfo pInfo = new AlignParagraphInfo();
        pInfo.align = 2;
        arrParaInfo.add(pInfo);
        final SpenObjectTextBox pageNumberObject = new SpenObjectTextBox();

        // Set common text information
        objTextBox.copy(pageNumberObject);

        // Alignment
        pageNumberObject.setParagraph(arrParaInfo);
        pageNumberObject.setText(String.format(format, pageIdx + 1));

        // The position on landscape must be controlled.
        float pageNumberY;

        // The box starts at 90 percent of the page height on landscape notes and 95 percent on
        // portrait notes; a 2000 high portrait page gives 1900.
        if (this.isLandscape())
            pageNumberY = (float) (this.getPageHeight(pageIdx) * 0.9);
        else
            pageNumberY = (float) (this.getPageHeight(pageIdx) * 0.95);

        // Put the page number in the bottom of page
        final SpenPageDoc widthPageDoc = this.getPageDoc(pageIdx);
        // The box spans the full page width from that point to the bottom of the page.
        pageNumberObject.setRect(
                new RectF(0.0F,
                        pageNumberY,
                        widthPageDoc != null ? widthPageDoc.getWidth() : 0,
                        this.getPageHeight(pageIdx)), true);

        SpenPageDoc pageDoc = this.getPageDoc(pageIdx);

        // The box is appended as the page's last object, which removeLastObject removes again.
        if (pageDoc != null)
            pageDoc.appendObject(pageNumberObject);
    }

    public final void removeLastObject(int pageIdx) {
        SpenPageDoc pageDoc = this.getPageDoc(pageIdx);
        if (pageDoc != null) {
            // Removes the page's last object and clears history so the removal cannot be undone.
            pageDoc.removeObject(pageDoc.getObject(pageDoc.getObjectCount(false) - 1));
            pageDoc.clearHistory();
        }
    }

    public final boolean isEditMode() {
        return this.canvasMode != CanvasMode.CANVAS_MODE_VIEW;
    }

    private void updateGeoTag(SpenPageDoc pageDoc) {
        if (this.context2 == null || pageDoc == null) {
            return;
        }

        // Tags are written only when location tagging is enabled and the page's location tag type
        // is 0.
        if (CommonUtils.isLocationTagEnabled() && isLocationTagged(pageDoc)) {

            // Without a cached fix the last known location is read from the best enabled provider,
            // or the network provider when none is reported; a null result leaves nothing cached.
            if (lastLocation == null) {

                final LocationManager locationManager = (LocationManager) context2.getSystemService(Context.LOCATION_SERVICE);
                final Criteria criteria = new Criteria();
                final String provider = locationManager.getBestProvider(criteria, true);
                String locationProvider = LocationManager.NETWORK_PROVIDER;
                if (provider != null) {
                    locationProvider = provider;
                }
                this.setCurrentLocation(locationManager.getLastKnownLocation(locationProvider));

            }

            // A cached fix is reused as is; callers use isNeedToUpdateLocation to decide when to
            // push a fresh one.
            if (lastLocation != null) {
                final double latitude = lastLocation.getLatitude();
                final double longitude = lastLocation.getLongitude();
                Logger.info("NoteHelper", "updateAutoLocationTag %f %f", latitude, longitude);
                pageDoc.setGeoTag(latitude, longitude);
            }
        }
    }

    public final void setCurrentLocation(Location location) {
        // A null location leaves the cached fix and its time unchanged.
        if (location != null) {
            this.lastLocation = location;
            this.lastLocationTime = SystemClock.elapsedRealtime();
            Logger.info("NoteHelper", "updateCurrentLocation %f %f", location.getLatitude(), location.getLongitude());
        }
    }

    public static boolean hasGeoTag(SpenPageDoc pageDoc) {
        return pageDoc != null && pageDoc.getGeoTagState() == 1;
    }

    private boolean isLocationTagged(SpenPageDoc pageDoc) {
        // Only type 0, the value insertPage writes, counts as tagged; a null page gives false.
        return pageDoc != null && (pageDoc != null ? pageDoc.getExtraDataInt("LOCATION_TAG_TYPE") : -1) == 0;
    }

    public static void setLocationTagType(SpenPageDoc pageDoc, int type) {
        if (pageDoc != null) {
            pageDoc.setExtraDataInt("LOCATION_TAG_TYPE", type);
        }
    }

    /**
     * Checks whether the note file exists.
     */
    public final boolean hasNoteFile() {
        if (this.noteFile == null)
            noteFile = new File(this.noteDirectory + this.noteFileName);
        return this.noteFile.exists();
    }

    @Override
    public final float getFitZoomRatio(boolean listView) {
        float zoomRatio;
        // Returns 0 while no context or page is bound.
        if (this.context2 != null && this.pageDoc != null) {
            if (this.displayMetrics == null) {
                this.displayMetrics = new DisplayMetrics();
            }
            float pageWidth = this.getCurrentPageWidth();
            final WindowManager windowManager = (WindowManager) this.context2.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            // In list view the display side that matches the note's orientation is used. Example:
            // a landscape note on a portrait display divides the display height by the page width.
            if (listView) {
                final boolean isLandscapeNote = this.isLandscape();

                if (this.context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isLandscapeNote) {
                        zoomRatio = displayMetrics.widthPixels / pageWidth;
                    } else {
                        zoomRatio = displayMetrics.heightPixels / pageWidth;
                    }
                } else if (isLandscapeNote) {
                    zoomRatio = displayMetrics.widthPixels / pageWidth;
                } else {
                    zoomRatio = displayMetrics.heightPixels / pageWidth;
                }
            } else {
                // Otherwise the page is fitted to the display width; a 1080 pixel display and a
                // 720 wide page give 1.5.
                zoomRatio = displayMetrics.widthPixels / pageWidth;
            }
            Logger.info("NoteHelper", "getFitZoomRatio outMetrics.widthPixels = " + displayMetrics.widthPixels);
            Logger.info("NoteHelper", "getFitZoomRatio outMetrics.heightPixels = " + displayMetrics.heightPixels);
            Logger.info("NoteHelper", "getFitZoomRatio currentPage width = " + pageWidth + " / height = " + getCurrentPageHeight());
            Logger.info("NoteHelper", "getFitZoomRatio zoomRatio = " + zoomRatio);
        } else {
            zoomRatio = 0.0F;
        }
        return zoomRatio;
    }

    // State that the note action bar's handlers keep on the open note.
    /** The note is closing; no further saves start. */
    public boolean closing = false;
    /** Text or objects are being edited on the canvas. */
    public boolean editing = false;
    /** The new note's file has been written once. */
    public boolean fileCreated = false;
    /** Told when a save that the action bar started ends. */
    public EventCallback saveListener = null;
    /** 2 while a page list task holds the note busy, 0 otherwise. */
    public int state = 0;
    /** The search text that the saved pages are indexed under. */
    public String searchText = null;

    /** Points the note at another file, in another folder or under another name. */
    public final void setFilePath(String path) {
        File file = new File(path);
        // The directory keeps a trailing "/"; "/x/y/a.spd" gives "/x/y/" and "a.spd".
        noteDirectory = file.getParent() + "/";
        setNoteFileName(file.getName());
    }

    /** The display's orientation (1 portrait, 2 landscape), which decides whether the bars auto-hide. */
    public final int getDisplayState() {
        return context2.getResources().getConfiguration().orientation;
    }

    /** Set while a template's first page is copied into the current page. */
    public boolean isTemplateLoading;

    /** How many inserts or moves hold the note; true gives one hold back. */
    public int lockCount;

    public final void adjustLockCount(boolean release) {
        // Taking adds one; releasing subtracts one but never goes below 0, so a release at 0 keeps
        // 0.
        this.lockCount = release ? Math.max(0, this.lockCount - 1) : this.lockCount + 1;
    }

    /** True while the panning bars are dragged. */
    public boolean isPanning;

    // State that the note canvas controller's touch handler keeps on the open note.
    /** How many windows show the note; with more than one in single page mode, touches are not filtered further. */
    public int activeWindowCount;
    /** The note shows one page at a time. */
    public boolean isSinglePageMode;
    /** A pen or finger is down on the canvas. */
    public boolean isPenDown;

    public final void setPenDown(boolean down) {
        this.isPenDown = down;
    }
}
