/*
 * Connects the other note's preview to the page-view activity. It pastes selected preview pages
 * through CopyPageOtherNoteTask and passes selection changes on to updatePageView.
 */
package com.samsung.android.snote.control.ui.editpage;

import java.util.ArrayList;

/**
 * Callback for selection and paste from other note
 */
final class PageViewOtherNoteCallback implements OtherNoteCallback {

    final PageViewActivity activity;

    PageViewOtherNoteCallback(PageViewActivity pageViewActivity) {
        this.activity = pageViewActivity;
    }

    @Override
    public final void pasteAt(int dropPosition) {

        activity.showPageList = false;

        ArrayList<Integer> copiedPages = activity.otherNoteFragment.getSelectedPositions();

        // With nothing selected, no task starts; instead the list goes back to normal mode and
        // message 1005 is sent.
        if (copiedPages.size() > 0) {
            activity.pageLoadTask = new CopyPageOtherNoteTask(activity, activity.context,
                    activity.otherNoteFragment.getSelectedPositions(), dropPosition);
            activity.pageLoadTask.execute(new String[0]);
        } else {
            activity.pageListFragment.editMode = EditMode.NORMAL;
            activity.pageListFragment.gridAdapter.setEditMode(activity.pageListFragment.editMode);
            activity.pageListFragment.handler.sendEmptyMessage(1005);
            activity.pageListFragment.selectedCount = 0;
        }
    }

    @Override
    public final void pasteAfterCurrent() {
        // Pastes just after the drop position, so a drop position of 4 inserts from index 5; an
        // empty selection still starts the task.
        int copyPosition = activity.pageListFragment.dropPosition + 1;
        activity.showPageList = true;

        ArrayList<Integer> copiedPages = activity.otherNoteFragment.getSelectedPositions();
        activity.pageLoadTask = new CopyPageOtherNoteTask(activity, activity.context, copiedPages,
                copyPosition);
        activity.pageLoadTask.execute(new String[0]);
    }

    @Override
    public final boolean hasSelectedPages() {
        ArrayList<Integer> copiedPages = activity.otherNoteFragment.getSelectedPositions();

        return copiedPages.size() > 0;
    }

    @Override
    public final void onSelectionChanged(boolean pasteEnabled, boolean pastedAfterEnabled) {
        // Only the first flag is passed on; pastedAfterEnabled is ignored.
        PageViewActivity.updatePageView(activity, pasteEnabled, false);
    }
}
