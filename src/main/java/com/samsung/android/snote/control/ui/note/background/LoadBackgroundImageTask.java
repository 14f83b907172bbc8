package com.samsung.android.snote.control.ui.note.background;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.note.BackgroundImageMode;
import com.samsung.android.snote.control.core.note.NoteHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Resolves the chosen background to a file path and applies it to the current page. Back can
 * cancel the progress dialog.
 */
final class LoadBackgroundImageTask extends AsyncTask
{
    private ProgressDialog progressDialog;
    String templateName = null;
    private String resultPath = null;
    private BackgroundImageMode imageMode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH;
    private final Context context;
    private final BackgroundSelectionCallback callback;
    private final NoteHelper noteModel;
    int imageIndex;
    int patternIndex;
    boolean customImage;
    ArrayList<ImageItem> items;
    final Integer[] patternDimens =
        {
            R.dimen.note_change_background_pattern_01, R.dimen.note_change_background_pattern_02,
            R.dimen.note_change_background_pattern_03, R.dimen.note_change_background_pattern_04,
            R.dimen.note_change_background_pattern_05, R.dimen.note_change_background_pattern_06,
            R.dimen.note_change_background_pattern_07, R.dimen.note_change_background_pattern_08,
            R.dimen.note_change_background_pattern_09
        };

    public LoadBackgroundImageTask(Context context, NoteHelper noteHelper, BackgroundSelectionCallback callback)
    {
        this.context = context;
        this.callback = callback;
        this.noteModel = noteHelper;
    }

    protected final void onPreExecute()
    {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.string_please_wait_dot_dot_dot));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
        super.onPreExecute();
    }

    protected final Object doInBackground(Object[] params)
    {
        // For a pattern, a previously cached path is reused so the path lookup is skipped.
        // imageIndex -1 always asks the note for a path.
        if (this.imageIndex != -1)
        {
            this.resultPath = items.get(imageIndex).cachedPath;
            if (this.resultPath == null)
            {
                this.resultPath = this.noteModel.getBackgroundImagePath(this.imageIndex, this.patternIndex, this.customImage,
                        this.patternDimens, this.templateName);
            }
        }
        else
        {
            this.resultPath = this.noteModel.getBackgroundImagePath(this.imageIndex, this.patternIndex, this.customImage, this.patternDimens,
                    this.templateName);
        }

        if (this.resultPath != null)
        {
            File f = new File(this.resultPath);
            if (!f.exists())
            {
                // A missing file triggers a recopy of the template backgrounds, and the file is
                // checked again further down.
                ResourceInitManager.getInstance(this.context).copyTemplateBgImages();
            }

            // patternIndex -1 means a template file. Its name is taken relative to the template_bg
            // directory, and names containing "_pattern." are tiled rather than stretched.
            if (this.patternIndex == -1)
            {
                this.templateName = resultPath;
                String templatePatternPrefixDir = this.context.getFilesDir() + File.separator + "template_bg" + File.separator;
                // Assumes resultPath lies under that directory, otherwise substring may throw.
                String name = this.templateName.substring(templatePatternPrefixDir.length());
                if (name.contains("_pattern."))
                {
                    this.imageMode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE;
                }
            }

            if (f.exists())
            {
                this.noteModel.setBackgroundImage(resultPath, this.imageMode);
            }
            else
            {
                // This runs on the background thread, so onProgressUpdate shows the toast.
                publishProgress();
                // Nothing was applied, so the task reports a failure.
                this.resultPath = null;
            }
        }

        return null;
    }

    /**
     * A path whose file was still missing was cleared in doInBackground, so it is reported as a
     * failure.
     */
    protected final void onPostExecute(Object result)
    {
        Void voidResult = (Void)result;
        if (this.resultPath != null)
        {
            this.callback.onBackgroundSelected(this.resultPath, this.imageMode, true, this.templateName);
        }
        else
        {
            this.callback.onBackgroundSelected(null, this.imageMode, false, this.templateName);
        }

        this.noteModel.refreshNote();
        this.progressDialog.dismiss();
        super.onPostExecute(voidResult);
    }

    /**
     * Published only when the background file is still missing after the recopy.
     */
    protected final void onProgressUpdate(Object[] values)
    {
        Toast.makeText(context, context.getString(R.string.string_failed_to_open_this_file), Toast.LENGTH_LONG).show();
        super.onProgressUpdate(values);
    }
}
