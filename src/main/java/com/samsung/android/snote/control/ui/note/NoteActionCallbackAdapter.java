/*
 * Implements the edit-page callbacks by routing each one to the NoteActionBar it holds and to that
 * fragment's noteSession and editState2. The callbacks cover warnings, toolbar toggling, page
 * indexing and removal, sharing the page as an image, exiting, finger-drawing mode and the tag,
 * index, background and guide-line screens. Many methods dereference the session without a check,
 * so it must exist before they run. Exiting either discards the note and finishes the activity or
 * saves it and sets result extras.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.note.NoteCaptureHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.ui.dialog.EditPageCallback;
import com.samsung.android.snote.control.ui.note.background.ChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

final class NoteActionCallbackAdapter implements EditPageCallback {
    final NoteActionBar fragment;

    NoteActionCallbackAdapter(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showWarning(String message) {
        NoteActionBar.showWarning(fragment, message);
    }

    @Override
    public final void refreshList() {
        fragment.refreshIndexSection();
        fragment.syncPanningBar();
    }

    @Override
    public final void showIndex() {
        fragment.refreshIndexSection();
    }

    @Override
    public final void hideKeyboard() {
        // Starts the template chooser in add mode for a note of the current orientation with
        // request code 32; allToolbarsShown is set once the activity has been started.
        Intent intent = new Intent(fragment.getActivity(), ChooseTemplateActivity.class);
        intent.putExtra("type", "add");
        intent.putExtra("notetype", fragment.noteSession.isLandscape());
        fragment.getActivity().startActivityForResult(intent, 32);
        fragment.allToolbarsShown = true;
    }

    @Override
    public final void showPageMenu() {
        if (fragment.noteSession != null) {
            // Toggles the toolbars according to toolbarShown, and does nothing when there is no
            // session.
            if (fragment.toolbarShown) {
                fragment.hideAllToolbars();
            } else {
                fragment.showAllToolbars();
            }
        }
    }

    @Override
    public final void setSelectionMode(boolean isSetToggle) {
        // The flag is stored under set_as_toggle_tools_tip only when an editor exists, and commit
        // is called right after the put.
        if (fragment.prefsEditor != null) {
            fragment.prefsEditor.putBoolean("set_as_toggle_tools_tip", isSetToggle);
            fragment.prefsEditor.commit();
        }
    }

    @Override
    public final void togglePageIndex() {
        // Renders the current page at scale 1.0. Only if both the bitmap and the external cache
        // directory exist is the image written to a hidden file and offered through an ATTACH_DATA
        // chooser; otherwise nothing happens.
        NoteCaptureHelper captureHelper = fragment.noteSession.thumbnailRenderer;
        Bitmap captureBitmap = null;
        if (captureHelper.provider != null) {
          captureBitmap =
              captureHelper.capturePage(captureHelper.provider.getPageDoc(), 1.0f);
        }

        if (captureBitmap != null) {
          File cacheDir = fragment.getActivity().getApplicationContext()
              .getExternalCacheDir();
          if (cacheDir != null) {
            String imagePath = cacheDir.getAbsolutePath() + "/.temp_setas_image.jpg";
            // The intent uses the path that notepageToBitmapPath returns, not imagePath.
            String imagePath2 = NoteActionBar.notepageToBitmapPath(imagePath, captureBitmap);

            // Once notepageToBitmapPath has used the bitmap it is recycled, and the intent refers
            // only to the file.
            if (!captureBitmap.isRecycled()) {
              captureBitmap.recycle();
            }

            File imageFile = new File(imagePath2);
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
            intent.putExtra("mimeType", "image/jpg");
            // Read permission is granted so that the app chosen from the chooser can open the file
            // URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("theme", 2);
            fragment.getActivity().startActivity(Intent.createChooser(intent,
                fragment.getActivity().getResources().getString(R.string.string_set_as)));
          }
        }
    }

    @Override
    public final void saveNoteAs(String fileName, String categories, boolean isIUXNote) {
        // A page missing either an index title or a color is indexed anew, with the last argument
        // true, and a warning is shown; a page that has both gets its existing index updated with
        // false.
        if (this.fragment.fileCoverTask.getPageTitle(this.fragment.noteSession.getCurrentPageIndex()) == null ||
            this.fragment.fileCoverTask.getPageColor(this.fragment.noteSession.getCurrentPageIndex()) == null) {
          this.fragment.fileCoverTask.setPageIndexInfo(this.fragment.noteSession.getCurrentPageIndex(), fileName, categories, true);

          // When the index count equals the color count, for example 12 of 12, the maximum-indices
          // warning is shown with that count; otherwise the page-indexed message is shown.
          if (PageIndexManager.getCount() == PageIndexManager.getColorCount()) {
            NoteActionBar.showWarning(fragment,
                fragment.getActivity().getResources().getString(
                    R.string.string_page_maximum_number_of_indices, PageIndexManager.getColorCount()));
          } else {
            NoteActionBar.showWarning(fragment,
                fragment.getActivity().getResources().getString(R.string.string_page_indexed));
          }
        } else {
          this.fragment.fileCoverTask.setPageIndexInfo(this.fragment.noteSession.getCurrentPageIndex(), fileName, categories, false);
        }
        this.fragment.setDirty(true);
        this.fragment.noteSession.noteChanged = true;
        this.fragment.editState2.updateScreen();
    }

    @Override
    public final void removePage() {
        NoteActionBar.showWarning(fragment,
            fragment.getActivity().getResources().getString(R.string.string_removed));

        // 페이지에 인덱스 정보 삭제
        fragment.fileCoverTask.clearPageIndexInfo(fragment.noteSession.getCurrentPageDoc(), true);

        // 이전, 이후 페이지 이동
        fragment.noteSession.setCurrentPage(fragment.noteSession.getCurrentPageIndex());

        // As in saveNoteAs, the note is flagged dirty and changed and the canvas is redrawn after
        // the index change.
        fragment.setDirty(true);
        fragment.noteSession.noteChanged = true;
        fragment.editState2.updateScreen();
    }

    @Override
    public final void exitEditPage(boolean isMoveViewer) {
        // The autosave service is stopped and its intent cleared on both exit paths, before the
        // method branches on isMoveViewer.
        if (fragment.autoSaveIntent != null) {
          fragment.getActivity().stopService(fragment.autoSaveIntent);
          NoteActionBar.setAutoSaveIntent(fragment, null);
        }

        if (!isMoveViewer) {
          // discard: cancel any running recording and close without saving
          if (fragment.voiceMemoView != null) {
            VoiceMemoFragment voiceMemo = fragment.voiceMemoView;
            // Only a recording or a paused recording is cancelled; other voice states are left as
            // they are.
            if (voiceMemo.getVoiceService() != null
                && (voiceMemo.getVoiceService().getState() == VoiceMemoControl.VoiceState.STATE_RECORD
                    || voiceMemo.getVoiceService().getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)) {
              voiceMemo.getVoiceService().recordCancel();
            }
          }

          // The note file is deleted only when the note was newly created and a file for it
          // already exists.
          if (fragment.noteSession.newlyCreated && fragment.noteSession.fileCreated) {
            fragment.noteSession.deleteCurrentNoteFile();
          }

          if (fragment.resolverEntries != null) {
            NoteActionBar.clearResolverEntries(fragment);
          }

          Logger.d("NoteActionBar", "close_note(discard) finish()");

          // The control is closed and the session flagged as closing, then any queued message 1000
          // is removed before the activity finishes.
          if (fragment.editState2.getControl() != null) {
            fragment.editState2.closeControl();
          }
          fragment.noteSession.closing = true;
          if (fragment.uiHandler.hasMessages(1000)) {
            fragment.uiHandler.removeMessages(1000);
          }
          fragment.getActivity().finish();

        } else {
          // save and hand the result back to the caller
          fragment.flushVoice();
          fragment.textManager.endTextEditing();
          // Voice and text editing are finished first, so the save runs with nothing still being
          // edited.
          fragment.saveNote(com.samsung.android.snote.control.core.note.SaveMode.SAVE_EXIT_MODE);

          // Result extras are set only when the screen was opened from the calendar or in pick
          // mode. They carry the note path, thumbnail path, current page id, page count and lock
          // state, plus the first page's text in pick mode.
          if (fragment.fromCalendar || fragment.pickMode) {
            Intent resultData = new Intent();
            // Directory and file name are joined without a separator, so noteDirectory must end
            // with one.
            String noteName = fragment.noteSession.noteDirectory + fragment.noteSession.noteFileName;
            String thumbPath = NoteActionBar.getThumbnailPath(fragment);
            String pageId = fragment.noteSession.getPageIdByIndex(fragment.noteSession.getCurrentPageIndex());
            int pageCount = fragment.noteSession.getPageCount();
            resultData.putExtra("noteName", noteName);
            resultData.putExtra("thumbnail", thumbPath);
            resultData.putExtra("page_id", pageId);
            resultData.putExtra("page_count", pageCount);
            if (fragment.pickMode) {
              resultData.putExtra("android.intent.extra.TEXT", fragment.noteSession.getPageText(0));
            }
            if (fragment.noteSession.isLocked()) {
              resultData.putExtra("SnbFileLock", true);
            } else {
              resultData.putExtra("SnbFileLock", false);
            }
            fragment.getActivity().setResult(Activity.RESULT_OK, resultData);
          }
        }
    }

    @Override
    public final void renameNote(String name) {
        NoteActionBar.showWarning(fragment, name);
    }

    @Override
    public final void saveNote(SaveMode mode, String fileName, String categories) {
        fragment.showSaveProgress(mode, fileName, categories);
    }

    @Override
    public final void clearSelection() {
        fragment.noteSession.closeControl();
        fragment.sketchRecorder.reset();
    }

    @Override
    public final void setDirty(boolean dirty) {
        // Without a session or an edit state the call does nothing. Otherwise the flag sets
        // finger-drawing mode on editState2, and, only when the navigation bar exists, the
        // cocktail-bar or the plain toolbar receives the resulting isFingerDrawing value.
        if (fragment.noteSession == null || fragment.editState2 == null) {
          return;
        }
        fragment.editState2.setFingerDrawing(dirty);
        if (fragment.navigationBar != null) {
          if (CommonUtils.isCocktailBarSupported()) {
            fragment.tabletToolBar.setFingerMode(fragment.editState2.isFingerDrawing);
          } else {
            fragment.toolBar.setFingerMode(fragment.editState2.isFingerDrawing);
          }
        }
    }

    @Override
    public final void showPreview() {
        fragment.uiHandler.sendEmptyMessage(3009);
    }

    @Override
    public final void showDirectory(String mode) {
        // mode is compared case-insensitively with localized strings for tags, index, background
        // and guide lines, and any other value is ignored. The cocktail-bar branch queues message
        // 3002 for tags and opens the index dialog for index. The other branch needs a session, an
        // info view manager and a non-null mode, and it hides the magnifier and closes any control
        // before showing inline tag or index info.
        if (CommonUtils.isCocktailBarSupported()) {
          if (mode.equalsIgnoreCase(getString2(R.string.string_edit_tags_no_abb))) {
            // Removing a pending 3002 first means repeated calls leave a single message that fires
            // 100 ms after the last call.
            if (fragment.uiHandler.hasMessages(3002)) {
              fragment.uiHandler.removeMessages(3002);
            }
            fragment.uiHandler.sendEmptyMessageDelayed(3002, 100);
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_edit_index))) {
            fragment.showIndexDialog(fragment.noteSession.getCurrentPageIndex());
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_change_background))) {
            // Each call creates a new background dialog and gives it the session before showing
            // it.
            fragment.backgroundDialog = new ChangeBackgroundDialog();
            fragment.backgroundDialog.noteHelper = fragment.noteSession;
            fragment.backgroundDialog.show(fragment.getActivity().getFragmentManager(), (String) null);
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_guide_lines))) {
            fragment.showDialogForId(16);
          }
        } else if (fragment.noteSession != null && fragment.infoViewManager != null && mode != null) {
          if (mode.equalsIgnoreCase(getString2(R.string.string_edit_tags_no_abb))) {
            fragment.sketchRecorder.hide();
          }
          fragment.hideMagnifier();
          if (fragment.editState2.getControl() != null) {
            fragment.editState2.closeControl();
          }
          if (mode.equalsIgnoreCase(getString2(R.string.string_edit_tags_no_abb))) {
            fragment.infoViewManager.showTagInfo();
            // In pen mode the tooltip is turned off while tag info is shown.
            if (fragment.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
              fragment.editState2.setToolTipEnabled(false);
            }
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_edit_index))) {
            fragment.infoViewManager.showIndexInfo();
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_change_background))) {
            fragment.backgroundDialog = new ChangeBackgroundDialog();
            fragment.backgroundDialog.noteHelper = fragment.noteSession;
            fragment.backgroundDialog.show(fragment.getActivity().getFragmentManager(), (String) null);
          } else if (mode.equalsIgnoreCase(getString2(R.string.string_guide_lines))) {
            fragment.showDialogForId(16);
          }
        }
    }

    @Override
    public final void updateThumbnails() {
        // Calls the fragment's exitEditPage with true, then disables the tooltip if the canvas is
        // in pen mode.
        fragment.exitEditPage(true);
        if (fragment.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
          fragment.editState2.setToolTipEnabled(false);
        }
    }

    @Override
    public final void returnToEditor() {
        fragment.saveNote(SaveMode.SAVE_VIEW_MODE);
    }

    @Override
    public final void openEditor() {
        // Destroys the info view when a manager exists; otherwise the call does nothing.
        if (fragment.infoViewManager != null) {
          fragment.infoViewManager.destroyInfoView();
        }
    }

    @Override
    public final void closeDialogs() {
        // A stored runnable is posted to the host handler with a 50 ms delay, and the stored
        // reference is then cleared, so each stored runnable is posted once.
        if (fragment.pendingRunnable != null) {
          fragment.contextHost.getHandler().postDelayed(fragment.pendingRunnable, 50L);
          NoteActionBar.setPendingRunnable(fragment, null);
        }
    }

    /**
     * Resolves a resource id to the activity's localized text, the form that showDirectory
     * compares mode against.
     */
    private String getString2(int resId) {
        return fragment.getActivity().getString(resId);
    }
}
