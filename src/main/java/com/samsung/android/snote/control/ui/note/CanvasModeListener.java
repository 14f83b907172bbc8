/*
 * Reacts to a canvas mode change by moving the note action bar between view and edit presentation.
 * CANVAS_MODE_VIEW becomes NoteViewMode.VIEW and every other mode becomes EDIT. The toolbar,
 * navigation bar, title animation, preset pens, voice memo panel and search are reconfigured only
 * when that state differs from the action bar's current one. On every call with a controller, an
 * unlocked session saves its input mode and refreshes the screen, and page navigation is enabled
 * only for a view-mode note with more than one page.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Message;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnModeChangeListener;
import com.samsung.android.snote.control.core.recognition.search.SearchManager2;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarView;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class CanvasModeListener
    implements OnModeChangeListener
{

    CanvasModeListener(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void onModeChanged(CanvasMode canvasmode)
    {
        boolean flag1;
        // Stays true; it is the value the final ternary yields when navigation is allowed.
        flag1 = true;
        // Without an action bar nothing is updated, not even the input-mode save or the navigation
        // setting below.
        if(activity.controller == null)
            return;
        NoteActionBar noteactionbar = activity.controller;
        NoteViewMode noteviewmode;
        // Text, pen and any other non-view modes all map to EDIT, so switching between two
        // edit-type modes runs neither branch.
        if(canvasmode == CanvasMode.CANVAS_MODE_VIEW)
            noteviewmode = NoteViewMode.VIEW;
        else
            noteviewmode = NoteViewMode.EDIT;
        // The field is written before the branch runs, so the branch's own reads of noteViewMode
        // see the new mode.
        if(noteviewmode != noteactionbar.noteViewMode)
        {
            noteactionbar.noteViewMode = noteviewmode;
            if(noteactionbar.noteViewMode == NoteViewMode.VIEW)
            {
                // Zoom pad mode, tooltips, submenus and setting views are closed before the view
                // layout is applied.
                if(noteactionbar.editState2.isZoomPadEnabled())
                    noteactionbar.editState2.stopZoomPadMode();
                noteactionbar.editState2.setToolTipEnabled(false);
                noteactionbar.hideSubmenus();
                noteactionbar.editState2.hideSettingViews();
                // Cocktail-bar devices record sketch-recording availability on the tablet toolbar
                // here; other devices set it on toolBar further down.
                if(noteactionbar.noteSession != null && CommonUtils.isCocktailBarSupported())
                    noteactionbar.tabletToolBar.sketchRecordingAvailable = noteactionbar.noteSession.hasRecordedObject();
                // A recorder reporting status 0 is dismissed on entering either mode.
                if(noteactionbar.sketchRecorder.getStatus() == 0)
                    noteactionbar.sketchRecorder.dismiss();
                if(noteactionbar.navigationBar.getVisibility() == View.INVISIBLE)
                    noteactionbar.navigationBar.setVisibility(View.VISIBLE);
                // The toolbar switches to view mode only when editState2's own canvas mode is also
                // view.
                if(noteactionbar.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
                {
                    if(!CommonUtils.isCocktailBarSupported())
                        noteactionbar.toolBar.setViewMode(true);
                    noteactionbar.navigationBar.reset();
                }
                if(noteactionbar.voiceMemoView != null)
                    noteactionbar.voiceMemoView.setEditMode(noteactionbar.noteViewMode == NoteViewMode.EDIT);
                if(noteactionbar.presetBarView != null && noteactionbar.penPresetBar != null)
                {
                    noteactionbar.presetBarView.setVisibility(View.INVISIBLE);
                    noteactionbar.penPresetBar.hide();
                }
                // The title is shown and animated only when a title animation exists; here it
                // shows the upper-cased string_view text.
                if(noteactionbar.titleAnimation != null)
                {
                    noteactionbar.titleText.setVisibility(View.VISIBLE);
                    noteactionbar.titleText.setText(noteactionbar.getActivity().getResources().getString(R.string.string_view).toUpperCase());
                    noteactionbar.titleText.startAnimation(noteactionbar.titleAnimation);
                }
                noteactionbar.navigationBar.setViewOnTextMode(false);
                if(CommonUtils.isCocktailBarSupported())
                    noteactionbar.tabletToolBar.showViewMode();
                noteactionbar.navigationBar.reset();
                noteactionbar.refreshNavigation();
                if(noteactionbar.noteSession != null && !CommonUtils.isCocktailBarSupported())
                {
                    noteactionbar.toolBar.setSketchRecordingAvailable(noteactionbar.noteSession.hasRecordedObject());
                    // Non-cocktail layouts anchor the more-options popup on the left button in
                    // view mode and on the right button in edit mode, then rewire the menu
                    // listeners.
                    noteactionbar.moreMenu = noteactionbar.createMorePopup(noteactionbar.moreButtonLeft, R.menu.menu_note_more_option);
                    noteactionbar.setMenuListeners();
                }
                // View mode cancels search with true, edit mode with false.
                SearchManager2.cancelSearch(true);
                noteactionbar.toolbarShown = true;
                if(noteactionbar.noteSession != null)
                    noteactionbar.noteSession.editing = false;
            } else
            if(noteactionbar.noteViewMode == NoteViewMode.EDIT)
            {
                // The whole edit transition needs editState2; without it, only a pending message
                // 3001 is removed.
                if(noteactionbar.editState2 != null)
                {
                    noteactionbar.editState2.setToolTipEnabled(true);
                    noteactionbar.hideSubmenus();
                    noteactionbar.selectToolButton(noteactionbar.editState2.canvasMode);
                    if(CommonUtils.isCocktailBarSupported())
                        noteactionbar.tabletToolBar.showEditMode();
                    if(noteactionbar.toolBar != null)
                        noteactionbar.toolBar.setFingerMode(noteactionbar.editState2.isFingerDrawing);
                    // When the toolbars are already shown, a pending message 1000 is dropped and
                    // dialogOpen is cleared.
                    if(noteactionbar.toolbarShown)
                    {
                        if(noteactionbar.uiHandler.hasMessages(1000))
                            noteactionbar.uiHandler.removeMessages(1000);
                        noteactionbar.dialogOpen = false;
                    } else
                    if(CommonUtils.isCocktailBarSupported())
                        noteactionbar.tabletToolBar.showEditMode();
                    if(noteactionbar.titleAnimation != null)
                    {
                        noteactionbar.titleText.setVisibility(View.VISIBLE);
                        noteactionbar.titleText.setText(noteactionbar.getActivity().getResources().getString(R.string.string_edit).toUpperCase());
                        noteactionbar.titleText.startAnimation(noteactionbar.titleAnimation);
                    }
                    NavigationBarView navigationbarview = noteactionbar.navigationBar;
                    // hidePending is true only while the voice button is set to GONE.
                    navigationbarview.hidePending = true;
                    navigationbarview.voiceButton.setVisibility(View.GONE);
                    navigationbarview.hidePending = false;
                    navigationbarview.showPageCount();
                    if(CommonUtils.isCocktailBarSupported())
                    {
                        noteactionbar.tabletToolBar.setFingerMode(noteactionbar.editState2.isFingerDrawing);
                    } else
                    {
                        noteactionbar.toolBar.setFingerMode(noteactionbar.editState2.isFingerDrawing);
                        noteactionbar.toolBar.enterEditMode();
                        // Posts message 2014 to the UI handler 450 ms later, after the toolbar has
                        // entered edit mode.
                        Message message = noteactionbar.uiHandler.obtainMessage(2014);
                        noteactionbar.uiHandler.sendMessageDelayed(message, 450L);
                        noteactionbar.moreMenu = noteactionbar.createMorePopup(noteactionbar.moreButtonRight, R.menu.menu_note_more_option);
                        noteactionbar.setMenuListeners();
                    }
                    if(noteactionbar.sketchRecorder.getStatus() == 0)
                        noteactionbar.sketchRecorder.dismiss();
                    noteactionbar.showPresetPens();
                    if(noteactionbar.gridHandler != null)
                    {
                        // Sends the finger-drawing state to the grid handler as message 2, with
                        // arg1 set to 1 for finger drawing and 0 otherwise.
                        Message message1 = Message.obtain();
                        message1.what = 2;
                        message1.arg1 = noteactionbar.editState2.isFingerDrawing ? 1 : 0;
                        noteactionbar.gridHandler.sendMessage(message1);
                    }
                    if(noteactionbar.voiceMemoView != null)
                        noteactionbar.voiceMemoView.setEditMode(noteactionbar.noteViewMode == NoteViewMode.EDIT);
                    noteactionbar.refreshNavigation();
                    if(noteactionbar.noteSession != null && !CommonUtils.isCocktailBarSupported())
                        noteactionbar.toolBar.setSketchRecordingAvailable(noteactionbar.noteSession.hasRecordedObject());
                    SearchManager2.cancelSearch(false);
                    noteactionbar.toolbarShown = true;
                }
                if(noteactionbar.uiHandler.hasMessages(3001))
                    noteactionbar.uiHandler.removeMessages(3001);
            }
        }
        // Runs on every call with a controller, not just on a transition, but only for a present,
        // unlocked session.
        if(noteactionbar.noteSession != null && !noteactionbar.noteSession.isLocked())
        {
            noteactionbar.noteSession.saveInputMode();
            noteactionbar.editState2.updateScreen();
        }
        if(activity.penSettingManager != null)
        {
            // Trace: a 3-page note in CANVAS_MODE_VIEW gets true, while a 1-page note, or any
            // non-view mode, gets false.
            activity.penSettingManager.setPageNavigationEnabled(
                    activity.note.getPageCount() <= 1 || canvasmode != CanvasMode.CANVAS_MODE_VIEW ? false : flag1);
        }
    }

    final NoteActivity activity;
}
