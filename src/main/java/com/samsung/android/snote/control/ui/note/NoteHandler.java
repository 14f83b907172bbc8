/*
 * Applies note-screen UI changes on the given Looper for one NoteActionBar, choosing by
 * message.what. The cases show the toolbar with a slide, hide toolbars in view mode, save the page
 * and open the tag editor, restore the navigation and recording indicators, show the zoom
 * percentage, refresh the panning bar, create or refresh the more-menu handler, and set the pen
 * shortcut's visibility. All state lives in fields shared with NoteActionBar, and most cases
 * null-check those fields first. A null message or an unlisted code does nothing.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.commom.AMapAddTagActivity;
import com.samsung.android.snote.control.ui.commom.AddTagActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolBarState;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

final class NoteHandler extends Handler {
    final NoteActionBar note;

    /**
     * The Looper sets the thread on which every case below runs and touches views.
     */
    NoteHandler(NoteActionBar actionBar, Looper l) {
        super(l);
        this.note = actionBar;
    }
    @Override
    public final void handleMessage(Message message) {
        Intent intent;
        if (message == null) {
            return;
        }
        switch (message.what) {
        case 2014:
            if (note.toolBar != null) {
                ToolBarView noteToolBar = note.toolBar;
                // The slide begins at the negated toolbar height, so a toolBarHeight of 120 gives
                // the call -120, 0, 0.
                Animation toolBarAnimation = noteToolBar.createSlideAnimation(-noteToolBar.toolBarHeight, 0, 0);
                noteToolBar.toolBarLayout.startAnimation(toolBarAnimation);
                noteToolBar.viewModeLayout.setVisibility(View.GONE);
                noteToolBar.hideContainer.setVisibility(View.GONE);
                noteToolBar.editModeSlideshowLayout.setVisibility(View.VISIBLE);
                noteToolBar.editModeLayout.setVisibility(View.VISIBLE);
                noteToolBar.editModeLeftLayout.setVisibility(View.VISIBLE);
                noteToolBar.toolBarLayout.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the drawing icons' layout space while they are
                // hidden.
                if (noteToolBar.toolBarMode == ToolMode.DRAW) {
                    noteToolBar.setDrawingIconsVisibility(View.INVISIBLE);
                }
                // The state and the expanded flag are set only after the edit-mode layouts are
                // visible.
                noteToolBar.toolBarState = ToolBarState.SHOW;
                note.toolBar.setToolbarExpanded(true);
            }
            break;

        case 1000:
            // Toolbars are hidden only when both objects exist, the canvas is in view mode and the
            // display state is anything but 1.
            if (note.noteSession != null && note.editState2 != null) {
                if (note.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
                    if (note.noteSession.getDisplayState() != 1) {
                        note.hideAllToolbars();
                    }
                }
            }
            break;
        case 3002:
            // The resolver entries are loaded once. A list that is already there is reused.
            if (note.resolverEntries == null) {
                note.loadResolverEntries();
            }
            // The page is saved before the extras below are read from the session, so they come
            // from the saved page.
            if (note.noteSession != null) {
                note.noteSession.savePage();
            } else {
                break;
            }

            // The region check picks which of the two tag activities opens. Both get the same
            // extras.
            if (CommonUtils.isChina()) {
            	intent = new Intent(note.getActivity(), AMapAddTagActivity.class);
            } else {
            	intent = new Intent(note.getActivity(), AddTagActivity.class);
            }
            intent.putExtra("exist_location_tag", note.hasLocationTag());
            // From here on noteSession is dereferenced without a check, since this case has
            // already left the switch above when there is no live session.
            intent.putExtra("tag_Latitude", note.noteSession.getCurrentPageDoc().getGeoTagLatitude());
            intent.putExtra("tag_longitude", note.noteSession.getCurrentPageDoc().getGeoTagLongitude());
            intent.putExtra("tag_page", note.noteSession.getCurrentPageIndex());
            intent.putExtra("tag_path", note.noteSession.fullNotePath);
            intent.putExtra("tag_isLock", note.noteSession.isLocked());
            intent.putExtra("tag_list", note.noteSession.getTags());
            // The canvas mode extra is always the fixed string "EDIT_MODE", whatever the current
            // canvas mode is.
            intent.putExtra("tag_canvas_mode", "EDIT_MODE");
            intent.putExtra("tag_modify_time", note.noteSession.getCurrentPageDoc().getLastEditedTime());
            // The result comes back through the activity's onActivityResult with request code 110.
            note.getActivity().startActivityForResult(intent, 110);
            break;
        case 3003:
            // In text-only mode this case changes nothing.
            if (!note.textOnlyMode) {
                if (note.navigationBar != null) {
                    // The navigation bar leaves its text-mode view only when the canvas is not in
                    // text mode.
                    if (note.editState2.canvasMode != CanvasMode.CANVAS_MODE_TEXT) {
                        note.navigationBar.setViewOnTextMode(false);
                    }
                }

                if (note.pageNavigator != null) {
                    note.pageNavigator.setVisibility(View.VISIBLE);
                }
                if (note.voiceMemoView != null) {
                    if (note.voiceMemoView.isRecording()) {
                        // The recording indicator is only ever shown here, never hidden.
                        note.voiceMemoIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        case 3004:
            if (note.zoomText != null && note.editState2 != null) {
                if (note.zoomText.getVisibility() != View.VISIBLE) {
                    note.zoomText.setVisibility(View.VISIBLE);
                }
                // A zoomPercent of 150 gives the label "150%". String.format uses the default
                // locale for the digits.
                note.zoomText.setText(new StringBuilder().append(
                    String.format("%d", Integer.valueOf(note.zoomPercent))).append("%").toString());

                // The title animation plays only while the context host's state is not yet marked
                // loaded.
                if (!note.contextHost.getState().loaded) {
                    note.playTitleAnimation();
                }
            }
            break;

        case 3008:
            if (note.panningBar != null) {
                if (note.noteSession != null) {
                    // The panning bar is set up only when it exists and a session is open. If
                    // there is no session, only a debug line is logged.
                    note.ensurePanningBar();
                } else {
                    Logger.d("NoteActionBar", "onConfigurationChanged() ,mNote is null");
                }
            }
            break;

        case 3009:
            if (note.noteSession != null) {
                note.noteSession.refreshNote();
            }

            // syncPanningBar runs even when there is no session to refresh.
            note.syncPanningBar();
            break;

        case 3010:
            if (note.moreMenuHandler == null) {
                // The handler is created on first use and stored on the action bar.
                // NoteMoreMenuListener ignores clicks until it exists.
                note.moreMenuHandler = new NoteMenuHandler(note);
            }
            note.moreMenuHandler.refreshPageState();
            break;
        case 3011:
            // The two branches differ only in which toolbar the current tool is read from: the
            // tablet toolbar when the cocktail bar is supported, otherwise the regular toolbar.
            if (CommonUtils.isCocktailBarSupported() && note.penShortcutView != null) {
                if (note.editState2 == null || !note.editState2.isPenSettingAdded
                        || note.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() == 0) {
                    // With no pen setting added or an empty preset list, the method returns and
                    // the shortcut keeps its current visibility.
                    return;
                }

                // Hide the pen shortcut while the text or select tool is active
                if (note.tabletToolBar.currentTool == PenToolMode.TEXT
                    || note.tabletToolBar.currentTool == PenToolMode.SELECT) {
                    note.penShortcutView.setVisibility(View.GONE);
                } else {
                    note.penShortcutView.setVisibility(View.VISIBLE);
                }
            } else if (note.penShortcutView != null) {
                if (note.editState2 == null || !note.editState2.isPenSettingAdded
                        || note.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() == 0) {
                    return;
                }

                // Hide the pen shortcut while the text or select tool is active
                if (note.toolBar.getCurrentToolBarMode() == ToolMode.TEXT
                    || note.toolBar.getCurrentToolBarMode() == ToolMode.SELECT) {
                    note.penShortcutView.setVisibility(View.GONE);
                } else {
                    note.penShortcutView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
