/*
 * Builds or opens a note, adds template pages, copies the first page of each quick note into them,
 * then saves it, records it in the database and makes thumbnails. onPreExecute shows a progress
 * dialog that cannot be cancelled. doInBackground runs saveNote, which works on the manager's
 * shared fields. onPostExecute dismisses the dialog, closes the document and shows a success or
 * failure toast. saveNote's order matters: updateNoteInfo may change manager.templateType, which
 * makeThumbnails reads, so the database record is written first.
 */
package com.samsung.android.snote.control.core.filemanager.saveas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The task takes a single list of quick-note paths as its parameter, publishes no progress and
 * returns whether the save reached its end.
 */
public final class SaveNoteTask extends AsyncTask<ArrayList<String>, Object, Boolean> {
    final SaveAsNoteManager manager;
    ProgressDialog progressDialog;
    /**
     * Holds the path list taken from the first argument; kept on the task only for the duration of
     * saveNote.
     */
    ArrayList<String> quickNotePaths = null;

    public SaveNoteTask(SaveAsNoteManager manager) {
        super();
        this.manager = manager;
    }

	@Override
	protected Boolean doInBackground(ArrayList<String>... voids) {
		// Only the first argument is used; saveNote reads voids[0].
		return saveNote(voids);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		// The document is closed and its reference cleared here on the UI thread, after the background work has finished.
		SpenHelper.closeDoc(manager.noteDoc);
		manager.noteDoc = null;

		// saveNote returns false when no path list is given, the note cannot be opened or the save
		// fails; other failures are caught and still report success.
		if (saved) {
			Toast.makeText(manager.context, manager.context.getString(R.string.string_note_saved), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(manager.context, manager.context.getString(R.string.string_failed_to_save_document), Toast.LENGTH_SHORT)
					.show();
		}

		super.onPostExecute(saved);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is not cancellable, so the user cannot dismiss it while the document is still
		// being written.
		progressDialog = new ProgressDialog(manager.context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(manager.context.getString(R.string.string_saving_dot_dot_dot));
        progressDialog.show();
        super.onPreExecute();
	}

	private Boolean saveNote(ArrayList<String>... args) {
        quickNotePaths = args[0];
        if (quickNotePaths == null) {
            return false;
        }

        // When isCreate is set, a blank document is made; otherwise the existing note at savePath
        // is opened with noteDocKey; a failed open leaves noteDoc null.
        if (manager.isCreate) {
            manager.noteDoc = SpenHelper.createBlankDoc(manager.context, true);
        } else {
            manager.noteDoc = SpenHelper.createDoc(manager.context, manager.savePath, manager.noteDocKey, false);
        }
        if (manager.noteDoc == null) {
            return false;
        }

        if (manager.noteDoc != null) {

            // A newly created blank document has no pages and gets its first template page here;
            // an existing note instead gets a page appended at the end.
            if (manager.noteDoc.getPageCount() == 0) {
                // attach template.
                try {
                    manager.pageDoc = manager.noteDoc.appendTemplatePage(manager.templatePath);
                    // For a template under hidden/, a temporary document is opened only to count
                    // the template's pages and is closed right away; each of those pages is then
                    // attached under an indexed name.
                    if (manager.templatePath.contains("hidden/")) {
                        manager.noteDoc.setExtraDataString("templatetype", "hidden");// Mark this template as
                        // hidden page
                        SpenNoteDoc tempNoteDoc = SpenHelper.createDoc(manager.context, manager.templatePath, null, true);
                        int tempNoteDocPageCount = tempNoteDoc.getPageCount();
                        SpenHelper.closeDoc(tempNoteDoc);
                        String tempmontpath = MontblancHelper.getDefaultTemplate(manager.context);
                        if (tempmontpath != null) {// Multiple hidden templates.
                            // With a default of "hidden/montblanc/classic.spd", the name becomes
                            // "classic" and the prefix becomes "montblanc_", so the pages are
                            // attached as montblanc_classic_0, montblanc_classic_1, and so on.
                            String tempTemplateName = tempmontpath.substring(tempmontpath.lastIndexOf("/") + 1,
                                    tempmontpath.indexOf("."));
                            String tempmontPath1 = tempmontpath.substring(tempmontpath.indexOf("/") + 1,
                                    tempmontpath.lastIndexOf("/") + 1).replace("/", "_");
                            // we need to set templatename_x here
                            if (manager.templatePath.contains("hidden/")) {
                                manager.noteDoc.setExtraDataString("templatetype", "hidden");
                            }
                            for (int i = 0; i < tempNoteDocPageCount; i++) {
                                String templateNameWithPageIndex = tempmontPath1 + tempTemplateName + "_" + i;
                                manager.noteDoc.attachTemplatePage(templateNameWithPageIndex, manager.templatePath, i);
                            }
                            // The first page points at the index-0 name, while the document itself
                            // keeps the full default template path.
                            manager.pageDoc.setTemplateUri(tempmontPath1 + tempTemplateName + "_0");// Set pageNumber as
                            // number 0

                            // we need to set first template path here
                            manager.noteDoc.setTemplateUri(tempmontpath);
                            manager.templateType = 7;
                        }

                    } else {
                        // For other templates, the document's template URI comes from the setup
                        // preference, and the cover id comes from NoteFileUtils.nextCoverId.
                        SharedPreferences pref = manager.context.getSharedPreferences(
                                "setupWizard", Context.MODE_PRIVATE);
                        manager.noteDoc.setTemplateUri(pref.getString("isTemplate", null));
                        manager.templateType = NoteFileUtils.nextCoverId(manager.context);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedTypeException e) {
                    e.printStackTrace();
                }
            } else {// append template page;
                try {
                    manager.pageDoc = manager.noteDoc.appendTemplatePage(manager.templatePath);
                    // appendTemplatePage's result is replaced by a fresh lookup of the last page,
                    // so pageDoc is the newly appended page.
                    manager.pageDoc = manager.noteDoc.getPage(manager.noteDoc.getPageCount() - 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedTypeException e) {
                    e.printStackTrace();
                }
            }
        }

        /* copy the quick note pages */
        SpenNoteDoc srcDoc = null;
        // A single quick note with an amho key is opened with that key; otherwise every path is
        // opened without a key. Each path fills one page: the page prepared above takes the first,
        // and a new template page is appended after each path except the last, so three paths give
        // three pages.
        if (quickNotePaths.size() == 1 && manager.amhoKey != null) {
            // Quick note copied
            try {
                srcDoc = SpenHelper.createDoc(SNoteApp.getInstance(), quickNotePaths.get(0), manager.amhoKey, true);
                // Only page 0 of the source is copied; a copy failure is printed, and the page
                // still gets the background and timestamp steps below.
                manager.pageDoc.copy(srcDoc.getPage(0));
                manager.pageDoc.removeExtraDataInt("QuickMemoThemeID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Quick note copied
            manager.pageDoc.setBackgroundImage(null);
            // The background image is removed and replaced by a fixed colour whether or not the
            // copy succeeded.
            manager.pageDoc.setBackgroundColor(manager.context.getResources().getColor(R.color.colorlist_fcfcfc));
            // Remove recorded objects
            manager.pageDoc.clearRecordedObject();

            // Sets last modified time
            manager.pageDoc.setExtraDataString(
                    "PAGE_LAST_EDITED_TIME",
                    String.valueOf(manager.pageDoc.getLastEditedTime()));
        } else {
            for (int i = 0; i < quickNotePaths.size(); i++) {
                // Quick note copied
                if (srcDoc != null) {
                    // The previous source document is released before the next one is opened, so
                    // at most one stays open.
                    SpenHelper.releaseDoc(srcDoc, false);
                    srcDoc = null;
                }
                try {
                    srcDoc = SpenHelper.createDoc(SNoteApp.getInstance(), quickNotePaths.get(i), null, false);
                    manager.pageDoc.copy(srcDoc.getPage(0));
                    manager.pageDoc.removeExtraDataInt("QuickMemoThemeID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Quick note copied
                manager.pageDoc.setBackgroundImage(null);
                manager.pageDoc.setBackgroundColor(manager.context.getResources().getColor(R.color.colorlist_fcfcfc));
                // Remove recorded objects
                manager.pageDoc.clearRecordedObject();

                // Sets last modified time
                manager.pageDoc.setExtraDataString(
                        "PAGE_LAST_EDITED_TIME",
                        String.valueOf(manager.pageDoc.getLastEditedTime()));
                // No page is appended after the last path, so there is no empty trailing page.
                if (i + 1 != quickNotePaths.size()) {
                    try {
                        manager.pageDoc = manager.noteDoc.appendTemplatePage(manager.templatePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SpenUnsupportedTypeException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // Releases the source left open by the last loop pass or by the single-note branch.
        if (srcDoc != null) {
            SpenHelper.releaseDoc(srcDoc, false);
        }

        // A cover image is saved only for newly created notes, using the templateType chosen while
        // attaching the template.
        if (manager.isCreate) {
            // Save the Cover Image
            try {
                NoteFileUtils.saveCoverImage(manager.context, manager.noteDoc, manager.templateType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set the EXTRA Keys
        try {
            manager.noteDoc.setExtraDataInt("NOTE_OPEN_STATE_CHECK_KEY", CommonUtils.defaultViewMode);
            manager.noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(7));
            // A failure in save is the only error after opening the document that makes the task
            // report failure; errors in earlier steps are printed and ignored.
            manager.noteDoc.save(manager.savePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Runs before makeThumbnails because updateNoteInfo can overwrite manager.templateType,
        // which the thumbnail step uses for cover handling.
        updateNoteInfo(manager);
        manager.makeThumbnails();
        // Sync upload, media refresh and the insert notification all run after the file and its
        // thumbnails exist at savePath.
        EvernoteSync.getInstance().uploadNote(manager.context, manager.savePath, false, false);
        MediaRefresher.refreshMedia(manager.context, manager.savePath);
        CommonUtils.notifyDbInserted(manager.context, manager.savePath);
        return true;
    }

    /* insert or update the saved note in the db */
    private static void updateNoteInfo(SaveAsNoteManager manager) {
        // Builds a NoteMeta from the saved file and the open document, then updates or inserts the
        // record for savePath. Nothing happens if the file is missing, and any exception is
        // printed and swallowed.
        try {
            File file = new File(manager.savePath);
            if (file.exists()) {
                String appName = manager.noteDoc.getAppName();
                NoteMeta meta = new NoteMeta();
                meta.path = file.getAbsolutePath();
                meta.size = file.lastModified();
                meta.parentId = file.getParent() + "/";
                meta.encrypted = false;
                meta.name = file.getName();
                meta.modifiedTime = file.length();
                meta.shared = SpenNoteFile.isFavorite(manager.savePath);
                meta.deleted = manager.noteDoc.hasTaggedPage();
                meta.height = manager.noteDoc.getPageCount();
                meta.type = 0;
                if (CoverUtils.isQuickNote(appName)) {
                    meta.note = appName;
                }
                if (manager.noteDoc.getExtraDataStringArray("VoiceMemo") != null) {
                    meta.synced = true;
                }
                meta.favorite = SpenNoteFile.isLocked(manager.savePath);
                meta.createdTime = -1L;
                NoteMeta existing = DbManager.queryRecord(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildSimpleSelection(3, new String[]{manager.savePath}));
                // An existing record keeps its stored version when that value is zero or more, and
                // the manager's templateType is aligned with it.
                if (existing != null) {
                    int coverType = existing.version;
                    if (coverType >= 0) {
                        meta.version = coverType;
                        manager.templateType = meta.version;
                    }
                } else {
                    meta.version = manager.templateType;
                    // For a new record, a hidden template whose URI contains montblanc/ forces
                    // version 7 and createdTime 11; otherwise templateType is used.
                    if (PluginRegistry.isHiddenTemplate(manager.noteDoc)) {
                        String templateUri = manager.noteDoc.getTemplateUri();
                        if (templateUri != null && templateUri.contains("montblanc/")) {
                            meta.version = 7;
                            meta.createdTime = 11L;
                            manager.templateType = meta.version;
                        }
                    }
                }
                int noteCount = DbManager.countRecords(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildSimpleSelection(3, new String[]{meta.path}));
                int folderCount = DbManager.countRecords(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildSimpleSelection(1, new String[]{meta.parentId}));
                // rotation receives the number of records matching the parent folder selection, or
                // 0 when there are none.
                if (folderCount == 0) {
                    meta.rotation = 0;
                } else {
                    meta.rotation = folderCount;
                }
                // An existing record for the path is updated in place; otherwise a new note row is
                // inserted.
                if (noteCount > 0) {
                    DbManager.updateRecord(SNoteApp.getInstance(), meta, meta.path);
                } else {
                    DbManager.insertNote(SNoteApp.getInstance(), meta);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
