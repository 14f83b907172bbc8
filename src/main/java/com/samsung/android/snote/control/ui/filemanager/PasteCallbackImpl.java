package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

/**
 * File-list callback for the paste screen; only setOptions and startIntent do work, the rest are
 * no-ops.
 */
final class PasteCallbackImpl implements FileListView
{
    final MainHomePasteActivity activity;

    /**
     * Stored by startIntent and handed to the next NoteOpenTask as its share intent.
     */
    private Intent pendingIntent = null;

    PasteCallbackImpl(MainHomePasteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void setEmptyState(boolean isEmpty)
    {
    }

    @Override
    public final void setLoading(boolean isLoading)
    {
        // setLoading always clears the flag whatever isLoading says, and isLoading reports that
        // flag.
        MainHomePasteActivity.pasteFinished = false;
    }

    @Override
    public final boolean isLoading()
    {
        return MainHomePasteActivity.pasteFinished;
    }

    @Override
    public final void showMessage(String message)
    {
    }

    @Override
    public final void setOptions(FileItemInfo info)
    {
        // Needs either a path or a content URI; otherwise nothing opens.
        if (info.folderPath != null || info.uri != null)
        {
            if (activity.context != null)
            {
                // Set before the task runs so isLoading reports true while the note opens.
                MainHomePasteActivity.pasteFinished = true;

                        activity.noteOpenTask = new NoteOpenTask(activity.context, activity.activity);
                        activity.noteOpenTask.callback = activity.callback;
                        activity.noteOpenTask.shareIntent = pendingIntent;
                        activity.noteOpenTask.setFileInfo(info);

                        // 요청 시작 모드를 갱신한다.
                        if (activity.launchMode == 1
                                && activity.fragment != null)
                            activity.noteOpenTask.setRequestMode(true, activity.fragment.fileManagerMode.mode);
                        else
                            activity.noteOpenTask.setRequestMode(false, 0);

                        activity.noteOpenTask.finishAfterOpen = activity.finishAfterOpen;
                        // Activity 위임 처리를 설정한다.
                        activity.noteOpenTask.intentLauncher = new ActivityLauncher2(this);

                        activity.noteOpenTask.execute();
            }

        }
    }

    @Override
    public final void finishView()
    {
    }

    @Override
    public final void startIntent(Intent intent)
    {
        this.pendingIntent = intent;
    }
}
