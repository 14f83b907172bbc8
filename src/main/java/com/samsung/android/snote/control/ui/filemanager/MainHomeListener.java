/*
 * Implements the FileListView callbacks through which the file list drives MainHomeActivity.
 * setOptions starts a NoteOpenTask wired with the activity's callback, the last intent given to
 * startIntent, a request mode and an ActivityLauncher. The static mIsNoteStarting flag is set
 * there, cleared by setLoading and read by isLoading. refresh rebuilds the drawer's child labels
 * with counts; the other callbacks lock the drawer, show toasts or clear the fragment's dragging
 * flag.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MainHomeListener implements FileListView {
    final MainHomeActivity activity;
    /**
     * Holds the last intent passed to startIntent, or null until one arrives; each later note open
     * receives it as shareIntent.
     */
    private Intent intent;

    MainHomeListener(MainHomeActivity activity) {
        this.activity = activity;
        this.intent = null;
    }

    @Override
    public final void setOptions(FileItemInfo info) {
        // An item needs a folder path or a URI; otherwise nothing starts and the loading flag is
        // left as it was.
        if (info.folderPath != null || info.uri != null) {
            if (this.activity.getContext() != null) {
                // The flag is static, so it is shared by every instance and stays set until
                // setLoading is called.
                MainHomeActivity.mIsNoteStarting = true;
                this.activity.noteOpenTask = new NoteOpenTask(this.activity.getContext(), this.activity.getActivity());
                this.activity.noteOpenTask.callback = this.activity.fragmentListener;
                this.activity.noteOpenTask.shareIntent = this.intent;
                this.activity.noteOpenTask.setFileInfo(info);
                // The fragment's mode type is passed only when menuPosition is 1 and the fragment
                // exists; otherwise the mode is false with 0.
                if (this.activity.menuPosition == 1 && this.activity.fileManagerFragment != null) {
                    this.activity.noteOpenTask.setRequestMode(true, this.activity.fileManagerFragment.fileManagerMode.type);
                } else {
                    this.activity.noteOpenTask.setRequestMode(false, 0);
                }
                this.activity.noteOpenTask.finishAfterOpen = this.activity.finishAfterOpen;
                this.activity.noteOpenTask.activityLauncher = new ActivityLauncher(this);
                this.activity.noteOpenTask.execute(new Void[0]);
            }
        }
    }

    @Override
    public final void setLoading(boolean state) {
        // The state argument is ignored; any call clears the flag.
        MainHomeActivity.mIsNoteStarting = false;
    }

    @Override
    public final boolean isLoading() {
        return MainHomeActivity.mIsNoteStarting;
    }

    @Override
    public final void startIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void refresh() {
        // Both lists are cleared first, so repeated refreshes replace labels instead of appending.
        // Each library label is the resource string plus the count in parentheses; a recent count
        // of 4 gives the recent label followed by " (4)".
        this.activity.libraryChildren.clear();
        this.activity.secondaryChildren.clear();
        this.activity.libraryChildren.add(this.activity.getResources().getString(R.string.string_recent) + " (" + String.format("%d", Integer.valueOf(MainHomeActivity.getRecentItemCount())) + ")");
        this.activity.libraryChildren.add(this.activity.getResources().getString(R.string.string_all) + " (" + String.format("%d", Integer.valueOf(MainHomeActivity.getTotalItemCount())) + ")");
        this.activity.libraryChildren.add(this.activity.getResources().getString(R.string.string_favourites) + " (" + String.format("%d", Integer.valueOf(MainHomeActivity.getFileCount())) + ")");
        // The branches differ only in the location row, which is added when isKnoxMode returns
        // false. The secondary group therefore has two rows in that mode and three otherwise.
        if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
            this.activity.secondaryChildren.add(this.activity.getResources().getString(R.string.string_tag));
            this.activity.secondaryChildren.add(this.activity.getResources().getString(R.string.string_time));
        } else {
            this.activity.secondaryChildren.add(this.activity.getResources().getString(R.string.string_tag));
            this.activity.secondaryChildren.add(this.activity.getResources().getString(R.string.string_time));
            this.activity.secondaryChildren.add(this.activity.getResources().getString(R.string.string_location));
        }
        // Each lockedAt flag is set on the activity but cleared on the drawer adapter, and the
        // adapter then redraws.
        this.activity.lockedAt4 = true;
        this.activity.drawerAdapter.lockedAt4 = false;
        this.activity.lockedAt5 = true;
        this.activity.drawerAdapter.lockedAt5 = false;
        this.activity.lockedAt3 = true;
        this.activity.drawerAdapter.lockedAt3 = false;
        this.activity.drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, which keeps the drawer shut
            // while the list is empty; 0 is LOCK_MODE_UNLOCKED.
            this.activity.drawerLayout.setDrawerLockMode(1);
        } else {
            this.activity.drawerLayout.setDrawerLockMode(0);
        }
    }

    @Override
    public final void showMessage(String msg) {
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void finishView() {
        // Only clears the fragment's dragging flag, and does nothing when there is no fragment.
        if (this.activity.fileManagerFragment != null) {
            this.activity.fileManagerFragment.isDragging = false;
        }
    }
}
