/*
 * Creates a note from a title and text, saves it as a file in the notes data directory, and
 * records it in the note database with page thumbnails; it can also delete a stored note or open
 * it in a viewer activity. saveNote drives the flow: makeFilePath picks a free file name, a blank
 * document gets a template page, and updateMainTextBox writes the text into the page's main text
 * box, sized by fitTextBoxHeight. The document is then saved, its database row inserted or
 * updated, and saveThumbnails renders the page images. The noteDoc, currentPage and templateType
 * fields carry state between these steps, so updateMainTextBox and saveThumbnails rely on saveNote
 * having set them first. deleteNote finds a note by database id and works apart from the save
 * path.
 */
package com.samsung.android.snote.control.core.memocontrol;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.calendar.PageDateFiller;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.thumbnail.ThumbnailCaptureHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

final class MemoManager {
    Context context = null;
    /**
     * Document being built by saveNote. Its finally block closes it and sets it back to null, so
     * it is usable only during one saveNote call.
     */
    SpenNoteDoc noteDoc = null;
    /**
     * Page that receives the memo text: either the newly appended template page, or the last page
     * when the blank document already had pages.
     */
    SpenPageDoc currentPage = null;
    /**
     * Cover id for the saved note. It comes from NoteFileUtils.nextCoverId for ordinary templates,
     * or 7 for hidden templates, and it can be overwritten by a stored database version.
     * saveThumbnails reads it to decide whether to write a cover file.
     */
    int templateType;

    public MemoManager(Context context) {
        this.context = context;
    }

