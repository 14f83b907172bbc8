/*
 * Opens another note for the side-by-side preview and, if the preview can be shown, puts the page
 * list into page-copy mode. onNoteSelected fills the preview fragment's fields and then reopens
 * the shared static EditPageHelper on the chosen file. It rejects the file when it fails to open,
 * when its orientation differs from the current note's, or when it has no pages. Otherwise it
 * wires the thumbnail strip, clears old selections, loads thumbnails and switches the page list to
 * EditMode.COPYPAGES. The boolean result tells the caller whether the preview is now showing.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.editpage.ThumbCache;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.view.editpage.ThumbnailHorizontalScrollView;

import java.util.ArrayList;

final class OtherNoteOpenListener implements NoteSelectListener {
    final PageViewActivity activity;

    OtherNoteOpenListener(PageViewActivity pageViewActivity) {
        this.activity = pageViewActivity;
    }

    @Override
    public final boolean onNoteSelected(String filePath, String fileName, String previewPath, String folderPath,
            int pageWidth, int pageHeight, int pageCount) {
        // A hidden preview fragment is shown first, because its view is used further down.
        if(activity.otherNoteFragment.isHidden()){
          activity.getSupportFragmentManager().beginTransaction().show(activity.otherNoteFragment).commit();
         }
        NotePreviewFragment previewFragment = activity.otherNoteFragment;
        // title without the file extension
        previewFragment.mNoteFileName = fileName.substring(0, fileName.length() - 4);
        // The preview path is kept as the note password; it is passed to openNoteDoc only when the
        // file is locked.
        previewFragment.mNotePassword = previewPath;
        previewFragment.pageWidth = pageWidth;
        previewFragment.pageHeight = pageHeight;
        previewFragment.pageCount = pageCount;
        previewFragment.notePath = filePath + fileName;
        previewFragment.folderPath = folderPath;

        EditPageHelper otherNoteHelper = NotePreviewFragment.mEditPageHelper;
        String fullPath = filePath + fileName;
        // The helper is static and shared, so any document from an earlier selection is closed
        // before the new one is opened.
        if (otherNoteHelper.noteDoc != null) {
            otherNoteHelper.closeNoteDoc();
            otherNoteHelper.noteDoc = null;
        }
        otherNoteHelper.noteDoc = SpenHelper.openNoteDoc(otherNoteHelper.context, fullPath,
                !SpenHelper.isLocked(fullPath) ? null : previewPath, true);
        otherNoteHelper.notePath = fullPath;
        if (otherNoteHelper.noteDoc != null) {
            otherNoteHelper.thumbCache = new ThumbCache(otherNoteHelper.context, otherNoteHelper.noteDoc,
                    otherNoteHelper.notePath);
        }
        boolean opened;
        if (otherNoteHelper.noteDoc != null) {
            // Pages can come across only between notes of the same orientation; a mismatch closes
            // the document that was just opened.
            if (otherNoteHelper.noteDoc.getOrientation() == otherNoteHelper.note.noteDoc.getOrientation()) {
                opened = true;
            } else {
                otherNoteHelper.closeNoteDoc();
                otherNoteHelper.noteDoc = null;
                opened = false;
            }
        } else {
            opened = false;
        }

        boolean isNotePreviewShown;
        if (!opened) {
            Toast.makeText(previewFragment.mActivity, "Cannot open this note. Template orientation is not match .", Toast.LENGTH_SHORT)
                    .show();
            isNotePreviewShown = false;
        } else if (NotePreviewFragment.mEditPageHelper.getPageCount() == 0) {
            Toast.makeText(previewFragment.mActivity, "Cannot open this note. Page count is zero.", Toast.LENGTH_SHORT).show();
            isNotePreviewShown = false;
        } else {
            previewFragment.pageSelectorView = (ThumbnailHorizontalScrollView) previewFragment.getView()
                    .findViewById(R.id.previewListView);
            // The step for each thumbnail is the item width plus the spacing, using the landscape
            // width when the other note is landscape.
            int itemWidth = NotePreviewFragment.mEditPageHelper.note.isLandscape()
                    ? previewFragment.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_width)
                    + previewFragment.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing)
                    : previewFragment.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_width)
                    + previewFragment.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing);
            previewFragment.thumbnailLoader = new ThumbnailLoader(previewFragment.mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.editpage_library_gridview_item_width),
                    previewFragment.mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.editpage_library_gridview_item_height));
            previewFragment.pageSelectorView.setItemWidth(itemWidth);
            if (previewFragment.mAdapter != null) {
                previewFragment.pageSelectorView.setAdapter(previewFragment.mAdapter);
            }
            previewFragment.pageSelectorView.setOnItemLongClickListener(previewFragment.mItemLongClickListener);
            previewFragment.pageSelectorView.setOnItemClickListener(previewFragment.mItemClickListener);
            // The preview focus starts at position 1.
            previewFragment.mSelectedPosition = 1;
            previewFragment.pageSelectorView.setFocus(previewFragment.mSelectedPosition);
            // Selections left from a previously opened note are dropped, so only pages picked in
            // this note get copied.
            if (previewFragment.selectedPositions != null) {
                previewFragment.selectedPositions.clear();
            } else {
                previewFragment.selectedPositions = new ArrayList<>();
            }
            previewFragment.loadThumbnails();
            previewFragment.getView().setVisibility(View.VISIBLE);
            // The result is read back from the static isShow flag, which was just set to true.
            NotePreviewFragment.isShow = true;
            previewFragment.mAdapter.notifyDataSetChanged();
            isNotePreviewShown = NotePreviewFragment.isShow;
        }

        // Copy mode starts with the current page selected and a selectedCount of 0.
        if (isNotePreviewShown) {
            activity.otherNoteFragment.mOtherPageCopyUpdateListener = activity.mOtherPageCopyUpdateListener;
            PageViewActivity.updatePageView(this.activity, false, true);
            PageListFragment pageListFragment = activity.pageListFragment;
            pageListFragment.dragging = true;
            pageListFragment.editMode = EditMode.COPYPAGES;
            pageListFragment.setSelectedPosition(pageListFragment.noteSession.note.getCurrentPageIndex());
            pageListFragment.gridAdapter.notifyDataSetChanged();
            pageListFragment.updateLayout();
            pageListFragment.gridAdapter.setEditMode(pageListFragment.editMode);
            pageListFragment.hostActivity.invalidateOptionsMenu();
            pageListFragment.selectedCount = 0;
            activity.pageListFragment.voiceDialogShown = false;
        }
        return isNotePreviewShown;
    }
}
