/*
 * Inserts a blank page after the current one and moves to it, returning false when no session
 * exists or any step fails. The template follows the note's orientation. Scroll mode refreshes the
 * index and advances with moveToNextPage, while page mode jumps to the new index and reapplies the
 * page with a right transition. Afterwards the navigation, page info, panning bar and zoom pad are
 * refreshed and the pending text item is cleared.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.TransitionEffect;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NewPageCallback implements BooleanCallback {
    final NoteActionBar fragment;

    NewPageCallback(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onResult(boolean scrollMode) {
        if (fragment.noteSession == null) return false;

        String newPageTemplate = fragment.noteSession.isLandscape()
            ? "template_landscape/landscape_blank.spd"
            : "template_portrait/blank.spd";

        // The new page goes right after the current one, so with current index 2 it is inserted at
        // 3.
        int newIndex = fragment.noteSession.getCurrentPageIndex() + 1;

        fragment.textManager.endTextEditing();

        if (!fragment.noteSession.insertPage(newIndex, newPageTemplate)) {
            return false;
        }

        if (scrollMode) {
            fragment.refreshIndexSection();
            if (!fragment.noteSession.moveToNextPage(false)) {
                return false;
            }
        } else {
            if (!fragment.noteSession.setCurrentPage(newIndex)) {
                return false;
            }
            fragment.noteSession.reapplyPageDoc(TransitionEffect.TRANSITION_EFFECT_RIGHT, false);
        }

        fragment.refreshNavigation();

        if (!CommonUtils.isCocktailBarSupported()) {
            fragment.toolBar.updatePageInfo(fragment.noteSession.getCurrentPageDoc());
        }
        fragment.syncPanningBar();

        // Update ZoomPad
        if (fragment.editState2 != null) {
            fragment.editState2.setZoomPadPosition(fragment.getInitialPoint());
        }

        fragment.textManager.pendingItem = null;
        return true;
    }
}
