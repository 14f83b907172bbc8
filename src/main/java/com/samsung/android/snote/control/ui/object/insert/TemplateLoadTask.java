/*
 * Copies the first page of a template note into the current page of the host's open note, off the
 * UI thread, behind a progress dialog. onPreExecute turns off three tool types and shows a dialog
 * that cannot be canceled. loadTemplate opens the template named by the first path, copies its
 * page 0, then resets background, theme extra data, history and recording before moving to the
 * last page. onPostExecute dismisses the dialog, refreshes the canvas, restores the saved canvas
 * mode and may record a template URI on the note.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.util.ArrayList;

public final class TemplateLoadTask extends AsyncTask {
    final ExternalDataInserter host;
    ProgressDialog progressDialog;
    /**
     * Holds the list passed to the last run; only its first entry is used.
     */
    ArrayList<String> paths = null;

    public TemplateLoadTask(ExternalDataInserter externalDataInserter) {
        host = externalDataInserter;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params[0] must be an ArrayList of String paths, or null for a failed result.
        return loadTemplate((ArrayList[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.noteManager.refreshCanvas();
        // Clears the block flag so tool actions are accepted again.
        host.noteManager.getBaseHelper().isToolActionsBlocked = false;
        // Restore the saved pen, finger and eraser actions
        CanvasHelper canvasHelper = host.noteManager.getBaseHelper();
        canvasHelper.setCanvasMode(canvasHelper.canvasMode);
        // The setup-wizard preference supplies the template, but the Montblanc default replaces it
        // whenever that helper reports ready.
        String templateString = host.context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).getString("isTemplate", null);
        if (MontblancHelper.isMontblancReady(host.context)) {
            templateString = MontblancHelper.getDefaultTemplate(host.context);
        }
        // Landscape templates are not written as the note's template URI.
        if (! templateString.contains("template_landscape/")) {
            host.noteManager.noteDoc.setTemplateUri(templateString);
        }
        super.onPostExecute(success);

    }

    @Override
    protected final void onPreExecute() {
        // Disable pen, finger and eraser input while loading
        CanvasHelper canvasHelper = host.noteManager.getBaseHelper();
        // Action 0 turns the tool off; onPostExecute puts back the actions of the current canvas
        // mode.
        canvasHelper.canvasView.setToolTypeAction(2, 0);
        canvasHelper.canvasView.setToolTypeAction(1, 0);
        canvasHelper.canvasView.setToolTypeAction(3, 0);
        this.progressDialog = new ProgressDialog(host.context);
        // Non-cancelable, so the user cannot dismiss the dialog before onPostExecute restores the
        // tool actions.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(host.context.getString(R.string.string_loading_dot_dot_dot));
        this.progressDialog.show();
        super.onPreExecute();
    }

    private Boolean loadTemplate(ArrayList<String>... params) {
        boolean result = true;
        paths = params[0];
        if (paths != null) {
            // Stays true on success, because only the failure branch below resets it.
            host.noteManager.isTemplateLoading = true;
            SpenNoteDoc templateDoc = SpenHelper.createDoc(host.context, paths.get(0), host.externalId, true);
            if (templateDoc == null) {
                host.noteManager.isTemplateLoading = false;
                result = false;
            } else {
                // Only page 0 of the template is copied, overwriting the current page's content.
                host.noteManager.getCurrentPageDoc().copy(templateDoc.getPage(0));
                SpenPageDoc pageDoc = host.noteManager.getCurrentPageDoc();
                pageDoc.setBackgroundColor(host.context.getResources().getColor(R.color.colorlist_fcfcfc));
                pageDoc.setBackgroundImage(null);
                pageDoc.removeExtraDataInt("QuickMemoThemeID");
                pageDoc.clearHistory();
                pageDoc.clearRecordedObject();
                int totalPages = host.noteManager.noteDoc.getPageCount();
                // The last page index is count minus one, so with 3 pages the note moves to index
                // 2.
                host.noteManager.setCurrentPage(totalPages - 1);
                host.noteManager.updateCurrentPage();
                // The template doc can be closed because its page has already been copied into the
                // note.
                SpenHelper.closeDoc(templateDoc);
            }

        }else{
            result=false;
        }
        return result;
    }
}
