/*
 * Builds, off the UI thread, an intent that either returns the current note page to the calling
 * activity as a result or opens the calendar's event editor for that page. The constructor
 * prepares a loading dialog the user cannot cancel, and onPreExecute shows it. doInBackground
 * renders the current page to a JPEG thumbnail and fills mIntent. onPostExecute dismisses the
 * dialog and then either sets the activity result or starts the editor. The forResult flag chosen
 * at construction decides which intent is built and how it is delivered.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;

import java.io.File;
import java.util.Locale;

public class CreateEventAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity mActivity;

    private final Note mNote;

    /**
     * Set once in the constructor. True means the intent is returned through setResult; false
     * means it is started as a calendar event editor.
     */
    private boolean mForResult = false;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null until CreateEventData has
     * run.
     */
    private Intent mIntent;
    private final ProgressDialog mProgress;

    public CreateEventAsyncTask(Activity activity, Note note, boolean forResult) {
        this.mActivity = activity;
        this.mNote = note;
        this.mForResult = forResult;
        mProgress = new ProgressDialog(mActivity);
        mProgress.setMessage(mActivity.getResources().getString(R.string.string_loading_dot_dot_dot));
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mProgress != null) {
            // The intent is delivered only if the loading dialog is still showing when the task
            // finishes.
            if (mProgress.isShowing()) {
                mProgress.dismiss();
                if (mIntent != null) {
                    if (mForResult) {
                        mActivity.setResult(Activity.RESULT_OK, mIntent);
                    } else {
                        mActivity.startActivity(mIntent);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgress.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mProgress.dismiss();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CreateEventData();
        return true;
    }

    private void CreateEventData() {
        String NotePath = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
        String filePath = saveCanvasImage();
        String page_index = String.valueOf(mNote.getCurrentPageIndex());
        String page_id = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
        if (mForResult) {
            mIntent = new Intent();
            mIntent.putExtra("noteName", NotePath);
            mIntent.putExtra("thumbnail", filePath);
            // In the result case the thumbnail is passed as a plain path string, which is empty
            // when the cache folder could not be created.
            mIntent.putExtra("page_id", page_id);
        } else {
            mIntent = new Intent(Intent.ACTION_EDIT);
            mIntent.setType("vnd.android.cursor.item/event");
            Locale currentLoc = mActivity.getResources().getConfiguration().locale;
            mIntent.putExtra(Events.EVENT_LOCATION, currentLoc.getDisplayCountry());
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, System.currentTimeMillis());
            // The event lasts one hour: it ends 60 * 60 * 1000 = 3,600,000 ms after the begin
            // time, and each end is taken from its own clock reading.
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, System.currentTimeMillis() + 60 * 60 * 1000);
            mIntent.putExtra("contact_uri", "");

            // Here an empty path from saveCanvasImage leaves the thumbnail extra out instead of
            // passing a file URI.
            if (filePath != null && filePath.length() != 0) {
                mIntent.putExtra("thumbnail", Uri.fromFile(new File(filePath)));
            }
        }

        // These extras go on both kinds of intent, so the receiver can reopen the note at the same
        // page; in the result case page_id is put a second time with the same value.
        mIntent.putExtra("filepath", NotePath);
        mIntent.putExtra("page_index", page_index);
        mIntent.putExtra("page_id", page_id);
        // edit_mode is put as a long, not an int, so the receiver must read it as a long.
        mIntent.putExtra("edit_mode", 1L);
        if (mNote.isNoteLock()) {
            mIntent.putExtra("SnbFileLock", true);
        } else {
            mIntent.putExtra("SnbFileLock", false);
        }
    }

    private String saveCanvasImage() {
        String pageID = mNote.getCurrentNoteDoc().getPageIdByIndex(mNote.getCurrentPageIndex());
        String path = mActivity.getExternalCacheDir() + "/sync";
        String fileName = "SPlanner_thumbnail_" + mNote.getCurrentNoteFileName() + "_" + pageID + ".jpg";
        String thumbnailPath = "";
        File filepath = new File(path);
        // The page is rendered only if the sync folder exists or can be created; otherwise nothing
        // is written and an empty string is returned. For example, file name a.snb with page id p1
        // gives <cache>/sync/SPlanner_thumbnail_a.snb_p1.jpg.
        if (filepath.exists() || filepath.mkdirs()) {
            mNote.currentPageToImageFile(path + "/" + fileName);
            thumbnailPath = path + "/" + fileName;
        }
        return thumbnailPath;
    }

}