    /**
     * Builds and saves a new note for title and text, registers it in the database, and shows a
     * toast with the outcome. IOException, RuntimeException and unsupported-type failures in the
     * document work end in a failure toast. If updateMainTextBox fails, the method returns before
     * saving, but the finally block still closes the document.
     */
    public final void saveNote(String title, String text) {
        boolean isDefault = true;
        boolean isEnabled;
        String path = null;
        String filepath;
        String memo_content;
        String defaultTemplate = null;
        // Initialises CommonUtils when its screen width is still zero, before its static values
        // such as the data directory are used below.
        if (CommonUtils.screenWidth == 0) {
            CommonUtils.init(this.context);
        }
        filepath = makeFilePath(title);
        // The setupWizard preferences choose the template. When isEnabled is true, the template
        // helper's default is used if it has a template, otherwise the stored isTemplate path;
        // when it is false, the bundled blank portrait template is used.
        SharedPreferences sharedPref = this.context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        isEnabled = sharedPref.getBoolean("isEnabled", false);

        if (isEnabled) {
            if (MontblancHelper.hasMontblancTemplate(this.context)) {
                defaultTemplate = MontblancHelper.getDefaultTemplate(this.context);
            } else {
                defaultTemplate = sharedPref.getString("isTemplate", null);
            }
        } else {
            // Without a configured template, the blank portrait template must exist in the app
            // files directory. If it is missing, the resources are copied again so
            // appendTemplatePage below can read it.
            File checkFile = new File(this.context.getFilesDir().toString() + File.separator + "template_portrait/blank.spd");
            if (!checkFile.exists()) {
                Logger.info("MemoManager", "## File not exist.. checkFile: " + checkFile);
                ResourceInitManager.getInstance(this.context).copyResources(true);
            }
        }

        File tempfile;
        try {

            // A template path under template_landscape/ makes createBlankDoc use its non-default
            // variant; a null or any other template keeps isDefault true.
            if (defaultTemplate != null && defaultTemplate.contains("template_landscape/")) {
                isDefault = false;
            }
            noteDoc = SpenHelper.createBlankDoc(this.context, isDefault);

            // A fresh blank document with no pages gets a template page appended; otherwise the
            // last existing page is loaded and reused.
            if (noteDoc.getPageCount() == 0) {
                Logger.info("MemoManager", "Create Note : isTemplat[%s] count:[0]", new Object[]{defaultTemplate});
                // The blank portrait template is also used when isEnabled is true but no template
                // path was found.
                if (!isEnabled || defaultTemplate == null) {
                    path = this.context.getFilesDir().toString() + File.separator + "template_portrait/blank.spd";
                    Logger.info("MemoManager", "isEnabled [false] Template File Path : %s ", new Object[]{path});
                    currentPage = noteDoc.appendTemplatePage(path);
                    templateType = NoteFileUtils.nextCoverId(this.context);
                } else {
                    path = this.context.getFilesDir().toString() + File.separator + defaultTemplate;
                    Logger.info("MemoManager", "isEnabled [true] Template File Path : %s ", new Object[]{path});
                    currentPage = noteDoc.appendTemplatePage(path);
                    // Hidden templates carry several pages. Every page of the template file is
                    // attached to the note under its own URI, and the note is tagged with
                    // templatetype hidden.
                    if (path.contains("hidden/")) {
                        noteDoc.setExtraDataString("templatetype", "hidden");
                        SpenNoteDoc templateDoc = SpenHelper.createDoc(this.context, path, null, true);
                        int pageCount = templateDoc.getPageCount();
                        // Builds the URI parts from the template path. For "a/b/c.spd",
                        // templateUri is the text between the last slash and the first dot, "c".
                        // defaultTemplate becomes the folder part after the first slash, "b/",
                        // then "b_", so page 0 is attached as "b_c_0".
                        String templateUri = defaultTemplate.substring(defaultTemplate.lastIndexOf("/") + 1, defaultTemplate.indexOf("."));
                        defaultTemplate = defaultTemplate.substring(defaultTemplate.indexOf("/") + 1, defaultTemplate.lastIndexOf("/") + 1);
                        defaultTemplate = defaultTemplate.replace("/", "_");
                        if (path.contains("hidden/")) {
                            noteDoc.setExtraDataString("templatetype", "hidden");
                        }

                        // attach every page of the hidden template to the new note
                        for (int i = 0; i < pageCount; i++) {
                            String tempUri = defaultTemplate + templateUri + "_" + i;
                            noteDoc.attachTemplatePage(tempUri, path, i);
                        }
                        // Points the current page at the URI of the first attached template page.
                        currentPage.setTemplateUri(defaultTemplate + templateUri + "_0");

                        templateType = 7;
                        // The template document is only needed for its page count and the attach
                        // calls, so it is closed here.
                        SpenHelper.closeDoc(templateDoc);
                    } else {
                        templateType = NoteFileUtils.nextCoverId(this.context);
                    }
                }
            } else {
                // Loads the objects of the reused last page so updateMainTextBox can find an
                // existing main text box. A load IOException is only printed and the save
                // continues.
                currentPage = noteDoc.getPage(noteDoc.getPageCount() - 1);
                try {
                    currentPage.loadObject();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stops before saving when there is no current page; updateMainTextBox has already
            // shown the failure toast and logged the error.
            if (!updateMainTextBox(path, text)) {
                return;
            }

            // A cover image failure is only printed, so the note is still saved.
            try {
                NoteFileUtils.saveCoverImage(this.context, noteDoc, templateType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            noteDoc.setTemplateUri(path);
            noteDoc.setAppName("Snote3G");
            noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(11));
            // Writes the document to the path chosen by makeFilePath. The database work below runs
            // only if the file exists afterwards.
            noteDoc.save(filepath);
            Logger.info("MemoManager", "### saveFileDB ###");
            // Any exception while building or storing the database row is printed only, so
            // thumbnails and the success toast still follow.
            try {
                tempfile = new File(filepath);
                if (tempfile.exists()) {
                    String note = noteDoc.getAppName();
                    NoteMeta fileData = new NoteMeta();
                    fileData.path = tempfile.getAbsolutePath();
                    fileData.size = tempfile.lastModified();
                    fileData.parentId = tempfile.getParent() + "/";
                    fileData.encrypted = false;
                    fileData.name = tempfile.getName();
                    fileData.modifiedTime = tempfile.length();
                    fileData.shared = SpenNoteFile.isFavorite(filepath);
                    fileData.deleted = noteDoc.hasTaggedPage();
                    fileData.pageCount = noteDoc.getPageCount();
                    fileData.pageCount = 0;
                    if (CoverUtils.isQuickNote(note)) {
                        fileData.note = note;
                    }
                    if (noteDoc.getExtraDataStringArray("VoiceMemo") != null) {
                        fileData.synced = true;
                    }

                    fileData.favorite = SpenNoteFile.isLocked(filepath);
                    fileData.createdTime = -1L;

                    // If a row already exists for this path, its stored version is kept when
                    // non-negative, and templateType follows it. A new row takes templateType; a
                    // hidden template whose URI contains the folder name checked below gets
                    // version 7 and createdTime 11 instead.
                    NoteMeta storedData = DbManager.queryRecord(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(3, new String[]{filepath}));
                    if (storedData != null) {
                        int version = storedData.version;
                        if (version >= 0) {
                            fileData.version = version;
                            templateType = fileData.version;
                        }
                    } else {
                        fileData.version = templateType;
                        if (PluginRegistry.isHiddenTemplate(this.noteDoc)) {
                            memo_content = this.noteDoc.getTemplateUri();
                            if (memo_content != null && memo_content.contains("montblanc/")) {
                                fileData.version = 7;
                                fileData.createdTime = 11L;
                            }
                        }
                    }

                    // imported counts the rows matching the file path and decides between update
                    // and insert. folderId counts the rows matching the parent folder path, and
                    // that count is copied into height.
                    int imported = DbManager.countRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(3, new String[]{fileData.path}));
                    int folderId = DbManager.countRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[]{fileData.parentId}));
                    if (folderId == 0) {
                        fileData.height = 0;
                    } else {
                        fileData.height = folderId;
                    }


                    // Updating an existing row keeps a second save to the same path from adding a
                    // duplicate row.
                    if (imported > 0) {
                        DbManager.updateRecord(SNoteApp.getInstance(), fileData, fileData.path);
                    } else {
                        DbManager.insertNote(SNoteApp.getInstance(), fileData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Thumbnails are rendered while noteDoc is still open, before the finally block closes
            // it.
            saveThumbnails(noteDoc, filepath, isEnabled);
            Logger.info("MemoManager", "### Add Note END ###");
            memo_content = this.context.getResources().getString(R.string.string_saved_in_s_note);
            MediaRefresher.refreshMedia(this.context, null);
            Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
        } catch (IOException e2) {
            Logger.info("MemoManager", "### IOException ###");
            e2.printStackTrace();
            memo_content = this.context.getResources().getString(R.string.string_failed_to_save_document);
            Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e3) {
            Logger.info("MemoManager", "### RuntimeException ###");
            e3.printStackTrace();
            memo_content = this.context.getResources().getString(R.string.string_failed_to_save_document);
            Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
        } catch (SpenUnsupportedTypeException e4) {
            Logger.info("MemoManager", "### SpenUnsupportedTypeException ###");
            e4.printStackTrace();
            memo_content = this.context.getResources().getString(R.string.string_failed_to_save_document);
            Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
        } finally {
            // The close runs on every path, including the early return, and a close failure is
            // only printed. noteDoc is cleared so the closed document is not reused.
            try {
                SpenHelper.closeDoc(noteDoc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            noteDoc = null;
        }

    }

    /**
     * Writes text into the current page's main text box, meaning the first text box whose
     * MainTextbox extra int is non-zero, or creates one if none exists. templatePath becomes the
     * page's template URI and is passed to PageDateFiller before the text is placed. Returns
     * false, after a failure toast and an error log, when currentPage is null; otherwise returns
     * true.
     */
    boolean updateMainTextBox(String templatePath, String text) {
        int indexLandscape = 1;
        if (this.currentPage != null) {
            this.currentPage.setTemplateUri(templatePath);
            new PageDateFiller(this.context).applyTemplate(this.noteDoc, this.currentPage, templatePath);

            // Clears the page history and stops recording after the template is applied and before
            // the text edits below.
            this.currentPage.clearHistory();
            this.currentPage.stopRecord();

            boolean alreadyText = false;
            ArrayList<SpenObjectBase> pageObjectList = this.currentPage.getObjectList();
            if (pageObjectList.size() > 0) {
                for (SpenObjectBase pageObject : pageObjectList) {
                    if (pageObject instanceof SpenObjectTextBox) {
                        SpenObjectTextBox textBox = (SpenObjectTextBox) pageObject;
                        if (pageObject.getExtraDataInt("MainTextbox") != 0) {
                            alreadyText = true;
                            textBox.setText(text);
                            textBox.parseHyperText();
                            fitTextBoxHeight(this.currentPage, textBox);
                            break;
                        }
                    }
                }
            }
            if (!alreadyText) {
                SpenObjectTextBox textBox2 = new SpenObjectTextBox();
                RectF memoTextBox;

                // Orientation 1 selects the wider box. Both boxes start 10 dp from the left and 49
                // dp from the top, converted with dpToPx. At density 2.0 the portrait box is left
                // 20, top 98, right 704, bottom 150 px, and fitTextBoxHeight later replaces the
                // bottom.
                if (this.noteDoc.getOrientation() == indexLandscape) {
                    memoTextBox = new RectF(dpToPx(this.context, 10.0f), dpToPx(this.context, 49.0f), dpToPx(this.context, 630.0f), dpToPx(this.context, 60.0f));
                } else {
                    memoTextBox = new RectF(dpToPx(this.context, 10.0f), dpToPx(this.context, 49.0f), dpToPx(this.context, 352.0f), dpToPx(this.context, 75.0f));
                }
                textBox2.setRect(memoTextBox, true);
                textBox2.setText(text);
                textBox2.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);
                textBox2.setAutoFitOption(2);

                // One font-size span covers the whole text at 18 dp converted to pixels, and the
                // cursor is placed after the last character.
                ArrayList<SpenObjectTextBox.TextSpanInfo> spanList = new ArrayList<SpenObjectTextBox.TextSpanInfo>();
                SpenObjectTextBox.FontSizeSpanInfo spanInfo = new SpenObjectTextBox.FontSizeSpanInfo();
                spanInfo.startPos = 0;
                spanInfo.endPos = text.length();
                spanInfo.intervalType = 3;
                spanInfo.fontSize = dpToPx(context, 18.0f);
                spanList.add(spanInfo);
                textBox2.setSpan(spanList);
                textBox2.setCursorPos(text.length());

                // The MainTextbox mark lets a later save that reuses this page find this box and
                // overwrite its text instead of adding a second box.
                textBox2.setExtraDataInt("MainTextbox", 1);
                textBox2.parseHyperText();
                fitTextBoxHeight(this.currentPage, textBox2);
                this.currentPage.appendObject(textBox2);
            }
            return true;
        }
        String memo_content = this.context.getResources().getString(R.string.string_failed_to_save_document);
        Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
        Logger.error("MemoManager", "### [Fail]currentPageDoc is null ###");
        return false;
    }

    /**
     * Renders a thumbnail for each page, stores the thumbnails with the cover image in the
     * thumbnail database, starts a background file refresh, and then recycles the bitmaps. Pages
     * are read from the noteDoc field while the count comes from the parameter, so both must be
     * the same open document. isTemplat is unboxed and must not be null. When it is true, page 0's
     * thumbnail becomes a cover file if templateType is 4; when it is false, templateType is set
     * to 10.
     */
    final void saveThumbnails(SpenNoteDoc noteDoc, String saveFilePath, Boolean isTemplat) {
        int traceID;
        Logger.info("MemoManager", "### saveThumbnailDB ###");
        traceID = Logger.startTrace(-1);
        Hashtable<Integer, Bitmap> thumbnails = new Hashtable<Integer, Bitmap>();
        Hashtable<Integer, File> memoArray = new Hashtable<Integer, File>();
        int pageCount = noteDoc.getPageCount();
        ThumbnailCaptureHelper dummyView = new ThumbnailCaptureHelper();
        for (int i = 0; i < pageCount; i++) {
            // A null capture is skipped, so the map can hold fewer entries than pageCount.
            Bitmap mainThumb = dummyView.capturePageThumbnail(this.noteDoc.getPage(i));
            if (mainThumb != null) {
                thumbnails.put(i, mainThumb);
            }
            if (isTemplat) {
                if (i == 0 && this.templateType == 4) {
                    try {
                        ThumbDbManager.createCoverFile(this.context, noteDoc, saveFilePath, null, mainThumb);
                    } catch (SpenUnsupportedTypeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.templateType = 10;
            }
        }
        dummyView.release();
        // decodeFile returns null when the cover image cannot be decoded, and that null is passed
        // on as the cover.
        Bitmap coverImage = BitmapFactory.decodeFile(noteDoc.getCoverImagePath());
        ThumbDbManager.saveThumbnailsForced(SNoteApp.getInstance(), saveFilePath, thumbnails, coverImage, memoArray, pageCount, true, false);
        Logger.endTrace(traceID, "PERFLOG", "Make and Save Thumbnail in DB");
        FileDbOperation.refreshInBackground(this.context, saveFilePath);

        // Bitmaps are recycled only after saveThumbnailsForced and the refresh request have been
        // issued.
        for (Bitmap thumb : thumbnails.values()) {
            if (thumb != null && !thumb.isRecycled()) {
                thumb.recycle();
            }
        }
        thumbnails.clear();
        memoArray.clear();
    }

    /**
     * Finds the note whose database id equals id among the records selected for the data
     * directory. It then deletes the note's file, or, when isExportCase is true, opens the note in
     * the viewer activity instead. A missing record is only logged. id is unboxed, so a null id
     * throws.
     */
    public final void deleteNote(Long id, boolean isExportCase) {
        boolean result = true;
        String memo_content;
        long noteId = id;
        // Loads every record selected for snoteDataDir and scans them in order; the first record
        // with a matching id is used.
        ArrayList<NoteMeta> fileDatas = DbManager.queryRecords(this.context, NoteSqlBuilder.buildSimpleSelection(2, new String[]{CommonUtils.snoteDataDir}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
        NoteMeta fileData = null;
        if (fileDatas != null) {
            for (NoteMeta data : fileDatas) {
                if (data.id == noteId) {
                    fileData = data;
                    break;
                }
            }
        }
        if (fileData == null) {
            Logger.error("MemoManager", "### File not Found ###");
        } else if (!isExportCase) {

            // The database entry and the sync copy are removed only after the file delete
            // succeeds. A failed delete leaves both in place and shows the failure toast.
            if (fileData == null || !new File(fileData.path).delete()) {
                result = false;
            } else {
                FileDbOperation.removeFile(this.context, new File(fileData.path).getAbsolutePath());
                EvernoteSync.getInstance();
                EvernoteSync.deleteNote(this.context, new File(fileData.path).getAbsolutePath());
            }
            if (result) {
                Logger.info("MemoManager", "## deleteNoteFile success ##");
                memo_content = this.context.getResources().getString(R.string.string_deleted);
                Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
                MediaRefresher.refreshMedia(this.context, null);
            } else {
                Logger.error("MemoManager", "## deleteNoteFile failed ##");
                memo_content = this.context.getResources().getString(R.string.string_failed_to_save_document);
                Toast.makeText(this.context, memo_content, Toast.LENGTH_SHORT).show();
            }
        } else if (fileData != null) {

            // Opens the file as application/spd at page 0 in this package's viewer activity. The
            // activity is started only if the package manager resolves the intent.
            ComponentName cName = new ComponentName(this.context.getPackageName(), "com.samsung.android.snote.control.ui.note.FromOtherAppNoteActivity");
            Intent intentNote = new Intent("android.intent.action.VIEW");
            intentNote.putExtra("page_id", "0");
            intentNote.setDataAndType(Uri.parse("file://" + fileData.path), "application/spd");
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intentNote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentNote.setComponent(cName);
            if (intentNote.resolveActivity(this.context.getPackageManager()) != null) {
                try {
                    this.context.startActivity(intentNote);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Returns a .spd path in snoteDataDir that no file uses yet. A null or empty title becomes the
     * localized note label followed by today's formatted date. Otherwise the characters / \ : * ?
     * " < > | are removed, so "a/b?" becomes "ab". If ab.spd exists the result is ab_1.spd, and if
     * that also exists, ab_2.spd.
     */
    String makeFilePath(String originTitle) {
        String safeTitle = "";
        DateFormat.getDateFormat(this.context);
        Date today = new Date(System.currentTimeMillis());
        String memo_content = this.context.getResources().getString(R.string.string_note_common);
        String title = CommonUtils.getDateFormat(SNoteApp.getInstance()).format(today);
        File SNoteDir = new File(CommonUtils.snoteDataDir);
        if (!SNoteDir.exists()) {
            if (!SNoteDir.mkdirs()) {
                Logger.error("MemoManager", "failed to mkdirs");
                return safeTitle;
            }
        }

        try {
            if (originTitle == null || originTitle.isEmpty()) {
                safeTitle = memo_content + title;
            } else {
                try {
                    safeTitle = originTitle.replace("/", "");
                    safeTitle = safeTitle.replace("\\", "");
                    safeTitle = safeTitle.replace(":", "");
                    safeTitle = safeTitle.replace("*", "");
                    safeTitle = safeTitle.replace("?", "");
                    safeTitle = safeTitle.replace("\"", "");
                    safeTitle = safeTitle.replace("<", "");
                    safeTitle = safeTitle.replace(">", "");
                    safeTitle = safeTitle.replace("|", "");
                } catch (Exception e) {
                    safeTitle = originTitle;
                    e.printStackTrace();
                }
            }
            // append a numeric suffix until the file name is free
            String filepath = CommonUtils.snoteDataDir + "/" + safeTitle + ".spd";
            File f = new File(filepath);
            String reservedTitle = safeTitle;
            int amount = 0;
            // Each suffix is added to reservedTitle, so names run title_1, title_2 rather than
            // title_1_2. The loop ends at the first name with no existing file.
            while (f.exists()) {
                amount++;
                safeTitle = reservedTitle + "_" + amount;
                filepath = CommonUtils.snoteDataDir + "/" + safeTitle + ".spd";
                f = new File(filepath);
            }
            return CommonUtils.snoteDataDir + "/" + safeTitle + ".spd";
        } catch (Exception e2) {
            e2.printStackTrace();
            return safeTitle;
        }
    }

    /**
     * Scales dp by the display density; at density 3.0, 18 dp gives 54 px.
     */
    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the box bottom to its top plus the measured minimum text height, capped 50 units above
     * the page bottom, and limits later growth to the space between the top and that same margin.
     * With page height 1000 and top 98, a measured height of 40 gives bottom 138. A measured
     * height of 900 would give 998, which is capped at 950. The maximum height is 1000 − 98 − 50 =
     * 852.
     */
    private static void fitTextBoxHeight(SpenPageDoc pageDoc, SpenObjectTextBox textBox) {
        RectF boxRect = textBox.getRect();
        SpenTextMeasure textMeasure = new SpenTextMeasure();
        // an empty box is measured with placeholder text so it keeps one line of height
        if (textBox.getText() == null) {
            SpenObjectTextBox fakeTxtbox = new SpenObjectTextBox();
            fakeTxtbox.copy(textBox);
            fakeTxtbox.setText("a");
            textMeasure.setObjectText(fakeTxtbox);
        } else if (textBox.getText().length() == 0) {
            SpenObjectTextBox fakeTxtbox = new SpenObjectTextBox();
            fakeTxtbox.copy(textBox);
            fakeTxtbox.setText("a");
            textMeasure.setObjectText(fakeTxtbox);
        } else {
            textMeasure.setObjectText(textBox);
        }
        boxRect.bottom = textMeasure.getMinHeight() + boxRect.top;
        int pageHeight = pageDoc.getHeight();
        if (boxRect.bottom > ((float) (pageHeight - 50))) {
            boxRect.bottom = (float) (pageHeight - 50);
        }
        textBox.setRect(boxRect, true);
        textBox.setMaxSize(boxRect.width(), (((float) pageHeight) - boxRect.top) - 50.0f);
    }
}
