/*
 * Implements FileListView for the paste activity, where most view calls do nothing. setOptions
 * opens the chosen note: it builds a NoteOpenTask from activity state, attaches the intent saved
 * earlier by startIntent, sets a launcher that routes activity starts through the paste fragment,
 * and runs the task. The static MainHomePasteActivity.isResumed field acts as the loading flag:
 * setOptions sets it, setLoading clears it and isLoading reads it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

final class PasteCallbackImpl implements FileListView
{
    final MainHomePasteActivity activity;

    /**
     * Saved by startIntent and given to each new NoteOpenTask as its share intent; it is never
     * cleared, so later opens reuse it until it is replaced.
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
        // Clears the shared flag whatever the argument is.
        MainHomePasteActivity.isResumed = false;
    }

    @Override
    public final boolean isLoading()
    {
        return MainHomePasteActivity.isResumed;
    }

    @Override
    public final void showMessage(String message)
    {
    }

    @Override
    public final void setOptions(FileItemInfo info)
    {
        // A folder path or a URI is required, as well as a live activity context; otherwise the
        // call does nothing.
        if (info.folderPath != null || info.uri != null)
        {
            if (activity.context != null)
            {
                MainHomePasteActivity.isResumed = true;

                        // Each open replaces activity.noteOpenTask with a new task, whose callback
                        // is the activity's paste callback.
                        activity.noteOpenTask = new NoteOpenTask(activity.context, activity.activity);
                        activity.noteOpenTask.callback = activity.pasteCallback;
                        activity.noteOpenTask.shareIntent = pendingIntent;
                        // The request mode is set next: when currentMode is 1 and the paste
                        // fragment exists, it passes true and the fragment's file manager mode
                        // type; otherwise it passes false and 0.
                        activity.noteOpenTask.setFileInfo(info);

                        // 요청 시작 모드를 갱신한다.
                        if (activity.currentMode == 1
                                && activity.pasteFragment != null)
                            activity.noteOpenTask.setRequestMode(true, activity.pasteFragment.fileManagerMode.type);
                        else
                            activity.noteOpenTask.setRequestMode(false, 0);

                        // Whether the activity finishes after opening follows its forceFinish
                        // flag.
                        activity.noteOpenTask.finishAfterOpen = activity.forceFinish;
                        // Activity 위임 처리를 설정한다.
                        activity.noteOpenTask.activityLauncher = new ActivityLauncher2(this);

                        // The task is started only after every field above has been assigned.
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
        // The intent is only stored, not launched; the next setOptions call uses it.
        this.pendingIntent = intent;
    }
}
